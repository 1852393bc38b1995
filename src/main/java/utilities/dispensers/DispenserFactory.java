package utilities.dispensers;

import java.util.Arrays;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;

/**
 * Factory to get the dispenser object based on the machine type.
 */
public class DispenserFactory
{
	/**
	 * Creates a dispenser instance based on the machine type, gained from the environment.
	 * @return A {@link GenmegaDispenser}, a {@link Puloon4Dispenser}, a {@link Puloon2Dispenser}, a {@link TwinF53Dispenser}, or a {@link F53Dispenser} by default.
	 * @throws Exception The exception thrown by the dispenser instance constructor.
	 */
    public static DispenserInterface getDispenser() throws Exception 
    {
        String machineType = System.getenv("MACHINE_TYPE");
		MultiLogger.log(MultiLoggerLevel.DEBUG, "Creating dispenser for machinetype " + machineType);

		// Types 1, 2 and 3 all map to the same dispenser. The null check is needed because the
		// environment variable may be unset.
		if (machineType != null && Arrays.asList("1", "2", "3").contains(machineType)){
			return new GenmegaDispenser();
		} else if ("6".equalsIgnoreCase(machineType)){
			return new Puloon4Dispenser();
		} else if ("5".equalsIgnoreCase(machineType)){
			return new Puloon2Dispenser();
		} else if ("8".equalsIgnoreCase(machineType)) {
			return new TwinF53Dispenser();
		} else {
			return new F53Dispenser();
		}
    }
}
