package com.valvoria.envoyhome.cm18.actions;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.cm18.responses.GetConfigRsp;
import com.valvoria.envoyhome.cm18.parameters.BankNumberParameter;
import com.valvoria.envoyhome.models.DeviceActionParameter;

import java.rmi.RemoteException;
import java.util.LinkedList;
import java.util.List;

/**
 * The "get config" command.
 */
public class GetConfig extends Cm18CassettesAction {

    /** The name of this action (used in UI). */
    public static final String NAME = "Get Config";

    /** Instruction to the user about what must be done before this action. */
    private static final String TOOLTIP = "Get Cash Data must be executed first.";

    /**
     * Its change listener routes to onChange, so the UI can re-check canBePerformed when the bank
     * changes.
     */
    private BankNumberParameter parameter;
    /**
     * Holds null until perform succeeds.
     */
    private GetConfigRsp result;
    
    // Cannot execute this method until the "get cash data" action
    // is executed first, thus populating the list of CM18Cassette
    // found on the device. 
    private int cassetteSize;

    /***
     * Constructs a GetConfig.
     *
     * @param cm18 The connected CM18.
     */
    public GetConfig(ICM18Device cm18) {

        super(cm18, NAME);

        parameter = new BankNumberParameter();
        parameter.setChangedListener(this::onChange);
        
        cassetteSize = 0;
    }


    @Override
    public boolean hasParameters() {

        return true;
    }

    @Override
    public boolean canSetParameters() {

        // Parameters can only be set once the bank list has options.
        return 0 < parameter.getOptionsListCount();
    }

    @Override
    public List<DeviceActionParameter<?>> getParameters() {

        List<DeviceActionParameter<?>> parameters = new LinkedList<>();
        parameters.add(parameter);

        return parameters;
    }

    @Override
    public boolean canBePerformed() {

        // This assumes getSelectedOption never returns null; a null would throw here before the
        // other checks run.
        String bankNumber = parameter.getSelectedOption();

        // Get Cash Data must be executed first.
        return super.canBePerformed() && !bankNumber.isEmpty() 
                && cassetteSize > 0;
    }

    @Override
    public void perform() throws RemoteException, APICommandException {

        String bankNumber = parameter.getSelectedOption();
        // The list shown to the user is 1-based, but the device expects a 0-based bank index, so
        // "1" becomes 0. This assumes the selected option is a decimal number.
        result = getCm18().getConfig(Integer.parseInt(bankNumber) - 1);
    }

    @Override
    public String getToolTip() {
        return TOOLTIP;
    }

    /**
     * Gets the result of this action.
     *
     * @return The result of this action.
     */
    public GetConfigRsp getResult() {

        return result;
    }
    
    @Override
    public void onCassettesUpdated(List<CM18Cassette> cassettes) {
        // Only the count is kept. Any list with at least one cassette enables the action, and an
        // empty list disables it again.
        cassetteSize = cassettes.size();
    }
}
