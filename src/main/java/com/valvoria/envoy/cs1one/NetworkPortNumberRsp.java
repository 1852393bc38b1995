package com.valvoria.envoy.cs1one;

import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

/**
* <p>The NetworkPortNumberRsp contains the currently configured LAN port number.</p>
*/
@Deprecated
public class NetworkPortNumberRsp extends CommonRsp {

   /**
    * The port number is stored as received and is not checked against the valid port range.
    */
   private int networkPortNumber;


   /**
    * <p>Constructor with a specified Network Port Number parameter.</p>
    * 
    * @param replyCode ReplyCode returned from the Device
    * @param networkPortNumber The specified Network Port Number
    */
   public NetworkPortNumberRsp(CS1oneReplyCodes replyCode, int networkPortNumber) {
       // The conversion passes this value straight into CS1onePortRsp.
       super(replyCode);
       this.networkPortNumber = networkPortNumber;

   }  //  End NetworkPortNumberRsp(CS1oneReplyCodes replyCode, int networkPortNumber)



   /**
    * <p>Returns the Network Port Number stored within the NetworkPortNumberRsp object.</p>
    * 
    * @return networkPortNumber
    */
   public int getNetworkPortNumber() {

       return networkPortNumber;

   }  //  End getNetworkPortNumber()



}  //  End class NetworkPortNumberRsp
