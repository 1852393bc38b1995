/*
 * Requests a transfer of notes from cassettes chosen by position on the CM18B. Each cassette
 * update rebuilds the list with one CassetteSourceByPositionParameter per cassette, dropping
 * earlier entries and their counts. getParameters returns a copy of that list so the counts can be
 * edited. perform folds every source, including those left at 0, into one CM18CassetteXfer
 * request, sends it, and stores the reply for getResult.
 */
package com.valvoria.envoyhome.cm18b.actions;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18CassetteXfer;
import com.valvoria.envoyhome.cm18b.parameters.CassetteSourceByPositionParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Attempts a transfer of currency based on cassette position.
 */
public class TransferNotesByPosition extends Cm18BCassettesAction {

	public static final String NAME = "Transfer Notes by Position";

    private static final String TOOLTIP = "A session must be opened first.";

	/**
	 * Display counts for cassettes present.
	 */
	private List<CassetteSourceByPositionParameter> cassetteSources;

	/**
	 * Result from performing this action.
	 */
	private CM18CassetteXfer result;


	/**
	 * @param cm18B Device being managed.
	 */
	public TransferNotesByPosition(CM18B cm18B) {
		super(cm18B, NAME);
		this.cassetteSources = new ArrayList<>(0);
	}


	@Override
	public boolean hasParameters() {
		return true;
	}

	@Override
	public List<DeviceActionParameter<?>> getParameters() {
		// The copy stops callers from adding or removing entries in cassetteSources, but the
		// parameter objects themselves are shared, so value edits still reach perform.
		return new ArrayList<>(cassetteSources);
	}


	@Override
	public void onCassettesUpdated(List<CM18Cassette> cassettes) {
		// Clearing first means counts entered before an update are lost. Each new parameter starts
		// at 0 because its constructor calls reset.
		cassetteSources.clear();
		cassetteSources.addAll(cassettes.stream().map(CassetteSourceByPositionParameter::new)
				.collect(Collectors.toList()));
	}

	@Override
	public void perform() throws RemoteException, APICommandException {
		CM18CassetteXfer request = new CM18CassetteXfer(0, "");
		// Each source contributes its rebuilt cassette and its requested count. If no cassettes
		// have been reported yet, the request is sent with nothing added.
		cassetteSources.forEach(source -> request.add(source.getCassette(), source.getValue(), 0));
		result = getCm18B().transferNotesByDenom(request);
	}

	/**
	 * @return Result from performing this action.
	 */
	public CM18CassetteXfer getResult() {
		return result;
	}

    @Override
    public String getToolTip() {
        return TOOLTIP;
    }
}
