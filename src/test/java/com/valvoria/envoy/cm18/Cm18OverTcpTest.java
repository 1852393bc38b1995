package com.valvoria.envoy.cm18;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.valvoria.envoy.ThreadMonitor;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18DepositRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.api.information.NetworkDeviceInformationImpl;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * A CM18 registered on a TCP address, built by its factory and driven through its RMI facade
 * against the CM18 stand-in (stubs/cm18) on a loopback port.
 */
class Cm18OverTcpTest {

    private static int notes(List<CM18Cassette> cassettes, char letter) {
        // Returns the note count of the first cassette with the given letter. get() throws when no
        // cassette has that letter, which fails the test.
        return cassettes.stream().filter(c -> c.getLetter() == letter).findFirst().get().getNoteQuan();
    }

    @Test
    void depositAndWithdrawOverTcp() throws Exception {
        String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        Process stub = new ProcessBuilder(java, "stubs/cm18/Cm18Stub.java", "0",
                "--cassettes", "USEA:10,USHA:5", "--feed", "USEA:3,EUEA:1").redirectErrorStream(true).start();
        Cm18 cm18 = null;
        try {
            BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
            String banner = out.readLine();
            // The port is the text after the last colon of the banner line.
            int port = Integer.parseInt(banner.substring(banner.lastIndexOf(':') + 1).trim());
            Thread drain = new Thread(() -> out.lines().forEach(line -> { }));
            drain.setDaemon(true);
            drain.start();

            NetworkDeviceInformationImpl info = new NetworkDeviceInformationImpl(DeviceType.CM18);
            info.setHostAddress("127.0.0.1");
            info.setPortNumber(port);
            cm18 = new Cm18Factory(null).createDevice("cm18tcp", info);
            // The device's own thread must be running before the facade's calls are made.
            cm18.spawnThread(new ThreadMonitor(null));
            ICM18Device device = new Cm18OverRmi(cm18);

            assertEquals(1, device.open("123456", 'A').getReplyCode());
            assertEquals(10, notes(device.getCashData().getCassettes(), 'A'));

            // three $20 notes go to cassette A, the euro note has no cassette and is rejected
            CM18DepositRsp deposit = device.deposit();
            assertEquals(3, deposit.getDeposited());
            assertEquals(1, deposit.getRejected());
            // 10 notes at the start plus the 3 deposited gives 13.
            assertEquals(13, notes(deposit.getCassettesAfter(), 'A'));

            MoneyGram wanted = new MoneyGram().add(CurrencyCode.USD.denom(MoneyType.BILL, 100), 2);
            assertEquals(1, device.withdraw(wanted).getReplyCode());
            // Two $100 notes come out of cassette B, and 5 - 2 leaves 3.
            assertEquals(3, notes(device.getCashData().getCassettes(), 'B'));
        } finally {
            if (cm18 != null) {
                cm18.onStop();
                cm18.dispose();
            }
            stub.destroy();
        }
    }
}
