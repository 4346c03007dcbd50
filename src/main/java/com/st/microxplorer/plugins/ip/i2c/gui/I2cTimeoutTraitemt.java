/*
 * Converts SMBus timeout durations given in ns into a hex word of the form "0x" followed by four
 * digits for timeout B and four for timeout A. The clock arrives in kHz, and TI2C_CLK holds its
 * period in seconds. Each calculeTIMEOUT method returns the first index in 0 to 4095 whose count
 * of clock periods, either (i+1)*2048 or (i+1)*4 for idle mode, reaches the target time. It
 * returns 0 when no index reaches it.
 */
package com.st.microxplorer.plugins.ip.i2c.gui;

public class I2cTimeoutTraitemt {

/** List of Parameter **/    
  String TEXTEN;
  String TIDLE;
  
  public int [] TimeoutB = new int[4096];
  public int [] TimeoutA = new int[4096];
  
  public double I2C_CLK;
  double TI2C_CLK;

  public int TIMEB = 0;
  public int TIMEA = 0;
  
  public float Tout; 
  public float TlowExt;
  public float Tidle;

  public I2cTimeoutTraitemt (String TEXTEN,String Tidle,double clk){ 
	  for (int i = 0;i<4096;i++){
		  TimeoutB[i] = i;
		  TimeoutA[i] = i;
		  }
	  this.TEXTEN = TEXTEN;
	  this.TIDLE = Tidle;    
	  this.I2C_CLK = clk;    	 
	  // The kHz value is turned back into Hz before inverting, so 8000 kHz gives 1.25e-7 s.
	  TI2C_CLK = 1/(I2C_CLK*Math.pow(10, 3));
	  }

  public String calculTimeout(float TimeoB,float TimeoA){  

	  String TB = "0000";
	  String TA = "0000";  
  
	  // Timeout B stays "0000" unless TEXTEN holds one of the two enabled spellings. When it is
	  // enabled, the 12-bit count is padded to three hex digits and prefixed with 8.
	  if(TEXTEN.equals("SMBUS_TEXTEN_ENABLED")||TEXTEN.equals("SMBUS_TEXTEN_ENABLE")) {
	  
	  TIMEB=calculeTIMEOUTB(TimeoB);
	  
      TB = Integer.toHexString(TIMEB);
       
       // For example, at 8000 kHz one step is 2048 * 125 ns = 256 µs. A 25,000,000 ns target needs
       // i+1 >= 97.66, so TIMEB = 97, which gives "61", then "061", then "8061".
       if((TIMEB<=255)&&(TIMEB>=16)) TB = "0" + TB;
	     else if(TIMEB<16) TB = "00" + TB;
	        
	  TB = "8" + TB;
	  
	  }
	  
	  // With TIDLE enabled, the idle count is prefixed with 9. Otherwise the plain timeout A count
	  // is prefixed with 8, so timeout A is never left at "0000".
	  if(TIDLE.equals("SMBUS_TIDLE_ENABLED")||TIDLE.equals("SMBUS_TIDLE_ENABLE"))
	  {
		  TIMEA=calculeTIMEOUTA_IDLE(TimeoA);
	  
		  TA = Integer.toHexString(TIMEA);
	       
	       if((TIMEA<=255)&&(TIMEA>=16)) TA = "0" + TA;
		     else if(TIMEA<16) TA = "00" + TA;
		        
		  TA = "9" + TA;
		  
	 }
	 else{
		  TIMEA=calculeTIMEOUTA(TimeoA);
		  TA = Integer.toHexString(TIMEA);
	       
	       if((TIMEA<=255)&&(TIMEA>=16)) TA = "0" + TA;
		     else if(TIMEA<16) TA = "00" + TA;
		        
		  TA = "8" + TA;
		  
	 }
	  String resultat = "0x"+ TB.toUpperCase() + TA.toUpperCase();  
	  
	  return resultat ;
   
  }
  
  public int calculeTIMEOUTB(double x){   
	  int B=0;
	  int l=0;
	  TlowExt = (float)(x/Math.pow(10, 9));
    
	  for (int i = 0;i<4096;i++){
	      double TB =(TimeoutB[i] +1)*2048*TI2C_CLK ;  
              
		if((TB>=TlowExt)&&(l==0)) {l++;B=i;}
		  } 
    
	  return B;
   
}
  
  public int calculeTIMEOUTA(double x){   
	  int A=0;
	  int l=0;
	  Tout = (float)(x/Math.pow(10, 9));
    
	  for (int i = 0;i<4096;i++){
		  double TA =(TimeoutA[i] +1)*2048*TI2C_CLK ;     
	        
		if((TA>=Tout)&&(l==0)) {l++;A=i;}
		  }
     
         
	  return A;
   
}
  public int calculeTIMEOUTA_IDLE(float x){   
	  int AI=0;
	  int l=0;
	  Tidle = (float)(x/Math.pow(10, 9));
    
	  for (int i = 0;i<4096;i++){
		  // Idle mode counts 4 clock periods per step, so at 8000 kHz a 1000 ns target is reached
		  // at i = 1, which gives "9001".
		  float TA =(float)((TimeoutA[i] +1)*4*TI2C_CLK) ;     
	            
		if((TA>=Tidle)&&(l==0)) {l++;AI=i;}
		  }
         
	  return AI;
   
   
}
  
  
  }
