package com.valvoria.envoy.api.iface.hitachi;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class provides access and covert each positional State into a String class which represents
 * what note handling issue could have occurred.  
 */
public class NoteHandlingRsp extends InfoRsp implements Serializable {

	private static final String ONE_A = "1A";
	private static final String ONE_B = "1B";
	private static final String ONE_C = "1C";
	private static final String URJB = "URJB";
	
	private static final String NOTES_LEFT_IN_CS = "Notes left in Cash Slot";
	private static final String DEPOSIT_REJECTS = "Deposit Rejects";
	private static final String DISPENSE_REJECTS = "Dispense Rejects";

	/**
	 * Constructs a NoteHandlingRsp with the byte array returned from HCM2
	 * @param byteResponse is the byte array returned from a positioning report command
	 * sent to Hitachi MCE
	 */
	public NoteHandlingRsp(byte[] byteResponse) {
		// The packet starts at 0x05 0x21; the room flag bytes sit at offsets 9, 14, 19 and 29 from
		// there.
		super(byteResponse, (byte) 0x05, (byte) 0x21);
	}

	/**
	 * gets the room of OneA information
	 * @return notehandling information 
	 */
	public List<String> getRoom1AInfo() {
		// Offset 9 is room 1A; getRoomsFor* reads the same bytes, so keep the two in step.
		return decodeInfo(getByteResponse()[getPacketIdIndex() + 9]);
	}

	/**
	 * gets the room of OneB information
	 * @return notehandling information
	 */
	public List<String> getRoom1BInfo() {
		return decodeInfo(getByteResponse()[getPacketIdIndex() + 14]);
	}

	/**
	 * gets the room of OneC information
	 * @return notehandling information 
	 */
	public List<String> getRoom1CInfo() {
		return decodeInfo(getByteResponse()[getPacketIdIndex() + 19]);
	}

	/**
	 * gets the URJB room info
	 * @return notehandling information
	 */
	public List<String>getUpperRejectBinInfo() {
		return decodeInfo(getByteResponse()[getPacketIdIndex() + 29]);
	}
	
	/**
	 * Bits 4, 5 and 6 are read in that order, so the list is always deposit, dispense, then cash
	 * slot.
	 */
	private List<String> decodeInfo(byte type) {
		//list of the notehandling information 
		List<String> noteHandling = new ArrayList<String>();
		//if bit 4 is 1 meaning that there is deposit reject occured in the room 
		if ((byte) ((type >> 4) & 1) == 1) {
			//add deposit reject to the list
			noteHandling.add(DEPOSIT_REJECTS);
		}
		// if bit 5 is 1 meaning that there is dispense reject occured in the room 
		if ((byte) ((type >> 5) & 1) == 1) {
			// add dispense reject to the list
			noteHandling.add(DISPENSE_REJECTS);
		}
		// if bit 6 is 1 meaning that there is notes left in Cash slot
		if ((byte) ((type >> 6) & 1) == 1) {
			//add notes left in cash slot to the lsit
			noteHandling.add(NOTES_LEFT_IN_CS);
		}
		return noteHandling;
	}
	
	/**
	 * get the rooms with notes left in cash 
	 * @return List of rooms with notes left in cash
	 */
	public List<String> getRoomsForNotesLeftInCashSlot() {
		//notehandling list that contains rooms with notes left in cash
		List<String> noteHandling = new ArrayList<String>();
		//check if notes left in cash is true for URJB
		if ((byte) ((getByteResponse()[getPacketIdIndex() + 29] >> 6) & 1) == 1) {
			// URJB is checked before 1A, so it comes first in the list; 1B and 1C are not checked
			// for this flag.
			noteHandling.add(URJB);
		} 
		// check if notes left in cash is true for 1A 
		if ((byte) ((getByteResponse()[getPacketIdIndex() + 9] >> 6) & 1) == 1) {
			noteHandling.add(ONE_A);
		}
		return noteHandling;
	}
	
	/**
	 * gets the rooms for deposit rejects notes 
	 * @return List of rooms 
	 */
	public List<String> getRoomsForDepositRejects() {
		//an empty note handling list 
		List<String> noteHandling = new ArrayList<String>();
		//check if deposit rejects occured in 1A
		if ((byte) ((getByteResponse()[getPacketIdIndex() + 9] >> 4) & 1) == 1) {
			noteHandling.add(ONE_A);
		}
		//check if deposit rejects occured in 1B
		if ((byte) ((getByteResponse()[getPacketIdIndex() + 14] >> 4) & 1) == 1) {
			noteHandling.add(ONE_B);
		}
		//check if deposit rejects occured in 1C
		if ((byte) ((getByteResponse()[getPacketIdIndex() + 19] >> 4) & 1) == 1) {
			noteHandling.add(ONE_C);
		} 
		return noteHandling;
	}
	
	/**
	 * gets the rooms for dispense rejects notes
	 * @return list of rooms
	 */
	public List<String> getRoomsForDispenseRejects() {
		//an empty note handling list 
		List<String> noteHandling = new ArrayList<String>();
		//check if dispense rejects occured in 1A
		if ((byte) ((getByteResponse()[getPacketIdIndex() + 9] >> 5) & 1) == 1) {
			noteHandling.add(ONE_A);
		}
		//check if dispense rejects occured in 1B
		if ((byte) ((getByteResponse()[getPacketIdIndex() + 14] >> 5) & 1) == 1) {
			noteHandling.add(ONE_B);
		}
		//check if dispense rejects occured in 1C
		if ((byte) ((getByteResponse()[getPacketIdIndex() + 19] >> 5) & 1) == 1) {
			noteHandling.add(ONE_C);
		} 
		return noteHandling;
	}
}
