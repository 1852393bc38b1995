/*
 * Swing panel that shows the devices known to the static Envoy service in one vertical column,
 * along with registration forms, an ini-removal button and a read-only status console. Child
 * panels are held in maps: registered devices are keyed by device name, and attached but
 * unregistered USB devices are keyed by serial number. updatePanel rebuilds those maps from Envoy.
 * USB attach and detach events, registration callbacks and unregistration callbacks change single
 * entries. Every path ends in refresh, which clears the component tree and re-adds everything from
 * the maps. Unregistration and ini removal run on new background threads, and unregistration posts
 * its UI update back to the event thread.
 */
package com.valvoria.envoyhome.panels;

import com.valvoria.envoy.api.iface.UsbEventData;
import com.valvoria.envoy.api.iface.exception.UnsupportedDeviceTypeException;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoyhome.Controller;
import com.valvoria.envoyhome.Envoy;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.rmi.RemoteException;
import java.util.HashMap;

import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/* Displays the status and all registered devices. */
public class DeviceListPanel extends JPanel implements ActionListener {
    private static final String TXT_REGISTER_RS232_DEVICE = "Register RS232 Device";
    private static final String CMD_RS232_DEVICE_REGISTRATION_REQUESTED = "RS232_DEVICE_REGISTRATION_REQUESTED";
    private static final String TXT_REGISTER_NETWORK_DEVICE = "Register Network Device";
    private static final String TXT_REMOVE_ENVOY_INI = "Remove envoy.ini";
    private static final String CMD_NETWORK_DEVICE_REGISTRATION_REQUESTED = "NETWORK_DEVICE_REGISTRATION_REQUESTED";
    private static final String CMD_REMOVE_ENVOY_INI = "CMD_REMOVE_ENVOY_INI";
    private static final int REGISTER_BUTTON_LENGTH = 200;
    private static final int REGISTER_BUTTON_HEIGHT = 30;
    private static final Dimension REGISTER_BUTTON_DIMENSIONS = new Dimension(REGISTER_BUTTON_LENGTH, REGISTER_BUTTON_HEIGHT);
    private static final int MESSAGE_CONSOLE_HEIGHT = 150;
    private static Logger logger = LogManager.getLogger();
    /**
     * Registered RS232 device panels keyed by device name; filled by updatePanel and by successful
     * registration.
     */
    private final HashMap<String, RS232DevicePanel> registeredRS232Devices;
    private final JButton bRegisterRS232Device;
    /**
     * Holds the RS232 registration form while it is open; when null, refresh shows the RS232
     * register button in its place.
     */
    private RS232DeviceRegistrationPanel rs232RegistrationPanel;
    /**
     * Registration panels for attached USB devices that have no registered name, keyed by serial
     * number rather than device name.
     */
    private final HashMap<String, USBDeviceRegistrationPanel> unregisteredUSBDevices;
    /**
     * Registered USB device panels keyed by device name; updateUSBPanel assumes a name returned by
     * Envoy has an entry here.
     */
    private final HashMap<String, USBDevicePanel> registeredUSBDevices;
    private final HashMap<String, NetworkDevicePanel> registeredNetworkDevices;
    private final JButton bRegisterNetworkDevice;
    private final JButton bRemoveEnvoyIni;
    /**
     * Same role as the RS232 form field: when null, refresh shows bRegisterNetworkDevice instead.
     */
    private NetworkDeviceRegistrationPanel networkRegistrationPanel;
    private JTextArea statusConsole;

