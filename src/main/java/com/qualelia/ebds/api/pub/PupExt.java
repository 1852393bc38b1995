package com.qualelia.ebds.api.pub;

/**
 * What the device does with a document after a power-up extended event (Acceptor.specifyPupExt).
 */
public enum PupExt
{
	OutOfService,
	StackNoCredit,
	Return,
	Stack,
	WaitNoCredit,
	Wait
}
