/*
 * Builds a form for registering a device reached over a serial line: a device type from a fixed
 * list, a typed name and one of the unregistered serial ports. The process methods read each
 * widget back into the deviceType, deviceName and serialPort fields. validateInput calls them in
 * order, stops at the first failure and colors that field's label red. getRegistrationRequest then
 * builds the request from the type and port held in those fields, so it reflects the values as
 * last read, not the widgets' live state.
 */
package com.valvoria.envoyhome.panels;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.registration.RS232DeviceRegistrationRequest;
import com.valvoria.envoyhome.Envoy;

import java.awt.Color;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class RS232DeviceRegistrationPanel extends DeviceRegistrationPanel
{
    final static String COMMUNICATOR_TYPE = "RS232";
    
    private final static int ROWS = 4;
    private final static int COLUMNS = 2;
    
    private final static String TXT_SELECT_DEVICE_TYPE = "Device Type:";
    private final static String CMD_DEVICE_TYPE_SELECTED = "DEVICE_TYPE_SELECTED";
    
    private final static String TXT_ENTER_DEVICE_NAME = "Device Name:";
    
    private final static String TXT_SELECT_SERIAL_POT = "Serial Port:";
    
    private final JLabel lDeviceType;
    private final JComboBox<DeviceType> cbDeviceType;
    private final JLabel lDeviceName;
    private final JTextField tfDeviceName;
    private final JLabel lSerialPort;
    private final JComboBox<String> cbSerialPort;
    
    /**
     * Last values read from the widgets; each stays null until its process method first runs.
     */
    private DeviceType deviceType;
    private String deviceName;
    private String serialPort;
    
    public RS232DeviceRegistrationPanel(DeviceListPanel container, boolean isLicensed) 
    {
        super(container, ROWS, COLUMNS, true, isLicensed);
        
        lDeviceType = new JLabel(TXT_SELECT_DEVICE_TYPE);
        cbDeviceType = new JComboBox<>();
        
        cbDeviceType.setActionCommand(CMD_DEVICE_TYPE_SELECTED);
        // The panel itself receives the combo box's action events, tagged with
        // CMD_DEVICE_TYPE_SELECTED so interactionPerformed can tell them apart.
        cbDeviceType.addActionListener(this);
        
        lSerialPort = new JLabel(TXT_SELECT_SERIAL_POT);
        cbSerialPort = new JComboBox<>();

        // Adding the first item to the empty box makes MEI_CASHFLOW the initial selection.
        cbDeviceType.addItem(DeviceType.MEI_CASHFLOW);
        cbDeviceType.addItem(DeviceType.FUJITSU_F53);
        cbDeviceType.addItem(DeviceType.FUJITSU_F56);
        cbDeviceType.addItem(DeviceType.FUJITSU_F400);
        cbDeviceType.addItem(DeviceType.FUJITSU_F510);
        cbDeviceType.addItem(DeviceType.CS1ONE);
        cbDeviceType.addItem(DeviceType.CM18);
        cbDeviceType.addItem(DeviceType.CM18T);
        cbDeviceType.addItem(DeviceType.CM18B);
        cbDeviceType.addItem(DeviceType.SCDU);
        cbDeviceType.addItem(DeviceType.HCDU);
        cbDeviceType.addItem(DeviceType.OM61);
        
        // Labels go in column 0 and inputs in column 1, one row per field: type in row 0, name in
        // row 1, port in row 2.
        addInteractionComponent(lDeviceType, 0, 0);
        addInteractionComponent(cbDeviceType, 0, 1);
        
        lDeviceName = new JLabel(TXT_ENTER_DEVICE_NAME);
        // deviceName is still null here, so the text field starts empty.
        tfDeviceName = new JTextField(deviceName);
        
        addInteractionComponent(lDeviceName, 1, 0);
        addInteractionComponent(tfDeviceName, 1, 1);
        
        // If no ports are reported the box stays empty, getSelectedItem returns null and
        // validation fails at the serial port step.
        Envoy.getUnregisteredSerialPorts().forEach(cbSerialPort::addItem);
        
        addInteractionComponent(lSerialPort, 2, 0);
        addInteractionComponent(cbSerialPort, 2, 1);
        
        refresh();
    }

    @Override
    protected String getCommunicatorType()
    {
        return COMMUNICATOR_TYPE;
    }

    @Override
    protected DeviceType getDeviceType()
    {
        return deviceType;
    }

    @Override
    protected String getDeviceName()
    {
        return deviceName;
    }

    private boolean processDeviceTypeSelection()
    {
        deviceType = (DeviceType)cbDeviceType.getSelectedItem();
        
        // Only DeviceType.UNKNOWN is rejected; any other selection passes.
        return deviceType != DeviceType.UNKNOWN;
    }
    
    private boolean processDeviceNameInput()
    {
        deviceName = tfDeviceName.getText();
        
        // Only an empty string fails; a name of just spaces passes, since isEmpty is the sole
        // check.
        return deviceName != null && !deviceName.isEmpty();
    }
    
    private boolean processSerialPortSelection()
    {
        serialPort = (String)cbSerialPort.getSelectedItem();
        return serialPort != null;
    }
    
    @Override
    protected boolean validateInput() 
    {
        boolean valid = true;
        
        // Each step runs only while the earlier ones passed, assigning valid inside the color
        // expression: black (0x000000) on success, red (0xFF0000) on failure. For example, a blank
        // name leaves the type label black, turns the name label red, and neither reads the port
        // nor recolors its label.
        if(valid)
        {
            lDeviceType.setForeground(new Color((valid = processDeviceTypeSelection()) ? 0x000000 : 0xFF0000));
        }
        
        if(valid)
        {
            lDeviceName.setForeground(new Color((valid = processDeviceNameInput()) ? 0x000000 : 0xFF0000));
        }
        
        if(valid)
        {
            lSerialPort.setForeground(new Color((valid = processSerialPortSelection()) ? 0x000000 : 0xFF0000));
        }
        
        return valid;
    }

    @Override
    protected DeviceInformation getRegistrationRequest()
    {
        // Only type and port go into the request, taken from the fields as last processed, so
        // later edits in the widgets are not seen until they are read again.
        RS232DeviceRegistrationRequest request = new RS232DeviceRegistrationRequest(deviceType);
        
        request.setSerialPort(serialPort);
        
        return request;
    }

    @Override
    protected boolean interactionPerformed(String actionCommand) 
    {
        boolean processed;
        
        // Only the type selection command is handled; any other command returns false so the
        // caller knows it was not consumed.
        switch(actionCommand)
        {
            case CMD_DEVICE_TYPE_SELECTED:
                // The result is ignored here; an invalid type only shows up through validateInput.
                processDeviceTypeSelection();
                processed = true;
                break;
                
            default:
                processed = false;
        }
        return processed;
    }
}
