/*
 * Runs the dispenser class against the puloon Python module, which keeps cassette counts in a JSON
 * file named by PULOON_STATE, or in a default temporary path. The dispense test is skipped when
 * the module cannot be run.
 */
package utilities.dispensers;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * A dispense through Puloon4Dispenser, which runs the puloon command-line tool; the tool is the
 * stand-in in stubs/puloon, found through PYTHONPATH=stubs/puloon.
 */
class Puloon4DispenserTest {

    static boolean puloonToolPresent() {
        try {
            Process p = new ProcessBuilder("python", "-m", "puloon").start();
            // Exit code 2 from a run without arguments counts as the module being found; any other
            // code, or python failing to start, counts as absent.
            return p.waitFor() == 2; // the tool's usage exit
        } catch (Exception e) {
            return false;
        }
    }

    @Test
    void dispenseReturnsTheCountedNotesFromTheTool() throws Exception {
        assumeTrue(puloonToolPresent(), "puloon tool not on PYTHONPATH");
        String stateEnv = System.getenv("PULOON_STATE");
        Path state = Path.of(stateEnv != null ? stateEnv : "/tmp/puloon-cassettes.json");
        // Cassette 1 gets 3 notes, so 4 from cassette 2 succeed and 5 from cassette 1 give 3 and
        // an error, leaving [0, 96, 100, 100].
        Files.writeString(state, "[3, 100, 100, 100]");

        DispenseResult full = new Puloon4Dispenser().dispense(2, 4);
        DispenseResult shortOne = new Puloon4Dispenser().dispense(1, 5);

        assertEquals(4, full.getBillsDispensed());
        assertEquals(DispenseResult.Status.SUCCESS, full.getStatus());
        assertEquals(3, shortOne.getBillsDispensed());
        assertEquals(DispenseResult.Status.ERROR, shortOne.getStatus());
        assertEquals("[0, 96, 100, 100]", Files.readString(state));
    }

    @Test
    void cassetteOutsideTheFourIsNoOp() throws Exception {
        // This test has no assumeTrue, so NO_OP is expected even where the tool is absent.
        assertEquals(DispenseResult.Status.NO_OP, new Puloon4Dispenser().dispense(5, 1).getStatus());
    }
}
