/* A plain stand-in for the host program that loads IP plug-ins: the base of every IP page. */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

import com.st.microxplorer.mcu.IP;

import java.awt.Component;
import java.util.List;

public abstract class IPUIPlugin {
    protected IP ip;
    protected String mState;

    public void setIp(IP ip) { this.ip = ip; }
    public String getState() { return mState; }

    /** Stands for the host redrawing the IP's state. */
    public void updateDiagram() { setConfigurationState(); }

    public abstract Component getUI();
    public abstract void onEnable();
    public abstract void onDisable();
    public abstract void setConfigurationState();
    public abstract List<String> getDependencyList();
}
