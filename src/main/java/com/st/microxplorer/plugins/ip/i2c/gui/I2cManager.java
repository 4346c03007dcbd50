/*
 * Derives the I2C or FMPI2C register values, Timing and Timeout, and the upper bound of
 * TIMEOUTA_idle from the IP clock frequency and the current parameter values. Each calculation
 * looks up parameters by name through getParameter. It hands the numbers to I2cTimingTraitement or
 * I2cTimeoutTraitemt, stores the returned hex string in the target parameter and returns that
 * parameter in a list. clockChange runs both calculations in order and can push the results into
 * the shared ParamManager. The constructor caches the RCC service and the instance name only when
 * the IP has parameters, and it creates the invalid-name list only in that case too.
 * isErrorDetected reports whether that list holds any names.
 */
package com.st.microxplorer.plugins.ip.i2c.gui;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.Parameter;

import java.util.ArrayList;
import java.util.List;

public class I2cManager implements I2cConstants {
    private IP m_clIp;
    private RCCService m_clRccService;
    private ParamManager m_clParameterManager;
    private String m_clIpInstanceName;
    private String m_sClockSourceName="";
    private List<String> m_clParamInvalidNameList;
    List<Parameter> clUpdateParamList1 = null;
    
    public I2cManager(IP clIp, ParamManager clParameterManager) {

        m_clIp = clIp;
        m_clParameterManager = clParameterManager;

        // The parameter list is refreshed before its size is checked, so the check sees the IP's
        // current parameters.
        m_clParameterManager.updateIpParameters();
        // With no parameters, the invalid list, the RCC service and the instance name stay null.
        // The calculations then fall back on the 8 MHz default clock, and isErrorDetected returns
        // false.
        if (m_clParameterManager.getIpParameters().size()!=0)
        {
          m_clParamInvalidNameList = new ArrayList<String>();
          
          if (m_clRccService == null) {
            m_clRccService=MxSystem.getMxMcu().getRCCService();
          }
          if (m_clIpInstanceName == null) {
            m_clIpInstanceName = m_clIp.getInstanceName();
          }
          
        }
    }

    public List<String> getParamInvalidList() {      
      return m_clParamInvalidNameList;
    }
    
    public void clearParamInvalidList() {      
      // The list is null when the IP had no parameters at construction.
      if (m_clParamInvalidNameList!=null) {
        m_clParamInvalidNameList.clear();        
      }      
    }
    
    public boolean isErrorDetected() {
      boolean bReturn=false;
      if (m_clParamInvalidNameList!=null) {
        bReturn=!(m_clParamInvalidNameList.isEmpty());
      }
      return bReturn;
    }

    /**
     * Sets the upper bound of TIMEOUTA_idle in ns to 4 * 4096 IP clock periods. For example, 16
     * MHz gives 62.5 ns * 16384 = 1,024,000. Without the RCC service or with no clock nothing
     * changes.
     */
    public void verifyMaxIdleTime() {
      Parameter clParameter;
      RefParameter clRefParam;
      RefParameter clSourceParameter;
      
      // The bound is set only when one of the two speed-mode parameters exists.
      clParameter = getParameter("I2C_Speed_Mode");
      if (clParameter ==null) {
        clParameter = getParameter("FMPI2C_Speed_Mode");
      }
      // The bound is set on the RefParameter named like this IP parameter, so TIMEOUTA_idle must
      // exist whenever a speed mode does.
      clSourceParameter = m_clIp.getParameter("TIMEOUTA_idle");
      if (clParameter!=null) {     
    	  double frequency = 8E06;
        clRefParam = m_clIp.getRefParameter(clSourceParameter.getName());
        
        if (m_clRccService!=null) {
        	frequency = m_clRccService.getClockFrequency(m_clIpInstanceName);
        	double periode = 1/frequency;
        	double periodeNs=periode*Math.pow(10, 9);
        	// maximum idle timeout in ns: 4 * 4096 clock periods
        	// Truncates toward zero.
        	int max =(int) (periodeNs*4 * 4096);
        	// At 0 Hz the period is infinite and the cast yields Integer.MAX_VALUE, so this check
        	// keeps such a bound from being set.
        	if (frequency > 0) {
        	  clRefParam.setMax(max);
        	}
        }
      }
    }
    
