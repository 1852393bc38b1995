package com.valvoria.envoy;

/**
 * Waits for a number of milliseconds; behaviours delay through it so the wait can be replaced.
 */
public interface Delayer {

    void delay(int milliseconds) throws InterruptedException;
}
