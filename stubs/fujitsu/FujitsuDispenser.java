/*
 * Stand-in for a Fujitsu note dispenser (F53, F56, F400 or F510) on a serial line (one end of a
 * socat pseudo-terminal pair). It speaks the protocol of the Envoy service's fujitsu driver:
 * - link (communication.FujitsuSerialLink): DLE ENQ, DLE ACK, then DLE STX, a 2-byte length, the data,
 *   DLE ETX and a CRC-16 (reflected 0x8408, over length..ETX, low byte first), DLE ACK (DLE NAK: again);
 * - requests (protocol.requests): header DH0 DH1 DH2 RSV DH3(2), data region, FS; DH1 0x01 status,
 *   0x02 initialize, 0x03 dispense, 0x05 transport, 0x06 retrieve, 0x0F bill diagnosis, 0x0E device information;
 * - replies (api.iface.FujitsuCommonRsp, rspbuilders): the common response and the fields each reply adds.
 * It counts dispensed notes out of the cassettes it was started with (an F56 or F510 into its pool section,
 * which transport takes to the front exit and retrieve back or into the reject box); a diagnosis picks up
 * to 20 notes of a cassette into the reject box and measures them.
 *
 * Run: java -cp <Maven classpath (jssc)> stubs/fujitsu/FujitsuDispenser.java <serial device> <F53|F56|F400|F510>
 *          <cassette>...   a cassette is <notes>[:<USD note value>], e.g. 100:20 (default note 20)
 * Stdin: "status" prints the cassettes; "load <cassette> <notes>" refills one.
 * Properties: -Dlength=156 -Dthickness=11 (the notes' measured size), -DnearEnd=10 (notes left
 *             from which a cassette reports near end), -Dsensor=5 (sensor level; 2 to 8 is normal on an F53),
 *             -Dtrace=true (logs every request and reply in hex).
 */

import jssc.SerialPort;
import jssc.SerialPortException;
import jssc.SerialPortTimeoutException;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Map;

public class FujitsuDispenser {
    static final int DLE = 0x10, STX = 0x02, ETX = 0x03, ENQ = 0x05, ACK = 0x06, NAK = 0x15, FS = 0x1C;
    /** USD note value to the magnet code of its cassette, per family, as the host's default media mappings read them. */
    static final Map<String, Map<Integer, Integer>> MAGNETS = Map.of(
            "F53", Map.of(1, 12, 5, 10, 10, 9, 20, 6, 50, 5, 100, 3),
            "F56", Map.of(1, 12, 5, 10, 10, 9, 20, 6, 50, 5, 100, 3),
            "F510", Map.of(1, 14, 5, 13, 10, 12, 20, 11, 50, 10, 100, 9),
            "F400", Map.of(1, 1, 5, 2, 10, 3, 20, 4, 50, 5, 100, 6));
    static final boolean TRACE = Boolean.getBoolean("trace");
    static final Map<String, Integer> MAX_NOTES = Map.of("F53", 20, "F56", 20, "F400", 99, "F510", 60);

    final String model;
    final int[] notes = new int[8], magnet = new int[8], noteValue = new int[8];
    final int[][] diagnosis = new int[8][];   // measured length and thickness, null when none
    final byte[] window = new byte[24];       // initialize data: lengths/thicknesses 1-4, then 5-8
    final int length = Integer.getInteger("length", 156), thickness = Integer.getInteger("thickness", 11);
    final int nearEnd = Integer.getInteger("nearEnd", 10), sensor = Integer.getInteger("sensor", 5);
    String serial = "00000000000000000000", userData = "";
    int rejectBox, pool, front;   // notes in the reject box, the pool section, the front exit
    boolean open;                 // front shutter
    SerialPort port;

    FujitsuDispenser(String model, String[] cassettes) {
        this.model = model;
        for (int i = 0; i < cassettes.length && i < 8; i++) {
            String[] c = cassettes[i].split(":");
            notes[i] = Integer.parseInt(c[0]);
            noteValue[i] = c.length > 1 ? Integer.parseInt(c[1]) : 20;
            magnet[i] = MAGNETS.get(model).get(noteValue[i]);
        }
    }

    public static void main(String[] args) throws Exception {
        if (args.length < 2 || !MAGNETS.containsKey(args[1])) {
            System.err.println("usage: FujitsuDispenser <serial device> <F53|F56|F400|F510> <notes>[:<note value>]...");
            System.exit(2);
        }
        FujitsuDispenser d = new FujitsuDispenser(args[1], Arrays.copyOfRange(args, 2, args.length));
        Thread console = new Thread(d::readConsole, "console");
        console.setDaemon(true);
        console.start();
        d.serve(args[0]);
    }

