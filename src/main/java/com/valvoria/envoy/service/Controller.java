/*
 * Process entry point for the service. main sets logging properties, parses arguments, and either
 * prints usage or the version, or checks whether another instance already holds a local port; if
 * none does, it registers a shutdown hook that calls stop and then calls start. start initializes
 * directories with OS-specific permissions, builds the service, binds it into an RMI registry, and
 * then spawns the USB enumerator thread, starts registered devices and blocks joining that thread.
 * All state is held in static fields, which lets stop undo whatever start managed to create.
 */
package com.valvoria.envoy.service;

import com.valvoria.envoy.Directories;
import com.valvoria.envoy.ExportType;
import com.valvoria.envoy.Permissions;
import com.valvoria.envoy.RLMRegChecker;
import com.valvoria.envoy.Service;
import com.valvoria.envoy.ServiceFactory;
import com.valvoria.envoy.ServiceOverRmi;
import com.valvoria.envoy.UsbDeviceEnumerator;
import com.valvoria.envoy.UsbManager;
import com.valvoria.envoy.api.enumtypes.SupportedOS;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.MD5Sum;
import com.valvoria.envoy.api.iface.Version;
import com.valvoria.envoy.linux.LinuxPermissions;
import com.valvoria.envoy.service.devices.DeviceManager;
import com.valvoria.envoy.service.logging.IDataStorage;
import com.valvoria.envoy.service.logging.INIDataStorage;
import com.valvoria.envoy.service.servers.ServerManager;
import com.valvoria.envoy.windows.WindowsPermissions;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class Controller {
    private static final String PROPERTY_LOG4J_DIRECTORY = "logdirpath";
    private static final String PROPERTY_LIMIT_RING_BUFFER = "AsyncLoggerConfig.RingBufferSize";
    private static final String RING_BUFFER_LIMIT = "128";
    /**
     * Used by normalizeArgument to strip one or two leading dashes, so "--version" becomes
     * "version".
     */
    private static final String PATTERN_STARTING_DASHES = "^-{1,2}";
    /**
     * Only one or two dashes followed by letters pass, so "-v" and "--VERSION" match while "---v",
     * "-v2" and "version" do not.
     */
    private static final String PATTERN_SINGLE_DOUBLE_DASH_ARGUMENT = "^-{1,2}[a-zA-Z]+";
    private static final String ARGUMENT_VERSION_SHORT = "V";
    private static final String ARGUMENT_VERSION_LONG = "VERSION";
    private static final String UNRECOGNIZED_ARGUMENT = "Unrecognized argument: ";
    /**
     * Binding this port doubles as a single-instance lock, because the socket stays open for as
     * long as the process runs.
     */
    private static final int PORT = 12345;
    private static final String RMI_PATH = "//localhost/envoy/system";
    private static final String API_LOGGER_NAME = "api";
    private static final String WINDOWS = "windows";

    /**
     * Set to the first argument that fails normalization; null means every argument was accepted.
     */
    private static String unrecognizedArgument;
    private static boolean versionRequested;
    private static ExportType serviceExportType;
    private static ServerSocket serverSocket;
    private static Service service;
    private static ServiceOverRmi exportedService;
    private static MD5Sum md5Sum;  
    
    /**
     * Returns the canonical upper-case flag, or null when the argument is null, has the wrong
     * shape, or is not a version flag. For example "--version" is stripped to "version", matches
     * VERSION ignoring case, and returns "VERSION"; "-v" returns "V"; "-x" returns null.
     */
    static String normalizeArgument(String argument) {
        String normalized = null;
        if(argument != null && argument.matches(PATTERN_SINGLE_DOUBLE_DASH_ARGUMENT)) {
            normalized = argument.replaceAll(PATTERN_STARTING_DASHES, "");
            if(normalized.equalsIgnoreCase(ARGUMENT_VERSION_LONG)) {
                normalized = ARGUMENT_VERSION_LONG;
            } else if(normalized.equalsIgnoreCase(ARGUMENT_VERSION_SHORT)) {
                normalized = ARGUMENT_VERSION_SHORT;
            } else {
                normalized = null;
            }
        }
        return normalized;
    }
    
    /**
     * Parsing stops at the first unrecognized argument. The export type is reset to Rmi on every
     * call, but versionRequested is never cleared, so once set it stays true. An empty array
     * leaves both flags unset.
     */
    private static void processArguments(String[] arguments) {
        unrecognizedArgument = null;
        serviceExportType = ExportType.Rmi;
        for(String argument : arguments) {
            String normalized = normalizeArgument(argument);
            if(normalized == null) {
                unrecognizedArgument = argument;
                break;
            }
            // normalizeArgument returns only the two version constants or null, and null is
            // handled above, so every case reaching this switch sets versionRequested.
            switch(normalized) {
                case ARGUMENT_VERSION_SHORT:
                case ARGUMENT_VERSION_LONG:
                    versionRequested = true;
                    break;
            }
        }
    }
    
    private static void displayUsage() {
        // Takes the code-source location of this class, so the usage line shows the file name the
        // program was launched from, such as its jar name.
        File file = new File(Controller.class.getProtectionDomain().getCodeSource().getLocation().getPath());
        Logger logger = LogManager.getLogger();
        logger.info("Usage: ");
        logger.info("java -jar " + file.getName() + " [-v | -V | -version | -VERSION]");
    }
    
    private static void displayUnrecognizedArgument() {
        LogManager.getLogger().info(UNRECOGNIZED_ARGUMENT + unrecognizedArgument);
    }
    
    private static void displayVersion() {
    	LogManager.getLogger(API_LOGGER_NAME).info("Envoy version: " + new Version().getVersion());
    }
    
    private static void logSystemInfo() {
        LogManager.getLogger(API_LOGGER_NAME).info("Java vendor: " + System.getProperty("java.vendor"));
        LogManager.getLogger(API_LOGGER_NAME).info("Operating system: " + System.getProperty("os.name").toLowerCase());
        LogManager.getLogger(API_LOGGER_NAME).info("OS arch: " + System.getProperty("os.arch"));
        LogManager.getLogger(API_LOGGER_NAME).info("Java version: " + System.getProperty("java.version"));
        LogManager.getLogger(API_LOGGER_NAME).info("JVM bitness: " + System.getProperty("sun.arch.data.model"));
        LogManager.getLogger(API_LOGGER_NAME).info("Country: " + System.getProperty("user.country"));
        // The native library checksum is logged only when os.name contains "windows".
        if(isWindows()) {
            md5Sum = new MD5Sum();
            LogManager.getLogger(API_LOGGER_NAME).info("LibEnvoyAPI.dll md5sum: " + md5Sum.getMD5Sum());
        }
    }
    
    //if the service can't use the socket, that means it is already running
    private static boolean isEnvoyRunning() {
        // Any IOException, and not just a port already in use, is treated as another instance
        // running. On success the socket is kept in serverSocket and is only released by stop.
        boolean isEnvoyRunning = true;
        try {
            serverSocket =  new ServerSocket(PORT, 10, InetAddress.getLocalHost());
            isEnvoyRunning = false;
        } catch(IOException e) {
            // Envoy must already be running if the socket is occupied
        }
        return isEnvoyRunning;        
    }

    private static void unexportServiceOverRmi() {
        try {
            // The name is unbound from the registry before the remote object is unexported;
            // passing true forces the unexport even while calls are still in progress.
            Naming.unbind(RMI_PATH);
            UnicastRemoteObject.unexportObject(exportedService, true);
        }catch (RemoteException|NotBoundException|MalformedURLException e) {
            //nothing to do here
        }
    }
    
    private static void unexportService() {
        if(serviceExportType != null) {
            switch(serviceExportType) {
                case Rmi:
                    unexportServiceOverRmi();
                    break;                
            }
        }
    }

    /**
     * Runs from the shutdown hook. Servers and devices are shut down before the thread monitor and
     * before the RMI binding is removed, and the port lock is released last. When start never
     * created the service, only the socket is closed.
     */
    public static void stop() {
        if(service != null) {
            ServerManager.shutDownAllServers();
            DeviceManager.discardAllDevices();
            service.getThreadMonitor().shutDown();
            unexportService();
        }
        if(serverSocket != null) {
            try {
                serverSocket.close();
            } catch(IOException e) {
                // Unable to close server socket for some reason.
            }
            serverSocket = null;
        }
    }
    
    private static Permissions getPermissions() {
        Permissions permissions;
        // Every OS other than LINUX gets WindowsPermissions.
        switch(SupportedOS.getOS()) {
           case LINUX:
                permissions = new LinuxPermissions();
                break;
           default:
                permissions = new WindowsPermissions();
                break;	
        }
        return permissions;
    }

    private static boolean exportServiceOverRmi() {
        try {
            // 1099 is the standard RMI registry port; a registry created here lives inside this
            // JVM.
            LocateRegistry.createRegistry(1099);
        } catch(RemoteException e) {
            // If thrown then we might have a registry already
        }
        boolean exported = false;
        try {
            exportedService = new ServiceOverRmi(service);
            // rebind replaces any object already bound at RMI_PATH rather than failing.
            Naming.rebind(RMI_PATH, exportedService);
            exported = true;
        }catch(RemoteException|MalformedURLException e) {
                // at this point the system is not ready to accept api calls, so return and let the service die.
        }
        return exported;        
    }
    
    private static boolean exportService() {
        boolean exported = false;
        // If processArguments has not run, serviceExportType is null and nothing is exported, so
        // start ends after logging the export error.
        if(serviceExportType != null) {
            switch(serviceExportType) {
                case Rmi:
                    exported = exportServiceOverRmi();
                    break;
            }
        }
        return exported;
    }
    
    public static void start() {
        // Directories must be ready before the storage and licensing objects below are given their
        // paths; if initialization fails, the service is never created or exported.
        boolean initialized = Directories.initialize(getPermissions());
        
        boolean exported = false;
        UsbManager usbManager = null;
        
        if(initialized) {            
            displayVersion();
            logSystemInfo();
            IDataStorage dataStorage = new INIDataStorage(Directories.getRegistrationDirectory());
            RLMRegChecker licenseManager = new RLMRegChecker(Directories.getLicensingDirectory());
            service = ServiceFactory.createService(dataStorage, licenseManager);
            
            usbManager = service.getUsbManager();
            exported = exportService();
        } else {
            LogManager.getLogger().error("Failed to initialize the required storage directories.");
        }
        
        // The USB enumerator and registered devices start only once the service is reachable over
        // RMI.
        if(exported) {
            UsbDeviceEnumerator usbDeviceEnumerator = new UsbDeviceEnumerator(usbManager, service);
            String threadName = "EnvoyUsbDeviceEnumerator";
            Thread usbThread = service.getThreadMonitor().spawnThread(threadName, usbDeviceEnumerator, null);
            
            // after the service is ready to handle api calls, start the registered devices
            service.startRegisteredDevices();

            // This handler covers only the thread running start, not the enumerator thread.
            Thread.currentThread().setUncaughtExceptionHandler((t, e) -> LogManager.getLogger().info("Exception occurred in service.", e));
            // If spawnThread returns null, start returns right away. Otherwise join blocks the
            // calling thread until the enumerator ends; an interrupt restores the thread's
            // interrupt flag before start returns.
            if(usbThread != null) {
                try {
                    usbThread.join();
                } catch (InterruptedException | APICommandException ex) {
                    Thread.currentThread().interrupt();
                }
            }
        } else {
            LogManager.getLogger().error("Failed to export the service for application usage.");
        }
    }
    
    public static void main(String[] arguments) {
        
        // Both properties are set before this class first asks LogManager for a logger, since
        // log4j reads system properties when it initializes; the ring-buffer size caps the async
        // logger queue.
        System.setProperty(PROPERTY_LOG4J_DIRECTORY, Directories.getLoggingDirectory());
        System.setProperty(PROPERTY_LIMIT_RING_BUFFER, RING_BUFFER_LIMIT);

        processArguments(arguments);

        boolean launchEnvoy = true;
        if(unrecognizedArgument != null) {
            displayUnrecognizedArgument();
            displayUsage();
            launchEnvoy = false;
        } else if(versionRequested) {
            displayVersion();
            launchEnvoy = false;
        }
        // The port check runs only when launching, because it binds the lock socket as a side
        // effect.
        if(launchEnvoy && isEnvoyRunning()) {
            LogManager.getLogger().info("Envoy Service is already running. Exiting.");
            launchEnvoy = false;
        }
        if(launchEnvoy) {         
            Runtime.getRuntime().addShutdownHook(new Thread() {                   
                 @Override
                 public void run(){
                     Controller.stop();
                 }
            });
            Controller.start();
        } 
    }
    
    static boolean isWindows() {
        boolean windows;
        // The check is a substring match on the lower-cased os.name, so "Windows 10" gives true
        // and "Linux" gives false.
        if(System.getProperty("os.name").toLowerCase().contains(WINDOWS)) {
            windows = true;
        } else {
            windows = false;
        }
        return windows;
    }
}
