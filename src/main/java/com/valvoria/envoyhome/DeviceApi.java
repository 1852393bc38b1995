package com.valvoria.envoyhome;

/**
 * Defines the current APIs the display supports.
 *
 */
enum DeviceApi {
    /**
     * Envoy API
     */
    Envoy;
}