    /**
     * Builds the three buttons and the console and routes every button to actionPerformed through
     * its action command. Nothing is added to the panel here, because refresh or updatePanel
     * places all components.
     */
    public DeviceListPanel() {
        this.setLayout(new GridBagLayout());
        this.bRegisterRS232Device = new JButton(TXT_REGISTER_RS232_DEVICE);
        this.bRegisterRS232Device.setPreferredSize(REGISTER_BUTTON_DIMENSIONS);
        this.bRegisterRS232Device.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.bRegisterRS232Device.setEnabled(true);
        this.bRegisterRS232Device.setActionCommand(CMD_RS232_DEVICE_REGISTRATION_REQUESTED);
        this.bRegisterRS232Device.addActionListener(this);
        this.rs232RegistrationPanel = null;
        this.unregisteredUSBDevices = new HashMap<>(0);
        this.registeredRS232Devices = new HashMap<>(0);
        this.registeredUSBDevices = new HashMap<>(0);
        this.registeredNetworkDevices = new HashMap<>(0);
        this.networkRegistrationPanel = null;
        this.bRegisterNetworkDevice = new JButton(TXT_REGISTER_NETWORK_DEVICE);
        this.bRegisterNetworkDevice.setPreferredSize(REGISTER_BUTTON_DIMENSIONS);
        this.bRegisterNetworkDevice.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.bRegisterNetworkDevice.setEnabled(true);
        this.bRegisterNetworkDevice.setActionCommand(CMD_NETWORK_DEVICE_REGISTRATION_REQUESTED);
        this.bRegisterNetworkDevice.addActionListener(this);
        this.bRemoveEnvoyIni = new JButton(TXT_REMOVE_ENVOY_INI);
        // The button is 150 wide and 30 tall, since its width comes from MESSAGE_CONSOLE_HEIGHT.
        this.bRemoveEnvoyIni.setPreferredSize(new Dimension(MESSAGE_CONSOLE_HEIGHT, REGISTER_BUTTON_HEIGHT));
        this.bRemoveEnvoyIni.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.bRemoveEnvoyIni.setEnabled(true);
        this.bRemoveEnvoyIni.setActionCommand(CMD_REMOVE_ENVOY_INI);
        this.bRemoveEnvoyIni.addActionListener(this);
        this.statusConsole = new JTextArea();
        this.statusConsole.setEditable(false);
        // The console is display-only, so the caret is hidden as well as editing being disabled.
        this.statusConsole.getCaret().setVisible(false);
        this.statusConsole.setPreferredSize(new Dimension(REGISTER_BUTTON_LENGTH, MESSAGE_CONSOLE_HEIGHT));
        this.statusConsole.setVisible(true);
        this.statusConsole.setAlignmentX(Component.CENTER_ALIGNMENT);
        this.statusConsole.setEnabled(true);
        this.statusConsole.setFont(new Font("Courier", Font.PLAIN, 12));
        // The console takes the panel's background so it looks like part of the panel rather than
        // an input box.
        this.statusConsole.setBackground(this.getBackground());
    }

    /**
     * Rebuilds the whole layout from current state, so every state change must be followed by a
     * call here. Rows go in fixed group order: registered USB, unregistered USB, RS232, the RS232
     * form or button, network, the network form or button, the ini button, then the console. Order
     * within a group follows HashMap iteration, not registration order.
     */
    public void refresh() {
        this.removeAll();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridy = 0;
        // Bottom inset of 10 pixels leaves a gap under every row.
        gbc.insets = new Insets(0, 0, 10, 0);
        for (USBDevicePanel panel : this.registeredUSBDevices.values()) {
            // Registered panels are refreshed before being re-added; USB registration panels are
            // added as they are.
            panel.refresh();
            this.add(panel, gbc);
            gbc.gridy++;
        }
        for (USBDeviceRegistrationPanel panel : this.unregisteredUSBDevices.values()) {
            this.add(panel, gbc);
            gbc.gridy++;
        }
        for (RS232DevicePanel panel : this.registeredRS232Devices.values()) {
            panel.refresh();
            this.add(panel, gbc);
            gbc.gridy++;
        }
        if (this.rs232RegistrationPanel != null) {
            this.add(this.rs232RegistrationPanel, gbc);
        } else {
            this.add(this.bRegisterRS232Device, gbc);
        }
        // The form-or-button slot always takes exactly one row, so gridy advances once after
        // either branch.
        gbc.gridy++;
        for (NetworkDevicePanel panel : this.registeredNetworkDevices.values()) {
            panel.refresh();
            this.add(panel, gbc);
            gbc.gridy++;
        }
        if (this.networkRegistrationPanel != null) {
            this.add(this.networkRegistrationPanel, gbc);
        } else {
            this.add(this.bRegisterNetworkDevice, gbc);
        }
        gbc.gridy++;

        this.add(this.bRemoveEnvoyIni, gbc);
        gbc.gridy++;

        this.add(this.statusConsole, gbc);

        // removeAll and add do not relayout on their own, so revalidate and repaint make the new
        // rows appear.
        this.revalidate();
        this.repaint();
    }

