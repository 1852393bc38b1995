/*
 * Turns one cassette on or off while a session is open. The cassette letter choices come from
 * lists delivered through onCassettesUpdated, and the on/off choice comes from a yes/no parameter.
 * Both must be non-empty before the action can run, and both notify onChange when edited so
 * readiness is checked again. The device's enable reply is stored for getResult.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18EnableCassetteRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.cm18.parameters.CassetteLetterParameter;
import com.valvoria.envoyhome.cm18.parameters.YesNoParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class EnableCassette extends Cm18CassettesAction {

	public static final String NAME = "Enable Cassette";

	private static final String TOOLTIP = "Get Cash Data must be executed first.";

	private CassetteLetterParameter cassetteLetterParameter = new CassetteLetterParameter();

	private YesNoParameter yesNoParameter;

	private CM18EnableCassetteRsp result;

	public EnableCassette(ICM18Device cm18) {
		super(cm18, NAME);
		this.cassetteLetterParameter.setChangedListener(this::onChange);
		this.yesNoParameter = new YesNoParameter("Enabled");
		this.yesNoParameter.setChangedListener(this::onChange);
	}

	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public boolean canSetParameters() {
		// Only the cassette letter options decide whether parameters are settable.
		return 0 < this.cassetteLetterParameter.getOptionsListCount();
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		parameters.add(this.cassetteLetterParameter);
		parameters.add(this.yesNoParameter);
		return parameters;
	}

	@Override
	public void onCassettesUpdated(List<CM18Cassette> cassettes) {
		this.cassetteLetterParameter.refreshCassettes(cassettes);
	}

	@Override
	public boolean canBePerformed() {
		String cassetteLetter = this.cassetteLetterParameter.getSelectedOption();
		String yesNoOption = this.yesNoParameter.getSelectedOption();
		return super.canBePerformed() &&
				cassetteLetter.length() != 0 &&
				0 < yesNoOption.length();
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		// Unlike the char-based cassette calls elsewhere here, the full selected string is passed
		// as the cassette identifier.
		String cassetteLetter = this.cassetteLetterParameter.getSelectedOption();
		// Any selection other than the exact string "Yes" disables the cassette; for example,
		// "yes" and "No" both give false.
		boolean enabled = this.yesNoParameter.getSelectedOption().equals("Yes");
		this.result = getCm18().enableCassette(cassetteLetter, enabled);
	}

	public CM18EnableCassetteRsp getResult() {
		return this.result;
	}

	@Override
	public String getToolTip() {
		return TOOLTIP;
	}
}
