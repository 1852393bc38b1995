/*
 * Shows a registered USB device that can be plugged in and out; onAttach and onDetach flip the
 * attached flag and refresh, and while detached the panel shows "Disconnected" and is not
 * testable.
 */
package com.valvoria.envoyhome.panels;

import com.valvoria.envoy.api.information.USBDeviceInformation;

class USBDevicePanel extends DeviceInteractionPanel
{
    private String deviceNode;
    private boolean attached;
    
    USBDevicePanel(DeviceListPanel container, String deviceName, USBDeviceInformation information)
    {
        super(container, deviceName, information);

        this.deviceNode = information.getDeviceNode();
        
        // Starts detached, so the device node is shown only after onAttach.
        onDetach();
    }

    @Override
    protected String getConnectionInformation()
    {
        return attached ? deviceNode : "Disconnected";
    }
    
    @Override
    protected boolean isTestable() 
    {
        return super.isTestable() && attached;
    }
    
    void onDetach()
    {
        attached = false;
        refresh();
    }
    
    void onAttach()
    {
        attached = true;
        refresh();
    }
    
    boolean isAttached()
    {
        return attached;
    }
}
