/*
 * Decodes a dispense reply into note counters for four cassettes. The superclass constructor first
 * stores the raw bytes and decodes the result and error header, and then setDispense reads the
 * counters. The array must therefore hold at least 57 bytes, because the highest index read is 56;
 * a shorter array throws ArrayIndexOutOfBoundsException. The getters return the decoded fields,
 * and the cassetteNHasData methods report whether a cassette showed any activity.
 */
package com.valvoria.envoy.api.iface.cdu;

public class DispenseRsp  extends Response {
	
	/**
	 * Each counter holds one reply byte read as unsigned, so its range is 0 to 255.
	 */
	private int notesPassedExitCass1;
	private int notesRequiredCass1;
	private int notesStackedCass1;
	private int notesRejectedLongCass1;
	private int notesRejectedShortCass1;
	private int notesRejectedDoubleCass1;
	private int notesRejectedCass1;
	private int notesPassedExitCass2;
	private int notesRequiredCass2;
	private int notesStackedCass2;
	private int notesRejectedLongCass2;
	private int notesRejectedShortCass2;
	private int notesRejectedDoubleCass2;
	private int notesRejectedCass2;
	private int notesPassedExitCass3;
	private int notesRequiredCass3;
	private int notesStackedCass3;
	private int notesRejectedLongCass3;
	private int notesRejectedShortCass3;
	private int notesRejectedDoubleCass3;
	private int notesRejectedCass3;
	private int notesPassedExitCass4;
	private int notesRequiredCass4;
	private int notesStackedCass4;
	private int notesRejectedLongCass4;
	private int notesRejectedShortCass4;
	private int notesRejectedDoubleCass4;
	private int notesRejectedCass4;


	public  DispenseRsp(byte[] binaryStr) {
		// Runs the header decoding in Response, which stores the array that setDispense then
		// reads; if the header fails to decode, construction stops before any counter is read.
		super(binaryStr);
		setDispense();
	}
	
	
	/**
	 * Each cassette uses a block starting 13 bytes after the previous one, at offsets 9, 22, 35
	 * and 48. Within a block, +0 is passed-exit, +1 required, +2 stacked, +5 rejected-long, +6
	 * rejected-short, +7 rejected-double and +8 total rejected, while +3 and +4 are not read. For
	 * cassette 3 the block starts at 35, so stacked comes from 37 and rejected-double from 42.
	 */
	private  void setDispense(){
		// toUnsignedInt turns a byte such as -1 into 255 instead of a negative count.
		notesPassedExitCass1 = Byte.toUnsignedInt(getBinaryStr()[9]);
		notesRequiredCass1 = Byte.toUnsignedInt(getBinaryStr()[10]);
		notesStackedCass1 = Byte.toUnsignedInt(getBinaryStr()[11]);
		notesRejectedLongCass1 = Byte.toUnsignedInt(getBinaryStr()[14]);
		notesRejectedShortCass1 = Byte.toUnsignedInt(getBinaryStr()[15]);
		notesRejectedDoubleCass1 = Byte.toUnsignedInt(getBinaryStr()[16]);
		notesRejectedCass1 = Byte.toUnsignedInt(getBinaryStr()[17]);
		notesPassedExitCass2 = Byte.toUnsignedInt(getBinaryStr()[22]);
		notesRequiredCass2 = Byte.toUnsignedInt(getBinaryStr()[23]);
		notesStackedCass2 = Byte.toUnsignedInt(getBinaryStr()[24]);
		notesRejectedLongCass2 = Byte.toUnsignedInt(getBinaryStr()[27]);
		notesRejectedShortCass2 = Byte.toUnsignedInt(getBinaryStr()[28]);
		notesRejectedDoubleCass2 = Byte.toUnsignedInt(getBinaryStr()[29]);
		notesRejectedCass2 = Byte.toUnsignedInt(getBinaryStr()[30]);
		notesPassedExitCass3 = Byte.toUnsignedInt(getBinaryStr()[35]);
		notesRequiredCass3 = Byte.toUnsignedInt(getBinaryStr()[36]);
		notesStackedCass3 = Byte.toUnsignedInt(getBinaryStr()[37]);
		notesRejectedLongCass3 = Byte.toUnsignedInt(getBinaryStr()[40]);
		notesRejectedShortCass3 = Byte.toUnsignedInt(getBinaryStr()[41]);
		notesRejectedDoubleCass3 = Byte.toUnsignedInt(getBinaryStr()[42]);
		notesRejectedCass3 = Byte.toUnsignedInt(getBinaryStr()[43]);
		notesPassedExitCass4 = Byte.toUnsignedInt(getBinaryStr()[48]);
		notesRequiredCass4 = Byte.toUnsignedInt(getBinaryStr()[49]);
		notesStackedCass4 = Byte.toUnsignedInt(getBinaryStr()[50]);
		notesRejectedLongCass4 = Byte.toUnsignedInt(getBinaryStr()[53]);
		notesRejectedShortCass4 = Byte.toUnsignedInt(getBinaryStr()[54]);
		notesRejectedDoubleCass4 = Byte.toUnsignedInt(getBinaryStr()[55]);
		notesRejectedCass4 = Byte.toUnsignedInt(getBinaryStr()[56]);
	}
	
