/*
 * Reads barcodes from a serial port. startScan opens the port at 9600 baud, 8 data bits, 1 stop
 * bit and no parity, then registers this object for received-character events. Each event adds
 * characters to a line buffer until a CR or LF arrives. The finished code is published through a
 * volatile field, which getScannedCode polls and clearCache resets. close acts only while the port
 * is open.
 */
package utilities.scanners;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

import utilities.MultiLogger;
import utilities.MultiLoggerLevel;

/**
 * A barcode scanner on a serial port. The scanner sends each code it reads followed by a carriage
 * return and/or line feed.
 */
public class SerialScanner implements ScannerInterface, SerialPortEventListener {

    private final SerialPort serialPort;
    /**
     * Holds the characters of a code that no CR or LF has ended yet. It is kept across events, so
     * a code split over two reads is joined back together.
     */
    private final StringBuilder line = new StringBuilder();
    /**
     * Written on the serial library's event thread and read or cleared by the pages. A newer code
     * overwrites one that was never read.
     */
    private volatile String scannedCode;

    public SerialScanner(String portName) {
        serialPort = new SerialPort(portName);
    }

    @Override
    public void startScan() {
        try {
            serialPort.openPort();
            serialPort.setParams(SerialPort.BAUDRATE_9600, SerialPort.DATABITS_8, SerialPort.STOPBITS_1, SerialPort.PARITY_NONE);
            // The listener is added last, so no event arrives before the parameters are set. If
            // any step throws, the error is logged and the scanner simply reports nothing.
            serialPort.addEventListener(this, SerialPort.MASK_RXCHAR);
        } catch (SerialPortException e) {
            MultiLogger.logException(MultiLoggerLevel.SEVERE, "Unable to open scanner on " + serialPort.getPortName(), e);
        }
    }

    @Override
    public void serialEvent(SerialPortEvent event) {
        if (!event.isRXCHAR()) return;
        try {
            String data = serialPort.readString();
            if (data == null) return;
            // Example: reads of "AB" and then "C\r\n" publish "ABC" at the CR. The LF then finds
            // the buffer empty and publishes nothing.
            for (char c : data.toCharArray()) {
                if (c == '\r' || c == '\n') {
                    // A CR LF suffix ends the code once; the empty line after it is skipped.
                    if (line.length() > 0) {
                        scannedCode = line.toString();
                        MultiLogger.log(MultiLoggerLevel.DEBUG, "Scanner read a code");
                        line.setLength(0);
                    }
                } else {
                    line.append(c);
                }
            }
        } catch (SerialPortException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Scanner read failed", e);
        }
    }

    @Override
    public String getScannedCode() {
        return scannedCode;
    }

    @Override
    public void clearCache() {
        scannedCode = null;
    }

    @Override
    public void close() {
        // Returns at once for a port that was never opened or is already closed. This covers
        // repeated calls and a failed startScan.
        if (!serialPort.isOpened()) return;
        try {
            serialPort.removeEventListener();
            serialPort.closePort();
        } catch (SerialPortException e) {
            MultiLogger.logException(MultiLoggerLevel.WARNING, "Unable to close scanner", e);
        }
    }
}
