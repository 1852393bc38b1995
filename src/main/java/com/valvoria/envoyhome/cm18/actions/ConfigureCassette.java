/*
 * Assigns a configuration to one cassette chosen by letter. The letter choices come from cassette
 * lists pushed through onCassettesUpdated, so the action stays unusable until such a list has
 * arrived and a session is open. The configuration text picks the request type: a single token is
 * read as a denomination, and two space-separated tokens are read as a currency and a nation type.
 * Edits to either parameter call onChange so the enabled state is checked again.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.CM18CassetteNationType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18CassetteConfiguration;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.api.iface.SingleCurrencyCassetteConfiguration;
import com.valvoria.envoy.api.iface.SingleDenominationCassetteConfiguration;
import com.valvoria.envoyhome.cm18.parameters.CassetteConfigurationParameter;
import com.valvoria.envoyhome.cm18.parameters.CassetteLetterParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

public class ConfigureCassette extends Cm18CassettesAction {

	public static final String NAME = "Configure Cassette";

	/**
	 * Splits the configuration option into its currency and nation-type tokens.
	 */
	private static final String NATION_TYPE_DELIMITER = " ";

	private static final String TOOLTIP = "Get Cash Data must be executed first.";

	private CassetteLetterParameter cassetteLetterParameter = new CassetteLetterParameter();

	private CassetteConfigurationParameter cassetteConfigurationParameter;

	/**
	 * Becomes true once configureCassette returns without throwing and is not cleared by later
	 * calls.
	 */
	private boolean result;

	public ConfigureCassette(ICM18Device cm18) {
		super(cm18, NAME);
		// The listeners are wired in the constructor so parameter changes re-run the action's
		// readiness check.
		this.cassetteLetterParameter.setChangedListener(this::onChange);
		this.cassetteConfigurationParameter = new CassetteConfigurationParameter();
		this.cassetteConfigurationParameter.setChangedListener(this::onChange);
	}

	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public boolean canSetParameters() {
		// Parameters are settable only once the letter parameter has at least one option.
		return 0 < this.cassetteLetterParameter.getOptionsListCount();
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> parameters = new LinkedList<>();
		parameters.add(this.cassetteLetterParameter);
		parameters.add(this.cassetteConfigurationParameter);
		return parameters;
	}

	@Override
	public void onCassettesUpdated(List<CM18Cassette> cassettes) {
		this.cassetteLetterParameter.refreshCassettes(cassettes);
	}

	@Override
	public boolean canBePerformed() {
		String cassetteLetter = this.cassetteLetterParameter.getSelectedOption();
		String cassetteConfiguration = this.cassetteConfigurationParameter.getSelectedOption();
		// Both selections must be non-empty in addition to the session being open; an empty string
		// means nothing is chosen.
		return super.canBePerformed() &&
				cassetteLetter.length() != 0 &&
				0 < cassetteConfiguration.length();
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		CM18CassetteConfiguration configuration = null;

		// Only the first character of the selected option is sent as the cassette identifier.
		char cassetteLetter = this.cassetteLetterParameter.getSelectedOption().charAt(0);
		String cassetteConfiguration = this.cassetteConfigurationParameter.getSelectedOption();
		String[] parts = cassetteConfiguration.split(NATION_TYPE_DELIMITER);
		// A one-token option is parsed whole as a denomination; a two-token option gives the
		// currency first and the nation type second.
		if (parts.length == 1) {
			Denomination denomination = Denomination.fromString(cassetteConfiguration);
			configuration = new SingleDenominationCassetteConfiguration(cassetteLetter, denomination);
		}
		else if (parts.length == 2) {
			CurrencyCode currency = CurrencyCode.valueOf(parts[0]);
			CM18CassetteNationType nationType = CM18CassetteNationType.valueOf(parts[1]);
			configuration = new SingleCurrencyCassetteConfiguration(cassetteLetter, nationType, currency);
		}
		getCm18().configureCassette(configuration);
		this.result = true;
	}

	public boolean getResult() {
		return this.result;
	}

	@Override
	public String getToolTip() {
		return TOOLTIP;
	}
}
