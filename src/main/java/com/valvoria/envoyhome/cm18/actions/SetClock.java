package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18ClockDataPrm;
import com.valvoria.envoy.api.iface.CM18FillRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.cm18.parameters.ClockParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Action for sending CM18 "set clock" command.
 */
public class SetClock extends Cm18Action {
    /** The name of this action (used in UI). */
    public static final String NAME = "Set Clock";

    private ClockParameter clockParam;
    private CM18ClockDataPrm svcParam;
    /**
     * Holds null until perform succeeds.
     */
    private CM18FillRsp result;

    /**
     * Creates an action.
     * @param cm18 The connected CM18.
     */
    public SetClock(ICM18Device cm18) {
        super(cm18, NAME);
        // No change listener is attached, so clock edits do not trigger onChange.
        clockParam = new ClockParameter();
    }


    @Override
    public boolean hasParameters() {
        return true;
    }


    @Override
    public List<DeviceActionParameter<?>> getParameters() {

        List<DeviceActionParameter<?>> parameters = new ArrayList<>(0);
        parameters.add(clockParam);

        return parameters;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {

        // Set parameters.
        // The value is colon-separated, with the values:
        // Day of week (full name)
        // Month (full name)
        // Day of month
        // Year
        // Hour (24 hour format)
        // Minute
        // Second

        String[] params = getClockParam().getValue().split(":");

        // The day-of-week name is passed through as text, without being checked.
        String dow = params[0];
        // Month names are matched case-insensitively. An unknown name becomes 0 rather than
        // causing an error.
        int mon = toMonthNum(params[1]);
        int dom = Integer.parseInt(params[2]);
        int yr = Integer.parseInt(params[3]);
        int hr = Integer.parseInt(params[4]);
        int min = Integer.parseInt(params[5]);
        int sec = Integer.parseInt(params[6]);

        // Stored in a field so that getSvcParam can return it. It is replaced on every perform.
        svcParam = new CM18ClockDataPrm(dow, mon, dom, yr, hr, min, sec);

        result = getCm18().setClock(getSvcParam());
    }

    /**
     * Gets the result of this action.
     * @return Result of this action.
     */
    public CM18FillRsp getResult() {

        return result;
    }

    /**
     * Maps full English month names to 1 through 12, and anything else to 0. It does not trim the
     * input, so " May" gives 0.
     */
    private int toMonthNum(String month) {

        int monthNum;

        // toUpperCase uses the default locale, which can change how letters are matched under some
        // locales.
        switch (month.toUpperCase()) {
        case "JANUARY":
            monthNum = 1;
            break;
        case "FEBRUARY":
            monthNum = 2;
            break;
        case "MARCH":
            monthNum = 3;
            break;
        case "APRIL":
            monthNum = 4;
            break;
        case "MAY":
            monthNum = 5;
            break;
        case "JUNE":
            monthNum = 6;
            break;
        case "JULY":
            monthNum = 7;
            break;
        case "AUGUST":
            monthNum = 8;
            break;
        case "SEPTEMBER":
            monthNum = 9;
            break;
        case "OCTOBER":
            monthNum = 10;
            break;
        case "NOVEMBER":
            monthNum = 11;
            break;
        case "DECEMBER":
            monthNum = 12;
            break;
        default:
            monthNum = 0;
            break;
        }

        return monthNum;
    }

    /**
     * @return the clockParam
     */
    private ClockParameter getClockParam() {
        return clockParam;
    }

    /**
     * @return the svcParam
     */
    private CM18ClockDataPrm getSvcParam() {
        return svcParam;
    }
}
