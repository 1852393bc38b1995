package com.valvoria.envoy.sid;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.iface.APIObject;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;

/**
 * Result containing the information about the last note deposit done.
 */
@Deprecated
public class DepositNotesRsp extends APIObject implements Remote
{
	/**
	 * Both collections start empty, so a response with no notes processed still returns an empty
	 * MoneyGram and an empty list rather than null.
	 */
	private MoneyGram depositedNotes = new MoneyGram();
	private ArrayList<NoteValidation> noteValidations = new ArrayList<NoteValidation>(0);

	/**
	 * Obtain the {@link MoneyGram} with the information of the deposited notes.
	 *
	 * @return a {@link MoneyGram} object with the deposited notes.
	 *
	 * @throws RemoteException If any RMI exception occurs while attempting to call over the network.
	 */
	public MoneyGram getDepositedNotes() throws RemoteException
	{
		// Callers receive a copy, so changes made to the returned MoneyGram do not alter the
		// totals held here.
		return new MoneyGram(depositedNotes);
	}

	/**
	 * Obtain the list of note validations.
	 *
	 * @return the note validations code of the last deposited notes.
	 *
	 * @throws RemoteException If any RMI exception occurs while attempting to call over the network.
	 */
	public List<NoteValidation> getNoteValidations() throws RemoteException
	{
		// A new list is returned each time; adding to or clearing it leaves the recorded
		// validations untouched.
		return new ArrayList<NoteValidation>(noteValidations);
	}

	/**
	 * Modify the depositedNotes information adding in the specified denomination 1 apparition in count. Also added is
	 * the current noteRsp as part of the noteValidations list.
	 *
	 * @param noteValidation the note validation to add to the result object
	 */
	public void addNoteValidation(NoteValidation noteValidation)
	{
		// Every validation is kept, including rejected ones, while only validations with a
		// processed note add to the count.
		noteValidations.add(noteValidation);
		Denomination processedNote = noteValidation.getProcessedNote();
		if (processedNote != null)
		{
			// One note of this denomination is added per validation, so a deposit of three notes
			// of one value yields a count of 3 for it.
			depositedNotes.add(processedNote, 1);
		}
	}
}
