package utilities;

import dordanor.TransactionLogic;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;

import javax.json.JsonObject;

import utilities.requests.FGRequest;
import utilities.requests.GetBillSizeChoiceRequest;
import utilities.requests.GetPayoutRoundingRequest;
import utilities.requests.GetStealthModeRequest;
import utilities.requests.SessionKeyRequest;

/**
 * One customer session of the kiosk, started by {@link FileHandler#startNewSession()} and read by
 * every page until the next one starts. It carries the transaction's data from page to page, the
 * kiosk's session key with the back end and the kiosk settings read from the local server when the
 * session starts.
 */
public class Session {

    /**
     * The machine key sent when registering the machine and when asking for a session key. Kept
     * in the working directory so it survives the reboot that follows registration.
     */
    static final Path PK_FILE = Paths.get("machine.pk");

    // Back-end session key; FGRequest adds it to every request when set
    public String currentSessionKey;

    // Kiosk settings (local server), seeded when the session starts
    public boolean stealthMode;
    public boolean billSizeChoiceEnabled;
    public boolean payoutRounding;

    // Bill choices and dispenser contents for a redemption
    public boolean smallBillsPreference;
    public boolean hundosExist;
    public boolean fiftiesExist;

    // Buy transaction
    public double discountPercent;
    public TransactionLogic.Transaction savedTransaction;
    public Map compressedTransaction;
    public TransactionSize transactionSize;
    public int identityLimit;

    // Driver's licence scan: the last barcode text the scanner read, replacing any before it
    public String licenseAccumulator;
    public boolean invalidCodeDetected;

    private final String machineId;
    private boolean redemptionEnabled;
    private String crypto;
    private String transactionMode;
    private String phoneNumber;
    private String walletAddress;
    private String[] parsedAddress;
    private String txid;
    private String identity;
    private Identity identityObj;
    private String ssn;
    private String licenseData;
    // Empty until a photo is taken; TRQRScanLogic.logEvent reads it as "no photo"
    private String photoID = "";
    private String dispenserErrorCode = "";
    private ValidationResult validationResult;
    private final Map<String, Double> priceCache = new HashMap<>();
    private final List<String> redemptionCodes = new ArrayList<>();
    private final List<Integer> redemptionAmounts = new ArrayList<>();

    /**
     * The session key of the previous session is kept, since it belongs to the kiosk rather than
     * to one customer.
     */
    Session(String sessionKey) {
        this.currentSessionKey = sessionKey;
        this.machineId = System.getenv("ATM_MACHINE_ID");
        // Crypto (stealth) mode never applies to a kiosk that only redeems tickets
        stealthMode = !FileHandler.isPermaTR() && localSetting(new GetStealthModeRequest());
        billSizeChoiceEnabled = localSetting(new GetBillSizeChoiceRequest());
        payoutRounding = localSetting(new GetPayoutRoundingRequest());
    }

    /**
     * Reads an on/off kiosk setting from the local server; false when it does not answer.
     */
    private static boolean localSetting(FGRequest req) {
        try {
            JsonObject res = new ServerConnection("localhost", 8000).submitRequest(req.compileRequest(), req.getEndpointString());
            return res != null && res.containsKey("Status")
                    && FileHandler.stripQuotes(res.get("Status").toString()).equalsIgnoreCase("true");
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to read setting " + req.getEndpointString(), e);
            return false;
        }
    }

    /**
     * Asks the back end for a new session key with this machine's key; on failure the old key
     * stays.
     */
    public void getNewSessionKey() {
        String pk = null;
        try {
            if (Files.exists(PK_FILE)) {
                pk = Files.readString(PK_FILE, StandardCharsets.UTF_8).trim();
            }
        } catch (IOException e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to read machine key", e);
        }
        SessionKeyRequest req = new SessionKeyRequest(pk);
        JsonObject res = new ServerConnection().submitV8Request(req.compileRequest(), req.getEndpointString());
        if (res != null && res.containsKey("Session Key")) {
            currentSessionKey = res.getString("Session Key");
            MultiLogger.log(MultiLoggerLevel.INFO, "New session key received");
        } else {
            MultiLogger.log(MultiLoggerLevel.SEVERE, "No session key received: " + res);
        }
    }

