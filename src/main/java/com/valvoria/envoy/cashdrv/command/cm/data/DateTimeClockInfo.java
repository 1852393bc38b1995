/*
 * Mutable holder for the device clock fields, read and written through plain getters and setters
 * that store values as given, with no range checks.
 */
package com.valvoria.envoy.cashdrv.command.cm.data;

import com.valvoria.envoy.cashdrv.def.DayOfWeek;

/**
 * Contents of the DATA TIME CLOCK module, in the order the device reads and writes them:
 * control register, seconds, minutes, hours, day of week, day of month, month, two-digit year.
 */
public class DateTimeClockInfo {
    /**
     * Starts as an empty string rather than null, so a fresh object can be read before the
     * register is set.
     */
    private String controlRegister = "";
    private int seconds;
    private int minutes;
    private int hours;
    /**
     * Stays null until it is set, since the enum has no default value.
     */
    private DayOfWeek dayOfWeek;
    private int day;
    private int month;
    /**
     * Holds the year exactly as set, so a two-digit value is never widened to a full year here.
     */
    private int year;

    public String getControlRegister() {
        return controlRegister;
    }

    public void setControlRegister(String controlRegister) {
        this.controlRegister = controlRegister;
    }

    public int getSeconds() {
        return seconds;
    }

    public void setSeconds(int seconds) {
        this.seconds = seconds;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public int getHours() {
        return hours;
    }

    public void setHours(int hours) {
        this.hours = hours;
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public void setDayOfWeek(DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }
}