    /**
     * Changes the USB maps for one attach or detach and leaves refresh to the caller. On a
     * RemoteException it logs at debug level and may leave the maps partly updated.
     */
    private void updateUSBPanel(boolean attached, USBDeviceInformation deviceInformation) {
        try {
            if (attached) {
                String serialNumber = deviceInformation.getSerialNumber();
                String deviceName = Envoy.getRegisteredDeviceNameBySerialNumber(serialNumber);
                if (deviceName != null) {
                    USBDevicePanel panel = this.registeredUSBDevices.get(deviceName);
                    // A registered device that reattaches keeps its panel and is only marked
                    // attached.
                    panel.onAttach();
                } else {
                    USBDeviceRegistrationPanel panel = this.unregisteredUSBDevices.get(serialNumber);
                    // A repeated attach for the same serial reuses the existing registration panel
                    // instead of stacking a second one.
                    if (panel == null) {
                        panel = new USBDeviceRegistrationPanel(this,
                                                               (USBDeviceInformation) Envoy.getDeviceInformationBySerialNumber(serialNumber),
                                                               Envoy.isLicensed());
                        this.unregisteredUSBDevices.put(serialNumber, panel);
                    }
                }
            } else {
                // Detach looks up the registered name by detachment identifier, while attach uses
                // the serial number.
                int detachmentIdentifier = deviceInformation.getDetachmentIdentifier();
                String deviceName = Envoy.getRegisteredDeviceNameByDetachmentIdentifier(detachmentIdentifier);
                if (deviceName != null) {
                    USBDevicePanel panel = this.registeredUSBDevices.get(deviceName);
                    panel.onDetach();
                    Controller.removeLDNFromDeviceFrames(deviceName);
                } else {
                    // An unregistered device that detaches loses its registration row, keyed by
                    // serial.
                    this.unregisteredUSBDevices.remove(deviceInformation.getSerialNumber());
                }
            }
        } catch (RemoteException e) {
            logger.debug("Failed to update the associated USB panel.", e);
        }
    }

    private void addRegisteredRS232DevicePanel(String deviceName, RS232DeviceInformation deviceInformation) {
        this.registeredRS232Devices.put(deviceName, new RS232DevicePanel(this, deviceName, deviceInformation));
    }

    private void removeRegisteredRS232DevicePanel(String deviceName) {
        this.registeredRS232Devices.remove(deviceName);
    }

    /**
     * If a registration panel existed for this serial, it is removed and updateUSBPanel(true)
     * runs. Once Envoy maps the serial to this name, that call marks the new panel attached
     * through onAttach. During updatePanel the unregistered map has already been cleared, so this
     * branch does not fire there.
     */
    private void addRegisteredUSBDevicePanel(String deviceName, USBDeviceInformation deviceInformation) {
        this.registeredUSBDevices.put(deviceName, new USBDevicePanel(this, deviceName, deviceInformation));
        if (this.unregisteredUSBDevices.remove(deviceInformation.getSerialNumber()) != null) {
            updateUSBPanel(true, deviceInformation);
        }
    }

    /**
     * When the removed panel was attached, the device still needs a row, so a fresh registration
     * panel keyed by serial replaces it. A detached device simply disappears.
     */
    private void removeRegisteredUSBDevicePanel(String deviceName, USBDeviceInformation deviceInformation) {
        USBDevicePanel panel = this.registeredUSBDevices.remove(deviceName);
        if (panel.isAttached()) {
            try {
                this.unregisteredUSBDevices.put(deviceInformation.getSerialNumber(),
                                                new USBDeviceRegistrationPanel(this, deviceInformation, Envoy.isLicensed()));
            } catch (RemoteException e) {
                logger.debug("Failed to add USB device registration panel after removing registered USB device panel", e);
            }
        }
    }

    private void addRegisteredNetworkDevicePanel(String deviceName, NetworkDeviceInformation deviceInformation) {
        this.registeredNetworkDevices.put(deviceName, new NetworkDevicePanel(this, deviceName, deviceInformation));
    }

    private void removeRegisteredNetworkDevicePanel(String deviceName) {
        this.registeredNetworkDevices.remove(deviceName);
    }

