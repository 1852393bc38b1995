/*
 * Holds a part number and a float version, and joins them into one identifier string.
 */
package com.valvoria.envoy.ebds.responses;

import com.valvoria.envoy.api.iface.APIObject;

import java.io.Serializable;
import java.util.Locale;

public class PartNumberId extends APIObject implements Serializable {
    private String number;
    private float version;

    public String getNumber() {
        return number;
    }

    void setNumber(String number) {
        this.number = number;
    }

    public float getVersion() {
        return version;
    }

    void setVersion(float version) {
        this.version = version;
    }

    /**
     * Locale.ROOT keeps the decimal separator a dot so the regex can strip it; number "ABC" with
     * version 1.5 formats as "1.50" and yields "ABC150".
     */
    public String combine() {
        return String.format("%s%s", getNumber(), String.format(Locale.ROOT, "%3.2f", getVersion()).replaceAll("\\.", ""));
    }
}
