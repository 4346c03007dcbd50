/* A plain stand-in for the host program that loads IP plug-ins: the host's event hub and current MCU. */
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.Mcu;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class MxSystem {
    private static final MxSystem mxSystem = new MxSystem();
    private static Mcu mxMcu;
    private final List<PropertyChangeListener> listeners = new CopyOnWriteArrayList<PropertyChangeListener>();
    private boolean refreshing;

    public static MxSystem getMxSystem() { return mxSystem; }
    public static Mcu getMxMcu() { return mxMcu; }
    public static void setMxMcu(Mcu mcu) { mxMcu = mcu; }

    public void addPropertyChangeListener(PropertyChangeListener listener) { listeners.add(listener); }
    public void removePropertyChangeListener(PropertyChangeListener listener) { listeners.remove(listener); }

    /** Marks a bulk update of parameters under way. */
    public void refreshing(boolean refreshing) { this.refreshing = refreshing; }

    /** Hands the event, with its own source, to every listener. */
    public void firePropertyChange(PropertyChangeEvent event) {
        for (PropertyChangeListener listener : listeners) {
            listener.propertyChange(event);
        }
    }
}
