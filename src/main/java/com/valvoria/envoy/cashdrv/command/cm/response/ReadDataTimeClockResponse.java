/*
 * Pairs one date-time clock info object with the base reply code; the field is null until its
 * setter runs, and the getter returns the same object that was set.
 */
package com.valvoria.envoy.cashdrv.command.cm.response;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.DateTimeClockInfo;

/**
 * Data used on {@code ReadDataTimeClockResponse} response.
 *
 */
public class ReadDataTimeClockResponse extends Response {

    private DateTimeClockInfo dataTimeClock;

    public ReadDataTimeClockResponse(ReplyCodeInfo replyCodeInfo) {
        super(replyCodeInfo);
    }

    public DateTimeClockInfo getDataTimeClock() {
        return dataTimeClock;
    }

    public void setDataTimeClock(DateTimeClockInfo dataTimeClock) {
        this.dataTimeClock = dataTimeClock;
    }

}
