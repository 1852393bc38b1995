/*
 * Builds and sends the command that sets the recycler's fixed parameters, whose content is the
 * selected cassette denominations. The constructor reads the device state, the parameter object
 * and the command name from the Receiver. execute then runs buildCmd and hands the resulting bytes
 * to receiver.setFixedParam. The device's reply is wrapped, with the state and the device type,
 * into a status response. Whether the command is encrypted, and which one-byte marker
 * buildFinalCommand gets, depends on the usesEncryption flag.
 */
package com.valvoria.envoy.fujitsu.behaviors.gsr50;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuStatusInfoRsp;
import com.valvoria.envoy.api.iface.fujitsurecycler.SetFixedParametersPrm;
import com.valvoria.envoy.comm.common.Bytestring;
import com.valvoria.envoy.fujitsu.FujitsuDeviceState;
import com.valvoria.envoy.fujitsu.behaviors.ICommand;
import com.valvoria.envoy.fujitsu.encryption.GSR50Crypto;
import com.valvoria.envoy.fujitsu.enums.FujitsuRecyclerKeys;
import com.valvoria.envoy.fujitsu.protocol.requests.gsr50.SetFixedParamRequest;
import com.valvoria.envoy.fujitsu.receiver.Receiver;
import com.valvoria.envoy.fujitsu.rspbuilders.StatusInfoRspBuilder;

import org.apache.logging.log4j.Logger;

public class SetFixedParam extends FujitsuRecyclerCommand implements ICommand
{

  private static final String NAME = "Fixed Param";
  private static Logger logger;
  private boolean usesEncryption;
  private Receiver receiver;

  private SetFixedParametersPrm setFixedParametersPrm;
  private FujitsuDeviceState deviceState;

  /**
   * The receiver supplies both the device state and the parameter object, and buildCmd later reads
   * from that same object. Setting the command name here means the name is already recorded on the
   * receiver before execute runs.
   */
  public SetFixedParam(Receiver receiver, boolean usesEncryption)
  {
    this.receiver = receiver;
    this.deviceState = receiver.getDeviceState();
    this.setFixedParametersPrm = receiver.getSetFixedParametersPrm();
    this.usesEncryption = usesEncryption;
    receiver.setCmdName(getName());
  }

  @Override
  public FujitsuStatusInfoRsp execute() throws APICommandException
  {
    StatusInfoRspBuilder builder = new StatusInfoRspBuilder();
    builder.setState(deviceState);
    // buildCmd runs first, and its bytes go to the receiver together with the encryption flag, so
    // the receiver handles the reply to match.
    builder.setBytestring(receiver.setFixedParam(buildCmd(), usesEncryption));
    builder.setDeviceType(receiver.getDeviceType());
    return builder.build();
  }

  @Override
  public Bytestring buildCmd()
  {
    SetFixedParamRequest fixedParamRequest = new SetFixedParamRequest();
    // Only the selected denominations are copied into the request, and the request is serialized
    // once on whichever branch is taken.
    fixedParamRequest.setCassetteDenomsPrm(setFixedParametersPrm.getSelectedDenominations());
    Bytestring cmdBS = null;
    if (usesEncryption)
    {
      try {
        // The serialized request is encrypted with the two recycler keys, then wrapped by
        // buildFinalCommand with the marker byte 2, which differs from the unencrypted case.
        cmdBS = new Bytestring(buildFinalCommand(GSR50Crypto.encryptCommand(FujitsuRecyclerKeys.KEY1.get(),
            FujitsuRecyclerKeys.KEY2.get(), fixedParamRequest.serialize()), new byte[]{ 2 }));
      } catch (IllegalArgumentException e) {
        // If encryption throws IllegalArgumentException, the error is logged and cmdBS stays null,
        // so execute passes null to receiver.setFixedParam.
        logger.error(e.getLocalizedMessage(), e);
      }
      return cmdBS;
    } else
    {
      // Without encryption, the plain serialized request is wrapped with the marker byte 0.
      return new Bytestring(buildFinalCommand(fixedParamRequest.serialize(), new byte[]{ 0 }));
    }
  }

  @Override
  public String getName()
  {
    return NAME;
  }

}
