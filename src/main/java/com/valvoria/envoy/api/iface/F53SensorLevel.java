/*
 * Holds fifteen sensor readings in separate int fields, each taken from one byte of a raw response
 * at the position matching its slot in sensorNames. Levels here are small signed numbers
 * classified by numeric range: 2 to 8 normal, 9 to 12 clean, 13 to 14 error, with -1 as the unread
 * value. getSensorLevel maps a name to its getter, and toByteArray writes the fields back in name
 * order. For any 15-byte input, toByteArray returns the same bytes the byte constructor was given.
 */
package com.valvoria.envoy.api.iface;

public class F53SensorLevel extends FujitsuSensorLevel {
    private static final String SENSOR_NAME_FDLS1 = "FDLS1";
    private static final String SENSOR_NAME_FDLS2 = "FDLS2";
    private static final String SENSOR_NAME_FDLS3 = "FDLS3";
    private static final String SENSOR_NAME_FDLS4 = "FDLS4";
    private static final String SENSOR_NAME_FDLS5 = "FDLS5";
    private static final String SENSOR_NAME_FDLS6 = "FDLS6";
    private static final String SENSOR_NAME_DFSS = "DFSS";
    private static final String SENSOR_NAME_REJS = "REJS";
    private static final String SENSOR_NAME_BPS = "BPS";
    private static final String SENSOR_NAME_BRS1 = "BRS1";
    private static final String SENSOR_NAME_BRS2 = "BRS2";
    private static final String SENSOR_NAME_BRS3 = "BRS3";
    private static final String SENSOR_NAME_EJSR = "EJSR";
    private static final String SENSOR_NAME_EJSF = "EJSF";
    private static final String SENSOR_NAME_BCS = "BCS";

    /**
     * These positions match the literal indices used by the byte constructor, toByteArray and
     * initSensorNames.
     */
    private static final int SENSOR_LEVEL_FDLS1 = 0;
    private static final int SENSOR_LEVEL_FDLS2 = 1;
    private static final int SENSOR_LEVEL_FDLS3 = 2;
    private static final int SENSOR_LEVEL_FDLS4 = 3;
    private static final int SENSOR_LEVEL_FDLS5 = 4;
    private static final int SENSOR_LEVEL_FDLS6 = 5;
    private static final int SENSOR_LEVEL_DFSS = 6;
    private static final int SENSOR_LEVEL_REJS = 7;
    private static final int SENSOR_LEVEL_BPS = 8;
    private static final int SENSOR_LEVEL_BRS1 = 9;
    private static final int SENSOR_LEVEL_BRS2 = 10;
    private static final int SENSOR_LEVEL_BRS3 = 11;
    private static final int SENSOR_LEVEL_EJSR = 12;
    private static final int SENSOR_LEVEL_EJSF = 13;
    private static final int SENSOR_LEVEL_BCS = 14;

    /**
     * Filled by initSensorNames in both constructors. Index i names the byte at position i of the
     * raw response and of toByteArray.
     */
    private String[] sensorNames = new String[15];
    /**
     * These are ints, but each one is set only from a single signed byte or from -1, so it stays
     * within -128 to 127.
     */
    private int sensorLevelFDLS1;
    private int sensorLevelFDLS2;
    private int sensorLevelFDLS3;
    private int sensorLevelFDLS4;
    private int sensorLevelFDLS5;
    private int sensorLevelFDLS6;
    private int sensorLevelDFSS;
    private int sensorLevelREJS;
    private int sensorLevelBPS;
    private int sensorLevelBRS1;
    private int sensorLevelBRS2;
    private int sensorLevelBRS3;
    private int sensorLevelEJSR;
    private int sensorLevelEJSF;
    private int sensorLevelBCS;

    /**
     * initSensorNames has to run in every constructor because sensorNames starts as fifteen nulls.
     */
    public F53SensorLevel() {
        this.initSensorNames();
        this.initSensorLevels();
    }

