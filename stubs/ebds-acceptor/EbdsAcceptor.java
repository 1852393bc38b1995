/*
 * Stand-in for an EBDS bill acceptor on a serial line (one end of a socat pseudo-terminal pair).
 * It answers the frames that the kiosk's com.qualelia.ebds library and the Envoy service's ebds
 * driver send: STX, length, control, data, ETX, checksum (XOR of length..last data byte); the
 * reply carries the command's ACK bit. It behaves as a plain single-escrow acceptor: idle; a bill
 * given to it (an argument, or a value typed on stdin) is accepted once the host enables
 * acceptance, held in escrow, then stacked or returned as the host's next command asks; it keeps
 * the cash box (attached or removed, notes stacked, full at -Dcapacity). It counts the documents it
 * sees and answers the auxiliary queries (identity, part numbers, capabilities, lifetime totals,
 * performance measures) from those counts; its variant name is its currency.
 *
 * Run: java -cp <Maven classpath (jssc, native-lib-loader, slf4j-api)> stubs/ebds-acceptor/EbdsAcceptor.java
 *          <serial device> [bill values...]
 * Wire: socat -d -d pty,raw,echo=0,link=/tmp/ttyHOST,ignoreeof pty,raw,echo=0,link=/tmp/ttyACC,ignoreeof
 *       (the host opens /tmp/ttyHOST, this stand-in /tmp/ttyACC).
 * Stdin: a value (e.g. 20) inserts a bill; "remove" / "attach" take the cash box out or put it back;
 *        "status" prints the state.
 * Properties: -Dcurrency=USD -Dnotes=1,2,5,10,20,50,100 (the note table, index 1 first)
 *             -Dcapacity=600 (notes the cash box holds).
 */

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.ConcurrentLinkedQueue;

public class EbdsAcceptor {
    static final byte STX = 0x02, ETX = 0x03;
    static final byte MODEL = 'T';      // a model that reports notes in the extended form when asked
    static final byte REVISION = 0x01;

    enum Path { IDLE, ACCEPTING, ESCROW, STACKING, STACKED, RETURNING, RETURNED, REJECTED }

    final String currency = System.getProperty("currency", "USD");
    final int[] notes = Arrays.stream(System.getProperty("notes", "1,2,5,10,20,50,100").split(","))
            .map(String::trim).mapToInt(Integer::parseInt).toArray();
    final int capacity = Integer.getInteger("capacity", 600);
    final boolean[] extendedEnables = new boolean[128];   // set by the extended note inhibit command
    final ConcurrentLinkedQueue<Integer> inserted = new ConcurrentLinkedQueue<>();

    volatile Path path = Path.IDLE;
    volatile int noteIndex;             // 1-based index of the note in the path, 0 for none
    volatile boolean cashBoxAttached = true;
    volatile int stackedCount, stackedTotal;
    byte[] lastCommand;
    final long started = System.currentTimeMillis();
    final ArrayDeque<Boolean> lastHundred = new ArrayDeque<>();   // accepted or not, per document
    volatile int documents, unrecognized, disabledRejects, escrowed, returned, cashBoxFull, cashBoxRemovals, resets;

    public static void main(String[] args) throws Exception {
        if (args.length < 1) {
            System.err.println("usage: EbdsAcceptor <serial device> [bill values...]");
            System.exit(2);
        }
        EbdsAcceptor acceptor = new EbdsAcceptor();
        Arrays.fill(acceptor.extendedEnables, true);
        for (int i = 1; i < args.length; i++)
            acceptor.insert(args[i]);
        Thread console = new Thread(acceptor::readConsole, "console");
        console.setDaemon(true);
        console.start();
        acceptor.serve(args[0]);
    }

    void insert(String value) {
        try {
            inserted.add((int) Math.round(Double.parseDouble(value)));
            log("bill of " + value + " " + currency + " inserted");
        } catch (NumberFormatException e) {
            log("not a bill value: " + value);
        }
    }

