package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.enumtypes.FujitsuDispenserRegisters;
import com.valvoria.envoy.api.iface.FujitsuRegisters.ErrorReg1;
import com.valvoria.envoy.api.iface.FujitsuRegisters.ErrorReg2;
import com.valvoria.envoy.api.iface.FujitsuRegisters.ErrorReg3;
import com.valvoria.envoy.api.iface.FujitsuRegisters.SensorReg1;
import com.valvoria.envoy.api.iface.FujitsuRegisters.SensorReg2;
import com.valvoria.envoy.api.iface.FujitsuRegisters.SensorReg3;
import com.valvoria.envoy.api.iface.FujitsuRegisters.SensorReg4;
import com.valvoria.envoy.api.iface.FujitsuRegisters.SensorReg5;
import com.valvoria.envoy.api.iface.FujitsuRegisters.StatusBitReg;

/**
 * Wraps a raw Fujitsu common response and decodes cassette, bill, error and sensor fields from
 * fixed offsets. Decoded cassette positions, bill parameters and registers are built on first use
 * and cached.
 */
public class FujitsuCommonRsp extends APIObject{
    private static final int COMMONRSP_SIZE = 30; // minimum length of a common response
    private byte[] binaryStr;
    private CassettePosition [] cassettePosition;
    private FujitsuBillParams billParams;
    private FujitsuRegisters registers;
    private Media[] mapping;
    private DeviceType deviceType;
    
	/**
	 * Only the five listed Fujitsu models are accepted here. The mapping turns a cassette's 4-bit
	 * magnet code into a Media, so it needs an entry for every code a cassette can report.
	 */
	public FujitsuCommonRsp(byte[] binaryStr, DeviceType dt, Media[] mapping){
		setBinaryStr(binaryStr);
		if (dt == DeviceType.FUJITSU_F53 || dt == DeviceType.FUJITSU_F400 || 
			dt == DeviceType.FUJITSU_F510 || dt == DeviceType.FUJITSU_F56 ||
			dt == DeviceType.FUJITSU_GSR50) {
			deviceType = dt;
		} else {
			throw new IllegalArgumentException("Invalid DeviceType provided.");
		}
		this.mapping = mapping;
	}
	/**
	 * This constructor does not check the device type and leaves the mapping null. The first
	 * cassette lookup then installs a default mapping with an entry for every magnet code.
	 */
	public FujitsuCommonRsp(byte[] binaryStr, DeviceType dt){
		setBinaryStr(binaryStr);
		deviceType = dt;
	}
	/**
	 * Reuses the same byte array and mapping as the source, and goes through the validating
	 * constructor again.
	 */
	public FujitsuCommonRsp(FujitsuCommonRsp fcr) {
		this(fcr.binaryStr, fcr.deviceType, fcr.mapping);
	}

	/**
	 * Leaves every field null, so any accessor that reads the response fails until data has been
	 * set.
	 */
	public FujitsuCommonRsp() {}

    public DeviceType getDeviceType() {
		return this.deviceType;
	}

	protected void setBinaryStr(byte [] binaryStr){
		// All decoding reads fixed offsets, so anything shorter than a full common response is
		// rejected up front.
		if(binaryStr.length < COMMONRSP_SIZE){
			throw new APICommandException(EnvoyError.BADPARAMETER,
				"Provided data must include a Fujitsu common response.");
		}
		this.binaryStr = binaryStr;
	}

	protected byte[] getBinaryStr(){
		return binaryStr;
	}

	public int getErrorCode(){
	    // The error code is the 16-bit big-endian word at the ERRCODE offset.
	    return getWord(FujitsuDispenserRegisters.ERRCODE.toInt());
	}

	public int getCassetteCount(){
		int idx;
		// Scans from cassette 8 down and stops at the first one present. If none of 3..8 is
		// present the loop exits at 2, so the result is never below 2.
		for(idx=8;idx>2;idx--){
			if(getCassetteInfo(idx).isCassettePresent()){
				break;
			}
		}
		return idx;
	}

