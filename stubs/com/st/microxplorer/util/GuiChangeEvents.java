/* A plain stand-in for the host program that loads IP plug-ins. */
package com.st.microxplorer.util;

public interface GuiChangeEvents {
}
