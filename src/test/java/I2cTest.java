/*
 * Runs the I2C plug-in the way I2cExample does, but with no window. Each test builds an IP through
 * I2cExample.host or ip(), enables the plug-in, then drives it by typing into fields, pressing
 * Restore Default, firing host events or calling it directly. It then asserts the strings held by
 * the IP's parameters or the plug-in's state. The MxSystem singleton and the MCU clock that host()
 * installs are shared by every test, which is why each test ends by disabling its plug-in.
 */
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RefParameter;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.i2c.I2C;
import com.st.microxplorer.plugins.ip.i2c.gui.I2cManager;
import com.st.microxplorer.plugins.ip.i2c.gui.I2cParametersView;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParamManager;
import com.st.microxplorer.plugins.ipmanager.generictreatment.model.ParameterProperty;

import java.awt.Container;
import java.beans.PropertyChangeEvent;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** Plays the host's part as I2cExample does, headless, and reads what the plug-in writes into the IP. */
class I2cTest {
    /**
     * The plug-in's IP, so value() reads back what the plug-in wrote into it.
     */
    private IP ip;
    private I2C plugin;
    private Container ui;

    /**
     * Uses I2cExample.main's order: the IP is handed over first, then the plug-in is enabled, and
     * only then is its page taken.
     */
    private void start(IP clIp) {
        ip = clIp;
        plugin = new I2C();
        plugin.setIp(ip);
        plugin.onEnable();
        ui = (Container) plugin.getUI();
    }

    private String value(String name) {
        return ip.getParameter(name).getValue();
    }

    /** Timing after the plug-in is started on the example's IP with these arguments. */
    private String timing(String... args) {
        // The previous plug-in is disabled first, because the clock-event test shows that only an
        // enabled plug-in reacts to host events.
        plugin.onDisable();
        start(I2cExample.host(args));
        return value("Timing");
    }

    /** The example's IP with other shared components and more parameters. */
    private static IP ip(List<String> shared, RefParameter... extra) {
        // host() is called only for its default parameters, but it also sets the MCU clock of I2C1
        // back to 8000000 Hz.
        List<RefParameter> all = new ArrayList<RefParameter>(I2cExample.host().getParameters());
        all.addAll(Arrays.asList(extra));
        return new IP("I2C1", shared, all.toArray(new RefParameter[0]));
    }

    /** Types text into the parameter's field and presses Enter. */
    private void edit(String name, String text) {
        // Component 0 of the page is the parameter view. postActionEvent acts as Enter: it copies
        // the text into the parameter and verifies it.
        I2cParametersView view = (I2cParametersView) ui.getComponent(0);
        ParameterProperty property = view.getProperty(view.getParameter(name));
        property.setText(text);
        property.postActionEvent();
    }

    private void fire(String event, String oldValue) {
        // For EventMcuChangeMode, the old value carries the instance name that the plug-in
        // compares with its own.
        MxSystem.getMxSystem().firePropertyChange(new PropertyChangeEvent(MxSystem.getMxSystem(), event, oldValue, null));
    }

    private Object field(String name) throws Exception {
        // Reads the plug-in's private fields by name, so renaming m_clI2cManager or
        // m_clParamManager breaks these tests.
        Field field = I2C.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(plugin);
    }

    private List<String> invalidList() throws Exception {
        return ((I2cManager) field("m_clI2cManager")).getParamInvalidList();
    }

    @AfterEach
    void disable() {
        // Every test calls start, so plugin is set here.
        plugin.onDisable();
    }

    @Test
    void enableAndOpenComputeTimingTimeoutAndIdleMax() {
        start(I2cExample.host());
        // Following the bit layout in I2cTimingTraitement, this reads PRESC 0, SCLDEL 1, SDADEL 0,
        // SCLH 39 and SCLL 35. With 8000 kHz, tSCL is 80 - 0.8 = 79.2, and (35 + 39 + 2) + 4 = 80
        // is the first total to reach it.
        assertEquals("0x00102723", value("Timing"));
        assertEquals("0x00008003", value("Timeout"));
        assertEquals(2048000, ip.getParameter("TIMEOUTA_idle").getMax());
    }

    @Test
    void editingAFieldRecomputesUnlessCustomTiming() {
        start(I2cExample.host("48000000", "Speed=400"));
        edit("I2C_Speed_Mode", "I2C_Fast");
        assertEquals("0x00403539", value("Timing"));
        edit("TIMEOUTA_idle", "2000000");
        assertEquals("0x0000802E", value("Timeout"));
        // Once CustomTiming is Enabled, a Speed edit is still stored, but Timing keeps its earlier
        // value.
        edit("CustomTiming", "Enabled");
        edit("Speed", "100");
        assertEquals("100", value("Speed"));
        assertEquals("0x00403539", value("Timing"));
    }

    @Test
    void restoreDefaultPutsDefaultsBackAndRecomputes() {
        start(I2cExample.host("Speed=50"));
        ((JButton) ui.getComponent(1)).doClick();
        assertEquals("100", value("Speed"));
        assertEquals("0x00102723", value("Timing"));
    }

