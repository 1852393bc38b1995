/*
 * Holds one public string constant whose value is the description Unknown.
 */
package com.valvoria.envoy.hitachi.communication;

public class VendorResponseErrorMessage {
    public static final String UNKNOWN = "Unknown";
}
