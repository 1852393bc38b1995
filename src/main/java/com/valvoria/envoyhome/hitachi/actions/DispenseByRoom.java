/*
 * Builds and sends a dispense-by-room request to an HCM2 device and prints the outcome.
 * onGetInfoUpdated stores the unit info that getParameters reads to decide which room count
 * parameters to offer. It must therefore run with a non-null response before getParameters or
 * perform is called. perform reuses getParameters to pick which rooms send their entered count,
 * wraps the counts and the test-note flag in a request, sends it and hands the response to the
 * display helpers.
 */
package com.valvoria.envoyhome.hitachi.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.hitachi.BanknoteInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.DispenseByRoomPrm;
import com.valvoria.envoy.api.iface.hitachi.DispenseRsp;
import com.valvoria.envoy.api.iface.hitachi.GetInfoRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.hitachi.parameters.BooleanParameter;
import com.valvoria.envoyhome.hitachi.parameters.IntParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

public class DispenseByRoom extends GetInfoAction {

	public static final String NAME = "Dispense by Room";
	private static final String TOOLTIP = "Set unit info and get unit info must be executed before dispense by room.";
	private static final String ROOM = "Room ";
	private static final String UNLOADED = "Unloaded";
	private static final String DEPOSIT = "Deposit";

	/**
	 * One count parameter per room, 2A to 5A; each starts at 0 and calls onChange when edited.
	 */
	private IntParameter room2;
	private IntParameter room3;
	private IntParameter room4;
	private IntParameter room5;
	private BooleanParameter useTestNotes = new BooleanParameter("Test Notes", false, "Dispense Test Notes?");
	private DispenseByRoomPrm prm;
	private GetInfoRsp getInfoRsp;
	private BanknoteInfoRsp banknoteInfoRsp;

	public DispenseByRoom(IHCM2Device device, ConsoleOutput console) {
		super(device, console);
		useTestNotes.setChangedListener(this::onChange);

		room2 = new IntParameter("Room 2A", "",  0);
		room2.setChangedListener(this::onChange);
		room3 = new IntParameter("Room 3A", "",  0);
		room3.setChangedListener(this::onChange);
		room4 = new IntParameter("Room 4A", "",  0);
		room4.setChangedListener(this::onChange);
		room5 = new IntParameter("Room 5A", "",  0);
		room5.setChangedListener(this::onChange);
	}

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public boolean canSetParameters() {
		return true;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		parameters.add(useTestNotes);
		// A room is offered only when its reported operation is neither "Unloaded" nor "Deposit".
		// The operation value is read once and compared with both strings, so a room reporting
		// "Deposit" is left out and can't be given a count.
		if (Stream.of(UNLOADED, DEPOSIT)
				.noneMatch(getInfoRsp.getCassetteTypeRsp().getOperationRoom2A()::equals)) {
			parameters.add(room2);
		}
		if (Stream.of(UNLOADED, DEPOSIT)
				.noneMatch(getInfoRsp.getCassetteTypeRsp().getOperationRoom3A()::equals)) {
			parameters.add(room3);
		}
		if (Stream.of(UNLOADED, DEPOSIT)
				.noneMatch(getInfoRsp.getCassetteTypeRsp().getOperationRoom4A()::equals)) {
			parameters.add(room4);
		}
		if (Stream.of(UNLOADED, DEPOSIT)
				.noneMatch(getInfoRsp.getCassetteTypeRsp().getOperationRoom5A()::equals)) {
			parameters.add(room5);
		}
		return parameters;
	}

	@Override
	public boolean canBePerformed() {
		// Needs stored unit info and a non-negative total over the four counts; for example, 3, 0,
		// 2 and 0 total 5 and pass.
		return super.canBePerformed() && (getInfoRsp != null)
				&& room2.getValue() + room3.getValue() + room4.getValue() + room5.getValue() >= 0;
	}

	public void setPrm(DispenseByRoomPrm prm) {
		this.prm = prm;
	}

	public DispenseByRoomPrm getParameter() {
		return prm;
	}

	@Override
	public void onGetInfoUpdated(GetInfoRsp getInfoRsp, BanknoteInfoRsp banknoteInfoRsp) {
		// Both responses are replaced together, but getParameters and canBePerformed read only
		// getInfoRsp.
		this.getInfoRsp = getInfoRsp;
		this.banknoteInfoRsp = banknoteInfoRsp;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		// All four rooms are sent; a room hidden by getParameters is sent with a count of 0.
		List<DeviceActionParameter<?>> shownRooms = getParameters();
		Map<String, Integer> list = new HashMap<>();
		// Stripping "Room " from the parameter name gives the map key; for example, "Room 2A"
		// becomes "2A".
		list.put(room2.getName().replaceAll(ROOM, ""), shownRooms.contains(room2) ? room2.getValue() : 0);
		list.put(room3.getName().replaceAll(ROOM, ""), shownRooms.contains(room3) ? room3.getValue() : 0);
		list.put(room4.getName().replaceAll(ROOM, ""), shownRooms.contains(room4) ? room4.getValue() : 0);
		list.put(room5.getName().replaceAll(ROOM, ""), shownRooms.contains(room5) ? room5.getValue() : 0);
		try {
			// The request is kept in prm, so getParameter returns the last one sent until setPrm
			// replaces it.
			prm = new DispenseByRoomPrm(list, useTestNotes.getValue());
			DispenseRsp response = device().dispenseByRoom(prm);
			// A null response is reported as a failed result rather than shown as a dispense.
			if (response == null) {
				this.displayOperationResult(false, false);
			} else {
				this.displayDispenseByRoom(response);
			}
		} catch (APICommandException e) {
			// Only APICommandException is caught and shown here; a RemoteException from the device
			// call reaches the caller.
			displayAPICommandException("Dispense by Room", e.getMessage());
		}
	}

	@Override
	public String getToolTip() {
		return "";
	}

	private void displayDispenseByRoom(DispenseRsp response) {
		if (response == null) {
			display("No dispense by room was reported.");
		} else {
			this.displayBreak();
			display("Dispense by Room Command Called");

			// Shows the counts held in the parameters, which for a room left out by getParameters
			// may differ from the 0 that perform sent.
			display("Room 2A Request Count",(this.room2 !=null) ? this.room2.getValue():  0);
			display("Room 3A Request Count",(this.room3!=null) ? this.room3.getValue():  0);
			display("Room 4A Request Count",(this.room4!=null) ? this.room4.getValue():  0);
			display("Room 5A Request Count",(this.room5!=null) ? this.room5.getValue():  0);

			displayDispense(response);
		}
	}

}
