/*
 * Immutable clock reply: CommonRsp keeps the reply code and description, and this class fixes the
 * time fields once in the constructor.
 */
package com.valvoria.envoy.cm18.responses;

import com.valvoria.envoy.cm18.CommonRsp;

/**
 * Date and time read from the device clock: two-digit year, one-based month, day of week as the
 * device numbers it.
 */
public class DateTimeRsp extends CommonRsp {

  private final int hour;
  private final int minutes;
  private final int seconds;
  private final int dayOfWeek;
  private final int day;
  private final int month;
  private final int year;

  /**
   * All seven time values are plain ints in this order, so swapped arguments compile without error
   * and give wrong fields.
   */
  public DateTimeRsp(int replyCode, String replyCodeDescription, int hour, int minutes, int seconds,
                     int dayOfWeek, int day, int month, int year) {
    super(replyCode, replyCodeDescription);
    this.hour = hour;
    this.minutes = minutes;
    this.seconds = seconds;
    this.dayOfWeek = dayOfWeek;
    this.day = day;
    this.month = month;
    this.year = year;
  }

  public int getHour() {
    return hour;
  }

  public int getMinutes() {
    return minutes;
  }

  public int getSeconds() {
    return seconds;
  }

  public int getDay() {
    return day;
  }

  public int getMonth() {
    return month;
  }

  public int getYear() {
    return year;
  }
}
