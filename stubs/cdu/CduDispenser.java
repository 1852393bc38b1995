/*
 * Stand-in for a Genmega CDU note dispenser (SCDU or HCDU) on a serial line (one end of a socat
 * pseudo-terminal pair). It speaks the protocol of the Envoy service's cdu driver:
 * - link (cdu.communication.CduSerialLink): the host sends a frame STX, length (2 bytes, low
 *   first), data, ETX and a checksum (XOR of every byte after STX up to ETX, cdu.CduChecksum);
 *   this end answers ACK (NAK on a bad frame). The host then polls with ENQ: ACK while the
 *   command runs, then the reply frame in the same layout;
 * - crypto (cdu.crypto.CryptoHandler over crypto.cdu.CduCrypto): every frame carries a random
 *   byte after the length (counted in it) and its command and data are XORed with the SCDU or
 *   HCDU table from that byte on; both ways are done with the project's own classes;
 * - requests (cdu.protocol.requests): command byte after the length, SCDU 0x21 initialize, 0x22
 *   sensor status, 0x24 set information, 0x26 dispense, 0x27 test dispense, 0x28 multi-dispense,
 *   HCDU 'I', 'S', 'T', 'D', 'R', 'A'; 'V' version for both; dispense counts are the 4 bytes after
 *   the command;
 * - replies (api.iface.cdu): result 'O' or 'F' at 3, error code as 5 ASCII hex digits at 4..8,
 *   version (unit name, country, cassette count, CDU type, 7 version characters from 4), sensor
 *   bits at 8, 9, 11..13 (gate solenoid, missing cassettes), dispense counters per cassette in
 *   13-byte blocks from 9 (passed exit, required, stacked, ..., rejected at +8).
 * It keeps the notes of each cassette it was started with and counts dispensed notes out of them;
 * a test dispense sends its notes to the reject box.
 *
 * Run: java -cp target/classes:<Maven classpath> stubs/cdu/CduDispenser.java <serial device> [notes per cassette]...
 *      e.g. stubs/cdu/CduDispenser.java /tmp/ttyACC 100 100 (default: two cassettes of 100)
 * Properties: -Dtype=HCDU (default SCDU), -Dtrace=true (logs every request and reply).
 * Stdin: "status" prints the cassettes.
 */

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.cdu.CduChecksum;
import com.valvoria.envoy.cdu.crypto.CryptoHandler;
import com.valvoria.envoy.comm.common.Bytestring;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.util.Arrays;

public class CduDispenser {
    static final int STX = 0x02, ETX = 0x03, ENQ = 0x05, ACK = 0x06, NAK = 0x15;
    static final boolean TRACE = Boolean.getBoolean("trace");
    /** Command codes in the order initialize, sensor status, set information, dispense, test dispense, multi-dispense, version. */
    static final int[] SCDU_CODES = {0x21, 0x22, 0x24, 0x26, 0x27, 0x28, 0x56};
    static final int[] HCDU_CODES = {'I', 'S', 'T', 'D', 'R', 'A', 'V'};
    static final String[] MISSING = {"4004D", "4004E", "4009D", "4007D"};
    static final String[] MISS_PICK = {"40047", "4005B", "4009F", "4007C"};

    final DeviceType type;
    final int[] notes;
    int rejectBox;
    /** Set by set information: command flag, country, number of cassettes, CDU type. */
    char[] information = {'M', 'U', '0', '1'};
    byte[] reply;
    long readyAt;
    RandomAccessFile port;

    CduDispenser(DeviceType type, int[] notes) {
        this.type = type;
        this.notes = notes;
        information[2] = (char) ('0' + notes.length);
    }

