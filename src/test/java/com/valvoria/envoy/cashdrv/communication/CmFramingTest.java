package com.valvoria.envoy.cashdrv.communication;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valvoria.envoy.cashdrv.command.Command;
import com.valvoria.envoy.cashdrv.command.cm.LoadCurrencyDefinitionCommand;
import com.valvoria.envoy.cashdrv.command.cm.response.MachineIdentificationResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.interfaces.ICommand;
import com.valvoria.envoy.cashdrv.machine.MachineCM18;
import com.valvoria.envoy.comm.commlink.CommLink;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.comm.common.CommError;
import com.valvoria.envoy.comm.common.CommType;

import java.io.ByteArrayOutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.junit.jupiter.api.Test;

/** The framing rules of the two CM protocols, against a scripted link. */
class CmFramingTest {

    /** Plays back the device's bytes (a read stops after EOT, as on the wire) and records writes. */
    static class ScriptedLink implements CommLink {
        final ArrayDeque<Byte> incoming = new ArrayDeque<>();
        final List<byte[]> written = new ArrayList<>();

        void device(byte[] bytes) {
            for (byte b : bytes) {
                incoming.add(b);
            }
        }

        public CommError read(Bytestring buf, long bytesToRead, long mstimeout) {
            if (incoming.isEmpty()) {
                return CommError.TIMEOUT;
            }
            for (long n = 0; n < bytesToRead && !incoming.isEmpty(); n++) {
                byte b = incoming.poll();
                buf.append(new byte[] {b});
                if (b == 0x04) {
                    break;
                }
            }
            return CommError.OK;
        }

        public CommError write(Bytestring msg) { written.add(msg.toBinaryStr()); return CommError.OK; }
        public CommError openPort() { return CommError.OK; }
        public CommError closePort() { return CommError.OK; }
        public CommError getLastError() { return CommError.OK; }
        public int flushRead() { return 0; }
        public int flushWrite() { return 0; }
        public CommType getCommType() { return CommType.LAN; }
        public CommError setTimeout(Integer timeout) { return CommError.OK; }
        public Integer getTimeout() { return 0; }
    }

    private static ICommand identification() throws Exception {
        ICommand command = new MachineCM18().getNewCommand(CommandId.MACHINE_IDENTIFICATION);
        ((Command) command).setSeqNumber(1);
        return command;
    }

