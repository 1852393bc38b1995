package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
 * <p>The DoorOpenDelayRsp contains the specified value for the Door Open Delay property in seconds.</p>
 */
@Deprecated
public class DoorOpenDelayRsp extends CommonRsp {

    /**
     * The value is in seconds, as the device reported it.
     */
    private int doorOpenDelay;


    /**
     * <p>Constructor with a specified Door Open Delay parameter.</p>
     * 
     * @param replyCode ReplyCode returned from the Device
     * @param doorOpenDelay The Door Open Delay value in seconds
     */
    public DoorOpenDelayRsp(CS1oneReplyCodes replyCode, int doorOpenDelay) {
        // The value is stored without checking its range.
        super(replyCode);
        this.doorOpenDelay = doorOpenDelay;

    }  //  End DoorOpenDelayRsp (CS1oneReplyCodes replyCode, int doorOpenDelay)



    /**
     * <p>Returns the Door Open Delay stored with the DoorOpenDelayRsp Object.</p>
     * 
     * @return doorOpenDelay The Door Open Delay value in seconds
     */
    public int getDoorOpenDelay() {

        return doorOpenDelay;

    }  //  End getDoorOpenDelay()



}  //  End class DoorOpenDelayRsp
