package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18BEscrowModule;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.cm18b.parameters.TransferByDenomination;
import com.valvoria.envoy.cm18b.responses.TransferredByDenomination;
import com.valvoria.envoyhome.cm18b.parameters.EscrowModuleTargetParameter;
import com.valvoria.envoyhome.cm18b.parameters.NoteCountByDenominationParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Attempts transfer of currency based on its denomination and target escrow module.
 */
public class TransferNotesByDenomination extends Cm18BCassettesAction {

	public static final String NAME = "Transfer Notes by Denomination";

    private static final String TOOLTIP = "A session must be opened first.";

	/**
	 * A choice for which escrow module to target for the transfer.
	 */
	private EscrowModuleTargetParameter escrowModuleTarget;

	/**
	 * Lists of notes by denomination to request.
	 */
	private Map<Denomination, NoteCountByDenominationParameter> denominationNoteCounts;

	/**
	 * The result from performing this action.
	 */
	private TransferredByDenomination result;


	/**
	 * @param cm18B Device being managed.
	 */
	public TransferNotesByDenomination(CM18B cm18B) {
		super(cm18B, NAME);
		this.escrowModuleTarget = new EscrowModuleTargetParameter();
		this.denominationNoteCounts = new LinkedHashMap<>(0);
	}

	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		List<DeviceActionParameter<?>> deviceActionParameters = new ArrayList<>(0);
		deviceActionParameters.add(this.escrowModuleTarget);
		// The escrow choice always comes first, followed by the denominations in first-seen
		// cassette order, since the map is linked.
		deviceActionParameters.addAll(this.denominationNoteCounts.values());
		return deviceActionParameters;
	}

	/**
	 * Adds a single denomination of a single denomination cassette representing currency this direction can transport.
	 * @param cassette Cassette to add as an available currency type.
	 */
	private void addCassetteDenomination(CM18Cassette cassette) {
		Denomination denomination = null;
		// Only a present cassette holding one denomination of one nation maps cleanly to one
		// denomination. Mixed or missing cassettes add no entry.
		if (!cassette.isMultiDenom() && !cassette.isMultiNation() && !cassette.isMissing()) {
			denomination = cassette.getMoneyGram().getDenoms().get(0);
		}
		// Cassettes that share a denomination yield one entry, so the existing count stays in
		// place rather than being replaced.
		if ((denomination != null) && (!this.denominationNoteCounts.containsKey(denomination))) {
			this.denominationNoteCounts.put(denomination, new NoteCountByDenominationParameter(denomination));
		}
	}

	@Override
	public void onCassettesUpdated(List<CM18Cassette> cassettes) {
		// The map is rebuilt from scratch, so any counts entered earlier are lost whenever the
		// cassettes are updated.
		denominationNoteCounts.clear();
		cassettes.forEach(this::addCassetteDenomination);
	}

	/**
	 * Refreshes the available escrow modules we are targeting.
	 * @param escrowModules Escrow modules to refresh with.
	 */
	public void refreshEscrowModules(List<CM18BEscrowModule> escrowModules) {
		escrowModuleTarget.refreshEscrowModules(escrowModules);
	}

	/**
	 * @return Currently selected escrow module target.
	 */
	public char getEscrowModuleTarget() {
		// Option labels are built from each module's single character, so the first char is the
		// module id. This needs a selected option to exist.
		return escrowModuleTarget.getSelectedOption().charAt(0);
	}

	/**
	 * @return Denomination counts for transferring.
	 */
	public Map<Denomination, Integer> getRequestedDenominationCounts() {
		Map<Denomination, Integer> denominationCounts = new LinkedHashMap<>(0);
		// Denominations with a count of zero or less are left out of the request. A null count
		// would fail on unboxing here.
		denominationNoteCounts.entrySet().stream().filter(entry -> (0 < entry.getValue().getValue()))
				.forEach(entry -> {
					Integer integer = denominationCounts.put(entry.getKey(), entry.getValue().getValue());
				});
		return denominationCounts;
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		// The target is read before the counts are collected, and both are fixed into one request.
		char escrowModule = getEscrowModuleTarget();
		Map<Denomination, Integer> requested = getRequestedDenominationCounts();
		TransferByDenomination parameters = new TransferByDenomination(requested, escrowModule);
		result = getCm18B().transferNotes(parameters);
	}

	/**
	 * @return Result of performing this action.
	 */
	public TransferredByDenomination getResult() {
		return result;
	}

    @Override
    public String getToolTip() {
        return TOOLTIP;
    }
}