	/**
	 * Cassettes are numbered 1..8. Each position is decoded once and cached, so later calls return
	 * the same object.
	 */
	public CassettePosition getCassetteInfo(int cassette){
	    if (cassette <= 0 || cassette > 8) {
	        throw new APICommandException(EnvoyError.BADPARAMETER,
	            "Cassette range out of bounds: " + cassette);
	    }
	    //1 to 0 indexing to interact with the cassettePosition array
	    int arrCassette = cassette-1;
	    if(cassettePosition == null){
	        cassettePosition = new CassettePosition[8];
	    }
	    if(cassettePosition[arrCassette] == null){
	        cassettePosition[arrCassette] = buildCassPos(arrCassette);
	    }
	    return cassettePosition[arrCassette];
	}

	public FujitsuBillParams getBillParams(){
	    if (billParams == null) {
	    	// Arrays are sized to the cassette count, and each loop also stops once the arrays are
	    	// full. Cassettes 1-4 come from the first register block and 5-8 from the second.
	    	int count = getCassetteCount();
		    byte[] length = new byte[count];
		    byte[] thickness = new byte[count];
		    boolean polymerNotes = false;

		    int index = 0;
		    for (int i = FujitsuDispenserRegisters.BILLLN1.toInt(); index < count && i < FujitsuDispenserRegisters.BILLLN1.toInt()+8; i += 2) {
		        // Each length is stored 10 above its reported value, for example 80 becomes 70. A
		        // zero byte means no data and stays zero. Lengths sit in every second byte.
		        length[index++] = (binaryStr[i] == 0) ? 0 : (byte)(binaryStr[i] - 10);
		    }

		    index = 0;
		    // Thickness bytes are consecutive, one per cassette, and are copied unchanged.
		    for (int i = FujitsuDispenserRegisters.BILLTH1.toInt(); index < count && i < FujitsuDispenserRegisters.BILLTH1.toInt()+4; i++) {
		        thickness[index++] = binaryStr[i];
		    }

		    // The second block fills entries from index 4. When count is 4 or less, these loops do
		    // nothing.
		    index = 4;
		    for (int i = FujitsuDispenserRegisters.BILLLN2.toInt(); index < count && i < FujitsuDispenserRegisters.BILLLN2.toInt()+8; i += 2) {
		        length[index++] = (binaryStr[i] == 0) ? 0 : (byte)(binaryStr[i] - 10);
		    }

		    index = 4;
		    for (int i = FujitsuDispenserRegisters.BILLTH2.toInt(); index < count && i < FujitsuDispenserRegisters.BILLTH2.toInt()+4; i++) {
		        thickness[index++] = binaryStr[i];
		    }

		    // polymerNotes is always false here.
		    billParams = new FujitsuBillParams(length, thickness, polymerNotes);
	    }

		return billParams;
	}
    public FujitsuRegisters getRegisters() {
    	if (registers == null) {
    		registers = new FujitsuRegisters(binaryStr);
    	}
    	return registers;
    }
    
    protected int getWord(int addr) {
        // Combines the bytes big-endian. For example, 0x01 followed by 0x2C gives 300. The masks
        // stop sign extension of the byte values.
        return ((binaryStr[addr] & 0xFF) << 8) | ((binaryStr[addr + 1] & 0xFF) << 0);
    }

