/*
 * Key-value storage split into named groups holding string, int and boolean values, where each
 * getter takes a default; Registrar lists groups to find its records and calls writeGroup after
 * its puts.
 */
package com.valvoria.envoy.service.logging;

import java.util.Set;

public interface IDataStorage {
    String putString(String groupName, String key, String value);

    String getString(String groupName, String key, String defaultValue);

    int putInt(String groupName, String key, int value);

    int getInt(String groupName, String key, int defaultValue);

    boolean putBoolean(String groupName, String key, boolean value);

    boolean getBoolean(String groupName, String key, boolean defaultValue);

    Set<String> listGroupKeys(String groupName);

    boolean writeGroup(String groupName);

    boolean readGroup(String groupName);

    boolean deleteGroup(String groupName);

    Set<String> listGroups();
}
