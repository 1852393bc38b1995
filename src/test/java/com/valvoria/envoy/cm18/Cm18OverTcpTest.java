package com.valvoria.envoy.cm18;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.valvoria.envoy.ThreadMonitor;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18DepositRsp;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.api.information.NetworkDeviceInformationImpl;
import com.valvoria.envoy.cashdrv.command.cm.response.ExtendedStatusResponseB;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cm18b.parameters.TransferByDenomination;
import com.valvoria.envoy.devices.DeviceFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * A CM18 registered on a TCP address, built by its factory and driven through its RMI facade
 * against the CM18 stand-in (stubs/cm18) on a loopback port.
 */
class Cm18OverTcpTest {

    private static int notes(List<CM18Cassette> cassettes, char letter) {
        return cassettes.stream().filter(c -> c.getLetter() == letter).findFirst().get().getNoteQuan();
    }

    private Process stub;
    private Cm18 cm18;

    /** Starts the stand-in with the given arguments and a device of the given type on its port. */
    private Cm18 start(DeviceFactory<? extends Cm18> factory, DeviceType type, String... arguments) throws Exception {
        List<String> command = new ArrayList<>(List.of(System.getProperty("java.home") + File.separator + "bin"
                + File.separator + "java", "stubs/cm18/Cm18Stub.java", "0"));
        command.addAll(List.of(arguments));
        stub = new ProcessBuilder(command).redirectErrorStream(true).start();
        BufferedReader out = new BufferedReader(new InputStreamReader(stub.getInputStream()));
        String banner = out.readLine();
        int port = Integer.parseInt(banner.substring(banner.lastIndexOf(':') + 1).trim());
        Thread drain = new Thread(() -> out.lines().forEach(line -> { }));
        drain.setDaemon(true);
        drain.start();

        NetworkDeviceInformationImpl info = new NetworkDeviceInformationImpl(type);
        info.setHostAddress("127.0.0.1");
        info.setPortNumber(port);
        cm18 = factory.createDevice("cm18tcp", info);
        cm18.spawnThread(new ThreadMonitor(null));
        return cm18;
    }

    @AfterEach
    void stop() {
        if (cm18 != null) {
            cm18.onStop();
            cm18.dispose();
        }
        stub.destroy();
    }

    @Test
    void depositAndWithdrawOverTcp() throws Exception {
        ICM18Device device = new Cm18OverRmi(start(new Cm18Factory(null), DeviceType.CM18,
                "--cassettes", "USEA:10,USHA:5", "--feed", "USEA:3,EUEA:1"));

        assertEquals(1, device.open("123456", 'A').getReplyCode());
        assertEquals(10, notes(device.getCashData().getCassettes(), 'A'));

        // three $20 notes go to cassette A, the euro note has no cassette and is rejected
        CM18DepositRsp deposit = device.deposit();
        assertEquals(3, deposit.getDeposited());
        assertEquals(1, deposit.getRejected());
        assertEquals(13, notes(deposit.getCassettesAfter(), 'A'));

        MoneyGram wanted = new MoneyGram().add(CurrencyCode.USD.denom(MoneyType.BILL, 100), 2);
        assertEquals(1, device.withdraw(wanted).getReplyCode());
        assertEquals(3, notes(device.getCashData().getCassettes(), 'B'));
    }

    @Test
    void cm18bExtendedStatusListsEscrowAndBag() throws Exception {
        CM18B device = new Cm18BOverRmi((Cm18B) start(new Cm18BFactory(null), DeviceType.CM18B, "--model", "CM18B"));
        String modules = device.getExtendedStatus().getModuleStatuses().stream()
                .map(m -> String.valueOf(m.getModuleId())).collect(Collectors.joining());
        assertEquals("1234qa", modules);
    }

    @Test
    void cm18bExtendedStatusWithItsEscrowNotPresent() throws Exception {
        start(new Cm18BFactory(null), DeviceType.CM18B, "--model", "CM18B");
        ExtendedStatusResponseB response = (ExtendedStatusResponseB) cm18.getMachine()
                .getNewCommand(CommandId.EXTENDED_STATUS).getResponseFromText("E,1,101,140,240,340,440,A40,B40,X00,a40");
        assertEquals(2, response.getCassettesStatus().size());
        assertEquals(1, response.getEscrowsStatus().size());
    }

    @Test
    void depositTotalsAndEmptyAndResetCassetteOnCm18() throws Exception {
        ICM18Device device = new Cm18OverRmi(start(new Cm18Factory(null), DeviceType.CM18,
                "--cassettes", "USEA:10,0000:0", "--feed", "USEA:2"));
        Denomination twenty = CurrencyCode.USD.denom(MoneyType.BILL, 20);
        device.open("123456", 'A');
        device.deposit();
        // cassette B is empty ("0000"): its line of the totals has no denomination
        assertEquals(2, device.getDepositTotals().getDepositedNotes().getQuantity(twenty));
        // a CM18 answers OK with 1: the emptied cassette is initialised and its 12 notes reported
        assertEquals(12, device.emptyAndResetCassette('A').getNotesStarting().getQuantity(twenty));
    }

    @Test
    void cm18bBagBarcodeFollowsModuleNumberAndState() throws Exception {
        CM18B device = new Cm18BOverRmi((Cm18B) start(new Cm18BFactory(null), DeviceType.CM18B, "--model", "CM18B"));
        device.open("123456", 'A');
        assertEquals("BAG000000001", device.getBagBarcode().getBarcode());
    }

    @Test
    void lostLinkMarksTheConnectionLost() throws Exception {
        ICM18Device device = new Cm18OverRmi(start(new Cm18Factory(null), DeviceType.CM18));
        device.open("123456", 'A');
        stub.destroy();
        stub.waitFor();
        assertThrows(APICommandException.class, device::getCashData);
        assertFalse(cm18.getDeviceState().isConnectionAvailable());
    }

    @Test
    void cm18bTransferSumsADenominationTakenFromTwoCassettes() throws Exception {
        CM18B device = new Cm18BOverRmi((Cm18B) start(new Cm18BFactory(null), DeviceType.CM18B, "--model", "CM18B",
                "--cassettes", "USEA:10,USEA:10"));
        Denomination twenty = CurrencyCode.USD.denom(MoneyType.BILL, 20);
        device.open("123456", 'A');
        assertEquals(15, (int) device.transferNotes(new TransferByDenomination(Map.of(twenty, 15), 'q'))
                .getTransferred().get(twenty));
    }

    @Test
    void depositTotalsWithAMultiNationCassette() throws Exception {
        ICM18Device device = new Cm18OverRmi(start(new Cm18Factory(null), DeviceType.CM18,
                "--cassettes", "USEA:10,****:0", "--feed", "USEA:2"));
        device.open("123456", 'A');
        device.deposit();
        assertEquals(2, device.getDepositTotals().getDepositedNotes()
                .getQuantity(CurrencyCode.USD.denom(MoneyType.BILL, 20)));
    }
}
