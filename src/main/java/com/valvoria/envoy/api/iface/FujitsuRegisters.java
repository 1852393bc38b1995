/*
 * Answers bit-flag questions about a device status response held as a byte array. Each nested enum
 * pairs a single-bit mask with a description that toString returns. Each getter ANDs one mask with
 * the byte at a fixed index: error registers at 0x0c to 0x0e, sensor registers at 0x0f to 0x13,
 * the status bit register at 0x14 and the POM register at 0x19. The array is kept and read on each
 * call with no length check, so a response shorter than 26 bytes makes getPOM throw
 * ArrayIndexOutOfBoundsException.
 */
package com.valvoria.envoy.api.iface;

/**
 * Each register contains bit values.
 */
public class FujitsuRegisters extends APIObject {

  /*
   * Indices to registers in the status response.
   */
  private static final int ERRREG1  = 0x0c;
  /**
   * 0x0f is ERRREG1 plus 3, so the sensor block starts right after the three error bytes.
   */
  private static final int SENREG1  = 0x0f;
  private static final int POM_REG  = 0x19;
  
  private final byte[] registerBytes;

  /**
   * Values are the powers of two from 1 to 128, one per bit of the byte at ERRREG1. Because
   * toString yields the description, a printed constant shows text such as "Jam", while name()
   * still gives "JAMER".
   */
  public enum ErrorReg1 {

    EQPNR(1, "Device not ready"), 
    JAMER(2, "Jam"), 
    CNTNC(4, "Count not complete"),
    HRDTR(8, "Hardware trouble"),
    INCND(16, "Inconsistency detected"),
    NMASP(32, "No medium at assumed position"),
    MDIVP(64, "The medium position abnormal"),
    CPERR(128, "Calling parameter error");

    private int    value;
    private String desc;

    private ErrorReg1(int value, String desc) {
      this.value = value;
      this.desc = desc;
    }

    public int getValue() {
      return value;
    }
    
    @Override
    public String toString() {
      return desc;
    }

  }

  /**
   * No constant uses mask 4, so that bit of the second error byte cannot be tested through
   * getErrorReg2.
   */
  public enum ErrorReg2 {
    CCNTR(1, "The cash cassette is not ready"), 
    RBXOV(2, "Reject box overflow"), 
    FRSRD(8, "Number of counted bills unmatched"),
    SHTTR(16, "Shutter trouble (With open shutter)"),
    SNSRA(32, "Sensor alarm or medium remained"), 
    MHDTR(64, "Main hardware trouble"), 
    PULER(128, "Pool section trouble")
    ;

    private int    value;
    private String desc;

    private ErrorReg2(int value, String desc) {
      this.value = value;
      this.desc = desc;
    }

    public int getValue() {
      return value;
    }
    
    @Override
    public String toString() {
      return desc;
    }

  }

  /**
   * Mask 32 has no constant here, so that bit of the third error byte is not tested.
   */
  public enum ErrorReg3 {
    ECST2(1, "Count abnormality occurrence cassette code ECST2: 1 0 1 0"), 
    ECST1(2, "Count abnormality occurrence cassette code ECST1: 1 1 0 0"), 
    OTRBL(4, "Drawing bills from wrong cassette"),
    CLSBL(8, "Bill to bill space too short"), // (Close bill)
    THKBL(16, "Bill thickness error (Multi-feed)"),
    SHTBL(64, "Bill length short"),
    LNGBL(128, "Bill length long") 
    ;

    private int    value;
    private String desc;

    private ErrorReg3(int value, String desc) {
      this.value = value;
      this.desc = desc;
    }

    public int getValue() {
      return value;
    }
    
    @Override
    public String toString() {
      return desc;
    }

  }

