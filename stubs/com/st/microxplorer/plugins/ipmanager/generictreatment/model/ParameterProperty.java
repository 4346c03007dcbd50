/* A plain stand-in for the host program that loads IP plug-ins: the view's field for one Parameter. */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import javax.swing.JTextField;

public class ParameterProperty extends JTextField {
    private static final long serialVersionUID = 1L;
    private final Parameter parameter;

    public ParameterProperty(Parameter parameter) {
        super(parameter.getCurrentValue(), 20);
        this.parameter = parameter;
        setName(parameter.getName());
    }

    public Parameter getCorrespondingParameter() { return parameter; }
}