    private static byte[] simplifiedFrame(String text, int bccDelta) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x02);
        out.writeBytes(text.getBytes());
        out.write(0x03);
        int sum = 0;
        for (byte b : out.toByteArray()) {
            sum += b;
        }
        out.write((sum + bccDelta) & 0x7F);
        out.write(0x04);
        return out.toByteArray();
    }

    @Test
    void simplifiedFrameCarriesBccAndRefusesABadOne() throws Exception {
        ScriptedLink link = new ScriptedLink();
        SimplifiedProtocol protocol = simplifiedOver(link);

        link.device(simplifiedFrame("T,1,0,13,1,CM18,SW01,HW01,SN0000000042", 1));
        assertNull(protocol.sendCommand(identification()));
        assertArrayEquals(simplifiedFrame("T,1,0,13", 0), link.written.get(0));

        link.device(simplifiedFrame("T,1,0,13,1,CM18,SW01,HW01,SN0000000042", 0));
        MachineIdentificationResponse rsp = (MachineIdentificationResponse) protocol.sendCommand(identification());
        assertEquals("SN0000000042", rsp.getSerialNumber());
    }

    @Test
    void simplifiedNakReplyIsAFormatError() throws Exception {
        ScriptedLink link = new ScriptedLink();
        SimplifiedProtocol protocol = simplifiedOver(link);

        link.device(new byte[] {0x15});
        assertThrows(FormatException.class, () -> protocol.sendCommand(identification()));
    }

    @Test
    void consecutiveCommandsGetNewSequenceNumbers() throws Exception {
        ScriptedLink link = new ScriptedLink();
        SimplifiedProtocol protocol = simplifiedOver(link);
        MachineCM18 machine = new MachineCM18();
        machine.setProtocol(protocol);

        link.device(simplifiedFrame("T,2,0,13,1,CM18,SW01,HW01,SN0000000042", 0));
        link.device(simplifiedFrame("T,3,0,13,1,CM18,SW01,HW01,SN0000000042", 0));
        machine.executeCommand(machine.getNewCommand(CommandId.MACHINE_IDENTIFICATION));
        machine.executeCommand(machine.getNewCommand(CommandId.MACHINE_IDENTIFICATION));
        assertNotEquals(new String(link.written.get(0)), new String(link.written.get(1)));
    }

    private static SimplifiedProtocol simplifiedOver(ScriptedLink link) {
        SimplifiedProtocol protocol = new SimplifiedProtocol();
        protocol.setLogger(LogManager.getLogger());
        protocol.setCommLink(link);
        return protocol;
    }

    private static byte[] block(char dle, String data, int end) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(0x02);
        out.write(dle);
        out.writeBytes(data.getBytes());
        out.write(end);
        byte[] b = out.toByteArray();
        int sum = 0;
        for (int i = 1; i < b.length; i++) {
            sum += b[i];
        }
        out.write(sum & 0x7F);
        return out.toByteArray();
    }

    @Test
    void standardReceiverAcknowledgesBlocksWithAlternatingDle() throws Exception {
        ScriptedLink link = new ScriptedLink();
        StandardProtocol protocol = new StandardProtocol();
        protocol.setCommLink(link);

        // device takes the command (DLE 0 to the ENQ, DLE 1 to the block), then answers in two blocks
        link.device(new byte[] {0x10, 0x30, 0x10, 0x31, 0x05});
        link.device(block('1', "T,1,0,13,1,", 0x17));
        link.device(block('0', "CM18,SW01,HW01,SN0000000042", 0x03));
        link.device(new byte[] {0x04});

        MachineIdentificationResponse rsp = (MachineIdentificationResponse) protocol.sendCommand(identification());
        assertEquals("SN0000000042", rsp.getSerialNumber());
        int n = link.written.size();
        assertArrayEquals(new byte[] {0x10, 0x30}, link.written.get(n - 3));
        assertArrayEquals(new byte[] {0x10, 0x31}, link.written.get(n - 2));
        assertArrayEquals(new byte[] {0x10, 0x30}, link.written.get(n - 1));
    }

    @Test
    void standardSenderResendsTheBlockTheDeviceRefused() throws Exception {
        ScriptedLink link = new ScriptedLink();
        StandardProtocol protocol = new StandardProtocol();
        protocol.setCommLink(link);

        // DLE 0 to the ENQ, NAK to the block, DLE 1 to the block sent again, then the answer
        link.device(new byte[] {0x10, 0x30, 0x15, 0x10, 0x31, 0x05});
        link.device(block('1', "T,1,0,13,1,CM18,SW01,HW01,SN0000000042", 0x03));
        link.device(new byte[] {0x04});

        protocol.sendCommand(identification());
        assertArrayEquals(block('1', "T,1,0,13", 0x03), link.written.get(1));
        assertArrayEquals(block('1', "T,1,0,13", 0x03), link.written.get(2));
    }

    @Test
    void standardSenderSplitsALongCommandIntoExactBlocks() throws Exception {
        ScriptedLink link = new ScriptedLink();
        StandardProtocol protocol = new StandardProtocol();
        protocol.setCommLink(link);
        LoadCurrencyDefinitionCommand command = (LoadCurrencyDefinitionCommand) new MachineCM18()
                .getNewCommand(CommandId.LOAD_CURRENCY_DEFINITION);
        command.setSeqNumber(1);
        command.setData("0123456789".repeat(9));
        String text = command.toCommandText();

        // DLE 0 to the ENQ, DLE 1 and DLE 0 to the two blocks, then the answer
        link.device(new byte[] {0x10, 0x30, 0x10, 0x31, 0x10, 0x30, 0x05});
        link.device(block('1', "L,1,1", 0x03));
        link.device(new byte[] {0x04});

        protocol.sendCommand(command);
        assertArrayEquals(block('1', text.substring(0, 80), 0x17), link.written.get(1));
        assertArrayEquals(block('0', text.substring(80), 0x03), link.written.get(2));
    }
}
