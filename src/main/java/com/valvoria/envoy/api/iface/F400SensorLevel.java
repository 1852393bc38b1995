/*
 * Holds the readings of ten named sensors as signed bytes in an insertion-ordered map.
 * initSensorLevels fills the map with the default 0xFF. When a raw response is given, the values
 * are then overwritten from fixed byte offsets. The per-sensor getters, getSensorLevel,
 * getSensorNames and toByteArray all read that one map, so they share its key order.
 * initSensorLevels sets that order, and later puts to existing keys do not change it. The private
 * lookups test a byte for exact membership in the normal, clean and error tables, and
 * isSensorLevelOutOfRange and getSensorLevelName are built on them.
 */
package com.valvoria.envoy.api.iface;

import java.util.LinkedHashMap;

public class F400SensorLevel extends FujitsuSensorLevel
{
    /**
     * Stored as a signed byte, so the getters return it as -1.
     */
    protected static final byte DEFAULT_SENSOR_LEVEL = (byte) 0xFF;
    protected static final String SENSOR_NAME_PS1 = "PS1";
    protected static final String SENSOR_NAME_PS2 = "PS2";
    protected static final String SENSOR_NAME_PS3 = "PS3";
    protected static final String SENSOR_NAME_PS4 = "PS4";
    protected static final String SENSOR_NAME_PS5 = "PS5";
    protected static final String SENSOR_NAME_BPS = "BPS";
    protected static final String SENSOR_NAME_GSS = "GSS";
    protected static final String SENSOR_NAME_CPS = "CPS";
    protected static final String SENSOR_NAME_RJS = "RJS";
    protected static final String SENSOR_NAME_PS6 = "PS6";
    /**
     * Offsets into the raw response. Offsets 6, 10 and 11 are not read by this class, and PS6 at
     * offset 12 means the input must be at least 13 bytes long.
     */
    protected static final int SENSOR_OFFSET_PS1 = 0;
    protected static final int SENSOR_OFFSET_PS2 = 1;
    protected static final int SENSOR_OFFSET_PS3 = 2;
    protected static final int SENSOR_OFFSET_PS4 = 3;
    protected static final int SENSOR_OFFSET_PS5 = 4;
    protected static final int SENSOR_OFFSET_BPS = 5;
    protected static final int SENSOR_OFFSET_GSS = 7;
    protected static final int SENSOR_OFFSET_CPS = 8;
    protected static final int SENSOR_OFFSET_RJS = 9;
    protected static final int SENSOR_OFFSET_PS6 = 12;

    //Ranges for determining if a SensorLevel is valid and/or what it means.
    private static final byte[] CLEAN_SENSOR_LEVELS = {
            (byte)0xB7, (byte)0xAF, (byte)0xA7, (byte)0x9F
    };
    private static final byte[] ERROR_SENSOR_LEVELS = {
            (byte)0x97, (byte)0x8F, (byte)0x87
    };
    private static final String NORMAL_SENSOR_LEVEL_NAME = "Normal";
    private static final String CLEAN_SENSOR_LEVEL_NAME = "Clean";
    private static final String ERROR_SENSOR_LEVEL_NAME = "Error";

    /**
     * Each table is an exact-match set searched by inValues, not a numeric interval: a byte lying
     * between two listed values, such as 0xEE, belongs to no table.
     */
    private static final byte[] NORMAL_SENSOR_LEVEL_RANGE = {
            (byte) 0xEF, (byte) 0xE7, (byte) 0xDF, (byte) 0xD7,
            (byte) 0xCF, (byte) 0xC7, (byte) 0xBF
    };

    /**
     * Key order is fixed when initSensorLevels first inserts each name. LinkedHashMap keeps that
     * position when a key is put again, which is what keeps getSensorNames and toByteArray
     * aligned.
     */
    private LinkedHashMap<String, Byte> sensorLevels;


    /**
     * initSensorLevels is overridable, so in a subclass the subclass override runs here, before
     * the subclass constructor body.
     */
    public F400SensorLevel()
    {
        this.initSensorLevels();
    }

    public F400SensorLevel(byte[] byteString)
    {
        // Builds the map with every key at its default first, so each put below only replaces a
        // value and never moves a key.
        this();
        // An array shorter than 13 bytes throws ArrayIndexOutOfBoundsException at the first
        // missing offset.
        sensorLevels.put(SENSOR_NAME_PS1, byteString[SENSOR_OFFSET_PS1]);
        sensorLevels.put(SENSOR_NAME_PS2, byteString[SENSOR_OFFSET_PS2]);
        sensorLevels.put(SENSOR_NAME_PS3, byteString[SENSOR_OFFSET_PS3]);
        sensorLevels.put(SENSOR_NAME_PS4, byteString[SENSOR_OFFSET_PS4]);
        sensorLevels.put(SENSOR_NAME_PS5, byteString[SENSOR_OFFSET_PS5]);
        sensorLevels.put(SENSOR_NAME_BPS, byteString[SENSOR_OFFSET_BPS]);
        sensorLevels.put(SENSOR_NAME_GSS, byteString[SENSOR_OFFSET_GSS]);
        sensorLevels.put(SENSOR_NAME_CPS, byteString[SENSOR_OFFSET_CPS]);
        sensorLevels.put(SENSOR_NAME_RJS, byteString[SENSOR_OFFSET_RJS]);
        sensorLevels.put(SENSOR_NAME_PS6, byteString[SENSOR_OFFSET_PS6]);
    }

    public int getSensorLevelPS1()
    {
        // byteValue is widened to int with sign extension, so a raw 0xEF comes back as -17 and the
        // default 0xFF as -1.
        return sensorLevels.get(SENSOR_NAME_PS1).byteValue();
    }

