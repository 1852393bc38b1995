package com.valvoria.envoy.cashdrv.command.cm;

import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.cm.data.DateTimeClockInfo;
import com.valvoria.envoy.cashdrv.def.CommandId;

/**
 * Class that represents WRITE DATA TIME CLOCK command functionality.<br/>
 * <b>
 * It allows to write date and time data to the <code>DATA TIME CLOCK</code> module.<br/>
 * Personal-use and support-use <code>CONTROL REGISTER</code> do not use <code>MASTER CLEAR</code> mechanism.
 */
public class WriteDataTimeClockCommand extends FCommandCM {

    private static final String FMT_SMH_OR_DMY = "%02d,%02d,%02d";
    private static final String FMT_DOW = "%02d";

    private DateTimeClockInfo dtcInfo;

    public WriteDataTimeClockCommand() {
        setCommandId(CommandId.WRITE_DATA_TIME_CLOCK);
        // These token indices differ from the unit commands because this is a fill-type command
        // with a shorter reply.
        initResponseTokenIndex(4, 0, 1, 3);
    }

    @Override
    public boolean needSessionOpen() {
        // The clock can be written without an open session.
        return false;
    }

    @Override
    protected String getFillType() {
        return "4";
    }

    /**
     * This getter is package-private, so only classes in this package can read the clock data
     * back.
     */
    DateTimeClockInfo getDataTimeClock() {
        return dtcInfo;
    }

    /**
     * Sets data of Data Time Clock.
     *
     * @param dataTimeClock reference to {@link DateTimeClockInfo} object
     */
    public void setDataTimeClock(DateTimeClockInfo dataTimeClock) {
        dtcInfo = dataTimeClock;
    }

    /**
     * dtcInfo must have been set first, or this throws a NullPointerException.
     */
    private String getCommandTextSuffix() {
        // <control register>,<seconds>,<minutes>,<hours>,<day of week>,<day of month>,<month>,<year>
        String cr = dtcInfo.getControlRegister();
        // Each field is padded to two digits; for example, 5 s, 7 min, 9 h gives "05,07,09".
        String smh = String.format(FMT_SMH_OR_DMY, dtcInfo.getSeconds(), dtcInfo.getMinutes(), dtcInfo.getHours());
        String dow = String.format(FMT_DOW, dtcInfo.getDayOfWeek().getValue());
        String dmy = String.format(FMT_SMH_OR_DMY, dtcInfo.getDay(), dtcInfo.getMonth(), dtcInfo.getYear());
        // An empty control register becomes "00", and one character is left-padded, so "3" becomes
        // "03"; longer values are sent unchanged.
        return String.format("%s,%s,%s,%s",
                (cr.length() == 0 ? "00" : (cr.length() < 2 ? "0" + cr : cr)), smh, dow, dmy);
    }

    @Override
    public String toCommandText() {
        // The suffix is appended after a comma to whatever FCommandCM produces.
        return String.format("%s,%s", super.toCommandText(), getCommandTextSuffix());
    }

    public static CommandRule[] getRules() {
        return new CommandRule[] { CommandRule.unversioned(null, WriteDataTimeClockCommand.class, 6000) };
    }
}
