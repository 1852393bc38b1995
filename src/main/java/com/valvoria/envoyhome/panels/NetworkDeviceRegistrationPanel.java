package com.valvoria.envoyhome.panels;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.registration.NetworkDeviceRegistrationRequest;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * This class provides the registration UI for Network Type Devices.
 */
public class NetworkDeviceRegistrationPanel extends DeviceRegistrationPanel
{
    public static final String   COMMUNICATOR_TYPE = "Network";     // the communicator type handled
    private static final int ROWS = 5;                              // total number of rows in the user interface (panel)
    private static final int COLUMNS = 2;                           // total number of columns in the user interface (panel)

    // Device Type
    private static final String TXT_SELECT_DEVICE_TYPE = "Device Type:";

    // Device Type Selection Command
    private static final String CMD_DEVICE_TYPE_SELECTED = "DEVICE_TYPE_SELECTED";

    // Device Name
    private static final String TXT_ENTER_DEVICE_NAME = "Device Name:";

    // Device Host
    private static final String TXT_ENTER_DEVICE_HOST = "Device Host:";

    // Device Port
    private static final String TXT_ENTER_DEVICE_PORT = "Device Port:";

    private final JComboBox<DeviceType> cbDeviceType;   // the device type selection control
    private final JLabel lDeviceName;                   // the device name label control
    private final JTextField tfDeviceName;              // the device name control

    private final JLabel lHost;      // the Host label control
    private final JTextField tfHost; // the Host control

    private final JLabel lPort;      // the Port label control
    private final JTextField tfPort; // the Port control

    private DeviceType deviceType;  // the device type selected
    private String deviceName;      // the device name

    private String hostAddress;     // the host name
    private int portNumber;         // the port number

    /**
     * Creates an instance of this class.
     *
     * @param container : the container where this panel is placed.
     * @param isLicensed : indicates whether the Envoy system is licensed or not
     */
    public NetworkDeviceRegistrationPanel(DeviceListPanel container, boolean isLicensed)
    {
        super(container, ROWS, COLUMNS, true, isLicensed);

        // row one: device type
        JLabel lDeviceType = new JLabel(TXT_SELECT_DEVICE_TYPE);
        cbDeviceType = new JComboBox<>();
        cbDeviceType.setActionCommand(CMD_DEVICE_TYPE_SELECTED);
        cbDeviceType.addActionListener(this);
        addInteractionComponent(lDeviceType, 0, 0);
        addInteractionComponent(cbDeviceType, 0, 1);

        // row two: device name
        lDeviceName = new JLabel(TXT_ENTER_DEVICE_NAME);
        // deviceName is still null at this point, so the field starts empty.
        tfDeviceName = new JTextField(this.deviceName);
        addInteractionComponent(lDeviceName, 1, 0);
        addInteractionComponent(tfDeviceName, 1, 1);

        // row three: host name
        lHost = new JLabel(TXT_ENTER_DEVICE_HOST);
        tfHost = new JTextField();
        addInteractionComponent(lHost, 2, 0);
        addInteractionComponent(tfHost, 2, 1);

        // row four: port number
        lPort = new JLabel(TXT_ENTER_DEVICE_PORT);
        tfPort = new JTextField();
        addInteractionComponent(lPort, 3, 0);
        addInteractionComponent(tfPort, 3, 1);

        // Items are added after the action listener is attached, and adding the first item selects
        // it, so deviceType is set from CS1ONE before any user action.
        cbDeviceType.addItem(DeviceType.CS1ONE);
        cbDeviceType.addItem(DeviceType.CM18);
        cbDeviceType.addItem(DeviceType.CM18T);
        cbDeviceType.addItem(DeviceType.CM18B);
        cbDeviceType.addItem(DeviceType.CM18SOLO_S);
        cbDeviceType.addItem(DeviceType.CM18SOLO_T);
        cbDeviceType.addItem(DeviceType.OM61);

        refresh();
    }

    /**
     * The communicator type handled by this panel.
     *
     * @return : type of communicator handled
     */
    @Override
    protected String getCommunicatorType()
    {
        return COMMUNICATOR_TYPE;
    }

