/*
 * Registers the I2C peripheral with the plugin framework and keeps its parameters in step with
 * clock and mode events. onEnable builds the parameter manager and the I2C manager, and getUI
 * hands both to the panel it creates, so getUI depends on onEnable having run first. While
 * enabled, propertyChange recomputes the Timing and Timeout parameters when RCC frequencies
 * change, and reloads the parameters when this instance's mode changes. setConfigurationState
 * reports "Error" whenever the I2C manager holds invalid parameter names; otherwise it reports the
 * parameter manager's own state.
 */
package com.st.microxplorer.plugins.ip.i2c;

import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.i2c.gui.I2cManager;
import com.st.microxplorer.plugins.ip.i2c.gui.I2cParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.MainPanel;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.ButtonStateConstants;
import com.st.microxplorer.plugins.ipmanager.pluginmanagement.IPUIPlugin;
import com.st.microxplorer.util.GuiChangeEvents;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import org.apache.log4j.Logger;

public class I2C extends IPUIPlugin implements ButtonStateConstants, PropertyChangeListener , GuiChangeEvents {
    static final Logger  log=Logger.getLogger(I2C.class.getName());
    
    private MainPanel m_clMainPanel=null;
    private ParamManager m_clParamManager=null;
    private I2cManager m_clI2cManager = null;
    
    public Component getUI() {
        m_clMainPanel =new MainPanel(this,m_clParamManager,new I2cParametersView(m_clParamManager, m_clI2cManager));
        return m_clMainPanel;
    }

    public void onDisable() {
        MxSystem.getMxSystem().removePropertyChangeListener(this);
    }

    public void onEnable() {
    	// The managers are built only on the first enable; the listener, which onDisable removes,
    	// is added on every enable.
    	if ( m_clParamManager ==null){
    	      
    	      m_clParamManager = new ParamManager(ip);
    	      m_clI2cManager = new I2cManager(ip,m_clParamManager);
    	      }
    	MxSystem.getMxSystem().addPropertyChangeListener(this);
    }

    @Override
    public void propertyChange(PropertyChangeEvent clEvent) {
		String sOldValue = "";
		String sPropertyName = null;
		
		// Events that arrive before onEnable has built the managers, or that come from any source
		// other than an Mcu or the MxSystem, are ignored.
		if (m_clParamManager!=null && ((clEvent.getSource() instanceof Mcu) || (clEvent.getSource() instanceof MxSystem))) {
			sPropertyName = clEvent.getPropertyName();
			switch (sPropertyName) {
			case "EventGuiUpdateRccFrequencies":
				// Passing false makes clockChange write the recomputed values into the parameter
				// manager itself.
				m_clI2cManager.clockChange(false);
				break;
			case "EventMcuChangeMode":
				sOldValue = (String) clEvent.getOldValue();
				// The old value of this event carries an instance name, so only a mode change on
				// this plugin's own IP reloads its parameters and clears the invalid list.
				if (sOldValue.equals(ip.getInstanceName())) {
			          m_clParamManager.updateIpParameters();
								m_clI2cManager.clearParamInvalidList();
			          super.updateDiagram();
				}
				break;
			default:
				break;
			}
		}
    }

    public void setConfigurationState() {
        // Invalid parameter names recorded by the I2C manager take precedence over the state that
        // the parameter manager computes.
        if ( (m_clI2cManager!=null) && (m_clI2cManager.isErrorDetected()) ){
            mState = "Error";          
        } else if (m_clParamManager!=null) {
		      m_clParamManager.setConfigurationState();
		      mState = m_clParamManager.getConfigurationState();
	      }
        else {
        	log.debug("m_clParamManager is null!!!");
        }
    }

	  public List<String> getDependencyList() {
	  	// Requires onEnable to have built the parameter manager.
	  	return m_clParamManager.fetchSharedComponentsDependency();
	  }

}
