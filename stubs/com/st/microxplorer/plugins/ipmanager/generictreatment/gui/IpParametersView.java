/* A plain stand-in for the host program that loads IP plug-ins: one row a parameter, a name and a text field. */
package com.st.microxplorer.plugins.ipmanager.generictreatment.gui;

import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

public class IpParametersView extends JPanel {
    private static final long serialVersionUID = 1L;
    protected ParamManager paramManager;
    private final List<ParameterProperty> properties = new ArrayList<ParameterProperty>();

    public IpParametersView(ParamManager paramManager) {
        super(new GridLayout(0, 2));
        this.paramManager = paramManager;
        rebuild();
    }

    /** Lays the rows anew; Enter in a field sets its parameter and verifies it. */
    public void rebuild() {
        removeAll();
        properties.clear();
        for (Parameter parameter : paramManager.getIpParameters()) {
            final ParameterProperty property = new ParameterProperty(parameter);
            property.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent event) {
                    property.getCorrespondingParameter().setCurrentValue(property.getText());
                    verifyFieldAction(property);
                }
            });
            properties.add(property);
            add(new JLabel(parameter.getName()));
            add(property);
        }
        revalidate();
        repaint();
    }

    public void verifyFieldAction(ParameterProperty property) {
        paramManager.setParameter(property.getCorrespondingParameter());
    }

    public Parameter getParameter(String name) {
        for (Parameter parameter : paramManager.getIpParameters()) {
            if (parameter.getName().equals(name)) {
                return parameter;
            }
        }
        return null;
    }

    public ParameterProperty getProperty(Parameter parameter) {
        for (ParameterProperty property : properties) {
            if (property.getName().equals(parameter.getName())) {
                return property;
            }
        }
        return null;
    }

    public boolean restoreDefaultValues() {
        paramManager.restoreDefaultValuesParameters();
        paramManager.updateIpParameters();
        rebuild();
        return true;
    }
}
