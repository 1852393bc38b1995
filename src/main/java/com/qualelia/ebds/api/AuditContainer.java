package com.qualelia.ebds.api;

import com.qualelia.ebds.api.pub.AcceptorException;
import com.qualelia.ebds.api.pub.Orientation;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds audit counts from the acceptor: for each of recognized, validated and stacked, one array
 * per orientation with one slot per note.
 */
public class AuditContainer {
	// Class members represent additional fields that may be reported from a query.
	static final int INT_MAX_ORIENTATIONS = 4;
	/**
	 * Used only in the error message for an unknown field code.
	 */
	private static final int INT_MAX_FIELDS = 3;

	// Set up document orientations. The reported data come sorted by these orientations.
	public static final int INT_RIGHT_UP = 0x0;
	public static final int INT_RIGHT_DOWN = 0x1;
	public static final int INT_LEFT_UP = 0x2;
	public static final int INT_LEFT_DOWN = 0x3;

	/**
	 * Field codes accepted by appendResults; INT_FIELD_MAX_VALUE is not handled there and is
	 * rejected.
	 */
	static final int INT_FIELD_RECOGNIZED = 0x17;
	static final int INT_FIELD_VALIDATED = 0x18;
	static final int INT_FIELD_STACKED = 0x19;
	static final int INT_FIELD_MAX_VALUE = 0x1A;

	private List<int[]> _lstRecognized;
	private List<int[]> _lstValidated;
	private List<int[]> _lstStacked;
	private int _iMaxNotes;
	private int _iFieldsPerQuery;
	private int _iNumDatasets;
	private int _iDataWidth;

	/*
	 * Maximum number of notes used to configure this report. This report consists
	 * of no more than this amount of notes. Because there are 4 possible
	 * orientations, the number of potential notes is the maximum note count *
	 * INT_MAX_ORIENTATIONS
	 */
	public int getMaximumNoteCount() {
		return _iMaxNotes;
	}

	/*
	 * The audit trail is simply an array of data. Sometimes there are more audit
	 * items than can be returned in a response frame. This value tracks how many
	 * datasets have to be fetched to cover all notes.
	 */
	int getNumberOfDatasets() {
		return _iNumDatasets;
	}

	/*
	 * Number of data bytes that make up a single reported value.
	 */
	int getDataWidth() {
		return _iDataWidth;
	}

	/*
	 * Constructor for the container.
	 * 
	 * @param maxNotes Maximum number of notes configured into the acceptor.
	 * 
	 * @param numFieldsPerQuery The number of fields of data contained in a single
	 * query.
	 * 
	 * @param dataWidth Number of data bytes per value.
	 */
	AuditContainer(int maxNotes, int numFieldsPerQuery, int dataWidth) {
		_iMaxNotes = maxNotes;

		// A maximum of 128 is reported as 127.
		if (_iMaxNotes == 127)
			_iMaxNotes = 128;
		_iFieldsPerQuery = numFieldsPerQuery;
		// Ceiling division, e.g. 128 notes at 24 values per query gives 5 remainder 8, so 6
		// datasets.
		_iNumDatasets = _iMaxNotes / numFieldsPerQuery;

		// Always round up
		if (_iMaxNotes % numFieldsPerQuery != 0)
			_iNumDatasets++;
		_iDataWidth = dataWidth;

		// Each array starts zero-filled and is sized to _iMaxNotes, after the 127-to-128
		// adjustment.
		_lstRecognized = new ArrayList<int[]>();
		// Generate the list of recognized values per orientation.
		for (int i = 0; i < INT_MAX_ORIENTATIONS; i++)
			_lstRecognized.add(new int[_iMaxNotes]);

		// Generate the list of validated values per orientation.
		_lstValidated = new ArrayList<int[]>();
		for (int i = 0; i < INT_MAX_ORIENTATIONS; i++)
			_lstValidated.add(new int[_iMaxNotes]);

		// Generate the list of stacked values per orientation.
		_lstStacked = new ArrayList<int[]>();
		for (int i = 0; i < INT_MAX_ORIENTATIONS; i++)
			_lstStacked.add(new int[_iMaxNotes]);

	}

