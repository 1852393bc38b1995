/*
 * Holds the shared plumbing for HCM2 console actions: a required device and output handler, an
 * optional change listener, and a set of display helpers that print response fields as
 * right-aligned labels. Subclasses call device() or getHcm2() to send a command, then pass the
 * response to these helpers, which write through the one ConsoleOutput given at construction.
 * Larger printers such as displayDispense and displayTotalStackedFed are built from smaller ones.
 * displayCommonBlock prints the status block that every Response carries, ending with the error
 * and transporting sensor positions.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.enumtypes.hitachi.Sensor;
import com.valvoria.envoy.api.iface.hitachi.BillValidatorIdRsp;
import com.valvoria.envoy.api.iface.hitachi.DenominationCodeRsp;
import com.valvoria.envoy.api.iface.hitachi.DispenseRsp;
import com.valvoria.envoy.api.iface.hitachi.FedNotesRsp;
import com.valvoria.envoy.api.iface.hitachi.MisfedNotesRsp;
import com.valvoria.envoy.api.iface.hitachi.NotesByDenominationRsp;
import com.valvoria.envoy.api.iface.hitachi.RejectedNotesByDenomAndDestinationRsp;
import com.valvoria.envoy.api.iface.hitachi.RejectedNotesByDenomAndSourceRsp;
import com.valvoria.envoy.api.iface.hitachi.RepudiatedDenomCodesRsp;
import com.valvoria.envoy.api.iface.hitachi.Response;
import com.valvoria.envoy.api.iface.hitachi.StackedAndFedNotesRsp;
import com.valvoria.envoy.api.iface.hitachi.StackedNotesByDenomAndDestinationRsp;
import com.valvoria.envoy.api.iface.hitachi.StackedNotesRsp;
import com.valvoria.envoy.api.iface.hitachi.TotalStackedNotesRsp;
import com.valvoria.envoy.api.iface.hitachi.UnfitAndVerificationLevelRsp;
import com.valvoria.envoy.api.iface.hitachi.UnfitNotesByDenomAndDestinationRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.listeners.DeviceActionChangedListener;
import com.valvoria.envoyhome.models.DeviceAction;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.util.List;

/**
 * A base Hitachi device action.
 *
 */
public abstract class Hcm2Action implements DeviceAction {
	/**
	 * Right-aligns a message in a 42-character column after two spaces; longer text is not cut and
	 * simply runs past the column.
	 */
	private final static String FMT_PRINT = "  %42s";
	/**
	 * Right-aligns the label in the same 42-character column, then adds a colon and the value, so
	 * labels and values line up from line to line.
	 */
	private final static String FMT_PRINT_PARAMETER_VALUE = "  %42s: %s";


	/**
	 * Fixed at construction and never null, because the constructor checks it.
	 */
	private final IHCM2Device device;
	private final ConsoleOutput output;
	/**
	 * Optional; it is null until setChangedListener is called, and onChange does nothing while it
	 * is null.
	 */
	private DeviceActionChangedListener changedListener;

	/**
	 * Creates a new action using the provided device, and displaying output using the provided handler. 
	 * @param device The device to perform the action.
	 * @param output A handler to display result information.
	 */
	protected Hcm2Action(IHCM2Device device, ConsoleOutput output) {
		// Both arguments are checked up front, so later display and device calls can use them
		// without null checks.
		if (device == null){
			throw new IllegalArgumentException("A Hitachi HCM2 is required.");
		}
		if (output == null){
			throw new IllegalArgumentException("An output handler is required.");
		}
		this.device = device;
		this.output = output;
	}

	public IHCM2Device device(){
		return this.device;
	}

