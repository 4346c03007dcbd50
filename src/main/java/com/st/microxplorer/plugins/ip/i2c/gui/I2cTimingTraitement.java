package com.st.microxplorer.plugins.ip.i2c.gui;

/**
 * Encodes the I2C Timing register (PRESC, SCLDEL, SDADEL, SCLH, SCLL) from the speed mode, the
 * wanted SCL frequency in kHz, the clock in kHz, the digital filter, the rise and fall times in ns
 * and the analog filter.
 */
public class I2cTimingTraitement {

/** List of Parameter **/
  double I2C_CLK;
  int Speed;
  int DNF;
  int Tr;
  int Tf;

  // Analog filter delays in ns, both 0 when the filter is off.
  int TafMin = 0;
  int TafMax = 0;

  // Limits of the speed mode in ns, Standard by default.
  int TlowMin = 4700;
  int ThighMin = 4000;
  int TsuDatMin = 250;
  int TvdDatMax = 3450;

  public I2cTimingTraitement (String SpeedMode,int speed,double clk,int coeffDF,int riseTime,int fallTime,String AnalogFilter){
	  this.Speed = speed;
	  this.I2C_CLK = clk;
	  this.DNF = coeffDF;
	  this.Tr = riseTime;
	  this.Tf = fallTime;

	  if (SpeedMode.endsWith("_Fast_Plus")) {
		  TlowMin = 500; ThighMin = 260; TsuDatMin = 50; TvdDatMax = 450;
	  } else if (SpeedMode.endsWith("_Fast")) {
		  TlowMin = 1300; ThighMin = 600; TsuDatMin = 100; TvdDatMax = 900;
	  }
	  if (AnalogFilter.endsWith("ENABLE") || AnalogFilter.endsWith("ENABLED")) {
		  TafMin = 50;
		  TafMax = 260;
	  }
  }

  /**
   * Returns "0x" followed by eight hex digits: of all the valid choices, the one with the shortest
   * SCL period, on a tie the smallest PRESC and then the smallest SCLL; "0x00000000" when none is
   * valid. Durations are counted in clock periods, e.g. 250 ns at 8000 kHz is 2.
   */
  public String calculeSCLL_SCLH(){
	  String resultat = "0x00000000";
	  int best = Integer.MAX_VALUE;
	  // The limits in clock periods; the period is never shorter than asked: I2C_CLK / Speed.
	  double tSCLDEL = periodes(Tr + TsuDatMin);
	  double tSDADELmin = periodes(Tf - TafMin) - (DNF + 3);
	  double tSDADELmax = periodes(TvdDatMax - Tr - TafMax) - (DNF + 4);
	  double tLOW = periodes(TlowMin - Tf - TafMin);
	  double tHIGH = periodes(ThighMin - Tr - TafMin);
	  double tSCL = I2C_CLK / Speed - periodes(Tr + Tf + 2 * TafMin);

	  for (int PRESC = 0; PRESC < 16; PRESC++) {
		  int p = PRESC + 1;

		  int SCLDEL = 0;
		  while (SCLDEL < 16 && (SCLDEL + 1) * p < tSCLDEL) SCLDEL++;
		  int SDADEL = 0;
		  while (SDADEL < 16 && SDADEL * p < tSDADELmin) SDADEL++;
		  if (SCLDEL > 15 || SDADEL > 15
				  || (SDADEL > 0 && SDADEL * p > tSDADELmax)) continue;

		  for (int SCLL = 0; SCLL < 256; SCLL++) {
			  if ((SCLL + 1) * p + DNF + 2 < tLOW) continue;

			  for (int SCLH = 0; SCLH < 256; SCLH++) {
				  if ((SCLH + 1) * p + DNF + 2 >= tHIGH
						  && (SCLL + SCLH + 2) * p + 2 * (DNF + 2) >= tSCL) {
					  if ((SCLL + SCLH + 2) * p < best) {
						  best = (SCLL + SCLH + 2) * p;
						  resultat = String.format("0x%08X", PRESC << 28 | SCLDEL << 20 | SDADEL << 16 | SCLH << 8 | SCLL);
					  }
					  break;
				  }
			  }
		  }
	  }
	  return resultat;
  }

  /** Clock periods in a duration of ns nanoseconds. */
  private double periodes(int ns){
	  return ns * I2C_CLK / 1000000;
  }
}