    public int getSensorLevelPS2()
    {
        return sensorLevels.get(SENSOR_NAME_PS2).byteValue();
    }

    public int getSensorLevelPS3()
    {
        return sensorLevels.get(SENSOR_NAME_PS3).byteValue();
    }

    public int getSensorLevelPS4()
    {
        return sensorLevels.get(SENSOR_NAME_PS4).byteValue();
    }

    public int getSensorLevelPS5()
    {
        return sensorLevels.get(SENSOR_NAME_PS5).byteValue();
    }

    public int getSensorLevelBPS()
    {
        return sensorLevels.get(SENSOR_NAME_BPS).byteValue();
    }

    public int getSensorLevelGSS()
    {
        return sensorLevels.get(SENSOR_NAME_GSS).byteValue();
    }

    public int getSensorLevelCPS()
    {
        return sensorLevels.get(SENSOR_NAME_CPS).byteValue();
    }

    public int getSensorLevelRJS()
    {
        return sensorLevels.get(SENSOR_NAME_RJS).byteValue();
    }

    public int getSensorLevelPS6()
    {
        return sensorLevels.get(SENSOR_NAME_PS6).byteValue();
    }

    @Override
    public int getSensorLevel(String name)
    {
        // An unknown or null name gets -1, which is also what a sensor still at 0xFF returns, so
        // the two cases give the same result.
        int level = -1;
        if (sensorLevels.containsKey(name))
        {
            level = sensorLevels.get(name).byteValue();
        }
        return level;
    }

    @Override
    public byte[] toByteArray()
    {
        // Fills one slot per map entry in key order, packed rather than placed at the input
        // offsets. For example, GSS is read from offset 7 but written at index 6.
        byte[] levels = new byte[sensorLevels.size()];
        int index = 0;
        for (String sensor : sensorLevels.keySet())
        {
            levels[index++] = sensorLevels.get(sensor).byteValue();
        }
        return levels;
    }

    @Override
    protected void initSensorLevels()
    {
        // Replaces any existing map with a fresh one, so calling this again discards all readings.
        sensorLevels = new LinkedHashMap<>(0);
        sensorLevels.put(SENSOR_NAME_PS1, DEFAULT_SENSOR_LEVEL);
        sensorLevels.put(SENSOR_NAME_PS2, DEFAULT_SENSOR_LEVEL);
        sensorLevels.put(SENSOR_NAME_PS3, DEFAULT_SENSOR_LEVEL);
        sensorLevels.put(SENSOR_NAME_PS4, DEFAULT_SENSOR_LEVEL);
        sensorLevels.put(SENSOR_NAME_PS5, DEFAULT_SENSOR_LEVEL);
        sensorLevels.put(SENSOR_NAME_BPS, DEFAULT_SENSOR_LEVEL);
        sensorLevels.put(SENSOR_NAME_GSS, DEFAULT_SENSOR_LEVEL);
        sensorLevels.put(SENSOR_NAME_CPS, DEFAULT_SENSOR_LEVEL);
        sensorLevels.put(SENSOR_NAME_RJS, DEFAULT_SENSOR_LEVEL);
        sensorLevels.put(SENSOR_NAME_PS6, DEFAULT_SENSOR_LEVEL);
    }

    @Override
    public String[] getSensorNames() {
        // Copies the keys in the same order toByteArray uses, so names[i] labels levels[i].
        String[] sensorNames = new String[sensorLevels.size()];
        int index = 0;
        for (String name : sensorLevels.keySet()) {
            sensorNames[index++] = name;
        }

        return sensorNames;
    }

    //Common tests against a range.
    private boolean inValues(byte value, byte[] values)
    {
        // Linear scan that stops at the first match; an empty table gives false.
        boolean found = false;
        for (byte v : values)
        {
            if (value == v)
            {
                found = true;
                break;
            }
        }
        return found;
    }

    private boolean inNormalRange(byte sensorLevel)
    {
        return inValues(sensorLevel, NORMAL_SENSOR_LEVEL_RANGE);
    }

    private boolean inCleanRange(byte sensorLevel)
    {
        return inValues(sensorLevel, CLEAN_SENSOR_LEVELS);
    }

    private boolean inErrorRange(byte sensorLevel)
    {
        return inValues(sensorLevel, ERROR_SENSOR_LEVELS);
    }

    /*
     * The default sensor level is not treated as out of range.
     */
    @Override
    protected boolean isSensorLevelOutOfRange(byte sensorLevel)
    {
        // isDefaultSensorLevel is inherited. Whatever it accepts is exempt here, even though 0xFF
        // itself is in none of the three tables.
        boolean defaultLevel = this.isDefaultSensorLevel(sensorLevel);
        // Worked case: 0xC7 is in the normal table, so the result is false. 0xEE matches no table,
        // so the result is true unless it counts as the default.
        return !(this.inNormalRange(sensorLevel) || this.inCleanRange(sensorLevel) || this.inErrorRange(sensorLevel)) && !defaultLevel;
    }

    @Override
    protected  String getSensorLevelName(byte sensorLevel)
    {
        // Tables are tried in the order normal, clean, error. A byte in none of them, including
        // 0xFF, yields an empty string, not null.
        String name = "";
        if (this.inNormalRange(sensorLevel))
        {
            name = NORMAL_SENSOR_LEVEL_NAME;
        }
        else if (this.inCleanRange(sensorLevel))
        {
            name = CLEAN_SENSOR_LEVEL_NAME;
        }
        else if (this.inErrorRange(sensorLevel))
        {
            name = ERROR_SENSOR_LEVEL_NAME;
        }
        return name;
    }

    protected final LinkedHashMap<String, Byte> getSensorLevels()
    {
        // Returns the map itself, not a copy, so subclass puts and removes change this object's
        // readings.
        return this.sensorLevels;
    }
}