	/*
	 * Once the query returns from the device, this method appends the data to the
	 * arrays in this object.
	 * 
	 * @param field Denotes whether the data are recognized, validated, etc.
	 * 
	 * @param orientation Denotes whether the data are right-up, left-up, etc.
	 * 
	 * @param dataset This query might need to be fetched multiple times. This value
	 * describes which dataset these data represent.
	 * 
	 * @param data The data returned from the query
	 */
	void appendResults(int field, int orientation, int dataset, byte[] data) throws AcceptorException {
		int iStartingIndex = 0;
		List<Integer> lstParsedValues = new ArrayList<Integer>();
		int iParseTmp = 0;

		// Orientation is checked first so an invalid value never indexes the lists.
		if (orientation < 0 || orientation >= INT_MAX_ORIENTATIONS)
			throw new AcceptorException(String.format("'Orientation' must be a positive value less than %d. Detected %d",
					INT_MAX_ORIENTATIONS, orientation));

		int[] arrTmp;
		switch (field) {
		case INT_FIELD_RECOGNIZED:
			arrTmp = _lstRecognized.get(orientation);
			break;
		case INT_FIELD_VALIDATED:
			arrTmp = _lstValidated.get(orientation);
			break;
		case INT_FIELD_STACKED:
			arrTmp = _lstStacked.get(orientation);
			break;
		default:
			throw new AcceptorException(String.format("'Field' must be a positive value less than %d. Detected %d",
					INT_MAX_FIELDS, field));

		}

		// A partial trailing value is rejected; an empty data array passes this check yet still
		// appends one zero value below.
		if (data.length % _iDataWidth != 0)
			throw new AcceptorException(String.format(
					"Unexpected number of data bytes. Length must be divisible by %d but detected a length of %d",
					_iDataWidth, data.length));

		// Parse the data into ints. Each byte contributes its low 4 bits, and
		// every dataWidth bytes form one value.
		int iShiftTmp;
		// Each byte gives its low nibble, most significant first; with width 4, bytes 0x01 0x02
		// 0x03 0x04 give 0x1234.
		for (int i = 0; i < data.length; i++) {
			// When a full value has been collected, push it into the list.
			if (i != 0 && i % _iDataWidth == 0) {
				// A finished value is flushed when the next one starts; the last value is flushed
				// after the loop.
				lstParsedValues.add(iParseTmp);
				iParseTmp = 0;
			}

			// Earlier bytes hold the more significant 4-bit groups.
			iShiftTmp = 0x4 * (_iDataWidth - 1 - i % _iDataWidth);
			// The shift counts down within each value, e.g. width 4 gives shifts 12, 8, 4, 0.
			iParseTmp |= (data[i] & 0x0F) << (iShiftTmp);
		}
		lstParsedValues.add(iParseTmp);

		// dataset defines which of the queries have been used so far to determine
		// the index to insert the data into the array.
		iStartingIndex = dataset * _iFieldsPerQuery;

		// Check and make sure the data won't overflow the array.
		if (iStartingIndex + lstParsedValues.size() > arrTmp.length)
			throw new AcceptorException(String.format("Inserting the data will result in an overflow. "
					+ "Data requires 0x%s bytes but only 0x%s locations remain", Integer.toHexString(lstParsedValues.size()),
					Integer.toHexString(arrTmp.length - iStartingIndex)));

		// Unbox the list of integers
		int[] arrUnboxed = new int[lstParsedValues.size()];
		for (int i = 0; i < lstParsedValues.size(); i++)
			arrUnboxed[i] = lstParsedValues.get(i).intValue();

		// Each dataset is written at its own offset in the array.
		System.arraycopy(arrUnboxed, 0, arrTmp, iStartingIndex, arrUnboxed.length);
	}

