/*
 * Turns the bill parameters captured from the receiver into an initialize request, sends it
 * through receiver.initialize and parses the reply with InitializeRspBuilder. buildCmd creates a
 * new request each time, sets the polymer flag, then fills cassette slots one to eight from the
 * zero-based parameter lists. Parameters are read once at construction, so they must be stored on
 * the receiver before this object is created.
 */
package com.valvoria.envoy.fujitsu.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuBillParams;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.protocol.requests.InitializeRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.InitializeRspBuilder;

import java.io.Serializable;

/**
 * The Initialize command initializes the Fujitsu device to a state in which it can operate,
 * sending the polymer setting and the per-cassette note length and thickness.
 */
public class Initialize implements ICommand {
    private static final String NAME = "Initialize";
    private Receiver receiver;
    /**
     * Snapshot from the receiver; later changes there are not seen by this command.
     */
    private FujitsuBillParams billParams;

    /**
     * Rebuilt on each buildCmd call so the helper can fill it.
     */
    private InitializeRequest initializeRequest;
    private FujitsuDeviceState deviceState;

    public Initialize(Receiver receiver) {
        this.receiver = receiver;
        this.billParams = receiver.getBillParams();
        this.deviceState = receiver.getDeviceState();
        this.receiver.setCmdName(getName());
    }

    @Override
    public Serializable execute() throws APICommandException {
        InitializeRspBuilder response = new InitializeRspBuilder();
        response.setState(deviceState).setBytestring(receiver.initialize(buildCmd()))
                .setDeviceType(receiver.getDeviceType());
        return response.build();
    }

    @Override public Bytestring buildCmd() {
        initializeRequest = new InitializeRequest();
        initializeRequest.setUsingPolymerMedia(billParams.getPolymerNotes());

        // Must follow creating the request, since the helper writes into initializeRequest.
        setUpCassetteData();

        return new Bytestring(initializeRequest.serialize());
    }

    @Override public String getName() {
        return NAME;
    }

    private void setUpCassetteData() {
        // Taking the smaller count keeps every index valid in both lists. For example, 6 lengths
        // and 4 thicknesses give 4 cassettes, and lengths 5 and 6 are ignored.
        int cassetteCount = Math.min(billParams.getLengthCount(), billParams.getThicknessCount());


        for (int cassetteIndex = 0; cassetteIndex < cassetteCount; cassetteIndex++) {
            int length = billParams.getLength(cassetteIndex);
            int thickness = billParams.getThickness(cassetteIndex);

            // Index 0 maps to cassette one and so on up to index 7 for cassette eight; cassettes
            // past the count keep the request's defaults.
            switch (cassetteIndex) {
                case 0:
                    initializeRequest.setCassetteOneLength(length);
                    initializeRequest.setCassetteOneThickness(thickness);
                    break;
                case 1:
                    initializeRequest.setCassetteTwoLength(length);
                    initializeRequest.setCassetteTwoThickness(thickness);
                    break;
                case 2:
                    initializeRequest.setCassetteThreeLength(length);
                    initializeRequest.setCassetteThreeThickness(thickness);
                    break;
                case 3:
                    initializeRequest.setCassetteFourLength(length);
                    initializeRequest.setCassetteFourThickness(thickness);
                    break;
                case 4:
                    initializeRequest.setCassetteFiveLength(length);
                    initializeRequest.setCassetteFiveThickness(thickness);
                    break;
                case 5:
                    initializeRequest.setCassetteSixLength(length);
                    initializeRequest.setCassetteSixThickness(thickness);
                    break;
                case 6:
                    initializeRequest.setCassetteSevenLength(length);
                    initializeRequest.setCassetteSevenThickness(thickness);
                    break;
                case 7:
                    initializeRequest.setCassetteEightLength(length);
                    initializeRequest.setCassetteEightThickness(thickness);
                    break;
                default:
                    // Indices 8 and up are skipped silently, so with 10 pairs only the first 8 are
                    // sent.
                    break;
            }

        }
    }
}
