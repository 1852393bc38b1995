/*
 * Reads banknote information from an HCM2 device and prints it: the shared status block, the bill
 * validator ID, then details for each note ID.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.BanknoteInfoRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;

import java.rmi.RemoteException;

public class GetBanknoteInfo extends Hcm2Action {

	public static final String NAME = "Get Banknote Info";
	private static final String NOTE_ID = "Note ID ";

	public GetBanknoteInfo(IHCM2Device device, ConsoleOutput console) {
		super(device, console);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		// A null response leads to displayOperationResult(false, false) instead of the listing.
		BanknoteInfoRsp result = this.device().getBanknoteInfo();
		if (result == null) {
			this.displayOperationResult(false, false);
		} else {
			this.displayBanknoteInfoResults(result);
		}
	}

	@Override
	public String getToolTip() {
		return "";
	}

	private void displayBanknoteInfoResults(BanknoteInfoRsp response) {
		if (response == null) {
			display("No banknote information was reported.");
		} else {
			this.displayBreak();
			display("Get Banknote Info Command Called");
			display("");
			this.displayCommonBlock(response);
			display("");
			this.displayBillValidatorId(response.getBillValidatorIdRsp());
			display("");
			// Walks note IDs 1 through 20. For each it prints a heading such as "Note ID 3", then
			// six indented rows read with that same index, then a blank line.
			for (int i = 1; i < 21; i++) {
				display(NOTE_ID + i);
				display("  Currency Code", response.getCurrencyCode(i));
				display("  Value", response.getValue(i));
				display("  Version", response.getVersion(i));
				display("  Issuing Bank", response.getIssuingBank(i));
				display("  Width", response.getLongEdge(i));
				display("  Length", response.getShortEdge(i));
				display("");
			}
		}
	}

}