    /**
     * Picks the add method by the runtime information type; any other type is ignored and gets no
     * panel.
     */
    private void addRegisteredDevicePanel(String deviceName, DeviceInformation deviceInformation) {
        if (deviceInformation instanceof RS232DeviceInformation) {
            this.addRegisteredRS232DevicePanel(deviceName, (RS232DeviceInformation) deviceInformation);
        } else if (deviceInformation instanceof USBDeviceInformation) {
            this.addRegisteredUSBDevicePanel(deviceName, (USBDeviceInformation) deviceInformation);
        } else if (deviceInformation instanceof NetworkDeviceInformation) {
            this.addRegisteredNetworkDevicePanel(deviceName, (NetworkDeviceInformation) deviceInformation);
        }
    }

    /**
     * Full resync from Envoy. Registered panels are added first so that the attached USB pass
     * finds them by name and calls onAttach; other attached USB devices get registration panels.
     * When Envoy is inactive, only the buttons and the console remain. Open registration forms are
     * not cleared.
     */
    public void updatePanel() {
        this.unregisteredUSBDevices.clear();
        this.registeredUSBDevices.clear();
        this.registeredRS232Devices.clear();
        this.registeredNetworkDevices.clear();
        if (Envoy.isActive()) {
            for (String deviceName : Envoy.getRegisteredDeviceNames()) {
                DeviceInformation deviceInformation = Envoy.getRegisteredDeviceInformation(deviceName);
                if (deviceInformation != null) {
                    this.addRegisteredDevicePanel(deviceName, deviceInformation);
                }
            }

            // Only USB entries that Envoy reports as attached get a row; detached unregistered USB
            // devices are not listed.
            Envoy.getAllKnownDeviceInformation()
                 .stream()
                 .filter(deviceInformation -> deviceInformation instanceof USBDeviceInformation)
                 .filter(Envoy::isUSBAttached)
                 .forEachOrdered(deviceInformation -> updateUSBPanel(true, (USBDeviceInformation) deviceInformation));
        }

        this.refresh();
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        String action = ae.getActionCommand();
        switch (action) {
            case CMD_RS232_DEVICE_REGISTRATION_REQUESTED:
                this.rs232RegistrationPanel = new RS232DeviceRegistrationPanel(this, Envoy.isLicensed());
                break;
            case CMD_NETWORK_DEVICE_REGISTRATION_REQUESTED:
                this.networkRegistrationPanel = new NetworkDeviceRegistrationPanel(this, Envoy.isLicensed());
                break;
            case CMD_REMOVE_ENVOY_INI:
                removeEnvoyIni();
                break;
            default:
                break;
        }

        this.refresh();
    }

    public void onUSBDeviceAttached(UsbEventData eventData) {
        this.updateUSBPanel(true, eventData.getDeviceInformation());
        this.refresh();
    }

    public void onUSBDeviceDetached(UsbEventData eventData) {
        this.updateUSBPanel(false, eventData.getDeviceInformation());
        this.refresh();
    }

    /**
     * Called with the form's communicator type: "RS232" or "Network" closes that form. Any other
     * non-null value changes nothing but still refreshes, and null does nothing at all.
     */
    void onDeviceRegistrationCanceled(final String communicatorType) {
        if (communicatorType != null) {
            switch (communicatorType) {
                case "RS232":
                    this.rs232RegistrationPanel = null;
                    break;
                case "Network":
                    this.networkRegistrationPanel = null;
                    break;
            }
            this.refresh();
        }
    }

    /**
     * Closes the matching RS232 or network form. USB has no form field here because its
     * registration panels live in unregisteredUSBDevices and are removed by
     * addRegisteredUSBDevicePanel.
     */
    private void onDeviceRegistered(String deviceName, DeviceInformation deviceInformation) {
        if (deviceInformation instanceof RS232DeviceInformation) {
            this.rs232RegistrationPanel = null;
            this.addRegisteredRS232DevicePanel(deviceName, (RS232DeviceInformation) deviceInformation);
        } else if (deviceInformation instanceof USBDeviceInformation) {
            this.addRegisteredUSBDevicePanel(deviceName, (USBDeviceInformation) deviceInformation);
        } else if (deviceInformation instanceof NetworkDeviceInformation) {
            this.networkRegistrationPanel = null;
            this.addRegisteredNetworkDevicePanel(deviceName, (NetworkDeviceInformation) deviceInformation);
        }

        this.refresh();
    }

