/*
 * Holds one escrow module's report: its identifier, note count, free escrow capacity, the module
 * and switch characters, and a note composition map that setNotes fills after construction.
 */
package com.valvoria.envoy.api.iface;

import java.util.HashMap;
import java.util.Map;

public class CM18BEscrowModule extends APIObject
{
    private final String escrowModuleId;
    private final int banknoteNumber;
    private final int escrowFreeCapacity;
    private final char escrowModule;
    private final char enableSwitch;

    private Map<String, Integer> noteComposition;

    public CM18BEscrowModule(String escrowModuleId, int banknoteNumber, int escrowFreeCapacity, char escrowModule, char enableSwitch)
    {
    	this.escrowModuleId = escrowModuleId;
    	this.banknoteNumber = banknoteNumber;
    	this.escrowFreeCapacity = escrowFreeCapacity;
    	this.escrowModule = escrowModule;
    	this.enableSwitch = enableSwitch;
    	// Starts empty so that getNotes returns a map until setNotes replaces it, possibly with
    	// null.
    	this.noteComposition = new HashMap<String, Integer>();
    }

   	public String getEscrowModuleId()
	{
		return this.escrowModuleId;
	}

	public int getBanknoteNumber()
	{
		return this.banknoteNumber;
	}

	public int getEscrowFreeCapacity()
	{
		return this.escrowFreeCapacity;
	}

	public char getEscrowModule()
	{
		return this.escrowModule;
	}

	public char getEnableSwitch()
	{
		return this.enableSwitch;
	}

	public void setNotes(Map<String, Integer> notes)
	{
    	// Stores the given map itself rather than a copy, so the caller's later changes show
    	// through getNotes.
    	this.noteComposition = notes;
	}

	public Map<String, Integer> getNotes()
    {
    	return this.noteComposition;
    }
}
