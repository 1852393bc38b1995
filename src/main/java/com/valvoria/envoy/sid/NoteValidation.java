package com.valvoria.envoy.sid;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.iface.APIObject;

/**
 * Class containing the attributes for the validation of a note in a SID device.
 */
@Deprecated
public class NoteValidation extends APIObject
{
	/**
	 * Null means no code has been set, which counts as no error.
	 */
	private NoteValidationCodes errorCode;
	private Denomination processedNote;

	/**
	 * Returns a boolean value indicating if an error has occurred on the validation of the note.
	 * 
	 * @return a boolean value indicating if an error has occurred on the validation of the note.
	 */
	public boolean hasErrorOccurred()
	{
		// Defaults to no error so that a validation without a code is not treated as rejected.
		boolean errorOccurred = false;
		if (errorCode != null)
		{
			// Any code other than NoError counts as an error, including the banknote type codes.
			errorOccurred = errorCode != NoteValidationCodes.NoError;
		}

		return errorOccurred;
	}

	/**
	 * Returns the error code of the note validation.
	 * 
	 * @return the error code of the note validation.
	 */
	public NoteValidationCodes getErrorCode()
	{
		return errorCode;
	}

	/**
	 * Returns the note that got processed.
	 * 
	 * @return the note that got processed.
	 */
	public Denomination getProcessedNote()
	{
		return processedNote;
	}

	/**
	 * Sets the note validation error code.
	 * 
	 * @param value the error code to set.
	 */
	public void setErrorCode(NoteValidationCodes value)
	{
		errorCode = value;
	}

	/**
	 * Sets the note that got processed.
	 * 
	 * @param value the processed note
	 */
	public void setProcessedNote(Denomination value)
	{
		processedNote = value;
	}
}
