/*
 * Requests a withdrawal of counted notes from the device's cassettes. Each refresh of the cassette
 * list builds one count parameter per cassette that holds a single denomination of a single nation
 * and is not missing. perform adds every parameter's denomination and count into one MoneyGram and
 * sends it in a withdraw call. Until cassettes arrive there are no parameters, so the action can
 * neither be set up nor performed.
 */
package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18WithdrawalRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoyhome.cm18.parameters.CassetteSourceByConfigurationParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Withdraw extends Cm18CassettesAction {

    public static final String NAME = "Withdraw";
    private static final String TOOLTIP = "Get Cash Data must be executed first.";

    private List<CassetteSourceByConfigurationParameter> cassetteSources;

    private MoneyGram requestedWithdrawCounts;
    private CM18WithdrawalRsp result;

    public Withdraw(ICM18Device cm18) {
        super(cm18, NAME);
        this.cassetteSources = new ArrayList<>(0);
    }

    @Override
    public boolean canSetParameters() {
        return 0 < cassetteSources.size();
    }

    @Override
    public boolean hasParameters() {
        return true;
    }

    @Override
    public String getToolTip() {
        return TOOLTIP;
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {
        // Returns a copy so callers cannot add or remove sources, though the parameter objects
        // inside are shared.
        return new ArrayList<>(cassetteSources);
    }

    @Override
    public void onCassettesUpdated(List<CM18Cassette> cassettes) {
        // Clearing drops every count typed in before the refresh; the new parameters all start at
        // zero.
        cassetteSources.clear();
        cassetteSources.addAll(cassettes.stream()
                .filter(cassette -> !cassette.isMultiDenom() && !cassette.isMultiNation() && !cassette.isMissing())
                .map(CassetteSourceByConfigurationParameter::new)
                .collect(Collectors.toList()));
    }

    @Override
    public boolean canBePerformed() {
        return super.canBePerformed() && 0 < cassetteSources.size();
    }

    @Override
    public void perform() throws RemoteException, APICommandException {
        requestedWithdrawCounts = new MoneyGram();
        // Counts of zero are added too. Each source was built from a cassette that passed the
        // filter above, so its constructor took that cassette's first denomination.
        cassetteSources.forEach(source ->
                requestedWithdrawCounts.add(source.getDenomination(), source.getValue()));

        result = getCm18().withdraw(requestedWithdrawCounts);
    }

    public CM18WithdrawalRsp getResult() {
        return result;
    }

    public MoneyGram getRequestedWithdrawCounts() {
        return requestedWithdrawCounts;
    }
}