  /**
   * Only the low six bits are defined, one per cassette pick sensor from 1 to 6.
   */
  public enum SensorReg1 {
    FDLS1(1, "Media exists at 1st cassette pick sensor."),
    FDLS2(2, "Media exists at 2nd cassette pick sensor."), 
    FDLS3(4, "Media exists at 3rd cassette pick sensor."),
    FDLS4(8, "Media exists at 4th cassette pick sensor."), 
    FDLS5(16, "Media exists at 5th cassette pick sensor."), 
    FDLS6(32, "Media exists at 6th cassette pick sensor.")
    ;

    private int    value;
    private String desc;

    private SensorReg1(int value, String desc) {
      this.value = value;
      this.desc = desc;
    }

    public int getValue() {
      return value;
    }
    
    @Override
    public String toString() {
      return desc;
    }

  }

  public enum SensorReg2 {
    DFSS(1, "Media exists at the path sensor."),
    BPS(2,  "Media exists at the count path sensor."),
    REJS(4, "Media exists at the reject path sensor."), 
    EJSR(8, "Media exists at rear exit to be removed by customer."), 
    EJSF(16, "Media exists at front exit to be removed by customer."),
    BRS3(32, "Media exists at the pool section (3)."),
    BRS2(64, "Media exists at the pool section (2)."),
    BRS1(128, "Media exists at the pool section (1).")
    ;

    private int    value;
    private String desc;

    private SensorReg2(int value, String desc) {
      this.value = value;
      this.desc = desc;
    }

    public int getValue() {
      return value;
    }
    
    @Override
    public String toString() {
      return desc;
    }

  }

  /**
   * Mask 4 is skipped, so only bits 0, 1, 3, 4, 5 and 6 are defined.
   */
  public enum SensorReg3 {
    THS(1 , "Pool section is at home position."), 
    TUS(2 , "Pool section is at upper position."), 
    BCSS(8, "BCS Sensor available."),
    BCS(16, "Media exists at Bill Check Sensor."),
    RBST(32, "Reject box (option) not set."),
    REJC(64, "Reject Option available.")
    ;

    private int    value;
    private String desc;

    private SensorReg3(int value, String desc) {
      this.value = value;
      this.desc = desc;
    }

    public int getValue() {
      return value;
    }
    
    @Override
    public String toString() {
      return desc;
    }

  }

  /**
   * Several descriptions name both states of a bit. The getter returns true for the 1 state, so
   * getSensorReg4(KIND) being true matches the unit kind the description lists as 1.
   */
  public enum SensorReg4 {
    RJBF(1, "Front capture BOX not specified."), 
    FOPK(2, "Front option kind: 0 = shutter, 1 = capture BOX."), 
    FOP(4, "Front option available."),
    RJBR(8, "Rear capture BOX not specified."), 
    ROPK(16, "Rear option kind: 0 = shutter, 1 = capture BOX."),
    ROP(32, "Rear option available."),
    SDIR(64, "1 = Rear spray transport, 0 = front spray transport."),
    KIND(128, "Unit kind: 1 = F56S, 0 = F56P.") 
    ;

    private int    value;
    private String desc;

    private SensorReg4(int value, String desc) {
      this.value = value;
      this.desc = desc;
    }

    public int getValue() {
      return value;
    }
    
    @Override
    public String toString() {
      return desc;
    }

  }

  /**
   * Masks 1 to 8 describe the front shutter, marked (F), and masks 16 to 128 the rear shutter,
   * marked (R), with the same four meanings in the same order.
   */
  public enum SensorReg5 {
    SCSF(1, "(F) Shutter close."),
    SOSF(2, "(F) Shutter open."), 
    SMOF(4, "(F) Shutter magnet has been pulled."), 
    SHOF(8, "(F) Shutter has opened."),
    SCSR(16, "(R) Shutter close."), 
    SOSR(32, "(R) Shutter open."), 
    SMOR(64, "(R) Shutter magnet has been pulled."),
    SHOR(128, "(R) Shutter has opened.") 
    ;

    private int    value;
    private String desc;