	/**
	 * Maps the public Orientation enum to the numeric index; any constant not listed falls through
	 * to the exception.
	 */
	public int[] getRecognizedData(Orientation orientation) throws AcceptorException {
		switch (orientation) {
		case RightUp:
			return getRecognizedData(INT_RIGHT_UP);

		case RightDown:
			return getRecognizedData(INT_RIGHT_DOWN);

		case LeftUp:
			return getRecognizedData(INT_LEFT_UP);

		case LeftDown:
			return getRecognizedData(INT_LEFT_DOWN);

		}

		throw new AcceptorException(
				String.format("Unable to fetch recognized data for orientation '%s'", orientation.toString()));
	}

	public int[] getRecognizedData(int orientationValue) throws AcceptorException {
		if (orientationValue < 0 || orientationValue >= INT_MAX_ORIENTATIONS)
			throw new AcceptorException(String.format("'orientationValue' must be a positive value less than %d. Detected %d",
					INT_MAX_ORIENTATIONS, orientationValue));

		// Returns the live internal array; changes by the caller affect this container.
		return _lstRecognized.get(orientationValue);
	}

	public int[] getValidatedData(Orientation orientation) throws AcceptorException {
		switch (orientation) {
		case RightUp:
			return getValidatedData(INT_RIGHT_UP);
		case RightDown:
			return getValidatedData(INT_RIGHT_DOWN);

		case LeftUp:
			return getValidatedData(INT_LEFT_UP);

		case LeftDown:
			return getValidatedData(INT_LEFT_DOWN);
		}

		// The message says "recognized" though this is the validated lookup.
		throw new AcceptorException(
				String.format("Unable to fetch recognized data for orientation '%s'", orientation.toString()));

	}

	public int[] getValidatedData(int orientationValue) throws AcceptorException {
		if (orientationValue < 0 || orientationValue >= INT_MAX_ORIENTATIONS)
			throw new AcceptorException(String.format("'orientationValue' must be a positive value less than %d. Detected %d",
					INT_MAX_ORIENTATIONS, orientationValue));
		return _lstValidated.get(orientationValue);
	}

	public int[] getStackedData(Orientation orientation) throws AcceptorException {
		switch (orientation) {
		case RightUp:
			return getStackedData(INT_RIGHT_UP);

		case RightDown:
			return getStackedData(INT_RIGHT_DOWN);

		case LeftUp:
			return getStackedData(INT_LEFT_UP);

		case LeftDown:
			return getStackedData(INT_LEFT_DOWN);
		}

		// The message says "recognized" though this is the stacked lookup.
		throw new AcceptorException(
				String.format("Unable to fetch recognized data for orientation '%s'", orientation.toString()));

	}

	public int[] getStackedData(int orientationValue) throws AcceptorException {
		if (orientationValue < 0 || orientationValue >= INT_MAX_ORIENTATIONS)
			throw new AcceptorException(String.format("'orientationValue' must be a positive value less than %d. Detected %d",
					INT_MAX_ORIENTATIONS, orientationValue));
		return _lstStacked.get(orientationValue);

	}

	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		// No newline follows the header, so the first row of values starts on the same line.
		sb.append(String.format("Number of documents supported: %d", _iMaxNotes));
		for (int b : _lstRecognized.get(INT_RIGHT_UP))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		for (int b : _lstRecognized.get(INT_RIGHT_DOWN))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		for (int b : _lstRecognized.get(INT_LEFT_UP))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		for (int b : _lstRecognized.get(INT_LEFT_DOWN))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		for (int b : _lstValidated.get(INT_RIGHT_UP))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		for (int b : _lstValidated.get(INT_RIGHT_DOWN))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		for (int b : _lstValidated.get(INT_LEFT_UP))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		for (int b : _lstValidated.get(INT_LEFT_DOWN))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		for (int b : _lstStacked.get(INT_RIGHT_UP))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		for (int b : _lstStacked.get(INT_RIGHT_DOWN))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		for (int b : _lstStacked.get(INT_LEFT_UP))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		for (int b : _lstStacked.get(INT_LEFT_DOWN))
			sb.append(String.format("%d ", b));
		sb.append('\n');

		return sb.toString();
	}
}