	public int getNoteCountPassedExitCassette1() {
		return notesPassedExitCass1;
	}

	public int getNoteCountRequiredToDispenseCassette1() {
		return notesRequiredCass1;
	}

	public int getNoteCountStackedFromCassette1() {
		return notesStackedCass1;
	}
	
	/**
	 * The long, short and double rejections are kept apart from the total rejected count returned
	 * by getNotesRejectedFromCassette1, and nothing here adds them together.
	 */
	public int getNotesRejectedLongCassette1() {		
		return notesRejectedLongCass1;
	}

	public int getNotesRejectedShortCassette1() {
		return notesRejectedShortCass1;
	}

	public int getNotesRejectedDoubleCassette1() {
		return notesRejectedDoubleCass1;
	}

	public int getNotesRejectedFromCassette1() {
		return notesRejectedCass1;
	}

	//2
	public int getNoteCountPassedExitCassette2() {
		return notesPassedExitCass2;
	}

	public int getNoteCountRequiredToDispenseCassette2() {
		return notesRequiredCass2;
	}
	
	public int getNoteCountStackedFromCassette2() {
		return notesStackedCass2;
	}
	
	public int getNotesRejectedLongCassette2() {		
		return notesRejectedLongCass2;
	}

	public int getNotesRejectedShortCassette2() {
		return notesRejectedShortCass2;
	}

	public int getNotesRejectedDoubleCassette2() {
		return notesRejectedDoubleCass2;
	}

	public int getNotesRejectedFromCassette2() {
		return notesRejectedCass2;
	}

	//3
	public int getNoteCountPassedExitCassette3() {
		return notesPassedExitCass3;
	}

	public int getNoteCountRequiredToDispenseCassette3() {
		return notesRequiredCass3;
	}

	public int getNoteCountStackedFromCassette3() {
		return notesStackedCass3;
	}
	
	public int getNotesRejectedLongCassette3() {		
		return notesRejectedLongCass3;
	}

	public int getNotesRejectedShortCassette3() {
		return notesRejectedShortCass3;
	}

	public int getNotesRejectedDoubleCassette3() {
		return notesRejectedDoubleCass3;
	}

	public int getNotesRejectedFromCassette3() {
		return notesRejectedCass3;
	}
	
	//4
	public int getNoteCountPassedExitCassette4() {
		return notesPassedExitCass4;
	}

	public int getNoteCountRequiredToDispenseCassette4() {
		return notesRequiredCass4;
	}

	public int getNoteCountStackedFromCassette4() {
		return notesStackedCass4;
	}
	
	public int getNotesRejectedLongCassette4() {		
		return notesRejectedLongCass4;
	}

	public int getNotesRejectedShortCassette4() {
		return notesRejectedShortCass4;
	}

	public int getNotesRejectedDoubleCassette4() {
		return notesRejectedDoubleCass4;
	}

	public int getNotesRejectedFromCassette4() {
		return notesRejectedCass4;
	}
	
	/**
	 * Sums the passed-exit, stacked, required and rejected counts and leaves out the long, short
	 * and double breakdowns. All four are unsigned, so the sum is zero only when each one is zero;
	 * e.g. required 2 with everything else 0 still gives true.
	 */
	public boolean cassette1HasData() {
		return (notesPassedExitCass1 + notesStackedCass1 + notesRequiredCass1 + notesRejectedCass1) > 0;
	}
	
	/**
	 * Same rule as cassette 1, applied to the cassette 2 block at offsets 22 to 30.
	 */
	public boolean cassette2HasData() {
		return (notesPassedExitCass2 + notesStackedCass2 + notesRequiredCass2 + notesRejectedCass2) > 0;
	}
	
	/**
	 * Same rule, applied to the cassette 3 block at offsets 35 to 43.
	 */
	public boolean cassette3HasData() {
		return (notesPassedExitCass3 + notesStackedCass3 + notesRequiredCass3 + notesRejectedCass3) > 0;
	}
	
	/**
	 * Same rule, applied to the cassette 4 block at offsets 48 to 56.
	 */
	public boolean cassette4HasData() {
		return (notesPassedExitCass4 + notesStackedCass4 + notesRequiredCass4 + notesRejectedCass4) > 0;
	}

}
