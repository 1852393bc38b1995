package com.valvoria.envoyhome.panels;

import com.valvoria.envoy.api.information.RS232DeviceInformation;

/**
 * This class provides the user panel for RS232 Devices.
 */
class RS232DevicePanel extends DeviceInteractionPanel
{
    private String serialPort;      // the serial port to use

    /**
     * Creates an instance of this class.
     *
     * @param container         the container of this panel object
     * @param deviceName        the device name
     * @param deviceInformation the information about the RS232 device
     */
    RS232DevicePanel(DeviceListPanel container, String deviceName, RS232DeviceInformation deviceInformation)
    {
        super(container, deviceName, deviceInformation);
        // Read before refresh so the port name shows on the first render.
        this.serialPort = deviceInformation.getSerialPort();
        refresh();
    }

    /**
     * This method returns the connection information.
     *
     * @return : the connection information
     */
    @Override
    protected String getConnectionInformation()
    {
        // The serial port name is shown unchanged, with no formatting.
        return this.serialPort;
    }

}
