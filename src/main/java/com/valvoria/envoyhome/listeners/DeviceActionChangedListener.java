/*
 * Single callback that receives a DeviceAction when that action reports a change.
 */
package com.valvoria.envoyhome.listeners;

import com.valvoria.envoyhome.models.DeviceAction;

public interface DeviceActionChangedListener {
    void onDeviceActionChanged(DeviceAction action);
}
