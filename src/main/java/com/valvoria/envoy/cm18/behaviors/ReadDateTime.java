/*
 * Reads the machine's real-time clock and returns it as a DateTimeRsp. perform sends the
 * READ_DATA_TIME_CLOCK command with sequence number 1. On a reply it copies the machine reply
 * code, the reply code's enum name and the clock fields into result.
 */
package com.valvoria.envoy.cm18.behaviors;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.ReadDataTimeClockCommand;
import com.valvoria.envoy.cashdrv.command.cm.data.DateTimeClockInfo;
import com.valvoria.envoy.cashdrv.command.cm.response.ReadDataTimeClockResponse;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cm18.Cm18State;
import com.valvoria.envoy.cm18.responses.DateTimeRsp;

public class ReadDateTime extends Cm18Behavior {
    
    private Cm18State state;
    /**
     * Null until perform gets a non-null reply.
     */
    private DateTimeRsp result;

    public ReadDateTime(MachineCM machine, Cm18State state) {
        super(machine, state);
        this.state = state;
    }

    @Override
    public boolean perform() throws APICommandException {
        ReadDataTimeClockCommand command =  (ReadDataTimeClockCommand) getCommand(CommandId.READ_DATA_TIME_CLOCK);
        boolean successful = command != null;
        if (successful) {
            // The sequence number is always 1 for this single request.
            command.setSeqNumber(1);
            ReadDataTimeClockResponse response = (ReadDataTimeClockResponse) execute(command);
            successful = response != null;
            if (successful) {
                ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
                ReplyCodeVal replyCodeVal = replyCodeInfo.getReplyCode();
                int code = replyCodeInfo.getMachineReplyCode();
                // The description is the enum constant's name, not the toString text that
                // IdentifyMachine uses.
                String description = replyCodeVal.name();
                // Day of week is turned into the number from getValue, and the other clock fields
                // pass through unchanged.
                DateTimeClockInfo dtcInfo = response.getDataTimeClock();
                result = new DateTimeRsp(code,
                                        description,
                                        dtcInfo.getHours(), 
                                        dtcInfo.getMinutes(), 
                                        dtcInfo.getSeconds(),
                                        dtcInfo.getDayOfWeek().getValue(),
                                        dtcInfo.getDay(), 
                                        dtcInfo.getMonth(),
                                        dtcInfo.getYear());
            }
        }
        return successful;
    }

    public DateTimeRsp getResult() {
        return result;
    }
}
