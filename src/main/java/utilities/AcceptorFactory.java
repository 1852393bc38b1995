package utilities;

import com.qualelia.ebds.api.Acceptor;
import com.qualelia.ebds.api.pub.AcceptorException;

/**
 * Opens the bill acceptor on its serial port.
 */
public class AcceptorFactory {

    /**
     * Opens an {@link Acceptor} on the port named by the ACCEPTOR_PORT setting (system property or
     * environment), or on the first serial port listed when it is unset. The connection to the
     * device is made in the background and announced by a ConnectedEvent.
     *
     * @return the opened acceptor, or null when there is no port to open it on
     * @throws AcceptorException if the port cannot be opened
     */
    public static Acceptor createAcceptor() throws AcceptorException {
        String port = System.getProperty("ACCEPTOR_PORT", System.getenv("ACCEPTOR_PORT"));
        if (port == null) {
            String[] ports = Acceptor.listPorts();
            if (ports.length == 0) {
                MultiLogger.log(MultiLoggerLevel.WARNING, "No serial port for the acceptor");
                return null;
            }
            port = ports[0];
        }
        MultiLogger.log(MultiLoggerLevel.INFO, "Opening acceptor on " + port);
        Acceptor acceptor = new Acceptor();
        acceptor.open(port);
        return acceptor;
    }
}
