package com.valvoria.envoyhome.listeners;

/**
 * Has no arguments; listeners must query parameters or actions again themselves.
 */
public interface DeviceActionParameterChangedListener {
    // When parameters change and may affect the "canPerform" value of an action
    void onDeviceActionParameterChanged();
}
