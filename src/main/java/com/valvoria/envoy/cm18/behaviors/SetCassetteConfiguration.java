package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.enumtypes.CM18CassetteEnabled;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.SetConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.parameter.SetConfigParameter;
import com.valvoria.envoy.cashdrv.command.cm.response.ChangeDenominationResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;

/**
 * Behavior which sets the configuration for a cassette in the cash acceptor.
 *
 */
public class SetCassetteConfiguration extends Cm18OperatorBehavior {

  private String denominationString;
  private String result;
  private char cassetteId;
  private MachineCM machine;

  /**
   * Constructor.
   *
   * @param machine State object for the CM18 amplifier
   * @param sessionId id of the operator session.
   * @param state Cm18State object for holding connection state for the cash acceptor.
   */
  public SetCassetteConfiguration(MachineCM machine, char sessionId, Cm18State state) {
    super(machine, sessionId, state);
    this.machine = machine;
  }

  /**
   * Sets the id (letter) of the cassette. Must be set as a precondition to calling perform.
   *
   * @param cassetteId letter of the cassette.
   */
  public void setCassetteId(char cassetteId) {
    this.cassetteId = cassetteId;
  }

  /**
   * Sets the four-character denomination string for the cassette.
   *
   * @param denominationString denomination string for the cassette.
   */
  public void setDenominationString(String denominationString) {
    this.denominationString = denominationString;
  }

  @Override
  public boolean perform() throws APICommandException {
    // Reads current cash data first so the cassette keeps its present enabled flag; a null state
    // is passed to this inner behavior.
    GetCashData behavior = new GetCashData(machine, getSessionId(), null);
    boolean result = behavior.perform();
    if (result) {
      CM18CashDataRsp cashData = behavior.getResult();
      boolean enabled = false;
      // If no cassette matches cassetteId, enabled stays false and the configuration is sent with
      // the cassette disabled.
      for (CM18Cassette cassette : cashData.getCassettes()) {
        if (cassette.getLetter() == cassetteId) {
          enabled = cassette.getEnabled().equals(CM18CassetteEnabled.YES);
          break;
        }
      }
      SetConfigCommand setConfig = (SetConfigCommand) getCommand(CommandId.SET_CONFIG);
      result = setConfig != null;
      if (result) {
        setConfig.setSide(getSessionId());
        // One configuration entry only; denominationString is passed as set, and may be null if
        // never set.
        setConfig.addNewConfig(new SetConfigParameter(cassetteId, enabled, denominationString));
        ChangeDenominationResponse rsp = (ChangeDenominationResponse) execute(setConfig);
        result = rsp != null;
        if (result) {
          ReplyCodeInfo replyCodeInfo = rsp.getReplyCodeInfo();
          ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
          // On an OK reply this.result is never assigned, so getResult returns null for success
          // (or a stale text if the instance is reused).
          if (!replyCodeVal.isOkResponse()) {
            String desc = replyCodeVal.name();
            // Example output: a reply code name followed by the message code, such as "NAME, 12".
            this.result = String.format("%s, %d", desc, rsp.getMessageCode());
          }
        }
      }
    }
    return result;
  }

  /**
   * Gets the result string of the operation after it is performed.
   *
   * @return The reply code name and message code if the cash acceptor did not reply OK; otherwise
   * null.
   */
  public String getResult() {
    return this.result;
  }
}
