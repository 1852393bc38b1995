/*
 * A free-text clock setting that starts empty and resets to empty.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoyhome.models.DeviceActionParameter;

public class ClockParameter implements DeviceActionParameter<String> {
    private static final String NAME = "Set Clock";
    private static final String INFO = "Clock setting";

    /**
     * Holds the raw text; no format is checked here.
     */
    private String clockSetting;

    public ClockParameter() {
        clockSetting = "";
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public String getInformation() {
        return INFO;
    }

    @Override
    public String getValue() {
        return clockSetting;
    }

    @Override
    public void onValueChanged(String updatedValue) {
        // Stores any value as given, including null, so getValue can return null after such an
        // update.
        this.clockSetting = updatedValue;
    }

    @Override
    public void reset() {
        clockSetting = "";
    }
}