    protected int getByte(int addr) {
        return binaryStr[addr] & 0xFF;
    }
    
    
    CassettePosition buildCassPos(int position){
    	// Position here is 0-based (0..7), unlike getCassetteInfo, which takes 1..8.
    	if(position < 0 || position > 7){
    		throw new APICommandException(EnvoyError.BADPARAMETER,
				"Invalid cassette position.");
    	}
    	int cassetteReg;
    	int changesReg;
    	// Positions 0-3 read from the first register block and 4-7 from the second. position % 4
    	// gives the offset within the block.
    	if (position < 4){
    		cassetteReg = FujitsuDispenserRegisters.CASREG1.toInt() +
    				(position % 4);
    		changesReg = FujitsuDispenserRegisters.CDELTA1.toInt() +
    				(position % 4);
    	} else {
    		cassetteReg = FujitsuDispenserRegisters.CASREG2.toInt() +
    				(position % 4);
    		changesReg = FujitsuDispenserRegisters.CDELTA2.toInt() +
    				(position % 4);
    	}
    	//raw cassette register value
    	int cassRegVal = binaryStr[cassetteReg] & 0xFF;
        // F400/F510 report the magnet bits in a different order than the other models.
        if (deviceType == DeviceType.FUJITSU_F400 || deviceType == DeviceType.FUJITSU_F510) {
            // Throw the magnet bits into the right order. Leave the higher order bits alone.
            int firstByte = cassRegVal & 0xF0;
            cassRegVal = ((cassRegVal & 0x08) >> 3) | ((cassRegVal & 0x07) << 1);
            int newCasRegVal = 0;
            newCasRegVal |= (cassRegVal & 0x01) << 3;
            newCasRegVal |= (cassRegVal & 0x02) << 1;
            newCasRegVal |= (cassRegVal & 0x04) >> 1;
            newCasRegVal |= (cassRegVal & 0x08) >> 3;
            cassRegVal = firstByte | newCasRegVal;
        }
        
        // The default mapping maps every 4-bit magnet code to a USD $1 bill.
        if(mapping == null){
            Denomination denom = new Denomination(CurrencyCode.USD, MoneyType.BILL,
               "$", 100L, 1L);
            mapping = new Media[16];
            for (int i = 0; i < mapping.length; i++) {
                mapping[i] = denom;
            }
        }
    	// The low nibble selects the media, and bit 7 is the near-end flag.
    	Media media = mapping[cassRegVal & 0x0F];
    	boolean isNearEnd = ((cassRegVal &0x80) !=0 );
    	// Unlike the cassette register, this byte is not masked, so values of 0x80 and above come
    	// through as negative.
    	int chngRegVal = binaryStr[changesReg];
    	// The magnet code is stored after any model-specific reordering, so it matches the index
    	// used for the media.
    	CassettePosition cassPos = new CassettePosition(media, isNearEnd, chngRegVal);
    	cassPos.setMagnet(cassRegVal & 0x0F);
    	return cassPos;
    }
    
    public String getDateInfo(){
    	// Six bytes starting at DATEINF, decoded with the platform default charset.
    	byte [] dateInfo = new byte[6];
    	dateInfo[0]= binaryStr[FujitsuDispenserRegisters.DATEINF.toInt()];
    	dateInfo[1]= binaryStr[FujitsuDispenserRegisters.DATEINF.toInt()+1];
    	dateInfo[2]= binaryStr[FujitsuDispenserRegisters.DATEINF.toInt()+2];
    	dateInfo[3]= binaryStr[FujitsuDispenserRegisters.DATEINF.toInt()+3];
    	dateInfo[4]= binaryStr[FujitsuDispenserRegisters.DATEINF.toInt()+4];
    	dateInfo[5]= binaryStr[FujitsuDispenserRegisters.DATEINF.toInt()+5];
    	
    	return new String(dateInfo);
    }
    
    public String getVersion(){
    	// Six bytes starting at VERSINF, decoded with the platform default charset.
    	byte [] version = new byte[6];
    	version[0]= binaryStr[FujitsuDispenserRegisters.VERSINF.toInt()];
    	version[1]= binaryStr[FujitsuDispenserRegisters.VERSINF.toInt()+1];
    	version[2]= binaryStr[FujitsuDispenserRegisters.VERSINF.toInt()+2];
    	version[3]= binaryStr[FujitsuDispenserRegisters.VERSINF.toInt()+3];
    	version[4]= binaryStr[FujitsuDispenserRegisters.VERSINF.toInt()+4];
    	version[5]= binaryStr[FujitsuDispenserRegisters.VERSINF.toInt()+5];
    	return new String(version);
    	
    }
    
