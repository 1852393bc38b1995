package com.valvoria.envoy.fujitsu;

import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.algorithms.Mixer;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EdgeOrientation;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CassettePosition;
import com.valvoria.envoy.api.iface.FujitsuBillDiagnosisRsp;
import com.valvoria.envoy.api.iface.FujitsuBillParams;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuDeviceInfoResponse;
import com.valvoria.envoy.api.iface.FujitsuDeviceInfoRsp;
import com.valvoria.envoy.api.iface.FujitsuDispByPosRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByAmountRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByDenomPrm;
import com.valvoria.envoy.api.iface.FujitsuDispenseByDenomRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByPositionPrm;
import com.valvoria.envoy.api.iface.FujitsuMechanicalResetRsp;
import com.valvoria.envoy.api.iface.FujitsuSensorLevel;
import com.valvoria.envoy.api.iface.Version;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.fujitsu.behaviors.ClearDiagnosisData;
import com.valvoria.envoy.fujitsu.behaviors.DetermineMediaDimensions;
import com.valvoria.envoy.fujitsu.behaviors.DispenseByPosition;
import com.valvoria.envoy.fujitsu.behaviors.GetDeviceInformation;
import com.valvoria.envoy.fujitsu.behaviors.GetDispenserStatus;
import com.valvoria.envoy.fujitsu.behaviors.ICommand;
import com.valvoria.envoy.fujitsu.behaviors.Initialize;
import com.valvoria.envoy.fujitsu.behaviors.InjectCommand;
import com.valvoria.envoy.fujitsu.behaviors.SetSerialNumber;
import com.valvoria.envoy.fujitsu.behaviors.SetUserData;
import com.valvoria.envoy.fujitsu.communication.FujitsuLink;
import com.valvoria.envoy.fujitsu.communication.FujitsuRecylerUsbLink;
import com.valvoria.envoy.fujitsu.communication.FujitsuSerialLink;
import com.valvoria.envoy.fujitsu.communication.FujitsuUsbLink;
import com.valvoria.envoy.fujitsu.enums.FujitsuIntegers;
import com.valvoria.envoy.fujitsu.enums.FujitsuStrings;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.service.devices.Device;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base for the Fujitsu dispensers. Each command is staged on the shared Receiver, run as an
 * ICommand, and its common response is fed back into deviceState, so cassette state always
 * reflects the last reply.
 */
public abstract class FujitsuDevice extends Device {
    private static final String DEVELOPMENT = "DEVELOPMENT";
    private static final String SNAPSHOT = "SNAPSHOT";
    private static final String DEV_VERSION_REQUIRED = "This command requires a development version of Envoy";

    private final int maximumNotes;
    private FujitsuDeviceState deviceState;
    private Receiver receiver;
    private APICommandException nextPassException;
    private Version version;
    /**
     * Running note total for one dispense-by-amount request, summed across every recursive pass.
     * It is reset only by the public dispenseByAmount(double).
     */
    private int dispCount;

    private static Logger logger = LogManager.getLogger();

    FujitsuDevice(String registeredName, FujitsuLink fujitsuLink, int maximumNotes, FujitsuDeviceState deviceState) {
        super(registeredName, fujitsuLink);
        this.maximumNotes = maximumNotes;
        this.deviceState = deviceState;
        // getDeviceType() is called here, while the superclass is still constructing, so subclass
        // implementations must not depend on their own instance fields.
        this.receiver = new Receiver(registeredName, fujitsuLink, deviceState, getDeviceType());
        this.version = new Version();
    }

    /**
     * This method must be overridden in the concrete subclasses of FujitsuDevice.
     * It defines a uniform way to obtain the device type, regardless of how it was
     * constructed.
     */
    @Override
    public abstract DeviceType getDeviceType();

    /**
     * Retrieves the maximum notes.
     *
     * @return the max notes
     */
    public int getMaxNotes() {
        return maximumNotes;
    }

    /**
     * Retrieves the FujitsuDeviceState.
     *
     * @return the device state
     * @see FujitsuDeviceState
     */
    @Override
    public FujitsuDeviceState getDeviceState() {
        return deviceState;
    }

    /**
     * Guard for commands that turn cassette media into denominations. Without a mapping there is
     * nothing to dispense or diagnose by.
     */
    void requireDenomMapping() {
        if (getMediaMappings() == null)
            throw new APICommandException(EnvoyError.BADSTATE, FujitsuStrings.MEDIA_MAPPINGS_NOT_SET.get());
    }

