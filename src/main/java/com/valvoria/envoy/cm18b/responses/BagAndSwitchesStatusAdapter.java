/*
 * Converts a driver GetStatusSwitchesBagResponse into a BagAndSwitchesStatusRsp: it copies the
 * reply code and description, decodes the operative bag status code through
 * OperativeBagStatus.fromInt, then copies each sensor and switch flag one-for-one. Because it
 * shares a package with BagAndSwitchesStatusRsp, it can call that class's package-private setters.
 */
package com.valvoria.envoy.cm18b.responses;

import com.valvoria.envoy.api.enumtypes.cm18.OperativeBagStatus;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.cm.data.BagAndSwitchesStatus;
import com.valvoria.envoy.cashdrv.command.cm.response.GetStatusSwitchesBagResponse;

public class BagAndSwitchesStatusAdapter {
	
    public BagAndSwitchesStatusRsp adapt( GetStatusSwitchesBagResponse incoming ) {
    	
    	// Stays null when the input is null, so callers must check the result.
    	BagAndSwitchesStatusRsp outgoing = null;
    	
    	if ( incoming != null ) {
    		
	        ReplyCodeInfo replyCodeInfo = incoming.getReplyCodeInfo();
	    	// The reply code arrives as an object; getValue gives the int that the response
	    	// stores.
	    	int replyCode = replyCodeInfo.getReplyCode().getValue();
	    	String replyCodeDescription = replyCodeInfo.getReplyCodeDesc();
	    	
	    	outgoing = new BagAndSwitchesStatusRsp( replyCode, replyCodeDescription );
	    		    	
	    	BagAndSwitchesStatus bagAndSwitchesStatus = incoming.getBagAndSwitchesStatus();
	    	
	    	// The raw status code becomes an OperativeBagStatus; what fromInt returns for a code
	    	// it does not know depends on that enum.
	    	int operativeBagStatusCode = bagAndSwitchesStatus.getOperativeStatusCode();
	    	outgoing.setOperativeBagStatus(OperativeBagStatus.fromInt(operativeBagStatusCode));
	    	
	    	// Flags map by matching names; a new flag on either side needs its own line here, or
	    	// it stays false in the output.
	    	outgoing.setSwitchLinearPresent(bagAndSwitchesStatus.isSwitchLinearPresent());
	    	outgoing.setBagInsertionAPresent(bagAndSwitchesStatus.isBagInsertionAPresent());
	    	outgoing.setBagInsertionBPresent(bagAndSwitchesStatus.isBagInsertionBPresent());
	    	outgoing.setBagFrontInsertionCPresent(bagAndSwitchesStatus.isBagFrontInsertionCPresent());
	    	outgoing.setBagFrontInsertionDPresent(bagAndSwitchesStatus.isBagFrontInsertionDPresent());
	    	outgoing.setStackerHomeSensorPresent(bagAndSwitchesStatus.isStackerHomeSensorPresent());
	    	outgoing.setElevatorUpSensorPresent(bagAndSwitchesStatus.isElevatorUpSensorPresent());
	    	outgoing.setElevatorDownSensorPresent(bagAndSwitchesStatus.isElevatorDownSensorPresent());
	    	outgoing.setOptionalBagSensorCPresent(bagAndSwitchesStatus.isOptionalBagSensorCPresent());
	    	outgoing.setOptionalBagSensorHPresent(bagAndSwitchesStatus.isOptionalBagSensorHPresent());
	    	outgoing.setHandleSensorClosed(bagAndSwitchesStatus.isHandleSensorClosed());
	    	outgoing.setKeyBagSensorPresent(bagAndSwitchesStatus.isKeyBagSensorPresent());
	    	outgoing.setOptionalSensor1Present(bagAndSwitchesStatus.isOptionalSensor1Present());
	    	outgoing.setOptionalSensor2Present(bagAndSwitchesStatus.isOptionalSensor2Present());
	
    	}    	
        return outgoing;
    }

}
