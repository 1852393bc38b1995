package com.valvoria.envoy.cdu;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.cdu.CduError;
import com.valvoria.envoy.api.enumtypes.cdu.CduResult;
import com.valvoria.envoy.api.iface.cdu.DispenseByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseRsp;
import com.valvoria.envoy.api.information.RS232DeviceInformationImpl;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The SCDU driver as the service's factory builds it, over its serial link and the LinJNI
 * replacement, on one end of a socat pair with the CDU stand-in (stubs/cdu) on the other.
 */
class CduSerialDispenserTest {

    @TempDir
    Path dir;

    @Test
    void statusVersionAndDispenseCountedOutOfTheCassettes() throws Exception {
        Path lib = Path.of("stubs/linjni/build/libLinJNI.so").toAbsolutePath();
        assumeTrue(new File("/usr/bin/socat").canExecute() && Files.exists(lib), "socat or the LinJNI replacement is missing");
        System.load(lib.toString());
        String host = dir.resolve("host").toString(), cdu = dir.resolve("cdu").toString();
        StringBuilder classPath = new StringBuilder(System.getProperty("java.class.path"));
        if (getClass().getClassLoader() instanceof URLClassLoader)
            for (URL url : ((URLClassLoader) getClass().getClassLoader()).getURLs())
                classPath.append(File.pathSeparator).append(url.getPath());
        Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + host + ",ignoreeof",
                "pty,raw,echo=0,link=" + cdu + ",ignoreeof").redirectErrorStream(true).redirectOutput(dir.resolve("socat.out").toFile()).start();
        Process standIn = null;
        try {
            for (int i = 0; i < 50 && !(new File(host).exists() && new File(cdu).exists()); i++)
                Thread.sleep(100);
            Path out = dir.resolve("cdu.out");
            standIn = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", classPath.toString(),
                    "stubs/cdu/CduDispenser.java", cdu, "100", "50").redirectErrorStream(true).redirectOutput(out.toFile()).start();
            for (int i = 0; i < 100 && !Files.readString(out).contains("listening"); i++)
                Thread.sleep(100);
            assertTrue(Files.readString(out).contains("listening"), Files.readString(out));

            RS232DeviceInformationImpl information = new RS232DeviceInformationImpl(DeviceType.SCDU);
            information.setSerialPort(host);
            CduDevice device = new GenmegaCduFactory().createDevice("cdu1", information);

            assertEquals(CduResult.SUCCESS, device.sensorStatus().getResult());
            assertTrue(device.sensorStatus().isCassette3Missing());
            assertEquals(2, device.version().getCassetteCount());
            DispenseRsp rsp = device.dispense(new DispenseByPositionPrm(new HashMap<>(Map.of(1, 3, 2, 2)), false));
            assertEquals(CduResult.SUCCESS, rsp.getResult());
            assertEquals(3, rsp.getNoteCountPassedExitCassette1());
            assertEquals(2, rsp.getNoteCountStackedFromCassette2());
            // Cassette 2 has 48 notes left: the stand-in counts them out and reports the miss-pick.
            rsp = device.dispense(new DispenseByPositionPrm(new HashMap<>(Map.of(2, 60)), false));
            assertEquals(CduResult.FAIL, rsp.getResult());
            assertEquals(CduError.E4005B, rsp.getError());
            assertEquals(48, rsp.getNoteCountPassedExitCassette2());
            assertFalse(rsp.cassette1HasData());
        } finally {
            if (standIn != null)
                standIn.destroy();
            socat.destroy();
        }
    }
}
