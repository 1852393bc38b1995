/*
 * Contract every dispenser meets: dispense bills from one cassette and report its fixed per-call
 * and cassette limits.
 */
package utilities.dispensers;

import java.io.IOException;

public interface DispenserInterface
{
	public DispenseResult dispense(int cassettePos, int billCount) throws IOException;
	public int getMaxBillsPerDispense();
	public int getNumberOfCassettes();
}
