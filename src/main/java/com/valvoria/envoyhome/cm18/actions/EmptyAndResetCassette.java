/*
 * Empties and resets a single cassette picked by letter. The letter list is refreshed from
 * cassette lists delivered to onCassettesUpdated, so parameters can be set only after one arrives.
 * The action is performable only with an open session and a non-empty selection. Changing the
 * selection calls onChange so the enabled state is checked again.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18EmptyAndResetCassetteResponse;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.cm18.parameters.CassetteLetterParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class EmptyAndResetCassette extends Cm18CassettesAction {

	public static final String NAME = "Empty and Reset Cassette";

	private static final String TOOLTIP = "Get Cash Data must be executed first.";

	private CassetteLetterParameter cassetteLetterParameter = new CassetteLetterParameter();

	private CM18EmptyAndResetCassetteResponse result;

	public EmptyAndResetCassette(ICM18Device cm18) {
		super(cm18, NAME);
		this.cassetteLetterParameter.setChangedListener(this::onChange);
	}

	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public boolean canSetParameters() {
		// With zero letter options, for example before any cassette list has arrived, parameter
		// entry is disabled.
		return 0 < this.cassetteLetterParameter.getOptionsListCount();
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		parameters.add(this.cassetteLetterParameter);
		return parameters;
	}

	@Override
	public void onCassettesUpdated(List<CM18Cassette> cassettes) {
		this.cassetteLetterParameter.refreshCassettes(cassettes);
	}

	@Override
	public boolean canBePerformed() {
		String cassetteLetter = this.cassetteLetterParameter.getSelectedOption();
		// An empty selection string means no cassette is chosen.
		return super.canBePerformed() &&
				cassetteLetter.length() != 0;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		// The device call takes a char, so only the first character of the selected option is
		// sent.
		char cassetteId = this.cassetteLetterParameter.getSelectedOption().charAt(0);
		this.result = getCm18().emptyAndResetCassette(cassetteId);
	}

	public CM18EmptyAndResetCassetteResponse getResult() {
		return this.result;
	}

	@Override
	public String getToolTip() {
		return TOOLTIP;
	}
}
