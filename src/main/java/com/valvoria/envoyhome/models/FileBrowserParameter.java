package com.valvoria.envoyhome.models;

/**
 * Used as a marker for a FileSystem parameter to be displayed in a FileBrowserDialog
 * for parameter entry
 */
public interface FileBrowserParameter extends DeviceActionParameter<String> {}
