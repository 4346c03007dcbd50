/* A plain stand-in for the host program that loads IP plug-ins: the clock of each IP instance. */
package com.st.microxplorer.mcu;

import java.util.HashMap;
import java.util.Map;

public class RCCService {
    private final Map<String, Double> frequencies = new HashMap<String, Double>();

    /** The clock of that instance in Hz, 0 when none is set. */
    public double getClockFrequency(String instanceName) {
        Double frequency = frequencies.get(instanceName);
        return frequency == null ? 0 : frequency;
    }

    public void setClockFrequency(String instanceName, double frequency) {
        frequencies.put(instanceName, frequency);
    }
}