    /**
     * This method must be overridden in the concrete subclasses of FujitsuDevice.
     * It defines a uniform way to update the empty cassette positions, regardless
     * of how we receive the cassette information.
     */
    public abstract void updateEmptyCassettePositions(FujitsuCommonRsp commonRsp);

    @Override
    public void poll() {
    }

    /**
     * Gets the device status.
     *
     * @return the device status
     * @throws APICommandException the generic framework exception type
     * @see GetDispenserStatus
     */
    public FujitsuCommonRsp getDeviceStatus() throws APICommandException {
        ICommand getStatus = new GetDispenserStatus(receiver);
        // Every status poll also refreshes the cached cassette state, which is why later dispense
        // logic calls this first.
        FujitsuCommonRsp rsp = (FujitsuCommonRsp) getStatus.execute();
        deviceState.updateCassettes(rsp);
        return rsp;
    }

    /**
     * Gets the device information.
     *
     * @return the device information
     * @throws APICommandException the generic framework exception type
     * @see GetDeviceInformation
     */
    FujitsuDeviceInfoRsp getDeviceInformation() throws APICommandException {
        ICommand getDeviceInformation = new GetDeviceInformation(getReceiver());
        return (FujitsuDeviceInfoRsp) getDeviceInformation.execute();
    }

    /**
     * Sets the serial number given a string representation
     *
     * @param serialNumber the string that will be set as the device serial number
     * @return the device information
     * @throws APICommandException the generic framework exception type
     */
    FujitsuDeviceInfoRsp setSerialNumber(String serialNumber) throws APICommandException {
        // The serial number travels through the receiver's shared data string, so it must be set
        // before the command is built and run.
        getReceiver().setDataStr(serialNumber);
        ICommand setSerialNumber = new SetSerialNumber(getReceiver());
        return (FujitsuDeviceInfoRsp) setSerialNumber.execute();
    }

    /**
     * Sets the user data given a string representation
     *
     * @param userData the string that will be set as the user data
     * @return the device information
     * @throws APICommandException the generic framework exception type
     */
    FujitsuDeviceInfoRsp setUserData(String userData) throws APICommandException {
        // Same staging pattern as setSerialNumber: the string is placed on the receiver before the
        // command executes.
        getReceiver().setDataStr(userData);
        ICommand setUserData = new SetUserData(getReceiver());
        return (FujitsuDeviceInfoRsp) setUserData.execute();
    }

    /**
     * Clear bill diagnosis data.
     *
     * @return the fujitsu bill diagnosis response
     * @see ClearDiagnosisData
     */
    FujitsuBillDiagnosisRsp clearBillDiagnosisData() {
        ClearDiagnosisData clearDiagnosisData = new ClearDiagnosisData(receiver);
        FujitsuBillDiagnosisRsp rsp = clearDiagnosisData.execute();
        deviceState.updateCassettes(rsp.getCommonRsp());
        return rsp;
    }

    /**
     * Initializes the device.
     *
     * @param parameters the bill parameters parameters
     * @return the Fujitsu mechanical reset response
     * @see Initialize
     */
    FujitsuMechanicalResetRsp initializeDevice(FujitsuBillParams parameters) {
        receiver.setBillParams(parameters);
        ICommand initialize = new Initialize(receiver);
        FujitsuMechanicalResetRsp mechanicalResetResponse = (FujitsuMechanicalResetRsp) initialize.execute();
        FujitsuCommonRsp commonResponse = mechanicalResetResponse.getCommonRsp();
        // Cassettes are re-initialized and empty positions recomputed only when the reset reports
        // error code zero. After a failed reset the previous cassette state is kept.
        if (commonResponse.getErrorCode() == 0x00) {
            deviceState.initializeCassettes(commonResponse.getBillParams());
            deviceState.updateCassettes(commonResponse);
            updateEmptyCassettePositions(commonResponse);
        }

        return mechanicalResetResponse;
    }