    static void log(String s) {
        System.out.println("[fujitsu] " + s);
        System.out.flush();
    }

    synchronized String status() {
        StringBuilder sb = new StringBuilder(model + " cassettes:");
        for (int i = 0; i < 8; i++)
            if (magnet[i] != 0) sb.append(" ").append(i + 1).append("=").append(notes[i]).append("x$").append(noteValue[i]);
        return sb.append(", reject box ").append(rejectBox).append(", pool ").append(pool).append(", front exit ")
                .append(front).append(open ? ", shutter open" : "").toString();
    }

    void readConsole() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
            String line;
            while ((line = in.readLine()) != null) {
                String[] w = line.trim().split("\\s+");
                if (w[0].equals("load") && w.length == 3) {
                    synchronized (this) { notes[Integer.parseInt(w[1]) - 1] = Integer.parseInt(w[2]); }
                }
                log(status());
            }
        } catch (Exception e) {
            log("console: " + e);
        }
    }

    void serve(String device) throws Exception {
        port = new SerialPort(device);
        port.openPort();
        port.setParams(9600, 8, 1, SerialPort.PARITY_EVEN);
        log("listening on " + device + ", " + status());
        while (true) {
            byte[] request = receive();
            if (request == null || request.length < 7) continue;
            if (TRACE) log("< " + hex(request));
            byte[] reply = answer(request);
            if (TRACE) log("> " + hex(reply));
            send(reply);
        }
    }

    int read1(int ms) throws SerialPortException {
        try {
            return (ms == 0 ? port.readBytes(1) : port.readBytes(1, ms))[0] & 0xFF;
        } catch (SerialPortTimeoutException e) {
            return -1;
        }
    }

    byte[] readN(int n) throws SerialPortException {
        try {
            return n == 0 ? new byte[0] : port.readBytes(n, 1000);
        } catch (SerialPortTimeoutException e) {
            return null;
        }
    }

    /** Waits for the host's DLE ENQ, answers DLE ACK and reads its frame, asking again with DLE NAK when it is bad. */
    byte[] receive() throws SerialPortException {
        if (read1(0) != DLE || read1(500) != ENQ) return null;
        port.writeBytes(new byte[]{DLE, ACK});
        for (int tries = 0; tries < 3; tries++) {
            byte[] data = readFrame();
            if (data != null) {
                port.writeBytes(new byte[]{DLE, ACK});
                return data;
            }
            port.writeBytes(new byte[]{DLE, NAK});
        }
        return null;
    }

    byte[] readFrame() throws SerialPortException {
        int b;
        do {
            b = read1(5000);
        } while (b != DLE && b != -1);
        if (b == -1 || read1(1000) != STX) return null;
        byte[] len = readN(2);
        if (len == null) return null;
        byte[] data = readN(((len[0] & 0xFF) << 8) | (len[1] & 0xFF));
        byte[] tail = data == null ? null : readN(4);
        if (tail == null || tail[0] != DLE || tail[1] != ETX) return null;
        byte[] framed = frame(data);
        if (framed[framed.length - 2] != tail[2] || framed[framed.length - 1] != tail[3]) {
            log("bad checksum on " + hex(data));
            return null;
        }
        return data;
    }

    static byte[] frame(byte[] data) {
        ByteArrayOutputStream f = new ByteArrayOutputStream();
        f.write(DLE);
        f.write(STX);
        f.write(data.length >> 8);
        f.write(data.length);
        f.writeBytes(data);
        f.write(DLE);
        f.write(ETX);
        byte[] b = f.toByteArray();
        int c = 0;
        for (int i = 2; i < b.length; i++) {
            int d = b[i] & 0xFF;
            for (int k = 0; k < 8; k++, d >>>= 1)
                c = ((c ^ d) & 1) != 0 ? (c >>> 1) ^ 0x8408 : c >>> 1;
        }
        f.write(c & 0xFF);
        f.write(c >>> 8);
        return f.toByteArray();
    }

    /** Offers the reply with DLE ENQ, sends it once the host answers DLE ACK, again on DLE NAK. */
    void send(byte[] reply) throws SerialPortException {
        for (int enq = 0; enq < 3; enq++) {
            port.writeBytes(new byte[]{DLE, ENQ});
            if (read1(5000) != DLE || read1(1000) != ACK) continue;
            for (int tries = 0; tries < 3; tries++) {
                port.writeBytes(frame(reply));
                if (read1(5000) != DLE || read1(1000) != NAK) return;
            }
            return;
        }
        log("host did not take the reply");
    }

    synchronized byte[] answer(byte[] rq) {
        int dh1 = rq[1] & 0xFF, regionLength = ((rq[4] & 0xFF) << 8) | (rq[5] & 0xFF);
        byte[] rsp;
        switch (dh1) {
            case 0x01:
                rsp = common(rq, 90, 0, 0);
                break;
            case 0x02:
                System.arraycopy(rq, 8, window, 0, 24);
                log("initialize: lengths/thicknesses " + hex(window));
                rsp = common(rq, 105, 0, 0);
                sensors(rsp, 90);
                break;
            case 0x03:
            case 0x11:
                rsp = dispense(rq);
                break;
            case 0x05:
            case 0x06:
                rsp = move(rq, dh1 == 0x05);
                break;
            case 0x0F:
                rsp = rq[6] == 0x11 ? clearDiagnosis(rq) : diagnose(rq, rq[6] & 0x0F);
                break;
            case 0x0E:
                if (regionLength > 1) writeInformation(rq);
                rsp = information(rq);
                break;
            default:
                log("unknown command " + hex(rq));
                rsp = common(rq, 90, 0xEE00 | dh1, 0x80);
        }
        return rsp;
    }

    /** Position p (1-8) to its error code: "No nth cassette" (empty=false) or "nth cassette empty". */
    static int cassetteError(int p, boolean empty) {
        return ((p - 1) % 4 + 1) << 12 | (p > 4 ? 0x400 : 0) | (empty ? 0x100 : 0);
    }

    byte[] dispense(byte[] rq) {
        int[] want = new int[8], out = new int[8];
        int total = 0, error = 0, errReg1 = 0;
        for (int p = 0; p < 8; p++) {
            int at = 6 + (p < 4 ? 4 + 2 * p : 24 + 2 * (p - 4));
            want[p] = (rq[at] & 0x0F) * 10 + (rq[at + 1] & 0x0F);
            total += want[p];
        }
        if (total > MAX_NOTES.get(model)) {
            error = 0xEA00;   // parameter error
            errReg1 = 0x80;
        }
        for (int p = 0; p < 8 && error == 0; p++) {
            if (want[p] == 0) continue;
            if (magnet[p] == 0) {
                error = cassetteError(p + 1, false);
                break;
            }
            out[p] = Math.min(want[p], notes[p]);
            notes[p] -= out[p];
            if (model.matches("F56|F510")) pool += out[p];
            if (out[p] < want[p]) {
                error = cassetteError(p + 1, true);
                errReg1 = 0x04;   // count not complete
            }
        }
        log("dispense " + Arrays.toString(want) + ": counted out " + Arrays.toString(out)
                + (error != 0 ? String.format(", error %04X", error) : "") + "; " + status());
        byte[] rsp = common(rq, 223, error, errReg1);
        for (int p = 0; p < 8; p++)
            putIso(rsp, p < 4 ? 0x5A + 2 * p : 0xCF + 2 * (p - 4), out[p]);   // rejected counts stay 00
        for (int at : new int[]{0x62, 0x62 + 2, 0x62 + 4, 0x62 + 6, 0xD7, 0xD9, 0xDB, 0xDD}) putIso(rsp, at, 0);
        sensors(rsp, 0xBF);
        return rsp;
    }

    /** Transport (data 3: ready to deliver, shutter shut; else deliver) or retrieve (data 0: to the pool; 1: to the box). */
    byte[] move(byte[] rq, boolean transport) {
        int error = (transport ? pool + front : front) > 0 ? 0 : (transport ? 0x5200 : 0xA400) | poolAndExit();
        if (transport) {
            front += pool;
            pool = 0;
        } else {
            if (rq[6] == 0) pool += front;
            else rejectBox += front;
            front = 0;
        }
        open = transport && error == 0 && rq[6] != 3;
        log(String.format("%s %d: error %04X; %s", transport ? "transport" : "retrieve", rq[6], error, status()));
        return common(rq, 90, error, error != 0 ? 0x20 : 0);   // no medium at assumed position
    }

    /** Sensor register 2: notes in the pool section (BRS1), at the front exit (EJSF). */
    int poolAndExit() {
        return (pool > 0 ? 0x80 : 0) | (front > 0 ? 0x10 : 0);
    }

    byte[] diagnose(byte[] rq, int position) {
        int error = 0, p = position - 1;
        if (position < 1 || position > 8) error = 0xEA00 | position;
        else if (magnet[p] == 0) error = cassetteError(position, false);
        else if (notes[p] == 0) error = cassetteError(position, true);
        else {
            int picked = Math.min(20, notes[p]);
            notes[p] -= picked;
            rejectBox += picked;
            diagnosis[p] = new int[]{length, thickness};
            log("diagnosis of cassette " + position + ": " + picked + " notes to the reject box, length "
                    + length + " thickness " + thickness + "; " + status());
        }
        return diagnosisReply(rq, error);
    }

    byte[] clearDiagnosis(byte[] rq) {
        Arrays.fill(diagnosis, null);
        log("diagnosis data cleared");
        return diagnosisReply(rq, 0);
    }

    byte[] diagnosisReply(byte[] rq, int error) {
        byte[] rsp = common(rq, 122, error, error >= 0xE000 ? 0x80 : 0);
        for (int p = 0; p < 8; p++) {
            if (diagnosis[p] == null) continue;
            rsp[92 + 4 * p] = (byte) diagnosis[p][0];
            rsp[93 + 4 * p] = (byte) diagnosis[p][1];
        }
        return rsp;
    }

    void writeInformation(byte[] rq) {
        String text = new String(rq, 7, 40, StandardCharsets.US_ASCII).replace("\0", "").trim();
        if ((rq[6] & 0x80) != 0) serial = text;
        else userData = text;
        log(((rq[6] & 0x80) != 0 ? "serial number " : "user data ") + "set to " + text);
    }

    byte[] information(byte[] rq) {
        byte[] rsp = common(rq, 183, 0, 0);
        String fields = String.format("%-40s%-8s0001    %03d0101+0101 1  %-20s", userData, model, MAX_NOTES.get(model), serial);
        byte[] b = fields.getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(b, 0, rsp, 91, Math.min(b.length, 92));
        return rsp;
    }

    /** The common response: header echo, error code and registers, cassettes, the initialize window. */
    byte[] common(byte[] rq, int size, int error, int errReg1) {
        byte[] rsp = new byte[size + 1];
        System.arraycopy(rq, 0, rsp, 0, 4);
        rsp[4] = (byte) ((size - 6) >> 8);
        rsp[5] = (byte) (size - 6);
        rsp[6] = (byte) (error >> 8);
        rsp[7] = (byte) error;
        rsp[12] = (byte) errReg1;
        rsp[16] = (byte) poolAndExit();
        rsp[17] = 0x49;                                   // pool section home, BCS and reject option available
        rsp[18] = (byte) (model.equals("F56") ? 0x80 : 0); // unit kind
        rsp[19] = (byte) (open ? 0x02 : 0);                // front shutter open
        for (int p = 0; p < 8; p++)
            rsp[(p < 4 ? 21 : 69 - 4) + p] = (byte) cassetteRegister(p);
        System.arraycopy(window, 0, rsp, 26, 12);
        System.arraycopy(window, 12, rsp, 74, 12);
        byte[] date = "240101".getBytes(StandardCharsets.US_ASCII), version = (model + "V01     ").substring(0, 6).getBytes(StandardCharsets.US_ASCII);
        System.arraycopy(date, 0, rsp, 42, 6);
        System.arraycopy(version, 0, rsp, 48, 6);
        rsp[size] = FS;
        return rsp;
    }

    /** Magnet code in the low nibble (F400/F510 wire it in their own bit order), near end in bit 7. */
    int cassetteRegister(int p) {
        if (magnet[p] == 0) return 0;
        int wired = magnet[p];
        if (model.equals("F400") || model.equals("F510")) {
            for (int raw = 0; raw < 16; raw++) {
                int c = ((raw & 0x08) >> 3) | ((raw & 0x07) << 1);
                if ((((c & 1) << 3) | ((c & 2) << 1) | ((c & 4) >> 1) | ((c & 8) >> 3)) == magnet[p]) wired = raw;
            }
        }
        return wired | (notes[p] <= nearEnd ? 0x80 : 0);
    }

    void sensors(byte[] rsp, int at) {
        Arrays.fill(rsp, at, at + 15, (byte) sensor);
    }

    static void putIso(byte[] b, int at, int n) {
        b[at] = isoDigit(n / 10);
        b[at + 1] = isoDigit(n % 10);
    }

    static byte isoDigit(int d) {
        int c = 0x30 | d;
        return (byte) (Integer.bitCount(c) % 2 == 1 ? c | 0x80 : c);
    }

    static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02X", x));
        return sb.toString();
    }
}
