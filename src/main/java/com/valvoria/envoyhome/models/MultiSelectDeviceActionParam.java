package com.valvoria.envoyhome.models;

import java.util.List;

/**
 * Used to represent a choice between several options from which any number of options may be selected. At the JPanel level,
 * displays a JList for option selection.
 *
 * An implementor's value may be any list of Integers (including a 0-element list).
 */
public interface MultiSelectDeviceActionParam extends DeviceActionParameter<List<Integer>> {

    /**
     * Display names of the options; the selected Integers in the value are positions in this list.
     */
    List<String> getOptionNames();
}
