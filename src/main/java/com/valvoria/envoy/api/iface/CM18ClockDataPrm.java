/*
 * Holds a clock setting (day of week, month, day, year, hour, minute, second) that is set once by
 * the constructor and read only through toString.
 */
package com.valvoria.envoy.api.iface;

import java.io.Serializable;

public class CM18ClockDataPrm extends APIObject implements Serializable{
    private int seconds;
    private int minutes;
    private int hours;
    private String dayOfWeek;
    private int day;
    private int month;
    private int year;

    public CM18ClockDataPrm(String dow, int mon, int day, int yr, int hr, int min, int sec) {
        this.seconds = sec;
        this.minutes = min;
        this.hours = hr;
        this.dayOfWeek = dow;
        this.day = day;
        this.month = mon;
        this.year = yr;
    }

    @Override
    public String toString() {
        // Fields are joined by colons in the order day of week, month, day, year, hours, minutes,
        // seconds, with no zero padding, so a minute of 5 prints as 5 rather than 05.
        return String.format("%s:%d:%d:%d:%d:%d:%d", this.dayOfWeek,this.month,this.day,this.year,this.hours,this.minutes,this.seconds);
    }
}
