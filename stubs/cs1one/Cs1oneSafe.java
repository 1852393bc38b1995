/*
 * Stand-in for a CS1one safe controller (note validator, bag, safe door and welding module) on a
 * serial line (one end of a socat pseudo-terminal pair, 115200 8N1). It answers the frames that the
 * Envoy service's cs1one behaviours send: STX, command code, parameters, ETX; every reply is STX,
 * the command code, the reply code as two hex digits, the data, ETX.
 * Notes are deposited by giving their face values (arguments, or typed on stdin). A note is
 * validated into the bag when the host has enabled validation or deposition ('E'), its face value
 * is in the note table and the bag is in place, shut and not full; the bag keeps the counts by note
 * type ('C'), the last validation is reported once ('U'). Sealing the bag ('W') needs the door shut
 * and a bag; it closes the bag's count. Opening the safe ('O') opens the door until "close" is typed.
 *
 * Run: java -cp <Maven classpath (jssc, native-lib-loader, slf4j-api)> stubs/cs1one/Cs1oneSafe.java
 *          <serial device> [note values...]
 * Wire: socat -d -d pty,raw,echo=0,link=/tmp/ttyHOST,ignoreeof pty,raw,echo=0,link=/tmp/ttyCS1,ignoreeof
 * Stdin: a value (e.g. 20) deposits a note; "close" shuts the door; "remove" / "insert" take the bag
 *        out or put a new one in; "button N" presses button N (1 to 4); "status" prints the state.
 * Properties: -Dcurrency=USD -Dnotes=1,2,5,10,20,50,100 (the accepted face values)
 *             -Dcapacity=1000 (notes the bag holds) -Dpassword=00000 (every user's first password).
 */

import jssc.SerialPort;
import jssc.SerialPortException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.util.Arrays;

