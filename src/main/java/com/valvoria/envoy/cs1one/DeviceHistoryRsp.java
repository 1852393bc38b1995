package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
 * <p>The DeviceHistoryRsp class contains the CS-1one device history log.</p>
 */
@Deprecated
public class DeviceHistoryRsp extends CommonRsp {

    /**
     * The size is stored as the device reported it and is not checked against the length of the
     * history string.
     */
    private int    deviceHistorySize;
    private String deviceHistory;


    /**
     * <p>Constructor with a specified Device History.</p>
     * 
     * @param replyCode ReplyCode returned from the Device
     * @param deviceHistorySize The size of the Device History returned from the Device
     * @param deviceHistory The Device History value returned from the Device
     */
    public DeviceHistoryRsp(CS1oneReplyCodes replyCode, int deviceHistorySize, String deviceHistory) {
        // The reply code comes first so a caller can check it before using the history.
        super(replyCode);
        this.deviceHistorySize = deviceHistorySize;
        this.deviceHistory     = deviceHistory;

    }  //  End DeviceHistoryRsp(CS1oneReplyCodes replyCode, int deviceHistorySize, String deviceHistory)



    /**
     * <p>Returns the size of the Device History stored with the DeviceHistoryRsp Object.</p>
     * 
     * @return deviceHistorySize
     */
    public int getDeviceHistorySize() {

        return deviceHistorySize;

    }  //  End getDeviceHistorySize()



    /**
     * <p>Returns the Device History stored with the DeviceHistoryRsp Object.</p>
     * 
     * @return deviceHistory
     */
    public String getDeviceHistory() {

        return deviceHistory;

    }  //  End getDeviceHistory()



}  //  End class DeviceHistoryRsp
