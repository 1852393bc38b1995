/*
 * Stand-in for a CM18 / CM18T / CM18B (OM61) note recycler reached over TCP (cashdrv CMTCP with the simplified
 * protocol: STX text ETX BCC EOT, BCC = sum of STX..ETX & 0x7F, NAK on a bad frame).
 * It keeps its cassettes, feeder, session, configuration and clock in memory and answers the
 * commands the envoy cashdrv command classes send: T (identification, cover/button test, clock,
 * identifier banks), E (extended status), O/C (session), G (cash data), D (deposit), W (withdrawal),
 * R/S (get/set configuration), F,4 (write clock), model, firmware, bundle size, cassette count and
 * option one (T,0,77/88/44/66/73/32, F,15, F,9), deposit totals and accept (U), empty and
 * initialise a cassette (I), change the side's password (K). A CM18B or OM61 (--model CM18B|OM61)
 * also has escrow module q and bag a: its cash data, status and cover replies carry them, T,a,5
 * reads the bag, T,a,2/3/4 and Z read and set its barcode, full amount and almost-full limit, a D
 * of type 8 counts the feeder notes into the escrow, w moves cassette notes to the escrow, M empties
 * the escrow into the bag and B opens the bag door for its seconds; T,0,35 lists the notes one
 * container holds. Anything else gets the syntax error code after the echoed side or target.
 *
 * Start: java stubs/cm18/Cm18Stub.java [port] [--model CM18|CM18T|CM18B|OM61]
 *            [--cassettes USAA:100,USEA:50,...] [--feed USEA:5,USHA:2]
 * Lines on stdin: "feed <id> <count>" puts notes in the feeder, "show" prints the state.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Cm18Stub {
    static final int STX = 0x02, ETX = 0x03, EOT = 0x04, NAK = 0x15;
    // machine reply codes: the CM18 table, or the CM3 table of the CM18T / CM18B
    final int OK, SYNTAX, NO_INPUT_NOTE, DENOM_EMPTY, WRONG_KEY, WRONG_SIDE, CASSETTE_NOT_EMPTY;
    static final int CAPACITY = 2500;

    static class Cassette {
        char letter;
        String id;
        int notes, deposited;
        boolean enabled = true;

        Cassette(char letter, String id, int notes) {
            this.letter = letter;
            this.id = id;
            this.notes = notes;
        }
    }

    final List<Cassette> cassettes = new ArrayList<>();
    final Map<String, Integer> feeder = new LinkedHashMap<>();
    final Map<Character, String> passwords = new LinkedHashMap<>();
    final String model;
    final boolean bModel;
    final Map<String, Integer> escrow = new LinkedHashMap<>(), bag = new LinkedHashMap<>();
    // bag a's barcode, full amount and almost-full limit, by the test/fill type that reads/sets them
    final Map<String, String> bagSettings = new LinkedHashMap<>(Map.of("2", "BAG000000001", "3", "2500", "4", "2250"));
    long bagDoorOpenUntil;
    int bundleSize = 40;
    String optionOne = "0000";
    char sessionSide = 0;
    Duration clockOffset = Duration.ZERO;
    String controlRegister = "00";

    Cm18Stub(String model, String cassetteSpec, String feedSpec) {
        this.model = model;
        this.bModel = "CM18B".equals(model) || "OM61".equals(model);
        boolean cm2 = "CM18".equals(model);
        OK = cm2 ? 1 : 101;
        SYNTAX = cm2 ? 3 : 201;
        NO_INPUT_NOTE = cm2 ? 12 : 207;
        DENOM_EMPTY = cm2 ? 14 : 210;
        WRONG_KEY = cm2 ? 65 : 211;
        WRONG_SIDE = cm2 ? 67 : 213;
        CASSETTE_NOT_EMPTY = cm2 ? 70 : 216;
        char letter = 'A';
        for (String c : cassetteSpec.split(",")) {
            String[] p = c.split(":");
            cassettes.add(new Cassette(letter++, p[0], Integer.parseInt(p[1])));
        }
        if (feedSpec != null) {
            for (String f : feedSpec.split(",")) {
                String[] p = f.split(":");
                feed(p[0], Integer.parseInt(p[1]));
            }
        }
        for (char side = 'A'; side <= 'T'; side++) {
            passwords.put(side, "123456");
        }
    }

    synchronized void feed(String id, int count) {
        feeder.merge(id, count, Integer::sum);
    }

    static byte bcc(byte[] b, int from, int to) {
        int sum = 0;
        for (int i = from; i < to; i++) {
            sum += b[i];
        }
        return (byte) (sum & 0x7F);
    }

    static byte[] frame(String text) {
        byte[] t = text.getBytes(StandardCharsets.US_ASCII);
        byte[] f = new byte[t.length + 4];
        f[0] = STX;
        System.arraycopy(t, 0, f, 1, t.length);
        f[t.length + 1] = ETX;
        f[t.length + 2] = bcc(f, 0, t.length + 2);
        f[t.length + 3] = EOT;
        return f;
    }

    /** Reads one STX..ETX BCC EOT frame; returns its text, or null with a NAK already sent on a bad BCC. */
    static String readFrame(InputStream in, OutputStream out) throws IOException {
        int b;
        do {
            b = in.read();
            if (b < 0) {
                throw new IOException("closed");
            }
        } while (b != STX);
        java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
        buf.write(STX);
        while ((b = in.read()) != ETX) {
            if (b < 0) {
                throw new IOException("closed");
            }
            buf.write(b);
        }
        buf.write(ETX);
        int check = in.read();
        int eot = in.read();
        byte[] f = buf.toByteArray();
        if (check != bcc(f, 0, f.length) || eot != EOT) {
            out.write(NAK);
            out.flush();
            return null;
        }
        return new String(f, 1, f.length - 2, StandardCharsets.US_ASCII);
    }

    synchronized String answer(String text) {
        String[] t = text.split(",");
        String head = t[0] + "," + (t.length > 1 ? t[1] : "0");
        // the reply code follows the echoed side, target and type: 4 tokens for T, Z, I, K, 2 for E, B, L
        String echo = String.join(",", Arrays.copyOf(t, Math.min(t.length,
                "TZIK".contains(t[0]) ? 4 : "EBL".contains(t[0]) ? 2 : 3))) + ",";
        try {
            if (!bModel && "wMBZ".contains(t[0])) {
                return echo + SYNTAX;
            }
            switch (t[0]) {
                case "T": return test(head, t);
                case "E": return head + "," + OK + "," + extendedStatus();
                case "F": return fill(head, t);
                case "O": return open(head, t);
                case "C": return close(head, t);
                case "G": return sided(head, t, this::cashData);
                case "D": return sided(head, t, this::deposit);
                case "W": return sided(head, t, this::withdraw);
                case "R": return sided(head, t, this::getConfig);
                case "S": return sided(head, t, this::setConfig);
                case "U": return sided(head, t, this::depositTotals);
                case "I": return sided(head, t, this::emptyOrInitCassette);
                case "K": return sided(head, t, this::changePassword);
                case "w": return sided(head, t, this::transfer);
                case "M": return sided(head, t, this::emptyEscrow);
                case "Z": return echo + ("a".equals(t[2]) && bagSettings.replace(t[3], t[4]) != null ? OK : SYNTAX);
                case "B":
                    // B,7,0: the bag door opens for the given seconds
                    if ("7".equals(t[2])) {
                        bagDoorOpenUntil = System.currentTimeMillis() + 1000L * Integer.parseInt(t[4]);
                        return echo + OK;
                    }
                    return echo + SYNTAX;
                default: return echo + SYNTAX;
            }
        } catch (RuntimeException e) {
            return echo + SYNTAX;
        }
    }

    String test(String head, String[] t) {
        String target = t[2], type = t[3];
        String h = head + "," + target + "," + type + ",";
        if ("0".equals(target) && "13".equals(type)) {
            // CM type, software and hardware compatibility codes (4 chars each), serial number (12 chars)
            return h + OK + "," + String.format("%-4.4s", model) + ",SW01,HW01,CM18STUB0001";
        }
        if ("0".equals(target) && "8".equals(type)) {
            // safe, cassette tray, cover, feeder open; input, reject, left, right slot busy; two buttons
            int inputBusy = feeder.values().stream().mapToInt(Integer::intValue).sum() > 0 ? 1 : 0;
            // a CM18B adds cage, escrow and bag open
            return h + OK + ",0,0,0,0," + inputBusy + ",0,0,0,0,0"
                    + (bModel ? ",0,0," + (System.currentTimeMillis() < bagDoorOpenUntil ? 1 : 0) : "");
        }
        if ("0".equals(target) && "10".equals(type)) {
            LocalDateTime now = LocalDateTime.now().plus(clockOffset);
            return h + OK + String.format(",%s,%02d,%02d,%02d,%02d,%02d,%02d,%02d", controlRegister, now.getSecond(),
                    now.getMinute(), now.getHour(), now.getDayOfWeek().getValue(), now.getDayOfMonth(),
                    now.getMonthValue(), now.getYear() % 100);
        }
        if ("3".equals(target) && "4".equals(type)) {
            StringBuilder sb = new StringBuilder(h + OK);
            for (String cur : currencies()) {
                sb.append(',').append(cur).append("01,Y");
            }
            sb.append(",--,N");
            return sb.toString();
        }
        if (bModel && "a".equals(target) && "5".equals(type)) {
            // bag status, operative status, switch word, sensor word (hex)
            int bagNotes = total(bag);
            return h + OK + "," + (bagNotes >= Integer.parseInt(bagSettings.get("3")) ? "04" : bagNotes == 0 ? "05" : "40")
                    + ",40,1,3";
        }
        if (bModel && "a".equals(target) && "2".equals(type)) {
            // module number and state, then the barcode, its type and its length
            String barcode = bagSettings.get(type);
            return h + OK + ",1,0," + barcode + ",0," + barcode.length();
        }
        if (bModel && "a".equals(target) && bagSettings.containsKey(type)) {
            return h + OK + "," + bagSettings.get(type);
        }
        if ("0".equals(target)) {
            switch (type) {
                case "77": return h + OK + "," + model;
                // interface, model/bank id/recycling/other cassettes, CM type, cassettes, bags, CD80s, box, LEDs
                case "88": return h + OK + String.format(",1,%c1%c0,%s,%4$d,%4$d,%5$d,%5$d,0,CRM,STD",
                        model.charAt(model.length() - 1), Character.forDigit(cassettes.size(), 36), model,
                        cassettes.size(), bModel ? 1 : 0);
                case "44": return h + OK + ",SW01";
                case "66": return h + OK + "," + bundleSize;
                case "73": return h + OK + "," + cassettes.size();
                case "32": return h + OK + "," + optionOne;
            }
        }
        if ("0".equals(target) && "35".equals(type)) {
            // notes held by one container, addressed by its letter four times
            char letter = t[4].charAt(0);
            StringBuilder sb = new StringBuilder(h + OK);
            Map<String, Integer> held = new LinkedHashMap<>();
            if (letter == 'q') {
                held = escrow;
            } else if (letter == 'a') {
                held = bag;
            } else {
                for (Cassette c : cassettes) {
                    if (c.letter == letter && c.notes > 0) {
                        held.put(c.id, c.notes);
                    }
                }
            }
            held.forEach((id, n) -> sb.append(',').append(id).append(',').append(n));
            return sb.toString();
        }
        return h + SYNTAX;
    }

    static int total(Map<String, Integer> notes) {
        return notes.values().stream().mapToInt(Integer::intValue).sum();
    }

    Set<String> currencies() {
        Set<String> set = new LinkedHashSet<>();
        for (Cassette c : cassettes) {
            if (Character.isLetter(c.id.charAt(0))) {
                set.add(c.id.substring(0, 2));
            }
        }
        return set;
    }

    String extendedStatus() {
        int modules = "CM18".equals(model) ? 3 : 4;
        StringBuilder sb = new StringBuilder();
        for (int m = 1; m <= modules; m++) {
            sb.append(m == 1 ? "" : ",").append(m).append("40");
        }
        for (Cassette c : cassettes) {
            sb.append(',').append(c.letter).append(c.notes == 0 ? "05" : c.notes >= CAPACITY ? "04" : "40");
        }
        if (bModel) {
            sb.append(",q40,a40");
        }
        return sb.toString();
    }

    String fill(String head, String[] t) {
        if ("9".equals(t[2])) {
            optionOne = t[3];
            return head + ",9," + OK;
        }
        if ("15".equals(t[2])) {
            bundleSize = Integer.parseInt(t[3]);
            return head + ",15," + OK;
        }
        if (!"4".equals(t[2]) || t.length < 11) {
            return head + "," + t[2] + "," + SYNTAX;
        }
        // control register, seconds, minutes, hours, day of week, day, month, two-digit year
        LocalDateTime set = LocalDateTime.of(2000 + Integer.parseInt(t[10]), Integer.parseInt(t[9]),
                Integer.parseInt(t[8]), Integer.parseInt(t[6]), Integer.parseInt(t[5]), Integer.parseInt(t[4]));
        controlRegister = t[3];
        clockOffset = Duration.between(LocalDateTime.now(), set);
        return head + ",4," + OK;
    }

    String open(String head, String[] t) {
        char side = t[2].charAt(0);
        String h = head + "," + side + ",";
        if (sessionSide != 0 && sessionSide != side) {
            return h + WRONG_SIDE;
        }
        if (t.length < 4 || !t[3].equals(passwords.get(side))) {
            return h + WRONG_KEY;
        }
        sessionSide = side;
        return h + OK;
    }

    String close(String head, String[] t) {
        char side = t[2].charAt(0);
        if (sessionSide != side) {
            return head + "," + side + "," + WRONG_SIDE;
        }
        sessionSide = 0;
        return head + "," + side + "," + OK;
    }

    interface Handler {
        String handle(String h, String[] t);
    }

    String sided(String head, String[] t, Handler handler) {
        char side = t[2].charAt(0);
        String h = head + "," + side + ",";
        if (sessionSide != side) {
            return h + WRONG_SIDE;
        }
        return handler.handle(h, t);
    }

    String cashData(String h, String[] t) {
        StringBuilder sb = new StringBuilder(h + OK);
        for (Cassette c : cassettes) {
            sb.append(',').append(c.id).append(',').append(c.notes).append(',').append(CAPACITY - c.notes)
                    .append(',').append(c.letter).append(',').append(c.enabled ? 'Y' : 'N');
        }
        if (bModel) {
            sb.append(",qqqq,").append(total(escrow)).append(',').append(CAPACITY - total(escrow)).append(",q,Y");
            sb.append(",aaaa,").append(total(bag)).append(',').append(CAPACITY - total(bag)).append(",a,Y");
        }
        return sb.toString();
    }

    static boolean matches(String cassetteId, String requested) {
        for (int i = 0; i < 4; i++) {
            if (requested.charAt(i) != '*' && requested.charAt(i) != cassetteId.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    String deposit(String h, String[] t) {
        int total = feeder.values().stream().mapToInt(Integer::intValue).sum();
        if (total == 0) {
            return h + NO_INPUT_NOTE + ",0,0,0";
        }
        Map<String, Integer> deposited = new LinkedHashMap<>();
        int in = 0, rejected = 0;
        if (bModel && "8".equals(t[3])) {
            // deposit escrow: every note of the feeder goes to the escrow module
            for (Map.Entry<String, Integer> e : feeder.entrySet()) {
                deposited.merge(e.getKey(), e.getValue(), Integer::sum);
                escrow.merge(e.getKey(), e.getValue(), Integer::sum);
                in += e.getValue();
            }
            feeder.clear();
            StringBuilder sb = new StringBuilder(h + OK + "," + in + ",0,0");
            deposited.forEach((id, n) -> sb.append(',').append(id).append(',').append(n));
            return sb.toString();
        }
        for (Map.Entry<String, Integer> e : feeder.entrySet()) {
            for (int n = 0; n < e.getValue(); n++) {
                Cassette target = null;
                for (Cassette c : cassettes) {
                    if (c.enabled && c.notes < CAPACITY && matches(c.id, e.getKey())) {
                        target = c;
                        break;
                    }
                }
                if (target == null) {
                    rejected++;
                } else {
                    target.notes++;
                    target.deposited++;
                    in++;
                    deposited.merge(target.id, 1, Integer::sum);
                }
            }
        }
        feeder.clear();
        StringBuilder sb = new StringBuilder(h + OK + "," + in + ",0," + rejected);
        deposited.forEach((id, n) -> sb.append(',').append(id).append(',').append(n));
        return sb.toString();
    }

    String withdraw(String h, String[] t) {
        Map<String, Integer> request = new LinkedHashMap<>();
        for (int i = 3; i + 1 < t.length; i += 2) {
            request.merge(t[i], Integer.parseInt(t[i + 1]), Integer::sum);
        }
        for (Map.Entry<String, Integer> r : request.entrySet()) {
            int available = 0;
            for (Cassette c : cassettes) {
                if (c.enabled && matches(c.id, r.getKey())) {
                    available += c.notes;
                }
            }
            if (available < r.getValue()) {
                return h + DENOM_EMPTY;
            }
        }
        StringBuilder sb = new StringBuilder(h + OK);
        for (Map.Entry<String, Integer> r : request.entrySet()) {
            int left = r.getValue();
            for (Cassette c : cassettes) {
                if (left > 0 && c.enabled && matches(c.id, r.getKey())) {
                    int take = Math.min(left, c.notes);
                    c.notes -= take;
                    left -= take;
                }
            }
            sb.append(',').append(r.getKey()).append(',').append(r.getValue());
        }
        return sb.toString();
    }

    /** U,1 accepts the deposit (its totals start again), U,2 only lists them; one entry per cassette. */
    String depositTotals(String h, String[] t) {
        StringBuilder sb = new StringBuilder(h + OK);
        for (Cassette c : cassettes) {
            sb.append(',').append(c.id).append(',').append(c.deposited);
            if ("1".equals(t[3])) {
                c.deposited = 0;
            }
        }
        return sb.toString();
    }

    /** I with mode 2 empties the cassette (message, physical and logical notes), mode 0 initialises it. */
    String emptyOrInitCassette(String h, String[] t) {
        Cassette c = cassettes.stream().filter(k -> k.letter == t[3].charAt(0)).findFirst().get();
        h += t[3] + ",";
        if ("2".equals(t[5])) {
            int n = c.notes;
            c.notes = 0;
            return h + OK + ",0," + n + "," + n;
        }
        return h + (c.notes > 0 ? CASSETTE_NOT_EMPTY : OK) + ",0";
    }

    String changePassword(String h, String[] t) {
        char side = t[2].charAt(0);
        if (!t[4].equals(passwords.get(side))) {
            return h + t[3] + "," + WRONG_KEY;
        }
        passwords.put(side, t[5]);
        return h + t[3] + "," + OK;
    }

    /** w,...,0,q then note id and count pairs: moves what the cassettes hold into the escrow. */
    String transfer(String h, String[] t) {
        StringBuilder sb = new StringBuilder(h + OK);
        for (int i = 5; i + 1 < t.length; i += 2) {
            int wanted = Integer.parseInt(t[i + 1]), moved = 0;
            for (Cassette c : cassettes) {
                if (moved < wanted && c.notes > 0 && c.enabled && matches(c.id, t[i])) {
                    int take = Math.min(wanted - moved, c.notes);
                    c.notes -= take;
                    moved += take;
                    escrow.merge(c.id, take, Integer::sum);
                }
            }
            sb.append(',').append(t[i]).append(',').append(wanted).append(',').append(moved);
        }
        return sb.toString();
    }

    /** M,...,1,a drops the escrow into the bag. */
    String emptyEscrow(String h, String[] t) {
        escrow.forEach((id, n) -> bag.merge(id, n, Integer::sum));
        escrow.clear();
        return h + OK;
    }

    String getConfig(String h, String[] t) {
        StringBuilder sb = new StringBuilder(h + OK + ",0");
        Set<String> denoms = new LinkedHashSet<>();
        for (Cassette c : cassettes) {
            sb.append(',').append(c.id);
            if (Character.isLetter(c.id.charAt(2))) {
                denoms.add(c.id);
            }
        }
        for (String d : denoms) {
            // banknote id, data version, height in mm, enabled, then the per-cassette flags
            sb.append(',').append(d).append(",A001,66,Y");
            for (Cassette c : cassettes) {
                sb.append(',').append(c.id.equals(d) ? 'Y' : 'N');
            }
        }
        return sb.toString();
    }

    String setConfig(String h, String[] t) {
        for (int i = 3; i + 2 < t.length; i += 3) {
            String denom = t[i];
            boolean enabled = "Y".equals(t[i + 1]);
            char letter = t[i + 2].charAt(0);
            for (Cassette c : cassettes) {
                if (c.letter == letter) {
                    String id = denom.length() == 4 && denom.charAt(3) == '*' && Character.isLetter(denom.charAt(2))
                            ? denom.substring(0, 3) + "A" : denom;
                    if (c.notes > 0 && !c.id.equals(id)) {
                        return h + CASSETTE_NOT_EMPTY + ",0";
                    }
                    c.id = id;
                    c.enabled = enabled;
                }
            }
        }
        return h + OK + ",0";
    }

    void serve(Socket s) {
        try (s) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            while (true) {
                String text = readFrame(in, out);
                if (text == null) {
                    continue;
                }
                String reply = answer(text);
                System.out.println("> " + text + "\n< " + reply);
                out.write(frame(reply));
                out.flush();
            }
        } catch (IOException e) {
            // connection closed by the driver
        }
    }

    synchronized void show() {
        for (Cassette c : cassettes) {
            System.out.println(c.letter + " " + c.id + " " + c.notes + (c.enabled ? "" : " disabled")
                    + (c.deposited > 0 ? " deposited " + c.deposited : ""));
        }
        System.out.println("feeder " + feeder);
        if (bModel) {
            System.out.println("escrow q " + escrow + "\nbag a " + bag + ", barcode " + bagSettings.get("2")
                    + ", full at " + bagSettings.get("3") + ", almost full at " + bagSettings.get("4")
                    + (System.currentTimeMillis() < bagDoorOpenUntil ? ", door open" : ""));
        }
        System.out.println("bundle size " + bundleSize + ", option one " + optionOne);
    }

    public static void main(String[] args) throws IOException {
        int port = 5000;
        String model = "CM18", cassettesSpec = "USAA:200,USCA:100,USDA:100,USEA:300,USGA:50,USHA:40", feed = null;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--model": model = args[++i]; break;
                case "--cassettes": cassettesSpec = args[++i]; break;
                case "--feed": feed = args[++i]; break;
                default: port = Integer.parseInt(args[i]);
            }
        }
        Cm18Stub stub = new Cm18Stub(model, cassettesSpec, feed);
        ServerSocket server = new ServerSocket(port, 5, InetAddress.getLoopbackAddress());
        System.out.println("CM18 stand-in listening on 127.0.0.1:" + server.getLocalPort());
        Thread console = new Thread(() -> {
            try (BufferedReader r = new BufferedReader(new InputStreamReader(System.in))) {
                String line;
                while ((line = r.readLine()) != null) {
                    String[] p = line.trim().split("\\s+");
                    if (p[0].equals("feed") && p.length == 3) {
                        stub.feed(p[1], Integer.parseInt(p[2]));
                    } else if (p[0].equals("show")) {
                        stub.show();
                    }
                }
            } catch (IOException e) {
                // no console
            }
        });
        console.setDaemon(true);
        console.start();
        while (true) {
            Socket s = server.accept();
            new Thread(() -> stub.serve(s)).start();
        }
    }
}
