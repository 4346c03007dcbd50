/* A plain stand-in for the host program that loads IP plug-ins: one parameter definition of an IP. */
package com.st.microxplorer.mcu;

public class RefParameter {
    private final String name;
    private final String defaultValue;
    private String value;
    private boolean visible = true;
    private int max;

    public RefParameter(String name, String defaultValue) {
        this.name = name;
        this.defaultValue = defaultValue;
        this.value = defaultValue;
    }

    public String getName() { return name; }
    public String getDefaultValue() { return defaultValue; }
    /** The value that the IP holds. */
    public String getValue() { return value; }
    public void setValue(String value) { this.value = value; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public int getMax() { return max; }
    public void setMax(int max) { this.max = max; }
}
