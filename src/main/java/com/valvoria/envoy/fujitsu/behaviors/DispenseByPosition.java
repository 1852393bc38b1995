/*
 * Builds a dispense request from a map of cassette positions to note counts, sends it through the
 * receiver and parses the reply with DispenseMediaRspBuilder. The parameter is read from the
 * receiver once, at construction, so it must be stored there before this object is created.
 * Positions outside 1 to 8 stop the command with a BADPARAMETER error before anything is sent.
 */
package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuDispenseByPositionPrm;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.protocol.requests.DispenseMediaRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.DispenseMediaRspBuilder;

import java.io.Serializable;
import java.util.Map;

public class DispenseByPosition implements ICommand {
    private static final String NAME = "Dispense";
    private Receiver receiver;
    /**
     * Rebuilt on each buildCmd call and kept in a field so the helper can fill it.
     */
    private DispenseMediaRequest dispenseRequest;
    /**
     * Snapshot taken at construction; later changes on the receiver are not seen.
     */
    private FujitsuDispenseByPositionPrm dispenseByPositionPrm;
    private FujitsuDeviceState deviceState;

    public DispenseByPosition(Receiver receiver) {
        this.receiver = receiver;
        this.deviceState = receiver.getDeviceState();
        this.dispenseByPositionPrm = receiver.getDispenseByPositionPrm();
        this.receiver.setCmdName(getName());
    }

    @Override public Serializable execute() throws APICommandException {
        DispenseMediaRspBuilder response = new DispenseMediaRspBuilder();
        // buildCmd is evaluated before dispenseByPosition is called, so an invalid position throws
        // before any bytes reach the device.
        response.setState(deviceState).setBytestring(receiver.dispenseByPosition(buildCmd()))
                .setDeviceType(receiver.getDeviceType());
        return response.build();
    }

    @Override public Bytestring buildCmd() {
        dispenseRequest = new DispenseMediaRequest();
        // Always a real dispense, never a test one.
        dispenseRequest.setTestingDispense(false);
        // Must follow creating the request above, since the helper writes into dispenseRequest.
        setCassetteDispenseRequests();
        return new Bytestring(dispenseRequest.serialize());
    }

    @Override public String getName() {
        return NAME;
    }


    private void setCassetteDispenseRequests() {
        // Positions missing from the map keep the request's default counts. For example, {1=5,
        // 3=2} sets cassette one to 5 and cassette three to 2 only. Each key sets its own field,
        // so map order does not matter.
        Map<Integer, Integer> cassettePos = dispenseByPositionPrm.getCassettePos();

        for (Map.Entry<Integer, Integer> cassette : cassettePos.entrySet()) {

            switch (cassette.getKey()) {
                case 1:
                    dispenseRequest.setCassetteOneDispenseCount(cassette.getValue());
                    break;
                case 2:
                    dispenseRequest.setCassetteTwoDispenseCount(cassette.getValue());
                    break;
                case 3:
                    dispenseRequest.setCassetteThreeDispenseCount(cassette.getValue());
                    break;
                case 4:
                    dispenseRequest.setCassetteFourDispenseCount(cassette.getValue());
                    break;
                case 5:
                    dispenseRequest.setCassetteFiveDispenseCount(cassette.getValue());
                    break;
                case 6:
                    dispenseRequest.setCassetteSixDispenseCount(cassette.getValue());
                    break;
                case 7:
                    dispenseRequest.setCassetteSevenDispenseCount(cassette.getValue());
                    break;
                case 8:
                    dispenseRequest.setCassetteEightDispenseCount(cassette.getValue());
                    break;
                default:
                    // Any other key, such as 0 or 9, throws. Counts already written are dropped
                    // along with the discarded request.
                    String message = "Invalid cassette position: " + cassette.getKey();
                    throw new APICommandException(EnvoyError.BADPARAMETER, message);
            }
        }
    }

}
