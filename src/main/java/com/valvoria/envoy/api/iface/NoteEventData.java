/*
 * Abstract event payload that stores a MoneyGram holding exactly one bill or nothing. setNote
 * checks the input and keeps a new MoneyGram built from it. getNote hands back another new
 * MoneyGram built from the stored one.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.currency.MoneyType;

import java.io.Serializable;
import java.util.Objects;
import java.util.Set;

@SuppressWarnings("serial")
public abstract class NoteEventData extends EventData implements Serializable
{
	private MoneyGram note;

	protected void setNote(MoneyGram pNote)
	{
		// For example, a MoneyGram whose types are {BILL} with 1 piece passes. {BILL} with 2
		// pieces, or a set with two types, throws IllegalArgumentException. An empty type set
		// passes without its piece count being checked.
		boolean valid = false;
		Set<MoneyType> mteSet = pNote.getMoneyTypes();
		if (mteSet.size() == 1 && mteSet.contains(MoneyType.BILL))
		{
			if (pNote.getTotalPieces() == 1)
			{
				valid = true;
			}
		}
		// 0 notes is typically OK
		else if (mteSet.size() == 0)
		{
			valid = true;
		}
		
		if (!valid)
		{
			throw new IllegalArgumentException("Provided MoneyGram must be 1 or 0 bills.");
		}
		
		note = new MoneyGram(pNote);
	}
	
	public MoneyGram getNote()
	{
		return new MoneyGram(note);
	}
	
	@Override
	public boolean equals(Object o) 
	{
	    if (this == o) return true;
	    // Compares by getClass rather than instanceof, so instances of different subclasses never
	    // compare equal, even when they hold the same note.
	    if (o == null || getClass() != o.getClass()) return false;
	    NoteEventData that = (NoteEventData) o;
	    return Objects.equals(note, that.note);
	}

	@Override
	public int hashCode() 
	{
	    return Objects.hash(note);
	}
}
