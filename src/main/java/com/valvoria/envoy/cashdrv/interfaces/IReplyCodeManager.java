/*
 * Turns a raw machine reply code, together with its command id, into ReplyCodeInfo.
 */
package com.valvoria.envoy.cashdrv.interfaces;

import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.def.CommandId;

public interface IReplyCodeManager {
    ReplyCodeInfo getReplyCodeFromMachineRC(int replyCode, CommandId commandId);
}
