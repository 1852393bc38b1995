/*
 * Tracks running device servers in a static map keyed by each device's registered name. initialize
 * must create that map first; otherwise the other methods throw IllegalStateException.
 * spawnDeviceServer builds a server for the export type, stops any server already held under that
 * name, then starts the new one and records it. shutDownServer removes an entry and then shuts
 * that server down.
 */
package com.valvoria.envoy.service.servers;

import com.valvoria.envoy.ExportType;
import com.valvoria.envoy.service.devices.Device;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public final class ServerManager {

    private static final String ERR_MSG_NOT_INITIALIZED = "The server manager has not been initialized.";

    private static volatile HashMap<String, DeviceServer> activeDeviceServers;

    public static void initialize() {
        // Replaces the map outright, so servers held in an earlier map are dropped without being
        // shut down.
        ServerManager.activeDeviceServers = new HashMap<>(0);
    }

    public static boolean hasActiveServer(String deviceName) throws IllegalStateException {
        if (ServerManager.activeDeviceServers == null) {
            throw new IllegalStateException(ServerManager.ERR_MSG_NOT_INITIALIZED);
        }
        return ServerManager.activeDeviceServers.containsKey(deviceName);
    }

    public static void shutDownServer(String deviceName) throws IllegalStateException {
        if (ServerManager.hasActiveServer(deviceName)) {
            // hasActiveServer has already thrown if the manager is not initialized, and an unknown
            // name does nothing.
            DeviceServer deviceServer = ServerManager.activeDeviceServers.remove(deviceName);
            deviceServer.shutDown();
        }
    }

    public static void shutDownAllServers() throws IllegalStateException {
        if (ServerManager.activeDeviceServers == null) {
            throw new IllegalStateException(ServerManager.ERR_MSG_NOT_INITIALIZED);
        }

        // Names are copied first because shutDownServer removes entries from the map, and removing
        // while iterating the HashMap's key set would make its iterator throw
        // ConcurrentModificationException.
        List<String> deviceNames = new LinkedList<>();
        deviceNames.addAll(ServerManager.activeDeviceServers.keySet());

        deviceNames.forEach(deviceName -> {
            ServerManager.shutDownServer(deviceName);
        });
        deviceNames.clear();
        ServerManager.activeDeviceServers.clear();
    }

    public static boolean spawnDeviceServer(Device device, ExportType exportType) throws IllegalStateException {
        if (ServerManager.activeDeviceServers == null) {
            throw new IllegalStateException(ERR_MSG_NOT_INITIALIZED);
        }
        if (exportType == null) {
            throw new IllegalArgumentException("Cannot spawn a null type of device server.");
        }

        DeviceServer deviceServer;
        switch (exportType) {
            case Rmi:
                deviceServer = RmiDeviceServer.spawn(device);
                break;
            // Only Rmi produces a server; every other export type returns false and leaves
            // existing servers untouched.
            default:
                deviceServer = null;
                break;	
        }
        boolean spawned = (deviceServer != null);
        if (spawned) {
            // This runs before startUp, so any earlier server for this name is stopped and removed
            // before the new one starts.
            ServerManager.shutDownServer(device.getRegisteredName());
            deviceServer.startUp();
            // A second device with the same registered name replaces the earlier entry after
            // that server has been shut down.
            ServerManager.activeDeviceServers.put(device.getRegisteredName(), deviceServer);
        }
        return spawned;
    }

}
