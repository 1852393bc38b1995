/*
 * Event payload holding the Denomination of an accepted note, compared by value.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.Denomination;

import java.io.Serializable;
import java.util.Objects;

@SuppressWarnings("serial")
public class NoteAcceptedEventData extends EventData implements Serializable 
{
	private Denomination acceptedNote;

	public NoteAcceptedEventData(Denomination acceptedNote)
	{
		this.acceptedNote = acceptedNote;
	}
	
	public Denomination getAcceptedNote()
	{
		return acceptedNote;
	}
	
	@Override
    public int hashCode()
	{
        return Objects.hash(acceptedNote);
    }

	@Override
    public boolean equals(Object o) 
	{
		// Any NoteAcceptedEventData, including a subclass instance, can compare equal. Two events
		// whose notes are both null are equal, which agrees with Objects.hash giving them the same
		// hash code.
		boolean equals = o instanceof NoteAcceptedEventData;
		if (equals)
		{
			NoteAcceptedEventData otherEventData = (NoteAcceptedEventData)o;
			Denomination otherAcceptedNote = otherEventData.getAcceptedNote();
			if (acceptedNote == null)
			{
				equals = otherAcceptedNote == null;
				
			}
			else
			{
				equals = acceptedNote.equals(otherAcceptedNote); 
			}
		}
        
        return equals;
    }
}
