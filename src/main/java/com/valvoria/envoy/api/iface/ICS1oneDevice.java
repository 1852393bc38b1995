/*
 * Declares, as an RMI Remote interface, the calls a client can make on a CS1one device: status and
 * reply-code queries, enabling with a password, currency, timeout and network settings, safe and
 * log commands, and resets. Every method declares both RemoteException, for failures of the remote
 * call itself, and APICommandException, so callers must handle both. Some methods return a bare
 * CS1oneReplyCodes value and others return a response object, so the return type tells a caller
 * what comes back.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.enumtypes.CS1oneReplyCodes;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Marked deprecated, so the compiler warns at every use of this interface.
 */
@Deprecated
public interface ICS1oneDevice extends Remote
{
	CS1oneReplyCodes getStatus() throws RemoteException, APICommandException;
	
	CS1oneEnableModeRsp enableDevice(final String pPassword) throws RemoteException, APICommandException;
	
	CS1oneEnableModeRsp getEnableMode() throws RemoteException, APICommandException;
	
	CS1oneCommonRsp getValidationTemplate() throws RemoteException, APICommandException;
	
	CS1oneReplyCodes swReset() throws RemoteException, APICommandException;
	
	CS1oneCommonRsp getCurrCode() throws RemoteException, APICommandException;
	
	CS1oneCommonRsp setCurrencyCode(CurrencyCode pCurrencyCode) throws RemoteException, APICommandException;
	
	CS1oneGetNoteCountRsp getNoteCount() throws RemoteException, APICommandException;
	
	CS1oneReplyCodes setPassword(CS1oneSetPasswordPrm pCS1onePasswordPrm) throws RemoteException, APICommandException;
	
	CS1oneGetLastNoteRsp getLastNoteStatus() throws RemoteException, APICommandException;
	
	CS1oneReplyCodes startWelding() throws RemoteException, APICommandException;
	
	CS1oneReplyCodes openSafe() throws RemoteException, APICommandException;
	
	CS1oneCommonRsp setTimeout(CS1oneSetTimeoutPrm pCS1oneTimeoutPrm) throws RemoteException, APICommandException;
	
	/**
	 * Takes a boxed Integer rather than an int, so a null timeout can be passed through the
	 * interface.
	 */
	CS1oneCommonRsp safeOpenDelay(Integer pTimeout) throws RemoteException, APICommandException;
	
	CS1oneReplyCodes resetHardware() throws RemoteException, APICommandException;
	
	CS1oneCommonRsp lanIP(CS1oneIPPrm pIPprm) throws RemoteException, APICommandException;
	
	CS1oneCommonRsp maskIP(CS1oneIPPrm pIPprm) throws RemoteException, APICommandException;
	
	CS1onePortRsp lanPort() throws RemoteException, APICommandException;
	
	CS1oneReplyCodes reboot() throws RemoteException, APICommandException;
	
	CS1oneCommonRsp readMachineLog() throws RemoteException, APICommandException;
	
}