    public byte[] getStatusChanges(){
    	// Entries 0-3 come from the first change block and 4-7 from the second, in cassette order.
    	byte [] statusChanges = new byte[8];
    	statusChanges[0] = binaryStr[FujitsuDispenserRegisters.CDELTA1.toInt()];
    	statusChanges[1] = binaryStr[FujitsuDispenserRegisters.CDELTA1.toInt()+1];
    	statusChanges[2] = binaryStr[FujitsuDispenserRegisters.CDELTA1.toInt()+2];
    	statusChanges[3] = binaryStr[FujitsuDispenserRegisters.CDELTA1.toInt()+3];
    	statusChanges[4] = binaryStr[FujitsuDispenserRegisters.CDELTA2.toInt()];
    	statusChanges[5] = binaryStr[FujitsuDispenserRegisters.CDELTA2.toInt()+1];
    	statusChanges[6] = binaryStr[FujitsuDispenserRegisters.CDELTA2.toInt()+2];
    	statusChanges[7] = binaryStr[FujitsuDispenserRegisters.CDELTA2.toInt()+3];
    	return statusChanges;
    }
    
    public String convertBytesToString(byte[] bytes) {
    	String retStr = "";
    	for (byte b : bytes) {
    		// Each byte becomes two uppercase hex digits separated by spaces, for example {0x0A,
    		// 0xFF} gives "0A FF". An empty array gives "".
    		retStr += " " + String.format("%02X", b);
    	}
    	return retStr.trim();
    }
    
    /**
     * Convenience method for getting the value of the EQPNR .
     * @return true if bit is set, false if not set
     */
    public boolean isDeviceNotReady() {
    	return getRegisters().getErrorReg1(ErrorReg1.EQPNR);
    }
    
    /**
     * Convenience method for getting the value of the JAMER .
     * @return true if bit is set, false if not set
     */
    public boolean isPaperJam() {
    	return getRegisters().getErrorReg1(ErrorReg1.JAMER);
    }
    
    /**
     * Convenience method for getting the value of the CNTNC .
     * @return true if bit is set, false if not set
     */
    public boolean isCountNotComplete() {
    	return getRegisters().getErrorReg1(ErrorReg1.CNTNC);
    }
    
    /**
     * Convenience method for getting the value of the HRDTR .
     * @return true if bit is set, false if not set
     */
    public boolean isHardwareTrouble() {
    	return getRegisters().getErrorReg1(ErrorReg1.HRDTR);
    }
    
    /**
     * Convenience method for getting the value of the INCND .
     * @return true if bit is set, false if not set
     */
    public boolean isInconsistencyDetected() {
    	return getRegisters().getErrorReg1(ErrorReg1.INCND);
    }
    
    /**
     * Convenience method for getting the value of the NMASP .
     * @return true if bit is set, false if not set
     */
    public boolean isExpectedMediaNotPresent() {
    	return getRegisters().getErrorReg1(ErrorReg1.NMASP);
    }
    
    /**
     * Convenience method for getting the value of the MDIVP .
     * @return true if bit is set, false if not set
     */
    public boolean isMediaPositionAbnormal() {
    	return getRegisters().getErrorReg1(ErrorReg1.MDIVP);
    }
    
    /**
     * Convenience method for getting the value of the CPERR .
     * @return true if bit is set, false if not set
     */
    public boolean isCallParamError() {
    	return getRegisters().getErrorReg1(ErrorReg1.CPERR);
    }
    
    /**
     * Convenience method for getting the value of the CCNTR .
     * @return true if bit is set, false if not set
     */
    public boolean isCassetteNotReady() {
    	return getRegisters().getErrorReg2(ErrorReg2.CCNTR);
    }
    
    /**
     * Convenience method for getting the value of the RBXOV .
     * @return true if bit is set, false if not set
     */
    public boolean isRejectBoxOverflow() {
    	return getRegisters().getErrorReg2(ErrorReg2.RBXOV);
    }
    