    /**
     * Determines the media dimensions for a cassette position.
     *
     * @param position the cassette position to be diagnosed
     * @return the FujitsuBillDiagnosisRsp
     * @see DetermineMediaDimensions
     */
    FujitsuBillDiagnosisRsp billDiagnosis(Integer position) {

        requireDenomMapping();

        // The position is staged on the shared receiver that the diagnosis command reads.
        receiver.setCassettePosition(position);
        DetermineMediaDimensions determineMediaDimensions = new DetermineMediaDimensions(receiver);
        FujitsuBillDiagnosisRsp rsp = determineMediaDimensions.execute();
        deviceState.updateCassettes(rsp.getCommonRsp());
        return rsp;
    }

    /**
     * Dispense by position
     *
     * @param position the position and data container
     * @return the fujitsu dispense by position response
     * @throws APICommandException the generic framework exception type
     * @see DispenseByPosition
     */
    public FujitsuDispByPosRsp dispenseByPosition(FujitsuDispenseByPositionPrm position) throws APICommandException {

        requireDenomMapping();

        receiver.setDispenseByPositionPrm(position);
        ICommand dispenseMedia = new DispenseByPosition(receiver);
        FujitsuDispByPosRsp rsp = (FujitsuDispByPosRsp) dispenseMedia.execute();
        deviceState.updateCassettes(rsp.getFujCommonRsp());
        // Empty positions are recomputed after each dispense so the next mix or denomination
        // lookup skips cassettes that just ran out.
        updateEmptyCassettePositions(rsp.getFujCommonRsp());
        return rsp;
    }

    /**
     * Dispense by amount
     *
     * @param amount    the amount to dispense
     * @param firstPass if the pass is the first or we are attempting to finish
     *                  dispensing an incomplete amount, if a notes were dispensed
     * @return the Fujitsu Dispense by amount response
     * @throws APICommandException generic framework exception type
     * @see Mixer
     */
    private FujitsuDispenseByAmountRsp dispenseByAmount(double amount, boolean firstPass) throws APICommandException {

        requireDenomMapping();

        // Get the medias from the positions that echo me a value.
        FujitsuCommonRsp fcr = getDeviceStatus();
        Mixer billMix = new Mixer();
        int cassetteCnt = fcr.getCassetteCount();
        Set<Denomination> denoms = new HashSet<>(cassetteCnt);
        updateEmptyCassettePositions(fcr);

        for (int i = 0; i < cassetteCnt; i++) {
            Media media = fcr.getCassetteInfo(i + 1).getMedia();
            if (media != null && media.getType() != MoneyType.NONCASH && !deviceState.getEmptyPosSet().contains(i)) {
                denoms.add((Denomination) media);
            }
        }
        billMix.setDenominations(denoms);
        MoneyGram mg;
        try {
            mg = billMix.mix(amount);
        } catch (APICommandException e) {
            if (firstPass) {
                throw e;
            } else {
                this.nextPassException = e;
                return null;
            }
        }
        // Dispense by denomination a quantity for each denomination given by
        // the mixer algorithm
        HashMap<Denomination, Integer> disp = new HashMap<>();
        for (Denomination d : mg.getDenoms()) {
            if (d.getType() == MoneyType.BILL) {
                disp.put(d, mg.getQuantity(d));
                // Adds to the total from earlier passes. If pass one gives 30 notes and pass two
                // would give 15 with a maximum of 40, the limit check fails on pass two.
                this.dispCount = this.dispCount + mg.getQuantity(d);
            }
        }

        FujitsuDispenseByAmountRsp rsp = null;

        // The limit is checked before anything is sent, so a pass that would exceed it dispenses
        // nothing.
        if (this.dispCount > this.getMaxNotes()) {
            APICommandException ex = new APICommandException(EnvoyError.CANTMIX, "Note count would exceed maximum.");
            if (firstPass)
                throw ex;
            else {
                this.nextPassException = ex;
            }
        } else {

            FujitsuDispenseByDenomPrm tprm = new FujitsuDispenseByDenomPrm(disp);
            FujitsuDispenseByDenomRsp trsp = this.dispenseByDenom(tprm);
            rsp = new FujitsuDispenseByAmountRsp(trsp);
            int errorCode = rsp.getFujCommonRsp().getErrorCode();

            // if partially fulfilled, run again with remaining amount.. recursive

            // subtract dispensed amount from requested amount and set in local
            // variable
            if (errorCode == 4352
                    || errorCode == 8448
                    || errorCode == 12544
                    || errorCode == 16640
                    || errorCode == 5376
                    || errorCode == 9472
                    || errorCode == 13568
                    || errorCode == 17664
                    ) {

                FujitsuDispenseByAmountRsp tempA;
                FujitsuDispenseByDenomRsp tempT;

                // Recursion ends when the remaining amount cannot be mixed, the note limit is hit,
                // or the device returns a code not in the list above.
                tempA = dispenseByAmount(amount - rsp.getDispensedAmount(), false);
                if (tempA == null) {
                    rsp.setException(this.nextPassException);
                } else {
                    tempT = tempA.getFujDispByDenomRsp();
                    // The earlier pass's result is merged into the later one, so the final
                    // response covers every pass.
                    tempT.combineDenomRsp(trsp);
                    rsp = new FujitsuDispenseByAmountRsp(tempT);
                }
            }
        }
        return rsp;
    }

