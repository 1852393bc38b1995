package com.valvoria.envoyhome.models;

import java.util.List;

/**
 * Used to represent a choice from which only one option can be selected (such as from a JComboBox)
 */
public interface SingleChoiceDeviceActionParameter extends DeviceActionParameter<Integer> {

    /**
     * Display names of the options; the Integer value is a position in this list.
     */
    List<String> getOptionNames();

    /**
     * Sets the number of options to offer.
     */
    void setSize(int size);

    int getSize();
}