    /**
     * Runs Envoy.register on the calling thread. On a false result or an unsupported type, it
     * shows a warning popup and leaves the form open so the user can retry.
     */
    void register(String deviceName, DeviceInformation information) {
        try {
            if (Envoy.register(deviceName, information)) {
                this.onDeviceRegistered(deviceName, information);
            } else {
                showInvalidDeviceNamePopup();
            }
        } catch (UnsupportedDeviceTypeException e) {
            showUnsupportedDeviceTypePopup();
        }
    }

    private void showInvalidDeviceNamePopup() {
        JOptionPane.showMessageDialog(this, "Invalid device name.", "Alert", JOptionPane.WARNING_MESSAGE);
    }

    private void showUnsupportedDeviceTypePopup() {
        JOptionPane.showMessageDialog(this, "Unsupported device type.", "Alert", JOptionPane.WARNING_MESSAGE);
    }

    /**
     * Runs on the event thread through invokeLater from UnregThread, so the maps are only changed
     * there.
     */
    private void onDeviceUnregistered(String deviceName, DeviceInformation deviceInformation) {
        if (deviceInformation instanceof RS232DeviceInformation) {
            this.removeRegisteredRS232DevicePanel(deviceName);
        } else if (deviceInformation instanceof USBDeviceInformation) {
            this.removeRegisteredUSBDevicePanel(deviceName, (USBDeviceInformation) deviceInformation);
            // After the registered panel is removed, this reconciles by current attachment. If the
            // device is attached, Envoy no longer has a name for it, so the registration panel
            // added above is kept. If it is detached, the detach path drops any registration row
            // for its serial.
            this.updateUSBPanel(Envoy.isUSBAttached(deviceInformation), (USBDeviceInformation) deviceInformation);
        } else if (deviceInformation instanceof NetworkDeviceInformation) {
            this.removeRegisteredNetworkDevicePanel(deviceName);
        }

        this.refresh();
    }

    /**
     * Starts a new thread for each call so that Envoy.unregister does not block the event thread.
     */
    void unregister(String deviceName) {
        UnregThread unregThread = new UnregThread(deviceName);
        Thread thread = new Thread(unregThread);
        thread.start();
    }
    /**
     * Modal confirmation; only OK starts removal on a background thread. Cancel or closing the
     * dialog does nothing, and actionPerformed refreshes either way.
     */
    void removeEnvoyIni() {
        int output = JOptionPane.showConfirmDialog(this, "Removing the envoy ini file will disable all connected devices after a restart.  Each device will require reregistration.", "WARNING!!!", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
        if (output == JOptionPane.OK_OPTION) {
            RemoveEnvoyIniThread removeEnvoyIniThread = new RemoveEnvoyIniThread();
            Thread thread = new Thread(removeEnvoyIniThread);
            thread.start();
        }
    }

    /**
     * Carries one device name from unregister to the background Envoy call and back to
     * onDeviceUnregistered.
     */
    private class UnregThread implements Runnable {
        private String deviceName;

        UnregThread(String deviceName) {
            this.deviceName = deviceName;
        }

        private void onUncaughtException(Thread thread, Throwable throwable) {
            logger.info("Exception thrown in device list thread.", throwable);
        }

        @Override
        public void run() {
            DeviceInformation unregistered = Envoy.unregister(this.deviceName);
            Thread.currentThread().setUncaughtExceptionHandler(this::onUncaughtException);
            // A null result means Envoy reported nothing to unregister, so the panel is left
            // unchanged.
            if (unregistered != null) {
                SwingUtilities.invokeLater(() -> onDeviceUnregistered(this.deviceName, unregistered));
            }
        }
    }
    /**
     * Runs Envoy.removeEnvoyIni off the event thread; it has no UI callback, so the device list is
     * not refreshed after it finishes.
     */
    private class RemoveEnvoyIniThread implements Runnable {

        private void onUncaughtException(Thread thread, Throwable throwable) {
            logger.info("Exception thrown in remove enovy ini thread.", throwable);
        }

        @Override
        public void run() {
            Envoy.removeEnvoyIni();
            // The handler only logs uncaught exceptions at info level, so a failure produces no
            // popup or console message.
            Thread.currentThread().setUncaughtExceptionHandler(this::onUncaughtException);
        }
    }
}
