/*
 * Abstract base for HCM2 actions that also listen for info updates; it only passes the device and
 * console on to Hcm2Action.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.listeners.GetInfoUpdatedListener;

public abstract class GetInfoAction extends Hcm2Action implements GetInfoUpdatedListener {

    protected GetInfoAction(IHCM2Device hcm2, ConsoleOutput console) {
        super(hcm2, console);
    }
}
