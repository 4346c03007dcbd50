/* A plain stand-in for the host program that loads IP plug-ins. */
package com.st.microxplorer.plugins.ipmanager.pluginmanagement;

public interface ButtonStateConstants {
}