    /**
     * Skips initSensorLevels because every field is assigned below. The input needs at least 15
     * bytes, otherwise an ArrayIndexOutOfBoundsException is thrown. A raw 0xF3 is stored as -13.
     */
    public F53SensorLevel(byte[] byteString) {
        this.initSensorNames();
        this.sensorLevelFDLS1 = byteString[0];
        this.sensorLevelFDLS2 = byteString[1];
        this.sensorLevelFDLS3 = byteString[2];
        this.sensorLevelFDLS4 = byteString[3];
        this.sensorLevelFDLS5 = byteString[4];
        this.sensorLevelFDLS6 = byteString[5];
        this.sensorLevelDFSS = byteString[6];
        this.sensorLevelREJS = byteString[7];
        this.sensorLevelBPS = byteString[8];
        this.sensorLevelBRS1 = byteString[9];
        this.sensorLevelBRS2 = byteString[10];
        this.sensorLevelBRS3 = byteString[11];
        this.sensorLevelEJSR = byteString[12];
        this.sensorLevelEJSF = byteString[13];
        this.sensorLevelBCS = byteString[14];
    }

    public int getSensorLevelFDLS1() {
        return this.sensorLevelFDLS1;
    }

    public int getSensorLevelFDLS2() {
        return this.sensorLevelFDLS2;
    }

    public int getSensorLevelFDLS3() {
        return this.sensorLevelFDLS3;
    }

    public int getSensorLevelFDLS4() {
        return this.sensorLevelFDLS4;
    }

    public int getSensorLevelFDLS5() {
        return this.sensorLevelFDLS5;
    }

    public int getSensorLevelFDLS6() {
        return this.sensorLevelFDLS6;
    }

    public int getSensorLevelDFSS() {
        return this.sensorLevelDFSS;
    }

    public int getSensorLevelREJS() {
        return this.sensorLevelREJS;
    }

    public int getSensorLevelBPS() {
        return this.sensorLevelBPS;
    }

    public int getSensorLevelBRS1() {
        return this.sensorLevelBRS1;
    }

    public int getSensorLevelBRS2() {
        return this.sensorLevelBRS2;
    }

    public int getSensorLevelBRS3() {
        return this.sensorLevelBRS3;
    }

    public int getSensorLevelEJSR() {
        return this.sensorLevelEJSR;
    }

    public int getSensorLevelEJSF() {
        return this.sensorLevelEJSF;
    }

    public int getSensorLevelBCS() {
        return this.sensorLevelBCS;
    }

    @Override
    public int getSensorLevel(String name) {
        // An unknown or null name returns -1, the same value an unread sensor holds. equals is
        // called on each constant, so a null name falls through every branch without throwing.
        int res = -1;
        if (SENSOR_NAME_FDLS1.equals(name)) {
            res = getSensorLevelFDLS1();
        } else if (SENSOR_NAME_FDLS2.equals(name)) {
            res = getSensorLevelFDLS2();
        } else if (SENSOR_NAME_FDLS3.equals(name)) {
            res = getSensorLevelFDLS3();
        } else if (SENSOR_NAME_FDLS4.equals(name)) {
            res = getSensorLevelFDLS4();
        } else if (SENSOR_NAME_FDLS5.equals(name)) {
            res = getSensorLevelFDLS5();
        } else if (SENSOR_NAME_FDLS6.equals(name)) {
            res = getSensorLevelFDLS6();
        } else if (SENSOR_NAME_DFSS.equals(name)) {
            res = getSensorLevelDFSS();
        } else if (SENSOR_NAME_REJS.equals(name)) {
            res = getSensorLevelREJS();
        } else if (SENSOR_NAME_BPS.equals(name)) {
            res = getSensorLevelBPS();
        } else if (SENSOR_NAME_BRS1.equals(name)) {
            res = getSensorLevelBRS1();
        } else if (SENSOR_NAME_BRS2.equals(name)) {
            res = getSensorLevelBRS2();
        } else if (SENSOR_NAME_BRS3.equals(name)) {
            res = getSensorLevelBRS3();
        } else if (SENSOR_NAME_EJSR.equals(name)) {
            res = getSensorLevelEJSR();
        } else if (SENSOR_NAME_EJSF.equals(name)) {
            res = getSensorLevelEJSF();
        } else if (SENSOR_NAME_BCS.equals(name)) {
            res = getSensorLevelBCS();
        }
        return res;
    }

