/*
 * Asks the cash machine for the configuration of one bank and turns the reply into a GetConfigRsp.
 * A caller sets the bank number, calls perform, and reads getResult only after perform returns
 * true. The command carries three values: the operator side from getSessionId, the bank number,
 * and the cassette-number protocol read from the shared Cm18State. The reply's cassette contents
 * become a map from cassette id to banknote id, and its denomination entries become DenomConfig
 * objects. Both go into the result together with the machine reply code and the reply-code name.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.GetConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.data.CassetteContent;
import com.valvoria.envoy.cashdrv.command.cm.data.DenominationConfig;
import com.valvoria.envoy.cashdrv.command.cm.response.GetConfigResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.responses.DenomConfig;
import com.valvoria.envoy.cm18.responses.GetConfigRsp;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class GetConfig extends Cm18OperatorBehavior {

    /**
     * Stays null until a perform call succeeds. A later failing call leaves it unchanged, so it
     * can still hold an earlier reply.
     */
    private GetConfigRsp result;
    private Cm18State state;
    /**
     * Sent as the bank/channel group id of the command, and stays 0 if setBankNumber is never
     * called before perform.
     */
    private int bankNumber;

    public GetConfig(MachineCM machine, char side, Cm18State state) {
        super(machine, side, state);
        // Kept here because perform reads the cassette-number protocol from the state each time it
        // builds a command.
        this.state = state;
    }

    public void setBankNumber(int bankNumber) {
        this.bankNumber = bankNumber;
    }

    @Override
    public boolean perform() throws APICommandException {
        // A null command makes perform return false without sending anything or touching result.
        GetConfigCommand command = getCommand(CommandId.GET_CONFIG);
        boolean successful = command != null;
        if(successful) {
            command.setSide(getSessionId());
            command.setBankChannelGroupId(bankNumber);
            command.setCassetteNumberProto(state.getCassetteNumberProto());
            GetConfigResponse response = execute(command);
            successful = response != null;
            if(successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                // The numeric code comes from the machine, while the description is the name of
                // the mapped ReplyCodeVal constant, so the two can be checked against each other.
                int code = replyCodeInfo.getMachineReplyCode();
                String description = replyCodeVal.name();
                convertToMap(response.getCassetteDenominations());
                result = new GetConfigRsp(code, description, convertToMap(response.getCassetteDenominations()),
                        convertDenomConfig(response.getDenominationsConfig()));
            }
        }
        return successful;
    }

    public GetConfigRsp getResult() {
        return result;
    }

    /**
     * Builds a HashMap, so the order of the reply is lost. An empty list gives an empty map, and a
     * repeated cassette id keeps the banknote id of its last entry.
     */
    private Map<Character, String> convertToMap(List<CassetteContent> values) {
        Map<Character, String> cassettes = new HashMap<>();
        for (CassetteContent cassetteContent : values) {
            cassettes.put(cassetteContent.getCassetteId(), cassetteContent.getBanknoteId());
        }
        return cassettes;
    }

    /**
     * Keeps the reply order in a new list and copies each field under the response model's name:
     * banknote id becomes denomination id, data version id becomes series number, and height in mm
     * becomes height. The per-cassette enabled map is merged into the assignment map that each new
     * DenomConfig already holds.
     */
    private List<DenomConfig> convertDenomConfig(List<DenominationConfig> cdDenominationConfigs) {
        List<DenomConfig> denomConfigs = new LinkedList<>();
        for (DenominationConfig denominationConfig : cdDenominationConfigs) {
            DenomConfig denomConfig = new DenomConfig();
            denomConfig.setDenominationId(denominationConfig.getBanknoteId());
            denomConfig.setSeriesNumber(denominationConfig.getDataVersionId());
            denomConfig.setHeight(denominationConfig.getHeightMm());
            denomConfig.setEnabled(denominationConfig.isEnabled());
            denomConfig.getCassetteAssignment().putAll(denominationConfig.getCassetteEnabled());
            denomConfigs.add(denomConfig);
        }
        return denomConfigs;
    }
}
