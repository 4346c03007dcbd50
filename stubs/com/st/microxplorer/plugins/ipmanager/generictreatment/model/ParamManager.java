/* A plain stand-in for the host program that loads IP plug-ins: the parameters of one IP. */
package com.st.microxplorer.plugins.ipmanager.generictreatment.model;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;

import java.util.ArrayList;
import java.util.List;

public class ParamManager {
    private final IP ip;
    private List<Parameter> ipParameters;
    private String configurationState;

    public ParamManager(IP ip) {
        this.ip = ip;
        updateIpParameters();
    }

    /** A new Parameter for each visible RefParameter of the IP. */
    public void updateIpParameters() {
        ipParameters = new ArrayList<Parameter>();
        for (RefParameter refParameter : ip.getParameters()) {
            if (refParameter.isVisible()) {
                ipParameters.add(new Parameter(refParameter));
            }
        }
    }

    public List<Parameter> getIpParameters() { return ipParameters; }

    /** Stores the current value as the value that the IP holds. */
    public void setParameter(Parameter parameter) {
        parameter.getRefParameter().setValue(parameter.getCurrentValue());
    }

    public void restoreDefaultValuesParameters() {
        for (RefParameter refParameter : ip.getParameters()) {
            refParameter.setValue(refParameter.getDefaultValue());
        }
    }

    /** "OK" when every listed parameter has a value, else "Error". */
    public void setConfigurationState() {
        configurationState = "OK";
        for (Parameter parameter : ipParameters) {
            if (parameter.getCurrentValue().isEmpty()) {
                configurationState = "Error";
            }
        }
    }

    public String getConfigurationState() { return configurationState; }

    public List<String> fetchSharedComponentsDependency() {
        return new ArrayList<String>(ip.getSharedComponents());
    }
}