public class Cs1oneSafe {
    static final byte STX = 0x02, ETX = 0x03;
    // Reply codes.
    static final int OK = 0x00, BAG_FULL_BY_COUNT = 0x2f, SAFE_OPEN = 0x64, BAG_NOT_PRESENT = 0x66,
            DOOR_ALREADY_OPEN = 0x77, INVALID_PASSWORD = 0x8a, INVALID_CURRENCY = 0x8b, COMMAND_ERROR = 0x90,
            PARAMETER_ERROR = 0x91;
    // Note types 0x31..0x3d by face value; 0x3e not used, 0x3f generic.
    static final int[] TYPE_FACE_VALUES = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000};
    static final byte DATA_NOT_AVAILABLE = (byte) 0x95;

    String currency = System.getProperty("currency", "USD");
    final int[] notes = Arrays.stream(System.getProperty("notes", "1,2,5,10,20,50,100").split(","))
            .map(String::trim).mapToInt(Integer::parseInt).toArray();
    final int capacity = Integer.getInteger("capacity", 1000);
    final String[] passwords = new String[4];
    final int[] counts = new int[15];          // by note type 0x31..0x3f
    byte modes = '0';                          // as last set by 'E'
    boolean doorOpen, bagPresent = true;
    int buttons;                               // bits 0..3, cleared once reported
    byte lastType = DATA_NOT_AVAILABLE, lastAccepted = '0';
    int doorOpenDelay = 0, sessionTimeout = 60, networkPort = 4001;
    int[] address = {192, 168, 0, 10}, mask = {255, 255, 255, 0};
    final StringBuilder history = new StringBuilder();

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: Cs1oneSafe <serial device> [note values...]");
            System.exit(2);
        }
        Cs1oneSafe safe = new Cs1oneSafe();
        Arrays.fill(safe.passwords, System.getProperty("password", "00000"));
        for (int i = 1; i < args.length; i++)
            safe.console(args[i]);
        Thread console = new Thread(safe::readConsole, "console");
        console.setDaemon(true);
        console.start();
        safe.serve(args[0]);
    }

    static void log(String s) {
        System.out.println("[cs1one] " + s);
        System.out.flush();
    }

    void readConsole() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            String line;
            while ((line = in.readLine()) != null)
                if (!line.isBlank()) console(line.trim());
        } catch (Exception e) {
            log("console closed: " + e.getMessage());
        }
    }

    synchronized void console(String line) {
        switch (line) {
            case "close": doorOpen = false; log("door closed"); break;
            case "remove": bagPresent = false; log("bag removed"); break;
            case "insert": bagPresent = true; Arrays.fill(counts, 0); log("new bag in place"); break;
            case "status": log(state()); break;
            default:
                if (line.startsWith("button ")) {
                    buttons |= 1 << (Integer.parseInt(line.substring(7).trim()) - 1) & 0x0F;
                    log(line + " pressed");
                } else {
                    deposit(line);
                }
        }
    }

    /** One note through the validator: into the bag by type, or rejected. */
    void deposit(String value) {
        int face;
        try {
            face = (int) Math.round(Double.parseDouble(value));
        } catch (NumberFormatException e) {
            log("not a note value: " + value);
            return;
        }
        int type = -1;
        for (int i = 0; i < TYPE_FACE_VALUES.length; i++)
            if (TYPE_FACE_VALUES[i] == face) type = i;
        boolean known = type >= 0 && Arrays.stream(notes).anyMatch(n -> n == face);
        boolean enabled = (modes & 0x03) != 0;
        boolean accepted = known && enabled && bagPresent && !doorOpen && total() < capacity;
        lastType = known ? (byte) (0x31 + type) : (byte) 0x3f;
        lastAccepted = (byte) (accepted ? '1' : '0');
        if (accepted) counts[type]++;
        String what = face + " " + currency + (accepted ? " validated into the bag" : " rejected")
                + (enabled ? "" : " (validation not enabled)");
        history.append(what).append('\n');
        log(what + "; " + state());
    }

    int total() {
        return Arrays.stream(counts).sum();
    }

    String state() {
        StringBuilder s = new StringBuilder("bag ");
        s.append(bagPresent ? total() + " notes" : "missing");
        for (int i = 0; i < TYPE_FACE_VALUES.length; i++)
            if (counts[i] > 0) s.append(", ").append(counts[i]).append(" x ").append(TYPE_FACE_VALUES[i]);
        return s + ", door " + (doorOpen ? "open" : "shut") + ", modes " + (char) modes + ", currency " + currency;
    }

    void serve(String device) throws Exception {
        SerialPort port = new SerialPort(device);
        port.openPort();
        port.setParams(115200, 8, 1, SerialPort.PARITY_NONE);
        log("listening on " + device + ", notes " + Arrays.toString(notes) + " " + currency);
        ByteArrayOutputStream frame = new ByteArrayOutputStream();
        while (true) {
            byte b = port.readBytes(1)[0];
            if (b == STX) frame.reset();
            frame.write(b);
            if (b == ETX && frame.size() >= 3 && frame.toByteArray()[0] == STX) {
                byte[] reply = answer(frame.toByteArray());
                frame.reset();
                port.writeBytes(reply);
            }
        }
    }

    static byte[] reply(byte code, int replyCode, String data) {
        ByteArrayOutputStream r = new ByteArrayOutputStream();
        r.write(STX);
        r.write(code);
        r.writeBytes(String.format("%02X", replyCode).getBytes());
        r.writeBytes(data.getBytes());
        r.write(ETX);
        return r.toByteArray();
    }

    int condition() {
        if (doorOpen) return SAFE_OPEN;
        if (!bagPresent) return BAG_NOT_PRESENT;
        if (total() >= capacity) return BAG_FULL_BY_COUNT;
        return OK;
    }

    /** The reply to one command frame (STX, code, parameters, ETX). */
    synchronized byte[] answer(byte[] cmd) {
        byte code = cmd[1];
        String prm = new String(cmd, 2, cmd.length - 3);
        switch (code) {
            case 'S': {                                               // status and buttons
                int pressed = buttons;
                buttons = 0;
                return reply(code, condition(), "000" + (char) ('0' | pressed));
            }
            case 'U': {                                               // last note validation, reported once
                byte[] r = reply(code, OK, "00");
                r[4] = lastType;
                r[5] = lastAccepted;
                lastType = DATA_NOT_AVAILABLE;
                lastAccepted = '0';
                return r;
            }
            case 'C': {                                               // note counts: one type, or all ('0')
                byte type = cmd.length > 3 ? cmd[2] : 0;
                if (type == '0') {
                    StringBuilder all = new StringBuilder();
                    for (int count : counts) all.append(String.format("%04d", count));
                    return reply(code, OK, all.toString());
                }
                if (type < 0x31 || type > 0x3f) return reply(code, PARAMETER_ERROR, "0000");
                return reply(code, OK, String.format("%04d", counts[type - 0x31]));
            }
            case 'e':                                                 // operating mode
                return reply(code, OK, (char) modes + "0");
            case 'E':                                                 // enable ('3') or disable ('0') the modes
                if (cmd.length != 4) return reply(code, PARAMETER_ERROR, "");
                modes = cmd[2];
                log("modes set to " + (char) modes);
                return reply(code, OK, "");
            case 'O':                                                 // open the safe door
                if (doorOpen) return reply(code, DOOR_ALREADY_OPEN, "");
                doorOpen = true;
                log("door open (type close to shut it)");
                history.append("door opened\n");
                return reply(code, OK, "");
            case 'W': {                                               // seal (weld) the bag
                int condition = doorOpen ? SAFE_OPEN : !bagPresent ? BAG_NOT_PRESENT : OK;
                if (condition == OK) {
                    log("bag sealed with " + state());
                    history.append("bag sealed, ").append(total()).append(" notes\n");
                    Arrays.fill(counts, 0);
                }
                return reply(code, condition, "");
            }
            case 'R': case 'N': case 'X':                             // resets and reboot
                log(code == 'X' ? "reboot" : code == 'R' ? "hardware reset" : "software reset");
                buttons = 0;
                return reply(code, OK, "");
            case 'i':                                                 // validation template version
                return reply(code, OK, String.format("%-30.30s", "CS1ONE-STANDIN " + currency + " 1.0"));
            case 'K':                                                 // device history: size, then data
                if (prm.equals("i")) return reply(code, OK, String.format("%07d", history.length()));
                if (prm.equals("d")) return reply(code, OK, history.toString());
                return reply(code, PARAMETER_ERROR, "0000000");
            case 0x21:
                return setting(code, prm);
            default:
                return reply(code, COMMAND_ERROR, "");
        }
    }

    /** The settings command: a selector, 'G'et or 'S'et, and the value. */
    byte[] setting(byte code, String prm) {
        char selector = prm.isEmpty() ? ' ' : prm.charAt(0);
        boolean set = prm.length() > 1 && prm.charAt(1) == 'S';
        String value = prm.length() > 2 ? prm.substring(2) : "";
        try {
            switch (selector) {
                case 'V':                                             // active currency
                    if (set) {
                        String code3 = value.substring(0, 3);
                        if (!code3.chars().allMatch(Character::isLetter)) return reply(code, INVALID_CURRENCY, currency);
                        currency = code3;
                        log("currency set to " + currency);
                    }
                    return reply(code, OK, currency);
                case 'T':                                             // door open delay, two digits
                    if (set) doorOpenDelay = Integer.parseInt(value);
                    return reply(code, OK, String.format("%02d", doorOpenDelay));
                case 'b':                                             // session time-out, three digits
                    if (set) sessionTimeout = Integer.parseInt(value);
                    return reply(code, OK, String.format("%03d", sessionTimeout));
                case 'P':                                             // network port number
                    return reply(code, OK, String.format("%04d", networkPort));
                case 'A':                                             // network address
                case 'a': {                                           // network mask
                    int[] octets = selector == 'A' ? address : mask;
                    if (set)
                        for (int i = 0; i < 4; i++) octets[i] = Integer.parseInt(value.substring(3 * i, 3 * i + 3));
                    StringBuilder s = new StringBuilder();
                    for (int octet : octets) s.append(String.format("%03d", octet));
                    return reply(code, OK, s.toString());
                }
                case 'W': {                                           // password: 'W', user digit, old, new
                    int user = prm.charAt(1) - '0';
                    String current = prm.substring(2, 7), updated = prm.substring(7, 12);
                    if (!passwords[user].equals(current)) return reply(code, INVALID_PASSWORD, "");
                    passwords[user] = updated;
                    log("password of user " + user + " changed");
                    return reply(code, OK, "");
                }
                default:
                    return reply(code, COMMAND_ERROR, "");
            }
        } catch (RuntimeException e) {
            return reply(code, PARAMETER_ERROR, "");
        }
    }
}
