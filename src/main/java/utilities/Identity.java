package utilities;

import javax.json.JsonObject;

import utilities.requests.CheckIdentityRequest;
import utilities.requests.FGRequest;
import utilities.requests.GetAccountTierRequest;

/**
 * The customer identity of the current session, loaded from the back end when it is built: the
 * account tier, daily buy limit and phone number (the session's verified one when the back end
 * sends none), whether EDD is required, and which data points (name, SSN, occupation) the identity
 * already holds. A failed request leaves the defaults (tier 0, no limit,
 * nothing held, no EDD).
 */
public class Identity {

    private final String identityId;
    private String phoneNumber;
    private int tier;
    private int dailyBuyLimit;
    private boolean eddRequired;
    private final boolean name;
    private final boolean ssn;
    private final boolean occupation;

    public Identity(String identityId) {
        this.identityId = identityId;
        // The identity is looked up by the phone number verified in this session
        this.phoneNumber = FileHandler.getCurrentSession() == null ? null : FileHandler.getCurrentSession().getPhoneNumber();

        JsonObject tierRes = submit(new GetAccountTierRequest(identityId));
        if (tierRes != null && tierRes.containsKey("Tier")) {
            tier = tierRes.getInt("Tier");
            dailyBuyLimit = tierRes.containsKey("Daily Buy Limit") ? tierRes.getInt("Daily Buy Limit") : 0;
            eddRequired = tierRes.containsKey("EDD Required") && tierRes.getBoolean("EDD Required");
            if (tierRes.containsKey("Phone Number")) {
                phoneNumber = tierRes.getString("Phone Number");
            }
        }
        name = holds("Name");
        ssn = holds("SSN");
        occupation = holds("Occupation");
        MultiLogger.log(MultiLoggerLevel.DEBUG, "Identity loaded: tier " + tier + ", daily limit " + dailyBuyLimit
                + ", EDD " + eddRequired + ", name " + name + ", SSN " + ssn + ", occupation " + occupation);
    }

    private boolean holds(String dataPoint) {
        JsonObject res = submit(new CheckIdentityRequest(identityId, dataPoint));
        return res != null && res.containsKey("Status") && FileHandler.stripQuotes(res.get("Status").toString()).equalsIgnoreCase("true");
    }

    private static JsonObject submit(FGRequest req) {
        try {
            return new ServerConnection().submitV8Request(req.compileRequest(), req.getEndpointString());
        } catch (Exception e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Identity request failed: " + req.getEndpointString(), e);
            return null;
        }
    }

    public String getIdentityId() {
        return identityId;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getTier() {
        return tier;
    }

    public int getDailyBuyLimit() {
        return dailyBuyLimit;
    }

    public boolean isEddRequired() {
        return eddRequired;
    }

    public boolean hasName() {
        return name;
    }

    public boolean hasSSN() {
        return ssn;
    }

    public boolean hasOccupation() {
        return occupation;
    }
}
