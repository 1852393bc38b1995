package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18EnableCassetteRsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.EnableCassette;
import com.valvoria.envoy.cashdrv.command.cm.data.Cassette;
import com.valvoria.envoy.cashdrv.command.cm.response.EnableCassetteResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

import java.util.List;

/**
 * Behavior which sets the enabled state for a cassette in the cash acceptor.
 *
 */
public class SetCassetteEnabledState extends Cm18OperatorBehavior {

  private char cassetteId;
  private boolean enabledState;
  private CM18EnableCassetteRsp result;
  private MachineCM machine;

  /**
   * Constructor.
   *
   * @param machine State object for the CM18 amplifier
   * @param sessionId id of the operator session.
   * @param state Cm18State object for holding connection state for the cash acceptor.
   */
  public SetCassetteEnabledState(MachineCM machine, char sessionId, Cm18State state) {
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
   * Sets the enabled state for the cassette. Must be set as a precondition to calling perform.
   *
   * @param enabled True if the cassette should be enabled; false if disabled.
   */
  public void setEnabledState(boolean enabled) {
    this.enabledState = enabled;
  }

  @Override
  public boolean perform() throws APICommandException {
    // Cash data supplies the cassette's full current record, which is converted and resent with
    // only the enabled flag changed.
    GetCashData behavior = new GetCashData(machine, getSessionId(), null);
    boolean result = behavior.perform();
    if (result) {
      CM18CashDataRsp cashData = behavior.getResult();
      EnableCassette ptCassette = (EnableCassette) getCommand(CommandId.ENABLE_CASSETTE);
      result = ptCassette != null;
      if (result) {
        ptCassette.setSide(getSessionId());
        // Entries are added to the command's own list; nothing clears it first, so repeated
        // performs on the same command could accumulate entries.
        List<Cassette> list = ptCassette.getCassettes();
        for (CM18Cassette cassette : cashData.getCassettes()) {
          // Every cassette with the matching letter is added; with no match the command is sent
          // with an empty list.
          if (cassette.getLetter() == cassetteId) {
            Cassette instance = CM18Convert.convertCM18Cassette(cassette);
            instance.setEnabled(enabledState);
            list.add(instance);
          }
        }
        EnableCassetteResponse response = (EnableCassetteResponse) execute(ptCassette);
        result = response != null;
        if (result) {
          ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
          ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
          // The machine's numeric reply code is kept alongside the enum name so callers see both
          // forms.
          int replyCode = replyCodeInfo.getMachineReplyCode();
          String desc = replyCodeVal.name();
          int message = response.getMessage();
          // Built for any reply, OK or not; callers must inspect the code rather than rely on the
          // boolean from perform.
          this.result = new CM18EnableCassetteRsp(replyCode, desc, message);
        }
      }
    }
    return result;
  }

  /**
   * Gets the result of setting the enabled state for the requested cassette.
   *
   * @return A CM18EnableCassetteRsp object holding the result code, result description and message
   * from the command.
   */
  public CM18EnableCassetteRsp getResult() {
    return this.result;
  }
}
