package com.st.microxplorer.plugins.ip.i2c.gui;

/**
 * Common type of the I2C manager and parameter view; it declares no constant.
 */
public interface I2cConstants {
}
