/*
 * Text parameter holding an address string under a caller-chosen label, starting at and resetting
 * to 0.0.0.0. The owning action reads the value directly when it builds its request, as
 * SetNetworkMaskAddress does, so whatever is stored here is what gets sent.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoyhome.models.TextDeviceActionParameter;

public class NetworkAddressParameter implements TextDeviceActionParameter {

    private static final String PARAMETER_HINT  = "Valid network addresses are IPv4 addresses.";

    private static final String DEFAULT_VALUE   = "0.0.0.0";

    private String      parameterName;
    private String      networkAddress;

    public NetworkAddressParameter(String parameterName) {
        this.parameterName = parameterName;
        reset();
    }

    @Override
    public long getMaximumLength() {
        return 0;
    }

    @Override
    public String getName() {
        return parameterName;
    }

    @Override
    public String getInformation() {
        return PARAMETER_HINT;
    }

    @Override
    public String getValue() {
        return networkAddress;
    }

    @Override
    public void onValueChanged(String updatedValue) {
        // Stores the text as given, including null, so the owning action uses exactly what was
        // last entered.
        networkAddress = updatedValue;
    }

    @Override
    public void reset() {
        networkAddress = DEFAULT_VALUE;
    }
}