    /**
     * This method returns the device type selected by the user.
     *
     * @return : device type selected by the user
     */
    @Override
    protected DeviceType getDeviceType()
    {
        return this.deviceType;
    }

    /**
     * This method returns the device name.
     *
     * @return : the device name
     */
    @Override
    protected String getDeviceName()
    {
        return this.deviceName;
    }

    // the following section is reserved for the validation UI

    /**
     * This method processes the device type selection of the user.
     *
     * @return : TRUE if the selection is valid, otherwise FALSE
     */
    private boolean processDeviceTypeSelection()
    {
        this.deviceType = (DeviceType)this.cbDeviceType.getSelectedItem();
        // UNKNOWN is never added to the list, so this is false only when the selection is null or
        // UNKNOWN; the caller ignores the result.
        return this.deviceType != DeviceType.UNKNOWN;
    }

    /**
     * This method processes the device name user interface during
     * validation of the user input.
     *
     * @return : TRUE if the user input is valid, otherwise FALSE
     */
    private boolean processDeviceNameInput()
    {
        this.deviceName = this.tfDeviceName.getText();
        // Whitespace-only names count as valid; only null or empty text is refused.
        return this.deviceName != null && !this.deviceName.isEmpty();
    }

    /**
     * This method processes the host user interface during
     * validation of the user input.
     *
     * @return : TRUE if the user input is valid, otherwise FALSE
     */
    private boolean processHostInput()
    {
        this.hostAddress = this.tfHost.getText();
        return this.hostAddress != null && !this.hostAddress.isEmpty();
    }

    /**
     * This method processes the port number user interface during
     * validation of the user input.
     *
     * @return : TRUE if the user input is valid, otherwise FALSE
     */
    private boolean processPortInput()
    {
        String sPort = this.tfPort.getText();
        try
        {
            this.portNumber = Integer.parseInt(sPort);
        }
        catch(NumberFormatException logged)
        {
            // -1 marks unparsable text so the range check below refuses it.
            this.portNumber = -1;
        }
        // Valid ports are 1 through 65535; 0, negatives and larger numbers are refused.
        return 0 < portNumber && portNumber <= 65535;
    }

    /**
     * This method validates the user input and updates the prompts
     * on the user interface.
     *
     * @return : TRUE if the user input is valid, otherwise FALSE
     */
    @Override
    protected boolean validateInput()
    {
        boolean valid = true;
        // Each check runs only while all earlier ones passed, so after a failure the later labels
        // keep their previous colour. A label turns red (0xFF) when its check fails and black when
        // it passes.
        if( valid ) lDeviceName.setForeground(new Color(((valid = processDeviceNameInput()) ? 0 : 0xFF),0,0));
        // Shares the short circuit: a bad device name leaves the host unchecked and hostAddress
        // unchanged.
        if( valid ) lHost.setForeground(new Color(((valid = processHostInput()) ? 0 : 0xFF),0,0));
        if( valid ) lPort.setForeground(new Color(((valid = processPortInput()) ? 0 : 0xFF),0,0));
        return valid;
    }

    /**
     * This method creates a device registration request based on the
     * input provided by the user.
     *
     * @return : the device registration request instance
     */
    @Override
    protected DeviceInformation getRegistrationRequest()
    {
        // Only the type, host and port go into the request; the name is supplied separately
        // through getDeviceName.
        NetworkDeviceRegistrationRequest request = new NetworkDeviceRegistrationRequest(this.deviceType);
        request.setHostAddress(this.hostAddress);
        request.setPortNumber(this.portNumber);
        return request;
    }

    /**
     * This method processes interaction events from the UI.
     *
     * @param actionCommand : the command to process
     *
     * @return : <b>TRUE</b> if the event was processed, otherwise <b>FALSE</b>
     */
    @Override
    protected boolean interactionPerformed(String actionCommand)
    {
        boolean processed = true;
        switch( actionCommand )
        {
            case CMD_DEVICE_TYPE_SELECTED:
                // The validity result is dropped; the event counts as processed either way.
                processDeviceTypeSelection();
                break;

            // all other command are not processed
            default:
                processed = false;
                break;
        }
        return processed;
    }

}
