package com.valvoria.envoyhome;

import com.valvoria.envoy.api.devices.cm18.CM18B;
import com.valvoria.envoy.api.devices.cm18.CM18Solo;
import com.valvoria.envoy.api.devices.cm18.OM61;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.eventlistener.EnvoyEventListener;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.ICM18Device;
import com.valvoria.envoy.api.iface.ICS1oneDevice;
import com.valvoria.envoy.api.iface.IEnvoySystem;
import com.valvoria.envoy.api.iface.IF400Device;
import com.valvoria.envoy.api.iface.IF510Device;
import com.valvoria.envoy.api.iface.IF53Device;
import com.valvoria.envoy.api.iface.IF56Device;
import com.valvoria.envoy.api.iface.UsbEventData;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.cdu.ICduDevice;
import com.valvoria.envoy.ebds.devices.IMeiScn;
import com.valvoria.envoy.fujitsu.gsr50.IGSR50;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoy.sid.ISidDeposit;
import com.valvoria.envoyhome.cm18.Cm18Executor;
import com.valvoria.envoyhome.cm18b.Cm18BExecutor;
import com.valvoria.envoyhome.cm18b.Om61Executor;
import com.valvoria.envoyhome.cs1one.CS1oneExecutor;
import com.valvoria.envoyhome.ebds.SCNExecutor;
import com.valvoria.envoyhome.executors.CduExecutor;
import com.valvoria.envoyhome.executors.Executor;
import com.valvoria.envoyhome.executors.F400Executor;
import com.valvoria.envoyhome.executors.F510Executor;
import com.valvoria.envoyhome.executors.F53Executor;
import com.valvoria.envoyhome.executors.F56Executor;
import com.valvoria.envoyhome.executors.GSR50Executor;
import com.valvoria.envoyhome.executors.HCM2Executor;
import com.valvoria.envoyhome.panels.ReconnectPanel;
import com.valvoria.envoyhome.sid.SidDepositExecutor;

import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URLDecoder;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Launches EnvoyHome GUI environment to display devices and interact with interface.
 *
 */
public final class Controller {
	private static final String SYSTEM = "//localhost/envoy/system";
	private static final String VERSION = "VERSION";
	private static final String V = "V";
	private static final String EXCEPTION_MESSAGE = "Exception occurred";
	private static final String ENVOY_SERVICE_UNAVAILABLE = "Envoy service unavailable";
	
    private static Logger logger = LogManager.getLogger();
    
	private static HomeFrame hf;
	private static IEnvoySystem envoySystem;
	private static HashMap<String, DeviceFrame> ldnToDeviceFrameHm = new HashMap<>();
	private static EnvoyEventListener eventListener;
	private static boolean connected;
	
	private Controller() {}

