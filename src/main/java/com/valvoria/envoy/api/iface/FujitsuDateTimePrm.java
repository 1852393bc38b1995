/*
 * Supplies a date-time as the bytes of a yyyyMMddHHmmss string: either text the constructor has
 * checked once, or, if none was given, the current time formatted anew on every read.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.enumtypes.EnvoyError;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FujitsuDateTimePrm extends APIObject{

    private static final String FORMAT_1 = "yyyyMMddHHmmss";
    private static final String BAD_FORMAT = "Date time format should be " + FORMAT_1;

    private byte[] dateTime;

    public FujitsuDateTimePrm() {
    }

    public FujitsuDateTimePrm(String dateTime) {
        DateFormat df = new SimpleDateFormat(FORMAT_1);
        // Strict parsing rejects out-of-range fields such as month 13 rather than rolling them
        // over.
        df.setLenient(false);
        try{
            // Throws an exception if incorrect formatting
            df.parse(dateTime);
        }catch (ParseException e){
            throw new APICommandException(EnvoyError.BADPARAMETER,BAD_FORMAT);
        }
        this.dateTime = dateTime.getBytes();
    }

    public byte[] getDateTime() {
        // With no stored value each call reads the clock, so two calls can return different times.
        if(dateTime == null){
            return getCurrentDateTime();
        }
        return dateTime;
    }

    private byte[] getCurrentDateTime() {
        DateFormat dateFormat = new SimpleDateFormat(FORMAT_1);
        Date date = new Date();
        return dateFormat.format(date).getBytes();
    }
}
