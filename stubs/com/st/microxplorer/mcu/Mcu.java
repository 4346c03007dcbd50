/* A plain stand-in for the host program that loads IP plug-ins: the selected MCU. */
package com.st.microxplorer.mcu;

public class Mcu {
    private final RCCService rccService;

    public Mcu(RCCService rccService) { this.rccService = rccService; }

    public RCCService getRCCService() { return rccService; }
}
