package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18MessageRsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.SetConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.parameter.SetConfigParameter;
import com.valvoria.envoy.cashdrv.command.cm.response.ChangeDenominationResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

import java.util.LinkedList;
import java.util.List;

/**
 * Behavior which sets the configuration for one or more of the cassettes in the cash acceptor.
 *
 */
public class SetConfig extends Cm18OperatorBehavior {

  private List<SetConfigParameter> parameterList = new LinkedList<>();
  private CM18MessageRsp result;

  /**
   * Constructor.
   *
   * @param machine State object for the CM18 amplifier
   * @param sessionId id of the operator session.
   * @param state Cm18State object for holding connection state for the cash acceptor.
   */
  public SetConfig(MachineCM machine, char sessionId, Cm18State state) {
    super(machine, sessionId, state);
  }

  /**
   * Sets a list of cassette configurations to change. Must be set to be performed.
   *
   * @param list A List(of SetConfigParameter) objects containing desired configurations. Each entry
   * contains a cassetteId (letter) and a four-char denomination string.
   */
  public void setParameterList(List<SetConfigParameter> list) {
    // Appends rather than replaces, so calling this twice sends the union of both lists.
    this.parameterList.addAll(list);
  }

  @Override
  public boolean perform() throws APICommandException {
    SetConfigCommand setConfig = (SetConfigCommand) getCommand(CommandId.SET_CONFIG);
    boolean result = setConfig != null;
    if (result) {
      setConfig.setSide(getSessionId());
      // An empty list is not rejected; the command is then sent with no configuration entries.
      parameterList.forEach(setConfig::addNewConfig);
      ChangeDenominationResponse rsp = (ChangeDenominationResponse) execute(setConfig);
      result = rsp != null;
      if (result) {
        ReplyCodeInfo replyCodeInfo = rsp.getReplyCodeInfo();
        ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
        int replyCode = replyCodeInfo.getMachineReplyCode();
        String desc = replyCodeVal.name();
        int message = rsp.getMessageCode();
        // Always built when a response arrives, whether or not the reply code is OK.
        this.result = new CM18MessageRsp(replyCode, desc, message);
      }
    }
    return result;
  }

  /**
   * Gets the result of the operation after it is performed.
   *
   * @return A CM18MessageRsp object containing the result code, the result description, and the
   * message code from the cash acceptor.
   */
  public CM18MessageRsp getResult() {
    return this.result;
  }
}
