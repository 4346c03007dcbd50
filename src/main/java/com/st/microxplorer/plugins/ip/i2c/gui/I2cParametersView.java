/*
 * Shows the I2C parameters and keeps the derived Timing and Timeout values consistent with the
 * fields the user edits. When parameters exist, the constructor bounds TIMEOUTA_idle and, if the
 * speed mode is visible, runs a first clockChange and applies it. After the base handling of each
 * edit, verifyFieldAction bounds TIMEOUTA_idle again and recomputes Timing and Timeout unless
 * CustomTiming is set to another value. It then pushes the results through updateParameters, which
 * also rebuilds the view. restoreDefaultValues resets and reloads the parameters before
 * recomputing and rebuilding.
 */
package com.st.microxplorer.plugins.ip.i2c.gui;

import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.generictreatment.gui.IpParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.util.ArrayList;
import java.util.List;

public class I2cParametersView extends IpParametersView implements I2cConstants {

    private static final long serialVersionUID = -8484660612570171869L;
    private I2cManager m_clI2cManager;
    private ParamManager m_clParameterManager;
    private List<String> m_clParamPropertyNameList;    
    private boolean m_bLock=false;
    public I2cParametersView(ParamManager clParameterManager,  I2cManager clI2cManager) {
        super(clParameterManager);
        
        m_clParameterManager = clParameterManager;

        // With no parameters, the I2C manager and the name list stay null. verifyFieldAction
        // guards against this, but restoreDefaultValues and updateParameters need both to be set.
        if(m_clParameterManager.getIpParameters().size()!=0) {        		
        		m_clI2cManager = clI2cManager;
        		m_clParamPropertyNameList=new ArrayList<String>();
        		m_clI2cManager.verifyMaxIdleTime();
        		Parameter clParameter = getParameter("I2C_Speed_Mode");
            if (clParameter == null) {
                clParameter = getParameter("FMPI2C_Speed_Mode");
            }
        		if ( (clParameter!=null) && clParameter.getRefParameter().isVisible()) {
            List<Parameter> clUpdateParamList=m_clI2cManager.clockChange(false);
            // With bFirst true, no changed-property names are collected on the initial update.
            updateParameters(true,clParameter,clUpdateParamList);
        		}
        }
        
    }
    

 
    
    @Override
    public void verifyFieldAction(ParameterProperty clParameterProperty) {
      List<Parameter> clTimingParamList = null;
      List<Parameter> clTimeoutParamList = null;
      
      super.verifyFieldAction(clParameterProperty);
      m_bLock=true;

      if (m_clI2cManager!=null) {   	  
        Parameter clSourceParameter = clParameterProperty.getCorrespondingParameter();

        if (clSourceParameter != null) {
          m_clI2cManager.verifyMaxIdleTime();
          Parameter clParamCustomTiming = getParameter("CustomTiming");
          // The values are recomputed only when CustomTiming is absent or Disabled. In any other
          // case both lists stay null, and only a rebuild happens.
          if (clParamCustomTiming == null || "Disabled".equals(clParamCustomTiming.getCurrentValue())) {
            clTimingParamList=m_clI2cManager.calculTiming();
            clTimeoutParamList=m_clI2cManager.calculTimeout();
        }

          updateParameters(false,clSourceParameter,clTimingParamList);
          if (clTimeoutParamList != null) {
            updateParameters(false,clSourceParameter,clTimeoutParamList);
          }
        }

       
        }
      
   
      m_bLock=false;
    }
    
 
    
    public boolean restoreDefaultValues(){
       
       m_clParameterManager.restoreDefaultValuesParameters();
       m_clParameterManager.updateIpParameters();
       
       m_clI2cManager.clockChange(false);
       
       rebuild(); 
       return true;
    }


    /**
     * Each parameter is pushed into the inherited paramManager. On later updates, the names of
     * changed properties other than the edited one are collected. The list is cleared on every
     * call, so the Timeout call in verifyFieldAction replaces the names gathered by the Timing
     * call.
     */
    private void updateParameters(boolean bFirst, Parameter clSourceParameter, List<Parameter> clUpdateParamList) {
      ParameterProperty clParameterProperty = null;
      m_clParamPropertyNameList.clear();
      if (clUpdateParamList!=null) {
        MxSystem.getMxSystem().refreshing(true);
        for (Parameter clParam : clUpdateParamList) {
          paramManager.setParameter(clParam);
          if ( (!bFirst) && (clParam!=clSourceParameter) ) {
            clParameterProperty = getProperty(clParam);
            if (clParameterProperty!=null) {
              m_clParamPropertyNameList.add(clParameterProperty.getName());
            }
          }
        }
        MxSystem.getMxSystem().refreshing(false);
      }
      rebuild();     
    }
}
