package com.valvoria.envoyhome.panels;

import com.valvoria.envoy.api.information.NetworkDeviceInformation;

/**
 * This class provides the user panel for Network Devices.
 */
class NetworkDevicePanel extends DeviceInteractionPanel
{
    private static final String FMT_CONNECTION_INFORMATION = "%s:%d";   // parameter(s): host address, port number

    private String hostAddress;     // the host address
    private int portNumber;         // the port number

    /**
     * Creates an instance of this class.
     *
     * @param container         the container of this panel
     * @param deviceName        the device name
     * @param deviceInformation the Network device information
     */
    NetworkDevicePanel(DeviceListPanel container, String deviceName, NetworkDeviceInformation deviceInformation)
    {
        super(container, deviceName, deviceInformation);
        this.hostAddress = deviceInformation.getHostAddress();
        this.portNumber = deviceInformation.getPortNumber();
        // refresh is called after both fields are set, so the connection text it shows is
        // complete.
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
        return String.format(FMT_CONNECTION_INFORMATION, this.hostAddress, this.portNumber);
    }

}
