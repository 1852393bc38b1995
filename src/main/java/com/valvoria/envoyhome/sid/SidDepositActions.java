/*
 * Lists the deposit device commands; each constant carries the display label that getString
 * returns through the IDeviceAction interface.
 */
package com.valvoria.envoyhome.sid;

import com.valvoria.envoyhome.IDeviceAction;

enum SidDepositActions implements IDeviceAction { 
    	
    GetStatus("Get Status"), 	
    GetNoteCountByType("Get Note Count by Type"),
    Reset("Reset"),
	GetCurrencyCode("Get Currency Code"),
	DepositNotes("Deposit Notes"),	
	SealBag("Seal Bag"),
	OpenSafeDoor("Open Safe Door"),
	UploadFirmware("Upload Firmware");
	
	private String name;
	
	SidDepositActions(String name) {
		this.name = name;
	}
	
	@Override
	public String getString() {
		return name;
	}
}
