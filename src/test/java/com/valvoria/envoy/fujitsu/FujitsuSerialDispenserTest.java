package com.valvoria.envoy.fujitsu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.valvoria.envoy.service.ControllerTest;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.F53Error;
import com.valvoria.envoy.api.iface.FujitsuBillParams;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuDefaultMediaMappings;
import com.valvoria.envoy.api.iface.FujitsuDispByPosRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByPositionPrm;
import com.valvoria.envoy.api.information.RS232DeviceInformationImpl;
import com.valvoria.envoy.devices.DeviceFactory;
import com.valvoria.envoy.fujitsu.mappings.DefaultAUDMapping;
import com.valvoria.envoy.fujitsu.mappings.DefaultINRMapping;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each Fujitsu family's driver, over its serial link and the LinJNI replacement, on one end of a
 * socat pair with the dispenser stand-in (stubs/fujitsu) on the other.
 */
public class FujitsuSerialDispenserTest {

    @TempDir
    static Path dir;
    private static final List<Process> processes = new ArrayList<>();

    /** The directory of the LinJNI replacement that the build makes before the tests; skips without socat. */
    public static Path nativeSerialLibrary() {
        assumeTrue(new File("/usr/bin/socat").canExecute(), "socat is not installed");
        return Path.of("stubs/linjni/build").toAbsolutePath();
    }

    /**
     * A socat pair with a stand-in (a single-file program in stubs/) on one end, started with the given
     * arguments after its device end; its output goes to name.out and it is the last of the processes.
     * Returns the host end.
     */
    public static String standIn(Path dir, List<Process> processes, String name, String source, String... arguments) throws Exception {
        String host = dir.resolve(name + "-host").toString(), device = dir.resolve(name + "-dev").toString();
        processes.add(new ProcessBuilder("socat", "pty,raw,echo=0,link=" + host + ",ignoreeof", "pty,raw,echo=0,link=" + device + ",ignoreeof")
                .redirectErrorStream(true).redirectOutput(dir.resolve(name + "-socat.out").toFile()).start());
        for (int i = 0; i < 50 && !(new File(host).exists() && new File(device).exists()); i++)
            Thread.sleep(100);
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + "/bin/java", "-cp",
                ControllerTest.classPath(), source, device));
        command.addAll(List.of(arguments));
        Path out = dir.resolve(name + ".out");
        processes.add(new ProcessBuilder(command).redirectErrorStream(true).redirectOutput(out.toFile()).start());
        for (int i = 0; i < 100 && !Files.readString(out).contains("listening"); i++)
            Thread.sleep(100);
        assertTrue(Files.readString(out).contains("listening"), Files.readString(out));
        return host;
    }

    @BeforeAll
    static void loadNativeSerialLibrary() throws Exception {
        System.load(nativeSerialLibrary().resolve("libLinJNI.so").toString());
    }

    @AfterAll
    static void stop() throws Exception {
        stop(processes);
    }

    public static void stop(List<Process> processes) throws Exception {
        for (Process process : processes) {
            process.destroy();
            process.waitFor(20, TimeUnit.SECONDS);
        }
    }

    /** Starts the family's driver from its factory on a fresh stand-in, reset with the kiosk's note sizes. */
    private static <D extends FujitsuDevice> D device(DeviceFactory<D> factory, DeviceType type, String name, String... cassettes) throws Exception {
        RS232DeviceInformationImpl information = new RS232DeviceInformationImpl(type);
        information.setSerialPort(standIn(dir, processes, name, "stubs/fujitsu/FujitsuDispenser.java",
                java.util.stream.Stream.concat(java.util.stream.Stream.of(type.name().substring(8)), java.util.stream.Stream.of(cassettes)).toArray(String[]::new)));
        D device = factory.createDevice(name, information);
        device.setMediaMappings(FujitsuDefaultMediaMappings.getMapping(type, CurrencyCode.USD));
        byte[] lengths = {(byte) 154, (byte) 154, (byte) 154}, thicknesses = {13, 13, 13};
        assertEquals(0, device.initializeDevice(new FujitsuBillParams(lengths, thicknesses, false)).getCommonRsp().getErrorCode());
        return device;
    }

    private static int dispense(FujitsuDevice device, int position, int count) {
        FujitsuDispByPosRsp rsp = device.dispenseByPosition(new FujitsuDispenseByPositionPrm(Map.of(position, count)));
        return rsp.getDispensedByPosition(position);
    }

    @Test
    void f53ResetStatusSensorsDiagnosisAndDispenseByPosition() throws Exception {
        F53Device f53 = device(new FujitsuF53Factory(null), DeviceType.FUJITSU_F53, "F53", "100:20", "50:1", "30:5");

        FujitsuCommonRsp status = f53.getDeviceStatus();
        assertEquals(3, status.getCassetteCount());
        assertEquals(CurrencyCode.USD.denom(com.valvoria.envoy.api.currency.MoneyType.BILL, 1), status.getCassetteInfo(2).getMedia());
        assertEquals(154, status.getBillParams().getLengths()[0] & 0xFF);
        assertEquals(5, f53.getSensorHealth().getSensorLevel("BCS"));
        assertEquals(156, f53.billDiagnosis(1).getLength() & 0xFF);
        assertEquals(7, dispense(f53, 3, 7));
    }

    @Test
    void f53DispenseShortOfNotesReportsTheEmptyCassette() throws Exception {
        F53Device f53 = device(new FujitsuF53Factory(null), DeviceType.FUJITSU_F53, "F53short", "4", "100");
        FujitsuDispByPosRsp rsp = f53.dispenseByPosition(new FujitsuDispenseByPositionPrm(Map.of(1, 6)));

        assertEquals(4, rsp.getDispensedByPosition(1));
        assertEquals(F53Error.E1100, F53Error.fromInt(rsp.getFujCommonRsp().getErrorCode()));
        assertTrue(f53.getDeviceState().isPosEmpty(1));
    }

    @Test
    void f400MappedForInrReadsItsCassetteAsAnInrNote() throws Exception {
        F400Device f400 = device(new FujitsuF400Factory(), DeviceType.FUJITSU_F400, "F400inr", "100:1");
        f400.setMediaMappings(FujitsuDefaultMediaMappings.getMapping(DeviceType.FUJITSU_F400, CurrencyCode.INR));
        assertEquals(new DefaultINRMapping().getMediaForTypeA(), f400.getDeviceStatus().getCassetteInfo(1).getMedia());
    }

    @Test
    void f510MappedForAudReadsItsCassetteAsAnAudNote() throws Exception {
        F510Device f510 = device(new FujitsuF510Factory(), DeviceType.FUJITSU_F510, "F510aud", "100:1");
        f510.setMediaMappings(FujitsuDefaultMediaMappings.getMapping(DeviceType.FUJITSU_F510, CurrencyCode.AUD));
        assertEquals(new DefaultAUDMapping().getMediaForTypeA(), f510.getDeviceStatus().getCassetteInfo(1).getMedia());
    }

    @Test
    void f56StatusAndDispense() throws Exception {
        F56Device f56 = device(new FujitsuF56Factory(null), DeviceType.FUJITSU_F56, "F56", "100:20", "100:10");
        assertTrue(f56.getDeviceStatus().isUnitTypeF56S());
        assertEquals(5, dispense(f56, 2, 5));
    }
}
