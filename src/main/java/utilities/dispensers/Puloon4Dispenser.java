package utilities.dispensers;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;

/*
    * Puloon Dispenser implementation
    * This class drives a Puloon LCDM4000 Cash Dispenser via the puloon cli tool,
    * run through pipenv when available and through python otherwise
    * The Puloon LCDM4000 Cash Dispenser is a 4 cassette dispenser
    * The Puloon also returns information about rejected bills
*/
public class Puloon4Dispenser implements DispenserInterface {    @Override
public DispenseResult dispense(int cassette, int quantity) throws IOException {
    // These bounds match getNumberOfCassettes and getMaxBillsPerDispense; a request outside them
    // never starts a process and returns NO_OP.
    if (cassette >= 1 && cassette <= 4 && quantity >= 0 && quantity <= 40) {
        // Build the puloon cli command and run it using Runtime.getRuntime().exec()
        String command;
        MultiLogger.log(MultiLoggerLevel.INFO, "Starting Puloon Dispense: Cassette " + cassette + " Quantity " + quantity);
        // This check starts a separate pipenv process on every dispense.
        if (isPipenvInstalled()) {
            command = "pipenv run puloon dispense -q" + cassette + " " + quantity + " /dev/ttyS0";
        } else {
            command = "python -m puloon dispense -q" + cassette + " " + quantity + " /dev/ttyS0";
        }
        // The command is run as a single string split on whitespace, so its parts must not contain
        // spaces.
        Process p = Runtime.getRuntime().exec(command);

        StringBuilder output = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(p.getInputStream()));
        String line;
        // Reads stdout until the process closes it; stderr is never read, and the exit code is not
        // checked.
        while ((line = reader.readLine()) != null) {
            output.append(line).append("\n");
        }
        String resultString = output.toString();
        DispenseResult res = buildDispenseResult(resultString, cassette, quantity);
        MultiLogger.log(MultiLoggerLevel.INFO, "Puloon Dispense Result: " + res);
        return res;
    } else {
        MultiLogger.log(MultiLoggerLevel.WARNING, "Invalid Cassette or Quantity for LCDM4000");
        return new DispenseResult(0, 0, DispenseResult.Status.NO_OP);
    }
}



    private DispenseResult buildDispenseResult(String resultString, int cassette, int quantity) {
        int dispensed = 0;
        int rejected = 0;
        DispenseResult.Status status = DispenseResult.Status.SUCCESS;

        // Extract dispensed bills
        Pattern pattern = Pattern.compile("\\| exit" + cassette + "\\s*\\|\\s*(\\d+) \\|");
        Matcher matcher = pattern.matcher(resultString);
        if (matcher.find()) {
            dispensed = Integer.parseInt(matcher.group(1));
        }

        // Extract rejected bills
        pattern = Pattern.compile("\\| reject" + cassette + "\\s*\\|\\s*(\\d+) \\|");
        matcher = pattern.matcher(resultString);
        if (matcher.find()) {
            rejected = Integer.parseInt(matcher.group(1));
        }

        // Check if the dispensed quantity matches the request
        if (dispensed != quantity) {
            status = DispenseResult.Status.ERROR;
        }

        // Build and return the DispenseResult object
        return new DispenseResult(dispensed, rejected, status);
    }

    private boolean isPipenvInstalled() {
        try {
            // run pipenv --version to see if it's installed
            Process process = Runtime.getRuntime().exec("pipenv --version");

            // get stdout of pipenv --version
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder output = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }
            // The exit code is read only after stdout has been drained.
            int exitCode = process.waitFor();
            String result = output.toString();
            // If exit code is 0, then pipenv is installed
            if(exitCode == 0) {
                return true;
            // If the output reports a missing command or file, then pipenv is not installed
            } else if (result.contains("command not found") || result.contains("is not recognized") || result.contains("No such file or directory")) {
                return false;
            // Perhaps pipenv is installed, but there was some other issue
            } else {
                // A failing pipenv whose output does not name a missing command still counts as
                // installed, so the dispense goes through pipenv.
                return true;
            }
        } catch (IOException | InterruptedException e) {
            // On exception, return false
            return false;
        }
    }
    @Override
    public int getMaxBillsPerDispense() {
        return 40;
    }

    @Override
    public int getNumberOfCassettes() {
        return 4;
    }

}