    /**
     * Convenience method for getting the value of the FRSRD .
     * @return true if bit is set, false if not set
     */
    public boolean isNumCountedBillsUnmatched() {
    	return getRegisters().getErrorReg2(ErrorReg2.FRSRD);
    }
    

    /**
     * Convenience method for getting the value of the SHTTR .
     * @return true if bit is set, false if not set
     */
    public boolean isShutterTrouble() {
    	return getRegisters().getErrorReg2(ErrorReg2.SHTTR);
    }
    
    /**
     * Convenience method for getting the value of the SNSRA .
     * @return true if bit is set, false if not set
     */
    public boolean isSensorAlarm() {
    	return getRegisters().getErrorReg2(ErrorReg2.SNSRA);
    }
    
    /**
     * Convenience method for getting the value of the MHDTR .
     * @return true if bit is set, false if not set
     */
    public boolean isMainHardwareTrouble() {
    	return getRegisters().getErrorReg2(ErrorReg2.MHDTR);
    }
    
    /**
     * Convenience method for getting the value of the PULER .
     * @return true if bit is set, false if not set
     */
    public boolean isPoolSectionTrouble() {
    	return getRegisters().getErrorReg2(ErrorReg2.PULER);
    }
    
    /**
     * Convenience method for getting the cassette number with count error.
     * @return cassette number with count error
     */
    public int getCountErrorCassetteNumber() {
    	// ECST1 is the high bit and ECST2 the low bit of a 2-bit code, counted down from 4. Both
    	// clear gives 4, and both set gives 1.
    	boolean hibit = getRegisters().getErrorReg3(ErrorReg3.ECST1);
    	boolean lobit = getRegisters().getErrorReg3(ErrorReg3.ECST2);
    	int ccode = lobit ? 0x01 : 0x00;
    	ccode |= hibit ? 0x02 : 0x00;
    	int position = 4 - ccode;
    	return position;
    }
    
    /**
     * Convenience method for getting the value of the OTRBL .
     * @return true if bit is set, false if not set
     */
    public boolean isBillDrawFromWrongCassette() {
    	return getRegisters().getErrorReg3(ErrorReg3.OTRBL);
    }
    
    /**
     * Convenience method for getting the value of the CLSBL .
     * @return true if bit is set, false if not set
     */
    public boolean isBillToBillSpaceShort() {
    	return getRegisters().getErrorReg3(ErrorReg3.CLSBL);
    }
    
    /**
     * Convenience method for getting the value of the THKBL .
     * @return true if bit is set, false if not set
     */
    public boolean isBillThicknessError() {
    	return getRegisters().getErrorReg3(ErrorReg3.THKBL);
    }
    
    /**
     * Convenience method for getting the value of the SHTBL .
     * @return true if bit is set, false if not set
     */
    public boolean isBillLengthShort() {
    	return getRegisters().getErrorReg3(ErrorReg3.SHTBL);
    }
    
    /**
     * Convenience method for getting the value of the LNGBL .
     * @return true if bit is set, false if not set
     */
    public boolean isBillLengthLong() {
    	return getRegisters().getErrorReg3(ErrorReg3.LNGBL);
    }
    
    /**
     * Convenience method for getting the condition of the PSR for a cassette.
     * @return true if bit is set, false if not set
     */
    public boolean isCassettePickSensorBlocked(int cassetteNum) {
    	boolean result = false;
    	// Cassettes outside 1..6 report false without reading the register. Sensor order follows
    	// SensorReg1's declaration order.
    	if (cassetteNum > 0 && cassetteNum <= 6) {
    		SensorReg1[] sensors = SensorReg1.values();
    		result = getRegisters().getSensorReg1(sensors[cassetteNum-1]);
    	}
    	return result;
    }
    