    /**
     * Dispense by amount
     *
     * @param amount the amount to dispense
     * @return the Fujitsu dispense by amount response
     * @throws APICommandException the generic framework exception type
     */
    FujitsuDispenseByAmountRsp dispenseByAmount(double amount) throws APICommandException {
        // Resets the per-request note total before the first pass.
        this.dispCount = 0;
        // Do initial pass, pass the firstPass flag as TRUE
        return dispenseByAmount(amount, true);
    }

    /**
     * Dispense by denomination
     *
     * @param fdbtp parameter container
     * @return the fujitsu dispense by denomination response
     * @throws APICommandException the framework specific exception type
     */
    FujitsuDispenseByDenomRsp dispenseByDenom(FujitsuDispenseByDenomPrm fdbtp) throws APICommandException {

        requireDenomMapping();

        // Send the given denoms to be sent to the NOTE DESTINATION.
        // Get the medias from the positions that echo me a value.
        FujitsuCommonRsp fcr = getDeviceStatus();
        HashMap<Integer, Integer> dispPosCount = new HashMap<>();
        ArrayList<Denomination> processedDenom = new ArrayList<>();

        // Positions are 1-based. Each denomination's whole requested count goes to the first
        // non-empty position holding it, and later positions with the same denomination are not
        // used.
        for (int pos = 1; pos <= fcr.getCassetteCount(); pos++) {
            CassettePosition cp = fcr.getCassetteInfo(pos);
            if (cp == null || deviceState.isPosEmpty(pos))
                continue;
            Media media = cp.getMedia();
            if (media == null || media.getType() == MoneyType.NONCASH)
                continue;

            Denomination denom = (Denomination) media;
            if (!processedDenom.contains(denom)) {
                int count = fdbtp.getBillCount(denom);
                if (count != 0) {
                    dispPosCount.put(pos, count);
                    processedDenom.add(denom);
                }
            }
        }

        // If ANY part of this could not be fulfilled, throw a new exception
        // right away
        for (Denomination d : fdbtp.getDenominations()) {
            if (!processedDenom.contains(d)) {
                throw new APICommandException(EnvoyError.BADPARAMETER, "Part of the request could not be satisfied.");
            }
        }

        // Build the internal parameter with the denomination count and denom
        // positions
        FujitsuDispenseByPositionPrm fdbpp = new FujitsuDispenseByPositionPrm(dispPosCount);

        // Dispense by position
        FujitsuDispByPosRsp fdbpr = dispenseByPosition(fdbpp);

        // Return response by Denom parameter
        HashMap<Denomination, Integer> dispTypeCount = new HashMap<>();
        HashMap<Denomination, Integer> rejTypeCount = new HashMap<>();

        // Reuses the status read before dispensing to translate per-position results back into
        // per-denomination counts. Positions reporting zero are left out of the maps.
        for (int pos = 1; pos <= fcr.getCassetteCount(); pos++) {
            CassettePosition cp = fcr.getCassetteInfo(pos);
            if (cp == null)
                continue;
            Media media = cp.getMedia();
            if (media == null || media.getType() == MoneyType.NONCASH)
                continue;

            Denomination denom = (Denomination) media;
            int dispensed = fdbpr.getDispensedByPosition(pos);
            if (dispensed != 0)
                dispTypeCount.put(denom, dispensed);
            int rejected = fdbpr.getRejectedByPosition(pos);
            if (rejected != 0)
                rejTypeCount.put(denom, rejected);
        }

        FujitsuDispenseByDenomRsp rsp = new FujitsuDispenseByDenomRsp(fdbpr, dispTypeCount, rejTypeCount);

        return rsp;
    }