	@Override
	public boolean hasParameters() {
		return false;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters(){
		// Base actions have no parameters and return null rather than an empty list, so callers
		// must check hasParameters() before reading this; subclasses with parameters override both
		// methods.
		return null;
	}

	/**
	 * Gets a value indicating whether the current settings allow this command to be run.
	 * @return <b>true</b> if the current settings allow the command to be executed; otherwise <b>false</b>.
	 * 
	 * The default is <b>true</b>.
	 */
	@Override
	public boolean canBePerformed(){
		return true;
	}

	/**
	 * Notifies dependent actions to adjust to having the data parameters changed. 
	 */
	public void onChange(){
		// Forwards the change to the single registered listener, if there is one; Reset and
		// RetractEscrow wire their parameters' change listeners to this method.
		if (changedListener != null){
			changedListener.onDeviceActionChanged(this);
		}
	}

	/**
	 * Register for device action change notifications.
	 * @param changedListener Notified any time this action changes.
	 */
	@Override
	public void setChangedListener(DeviceActionChangedListener changedListener){
		this.changedListener = changedListener;
		// Fires once straight away so the new listener sees the current state without waiting for
		// the first parameter change.
		onChange();
	}

	/*
	 * The Hitachi HCM2.
	 */
	protected IHCM2Device getHcm2(){
		// Returns the same device as device(); subclasses may use either.
		return this.device;
	}

	public void displayResult(ConsoleOutput consoleOutput){
		// The default prints only a blank line, and it prints to the handler passed in, which need
		// not be the constructor's output.
		consoleOutput.println();
	}

	protected void display(String message){
		// A null message gives a bare blank line, while an empty string goes through the format
		// and prints a line of padding spaces.
		if (message == null) {
			output.println();
		}else{
			output.println(String.format(FMT_PRINT, message));
		}
	}

	protected void display(String name, Object value){
		// String.valueOf turns a null value into the text null instead of failing.
		output.println(String.format(FMT_PRINT_PARAMETER_VALUE, name, String.valueOf(value)));
	}

	protected void displayOperationResult(boolean successful, boolean responseReceived){	
		// Example: displayOperationResult(false, false) prints 'Operation: Not successful' and
		// then 'No response returned'; when a response was received the second line is left out.
		displayOnTrueOrFalse("Operation", successful, "Successful", "Not successful");
		displayIfTrue(!responseReceived, "No response returned");
	}
	
	private void displayOnTrueOrFalse(String name, boolean value, String message, String otherwise){
		// A null otherwise text suppresses output for the false case.
		if (value == true){
			display(name, message);
		}else if (otherwise != null){
			display(name, otherwise);
		}
	}

	private void displayIfTrue(boolean value, String message){
		if (value == true){
			display(message);
		}
	}

	protected void displayCommonBlock(Response response){
		// The single response code is wrapped in a one-byte array so it uses byteToHex's two-digit
		// uppercase format, e.g. 0x0A prints as 0A.
		display("Response Code", byteToHex(new byte[]{response.getResponseCode()}));
		display("Response Code Description", response.responseCodeDescription());

		display("");
		display("Common Error Code", byteToHex(new byte[]{response.getCommonBlockRsp().getErrorCode()}));
		display("Common Error Code Detail", byteToHex(response.getCommonBlockRsp().getErrorCodeDetail()));

		display("");
		display("Recovery Code", byteToHex(response.getCommonBlockRsp().getRecoveryCode()));

		display("");
		// Cassettes are queried by number, 1 to 5 in order, and each line prints the boolean
		// result.
		display("Cassette 1 Error", response.getCommonBlockRsp().didCassetteCauseError(1));
		display("Cassette 2 Error", response.getCommonBlockRsp().didCassetteCauseError(2));
		display("Cassette 3 Error", response.getCommonBlockRsp().didCassetteCauseError(3));
		display("Cassette 4 Error", response.getCommonBlockRsp().didCassetteCauseError(4));
		display("Cassette 5 Error", response.getCommonBlockRsp().didCassetteCauseError(5));

		displayPositions(response);
	}

	// Shared formatting codes.
	private void displayPositions(Response response){
		// Lists each positive byte of the error-position and transporting-position arrays as a
		// sensor number with its Sensor description, and prints None for a list with no such byte.
		display("");
		display("Error Position");
		boolean hasErrorPosition = false;
		for (byte b : response.getCommonBlockRsp().getErrorPosition()){
			Byte bite = Byte.valueOf(b);
			// Only positive bytes count as positions, so zero slots are skipped; Java bytes are
			// signed, so any value from 0x80 up reads as negative and is skipped too. Example:
			// bytes {3, 0} print one line, Position No. 3.
			if (bite.byteValue() > 0){
				display("Position No. " + bite, Sensor.fromPositionNumber(bite).getDescription());
				hasErrorPosition = true;
			}
		}
		// The flag is needed because an all-zero or empty array would otherwise print only the
		// heading.
		if (!hasErrorPosition){
			display("    None");
		}

		display("");
		display("Transporting Position");
		boolean hasTransportingPosition = false;
		for (byte b : response.getCommonBlockRsp().getTransportingPosition()){
			Byte bite = Byte.valueOf(b);
			if (bite.byteValue() > 0){
				display("Position No. " + bite, Sensor.fromPositionNumber(bite).getDescription());
				hasTransportingPosition = true;
			}
		}
		if (!hasTransportingPosition){
			display("    None");
		}
		display("");
	}


	/**
	 * Package-private helpers like this one serve the action subclasses in this package; each
	 * prints a heading and then indented fields.
	 */
	void displayBillValidatorId(BillValidatorIdRsp response){
		display("Bill Validator ID");
		display("  Type", response.getType());
		display("  Serial Number", response.getSerialNumber());
	}

	void displayTotalStackedNotes(TotalStackedNotesRsp response){
		display("Total Stacked Notes");
		// Only the upper reject box total is shown.
		display("  Upper Reject Box", response.getUrjb());
	}

	void displayStackedNotes(StackedNotesRsp response){
		display("Stacked Notes");
		display("  Cash Slot", response.getCashSlot());
		display("  Escrow", response.getEscrow());
		display("  URJB", response.getUrjb());
		display("  1A", response.getRoom1A());
		display("  2A", response.getRoom2A());
		display("  3A", response.getRoom3A());
		display("  4A", response.getRoom4A());
		display("  5A", response.getRoom5A());
	}

	void displayFedNotes(FedNotesRsp response){
		display("Fed Notes");
		display("  Cash Slot", response.getCashSlot());
		display("  Escrow", response.getEscrow());
		display("  1A", response.getRoom1A());
		display("  2A", response.getRoom2A());
		display("  3A", response.getRoom3A());
		display("  4A", response.getRoom4A());
		display("  5A", response.getRoom5A());
	}

	/**
	 * Prints only the flags that are set, each with the value true, and prints None when none of
	 * the eight flags is set.
	 */
	private void displayMisfedNotes(MisfedNotesRsp response){
		display("Misfed Notes");
		boolean hasMisfeed = false;
		if (response.isMisfeed()){
			display("Misfeed", response.isMisfeed());
			hasMisfeed = true;
		}
		if (response.isRoomEmpty()){
			display("Room Empty", response.isRoomEmpty());
			hasMisfeed = true;
		}
		if (response.isCountinuousRejects()){
			display("30 Continuous Rejects", response.isCountinuousRejects());
			hasMisfeed = true;
		}
		if (response.has100TotalRejects()){
			display("100 Total Rejects", response.has100TotalRejects());
			hasMisfeed = true;
		}
		if (response.isRoom2AMisfeed()){
			display("2A Misfeed", response.isRoom2AMisfeed());
			hasMisfeed = true;
		}
		if (response.isRoom3AMisfeed()){
			display("3A Misfeed", response.isRoom3AMisfeed());
			hasMisfeed = true;
		}
		if (response.isRoom4AMisfeed()){
			display("4A Misfeed", response.isRoom4AMisfeed());
			hasMisfeed = true;
		}
		if (response.isRoom5AMisfeed()){
			display("5A Misfeed", response.isRoom5AMisfeed());
			hasMisfeed = true;
		}
		if (!hasMisfeed){
			display("None");
		}
	}

	void displayStackedByDenomAndDest(StackedNotesByDenomAndDestinationRsp response){
		display("Stacked Notes by Denomination and Destination");
		displayNotesByDenomAndDestination(response);
	}

	void displayUnfitByDenomAndDest(UnfitNotesByDenomAndDestinationRsp response){
		display("Unfit Notes by Denomination and Destination");
		displayNotesByDenomAndDestination(response);
	}

	void displayRejectedByDenomAndDest(RejectedNotesByDenomAndDestinationRsp response){
		display("Rejected Notes by Denomination and Destination");
		displayNotesByDenomAndDestination(response);
	}

	private void displayRejectedByDenomAndSource(RejectedNotesByDenomAndSourceRsp response){
		display("Rejected Notes by Denomination and Source");
		displayNotesByDenomAndSource(response);
	}


	/**
	 * Walks entries 1 through 10 and skips any entry whose denomination code is zero, so empty
	 * slots print nothing; each entry that is shown is followed by a blank separator line.
	 */
	private void displayNotesByDenomAndDestination(NotesByDenominationRsp response){
		for (int x = 1; x < 11; x++) {
			if (response.getDenominationCode(x) != 0x00) {
				// Masking keeps the low eight bits, so a code held as a negative byte prints
				// unsigned, e.g. -1 prints as 255.
				display("  Denom Code", response.getDenominationCode(x) &0xFF);
				display("  Destination", response.getRoom(x));
				display("  Count", response.getNumberOfNotes(x));
				display("");
			}
		}
	}

	/**
	 * Follows the same walk as the destination version, except that the room is labelled as the
	 * source.
	 */
	private void displayNotesByDenomAndSource(NotesByDenominationRsp response){
		for (int x = 1; x < 11; x++) {
			if (response.getDenominationCode(x) != 0x00) {
				display("  Denom Code", response.getDenominationCode(x) &0xFF);
				display("  Source", response.getRoom(x));
				display("  Count", response.getNumberOfNotes(x));
				display("");
			}
		}
	}

	/**
	 * Prints a full dispense report, separated by blank lines: the common block, dispense counts
	 * for rooms 2A to 5A, stacked and fed totals, denomination breakdowns, and misfeed flags.
	 */
	void displayDispense(DispenseRsp response){
		display("");
		displayCommonBlock(response);

		display("");
		display("Room 2A Dispense Count", response.getRoom2ADispenseCount());
		display("Room 3A Dispense Count", response.getRoom3ADispenseCount());
		display("Room 4A Dispense Count", response.getRoom4ADispenseCount());
		display("Room 5A Dispense Count", response.getRoom5ADispenseCount());

		display("");
		displayTotalStackedFed(response);

		display("");
		displayStackedByDenomAndDest(response.getStackedNotesByDenomAndDestinationRsp());

		display("");
		displayRejectedByDenomAndSource(response.getRejectedNotesByDenomAndSourceRsp());

		display("");
		displayRejectedByDenomAndDest(response.getRejectedNotesByDenomAndDestinationRsp());

		display("");
		displayMisfedNotes(response.getMisfedNotesRsp());
	}

	/**
	 * Prints the three counter blocks that a StackedAndFedNotesRsp exposes, so any response of
	 * that type, such as ResetRsp or RetractEscrowRsp, can reuse it.
	 */
	void displayTotalStackedFed(StackedAndFedNotesRsp response){
		displayTotalStackedNotes(response.getTotalStackedNotesRsp());
		display("");
		displayStackedNotes(response.getStackedNotesRsp());
		display("");
		displayFedNotes(response.getFedNotesRsp());
	}

	void displayDenomCodeRsp(DenominationCodeRsp response){
		display("Denomination Code Settings");
		// Entries print in the map's key iteration order, and printing stops at the first zero
		// code, so any codes after a zero are never shown.
		for (Integer noteId : response.getDenominationCodes().keySet()){
			if (response.getDenominationCodes().get(noteId) == 0){
				break;
			}
			display("  Note Id " + noteId, response.getDenominationCodes().get(noteId));
		}
	}

	void displayRepudiatedDenomCodesRsp(RepudiatedDenomCodesRsp response){
		display("Repudiated Denomination Codes");
		// Stops at the first zero code and treats it as the end of the list.
		for (int denomCode : response.getRepudiatedDenomCodes()){
			if (denomCode  == 0){
				break;
			}
			display("  Denom Code " + denomCode);
		}
	}

	void displayUnfitAndVerificationLevelRsp(UnfitAndVerificationLevelRsp response){
		display("  Verification Level", response.getVerificationLevel());
		display("  Misshapen", response.getMisshapenUnfitLevel());
		display("  Missing Corner", response.getMissingCornerUnfitLevel());
		display("  Soiled", response.getSoiledUnfitLevel());
		display("  Taped", response.getTapedUnfitLevel());
	}

	/**
	 * Used when a command throws APICommandException; it prints a break, the command name, and the
	 * exception message.
	 */
	void displayAPICommandException(String commandName, String msg){
		displayBreak();
		display(commandName + " Command Called");
		display("");
		display(msg);
	}

	public void displayBreak(){
		display("-----------------------------------------------------------");
	}

	/**
	 * Converts each byte to two uppercase hex digits with no separator, e.g. {0x0A, (byte)0xFF}
	 * gives 0AFF; an empty array gives an empty string.
	 */
	public String byteToHex(byte[] byteArray){
		StringBuilder result = new StringBuilder();
		for (byte bb : byteArray) {
			result.append(String.format("%02X", bb));
		}
		return result.toString();
	}
}
