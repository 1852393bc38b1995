/*
 * Lists commands whose logged bytes are blanked, each with a start index and a count of
 * characters. isLogRedacted checks a command name against the list. redact works on a new
 * Bytestring built from the input and calls clearBit on bits 0 to 7 of each character in that
 * range.
 */
package com.valvoria.envoy.cashdrv.def.cm;

import com.valvoria.envoy.comm.common.Bytestring;

public enum LogRedactedCM {
	OPEN(6, 7, true),
	CHANGE_PASSWORD(13, 9, true),
	SESSION_CONTROL(6, 10, true);
	
	private int numChars;
	private int charIdx;
	private boolean inSent;
	private LogRedactedCM(int numChars, int charIdx, boolean inSent) {
		this.numChars = numChars;
		this.charIdx = charIdx;
		this.inSent = inSent;
	}
	
	public int getNumChars() {
		return numChars;
	}
	public int getCharIdx() {
		return charIdx;
	}
	public boolean isInSent() {
		return inSent;
	}
	
	public static Bytestring redact(String commandName, Bytestring bytestring) {
		// An unlisted name leaves both at zero, so the loop below never runs and the new
		// Bytestring is returned untouched.
		int startIdx = 0, numChars = 0;
		Bytestring redacted = new Bytestring(bytestring);
		
		for (LogRedactedCM lrcm : LogRedactedCM.values()) {
			if (commandName.equals(lrcm.name())) {
				startIdx = lrcm.getCharIdx();
				numChars = lrcm.getNumChars();
				break;
			}
		}
		
		// For CHANGE_PASSWORD this covers indices 9 through 21, eight bits each.
		for (int i = startIdx; i < startIdx + numChars; i++) {
			for (int j = 0; j < 8; j++) {
				redacted.clearBit(i, j);
			}
		}	
		return redacted;
	}
	
	public static boolean isLogRedacted(String cmd) {
		for (LogRedactedCM lrcm : LogRedactedCM.values()) {
			if (cmd.equals(lrcm.name())) {
				return true;
			}
		}	
		return false;	
	}
}