    /**
     * Convenience method for getting the condition for the media at pool section.
     * @return true if media is detected, false if not
     */
    public boolean isMediaAtPoolSection(int section) {
    	boolean result = false;
    	// Sections outside 1..3 report false.
    	if (section > 0 && section <= 3) {
    		SensorReg2[] sensors = {SensorReg2.BRS1, SensorReg2.BRS2, SensorReg2.BRS3};
    		result = getRegisters().getSensorReg2(sensors[section-1]);
    	}
    	return result;
    }
    
    /**
     * Convenience method for getting the condition of the path sensor.
     * @return true if media is detected, false if not
     */
    public boolean isMediaAtPathSensor() {
    	return getRegisters().getSensorReg2(SensorReg2.DFSS);
    }
    
    /**
     * Convenience method for getting the condition of the count path.
     * @return true if media is detected, false if not
     */
    public boolean isMediaAtCountPathSensor() {
    	return getRegisters().getSensorReg2(SensorReg2.BPS);
    }
    
    /**
     * Convenience method for getting the condition of the reject path.
     * @return true if media is detected, false if not
     */
    public boolean isMediaAtRejectPathSensor() {
    	return getRegisters().getSensorReg2(SensorReg2.REJS);
    }
    
    /**
     * Convenience method for getting the condition of the rear exit.
     * @return true if media is detected, false if not
     */
    public boolean isMediaAtRearExitToBeRemoved() {
    	return getRegisters().getSensorReg2(SensorReg2.EJSR);
    }
    
    /**
     * Convenience method for getting the condition of the front exit.
     * @return true if media is detected, false if not
     */
    public boolean isMediaAtFrontExitToBeRemoved() {
    	return getRegisters().getSensorReg2(SensorReg2.EJSF);
    }
    
    /**
     * Convenience method for getting the condition of the pool section at its home position.
     * @return true if detected, false if not
     */
    public boolean isPoolSectionAtHomePosition() {
    	return getRegisters().getSensorReg3(SensorReg3.THS);
    }
    
    /**
     * Convenience method for getting the condition of the pool section at its upper position.
     * @return true if detected, false if not
     */
    public boolean isPoolSectionAtUpperPosition() {
    	return getRegisters().getSensorReg3(SensorReg3.TUS);
    }
    
    /**
     * Convenience method for getting the condition of the BCSS.
     * @return true if available, false if not
     */
    public boolean isBCSSensorAvailable() {
    	return getRegisters().getSensorReg3(SensorReg3.BCSS);
    }
    
    /**
     * Convenience method for getting the condition of the BCS.
     * @return true if media detected, false if not
     */
    public boolean isMediaAtBillCheckSensor() {
    	return getRegisters().getSensorReg3(SensorReg3.BCS);
    }
    
    /**
     * Convenience method for getting the condition of the reject box option.
     * @return true if not set, false if set
     */
    public boolean isRejectBoxOptionNotSet() {
    	return getRegisters().getSensorReg3(SensorReg3.RBST);
    }
    
    /**
     * Convenience method for getting the condition of the reject capture box.
     * @return true if available, false if not
     */
    public boolean isRejectBoxAvailable() {
    	return getRegisters().getSensorReg3(SensorReg3.REJC);
    }
    
    /**
     * Convenience method for detecting the presence of a capture box on the front.
     * @return true if specified, false if not
     */
    public boolean isFrontCaptureBoxSpecified() {
    	// The bit is clear when a box is specified
    	return !getRegisters().getSensorReg4(SensorReg4.RJBF);
    }
    
    /**
     * Convenience method for detecting the availability of a front option.
     * @return true if available, false if not
     */
    public boolean isFrontOptionAvailable() {
    	return getRegisters().getSensorReg4(SensorReg4.FOP);
    }
    
    /**
     * Convenience method for detecting the kind of capture BOX.
     * @return true if BOX, false if not
     */
    public boolean isFrontCaptureKindBOX() {
    	return getRegisters().getSensorReg4(SensorReg4.FOPK);
    }

