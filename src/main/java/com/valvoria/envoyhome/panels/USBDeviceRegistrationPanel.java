/*
 * Builds a form for registering a USB device that has already been found; its type, serial number,
 * device node and detachment identifier come from the supplied information. The reported type
 * decides which types the user may choose and which one is preselected. The serial number is shown
 * read-only, and only the name is typed in. validateInput checks just the name, type changes reach
 * deviceType through interactionPerformed, and getRegistrationRequest combines the chosen type
 * with the identifiers captured at construction.
 */
package com.valvoria.envoyhome.panels;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.api.registration.USBDeviceRegistrationRequest;

import java.awt.Color;
import java.rmi.RemoteException;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class USBDeviceRegistrationPanel extends DeviceRegistrationPanel
{
    public final static String COMMUNICATOR_TYPE = "USB";
    
    private final static int ROWS = 4;
    private final static int COLUMNS = 2;
    
    private final static String CMD_DEVICE_TYPE_SELECTED = "DEVICE_TYPE_SELECTED";
            
    private final static String TXT_DEVICE_TYPE = "Device Type:";
    private final static String TXT_ENTER_DEVICE_NAME = "Device Name:";
    private final static String TXT_SERIAL_NUMBER = "Serial Number:";
    
    private JComboBox<DeviceType> cbDeviceType;
    private JLabel lDeviceName;
    private JTextField tfDeviceName;
    
    private DeviceType deviceType;
    private String deviceName;
    private String serialNumber;
    private String deviceNode;
    /**
     * Copied from the information at construction and passed unchanged into the request.
     */
    private int detachmentIdentifier;
    
    public USBDeviceRegistrationPanel(DeviceListPanel container, USBDeviceInformation deviceInformation, boolean isLicensed) throws RemoteException
    {   
        super(container, ROWS, COLUMNS, false, isLicensed);
        
        deviceType = deviceInformation.getDeviceType();
        serialNumber = deviceInformation.getSerialNumber();
        deviceNode = deviceInformation.getDeviceNode();
        detachmentIdentifier = deviceInformation.getDetachmentIdentifier();
        
        JLabel lDeviceType = new JLabel(TXT_DEVICE_TYPE);
        
        cbDeviceType = new JComboBox<>();
        cbDeviceType.setActionCommand(CMD_DEVICE_TYPE_SELECTED);
        cbDeviceType.addActionListener(this);

        addInteractionComponent(lDeviceType, 0, 0);
        addInteractionComponent(cbDeviceType, 0, 1);
        
        lDeviceName = new JLabel(TXT_ENTER_DEVICE_NAME);
        // deviceName is still null here, so the name field starts empty.
        tfDeviceName = new JTextField(deviceName);
        
        addInteractionComponent(lDeviceName, 1, 0);
        addInteractionComponent(tfDeviceName, 1, 1);
        
        JLabel lSerialNumber = new JLabel(TXT_SERIAL_NUMBER);
        JTextField tfSerialNumber = new JTextField(serialNumber);
        // Disabled so the serial number can be seen but not edited.
        tfSerialNumber.setEnabled(false);
        
        addInteractionComponent(lSerialNumber, 2, 0);
        addInteractionComponent(tfSerialNumber, 2, 1);
        
        // A null reported type throws NullPointerException here, since a switch on an enum
        // dereferences it.
        switch(deviceType)
        {
            case CM18:
            case CM18T:
            case CM18B:
            case CM18SOLO_S:
            case CM18SOLO_T:
            case OM61:
            {
                // Any type in the CM18 family offers all six family members and preselects CM18T,
                // whatever was reported; a reported OM61, for example, opens with CM18T selected.
                cbDeviceType.addItem(DeviceType.CM18);
                cbDeviceType.addItem(DeviceType.CM18T);
                cbDeviceType.addItem(DeviceType.CM18B);
                cbDeviceType.addItem(DeviceType.CM18SOLO_S);
                cbDeviceType.addItem(DeviceType.CM18SOLO_T);
                cbDeviceType.addItem(DeviceType.OM61);
                
                deviceType = DeviceType.CM18T;
            }
            break;
            
            case SID_OEM:
            case SID_DEPOSIT:
            case CSEXTRA:
            {
                // The SID group follows the same pattern: three choices with CSEXTRA preselected.
                cbDeviceType.addItem(DeviceType.SID_OEM);
                cbDeviceType.addItem(DeviceType.CSEXTRA);
                cbDeviceType.addItem(DeviceType.SID_DEPOSIT);
                
                deviceType = DeviceType.CSEXTRA;
            }
            break;
            
            case HCM2:
                cbDeviceType.addItem(DeviceType.HCM2);
                deviceType = DeviceType.HCM2;
                break;
            // Any other type offers only itself, so the user cannot change it.
            default:
                cbDeviceType.addItem(deviceType);
                break;
        }
        
        // Adding the first item already selected it; this moves the selection to the preset type,
        // such as from CM18 to CM18T.
        cbDeviceType.setSelectedItem(deviceType);
        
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
        return deviceType != DeviceType.UNKNOWN;
    }

    private boolean processDeviceNameInput()
    {
        deviceName = tfDeviceName.getText();
        
        return deviceName != null && !deviceName.isEmpty();
    }
    
    @Override
    protected boolean validateInput() 
    {
        boolean valid = true;
        
        // Only the name is checked here: its label turns black when it has text and red when it is
        // empty.
        if(valid)
        {
            lDeviceName.setForeground(new Color((valid = processDeviceNameInput()) ? 0x000000 : 0xFF0000));
        }
        
        return valid;
    }

    @Override
    protected DeviceInformation getRegistrationRequest()
    {
        // Uses the deviceType currently held, so a changed selection counts only after
        // interactionPerformed has stored it.
        USBDeviceRegistrationRequest request = new USBDeviceRegistrationRequest(deviceType);
        
        request.setSerialNumber(serialNumber);
        request.setDeviceNode(deviceNode);
        request.setDetachmentIdentifier(detachmentIdentifier);
        
        return request;
    }

    @Override
    protected boolean interactionPerformed(String actionCommand) 
    {
        boolean processed;
        
        switch(actionCommand)
        {
            case CMD_DEVICE_TYPE_SELECTED:
                // Any selection is stored, and the returned check is ignored here.
                processDeviceTypeSelection();
                processed = true;
                break;
                
            default:
                processed = false;
        }
        return processed;
    }
}
