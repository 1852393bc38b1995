/*
 * An integer parameter for the withdraw bundle size that starts at, and resets to, a default of
 * 200.
 */
package com.valvoria.envoyhome.cm18.parameters;

import com.valvoria.envoyhome.models.IntegerDeviceActionParameter;

public class BundleSizeParameter implements IntegerDeviceActionParameter {
    private static final String NAME = "Bundle Size";
    private static final String INFO = "Withdraw bundle size";
    /**
     * Used both at construction and by reset.
     */
    private static final Integer DEFAULT_BUNDLE_SIZE = 200;

    private Integer bundleSize;

    public BundleSizeParameter() {
        bundleSize = DEFAULT_BUNDLE_SIZE;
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
    public Integer getValue() {
        return bundleSize;
    }

    @Override
    public void onValueChanged(Integer updatedValue) {
        // Null updates are ignored, so the value is never null; other values are stored as given.
        if(updatedValue != null){
            bundleSize = updatedValue;
        }
    }

    @Override
    public void reset() {
        bundleSize = DEFAULT_BUNDLE_SIZE;
    }
}
