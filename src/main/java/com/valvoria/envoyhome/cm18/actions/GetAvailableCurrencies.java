/*
 * Fetches the currencies the device reports and prints them as a centred table with one row per
 * entry. Each row holds the currency key, its enabled value and whether CurrencyCode reports it as
 * supported. No open session is needed.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18GetIdentifierBankConfigRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.Table;

import java.rmi.RemoteException;

public class GetAvailableCurrencies extends Cm18Action {

	public static final String NAME = "Get Available Currencies";

	private CM18GetIdentifierBankConfigRsp result;

	public GetAvailableCurrencies(ICM18Device cm18) {
		super(cm18, NAME);
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		this.result = getCm18().getAvailableCurrencies();
	}

	public CM18GetIdentifierBankConfigRsp getResult() {
		return this.result;
	}

	private String getEnvoySupport(String currencyCode) {
		// Turns the support check into the Yes or No text shown in the last column.
		return CurrencyCode.isSupported(currencyCode) ? "Yes" : "No";
	}

	@Override
	public void displayResult(ConsoleOutput consoleOutput) {
		Table table = new Table("Currency", "Enabled", "Envoy Supported");
		table.setTitle("Available Currencies");
		table.toggleCentered();
		// Rows follow the map's own iteration order. The result must be non-null, so perform has
		// to have succeeded before this is called.
		this.result.getCurrencies().entrySet().stream()
				.forEach(entry -> table.addRow(new String[] { entry.getKey(), entry.getValue(), getEnvoySupport(entry.getKey()) }));
		consoleOutput.println(table);
	}
}