    /**
     * Convenience method for detecting the presence of a capture box on the rear.
     * @return true if specified, false if not
     */
    public boolean isRearCaptureBoxSpecified() {
    	// The bit is clear when a box is specified
    	return !getRegisters().getSensorReg4(SensorReg4.RJBR);
    }
    
    /**
     * Convenience method for detecting the availability of a rear option.
     * @return true if available, false if not
     */
    public boolean isRearOptionAvailable() {
    	return getRegisters().getSensorReg4(SensorReg4.ROP);
    }
    
    /**
     * Convenience method for detecting the kind of capture BOX.
     * @return true if BOX, false if not
     */
    public boolean isRearCaptureKindBOX() {
    	return getRegisters().getSensorReg4(SensorReg4.ROPK);
    }
    
    /**
     * Convenience method for detecting the presence of an optional spray transport.
     * @return true if spray transport is installed, false if not
     */
    public boolean isRearSprayTransport() {
    	return getRegisters().getSensorReg4(SensorReg4.SDIR);
    }
    
    /**
     * Convenience method for distinguishing between the F53 and the F56S.
     * @return true if F56S, false if F53
     */
    public boolean isUnitTypeF56S() {
    	return getRegisters().getSensorReg4(SensorReg4.KIND);
    }

    /**
     * Convenience method for getting the condition of the front shutter.
     * @return true if shutter is open, false if not
     */
    public boolean isFrontShutterOpen() {
    	return getRegisters().getSensorReg5(SensorReg5.SOSF);
    }
    
    /**
     * Convenience method for getting the condition of the rear shutter.
     * @return true if shutter is open, false if not
     */
    public boolean isRearShutterOpen() {
    	return getRegisters().getSensorReg5(SensorReg5.SOSR);
    }
    
    /**
     * Convenience method for getting the condition of the front shutter.
     * @return true if shutter is close, false if not
     */
    public boolean isFrontShutterClose() {
    	return getRegisters().getSensorReg5(SensorReg5.SCSF);
    }
    
    /**
     * Convenience method for getting the condition of the rear shutter.
     * @return true if shutter is close, false if not
     */
    public boolean isRearShutterClose() {
    	return getRegisters().getSensorReg5(SensorReg5.SCSR);
    }
    
    /**
     * Convenience method for getting the condition for the front shutter magnet.
     * @return true if magnet is pulled, false if not
     */
    public boolean isFrontShutterMagnetPulled() {
    	return getRegisters().getSensorReg5(SensorReg5.SMOF);
    }
    
    /**
     * Convenience method for getting the condition for the rear shutter magnet.
     * @return true if magnet is pulled, false if not
     */
    public boolean isRearShutterMagnetPulled() {
    	return getRegisters().getSensorReg5(SensorReg5.SMOR);
    }
    
    /**
     * Convenience method for getting the value of the RTVBL .
     * @return true if retrieved by Reset/Initial command, false if not
     */
    public boolean billRetrievedByInitCommand() {
    	return getRegisters().getStatusBitReg(StatusBitReg.RTVBL);
    }
    
    /**
     * Convenience method for getting the value of the REJBL .
     * @return true if rejected by Reset/Initial command, false if not
     */
    public boolean billRejectedByInitCommand() {
    	return getRegisters().getStatusBitReg(StatusBitReg.REJBL);
    }

    /**
     * Convenience method for getting the value of the INIBL .
     * @return true if ejected by Reset/Initial command, false if not
     */
    public boolean billEjectedByInitCommand() {
    	return getRegisters().getStatusBitReg(StatusBitReg.INIBL);
    }

    /**
     * Convenience method for getting the value of the DFCSA .
     * @return true if bit is set, false if not set
     */
    public boolean isDFCSChangedGreatly() {
    	return getRegisters().getStatusBitReg(StatusBitReg.DFCSA);
    }

    /**
     * Convenience method for getting the value of the ALARM .
     * @return true if bit is set, false if not set
     */
    public boolean isSensorLevelDown() {
    	return getRegisters().getStatusBitReg(StatusBitReg.ALARM);
	}
}
