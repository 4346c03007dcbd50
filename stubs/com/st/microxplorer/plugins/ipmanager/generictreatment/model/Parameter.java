/* A plain stand-in for the host program that loads IP plug-ins: the value of one parameter being edited. */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.RefParameter;

public class Parameter {
    private final RefParameter refParameter;
    private String currentValue;

    public Parameter(RefParameter refParameter) {
        this.refParameter = refParameter;
        this.currentValue = refParameter.getValue();
    }

    public String getName() { return refParameter.getName(); }
    public String getCurrentValue() { return currentValue; }
    public void setCurrentValue(String currentValue) { this.currentValue = currentValue; }
    public String getDefaultValue() { return refParameter.getDefaultValue(); }
    public RefParameter getRefParameter() { return refParameter; }
}