    private SensorReg5(int value, String desc) {
      this.value = value;
      this.desc = desc;
    }

    public int getValue() {
      return value;
    }
    
    @Override
    public String toString() {
      return desc;
    }

  }

  /**
   * This enum is read from the byte that follows the five sensor registers.
   */
  public enum StatusBitReg {
    RTVBL(1, "A bill was retrieved by the initialization command."),
    REJBL(2, "A bill was rejected by the initialization or count command."), 
    INIBL(4, "A bill was ejected by the initialization command."), 
    UNNOT(8, "No data."),
    DFCSA(16, "DFCS changed greatly."), 
    ALARM(32, "Sensor level down."), 
    SPB6(64, "Special spec b6 (init command param)."),
    SPB7(128, "Special spec b7 (init command param).") ;

    private int    value;
    private String desc;

    private StatusBitReg(int value, String desc) {
      this.value = value;
      this.desc = desc;
    }

    public int getValue() {
      return value;
    }
    
    @Override
    public String toString() {
      return desc;
    }

  }

  /**
   * No copy and no null check is made here; a null array fails with NullPointerException only when
   * a getter first indexes it.
   */
  public FujitsuRegisters(byte[] byteString) {
    this.registerBytes = byteString;
  }

  /**
   * Returns the raw signed byte at whatever index the caller gives, so a register holding 0xFF
   * comes back as -1.
   */
  public byte getByte(int byteLoc) {
    byte reqByte = 0;
    reqByte = registerBytes[byteLoc];
    return reqByte;
  }
/*
 * On/off register value, read as unsigned.
 */
  public int getPOM() {
	    // Widening a signed byte keeps its sign, so 0xC8 becomes -56 (0xFFFFFFC8). Shifting left
	    // 24 and then unsigned right 24 clears the top 24 bits and leaves 200, the same result as
	    // masking with 0xFF.
	    int iPom = registerBytes[POM_REG];
	    iPom = iPom<<24;
	    iPom = iPom>>>24;
	    return iPom;
	  }
  
  public boolean getErrorReg1(ErrorReg1 regbit) {
    // The byte widens with sign extension before the AND, but the test still holds: a byte of 0x80
    // becomes 0xFFFFFF80, and ANDing it with CPERR's 128 gives 128, so the result is true.
    return (registerBytes[ERRREG1] & regbit.getValue()) != 0;
  }

  public boolean getErrorReg2(ErrorReg2 regbit) {
    // ERRREG1 + 1 is 0x0d, the byte after the first error register.
    return (registerBytes[ERRREG1 + 1] & regbit.getValue()) != 0;
  }

  public boolean getErrorReg3(ErrorReg3 regbit) {
    return (registerBytes[ERRREG1 + 2] & regbit.getValue()) != 0;
  }

  public boolean getSensorReg1(SensorReg1 regbit) {
    return (registerBytes[SENREG1] & regbit.getValue()) != 0;
  }

  public boolean getSensorReg2(SensorReg2 regbit) {
    return (registerBytes[SENREG1 + 1] & regbit.getValue()) != 0;
  }

  public boolean getSensorReg3(SensorReg3 regbit) {
    return (registerBytes[SENREG1 + 2] & regbit.getValue()) != 0;
  }

  public boolean getSensorReg4(SensorReg4 regbit) {
    return (registerBytes[SENREG1 + 3] & regbit.getValue()) != 0;
  }
  public boolean getSensorReg5(SensorReg5 regbit) {
    return (registerBytes[SENREG1 + 4] & regbit.getValue()) != 0;
  }
  public boolean getStatusBitReg(StatusBitReg regbit) {
	    // The status bit register has no constant of its own and is reached as SENREG1 + 5, which
	    // is 0x14, so changing SENREG1 moves it too.
	    return (registerBytes[SENREG1 + 5] & regbit.getValue()) != 0;
	  }

}
