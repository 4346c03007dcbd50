/* A plain stand-in for the host program that loads IP plug-ins: an IP instance and its parameters. */
package com.st.microxplorer.mcu;

import java.util.Arrays;
import java.util.List;

public class IP {
    private final String instanceName;
    private final List<String> sharedComponents;
    private final List<RefParameter> parameters;

    public IP(String instanceName, List<String> sharedComponents, RefParameter... parameters) {
        this.instanceName = instanceName;
        this.sharedComponents = sharedComponents;
        this.parameters = Arrays.asList(parameters);
    }

    public String getInstanceName() { return instanceName; }
    public List<String> getSharedComponents() { return sharedComponents; }
    public List<RefParameter> getParameters() { return parameters; }

    /** The RefParameter of that name, or null. */
    public RefParameter getParameter(String name) {
        for (RefParameter parameter : parameters) {
            if (parameter.getName().equals(name)) {
                return parameter;
            }
        }
        return null;
    }

    public RefParameter getRefParameter(String name) { return getParameter(name); }
}
