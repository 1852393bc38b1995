package com.valvoria.envoy.sid.behaviors;

import com.valvoria.envoy.Ascii;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.sid.SidState;
import com.valvoria.envoy.sid.UploadFirmwarePrm;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Behavior for uploading firmware to a Sid device.
 */
public class UploadFirmware extends SidBehavior {

    private static final String BEHAVIOR_NAME = "UploadFirmware";
    private static final int READ_TIMEOUT = 5000;

    private String pathToFirmware;
    /**
     * Stays null until perform runs once, so getResult can return null.
     */
    private Boolean result;

    /**
     * Constructor for UploadFirmware Behavior
     *
     * @param communicationLink the Comm Link for the device
     * @param deviceState       the state of the Sid Device to upload the firmware.
     */
    public UploadFirmware(CommLink communicationLink, SidState deviceState) {
        super(communicationLink, deviceState.getRegisteredName());
    }

    /**
     * Method to open a BufferedReader for the FirmwareFile.
     *
     * @return BufferedReader to open firmware file
     * @throws NullPointerException if no firmware path was set
     * @throws IOException          if Exception occurred while accessing file
     */
    BufferedReader accessFirmwareFile() throws NullPointerException, IOException {
        // Throws NullPointerException when setParameters was never called; perform turns that into
        // an APICommandException.
        return Files.newBufferedReader(Paths.get(pathToFirmware));
    }

    /**
     * Main Method of UploadFirmware Behavior.
     * Reads the Line from the pre-selected firmware file and sends the
     * contents to the device.
     * Firmware file MUST be in Hex.
     * Expects Ack (06) or Nak (15) reside in first byte of returned Bytestring.
     * Sends the next line for each Ack and resends the line for a Nak until
     * the end of the file or the reset line is reached.
     *
     * @return The result of the Upload Firmware Behavior
     * @throws APICommandException on Exception reading firmware data
     */
    @Override
    public boolean perform() throws APICommandException {
        Bytestring command = new Bytestring();
        boolean successful = false;
        // When this exact line has been sent, the loop ends without waiting for another reply.
        String resetLine = "0701FE";
        boolean endOfFile;

        if (prepareCommunicationLink()) {
            try {
                endOfFile = false;
                BufferedReader bufferedReader = accessFirmwareFile();
                // If the file is empty this is null and the loop below throws
                // NullPointerException, reported as unable to read the file.
                String firmwareLine = bufferedReader.readLine();
                // First line is framed by STX / ETX and sent as text
                command.appendB((byte) 0x02);
                for (Byte b : firmwareLine.getBytes()) {
                    command.appendB(b);
                }
                command.appendB((byte) 0x03);
                // The trailing zero byte is part of the first frame, after ETX.
                command.appendB((byte) 0x00);

                successful = sendMessage(command);
                while (successful && !endOfFile) {
                    // Only one byte is read; the device must answer each line with a single ACK or
                    // NAK within five seconds.
                    Bytestring replyMessage = readMessage(1, READ_TIMEOUT);
                    // An empty reply means a timeout or read failure and ends the upload as
                    // unsuccessful.
                    if (successful = !replyMessage.isEmpty()) {
                        switch (Ascii.fromValue(replyMessage.getByte(0))) {
                            case ACK:
                                firmwareLine = bufferedReader.readLine();
                                if (firmwareLine == null) {
                                        endOfFile = true;
                                    // Reaching end of file after an ACK counts as success, since
                                    // successful is still true.
                                    continue;
                                }
                                    command.clear();
                                    // Later lines are sent as raw bytes decoded from hex pairs,
                                    // e.g. "0701FE" becomes 0x07 0x01 0xFE. An odd-length line
                                    // throws StringIndexOutOfBoundsException, and non-hex text
                                    // throws NumberFormatException; neither is caught here.
                                    for (int i = 0; i < firmwareLine.length(); i += 2) {
                                    command.appendB((byte) Integer.parseInt(firmwareLine.substring(i, i + 2), 16));
                                    }
                                successful = sendMessage(command);
                                endOfFile = resetLine.equals(firmwareLine);
                                break;
                            case NAK:
                                // On NAK the buffer still holds the last line sent, so the same
                                // bytes are resent with no retry limit.
                                successful = sendMessage(command);
                                break;
                            default:
                                successful = false;
                                break;
                        }
                    }
                }
            } catch (IOException | NullPointerException e) {
                // The reader is never closed on any path.
                throw new APICommandException(EnvoyError.BADSTATE, "Unable to read Firmware File.");
            }
        }
        result = successful;
        return successful;
    }

    /**
     * Method to return the Overall result of the UploadFirmware Behavior.
     *
     * @return result of the UploadFirmware Behavior
     */
    public Boolean getResult() {
        return result;
    }

    /**
     * Method to return the Name of the UploadFirmware Behavior.
     *
     * @return the Name of the UploadFirmware Behavior
     */
    @Override
    protected String getBehaviorName() {
        return BEHAVIOR_NAME;
    }

    /**
     * Method to set the parameters of the UploadFirmware Behavior.
     * Throws an exception if the provided parameters are invalid.
     * @param parameters UploadFirmwarePrm
     * @throws APICommandException on Invalid Parameter
     */
    public void setParameters(UploadFirmwarePrm parameters) throws APICommandException {
        if (parameters != null) {
            pathToFirmware = parameters.getFirmwareFile();
        } else {
            throw new APICommandException(EnvoyError.BADPARAMETER, "Invalid Upload Firmware parameter.");
        }
    }
}
