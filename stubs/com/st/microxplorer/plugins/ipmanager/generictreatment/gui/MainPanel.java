/* A plain stand-in for the host program that loads IP plug-ins: an IP page with its Restore Default button. */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;

public class MainPanel extends JPanel {
    private static final long serialVersionUID = 1L;

    public MainPanel(IPUIPlugin plugin, ParamManager paramManager, final IpParametersView view) {
        super(new BorderLayout());
        add(view, BorderLayout.CENTER);
        JButton restore = new JButton("Restore Default");
        restore.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                view.restoreDefaultValues();
            }
        });
        add(restore, BorderLayout.SOUTH);
    }
}
