/*
 * Keeps typed key/value settings per named group, with an in-memory cache of groups backed by one
 * INI file opened in the constructor. On a cache miss, each put or get calls readGroup to load
 * that group's section from the file. Put methods change only the cache, so writeGroup must be
 * called to push a group into the file and store it. Values are held by type in the inner
 * DataStorage. On reading, the type is chosen from the text: true or false, a quoted string, or
 * otherwise an integer. deleteGroup and listGroups work from the sections present in the file.
 */
package com.valvoria.envoy.service.logging;

import com.valvoria.envoy.Directories;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.ini4j.Wini;

/**
 * The {@code INIDataStorage} class stores key/value pairs into a level-based map configuration in
 * the file "envoy.ini" inside the registration directory.
 *
 */
public final class INIDataStorage implements IDataStorage {

    // String Constants
    private static final String FILE_PERMISSIONS = "rw-rw-r--";
    /**
     * String values are wrapped in double quotes when written, and readGroup treats any value
     * containing one as a string.
     */
    private static final String QUOTE = "\"";
    /**
     * I/O failures caught in this class are logged at debug level with this message and not
     * rethrown.
     */
    private static final String EXCEPTION_MESSAGE = "Exception occurred";

    // Private static logger
    private static Logger logger = LogManager.getLogger();

    // Private Member Properties
    private final HashMap<String, DataStorage> storageMap = new HashMap<>();
    /**
     * Stays null when the directory cannot be created or file setup throws; readGroup,
     * listGroups and writeGroup check for that, while deleteGroup uses it directly.
     */
    private Wini wini;

    // Constructor
    /**
     * The {@code INIDataStorage} constructor creates a new instance of the data storage for a set of
     * key/value pairs, using a level-based (nested) map configuration. If there is an existing
     * data storage file in the registration directory, then this object instance will use it.
     *
     * @param registrationDirectory The registration directory of this application instance
     */
    public INIDataStorage(String registrationDirectory) {
        // First, attempt to find the directory and the file
        File dir = new File(registrationDirectory);
        String fullFilePath = registrationDirectory + File.separator + "envoy.ini";
        File file = new File(fullFilePath);
        try {
            // Make the file and the directory
            if (dir.exists() || dir.mkdirs()) {
                // createNewFile returns false without error when the file already exists, so an
                // existing envoy.ini is kept and its contents are loaded by the Wini constructor
                // below.
                file.createNewFile();
                Directories.setFilePermissions(file.toPath(), FILE_PERMISSIONS);
                wini = new Wini(file);
            }
        } catch (IOException exIO) {
            logger.debug(EXCEPTION_MESSAGE, exIO);
        }
    }

    // Interface Methods
    @Override
    public String putString(String group, String key, String value) {
        DataStorage data;
        // readGroup returns true whenever the file is open and caches the group (empty if the file
        // lacks it), so the new DataStorage below is only used when wini is null; either way the
        // value lives only in memory until writeGroup.
        if (storageMap.containsKey(group) || readGroup(group)) {
            data = storageMap.get(group);
        } else {
            data = new DataStorage();
        }
        // The returned value is the one passed in, not any previous value under the key.
        String ret = data.putString(key, value);
        storageMap.put(group, data);
        return ret;
    }

    @Override
    public String getString(String group, String key, String defValue) {
        String value = defValue;
        // Short-circuiting means storageMap.get only runs once the group is cached, so it is not
        // null; a missing key, or a key held only as an int or boolean, yields defValue.
        if (storageMap.containsKey(group) || readGroup(group)) {
            String storedValue = storageMap.get(group).getString(key);
            if (storedValue != null) {
                value = storedValue;
            }
        }
        return value;
    }

    @Override
    public int putInt(String group, String key, int value) {
        DataStorage data;
        if (storageMap.containsKey(group) || readGroup(group)) {
            data = storageMap.get(group);
        } else {
            data = new DataStorage();
        }
        int ret = data.putInt(key, value);
        storageMap.put(group, data);
        return ret;
    }

    @Override
    public int getInt(String group, String key, int defValue) {
        int value = defValue;
        if (storageMap.containsKey(group) || readGroup(group)) {
            // Only the int values are consulted, so a key held as a string or boolean returns
            // defValue.
            Integer storedValue = storageMap.get(group).getInt(key);
            if (storedValue != null) {
                value = storedValue;
            }
        }
        return value;
    }

    @Override
    public boolean putBoolean(String group, String key, boolean value) {
        DataStorage data;
        if (storageMap.containsKey(group) || readGroup(group)) {
            data = storageMap.get(group);
        } else {
            data = new DataStorage();
        }
        boolean ret = data.putBoolean(key, value);
        storageMap.put(group, data);
        return ret;
    }

    @Override
    public boolean getBoolean(String group, String key, boolean defValue) {
        boolean value = defValue;
        if (storageMap.containsKey(group) || readGroup(group)) {
            Boolean storedValue = storageMap.get(group).getBoolean(key);
            if (storedValue != null) {
                value = storedValue;
            }
        }
        return value;
    }

