/*
 * States named after send, receive and ASCII control-character steps, plus END; constants carry no
 * data.
 */
package com.valvoria.envoy.cashdrv.def;

public enum  StatusStProto {

	SEND,
	RECEIVE,
	RECEIVE_STX,
	RECEIVE_ETB_OR_ETX,
	RECEIVE_DLE,
	RECEIVE_EOT,
	RECEIVE_BCC,
	RECEIVE_0_OR_1,
	END,
	RECEIVE_ENQ;

}
