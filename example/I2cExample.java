import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mcu;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.i2c.I2C;

import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * Plays the host's part: I2cExample [clockHz] [name=value ...]. Gives instance I2C1 its clock and
 * parameters, starts the I2C plug-in, shows its page and prints the values that the IP then holds.
 */
public class I2cExample {

    /** Sets the host's MCU with the clock of I2C1 and returns the IP I2C1 with the arguments applied. */
    public static IP host(String... args) {
        RCCService clRccService = new RCCService();
        int iFirst = args.length > 0 && !args[0].contains("=") ? 1 : 0;
        clRccService.setClockFrequency("I2C1", iFirst == 1 ? Double.parseDouble(args[0]) : 8000000);
        MxSystem.setMxMcu(new Mcu(clRccService));
        IP clIp = new IP("I2C1", new ArrayList<String>(),
                new RefParameter("I2C_Speed_Mode", "I2C_Standard"), new RefParameter("Speed", "100"),
                new RefParameter("I2C_Rise_Time", "0"), new RefParameter("I2C_Fall_Time", "0"),
                new RefParameter("I2C_Coeff_DF", "0"), new RefParameter("Analog_Filter", "I2C_ANALOGFILTER_ENABLE"),
                new RefParameter("CustomTiming", "Disabled"), new RefParameter("Timing", "0x00000000"),
                new RefParameter("TEXTEN", "SMBUS_TEXTEN_DISABLE"), new RefParameter("TIDLE", "SMBUS_TIDLE_DISABLE"),
                new RefParameter("TIMEOUTA_idle", "1000000"), new RefParameter("TIMEOUTB_Master", "5000000"),
                new RefParameter("Timeout", "0x00000000"));
        for (int i = iFirst; i < args.length; i++) {
            String[] sNameValue = args[i].split("=", 2);
            clIp.getParameter(sNameValue[0]).setValue(sNameValue[1]);
        }
        return clIp;
    }

    public static void main(String[] args) {
        IP clIp = host(args);
        I2C clI2c = new I2C();
        clI2c.setIp(clIp);
        clI2c.onEnable();
        JFrame clFrame = new JFrame("I2C1");
        clFrame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        clFrame.add(clI2c.getUI());
        clFrame.pack();
        clFrame.setVisible(true);
        clI2c.setConfigurationState();
        for (RefParameter clParameter : clIp.getParameters()) {
            System.out.println(clParameter.getName() + "=" + clParameter.getValue());
        }
        System.out.println("state=" + clI2c.getState());
    }
}
