package com.valvoria.envoyhome.models;

/**
 * Intended usage: For cases where a device action can receive data in the form of an integer but presents the data
 * as a String which represents the integer
 */
public interface IntegerPromptedDataActionParameter extends PromptedDeviceActionParameter<Integer> {}
