package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18ClockDataPrm;
import com.valvoria.envoy.api.iface.CM18FillRsp;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.WriteDataTimeClockCommand;
import com.valvoria.envoy.cashdrv.command.cm.data.DateTimeClockInfo;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.conversion.CM18Convert;

/**
 * Behavior which sets the cash acceptor clock to the desired date and time.
 *
 */
public class SetClock extends Cm18Behavior {

  private CM18FillRsp result;
  private CM18ClockDataPrm clockPrm;

  /**
   * Constructor.
   *
   * @param machine State object for the CM18 amplifier
   * @param prm Contains the desired date/time for the cash acceptor clock.
   * @param state Cm18State object for holding connection state for the cash acceptor.
   */
  public SetClock(MachineCM machine, CM18ClockDataPrm prm, Cm18State state) {
    super(machine, state);
    this.clockPrm = prm;
  }

  @Override
  public boolean perform() throws APICommandException {
    WriteDataTimeClockCommand ptWriteClock = (WriteDataTimeClockCommand) getCommand(
        CommandId.WRITE_DATA_TIME_CLOCK);
    boolean result = ptWriteClock != null;
    if (result) {
      // Stays null when the parameter cannot be converted; the error is only logged and perform
      // returns false instead of throwing.
      DateTimeClockInfo dataTimeClock = null;
      try {
        dataTimeClock = CM18Convert.clockPrmToInfo(clockPrm);
      } catch (IllegalArgumentException exi) {
        getLogger().error(exi.getLocalizedMessage(), exi);
      }
      result = dataTimeClock != null;
      if (result) {
        ptWriteClock.setDataTimeClock(dataTimeClock);
        Response response = execute(ptWriteClock);
        result = response != null;
        if (result) {
          ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
          // The returned value is discarded; only the machine code and description below are used.
          replyCodeInfo.getReplyCode();
          int value = replyCodeInfo.getMachineReplyCode();
          String desc = replyCodeInfo.getReplyCodeDesc();
          // The 4 and the parameter's text are passed to the response as given.
          this.result = new CM18FillRsp(value, desc, 4,
              clockPrm.toString());
        }
      }
    }
    return result;
  }

  /**
   * Returns the results of the requested set of the cash acceptor clock after the operation is
   * performed.
   *
   * @return CM18FillRsp object containing the result code, description, data summary string, and
   * message code from the command.
   */
  public CM18FillRsp getResult() {
    return this.result;
  }
}
