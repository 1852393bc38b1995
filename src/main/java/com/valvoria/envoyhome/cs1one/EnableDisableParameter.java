/*
 * Represents a two-choice operating mode, Enable or Disable, as a single-choice parameter whose
 * integer value is an index into the option list. onValueChanged turns an index into the stored
 * label and getValue turns the label back into its index. getEnableDisable hands the label itself
 * to the action that sends it to the device. Construction sets the label to Enable through reset.
 */
package com.valvoria.envoyhome.cs1one;

import com.valvoria.envoyhome.models.SingleChoiceDeviceActionParameter;

import java.util.LinkedList;
import java.util.List;

class EnableDisableParameter implements SingleChoiceDeviceActionParameter {

    private static final String ENABLE  = "Enable";

    private static final String DISABLE = "Disable";

    private int    size;
    private String enableDisable;

    EnableDisableParameter() {
        size = 120;
        reset();
    }

    @Override
    public List<String> getOptionNames() {
        // Option order fixes the indices: Enable is 0 and Disable is 1, matching getValue and
        // onValueChanged.
        List<String> optionNames = new LinkedList<String>();
        optionNames.add(ENABLE);
        optionNames.add(DISABLE);

        return optionNames;
    }

    @Override
    public String getName() {
        return "Operating Mode";
    }

    @Override
    public String getInformation() {
        return null;
    }

    @Override
    public Integer getValue() {
        int value = 0;

        if (enableDisable != null) {
            switch (enableDisable) {
                case ENABLE:
                    value = 0;
                    break;
                case DISABLE:
                    value = 1;
                    break;
            }
        }

        return value;
    }

    @Override
    public void onValueChanged(Integer updatedValue) {
        if (updatedValue != null) {
            switch (updatedValue) {
                // Any index other than 1, such as 0 or 5, selects Enable; a null index leaves the
                // current choice unchanged.
                default:
                    enableDisable = ENABLE;
                    break;
                case 1:
                    enableDisable = DISABLE;
                    break;
            }
        }
    }

    String getEnableDisable() {
        return enableDisable;
    }

    @Override
    public void reset() {
        enableDisable = ENABLE;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void setSize(int size) {
        this.size = size;
    }
}
