/*
 * Builds and sends the set-session-key command, following the same construct, build and execute
 * pattern as the other recycler commands. The constructor takes the device state and the
 * encryption flag, and records the command name on the receiver. execute sends the bytes from
 * buildCmd through receiver.setSessionKey and packs the reply into a set-key response, together
 * with the state and the device type.
 */
package com.valvoria.envoy.fujitsu.behaviors.gsr50;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuRecyclerSetKeyRsp;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.behaviors.ICommand;
import com.valvoria.envoy.fujitsu.encryption.GSR50Crypto;
import com.valvoria.envoy.fujitsu.enums.FujitsuRecyclerKeys;
import com.valvoria.envoy.fujitsu.protocol.requests.gsr50.SetSessionKeyRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.SetKeyRspBuilder;

import org.apache.logging.log4j.Logger;

public class SetSessionKey extends FujitsuRecyclerCommand implements ICommand<FujitsuRecyclerSetKeyRsp>
{

  private static final String NAME = "SetSessionKey";
  private static Logger logger;
  private Receiver receiver;
  private FujitsuDeviceState deviceState;
  private boolean usesEncryption;

  public SetSessionKey(Receiver receiver, boolean usesEncryption)
  {
    this.receiver = receiver;
    this.deviceState = receiver.getDeviceState();
    this.usesEncryption = usesEncryption;
    receiver.setCmdName(getName());
  }

  /**
   * The reply bytes come from the receiver call, which is made with the freshly built command. The
   * state and the device type are added so the builder can produce the typed response.
   */
  @Override
  public FujitsuRecyclerSetKeyRsp execute() throws APICommandException
  {
    SetKeyRspBuilder builder = new SetKeyRspBuilder();
    builder.setState(deviceState);
    builder.setBytestring(receiver.setSessionKey(buildCmd(), usesEncryption));
    builder.setDeviceType(receiver.getDeviceType());
    return builder.build();
  }

  @Override
  public Bytestring buildCmd()
  {
    // No fields are set on the request before it is serialized, so the command body is whatever
    // SetSessionKeyRequest produces by default.
    SetSessionKeyRequest setSessionKeyRequest = new SetSessionKeyRequest();
    Bytestring cmdBS = null;
    if (usesEncryption)
    {
      try {
        // In the encrypted case the marker passed to buildFinalCommand is 1, whereas SetFixedParam
        // uses 2 and both commands use 0 when unencrypted.
        cmdBS = new Bytestring(buildFinalCommand(GSR50Crypto.encryptCommand(FujitsuRecyclerKeys.KEY1.get(),
            FujitsuRecyclerKeys.KEY2.get(), setSessionKeyRequest.serialize()), new byte[]{ 1 }));
      } catch (IllegalArgumentException e) {
        // If encryption fails, the error is logged and null is returned. execute forwards that
        // null to receiver.setSessionKey.
        logger.error(e.getLocalizedMessage(), e);
      }
      return cmdBS;
    } else
    {
      return new Bytestring(buildFinalCommand(setSessionKeyRequest.serialize(), new byte[]{ 0 }));
    }
  }

  @Override
  public String getName()
  {
    return NAME;
  }

}