    @Test
    void clockEventRecomputesUntilDisabledAndAgainOnceReenabled() {
        start(I2cExample.host());
        MxSystem.getMxMcu().getRCCService().setClockFrequency("I2C1", 48000000);
        fire("EventGuiUpdateRccFrequencies", null);
        assertEquals("0x00B0F9DD", value("Timing"));
        // After onDisable, a clock event leaves Timing as it was. After onEnable, the same event
        // recomputes it for 8000000 Hz.
        plugin.onDisable();
        MxSystem.getMxMcu().getRCCService().setClockFrequency("I2C1", 8000000);
        fire("EventGuiUpdateRccFrequencies", null);
        assertEquals("0x00B0F9DD", value("Timing"));
        plugin.onEnable();
        fire("EventGuiUpdateRccFrequencies", null);
        assertEquals("0x00102723", value("Timing"));
    }

    @Test
    void modeChangeOnThisInstanceReloadsParameters() throws Exception {
        start(I2cExample.host());
        // Hiding TIMEOUTB_Master only takes effect once the parameters are reloaded.
        ip.getParameter("TIMEOUTB_Master").setVisible(false);
        invalidList().add("Speed");
        ParamManager paramManager = (ParamManager) field("m_clParamManager");

        // An event naming another instance changes nothing: all 13 parameters stay, the invalid
        // list is kept and no state is set.
        fire("EventMcuChangeMode", "I2C2");
        assertEquals(13, paramManager.getIpParameters().size());
        assertEquals(Collections.singletonList("Speed"), invalidList());
        assertNull(plugin.getState());

        // An event naming I2C1 reloads only the 12 visible parameters, clears the invalid list and
        // sets the state to OK.
        fire("EventMcuChangeMode", "I2C1");
        assertEquals(12, paramManager.getIpParameters().size());
        assertEquals(Collections.emptyList(), invalidList());
        assertEquals("OK", plugin.getState());
    }

    @Test
    void configurationStateFromInvalidListElseParamManager() throws Exception {
        start(I2cExample.host());
        // A non-empty invalid list gives Error. Once it is empty, the state comes from
        // ParamManager, where an empty CustomTiming also gives Error.
        invalidList().add("Speed");
        plugin.setConfigurationState();
        assertEquals("Error", plugin.getState());
        invalidList().clear();
        plugin.setConfigurationState();
        assertEquals("OK", plugin.getState());
        edit("CustomTiming", "");
        plugin.setConfigurationState();
        assertEquals("Error", plugin.getState());
    }

    @Test
    void dependencyListIsTheSharedComponents() {
        start(ip(Arrays.asList("GPIO", "DMA")));
        assertEquals(Arrays.asList("GPIO", "DMA"), plugin.getDependencyList());
    }

    @Test
    void timeoutRules() {
        // TEXTEN gives the 8 TIMEOUTB part; TIDLE the 9 prefix, here from 100000f written as float bits.
        start(I2cExample.host("TEXTEN=SMBUS_TEXTEN_ENABLE", "TIDLE=SMBUS_TIDLE_ENABLE", "TIMEOUTA_idle=0x47C35000"));
        assertEquals("0x801390C7", value("Timeout"));
        plugin.onDisable();
        start(I2cExample.host("TEXTEN=SMBUS_TEXTEN_ENABLE", "TIMEOUTB_Master=none"));
        assertEquals("0x80138003", value("Timeout"));
        plugin.onDisable();
        // Adding a TIMEOUT_time parameter changes the default Timeout from 0x00008003.
        start(ip(new ArrayList<String>(), new RefParameter("TIMEOUT_time", "2000000")));
        assertEquals("0x00008007", value("Timeout"));
    }

    @Test
    void speedReadAsHexBinaryAndLeadingZero() {
        start(I2cExample.host());
        assertEquals("0x00102723", timing("Speed=0x64"));
        assertEquals("0x00102723", timing("Speed=0b1100100"));
        // 08 is read as 8 kHz. With p = 1, the largest period is 512 + 4 = 516, short of the tSCL
        // of 999.2. With PRESC 1, the sum SCLL + SCLH must reach 496, and SCLH stops at 255, so
        // SCLL is 241.
        assertEquals("0x1000FFF1", timing("Speed=08"));
    }

    @Test
    void timingFromModeClockFiltersAndEdges() {
        start(I2cExample.host());
        assertEquals("0x00102723", value("Timing"));
        assertEquals("0x00403539", timing("48000000", "I2C_Speed_Mode=I2C_Fast", "Speed=400"));
        assertEquals("0x00201313", timing("48000000", "I2C_Speed_Mode=I2C_Fast_Plus", "Speed=1000"));
        assertEquals("0x00102420", timing("I2C_Coeff_DF=3"));
        assertEquals("0x00992F2B", timing("48000000", "I2C_Speed_Mode=I2C_Fast", "Speed=400", "I2C_Rise_Time=100", "I2C_Fall_Time=300"));
        assertEquals("0x0040363C", timing("48000000", "I2C_Speed_Mode=I2C_Fast", "Speed=400", "Analog_Filter=I2C_ANALOGFILTER_DISABLE"));
        // At 48000 kHz and 1 kHz, tSCL is about 48000, far beyond 16 × 512 + 4, so no choice is
        // valid.
        assertEquals("0x00000000", timing("48000000", "Speed=1"));
    }
}
