/*
 * Reads the cassette configuration from an HCM2 device and prints it to the console. perform
 * fetches the response and either reports a failed operation for null or hands it to the display
 * method. That method lists the shared status block, then the type of each of five cassettes, then
 * five per-room properties across the seven rooms 1-A, 1-B, 1-C and 2-A to 5-A.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.CassetteInfoRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

public class GetCassetteInfo extends Hcm2Action {

	public static final String NAME = "Get Cassette Info";

	public GetCassetteInfo(IHCM2Device device, ConsoleOutput console) {
		super(device, console);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		// The response is fetched with no arguments; a null result is shown through
		// displayOperationResult with both flags false.
		CassetteInfoRsp result = this.device().getCassetteInfo();
		if (result == null) {
			this.displayOperationResult(false, false);
		} else {
			this.displayCassetteInfoResults(result);
		}
	}
	
	@Override
	public String getToolTip() {
		return "";
	}

	/**
	 * Groups are separated by blank display lines, and within each room group the rows keep the
	 * same order (1-A, 1-B, 1-C, 2-A, 3-A, 4-A, 5-A), so a row can be matched across groups by its
	 * position.
	 */
	private void displayCassetteInfoResults(CassetteInfoRsp response) {
		if (response == null) {
			display("No cassette information was reported.");
		} else {
			this.displayBreak();
			display("Get Cassette Info Command Called");
			display("");
			this.displayCommonBlock(response);
			display("");
			// This group has five cassette rows, while each group below has seven room rows,
			// because room 1 is listed as 1-A, 1-B and 1-C.
			display("Cassette 1 Type", response.getCassette1Type());
			display("Cassette 2 Type", response.getCassette2Type());
			display("Cassette 3 Type", response.getCassette3Type());
			display("Cassette 4 Type", response.getCassette4Type());
			display("Cassette 5 Type", response.getCassette5Type());
			display("");
			// Operation, currency code, denomination value, note version and issuing bank each get
			// one row per room, read through a separate getter for every room and property.
			display("Room 1-A Operation", response.get1ARoomOperation());
			display("Room 1-B Operation", response.get1BRoomOperation());
			display("Room 1-C Operation", response.get1CRoomOperation());
			display("Room 2-A Operation", response.get2ARoomOperation());
			display("Room 3-A Operation", response.get3ARoomOperation());
			display("Room 4-A Operation", response.get4ARoomOperation());
			display("Room 5-A Operation", response.get5ARoomOperation());
			display("");
			display("Room 1-A Currency Code", response.get1ACurrencyCode());
			display("Room 1-B Currency Code", response.get1BCurrencyCode());
			display("Room 1-C Currency Code", response.get1CCurrencyCode());
			display("Room 2-A Currency Code", response.get2ACurrencyCode());
			display("Room 3-A Currency Code", response.get3ACurrencyCode());
			display("Room 4-A Currency Code", response.get4ACurrencyCode());
			display("Room 5-A Currency Code", response.get5ACurrencyCode());
			display("");
			display("Room 1-A Denomination Value", response.get1ADenominationValue());
			display("Room 1-B Denomination Value", response.get1BDenominationValue());
			display("Room 1-C Denomination Value", response.get1CDenominationValue());
			display("Room 2-A Denomination Value", response.get2ADenominationValue());
			display("Room 3-A Denomination Value", response.get3ADenominationValue());
			display("Room 4-A Denomination Value", response.get4ADenominationValue());
			display("Room 5-A Denomination Value", response.get5ADenominationValue());
			display("");
			display("Room 1-A Note Version", response.get1ANoteVersion());
			display("Room 1-B Note Version", response.get1BNoteVersion());
			display("Room 1-C Note Version", response.get1CNoteVersion());
			display("Room 2-A Note Version", response.get2ANoteVersion());
			display("Room 3-A Note Version", response.get3ANoteVersion());
			display("Room 4-A Note Version", response.get4ANoteVersion());
			display("Room 5-A Note Version", response.get5ANoteVersion());
			display("");
			display("Room 1-A Issuing Bank", response.get1AIssuingBank());
			display("Room 1-B Issuing Bank", response.get1BIssuingBank());
			display("Room 1-C Issuing Bank", response.get1CIssuingBank());
			display("Room 2-A Issuing Bank", response.get2AIssuingBank());
			display("Room 3-A Issuing Bank", response.get3AIssuingBank());
			display("Room 4-A Issuing Bank", response.get4AIssuingBank());
			display("Room 5-A Issuing Bank", response.get5AIssuingBank());
		}
	}

}