    public static void main(String[] args) throws Exception {
        int[] notes = args.length > 1 ? Arrays.stream(args, 1, args.length).mapToInt(Integer::parseInt).toArray() : new int[]{100, 100};
        CduDispenser cdu = new CduDispenser(DeviceType.valueOf(System.getProperty("type", "SCDU")), notes);
        cdu.port = new RandomAccessFile(args[0], "rw");
        Thread console = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in))) {
                for (String line; (line = in.readLine()) != null; )
                    if (line.trim().equals("status"))
                        cdu.printStatus();
            } catch (IOException ignored) {
            }
        });
        console.setDaemon(true);
        console.start();
        System.out.println(cdu.type + " listening on " + args[0] + ", cassettes " + Arrays.toString(notes));
        try {
            cdu.serve();
        } catch (IOException closed) {
            System.out.println("serial line closed: " + closed.getMessage());
        }
    }

    synchronized void printStatus() {
        System.out.println("cassettes " + Arrays.toString(notes) + ", reject box " + rejectBox);
    }

    void serve() throws IOException {
        for (int b; (b = port.read()) >= 0; ) {
            if (b == STX) {
                int low = port.read(), high = port.read();
                byte[] frame = new byte[3 + (low | high << 8) + 2];
                frame[0] = STX;
                frame[1] = (byte) low;
                frame[2] = (byte) high;
                port.readFully(frame, 3, frame.length - 3);
                byte[] body = Arrays.copyOf(frame, frame.length - 1);
                if (frame[frame.length - 2] != ETX || CduChecksum.calculateChecksum(body) != frame[frame.length - 1]) {
                    port.write(NAK);
                    continue;
                }
                port.write(ACK);
                byte[] plain = CryptoHandler.decrypt(new Bytestring(frame), type).toBinaryStr();
                trace(">", plain);
                byte[] payload = answer(plain);
                byte[] out = new byte[payload.length + 4];
                out[0] = STX;
                out[1] = (byte) payload.length;
                System.arraycopy(payload, 0, out, 3, payload.length);
                out[out.length - 1] = ETX;
                trace("<", out);
                reply = CryptoHandler.encrypt(new Bytestring(out), type).toBinaryStr();
            } else if (b == ENQ && reply != null) {
                if (System.currentTimeMillis() < readyAt) {
                    port.write(ACK);   // still busy
                } else {
                    port.write(reply);
                    reply = null;
                }
            }
        }
    }

    void trace(String direction, byte[] frame) {
        if (TRACE)
            System.out.println(direction + " " + new Bytestring(frame));
    }

    /** The reply's bytes from the result on (frame index 3), for a decrypted request. */
    synchronized byte[] answer(byte[] plain) {
        int[] codes = type == DeviceType.SCDU ? SCDU_CODES : HCDU_CODES;
        int command = plain[3] & 0xFF, index = 0;
        while (index < codes.length && codes[index] != command)
            index++;
        readyAt = System.currentTimeMillis();
        switch (index) {
            case 0:  // initialize
            case 2:  // set information
                if (index == 2)
                    for (int i = 0; i < 4; i++)
                        information[i] = (char) plain[4 + i];
                return result("00000", 6);
            case 1: { // sensor status
                byte[] rsp = result("00000", 11);
                rsp[5] = 0x02;                                   // gate solenoid present
                rsp[6] = (byte) (notes.length < 1 ? 0x10 : 0);   // cassette 1 missing
                for (int i = 1; i < 4; i++)
                    rsp[7 + i] = (byte) (notes.length <= i ? 0x08 : 0);
                return rsp;
            }
            case 3:
            case 4:
            case 5:
                return dispense(plain, index == 4);
            case 6: { // version
                byte[] rsp = result("00000", 14);
                String text = type.name().substring(0, 3) + information[1] + information[2] + information[3] + "1.00.00";
                for (int i = 0; i < text.length(); i++)
                    rsp[1 + i] = (byte) text.charAt(i);
                return rsp;
            }
            default:
                return result("4006F", 6);
        }
    }

    /** Counts the requested notes out of the cassettes into the 58-byte dispense reply. */
    byte[] dispense(byte[] plain, boolean test) {
        int[] requested = new int[4];
        int total = 0;
        for (int i = 0; i < 4; i++)
            total += requested[i] = plain[4 + i] & 0xFF;
        if (total == 0)
            return result("40049", 58);
        if (total > 150)
            return result("40051", 58);
        for (int i = 0; i < 4; i++) {
            if (test && requested[i] > 4)
                return result("4003A", 58);
            if (requested[i] > 0 && i >= notes.length)
                return result(MISSING[i], 58);
        }
        String error = "00000";
        byte[] rsp = result(error, 58);
        int picked = 0;
        for (int i = 0; i < notes.length && i < 4; i++) {
            int count = Math.min(requested[i], notes[i]);
            notes[i] -= count;
            picked += count;
            if (count < requested[i] && error.equals("00000"))
                error = MISS_PICK[i];
            int block = 6 + 13 * i;
            rsp[block + 1] = (byte) requested[i];
            if (test) {
                rsp[block + 8] = (byte) count;
                rejectBox += count;
            } else {
                rsp[block] = (byte) count;
                rsp[block + 2] = (byte) count;
            }
        }
        if (!error.equals("00000")) {
            byte[] failed = result(error, 58);
            System.arraycopy(rsp, 6, failed, 6, 52);
            rsp = failed;
        }
        readyAt += 20L * picked;    // the host polls with ENQ while the notes are counted out
        System.out.println((test ? "test dispense " : "dispense ") + Arrays.toString(requested) + ": " + error
                + ", cassettes now " + Arrays.toString(notes));
        return rsp;
    }

    /** A reply of the given length holding the result ('O' for error 00000, else 'F') and the error code. */
    static byte[] result(String error, int length) {
        byte[] rsp = new byte[length];
        rsp[0] = (byte) (error.equals("00000") ? 'O' : 'F');
        for (int i = 0; i < 5; i++)
            rsp[1 + i] = (byte) error.charAt(i);
        return rsp;
    }
}