    /**
     * Gets the sensor health.
     *
     * @return the sensor health
     * @see FujitsuSensorLevel
     */
    FujitsuSensorLevel getSensorHealth() {

        requireDenomMapping();

        FujitsuSensorLevel sensors;

        // @formatter:off
        switch (getDeviceType()) {
        case FUJITSU_F53:
        case FUJITSU_F56:
        case FUJITSU_F400:
        case FUJITSU_F510:
        case FUJITSU_GSR50:
            sensors = deviceState.getFujSensorLevel();
            break;
        default:
            sensors = null;
        }
        // @formatter:on

        return sensors;
    }

    /**
     *
     * @return Media[] representing media mapping
     */
    public Media[] getMediaMappings() {
        return deviceState.getMediaMapping();
    }

    /**
     * Validates and stores the media mapping of the cassette positions.
     *
     * @param mediaMappings the media per position
     * @throws APICommandException if the mapping is invalid
     */
    void setMediaMappings(Media[] mediaMappings) throws APICommandException {
        // null check
        if (mediaMappings == null) {
            throw new APICommandException(EnvoyError.BADPARAMETER, FujitsuStrings.NULL_MEDIA_MAPPINGS.get());
        }
        // check length == FujitsuIntegers.MEDIA_MAPPING_ARRAY_SIZE
        if (mediaMappings.length != FujitsuIntegers.MEDIA_MAPPING_ARRAY_SIZE.get()) {
            String message = String.format(FujitsuStrings.FMT_WRONG_MEDIA_MAPPING_ARRAY_SIZE.get(), FujitsuIntegers.MEDIA_MAPPING_ARRAY_SIZE.get());
            throw new APICommandException(EnvoyError.BADPARAMETER, message);
        }
        // array has all null content
        if (FujitsuDevice.isEmpty(mediaMappings)) {
            throw new APICommandException(EnvoyError.BADPARAMETER, FujitsuStrings.EMPTY_MEDIA_ARRAY.get());
        }
        // First element must be 0000
        if (mediaMappings[0] != null) {
            throw new APICommandException(EnvoyError.BADPARAMETER, FujitsuStrings.CANNOT_SET_0000.get());
        }
        // All entries must be same currency.
        CurrencyCode[] cc = getCurrencies(mediaMappings);
        // Null and non-cash entries are ignored here. A mapping made only of non-cash media yields
        // no currency and passes both currency checks.
        if (cc.length > 1) {
            throw new APICommandException(EnvoyError.BADPARAMETER, FujitsuStrings.NOT_SAME_CURRENCY.get());
        }
        // Requested currency must be supported.
        if (cc.length > 0 && !CurrencyCode.isSupported(cc[0].toString())) {
            throw new APICommandException(EnvoyError.BADPARAMETER, FujitsuStrings.UNSUPPORTED_CURRENCY.get());
        }

        deviceState.setMediaMapping(mediaMappings);

    }

    @Override
    public void onStart() {
        try {
            FujitsuDeviceInfoResponse df = (FujitsuDeviceInfoResponse) getDeviceInformation();
            if ((null != df)) {
                String tempSN = df.getSerialNum();
                // The serial number is replaced when it is not exactly 20 characters or is all
                // zeros. A random UUID without dashes has 32 hex characters; the first 20 are
                // taken and uppercased.
                if (tempSN.length() != 20 || tempSN.matches("^0{20}$")) {
                    setSerialNumber(UUID.randomUUID().toString().replace("-", "").substring(0, 20).toUpperCase());
                }
            }
        } catch (IllegalStateException | IllegalArgumentException e) {
            logger.debug(FujitsuStrings.EXCEPTION_MESSAGE.get(), e);
        }
    }

    /**
     * True when every element is null, and also for a zero-length array.
     */
    protected static boolean isEmpty(final Object[] array) {
        return !Arrays.stream(array).anyMatch(object -> object != null);
    }