    void readConsole() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) continue;
                switch (line) {
                    case "remove": cashBoxAttached = false; cashBoxRemovals++; log("cash box removed"); break;
                    case "attach": cashBoxAttached = true; log("cash box attached"); break;
                    case "status": log(status()); break;
                    default: insert(line);
                }
            }
        } catch (Exception e) {
            log("console closed: " + e.getMessage());
        }
    }

    String status() {
        return "path " + path + (noteIndex > 0 ? " (" + notes[noteIndex - 1] + " " + currency + ")" : "")
                + ", cash box " + (cashBoxAttached ? "attached" : "removed") + ", " + stackedCount
                + " notes stacked, total " + stackedTotal + " " + currency + ", waiting " + inserted;
    }

    static void log(String s) {
        System.out.println("[ebds-acceptor] " + s);
        System.out.flush();
    }

    void serve(String device) throws Exception {
        SerialPort port = new SerialPort(device);
        port.openPort();
        port.setParams(9600, 7, 1, SerialPort.PARITY_EVEN);
        log("listening on " + device + ", notes " + Arrays.toString(notes) + " " + currency);
        while (true) {
            byte[] frame = readFrame(port);
            if (frame == null) continue;
            byte[] reply = answer(frame);
            if (reply != null) port.writeBytes(reply);
        }
    }

    /** Reads one frame; returns null for a frame that is cut short or fails its ETX or checksum. */
    static byte[] readFrame(SerialPort port) throws SerialPortException {
        byte b;
        do {
            b = port.readBytes(1)[0];
        } while (b != STX);
        try {
            int length = port.readBytes(1, 200)[0] & 0xFF;
            if (length < 5) return null;
            byte[] frame = new byte[length];
            frame[0] = STX;
            frame[1] = (byte) length;
            System.arraycopy(port.readBytes(length - 2, 500), 0, frame, 2, length - 2);
            if (frame[length - 2] != ETX || frame[length - 1] != checksum(frame)) {
                log("dropped a frame with a bad ETX or checksum: " + hex(frame));
                return null;
            }
            return frame;
        } catch (SerialPortTimeoutException e) {
            return null;
        }
    }

    static byte checksum(byte[] frame) {
        byte sum = 0;
        for (int i = 1; i < frame.length - 2; i++) sum ^= frame[i];
        return sum;
    }

    static byte[] frame(int control, byte[] data) {
        byte[] f = new byte[data.length + 5];
        f[0] = STX;
        f[1] = (byte) f.length;
        f[2] = (byte) control;
        System.arraycopy(data, 0, f, 3, data.length);
        f[f.length - 2] = ETX;
        f[f.length - 1] = checksum(f);
        return f;
    }

    static String hex(byte[] b) {
        StringBuilder s = new StringBuilder();
        for (byte x : b) s.append(String.format("%02X ", x));
        return s.toString().trim();
    }

    /** Builds the reply to one command frame and moves the note path on. */
    synchronized byte[] answer(byte[] cmd) {
        // A frame repeated with the same ACK bit is a resend: it is answered without moving on.
        boolean resend = Arrays.equals(cmd, lastCommand);
        int ack = cmd[2] & 0x01;
        int type = cmd[2] & 0x70;
        byte[] reply;
        if (type == 0x10 || type == 0x30) {                      // omnibus poll (0x30: bookmark)
            if (!resend) step(cmd[3], cmd[4]);
            reply = status(ack, cmd[3], cmd[5], 0);
        } else if (type == 0x70 && cmd.length >= 10) {           // extended: subtype, data0..2, data
            int subtype = cmd[3];
            if (subtype == 0x02) {                                // note table entry at an index
                reply = status(ack, cmd[4], (byte) 0x10, cmd[7] & 0xFF);
            } else if (subtype == 0x03) {                         // extended note inhibits: the standard reply
                for (int i = 0; i < extendedEnables.length; i++)
                    extendedEnables[i] = 7 + i / 7 < cmd.length - 2 && (cmd[7 + i / 7] & (1 << (i % 7))) != 0;
                reply = status(ack, cmd[4], (byte) 0, 0);
            } else {
                reply = invalid(ack, cmd[4]);
            }
        } else if (type == 0x60 && cmd.length == 8) {            // auxiliary: 00 00 command
            reply = auxiliary(ack, cmd[5]);
        } else {
            reply = invalid(ack, (byte) 0);
        }
        lastCommand = cmd;
        return reply;
    }

    /** One omnibus command: data0 enables notes (bit per index), data1 0x10 escrow, 0x20 stack, 0x40 return. */
    void step(byte enables, byte data1) {
        Path before = path;
        switch (path) {
            case ESCROW:
                if ((data1 & 0x20) != 0) path = Path.STACKING;
                else if ((data1 & 0x40) != 0) { path = Path.RETURNING; returned++; }
                break;
            case ACCEPTING:
                path = (data1 & 0x10) != 0 ? Path.ESCROW : Path.STACKING;
                escrowed++;
                break;
            case STACKING:
                path = Path.STACKED;
                stackedCount++;
                stackedTotal += notes[noteIndex - 1];
                if (stackedCount == capacity) cashBoxFull++;
                break;
            case RETURNING:
                path = Path.RETURNED;
                break;
            case STACKED:
            case RETURNED:
            case REJECTED:
                path = Path.IDLE;
                noteIndex = 0;
                break;
            case IDLE:
                Integer value = enables != 0 && cashBoxAttached && stackedCount < capacity ? inserted.poll() : null;
                if (value != null) {
                    int index = indexOf(value);
                    boolean enabled = index > 0 && extendedEnables[index - 1]
                            && (index > 7 || (enables & (1 << (index - 1))) != 0);
                    noteIndex = enabled ? index : 0;
                    documents++;
                    if (index == 0) unrecognized++;
                    else if (!enabled) disabledRejects++;
                    lastHundred.addLast(enabled);
                    if (lastHundred.size() > 100) lastHundred.removeFirst();
                    path = enabled ? Path.ACCEPTING : Path.REJECTED;
                }
                break;
        }
        if (path != before) {
            String note = noteIndex > 0 ? " " + notes[noteIndex - 1] + " " + currency : "";
            log(path.toString().toLowerCase() + note
                    + (path == Path.STACKED ? " (cash box: " + stackedCount + " notes, " + stackedTotal + " " + currency + ")" : ""));
        }
    }

    int indexOf(int value) {
        for (int i = 0; i < notes.length; i++) if (notes[i] == value) return i + 1;
        return 0;
    }

    /**
     * The status reply: the standard six data bytes, or, when the host asks for extended note
     * reporting (data2 0x10), subtype 0x02 followed by them, the note index and the 15-byte note.
     * tableIndex > 0 answers a note table query for that index instead of the note in the path.
     */
    byte[] status(int ack, byte enables, byte hostData2, int tableIndex) {
        int index = noteIndex;
        boolean notePresent = path != Path.IDLE && path != Path.ACCEPTING && path != Path.REJECTED;
        byte[] data = new byte[6];
        switch (path) {
            case ACCEPTING: data[0] = 0x02; break;
            case ESCROW: data[0] = 0x04; break;
            case STACKING: data[0] = 0x08; break;
            case STACKED: data[0] = 0x10; break;
            case RETURNING: data[0] = 0x20; break;
            case RETURNED: data[0] = 0x40; break;
            default: data[0] = 0x01;
        }
        if (path == Path.REJECTED) data[1] |= 0x02;
        if (stackedCount >= capacity) data[1] |= 0x08;
        if (cashBoxAttached) data[1] |= 0x10;
        if (notePresent && index <= 7) data[2] |= (byte) (index << 3);
        if (enables == 0) data[3] |= 0x20;                         // disabled by the host
        data[4] = MODEL;
        data[5] = REVISION;
        if ((hostData2 & 0x10) == 0) return frame(0x20 | ack, data);

        if (tableIndex > 0) {
            notePresent = tableIndex <= notes.length;
            index = tableIndex;
        }
        byte[] ext = new byte[25];
        ext[0] = 0x02;
        System.arraycopy(data, 0, ext, 1, 6);
        if (notePresent) {
            ext[7] = (byte) index;
            byte[] note = noteBytes(notes[index - 1]);
            System.arraycopy(note, 0, ext, 8, note.length);
        }
        return frame(0x70 | ack, ext);
    }

    /** ISO code, three value digits, exponent sign and two digits, orientation, type, series, compatibility, version, class. */
    byte[] noteBytes(int value) {
        int exponent = 0;
        while (value > 999) { value /= 10; exponent++; }
        String text = String.format("%s%03d+%02d", currency, value, exponent);
        byte[] note = new byte[15];
        System.arraycopy(text.getBytes(), 0, note, 0, 9);
        note[9] = 0;                                               // orientation: right edge up
        note[10] = 'A'; note[11] = 'A'; note[12] = 'B'; note[13] = 'A';
        return note;
    }

    /**
     * Auxiliary queries: 01 cash box total (six nibbles), 04 type, 05 serial number (20 characters),
     * 06/07/09/0E/0F boot, application and variant part numbers and ids (six characters and a
     * three-digit version), 08 variant name (32 characters), 0A lifetime totals (six counters of
     * eight nibbles), 0B quality and 0C performance measures (counters of four nibbles), 0D
     * capabilities (six bytes: it answers the application and variant id queries); 7F is a
     * software reset, which is not answered.
     */
    byte[] auxiliary(int ack, byte command) {
        int recognized = documents - unrecognized, validated = recognized - disabledRejects;
        int hours = (int) ((System.currentTimeMillis() - started) / 3_600_000);
        int rate = lastHundred.isEmpty() ? 0 : (int) (100 * lastHundred.stream().filter(a -> a).count() / lastHundred.size());
        switch (command) {
            case 0x01: {
                byte[] data = new byte[6];
                for (int i = 0; i < 6; i++) data[i] = (byte) ((stackedCount >> (4 * (5 - i))) & 0xF);
                return frame(0x60 | ack, data);
            }
            case 0x04: return frame(0x60 | ack, text("STANDIN-EBDS", 20));
            case 0x05: return frame(0x60 | ack, text("SN0000000001", 20));
            case 0x06: return frame(0x60 | ack, partNumber("STB001"));
            case 0x07: case 0x0E: return frame(0x60 | ack, partNumber("STA001"));
            case 0x09: case 0x0F: return frame(0x60 | ack, partNumber("STV001"));
            case 0x08: return frame(0x60 | ack, text(currency, 32));
            case 0x0A: return frame(0x60 | ack, counters(8, 1, hours, documents, escrowed, recognized, validated));
            case 0x0B: return frame(0x60 | ack, counters(4, rate, documents, stackedCount, escrowed, recognized, validated,
                    unrecognized, 0, 0, disabledRejects, 0, 0, returned, 0));
            case 0x0C: return frame(0x60 | ack, counters(4, 0, 0, 0, 0, 0, 0, 0, 0, 0, hours, 0, 0,
                    unrecognized + disabledRejects, 0, resets, 0, cashBoxFull, cashBoxRemovals));
            case 0x0D: return frame(0x60 | ack, new byte[]{0x04, 0, 0, 0, 0, 0});
            case 0x7F: resets++; log("software reset"); return null;
            default: return invalid(ack, (byte) 0);
        }
    }

    static byte[] text(String s, int length) {
        byte[] data = new byte[length];
        System.arraycopy(s.getBytes(), 0, data, 0, Math.min(length, s.length()));
        return data;
    }

    static byte[] partNumber(String id) {
        return (id + String.format("%03d", 100 * REVISION)).getBytes();
    }

    /** Each value as its lowest (digits) nibbles, one per byte, most significant first. */
    static byte[] counters(int digits, int... values) {
        byte[] data = new byte[digits * values.length];
        for (int v = 0; v < values.length; v++)
            for (int i = 0; i < digits; i++) data[v * digits + i] = (byte) ((values[v] >>> (4 * (digits - 1 - i))) & 0xF);
        return data;
    }

    /** A standard status reply with data2's invalid-command bit set. */
    byte[] invalid(int ack, byte enables) {
        byte[] reply = status(ack, enables, (byte) 0, 0);
        reply[5] |= 0x02;
        reply[reply.length - 1] = checksum(reply);
        return reply;
    }
}