    @Override
    public Set<String> listGroupKeys(String group) {
        Set<String> groupKeys = new HashSet<>();
        // The result is a fresh set joining the keys of all three types; it is empty when the
        // group is unknown and the file is not open.
        if (storageMap.containsKey(group) || readGroup(group)) {
            groupKeys.addAll(storageMap.get(group).listKeys());
        }
        return groupKeys;
    }

    @Override
    public boolean writeGroup(String group) {
        // Nothing is written for a group that was never put or read in this instance, or when the
        // file is not open.
        boolean written = storageMap.containsKey(group) && wini != null;
        if (written) {
            // Put each of the three types right into the INI file specified by that group
            DataStorage data = storageMap.get(group);
            // First String values
            for (String key : data.getStringKeys()) {
                // The quotes let readGroup tell strings apart: the string true is written with
                // quotes and read back as a string, not as a boolean.
                wini.put(group, key, QUOTE + data.getString(key) + QUOTE);
            }
            // Then int values
            for (String key : data.getIntKeys()) {
                wini.put(group, key, data.getInt(key));
            }
            // Then boolean values
            for (String key : data.getBooleanKeys()) {
                // Booleans are put last, so if one key is held under more than one type, the
                // boolean value is the one left in the file.
                wini.put(group, key, data.getBoolean(key));
            }
            // A failed store is only logged; the method still returns true.
            try {
                wini.store();
            } catch (IOException e) {
                logger.debug(EXCEPTION_MESSAGE, e);
            }
            listGroups().add(group);
        }
        return written;
    }

    @Override
    public boolean readGroup(String group) {
        boolean read = wini != null;
        if (read) {
            DataStorage data;
            if (storageMap.containsKey(group)) {
                data = storageMap.get(group);
            } else {
                data = new DataStorage();
            }
            Map<String, String> map = wini.get(group);
            if (map != null) {
                // Keys already in the cache are skipped, so unsaved in-memory values win over the
                // file's text, and a repeated read adds only keys new to the file.
                map.keySet().stream().filter((key) -> (!data.containsKey(key))).forEach((key) -> {
                    String value = map.get(key);
                    if (Boolean.TRUE.toString().equals(value)) {
                        data.putBoolean(key, true);
                    } else if (Boolean.FALSE.toString().equals(value)) {
                        data.putBoolean(key, false);
                    } else if (value.contains(QUOTE)) {
                        data.putString(key, value.substring(1, value.length() - 1));
                    } else {
                        // Any other text must be a decimal int; anything else makes
                        // Integer.parseInt throw NumberFormatException out of readGroup and the
                        // get or put that called it.
                        data.putInt(key, Integer.parseInt(value));
                    }
                });
            }
            // The group is cached even when the file has no such section, so later calls do not
            // read the file again for it.
            storageMap.put(group, data);
        }
        return read;
    }

    @Override
    public boolean deleteGroup(String group) {
        Set<String> groups = listGroups();
        // Only sections present in the file count; a group held only in memory is neither removed
        // nor reported, and wini is used only after the file has listed the group.
        boolean removed = groups.contains(group);
        if (removed) {
            groups.remove(group);
            if (storageMap.containsKey(group)) {
                storageMap.remove(group);
            }
            wini.remove(group);
            try {
                wini.store();
            } catch (IOException e) {
                logger.debug(EXCEPTION_MESSAGE, e);
            }
        }
        return removed;
    }

    @Override
    public Set<String> listGroups() {
        // A fresh copy is returned, so changes made by callers do not touch the file's sections;
        // it is empty when the file is not open.
        HashSet<String> copy = new HashSet<>();
        if (wini != null) {
            Set<String> groups = wini.keySet();
            copy.addAll(groups);
        }
        return copy;
    }

    // Private Nested & Inner Classes
    private final class DataStorage {

        /**
         * Each type has its own map, so one key can hold a string, an int and a boolean at once;
         * containsKey and listKeys look across all three.
         */
        private final HashMap<String, String> stringData = new HashMap<>();
        private final HashMap<String, Integer> intData = new HashMap<>();
        private final HashMap<String, Boolean> booleanData = new HashMap<>();

        DataStorage() {}

        String putString(String key, String value) {
            stringData.put(key, value);
            return value;
        }

        Integer putInt(String key, int value) {
            intData.put(key, value);
            return value;
        }

        Boolean putBoolean(String key, boolean value) {
            booleanData.put(key, value);
            return value;
        }

        String getString(String key) {
            return stringData.get(key);
        }

        Integer getInt(String key) {
            return intData.get(key);
        }

        Boolean getBoolean(String key) {
            return booleanData.get(key);
        }

        Set<String> getStringKeys() {
            return stringData.keySet();
        }

        Set<String> getIntKeys() {
            return intData.keySet();
        }

        Set<String> getBooleanKeys() {
            return booleanData.keySet();
        }

        boolean containsKey(String key) {
            return stringData.containsKey(key) || intData.containsKey(key) || booleanData.containsKey(key);
        }

        Set<String> listKeys() {
            Set<String> keySet = new HashSet<>();
            keySet.addAll(getStringKeys());
            keySet.addAll(getIntKeys());
            keySet.addAll(getBooleanKeys());
            return keySet;
        }
    }
}
