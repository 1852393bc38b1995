package utilities.dispensers;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * A dispense through Puloon2Dispenser against the dispenser service stand-in (stubs/puloon) on port
 * 8081, which counts the notes out of its cassettes.
 */
class Puloon2DispenserTest {

    static Process service;

    @BeforeAll
    static void startService() throws Exception {
        service = GenmegaDispenserTest.startStandIn(8081, "stubs/puloon/PuloonService.java", "--cassettes", "2,100");
    }

    @AfterAll
    static void stopService() throws Exception {
        service.destroy();
        service.waitFor();
    }

    @Test
    void dispenseReturnsTheCountedNotes() {
        DispenseResult res = new Puloon2Dispenser().dispense(2, 5);

        assertEquals(5, res.getBillsDispensed());
        assertEquals(DispenseResult.Status.SUCCESS, res.getStatus());
    }

    @Test
    void shortCassetteIsAnErrorWithTheNotesThatCameOut() {
        DispenseResult res = new Puloon2Dispenser().dispense(1, 5);

        assertEquals(2, res.getBillsDispensed());
        assertEquals(DispenseResult.Status.ERROR, res.getStatus());
    }
}