	/**
	 * Main entry point for logic.
	 * @param args command line arguments; only the version flags are accepted
	 */
	public static void main(String[] args) {
		// Runs before any Swing or RMI setup, so a version flag or a bad argument exits without
		// opening windows or connecting to Envoy.
		processArgs(args);

		// The hook stops the event listener on JVM exit; the null check covers startup paths where
		// the lookup failed and no listener was ever built.
		Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				if (eventListener != null) {
                    eventListener.stop();
				}
		},
		"envoy-shutdown-thread"));

        try {
            // All UI construction happens on the event dispatch thread; the order matters because
            // HomeFrame is given envoySystem, which getEnvoySystem has just set, or left null when
            // the lookup failed.
            SwingUtilities.invokeAndWait(() -> {
				getEnvoySystem();
				createReconnectButton();
				hf = new HomeFrame(envoySystem);
				hf.getDeviceListPanel().updatePanel();
			});
        } catch (InvocationTargetException | InterruptedException e) {
        	logger.debug(EXCEPTION_MESSAGE, e);
        }
    }
    
    /**
     * Processes known command line arguments.
     * @param args any command line arguments the program was executed with
     */
    private static void processArgs(String[] args) {
    	for (String arg : args) {
    		// Only one or two dashes followed by letters count as flags; anything else, including
    		// "-v1" or a bare word, ends the program with exit code 1.
    		if (!arg.matches("^-[a-zA-Z]+") && !arg.matches("^--[a-zA-Z]+")) {
    			unrecognizedArg(arg);
    		} else {
				String bareArg = arg.replaceFirst("^-+", "");

        		// Matches case-insensitively, so -v, -V, --version and -VERSION all print the
        		// version and exit with code 0.
        		if (bareArg.equalsIgnoreCase(VERSION) || bareArg.equalsIgnoreCase(V)) {
					// No connection exists yet at this point, so this always logs the
					// unavailable-service message.
					logger.debug(getProductVersion());
        			System.exit(0);
        		} else {
					unrecognizedArg(arg);
				}
			}
		}
	}

    /**
     * Prints an unrecognized argument error message and terminates.
     * @param arg the argument that was unknown to the program.
     */
	private static void unrecognizedArg(String arg) {
		logger.debug("Unrecognized argument " + arg);
		printUsage();
		System.exit(1);
	}
    
    /**
     * Prints accepted arguments.
     */
	private static void printUsage() {
		String path = Controller.class.getProtectionDomain().getCodeSource().getLocation().getPath();
		try {
			// The code-source path arrives URL-encoded (spaces as %20) and is decoded for display.
			path = URLDecoder.decode(path, "UTF-8");
	    	logger.debug("Usage: ");
	    	logger.debug("java -jar " + path + " [-v | -V | -version | -VERSION]");
		} catch (UnsupportedEncodingException e) {
			logger.debug(EXCEPTION_MESSAGE, e);
		}
	}
	
	/**
	 * Locates the envoy interface on the system.
	 */
	private static void getEnvoySystem() {
		// Cleared first so a failed lookup during reconnect leaves the flag false rather than
		// keeping a stale true.
		connected = false;

		try {
            envoySystem = (IEnvoySystem) Naming.lookup(SYSTEM);
			rebuildEventListener();
			// Set before Envoy.initialize, so connected is true even if that call throws an
			// unchecked exception.
			connected = true;
			Envoy.initialize(envoySystem);
		} catch(NotBoundException | MalformedURLException | RemoteException nbe) {
			logger.debug(EXCEPTION_MESSAGE, nbe);
		}
	}

	/**
	 * Replaces the event listener after each lookup; handlers on the previous listener are
	 * unregistered first so events are not delivered twice after a reconnect.
	 */
	private static void rebuildEventListener() {
		try {
			if (eventListener != null) {
                eventListener.unregisterHandlers();
			}

            eventListener = new EnvoyEventListener();
            eventListener.registerHandler((evt) -> {
				if (evt != null) {
					switch (evt.getEventType()) {
						case USB_ATTACHED:
							// Uses hf, which is assigned only after this listener is registered
							// during startup; a USB event arriving before then would find hf null.
							hf.getDeviceListPanel().onUSBDeviceAttached((UsbEventData) evt.getEventData());
							break;
						case USB_DETACHED:
							hf.getDeviceListPanel().onUSBDeviceDetached((UsbEventData) evt.getEventData());
							break;
						default:
							break;
					}
					// Every non-null event is logged and forwarded, including USB events already
					// handled above.
					handleEnvoyEventOutput(evt);
				}
			});
		} catch (RemoteException e) {
			logger.debug(EXCEPTION_MESSAGE, e);
		}
    }

	/**
	 * Processes logging for an event passed in by the Envoy API.
	 * @param evt the event received
	 */
	private static void handleEnvoyEventOutput(Event evt) {
		String strOut = String.format("EVENT: (%s) - %s", evt.getLDN(), evt.getEventType());
		logger.debug(strOut);

		String key = evt.getLDN();
		// Events for a device with no open frame are only logged.
		if (ldnToDeviceFrameHm.containsKey(key)) {
			DeviceFrame df = ldnToDeviceFrameHm.get(key);
			df.processEvent(evt);
		}
	}
	
	/**
	 * Provides a mapping between the Envoy Api and the particular executor\device pair.
	 * @param deviceName the Logical Device Name (LDN)
	 * @param deviceInformation greater device metadata
	 * @param co the global ConsoleOutput instance
	 * @return the mapped executor
	 */
	private static Executor getEnvoyExecutor(String deviceName, DeviceInformation deviceInformation, ConsoleOutput co) {
        // Stays null for unmapped device types or lookup failures; callers receive null rather
        // than an exception.
        Executor executor = null;

		try {
            // Each device has its own RMI path, taken from the system object and then looked up
            // separately.
            String rmiDevicePath = envoySystem.getDevicePath(deviceName);
			switch (deviceInformation.getDeviceType()) {
				case FUJITSU_F53:
                    executor = new F53Executor((IF53Device) Naming.lookup(rmiDevicePath), co);
					break;
				case FUJITSU_F56:
                    executor = new F56Executor((IF56Device) Naming.lookup(rmiDevicePath), co);
					break;
				case MEI_CASHFLOW:
                    executor = new SCNExecutor((IMeiScn) Naming.lookup(rmiDevicePath), co);
					break;
				case FUJITSU_F400:
                    executor = new F400Executor((IF400Device) Naming.lookup(rmiDevicePath), co);
					break;
                case FUJITSU_F510:
                    executor = new F510Executor((IF510Device) Naming.lookup(rmiDevicePath), co);
                    break;
				case FUJITSU_GSR50:
                    executor = new GSR50Executor((IGSR50) Naming.lookup(rmiDevicePath), co);
					break;
				case CS1ONE:
                    executor = new CS1oneExecutor((ICS1oneDevice) Naming.lookup(rmiDevicePath), co);
                    break;
                case SID_OEM:
                case SID_DEPOSIT:
                case CSEXTRA:
                    executor = new SidDepositExecutor((ISidDeposit) Naming.lookup(rmiDevicePath), co);
					break;
				case CM18:
				case CM18T:
                    executor = new Cm18Executor((ICM18Device) Naming.lookup(rmiDevicePath), co);
					break;
				case CM18SOLO_S:
				case CM18SOLO_T:
                    // Solo models share Cm18Executor with CM18 and CM18T but are cast to CM18Solo.
                    executor = new Cm18Executor((CM18Solo) Naming.lookup(rmiDevicePath), co);
					break;
				case CM18B:
					executor = new Cm18BExecutor((CM18B) Naming.lookup(rmiDevicePath), co);
					break;
				case SCDU:
				case HCDU:
                    executor = new CduExecutor((ICduDevice) Naming.lookup(rmiDevicePath), co);
					break;
				case OM61:
					executor = new Om61Executor((OM61) Naming.lookup(rmiDevicePath), co);
					break;
                case HCM2:
                    executor = new HCM2Executor((IHCM2Device) Naming.lookup(rmiDevicePath), co);
                    break;
                default:
                    break;
			}
		} catch (RemoteException | MalformedURLException | NotBoundException logged) {
			logger.error(EXCEPTION_MESSAGE, logged);
		}

        return executor;
    }

    /**
     * Provides the particular executor for the specific device.
     * @param deviceName the Logical Device Name (LDN)
     * @param deviceInformation greater device metadata
     * @param co the global ConsoleOutput instance
     * @return the mapped executor<device pair>
     */
    static Executor getExecutor(String deviceName, DeviceInformation deviceInformation, ConsoleOutput co) {
        Executor executor = null;

		DeviceApi selectedDeviceApi = HomeFrame.getSelectedDeviceApi();
		if (selectedDeviceApi != null) {
			// DeviceApi has only Envoy, so any non-null selection goes to the Envoy executor; a
			// null selection yields a null executor.
			switch (selectedDeviceApi) {
				default:
					executor = getEnvoyExecutor(deviceName, deviceInformation, co);
					break;
			}
		}

        return executor;
    }

    /**
     * Displays a separate window for individual devices based on the logical device name. An existing
     * DeviceFrame for the device is reused with a refreshed executor and made visible again.
     * @param deviceName the Logical Device Name (LDN)
     */
    public static void displayDeviceFrame(String deviceName) throws RemoteException {
        DeviceFrame deviceFrame = ldnToDeviceFrameHm.get(deviceName);

		if (deviceFrame == null) {
			// The first request creates and registers a frame; later ones rebuild its executor so
			// the frame talks to the device path current after a reconnect.
			deviceFrame = new DeviceFrame(deviceName, Envoy.getRegisteredDeviceInformation(deviceName));
			ldnToDeviceFrameHm.put(deviceName, deviceFrame);
		} else {
			deviceFrame.updateExecutor(deviceName, Envoy.getRegisteredDeviceInformation(deviceName));
			deviceFrame.setVisible(true);
		}

		deviceFrame.requestFocus();
	}
	
	/**
	 * Maps DeviceType's to their corresponding unit image resource files.
	 * @param deviceType the device model
	 * @return the BufferedImage for the corresponding device model.
	 */
	public static BufferedImage getDeviceImage(DeviceType deviceType) {
		String imgPath;

		switch (deviceType) {
			case FUJITSU_F53:
				imgPath = "f53_med.png";
				break;
			case FUJITSU_F56:
				imgPath = "f56.png";
				break;
			case MEI_CASHFLOW:
				imgPath = "scn_med.png";
				break;
			case FUJITSU_F400:
				imgPath = "f400.png";
				break;
            case FUJITSU_F510:
                imgPath = "f510_med.png";
                break;
			case FUJITSU_GSR50:
				imgPath = "gsr50.png";
				break;
			case CS1ONE:
				imgPath = "cs1one_med.png";
				break;
			case SID_OEM:
			case SID_DEPOSIT:
				imgPath = "sidoem.png";
				break;
			case CSEXTRA:
				imgPath = "csextra_med.png";
				break;
			case CM18:
				imgPath = "cm18_short.png";
				break;
			case CM18T:
				imgPath = "cm18_med.png";
				break;
			case CM18SOLO_S:
				imgPath = "CM18SoloShort.png";
				break;
			case CM18SOLO_T:
				imgPath = "CM18SoloTall.png";
				break;
			case CM18B:
				imgPath = "CM18B.png";
				break;
			case SCDU:
			case HCDU:
				imgPath = "scdu.png";
				break;
			case OM61:
				imgPath = "om61.png";
				break;
            case HCM2:
            	imgPath = "hcm2.png";
            	break;
            default:
				imgPath = "unknown.png";
				break;
		}
        // Every device type maps to an image, with unknown.png as the fallback.
        return ResourceLoader.load(imgPath);
    }

	/**
	 * Utility to perform the action of determining if the RMI connection is present.
	 * @return true if RMI connection is present, false otherwise
	 */
	public static boolean isRmiConnected() {
		// A false flag is returned without a remote call; only a failed pass() clears it here, and
		// nothing in this method sets it back to true.
		if (connected) {
			try {
                envoySystem.pass(); // passive call to determine if successful
			} catch(RemoteException e) {
				connected = false;
			}
		}
		
		return connected;
	}
	
	// Methods for reconnecting to Envoy service
	
	private static void createReconnectButton() {
		JButton reconBtn = ReconnectPanel.createButton();

		final ActionListener svcListener = (e) -> {
            // Disabled while the blocking lookup runs on the event thread, which blocks repeated
            // clicks.
            reconBtn.setEnabled(false);

            getEnvoySystem();
            if (connected) {
                hf.refresh(envoySystem);
                hf.getDeviceListPanel().updatePanel();
                // Frames are disposed after a reconnect because their executors hold stubs from
                // the old connection.
                clearDeviceFrames();
            } else {
				logger.debug("Could not connect to Envoy service.");
			}
			
			reconBtn.setEnabled(true);
		};

		reconBtn.addActionListener(svcListener);
	}
	
	/**
	 * Disposes the existing device Frames.
	 */
	static void clearDeviceFrames() {
		// dispose every known frame before forgetting them
		ldnToDeviceFrameHm.values().forEach(Window::dispose);
		ldnToDeviceFrameHm.clear();
	}
	
	/**
	 * Disposes the frame and also drops the mapping, so the next display for this LDN creates a
	 * fresh frame.
	 */
	public static void removeLDNFromDeviceFrames(String ldn) {
		DeviceFrame df = ldnToDeviceFrameHm.get(ldn);
		if (df != null) {
			df.dispose();
		}

		ldnToDeviceFrameHm.remove(ldn);
	}
	
	public static String getProductVersion() {
		// Returned unchanged when the remote call fails.
		String productVersion = ENVOY_SERVICE_UNAVAILABLE;

		try {
			if (envoySystem != null) {
				productVersion = envoySystem.getProductVersion();
			} else {
				productVersion = ENVOY_SERVICE_UNAVAILABLE;
			}
		} catch (RemoteException e) {
			// Do nothing.
		}

		return productVersion;
	}

	/**
	 * Enables device actions after successful licensing (i.e. device buttons will be enabled)
	 */
	public static void onSuccessfulLicensing() {
		hf.getDeviceListPanel().updatePanel();
	}
}