    @Override
    public byte[] toByteArray() {
        // Casting back to byte restores each original byte: -13 becomes 0xF3 and -1 becomes 0xFF,
        // giving the same layout as the constructor's input.
        byte[] arr = new byte[]{(byte) this.sensorLevelFDLS1, (byte) this.sensorLevelFDLS2, (byte) this.sensorLevelFDLS3, (byte) this.sensorLevelFDLS4, (byte) this.sensorLevelFDLS5, (byte) this.sensorLevelFDLS6, (byte) this.sensorLevelDFSS, (byte) this.sensorLevelREJS, (byte) this.sensorLevelBPS, (byte) this.sensorLevelBRS1, (byte) this.sensorLevelBRS2, (byte) this.sensorLevelBRS3, (byte) this.sensorLevelEJSR, (byte) this.sensorLevelEJSF, (byte) this.sensorLevelBCS};
        return arr;
    }

    protected void initSensorNames() {
        this.sensorNames[0] = SENSOR_NAME_FDLS1;
        this.sensorNames[1] = SENSOR_NAME_FDLS2;
        this.sensorNames[2] = SENSOR_NAME_FDLS3;
        this.sensorNames[3] = SENSOR_NAME_FDLS4;
        this.sensorNames[4] = SENSOR_NAME_FDLS5;
        this.sensorNames[5] = SENSOR_NAME_FDLS6;
        this.sensorNames[6] = SENSOR_NAME_DFSS;
        this.sensorNames[7] = SENSOR_NAME_REJS;
        this.sensorNames[8] = SENSOR_NAME_BPS;
        this.sensorNames[9] = SENSOR_NAME_BRS1;
        this.sensorNames[10] = SENSOR_NAME_BRS2;
        this.sensorNames[11] = SENSOR_NAME_BRS3;
        this.sensorNames[12] = SENSOR_NAME_EJSR;
        this.sensorNames[13] = SENSOR_NAME_EJSF;
        this.sensorNames[14] = SENSOR_NAME_BCS;
    }

    @Override
    protected void initSensorLevels() {
        // -1 marks a sensor with no reading yet. getSensorLevelName reports it as a default value
        // rather than as a level.
        this.sensorLevelFDLS1 = -1;
        this.sensorLevelFDLS2 = -1;
        this.sensorLevelFDLS3 = -1;
        this.sensorLevelFDLS4 = -1;
        this.sensorLevelFDLS5 = -1;
        this.sensorLevelFDLS6 = -1;
        this.sensorLevelDFSS = -1;
        this.sensorLevelREJS = -1;
        this.sensorLevelBPS = -1;
        this.sensorLevelBRS1 = -1;
        this.sensorLevelBRS2 = -1;
        this.sensorLevelBRS3 = -1;
        this.sensorLevelEJSR = -1;
        this.sensorLevelEJSF = -1;
        this.sensorLevelBCS = -1;
    }

    @Override
    public String[] getSensorNames() {
        // Returns this instance's own array, whose order is the toByteArray order.
        return this.sensorNames;
    }

    @Override
    protected boolean isSensorLevelOutOfRange(byte sensorLevel) {
        // Here -1 counts as out of range, as do 0 and 1. The bounds 2 and 14 are inclusive: 14
        // gives false and 15 gives true.
        return sensorLevel < 2 || sensorLevel > 14;
    }

    @Override
    public String getSensorLevelName(byte sensorLevel) {
        // Every branch assigns a string, so the result is never null. For example, 10 gives Clean
        // and 1 gives "Sensor level out of range: 1".
        String name = null;
        if (sensorLevel == -1) {
            name = "Sensor default value: " + sensorLevel + " No information yet";
        } else if (sensorLevel >= 2 && sensorLevel <= 8) {
            name = "Normal";
        } else if (sensorLevel >= 9 && sensorLevel <= 12) {
            name = "Clean";
        } else if (sensorLevel >= 13 && sensorLevel <= 14) {
            name = "Error";
        } else {
            name = "Sensor level out of range: " + sensorLevel;
        }
        return name;
    }
}
