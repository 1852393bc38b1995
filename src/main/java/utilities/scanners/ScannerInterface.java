package utilities.scanners;

/**
 * A barcode scanner as the pages use it: started when a page loads, polled for the last code read,
 * cleared once a code has been handled, and closed when the page is left.
 */
public interface ScannerInterface {

    /** Opens the scanner and starts reading codes. */
    void startScan();

    /** @return the last code read, or null if none was read since the last clearCache */
    String getScannedCode();

    /** Forgets the last code read. */
    void clearCache();

    /** Stops reading and releases the scanner; may be called more than once. */
    void close();
}
