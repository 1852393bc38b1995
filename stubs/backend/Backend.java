/*
 * Stand-in for the kiosk's back-end servers: the remote API that ServerConnection reaches at
 * SERVER_IP:8000/api/<endpoint> and at the V8 base address (<base>/api/88888-00x/<endpoint>), and the
 * local ticket service (TMS) that the TR pages reach at localhost:8000/api/<endpoint>.
 * Everything is answered from what the requests carry and from state kept in memory; each request is
 * logged on stdout.
 *
 * Start: java -cp target/classes:<deps> stubs/backend/Backend.java [port] [options]
 *   port                      default 8000
 *   --inventory 20x50,50x40,100x20   dispenser cassettes (denomination x notes) the TMS starts with
 *   --operator PIN            an operator id that other/link_machine accepts (repeatable)
 *   --discount CODE=0.25      a discount code and its fraction (repeatable)
 *   --latest VERSION          the kiosk version atm/check_update offers (default: none newer), served
 *                             as an update archive (update.sh inside) at /updates/kiosk-VERSION.zip
 * The ticket service's PIN pages that the kiosk's web view shows: GET /tr/choose-pin (the operator
 * sets the admin PIN, tr/set_admin_pin) and /tr/enter-pin (checked by tr/check_admin_pin, then the
 * admin page); they call the kiosk back through window.javaConnector.
 * The customer portal's enhanced due diligence form is POST /api/portal/edd_survey {"Identity ID": id}.
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.StringReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.*;

import javax.json.*;

public class Backend {

    static final SecureRandom RNG = new SecureRandom();
    static final SimpleDateFormat TS = new SimpleDateFormat("MM-dd-yyyy HH:mm:ss");

    // remote back end
    static final Map<String, Double> prices = new LinkedHashMap<>(Map.of("BTC", 60000.0, "LTC", 80.0, "DOGE", 0.15, "XMR", 160.0));
    static final Map<String, Double> networkFeeInCoin = Map.of("BTC", 0.00002, "LTC", 0.001, "DOGE", 1.0, "XMR", 0.0001);
    static final Set<String> sessionKeys = new HashSet<>();
    static final Map<String, String> pendingCodes = new HashMap<>();      // phone -> verification code
    static final Map<String, Map<String, Object>> identities = new HashMap<>(); // id -> record
    static final Map<String, String> identityByPhone = new HashMap<>();
    static final Map<String, String> txids = new HashMap<>();            // txid -> identity id
    static final Map<String, Double> discountCodes = new HashMap<>();
    static final Set<String> usedDiscounts = new HashSet<>();            // code|identity
    static final Set<String> operatorPins = new HashSet<>();
    static final Map<String, String> linkedOperator = new HashMap<>();   // machine -> pin
    static final Map<String, String> prettyNames = new HashMap<>();
    static final Map<String, JsonObject> machineStatus = new HashMap<>();
    static String latestVersion;
    static String adminPin;
    static int port = 8000;
    static int seq = 1000;

    // local ticket service
    static final List<int[]> cassettes = new ArrayList<>();              // {denomination, quantity, prev}
    static final Set<String> finishedCodes = new HashSet<>();
    static final Map<String, Integer> remaining = new HashMap<>();       // code -> amount remaining
    static final Map<String, List<String>> batches = new HashMap<>();    // code -> codes paid together
    static final List<JsonObject> events = new ArrayList<>();
    static final List<Long> eventTimes = new ArrayList<>();
    static final List<String> serials = new ArrayList<>();
    static final Map<String, Boolean> flags = new HashMap<>();
    static final List<Long> periodStarts = new ArrayList<>(List.of(System.currentTimeMillis()));
    static int[] rejectedBills = new int[0];

    public static void main(String[] args) throws Exception {
        String inventory = "20x50,50x40,100x20";
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--inventory": inventory = args[++i]; break;
                case "--operator": operatorPins.add(args[++i]); break;
                case "--discount": { String[] d = args[++i].split("="); discountCodes.put(d[0], Double.parseDouble(d[1])); break; }
                case "--latest": latestVersion = args[++i]; break;
                default: port = Integer.parseInt(args[i]);
            }
        }
        for (String c : inventory.split(",")) {
            String[] dq = c.split("x");
            cassettes.add(new int[]{Integer.parseInt(dq[0]), Integer.parseInt(dq[1]), 0});
        }
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", Backend::handle);
        server.start();
        log("back-end stand-in listening on 127.0.0.1:" + port + ", cassettes " + inventory);
    }

    static void log(String s) {
        System.out.println(TS.format(new Date()) + "  " + s);
    }

    static void handle(HttpExchange ex) {
        JsonObject reply;
        int code = 200;
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            JsonObject req = body.isBlank() ? JsonValue.EMPTY_JSON_OBJECT : Json.createReader(new StringReader(body)).readObject();
            // /api/<endpoint>, /api/88888-001/<endpoint>, /api/v9/<endpoint>, /api/api/<endpoint>, //<endpoint>
            String ep = ex.getRequestURI().getPath().replaceAll("/+", "/").replaceFirst("^/", "")
                    .replaceFirst("^(api/)+", "").replaceFirst("^(\\d+-\\d+|v\\d+)/", "").replaceFirst("^(api/)+", "");
            logRequest(ex.getRequestMethod(), ep, req);
            if (ex.getRequestMethod().equals("GET") && ex.getRequestURI().getPath().matches("/tr/(choose|enter)-pin")) {
                sendPinPage(ex, ex.getRequestURI().getPath().endsWith("choose-pin"));
                return;
            }
            if (ex.getRequestMethod().equals("GET") && ex.getRequestURI().getPath().startsWith("/updates/")) {
                sendUpdate(ex);
                return;
            }
            reply = answer(ep, req);
            if (reply == null) {
                code = 404;
                reply = fail("Unknown endpoint " + ep);
            }
        } catch (Exception e) {
            code = 400;
            reply = fail(e.toString());
        }
        try {
            byte[] out = reply.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json");
            ex.sendResponseHeaders(code, out.length);
            ex.getResponseBody().write(out);
        } catch (Exception e) {
            log("reply failed: " + e);
        }
        ex.close();
    }

    static void sendPinPage(HttpExchange ex, boolean choose) throws java.io.IOException {
        String api = "http://localhost:" + port + "/api/tr/" + (choose ? "set_admin_pin" : "check_admin_pin");
        String html = "<html><body><h2>" + (choose ? "Choose the admin PIN" : "Enter the admin PIN") + "</h2>"
                + "<input id='pin' type='password'> <button id='ok' onclick='submitPin()'>OK</button>"
                + " <button id='back' onclick='javaConnector.goBack()'>Back</button><p id='msg'></p><script>"
                + "function submitPin(){var r=JSON.parse(javaConnector.sendPost('" + api + "',JSON.stringify({'PIN':document.getElementById('pin').value})));"
                + "if(r.Status=='Success'){javaConnector.gotoTRAdmin();}else{document.getElementById('msg').textContent=r.Error;}}"
                + "</script></body></html>";
        byte[] out = html.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
        ex.sendResponseHeaders(200, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    /** The update archive of the offered version: an update.sh that reports the version it installs. */
    static void sendUpdate(HttpExchange ex) throws java.io.IOException {
        java.io.ByteArrayOutputStream zip = new java.io.ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(zip)) {
            z.putNextEntry(new java.util.zip.ZipEntry("update.sh"));
            z.write(("#!/bin/sh\necho installing kiosk " + latestVersion + "\n").getBytes(StandardCharsets.UTF_8));
        }
        ex.getResponseHeaders().set("Content-Type", "application/zip");
        ex.sendResponseHeaders(200, zip.size());
        ex.getResponseBody().write(zip.toByteArray());
        ex.close();
    }

    static void logRequest(String method, String ep, JsonObject req) {
        JsonObjectBuilder shown = Json.createObjectBuilder();
        req.forEach((k, v) -> shown.add(k, k.equals("Session Key") ? Json.createValue("[redacted]")
                : k.equals("Base64") ? Json.createValue("[" + v.toString().length() + " chars]") : v));
        if (ep.equals("other/ping")) {
            log("PING from machine " + str(req, "Machine ID") + ": version " + str(req, "Version")
                    + ", crypto mode " + req.get("Crypto Mode") + ", MAC " + str(req, "Mac Addy")
                    + ", VNC " + req.get("VNC Supported") + ", kernel " + str(req, "Kernel Version")
                    + ", TMS " + str(req, "TMS Version"));
        } else {
            log(method + " " + ep + " " + shown.build());
        }
    }

    static String str(JsonObject o, String k) {
        JsonValue v = o.get(k);
        if (v == null || v == JsonValue.NULL) return null;
        return v instanceof JsonString ? ((JsonString) v).getString() : v.toString();
    }

    static int num(JsonObject o, String k) {
        JsonValue v = o.get(k);
        return v instanceof JsonNumber ? ((JsonNumber) v).intValue() : Integer.parseInt(str(o, k));
    }

    static double dbl(JsonObject o, String k) {
        JsonValue v = o.get(k);
        return v instanceof JsonNumber ? ((JsonNumber) v).doubleValue() : Double.parseDouble(str(o, k));
    }

    static JsonObjectBuilder ok() {
        return Json.createObjectBuilder().add("Status", "Success");
    }

    static JsonObject fail(String error) {
        return Json.createObjectBuilder().add("Status", "Failure").add("Error", error).build();
    }

    static JsonObject status(boolean success, String error) {
        return success ? ok().build() : fail(error);
    }

    static List<String> codes(JsonObject req) {
        JsonValue v = req.get("Code");
        List<String> l = new ArrayList<>();
        if (v instanceof JsonArray) for (JsonValue c : (JsonArray) v) l.add(((JsonString) c).getString());
        else l.add(str(req, "Code"));
        return l;
    }

    static JsonObject answer(String ep, JsonObject req) throws Exception {
        String machine = str(req, "Machine ID");
        switch (ep) {
            // ---------- machine ----------
            case "other/ping": {
                String key = str(req, "Session Key");
                if (key == null || !sessionKeys.contains(key)) return fail("Invalid Session Key");
                machineStatus.put(String.valueOf(machine), req);
                boolean update = latestVersion != null && !latestVersion.equals(str(req, "Version"));
                return ok().add("Needs Tailscale", false).add("Needs SSH Key Swap", false)
                        .add("Needs Force Update", update).add("Needs Reboot", false).build();
            }
            case "ping":
            case "other/docker_health_check":
                return ok().build();
            case "security/get_new_session_key": {
                String key = Long.toHexString(RNG.nextLong()) + Long.toHexString(RNG.nextLong());
                sessionKeys.add(key);
                return ok().add("Session Key", key).build();
            }
            case "security/register_machine": {
                if (str(req, "Machine PK") == null) return fail("Missing Machine PK");
                return ok().add("New Machine ID", "M" + (++seq)).add("Tailscale Key", "tskey-" + Long.toHexString(RNG.nextLong())).build();
            }
            case "atm/check_update": {
                boolean avail = latestVersion != null && !latestVersion.equals(str(req, "Version"));
                JsonObjectBuilder b = ok().add("Update Available", avail).add("Version", avail ? latestVersion : str(req, "Version"));
                if (avail) b.add("Update URL", "http://127.0.0.1:" + port + "/updates/kiosk-" + latestVersion + ".zip");
                return b.build();
            }
            case "update_confirmation":
            case "atm/report_camera_status":
            case "atm/set_acceptor_status":
            case "atm/set_machine_status":
            case "other/report_cashbox_removal":
            case "tr/report_dispenser_status":
            case "tr_portal/accounting":
                machineStatus.put(machine + " " + ep, req);
                return ok().build();
            case "other/set_machine_pretty_name": {
                String n = str(req, "Pretty Name");
                if (n == null || n.isBlank()) return fail("Empty name");
                prettyNames.put(machine, n);
                return ok().add("Pretty Name", n).build();
            }
            case "other/get_machine_pretty_name":
                return prettyNames.containsKey(machine) ? ok().add("Pretty Name", prettyNames.get(machine)).build() : fail("No pretty name set");
            case "other/get_customer_support_phone":
                return ok().add("Phone Number", "+1 555 0100").build();
            case "other/link_machine": {
                String pin = str(req, "View Pin");
                if (linkedOperator.containsKey(machine)) return fail("Machine already registered to operator " + linkedOperator.get(machine));
                if (!operatorPins.contains(pin)) return fail("Pin does not exist");
                linkedOperator.put(machine, pin);
                return ok().build();
            }
            case "atm/add_machine_photo":
            case "atm/add_identity_photo":
                if (str(req, "Base64") == null) return fail("No photo");
                return ok().add("Photo UUID", str(req, "Photo UUID") != null ? str(req, "Photo UUID") : UUID.randomUUID().toString())
                        .add("Bytes", Base64.getDecoder().decode(str(req, "Base64")).length).build();

            // ---------- buying ----------
            case "atm/price_oracle": {
                JsonObjectBuilder p = Json.createObjectBuilder();
                JsonArray wanted = req.containsKey("Cryptos") ? req.getJsonArray("Cryptos") : null;
                prices.forEach((c, v) -> { if (wanted == null || wanted.contains(Json.createValue(c))) p.add(c, v); });
                return ok().add("Prices", p).build();
            }
            case "atm/legal_docs":
                return ok().add("Terms of Service", "Purchases are final once the coins are sent to the wallet scanned at this machine.")
                        .add("Privacy Policy", "Phone number, identity data and photos are kept to meet identity verification rules.").build();
            case "atm/phone_validation": {
                String pn = str(req, "Phone Number");
                String digits = pn == null ? "" : pn.replaceAll("\\D", "");
                boolean valid = digits.length() == 10 || (digits.length() == 11 && digits.startsWith("1"));
                return ok().add("Valid", valid).build();
            }
            case "atm/text_code":
            case "atm/twilio_verify_send": {
                String pn = str(req, "Phone Number");
                String c = req.containsKey("Verification Code") ? str(req, "Verification Code") : String.valueOf(10000 + RNG.nextInt(90000));
                pendingCodes.put(pn, c);
                log(">>> verification code for " + pn + " is " + c);
                return ok().build();
            }
            case "atm/twilio_verify_check": {
                String pn = str(req, "Phone Number");
                boolean valid = pendingCodes.containsKey(pn) && pendingCodes.get(pn).equals(str(req, "Verification Code"));
                if (valid) pendingCodes.remove(pn);
                return ok().add("Code Valid", valid).build();
            }
            case "atm/get_identity": {
                String pn = str(req, "Phone Number");
                if (pn == null) return fail("Missing Phone Number");
                String id = identityByPhone.computeIfAbsent(pn, p -> {
                    String nid = "ID" + (++seq);
                    Map<String, Object> rec = new HashMap<>();
                    rec.put("Phone Number", p);
                    identities.put(nid, rec);
                    return nid;
                });
                return identityReply(id).add("Identity", id).build();
            }
            case "atm/check_identity_data": {
                // Status "true" when the identity holds the data point (Name, SSN, Occupation, License)
                Map<String, Object> rec = identities.get(str(req, "Identity ID"));
                String dp = String.valueOf(str(req, "Data Point"));
                boolean held = rec != null && (dp.equals("Name") ? rec.containsKey("First Name") && rec.containsKey("Last Name") : rec.containsKey(dp));
                return Json.createObjectBuilder().add("Status", String.valueOf(held)).add("Data Point", dp).build();
            }
            case "atm/get_account_tier_and_limits": {
                if (!identities.containsKey(str(req, "Identity ID"))) return fail("Unknown identity");
                return identityReply(str(req, "Identity ID")).build();
            }
            case "atm/set_identity_name":
                return setIdentity(req, "First Name", "Last Name");
            case "atm/portal_set_occupation":
                return setIdentity(req, "Occupation");
            case "atm/portal_set_ssn": {
                String ssn = str(req, "SSN");
                if (ssn == null || !ssn.replaceAll("\\D", "").matches("\\d{9}")) return fail("SSN must have 9 digits");
                return setIdentity(req, "SSN");
            }
            case "atm/raw_barcode_scan": {
                Map<String, Object> rec = identities.get(str(req, "Identity ID"));
                String bc = str(req, "Barcode String");
                if (rec == null || bc == null || bc.isBlank()) return fail("No identity or empty barcode");
                rec.put("License", bc);
                // AAMVA elements: DCS family name, DAC first name
                for (String line : bc.split("[\\r\\n]+")) {
                    if (line.startsWith("DCS") && !rec.containsKey("Last Name")) rec.put("Last Name", line.substring(3).trim());
                    if (line.startsWith("DAC") && !rec.containsKey("First Name")) rec.put("First Name", line.substring(3).trim());
                }
                return ok().build();
            }
            case "atm/check_edd_submission_status": {
                Map<String, Object> rec = identities.get(str(req, "Identity ID"));
                return ok().add("EDD Form Submitted", rec != null && rec.containsKey("EDD Submitted")).build();
            }
            case "portal/edd_survey": {
                // The customer portal's survey form, which the EDDSurvey page's code leads to
                Map<String, Object> rec = identities.get(str(req, "Identity ID"));
                if (rec == null) return fail("Unknown identity");
                rec.put("EDD Submitted", true);
                return ok().build();
            }
            case "atm/wallet_validation":
                return walletValidation(req);
            case "atm/new_txid": {
                String id = str(req, "Identity ID");
                if (!identities.containsKey(id)) return fail("Unknown identity");
                String tx = UUID.randomUUID().toString();
                txids.put(tx, id);
                return ok().add("TXID", tx).build();
            }
            case "atm/transaction_configuration": {
                String c = str(req, "Crypto");
                if (!prices.containsKey(c)) return fail("Unsupported crypto " + c);
                return ok().add("Transaction Mode", str(req, "Transaction Mode")).add("Transaction Configuration",
                        Json.createObjectBuilder().add(c, Json.createObjectBuilder().add("Minimum Fee", 3.0).add("Operator Fee", 0.12))).build();
            }
            case "atm/input_range": {
                JsonObjectBuilder all = Json.createObjectBuilder();
                for (String c : prices.keySet())
                    all.add(c, Json.createObjectBuilder().add("Buy", Json.createObjectBuilder().add("Minimum", 1).add("Maximum", 25000))
                            .add("Sell", JsonValue.EMPTY_JSON_OBJECT));
                return ok().add("Data Field", all).build();
            }
            case "atm/check_discount_code": {
                String dc = str(req, "Discount Code");
                String key = dc + "|" + str(req, "Identity ID");
                boolean valid = discountCodes.containsKey(dc) && txids.containsKey(str(req, "TXID")) && !usedDiscounts.contains(key);
                if (valid) usedDiscounts.add(key);
                return ok().add("Valid", valid).add("Code Valid", valid).add("Discount Percent", valid ? discountCodes.get(dc) : 0.0).build();
            }
            case "atm/network_fee": {
                String c = str(req, "Crypto");
                if (!prices.containsKey(c) || dbl(req, "Amount") <= 0) return fail("Bad crypto or amount");
                double fee = Math.round(networkFeeInCoin.get(c) * prices.get(c) * 100) / 100.0;
                return ok().add("Est Network Fee", fee).build();
            }
            case "atm/withdraw":
                return withdraw(req);
            case "atm/data_offload_buy":
                machineStatus.put("offload " + str(req, "TXID"), req);
                return ok().add("TXID", String.valueOf(str(req, "TXID"))).build();

            // ---------- ticket redemption (local TMS) ----------
            case "tr/set_admin_pin": {
                String pin = str(req, "PIN");
                if (pin == null || !pin.matches("\\d{4,8}")) return fail("The PIN must be 4 to 8 digits");
                adminPin = pin;
                return ok().build();
            }
            case "tr/check_admin_pin":
                return status(adminPin != null && adminPin.equals(str(req, "PIN")), adminPin == null ? "No PIN set" : "Wrong PIN");
            case "tr/version":
                return ok().add("Version", "tms-stand-in-1").build();
            case "tr/code_validation":
                return validateCode(str(req, "New Code"));
            case "tr/finish_code":
                for (String c : codes(req)) {
                    finishedCodes.add(c);
                    remaining.remove(c);
                    batches.remove(c);
                }
                return ok().build();
            case "tr/partial_redemption": {
                List<String> cs = codes(req);
                int left = num(req, "Amount Remaining");
                for (String c : cs) {
                    finishedCodes.remove(c);            // finished before the dispense; owed again
                    remaining.put(c, left);
                    batches.put(c, cs);
                }
                return ok().add("Amount Remaining", left).build();
            }
            case "tr/log_redemption":
                return logEvent(req, machine);
            case "tr/get_events": {
                int from = Math.max(0, num(req, "Interval Start")), to = Math.min(events.size(), num(req, "Interval End"));
                JsonArrayBuilder a = Json.createArrayBuilder();
                for (int i = from; i < to; i++) a.add(events.get(events.size() - 1 - i)); // newest first
                return ok().add("Events", a).build();
            }
            case "tr/get_dispenser_inventory":
                return ok().add("Inventory", inventoryJson()).build();
            case "tr/set_dispenser_inventory":
                if ("absolute".equals(str(req, "Type"))) {      // the copy a kiosk reports to the back end
                    machineStatus.put(machine + " inventory", req);
                    return ok().build();
                }
                return changeInventory(req.getJsonArray("Inventory"));
            case "tr/reset_dispenser_inventory":
                for (int[] c : cassettes) { c[2] = c[1]; c[1] = 0; }
                return ok().add("Inventory", inventoryJson()).build();
            case "tr/get_rejected_bills": {
                JsonArrayBuilder a = Json.createArrayBuilder();
                for (int r : rejectedBills) a.add(r);
                return ok().add("Rejected Bills", a).build();
            }
            case "tr/set_rejected_bills": {
                JsonArray a = req.getJsonArray("Rejected Bills");
                rejectedBills = new int[a.size()];
                for (int i = 0; i < a.size(); i++) rejectedBills[i] = a.getInt(i);
                return ok().build();
            }
            case "tr/get_serials": {
                JsonArrayBuilder a = Json.createArrayBuilder();
                serials.forEach(a::add);
                return ok().add("Serials", a).build();
            }
            case "tr/bind_serial": {
                String s = str(req, "Serial");
                if (s == null || s.isBlank()) return fail("Empty pairing code");
                if (serials.contains(s)) return fail("Pairing code already bound");
                serials.add(s);
                return ok().build();
            }
            case "tr/unbind_serial":
                return status(serials.remove(str(req, "Serial")), "Pairing code not bound");
            case "tr/overwrite_serial": {
                String s = str(req, "Serial");
                if (s == null || s.isBlank()) return fail("Empty pairing code");
                serials.clear();
                serials.add(s);
                return ok().build();
            }
            case "tr/wipe_serials":
                serials.clear();
                return ok().build();
            case "tr_portal/upload_events":
                return ok().add("Uploaded", req.containsKey("Events") ? req.getJsonArray("Events").size() : 0).build();
            case "get_period_events":
                return periodSummary(num(req, "Period"));
            case "new_period":
                periodStarts.add(System.currentTimeMillis());
                return ok().add("Number of Periods", periodStarts.size()).build();
        }
        // tr/enable_x, tr/disable_x, tr/get_x for the TR settings
        if (ep.matches("tr/(enable|disable|get)_(scanhere|stealthmode|billsizechoice|payoutrounding|denomlock)")) {
            String[] p = ep.substring(3).split("_", 2);
            if (p[0].equals("get")) return Json.createObjectBuilder().add("Status", String.valueOf(flags.getOrDefault(p[1], false))).build();
            flags.put(p[1], p[0].equals("enable"));
            return ok().build();
        }
        return null;
    }

    // ---------- identities ----------
    static JsonObjectBuilder identityFields(String id) {
        Map<String, Object> rec = identities.get(id);
        JsonObjectBuilder b = Json.createObjectBuilder();
        boolean name = rec.containsKey("First Name") && rec.containsKey("Last Name");
        int tier = 1 + (name ? 1 : 0) + (rec.containsKey("License") ? 1 : 0);
        int limit = tier == 1 ? 900 : tier == 2 ? 2999 : rec.containsKey("SSN") && rec.containsKey("Occupation") ? 25000 : 9999;
        double used = (double) rec.getOrDefault("Bought Today", 0.0);
        b.add("Identity ID", id).add("Tier", tier).add("Has Name", name).add("Has SSN", rec.containsKey("SSN"))
                .add("Has Occupation", rec.containsKey("Occupation")).add("Has License", rec.containsKey("License"))
                .add("EDD Required", used >= 10000 && !rec.containsKey("EDD Submitted"))
                .add("Daily Buy Limit", limit).add("Remaining Today", Math.max(0, limit - used));
        for (String k : List.of("Phone Number", "First Name", "Last Name", "Occupation"))
            if (rec.containsKey(k)) b.add(k, (String) rec.get(k));
        return b;
    }

    static JsonObjectBuilder identityReply(String id) {
        return identityFields(id).add("Status", "Success");
    }

    static JsonObject setIdentity(JsonObject req, String... keys) {
        Map<String, Object> rec = identities.get(str(req, "Identity ID"));
        if (rec == null) return fail("Unknown identity");
        for (String k : keys) {
            String v = str(req, k);
            if (v == null || v.isBlank()) return fail("Empty " + k);
        }
        for (String k : keys) rec.put(k, str(req, k).trim());
        return ok().build();
    }

    static JsonObject walletValidation(JsonObject req) {
        String w = str(req, "Wallet Address"), c = str(req, "Crypto");
        if (w == null || c == null) return ok().add("Valid", false).add("Reason", "missing wallet or crypto").build();
        w = w.replaceFirst("^[a-z]+:", "").replaceFirst("\\?.*$", "");
        String pattern = Map.of(
                "BTC", "(1|3)[1-9A-HJ-NP-Za-km-z]{25,34}|bc1[0-9a-z]{11,71}",
                "LTC", "(L|M|3)[1-9A-HJ-NP-Za-km-z]{26,33}|ltc1[0-9a-z]{11,71}",
                "DOGE", "(D|A|9)[1-9A-HJ-NP-Za-km-z]{25,34}",
                "XMR", "(4|8)[1-9A-HJ-NP-Za-km-z]{94}").getOrDefault(c, "$^");
        boolean valid = w.matches(pattern);
        return ok().add("Valid", valid).add("Reason", valid ? "" : "not a " + c + " address").build();
    }

    static JsonObject withdraw(JsonObject req) throws Exception {
        String tx = str(req, "TXID"), id = str(req, "Identity ID"), c = str(req, "Crypto");
        if (tx == null || !Objects.equals(id, txids.get(tx))) return fail("Unknown TXID for this identity");
        double coins = dbl(req, "Withdraw Amount"), fiat = dbl(req, "Fiat");
        if (!prices.containsKey(c) || coins <= 0 || coins * prices.get(c) > fiat) return fail("Amount does not match the cash inserted");
        Map<String, Object> rec = identities.get(id);
        double used = (double) rec.getOrDefault("Bought Today", 0.0);
        if (used + fiat > identityFields(id).build().getInt("Daily Buy Limit")) return fail("Daily limit exceeded");
        rec.put("Bought Today", used + fiat);
        txids.remove(tx);
        byte[] h = MessageDigest.getInstance("SHA-256").digest((tx + str(req, "Wallet Address") + coins).getBytes(StandardCharsets.UTF_8));
        log(">>> sent " + coins + " " + c + " to " + str(req, "Wallet Address") + " for $" + fiat);
        return ok().add("TXID", tx).add("Transaction Hash", HexFormat.of().formatHex(h)).build();
    }

    // ---------- ticket service ----------
    static JsonObject validateCode(String code) {
        if (code == null) return Json.createObjectBuilder().add("Valid", "Invalid Code").build();
        if (finishedCodes.contains(code)) return Json.createObjectBuilder().add("Valid", "Invalid Code - Already Redeemed").build();
        if (remaining.containsKey(code)) {
            JsonObjectBuilder b = Json.createObjectBuilder().add("Valid", "True").add("Amount Remaining", remaining.get(code));
            if (batches.containsKey(code)) {
                JsonArrayBuilder a = Json.createArrayBuilder();
                batches.get(code).forEach(a::add);
                b.add("Batch Codes", a);
            }
            return b.build();
        }
        if (code.length() < 7 || !code.substring(1, 7).matches("\\d{6}")) return Json.createObjectBuilder().add("Valid", "Invalid Code").build();
        return Json.createObjectBuilder().add("Valid", "True").add("Pulltab Value", Integer.parseInt(code.substring(1, 7))).build();
    }

    static JsonArray inventoryJson() {
        JsonArrayBuilder a = Json.createArrayBuilder();
        for (int[] c : cassettes)
            a.add(Json.createObjectBuilder().add("Denomination", c[0]).add("Quantity", c[1]).add("PrevQuantity", c[2]));
        return a.build();
    }

    /** Rows carry a change of quantity: notes added by the operator, or minus the notes paid out; -9999 marks a failed cassette. */
    static JsonObject changeInventory(JsonArray rows) {
        for (int i = 0; i < rows.size(); i++) {
            JsonObject r = rows.getJsonObject(i);
            if (i >= cassettes.size()) cassettes.add(new int[]{0, 0, 0});
            int[] c = cassettes.get(i);
            if (r.getInt("Denomination") != 0) c[0] = r.getInt("Denomination");
            int q = r.getInt("Quantity");
            if (q == -9999) {
                c[2] = r.containsKey("PrevQuantity") ? r.getInt("PrevQuantity") : c[1];
                log(">>> cassette " + (i + 1) + " reported failed, " + c[1] + " notes kept");
            } else if (q != 0) {
                c[2] = c[1];
                c[1] = Math.max(0, c[1] + q);
            }
        }
        return ok().add("Inventory", inventoryJson()).build();
    }

    static JsonObject logEvent(JsonObject req, String machine) {
        int balance = 0;
        for (int[] c : cassettes) balance += c[0] * c[1];
        long now = System.currentTimeMillis();
        JsonObjectBuilder e = Json.createObjectBuilder().add("Ref ID", String.valueOf(events.size() + 1))
                .add("Machine ID", String.valueOf(machine)).add("Timestamp", TS.format(new Date(now)))
                .add("Balance", "$" + balance);
        for (String k : List.of("Code", "Value", "Status", "Result")) e.add(k, String.valueOf(str(req, k)));
        for (String k : List.of("Photo UUID", "Breakdown", "Value Rejected")) if (req.containsKey(k)) e.add(k, req.get(k));
        JsonObject ev = e.build();
        events.add(ev);
        eventTimes.add(now);
        return ok().add("Event", ev).build();
    }

    /** Period n counts from the first (0, 1, ...) or, when negative, back from the current one (-1). */
    static JsonObject periodSummary(int n) {
        int idx = n < 0 ? periodStarts.size() + n : n;
        if (idx < 0 || idx >= periodStarts.size()) return fail("No such period");
        long start = periodStarts.get(idx), end = idx + 1 < periodStarts.size() ? periodStarts.get(idx + 1) : Long.MAX_VALUE;
        int total = 0, count = 0;
        for (int i = 0; i < events.size(); i++) {
            JsonObject e = events.get(i);
            if (eventTimes.get(i) < start || eventTimes.get(i) >= end) continue;
            String st = e.getString("Status"), v = e.getString("Value");
            if (st.equals("PAID") && v.matches("\\$\\d+")) { total += Integer.parseInt(v.substring(1)); count++; }
            if (st.equals("PARTIAL") && e.getString("Result").matches("\\$\\d+/\\$\\d+")) {
                total += Integer.parseInt(e.getString("Result").split("/")[0].substring(1)); count++;
            }
        }
        return ok().add("Start Date", TS.format(new Date(start)))
                .add("End Date", end == Long.MAX_VALUE ? "Current" : TS.format(new Date(end)))
                .add("Total Payouts", total).add("Number of Payouts", count).add("Average Payout", count == 0 ? 0 : total / count)
                .add("Number of Periods", periodStarts.size()).build();
    }
}
