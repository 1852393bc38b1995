#!/bin/sh
# Stand-in for the kiosk's serial barcode scanner (/dev/kioskQR, read by
# utilities.scanners.SerialScanner): a pseudo-terminal at the path given (default /tmp/kioskQR).
# Every line typed here (or piped in) reaches the kiosk as one scanned code, ended with CR LF as
# the scanner sends it. The port stays open after the input ends, until this is stopped.
#
# Run: stubs/scanner/scanner.sh [/tmp/kioskQR]   then start the kiosk with SCANNER_PORT=/tmp/kioskQR
exec socat -u STDIN,ignoreeof "pty,rawer,crlf,link=${1:-/tmp/kioskQR}"