    private static CurrencyCode[] getCurrencies(Media[] mappings) {
        List<CurrencyCode> currencyCodes = new ArrayList<>();
        for (Media media : mappings) {
            // Non-cash media is matched case-insensitively by its string form. Every other entry
            // must parse as a Denomination.
            if (media != null && !"NONCASHMEDIA".equals(media.toString().toUpperCase())) {
                CurrencyCode currencyCode = Denomination.fromString(media.toString()).getCurCode();
                if (!currencyCodes.contains(currencyCode)) {
                    currencyCodes.add(currencyCode);
                }
            }
        }
        // The currencies are distinct, in first-seen order.
        return currencyCodes.toArray(new CurrencyCode[currencyCodes.size()]);
    }

    /**
     *
     * @return A receiver implementation meant for the given fujitsu device
     */
    public Receiver getReceiver() {
        return receiver;
    }

    /**
     * Returns a FujitsuLink over the serial port named in the given information.
     */
    static FujitsuLink getSerialLink(RS232DeviceInformation information) {
        return (new FujitsuSerialLink(information.getSerialPort()));
    }

    /**
     * Returns a FujitsuLink suitable for this device. Among the attached devices
     * with matching vendor and product ids, the one with the requested serial
     * number is preferred; otherwise the first candidate is used.
     *
     * @return the USB link
     */
    static FujitsuLink getUsbLink(USBDeviceInformation information, UsbManager usbManager) {
        DeviceType deviceType = information.getDeviceType();
        String serialNumber = information.getSerialNumber();
        IUSBDevice match = null;

        List<IUSBDevice> candidates = new ArrayList<>();

        List<IUSBDevice> usbDeviceList = usbManager.getDeviceList();
        // Only product id index 0 is compared. A type with more than one product id matches only
        // the first.
        if (0 < usbDeviceList.size()) {
            // Filter out the wrong vendor id and the wrong product id.
            candidates.addAll(usbDeviceList.stream()
                    .filter(usbDevice -> (usbDevice.getVendorId() == deviceType.getVendorId()))
                    .filter(usbDevice -> (usbDevice.getProductId() == deviceType.getProductId(0)))
                    .collect(Collectors.toList()));
        }
        if (0 < candidates.size()) {
            // If no candidate has the requested serial number, the first vendor/product match is
            // used instead. The result is null only when no device matches at all.
            match = candidates.stream()
                    .filter(candidate -> candidate.getDeviceSN().equals(serialNumber))
                    .findFirst().orElse(candidates.get(0));
        }

        FujitsuLink fujitsuLink = null;
        if (match != null) {
            // The GSR50 uses a recycler-specific link, and every other type uses the plain USB
            // link.
            if (deviceType == DeviceType.FUJITSU_GSR50) {
                fujitsuLink = new FujitsuRecylerUsbLink(match, deviceType.getReadEndPoint(), deviceType.getWriteEndPoint());
            } else {
                fujitsuLink = new FujitsuUsbLink(match, deviceType.getReadEndPoint(), deviceType.getWriteEndPoint());
            }
        }
        return fujitsuLink;
    }

    /**
     * Injects a raw command into the device. Works only for development versions
     * of Envoy. The command may change the state of the device, so it should be
     * used with care.
     *
     * @param command the String representing the data payload in hex format.
     * @return the string response from the device
     * @throws APICommandException the generic framework exception type
     */
    String inject(String command) throws APICommandException {
        // Raw injection is refused unless the running version text contains DEVELOPMENT or
        // SNAPSHOT.
        this.checkVersion(true);
        this.getReceiver().setInjectCommand(new Bytestring(command));
        ICommand inject = new InjectCommand(this.getReceiver());
        return (String) inject.execute();
    }

    /**
     * Returns the edge orientation of bills for this device type.
     *
     * @return the appropriate EdgeOrientation
     */
    public abstract EdgeOrientation getEdgeOrientation();

    String getVersionText() {
        return version.getVersion();
    }

    /**
     * Throws if a development version is expected but the running version is
     * neither a development nor a snapshot version.
     *
     * @param expectDevelopmentVersion the expect development version
     * @throws APICommandException the generic framework exception type
     */
    public void checkVersion(boolean expectDevelopmentVersion) throws APICommandException {
        String versionText = getVersionText().toUpperCase();
        // The match is case-insensitive on a substring. Passing false never throws.
        if (expectDevelopmentVersion &&
                !versionText.contains(DEVELOPMENT) && !versionText.contains(SNAPSHOT)) {
            throw new APICommandException(EnvoyError.BADSTATE, DEV_VERSION_REQUIRED);
        }
    }
}
