package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuBillDiagnosisRsp;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;

/**
 * Builds the determine media dimensions command response bytestring into a
 * FujitsuBillDiagnosisRsp instance.
 */
public class DetermineMediaDimensionsRspBuilder
    extends RspBuilder<FujitsuBillDiagnosisRsp> {

    /**
     * Stays 0 until setCassetteNum is called; calling build with 0 reads from offset 88 instead of
     * the cassette 1 block.
     */
    private int cassette;

    /**
     * Parses the bytestring response from an MAC Bill Diagnosis
     * command, returning a {@link FujitsuBillDiagnosisRsp} object.
     *
     * @return  FujitsuBillDiagnosisRsp object containing the results of the
     *          bill diagnosis for the given bill cassette.
     */
    @Override
    public FujitsuBillDiagnosisRsp build() {
        final Media[] mapping = this.getDeviceState().getMediaMapping();
        final byte[] bStr = this.getBytestring().toBinaryStr();
        final FujitsuCommonRsp common = new FujitsuCommonRsp(bStr,
                this.getDeviceType(), mapping);

        //get media dimesion data
        final byte length =
            bStr[88 + 4 + 4 * (this.cassette - 1)];
        final byte thickness =
            bStr[88 + 5 + 4 * (this.cassette - 1)];

        return new FujitsuBillDiagnosisRsp(common, length, thickness);
    }

    /**
     * Each query to the DetermineMediaDimensions command
     * will only parse 1 cassette. This method sets the cassette
     * number, used in {@link #build}.
     *
     * @param   cassette    (1-8) cassette number for the builder to parse.
     */
    public void setCassetteNum(int cassette) {
        // The range check keeps the offsets in build between 92 and 121; a response shorter than
        // 122 bytes can still throw when indexed.
        if (cassette < 1 || cassette > 8) {
            throw new APICommandException(EnvoyError.BADPARAMETER,
                "Cassette position must be between 1 and 8.");
        } else {
            this.cassette = cassette;
        }
    }
}
