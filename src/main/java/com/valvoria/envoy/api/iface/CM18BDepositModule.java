/*
 * Holds one deposit module's report: its identifier, note count, free bag capacity, the module and
 * switch characters, and a note composition map that setNotes fills after construction.
 */
package com.valvoria.envoy.api.iface;

import java.util.HashMap;
import java.util.Map;

public class CM18BDepositModule extends APIObject
{
    private final String depositModuleId;
    private final int noteCount;
    private final int bagFreeCapacity;
    private final char depositModule;
    private final char enableSwitch;

    private Map<String, Integer> noteComposition;

    public CM18BDepositModule(String depositModuleId, int banknoteNumber, int bagFreeCapacity, char depositModule, char enableSwitch)
    {
    	this.depositModuleId = depositModuleId;
    	// The banknoteNumber argument is stored as noteCount and read back through
    	// getBanknoteNumber.
    	this.noteCount = banknoteNumber;
    	this.bagFreeCapacity = bagFreeCapacity;
    	this.depositModule = depositModule;
    	this.enableSwitch = enableSwitch;
    	// Starts empty so that getNotes returns a map until setNotes replaces it, possibly with
    	// null.
    	this.noteComposition = new HashMap<String, Integer>();
    }

   	public String getDepositModuleId()
	{
		return this.depositModuleId;
	}

	public int getBanknoteNumber()
	{
		return this.noteCount;
	}

	public int getBagFreeCapacity()
	{
		return this.bagFreeCapacity;
	}

	public char getDepositModule()
	{
		return this.depositModule;
	}

	public char getEnableSwitch()
	{
		return this.enableSwitch;
	}

	public void setNotes(Map<String, Integer> notes)
	{
    	// Stores the given map itself, so the caller's later changes are visible through getNotes.
    	this.noteComposition = notes;
	}

	public Map<String, Integer> getNotes()
    {
    	return this.noteComposition;
    }
}
