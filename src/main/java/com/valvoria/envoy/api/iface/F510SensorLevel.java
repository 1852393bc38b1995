/*
 * Turns the ten-sensor set into thirteen sensors. BPS is dropped, and BPRS, BPLS, POS and EJS2 are
 * added, read from offsets 5, 6, 10 and 11 of the same raw response. This depends on the parent
 * constructor calling the overridable initSensorLevels, which lands in this override before the
 * parent map exists.
 */
package com.valvoria.envoy.api.iface;

public class F510SensorLevel extends F400SensorLevel
{
    private static final String SENSOR_NAME_BPRS = "BPRS";
    private static final String SENSOR_NAME_BPLS = "BPLS";
    private static final String SENSOR_NAME_POS = "POS";
    private static final String SENSOR_NAME_EJS2 = "EJS2";

    private static final int SENSOR_OFFSET_BPRS = 5;
    private static final int SENSOR_OFFSET_BPLS = 6;
    private static final int SENSOR_OFFSET_POS = 10;
    private static final int SENSOR_OFFSET_EJS2 = 11;

    public F510SensorLevel()
    {
        this.initSensorLevels();
    }

    public F510SensorLevel(byte[] byteString)
    {
        // The parent constructor puts BPS back from offset 5 after this class's override removed
        // it, which is why it has to be removed again below. BPRS takes that same byte.
        super(byteString);
        this.getSensorLevels().put(SENSOR_NAME_BPRS, byteString[SENSOR_OFFSET_BPRS]);
        this.getSensorLevels().put(SENSOR_NAME_BPLS, byteString[SENSOR_OFFSET_BPLS]);
        this.getSensorLevels().put(SENSOR_NAME_POS, byteString[SENSOR_OFFSET_POS]);
        this.getSensorLevels().put(SENSOR_NAME_EJS2, byteString[SENSOR_OFFSET_EJS2]);
        //remove parent class BPS entry
        this.getSensorLevels().remove(SENSOR_NAME_BPS);
    }

    @Override
    protected void initSensorLevels()
    {
        // The map is null only when this is reached from the parent constructor. The second call,
        // from this class's no-arg constructor, reuses the map and just repeats the puts and the
        // removal.
        if(this.getSensorLevels() == null)
        {
            super.initSensorLevels();
        }

        this.getSensorLevels().put(SENSOR_NAME_BPRS, DEFAULT_SENSOR_LEVEL);
        this.getSensorLevels().put(SENSOR_NAME_BPLS, DEFAULT_SENSOR_LEVEL);
        this.getSensorLevels().put(SENSOR_NAME_POS, DEFAULT_SENSOR_LEVEL);
        this.getSensorLevels().put(SENSOR_NAME_EJS2, DEFAULT_SENSOR_LEVEL);
        //remove parent class BPS entry
        this.getSensorLevels().remove(SENSOR_NAME_BPS);
    }

    public int getSensorLevelBPRS()
    {
        return this.getSensorLevels().get(SENSOR_NAME_BPRS).byteValue();
    }

    public int getSensorLevelBPLS()
    {
        return this.getSensorLevels().get(SENSOR_NAME_BPLS).byteValue();
    }

    public int getSensorLevelPOS()
    {
        return this.getSensorLevels().get(SENSOR_NAME_POS).byteValue();
    }

    public int getSensorLevelEJS2()
    {
        return this.getSensorLevels().get(SENSOR_NAME_EJS2).byteValue();
    }
}
