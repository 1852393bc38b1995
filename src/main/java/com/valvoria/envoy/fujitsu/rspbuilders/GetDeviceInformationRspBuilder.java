/*
 * Decodes a device information reply by reading fixed absolute byte offsets, storing each field on
 * a new FujitsuDeviceInfoResponse. Text fields are copied byte by byte into characters: user data,
 * model, ID code, ROM version and serial number. Single ASCII digits become integers or booleans
 * by subtracting 48, the code of '0'.
 */
package com.valvoria.envoy.fujitsu.rspbuilders;

import com.valvoria.envoy.api.iface.FujitsuDeviceInfoResponse;

/**
 * Builds the GetDeviceInformation response bytestring into a
 * FujitsuDeviceInfoResponse instance.
 */
public class GetDeviceInformationRspBuilder
    extends RspBuilder<FujitsuDeviceInfoResponse> {

    /**
     * Creates the GetDeviceInformation response object for the given
     * bytestring.
     *
     * @return  FujitsuDeviceInfoResponse object.
     */
    @Override
    public FujitsuDeviceInfoResponse build() {
        String idCode = "", romVer = "";
        final FujitsuDeviceInfoResponse response = new FujitsuDeviceInfoResponse();
        StringBuilder sb = new StringBuilder(40);
        String userData, model, serialNum;
        int maxSheets;
        boolean jamRetry, rejectOption, bcsSensor;

        // User data is the 40 bytes at offsets 91–130, trimmed of surrounding spaces.
        for (int i = 0; i < 40; i++) {
            sb.append((char) this.getBytestring().getByte(91 + i));
        }
        userData = sb.toString().trim();
        response.setUserData(userData);

        sb = new StringBuilder(8);
        for (int i = 0; i < 8; i++) {
            sb.append((char) this.getBytestring().getByte(131 + i));
        }
        model = sb.toString().trim();
        response.setModel(model);

        // The ID code is four characters from bytes 139–142, kept untrimmed. Bytes 143–146 are not
        // read.
        idCode = idCode + (char) this.getBytestring().getByte(139);
        idCode = idCode + (char) this.getBytestring().getByte(140);
        idCode = idCode + (char) this.getBytestring().getByte(141);
        idCode = idCode + (char) this.getBytestring().getByte(142);
        response.setIdCode(idCode);

        // Three ASCII digits are combined in hundreds, tens and units; for example, the text "150"
        // yields 100 + 50 + 0 = 150.
        maxSheets = (this.getBytestring().getByte(147) - 48) * 100;
        maxSheets += (this.getBytestring().getByte(148) - 48) * 10;
        maxSheets += this.getBytestring().getByte(149) - 48;
        response.setMaxSheets(maxSheets);

        response.setMachineSetting(this.getBytestring().getByte(150) - 48);

        response.setFrontOption(this.getBytestring().getByte(151) - 48);
        response.setRearOption(this.getBytestring().getByte(152) - 48);

        // Any digit other than '0' in the flag bytes 153, 154 and 160 counts as true.
        jamRetry = (this.getBytestring().getByte(153) - 48) != 0;
        response.setJamRetrySetting(jamRetry);

        bcsSensor = (this.getBytestring().getByte(154) - 48) != 0;
        response.setBCSSensor(bcsSensor);

        int thicknessAdjust = this.getBytestring().getByte(156) - 48;
        // Byte 155 is a sign. When it equals 45, the ASCII '-', the digit at 156 is negated, so
        // "-3" gives -3; any other byte leaves the value positive.
        thicknessAdjust *=
            Byte.compare((byte) 45, this.getBytestring().getByte(155)) == 0
                ? -1 : 1;
        response.setThicknessAdjust(thicknessAdjust);

        romVer = romVer + (char) this.getBytestring().getByte(157);
        romVer = romVer + (char) this.getBytestring().getByte(158);
        romVer = romVer + (char) this.getBytestring().getByte(159);
        response.setRomVer(romVer);

        rejectOption = (this.getBytestring().getByte(160) - 48) != 0;
        response.setRejectOption(rejectOption);

        // Bytes 161–162 are skipped. The serial number is the 20 bytes at 163–182, trimmed.
        sb = new StringBuilder(20);
        for (int i = 0; i < 20; i++) {
            sb.append((char) this.getBytestring().getByte(163 + i));
        }
        serialNum = sb.toString().trim();
        response.setSerialNum(serialNum);

        return response;
    }
}
