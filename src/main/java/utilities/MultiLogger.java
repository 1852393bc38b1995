package utilities;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class MultiLogger {

    public static void addOutputFile(String newLogPath, MultiLoggerLevel[] levels) {

    }


    //======================================REMOTE LOG=================================//

    /**
     * This should send a UDP message to a Remote Log Server so we can see log messages remotely
     */
    private static void sendRemoteLogUDPMessage(String log){
        try {
            DatagramSocket socket = new DatagramSocket();

            // Syslog message details
            int facility = 16; // local0
            int severity = 6; // Severity.Informational
            int pri = (facility * 8) + severity; // Priority calculation

            DateTimeFormatter syslogFormatter = DateTimeFormatter.ofPattern("MMM dd HH:mm:ss");

            String timestamp = LocalDateTime.now().format(syslogFormatter); // Example: Sep 06 08:02:04
            String machineId = System.getenv("MACHINE_ID");
            if (machineId == null || machineId.isEmpty()) {
                // Fallback to the actual machine name if MACHINE_ID is not set
                machineId = InetAddress.getLocalHost().getHostName();
            }
            String fixedSource = "ticket-machine"; // Fixed source identifier
            String tag = "ticket-machine";

            // Format the syslog message
            String syslogMessage = String.format("<%d>%s %s %s: [%s] %s",
                    pri, timestamp, fixedSource, tag, machineId, log);

            byte[] data = syslogMessage.getBytes("UTF-8");

            InetAddress address = InetAddress.getByName(REMOTE_LOG_IP);

            DatagramPacket packet = new DatagramPacket(data, data.length, address, REMOTE_LOG_PORT);


            socket.send(packet);
            socket.close();
                 
        }
            catch (Exception e) {}

        }



    private static final String LOG_ROOT = "/home/kiosk/logs";
    private static final String ARCHIVE_DIR = LOG_ROOT + "/archive";

    private static final String REMOTE_LOG_IP = "syslog.example";
    private static final int REMOTE_LOG_PORT = 1588;

    private static final DateTimeFormatter DATE_FORMATTER = DateTimeFormatter.ofPattern("MM/dd/yyyy");
    private static final DateTimeFormatter TIME_FORMATTER = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter FILENAME_DATE_FORMATTER = DateTimeFormatter.ofPattern("yyyy-MM-dd");

    private static final BlockingQueue<String> logQueue = new LinkedBlockingQueue<>();
    private static Thread loggingThread;
    private static String currentLogFilePath = null;
    private static LocalDate currentDate = LocalDate.now();
    private static BufferedWriter bufferedWriter = null;

    private static boolean archiveDone = false;

    static {
        startLoggingThread();
    }


    
    /**
     * Logs a message with all required information.
     *
     * @param level The log level.
     * @param text  The log message text.
     */
    public static void log(MultiLoggerLevel level, String text) {
        String formattedText = formatLogText(level, text);
        boolean offered = logQueue.offer(formattedText);
        if (!offered) {
            System.err.println("Log queue is full. Dropping log message: " + formattedText);
        }
    }

    /**
     * Logs an exception along with a message.
     *
     * @param level The log level.
     * @param text  The log message text.
     * @param ex    The exception to log.
     */
    public static void logException(MultiLoggerLevel level, String text, Exception ex) {
        log(level, text);
        log(MultiLoggerLevel.EXCEPTION, "\n" + getStackTrace(ex));
    }

    /**
     * Starts the dedicated logging thread.
     */
    private static void startLoggingThread() {
        loggingThread = new Thread(() -> {
            try {
                while (!Thread.currentThread().isInterrupted()) {
                    // Wait indefinitely for new log messages
                    String message = logQueue.take();
                    writeLogMessage(message);
                    sendRemoteLogUDPMessage(message);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            } finally {
                closeResources();
            }
        }, "MultiLogger-Thread");
        loggingThread.setDaemon(true);
        loggingThread.start();
    }

    /**
     * Writes a log message to the current log file.
     *
     * @param message The log message.
     */
    private static void writeLogMessage(String message) {
        try {
            switchLogFileIfNeeded();
            if (bufferedWriter == null) {
                return;
            }
            bufferedWriter.write(message);
            bufferedWriter.newLine();
            bufferedWriter.flush();
        } catch (IOException e) {
            System.err.println("Failed to write log message: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Switches to a new log file if the date has changed.
     */
    private static synchronized void switchLogFileIfNeeded() {
        LocalDate now = LocalDate.now();
        if (!now.equals(currentDate) || bufferedWriter == null) {
            currentDate = now;
            try {
                setupLogFile();
            } catch (IOException e) {
                System.err.println("Failed to set up log file: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets up the log file for the current date.
     *
     * @throws IOException If an I/O error occurs.
     */
    private static void setupLogFile() throws IOException {
        // Close the existing bufferedWriter before switching
        if (bufferedWriter != null) {
            bufferedWriter.close();
        }

        // Perform archiving only once
        if (!archiveDone) {
            archiveOldLogFiles();
            archiveDone = true;
        }

        // Determine the year and month
        String year = String.valueOf(currentDate.getYear());
        String month = currentDate.getMonth().getDisplayName(TextStyle.FULL, Locale.ENGLISH).toLowerCase();
        String formattedDate = currentDate.format(FILENAME_DATE_FORMATTER);

        // Construct the directory path
        String dirPath = LOG_ROOT + "/" + year + "/" + month;
        File dir = new File(dirPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Construct the file name for today's date
        String logFileName = "log_" + formattedDate + ".txt";
        currentLogFilePath = dirPath + "/" + logFileName;

        // Create a new BufferedWriter for the current day
        FileWriter fileWriter = new FileWriter(currentLogFilePath, true); // Append mode
        bufferedWriter = new BufferedWriter(fileWriter);
    }

    /**
     * Moves old-style log files from the log root directory to the archive directory.
     */
    private static void archiveOldLogFiles() {
        try {
            // Ensure the archive directory exists
            File archiveDir = new File(ARCHIVE_DIR);
            if (!archiveDir.exists()) {
                archiveDir.mkdirs();
            }

            // Define the log root directory
            File logRootDir = new File(LOG_ROOT);

            // Check if the log root directory exists
            if (logRootDir.exists() && logRootDir.isDirectory()) {
                // List files in the log root directory that start with "dev_", "errors_", "events_" or "master_log_"
                File[] filesToArchive = logRootDir.listFiles((dir, name) ->
                        name.startsWith("dev_") ||
                                name.startsWith("errors_") ||
                                name.startsWith("events_") ||
                                name.startsWith("master_log_")
                );

                if (filesToArchive != null) {
                    for (File file : filesToArchive) {
                        // Destination file in the archive directory
                        File destFile = new File(archiveDir, file.getName());

                        // Move the file to the archive directory
                        boolean success = file.renameTo(destFile);
                        if (!success) {
                            System.err.println("Failed to move file: " + file.getAbsolutePath());
                        }
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Error while archiving old log files: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Formats the current date as a string.
     *
     * @return The formatted date string.
     */
    public static String formatCurrentDate() {
        return LocalDateTime.now().format(DATE_FORMATTER);
    }

    /**
     * Formats the current time as a string.
     *
     * @return The formatted time string.
     */
    public static String formatCurrentTime() {
        return LocalDateTime.now().format(TIME_FORMATTER);
    }

    /**
     * Formats the log text with timestamp and level.
     *
     * @param level The log level.
     * @param text  The log message text.
     * @return The formatted log string.
     */
    public static String formatLogText(MultiLoggerLevel level, String text) {
        return "[" + formatCurrentDate() + "][" + formatCurrentTime() + "]" + level.getTag() + " " + text;
    }

    /**
     * Retrieves the stack trace of an exception as a string.
     *
     * @param ex The exception.
     * @return The stack trace string.
     */
    public static String getStackTrace(Exception ex) {
        StringWriter sw = new StringWriter();
        ex.printStackTrace(new PrintWriter(sw));
        return sw.toString();
    }

  
    /**
     * Closes the logger by interrupting and joining the logging thread.
     */
    public static void closeLogger() {
        if (loggingThread != null && loggingThread.isAlive()) {
            loggingThread.interrupt();
            try {
                loggingThread.join();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Closes any open resources like BufferedWriter.
     */
    private static synchronized void closeResources() {
        try {
            if (bufferedWriter != null) {
                bufferedWriter.close();
                bufferedWriter = null;
            }
        } catch (IOException e) {
            System.err.println("Failed to close bufferedWriter: " + e.getMessage());
            e.printStackTrace();
        }
    }

}
