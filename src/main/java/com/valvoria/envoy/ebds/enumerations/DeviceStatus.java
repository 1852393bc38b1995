package com.valvoria.envoy.ebds.enumerations;

import com.valvoria.envoy.api.enumtypes.EBDSStatus;

import java.util.ArrayList;
import java.util.List;

/**
 * The enumeration of all possible device-level status codes.
 *
 */
public enum DeviceStatus {
    /**
     * The short description is what toString returns, so it is the text shown wherever a status is
     * printed.
     */
    Cheated("Cheated", "An attempt at cheating the device was detected."),
    Rejected("Rejected", "A note was rejected by the device."),
    Jammed("Jammed", "A note is jammed in the device."),
    CashboxFull("Cashbox Full", "The cashbox is full."),
    CashboxRemoved("Cashbox Removed", "The cashbox is removed."),
    Paused("Paused", "The acceptance of notes is currently paused."),
    Calibrating("Calibrating", "The device is currently calibrating."),
    PoweringUp("Powering Up", "The device is powering up."),
    InvalidCommand("Invalid Command", "An invalid command was sent to the device."),
    Failure("Failure", "A failure occurred on the device."),
    /**
     * Deprecated constants are still mapped by regress, so they must stay in its switch while they
     * exist.
     */
    @Deprecated TransportOpen("Transport Open", "The transport is open."),
    Stalled("Stalled", "The device is stalled."),
    FirmwareError("Firmware Error", "The device firmware is missing or the download was interrupted."),
    RawBarcodeConversionError("Raw Barcode Conversion Error",
            "An error occurred during raw barcode conversion."),
    DeviceCapabilitiesUnreported("Device Capabilities Unreported", "The device does not report capabilities."),
    @Deprecated Disabled("Disabled", "The device is disabled."),
    InvalidStatus("Invalid Status", "The device is reporting an invalid status."),
    Normal("Normal", "The device is operating normally.");

    /**
     * A brief overview of the device status.
     */
    private String shortDescription;

    /**
     * A more in-depth description of the device status.
     */
    private String longDescription;

    /**
     * Creates an instance of {@code DeviceStatus}.
     */
    DeviceStatus(String shortDescription, String longDescription) {
        this.shortDescription = shortDescription;
        this.longDescription = longDescription;
    }

    /**
     * Retrieves a brief overview of the device status.
     *
     * @return A brief overview of the device status.
     */
    public String getShortDescription() {
        return this.shortDescription;
    }

    /**
     * Retrieves an in-depth description of the device status.
     *
     * @return An in-depth description of the device status.
     */
    public String getLongDescription() {
        return this.longDescription;
    }

    /**
     * Assembles the name of the device status as a string.
     *
     * @return The name of the device status.
     */
    @Override
    public String toString() {
        return this.shortDescription;
    }

    /**
     * Regresses a device status to an EBDS status.
     * 
     * @param deviceStatus The status to regress.
     * @return The equivalent EBDS status if it exists or <b>null</b> otherwise.
     */
    public static EBDSStatus regress(DeviceStatus deviceStatus) {
        // A null argument gives null, and so does any constant with no case in the switch.
        EBDSStatus status = null;
        if (deviceStatus != null) {
            switch (deviceStatus) {
                case Cheated:
                    status = EBDSStatus.CHEATED;
                    break;
                case Rejected:
                    status = EBDSStatus.REJECTED;
                    break;
                case Jammed:
                    status = EBDSStatus.JAMMED;
                    break;
                case CashboxFull:
                    // The names differ on each side of the mapping: CashboxFull becomes
                    // STACKER_FULL, CashboxRemoved becomes CASSETTE_REMOVED and Normal becomes OK.
                    status = EBDSStatus.STACKER_FULL;
                    break;
                case CashboxRemoved:
                    status = EBDSStatus.CASSETTE_REMOVED;
                    break;
                case Paused:
                    status = EBDSStatus.PAUSED;
                    break;
                case Calibrating:
                    status = EBDSStatus.CALIBRATION;
                    break;
                case PoweringUp:
                    status = EBDSStatus.POWERUP;
                    break;
                case InvalidCommand:
                    status = EBDSStatus.INVALID_CMD;
                    break;
                case Failure:
                    status = EBDSStatus.FAILURE;
                    break;
                case TransportOpen:
                    status = EBDSStatus.TRANSPORT_OPENED;
                    break;
                case Stalled:
                    status = EBDSStatus.STALLED;
                    break;
                case FirmwareError:
                    // FirmwareError maps to FLASH_DOWNLOAD and not to a firmware-named status.
                    status = EBDSStatus.FLASH_DOWNLOAD;
                    break;
                case RawBarcodeConversionError:
                    status = EBDSStatus.RAWBARCODE;
                    break;
                case DeviceCapabilitiesUnreported:
                    status = EBDSStatus.NODEVICECAP;
                    break;
                case Disabled:
                    status = EBDSStatus.DISABLED;
                    break;
                case InvalidStatus:
                    status = EBDSStatus.INVALID_STATUS;
                    break;
                case Normal:
                    status = EBDSStatus.OK;
                    break;
    			// A constant added to this enum without a case here falls through to this branch
    			// and regresses to null.
    			default:
    				break;
            }
        }
        return status;
    }

    /**
     * Regresses a list of device statuses to eBDS statuses.
     * 
     * @param deviceStatuses The device statuses to regress.
     * @return The list of equivalent eBDS statuses otherwise an empty list if none exists.
     */
    public static List<EBDSStatus> regress(List<DeviceStatus> deviceStatuses) {
        // A null list gives an empty list.
        List<EBDSStatus> statuses = new ArrayList<>(0);
        if (deviceStatuses != null) {
            // The output keeps the input order and size, and null elements or unmapped statuses
            // become null entries in the result.
            deviceStatuses.forEach(deviceStatus -> statuses.add(regress(deviceStatus)));
        }
        return statuses;
    }
}