   public List<Parameter> clockChange(boolean bUpdateAfter) {
	   
      List<Parameter> clUpdateParamList = null;
      Parameter clParamCustomTiming = getParameter("CustomTiming");
      // Refreshing stays on while both parameter lists are applied, and it is switched off again
      // at the end.
      MxSystem.getMxSystem().refreshing(true);
      // When CustomTiming is Enabled, the user's Timing value is kept and an empty list stands in
      // for the computed one.
      if (clParamCustomTiming != null && "Enabled".equals(clParamCustomTiming.getCurrentValue())) {
        clUpdateParamList=new ArrayList<Parameter>();
      } else {
        clUpdateParamList=calculTiming();
      }

      // With bUpdateAfter true, nothing is written here, and the caller must apply the returned
      // list.
      if ( (!bUpdateAfter) && (clUpdateParamList!=null)) {
        for (Parameter clParam : clUpdateParamList) {
          m_clParameterManager.setParameter(clParam);
        }
      }

      // CustomTiming is read again after the Timing update has been applied.
      if (clParamCustomTiming != null && "Enabled".equals(clParamCustomTiming.getCurrentValue())) {
        clUpdateParamList=new ArrayList<Parameter>();
      } else {
        clUpdateParamList=calculTimeout();
      }

      if ( (!bUpdateAfter) && (clUpdateParamList!=null)) {
        for (Parameter clParam : clUpdateParamList) {
          m_clParameterManager.setParameter(clParam);
        }
      }

      MxSystem.getMxSystem().refreshing(false);
   	// Only the Timeout list, which is empty when CustomTiming is Enabled and null when the
   	// calculation does not run, reaches the caller. The Timing list has already been applied or
   	// dropped.
   	return clUpdateParamList;
    }

    
   public List<Parameter> calculTiming() {
	 
	   List<Parameter> clUpdateParam = null; 
	   // The 8 MHz default applies when there is no RCC service, and it is converted to kHz like a
	   // measured clock.
	   double dIpClockFrequency = 8E06;	   
	   if (m_clRccService != null) {
		   dIpClockFrequency = m_clRccService.getClockFrequency(m_clIp.getInstanceName());
	    }	dIpClockFrequency = dIpClockFrequency/Math.pow(10, 3);

      Parameter clParameter = getParameter("I2C_Speed_Mode");
      if (clParameter == null) {
      clParameter = getParameter("FMPI2C_Speed_Mode");
              }
   
      // Returns null when there is no speed-mode parameter or when the clock is not positive.
      // Otherwise Speed, the rise and fall times, Coeff_DF and one of the analog filter names must
      // all exist.
      if (clParameter != null && dIpClockFrequency > 0) {
     	
    	  Parameter clTimingParameter = getParameter("Timing");
    	  String resultat = "0x00000000";

          Parameter clAnalogFilterParameter = getParameter("Analog_Filter");
          if (clAnalogFilterParameter == null) {
            clAnalogFilterParameter = getParameter("SMBusAnalogFilter");
          }
          
          Parameter clSpeedParameter = getParameter("Speed");
    	      String sSpeed = clSpeedParameter.getCurrentValue();
              int speed_frequency;
              
              try {
                  // Integer.decode accepts decimal, "0x" or "#" hex, and leading-zero octal, so
                  // "0x64" gives 100. A "0b" prefix is read as binary, so "0b101" gives 5.
                  if (!sSpeed.startsWith("0b")) {
                      speed_frequency = Integer.decode(sSpeed);
                  } else {
                      speed_frequency = Integer.parseInt(sSpeed.substring(2), 2);
                  }
              } catch (NumberFormatException e) {
                  speed_frequency = Integer.parseInt(sSpeed);
              }

              
          
          Parameter clRiseTimeParameter = getParameter("I2C_Rise_Time");
          if (clRiseTimeParameter == null) {
            clRiseTimeParameter = getParameter("FMPI2C_Rise_Time");
                    }
    	      
          // The rise time and the fall time are parsed the same way as Speed.
          String sRiseTime = clRiseTimeParameter.getCurrentValue();
              int Rise_time_value ;
         
              try {
                  if (!sRiseTime.startsWith("0b")) {
                      Rise_time_value = Integer.decode(sRiseTime);
                  } else {
                      Rise_time_value = Integer.parseInt(sRiseTime.substring(2), 2);
                  }
              } catch (NumberFormatException e) {
                  Rise_time_value = Integer.parseInt(sRiseTime);
              }
              
              Parameter clFallTimeParameter = getParameter("I2C_Fall_Time");
              if (clFallTimeParameter == null) {
                clFallTimeParameter = getParameter("FMPI2C_Fall_Time");
              }
              
          String sFallTime = clFallTimeParameter.getCurrentValue();
    	      
              int Fall_time_value; 
    	      try {
    	          if (!sFallTime.startsWith("0b")) {
    	            Fall_time_value = Integer.decode(sFallTime);
    	          } else {
    	              Fall_time_value = Integer.parseInt(sFallTime.substring(2), 2);
    	          }
    	      } catch (NumberFormatException e) {
    	          Fall_time_value = Integer.parseInt(sFallTime);
    	      }
    	    

              Parameter clCoeffDFParameter = getParameter("I2C_Coeff_DF");
              if (clCoeffDFParameter == null) {
                  clCoeffDFParameter = getParameter("FMPI2C_Coeff_DF");
              }
              
    		
              String sCoeffDF = clCoeffDFParameter.getCurrentValue();
              int Coeff_DF;

              try {
                   // Coeff_DF has no binary form, so only decode and plain decimal are tried.
                   Coeff_DF = Integer.decode(sCoeffDF);
              } catch (NumberFormatException e) {
                  Coeff_DF = Integer.parseInt(sCoeffDF);
              }

      		
              // The speed mode and the analog filter value are passed through as strings. The
              // clock is passed in kHz, and the speed, rise and fall times as the parsed integers.
              I2cTimingTraitement clI2cTraitement =  new I2cTimingTraitement (clParameter.getCurrentValue(),
      				                                                   speed_frequency,dIpClockFrequency,Coeff_DF,Rise_time_value,Fall_time_value,clAnalogFilterParameter.getCurrentValue());
              resultat = clI2cTraitement.calculeSCLL_SCLH();
              // The Timing parameter object is updated in place. The returned list lets the caller
              // push it into the parameter manager.
              clTimingParameter.setCurrentValue(resultat);
              
              clUpdateParam = new ArrayList<Parameter>();
              clUpdateParam.add(clTimingParameter);
            
      }
      return clUpdateParam;
    }
   
   
   public List<Parameter> calculTimeout() {
	   List<Parameter> clUpdateParam = null; 
	   double dIpClockFrequency = 8E06;
	   String resultat = "0x00000000";
	   if (m_clRccService != null) {
		   dIpClockFrequency = m_clRccService.getClockFrequency(m_clIp.getInstanceName());
	    }	dIpClockFrequency = dIpClockFrequency/Math.pow(10, 3);

		   Parameter clParameter2 = getParameter("TEXTEN");
     
     // The timeout word is computed only when TEXTEN exists and the clock is positive. In that
     // case Timeout and TIDLE must also exist.
     if (clParameter2 != null && dIpClockFrequency > 0) {
      

           Parameter clParameter1 = getParameter("Timeout");
           Parameter clParameter3 = getParameter("TIDLE");

           getParameter("TIMEOUTB");
           Parameter clParameter4 = getParameter("TIMEOUTB_Master");
           Parameter clParameter5 = getParameter("TIMEOUTB_Slave");
           
           Parameter clParameter6 = getParameter("TIMEOUT_time");
          
           Parameter clParameter7 = getParameter("TIMEOUTA_idle");

           // values written in hexadecimal hold the raw bits of a float
           float TIMEOUTA = 0;
           // TIMEOUT_time takes precedence over TIMEOUTA_idle. A "0x" value is read as the IEEE
           // 754 bits of a float, so "0x3F800000" gives 1.0. Long.parseLong followed by the int
           // cast also accepts bit patterns above 0x7FFFFFFF.
           if(clParameter6 != null) {
           String clParam6 = clParameter6.getCurrentValue();
   	  
           try {
				if (clParam6.startsWith("0x")) {
					TIMEOUTA=Float.intBitsToFloat((int) Long.parseLong(clParam6.substring(2),16));
				} else {
					TIMEOUTA=Float.parseFloat(clParam6);
				}
			} catch (NumberFormatException e) {				
				TIMEOUTA=Float.parseFloat(clParam6);
			}
           } else { if(clParameter7 != null) {
               String clParam7 = clParameter7.getCurrentValue(); 
      	  
               try {
    				if (clParam7.startsWith("0x")) {
    					TIMEOUTA=Float.intBitsToFloat((int) Long.parseLong(clParam7.substring(2),16));
    				} else {
    					TIMEOUTA=Float.parseFloat(clParam7);
    				}
    			} catch (NumberFormatException e) {				
    				TIMEOUTA=Float.parseFloat(clParam7);
    			}
               
           }}
           
           String TEXTEN = clParameter2.getCurrentValue();
           
           String TIDLE = clParameter3.getCurrentValue(); 

           float TIMEOUTB = 0;
           
           // TIMEOUTB_Master takes precedence over TIMEOUTB_Slave. A value that fails to parse
           // falls back on that parameter's default. With neither parameter present, TIMEOUTB
           // stays 0.
           if (clParameter4 != null) {
				try {
					if (clParameter4.getCurrentValue().startsWith("0x")) {
						TIMEOUTB=Float.intBitsToFloat((int) Long.parseLong(clParameter4.getCurrentValue().substring(2),16));
					} else {
						TIMEOUTB=Float.parseFloat(clParameter4.getCurrentValue());
					}
				} catch (NumberFormatException e) {
					TIMEOUTB=Float.parseFloat(clParameter4.getDefaultValue());
				}
           } else if(clParameter5 != null && !clParameter5.getCurrentValue().startsWith("0x")) {
				try {
					TIMEOUTB=Float.parseFloat(clParameter5.getCurrentValue());
				} catch (NumberFormatException e) {
					TIMEOUTB=Float.parseFloat(clParameter5.getDefaultValue());
				}
           } else if(clParameter5 != null && clParameter5.getCurrentValue().startsWith("0x")) {
				try {
					TIMEOUTB=Float.intBitsToFloat((int) Long.parseLong(clParameter5.getCurrentValue().substring(2),16));
				} catch (NumberFormatException e) {
					TIMEOUTB=Float.parseFloat(clParameter5.getDefaultValue());
				}
           }
			
           // TEXTEN and TIDLE are passed as their current option strings. The calculator compares
           // them with the enabled spellings.
           I2cTimeoutTraitemt clI2cTraitement =  new I2cTimeoutTraitemt (TEXTEN,TIDLE, dIpClockFrequency);
           resultat = clI2cTraitement.calculTimeout(TIMEOUTB,TIMEOUTA);
           clParameter1.setCurrentValue(resultat);
           
           clUpdateParam = new ArrayList<Parameter>();
           clUpdateParam.add(clParameter1);
      
      
     
    }
     return clUpdateParam;
   }
  
    
    /**
     * Performs a linear scan that stops at the first exact name match. It returns null when no
     * parameter has that name.
     */
    private Parameter getParameter(String sParameterName) {
      Parameter clParam = null;
      List<Parameter> clParamList = m_clParameterManager.getIpParameters();
      for(int iIndex=0;iIndex<clParamList.size() && clParam==null;iIndex++) {
        if (clParamList.get(iIndex).getName().equals(sParameterName))
          clParam = clParamList.get(iIndex);
      }      
      return clParam;
    }
}