    /**
     * Makes a new random machine key (64 hex digits), stores it for later session key requests and
     * returns it for the machine registration.
     */
    public String generatePk() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        String pk = HexFormat.of().formatHex(key);
        try {
            Files.writeString(PK_FILE, pk, StandardCharsets.UTF_8);
        } catch (IOException e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to store machine key", e);
        }
        return pk;
    }

    /**
     * The page a customer returns to: the buying landing page in crypto (stealth) mode, the ticket
     * landing page otherwise.
     */
    public String getMainPage() {
        return stealthMode ? "Landing" : "TRLanding";
    }

    public boolean isStealthMode() {
        return stealthMode;
    }

    /**
     * The session's data in one map, for the data offload.
     */
    public Map<String, Object> compressData() {
        Map<String, Object> data = new HashMap<>();
        data.put("Machine ID", machineId);
        data.put("Transaction Mode", transactionMode);
        data.put("Crypto", crypto);
        data.put("Phone Number", phoneNumber);
        data.put("Wallet Address", walletAddress);
        data.put("TXID", txid);
        data.put("Identity", identity);
        data.put("Discount Percent", discountPercent);
        data.put("Transaction Size", transactionSize);
        return data;
    }

    public Map getCompressedTransaction() {
        return compressedTransaction;
    }

    public void setCompressedTransaction(Map compressedTransaction) {
        this.compressedTransaction = compressedTransaction;
    }

    public String getMachineId() {
        return machineId;
    }

    public boolean getRedemptionEnabled() {
        return redemptionEnabled;
    }

    public void setRedemptionEnabled(boolean redemptionEnabled) {
        this.redemptionEnabled = redemptionEnabled;
    }

    public String getCrypto() {
        return crypto;
    }

    public void setCrypto(String crypto) {
        this.crypto = crypto;
    }

    public void setTransactionMode(String transactionMode) {
        this.transactionMode = transactionMode;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    public String[] getParsedAddress() {
        return parsedAddress;
    }

    public void setParsedAddress(String[] parsedAddress) {
        this.parsedAddress = parsedAddress;
    }

    public String getTxid() {
        return txid;
    }

    public void setTxid(String txid) {
        this.txid = txid;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public Identity getIdentityObj() {
        return identityObj;
    }

    public void setIdentityObj(Identity identityObj) {
        this.identityObj = identityObj;
    }

    public void setSSN(String ssn) {
        this.ssn = ssn;
    }

    public void setLicenseData(String licenseData) {
        this.licenseData = licenseData;
    }

    public String getPhotoID() {
        return photoID;
    }

    public void setPhotoID(String photoID) {
        this.photoID = photoID;
    }

    public double getPriceCache(String crypto) {
        Double price = priceCache.get(crypto);
        return price == null ? 0 : price;
    }

    public void setPriceCache(String crypto, double price) {
        priceCache.put(crypto, price);
    }

    public String getDispenserErrorCode() {
        return dispenserErrorCode;
    }

    public void setDispenserErrorCode(String dispenserErrorCode) {
        this.dispenserErrorCode = dispenserErrorCode;
    }

    public ValidationResult getValidationResult() {
        return validationResult;
    }

    public void setValidationResult(ValidationResult validationResult) {
        this.validationResult = validationResult;
    }

    public List<String> getRedemptionCodes() {
        return redemptionCodes;
    }

    public void addRedemptionCode(String code) {
        redemptionCodes.add(code);
    }

    public List<Integer> getRedemptionAmounts() {
        return redemptionAmounts;
    }

    public void addRedemptionAmount(int amount) {
        redemptionAmounts.add(amount);
    }
}
