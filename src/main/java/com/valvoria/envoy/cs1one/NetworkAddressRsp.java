package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
 * <p>The NetworkAddressRsp contains the currently configured Network Address.</p>
 */
@Deprecated
public class NetworkAddressRsp extends CommonRsp {

    /**
     * The address is kept as the device's text form, unparsed, and is passed on unchanged.
     */
    private String networkAddress;


    /**
     * <p>Constructor with a specified Network Address parameter.</p>
     * 
     * @param replyCode ReplyCode returned from the Device
     * @param networkAddress The specified Network Address
     */
    public NetworkAddressRsp(CS1oneReplyCodes replyCode, String networkAddress) {
        // A null address is stored and passed on as null.
        super(replyCode);
        this.networkAddress = networkAddress;

    }  //  End NetworkAddressRsp(CS1oneReplyCodes replyCode, String networkAddress)



    /**
     * <p>Returns the Network Address currently configured on the Device stored within the NetworkAddressRsp object.</p>
     * 
     * @return networkAddress
     */
    public String getNetworkAddress() {

        return networkAddress;

    }  //  End getNetworkAddress()


}  //  Ends class NetworkAddressRsp
