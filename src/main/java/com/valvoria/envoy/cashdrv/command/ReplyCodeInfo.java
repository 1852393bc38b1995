/*
 * Pairs a driver-level reply code and its description with the raw code and text reported by the
 * machine. Instances are built directly or through fromResources, which looks up the description
 * in a resource bundle. Equality compares all four values, and both descriptions are compared
 * without regard to case.
 */
package com.valvoria.envoy.cashdrv.command;

import com.valvoria.envoy.cashdrv.def.ReplyCodeVal;

import java.io.Serializable;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class ReplyCodeInfo implements Serializable {
	
	private ReplyCodeVal replyCode;
	
	private String replyCodeDesc;
	
	private int machineReplyCode;
	
	private String machineReplyCodeDesc;
	
	public ReplyCodeInfo( ReplyCodeVal code, String description, int machineCode, String machineDescription ) {
		replyCode = code;
		replyCodeDesc = description;
		machineReplyCode = machineCode;
		machineReplyCodeDesc = machineDescription;		
	}

	public ReplyCodeVal getReplyCode() {
		return replyCode;
	}

	public String getReplyCodeDesc() {
		return replyCodeDesc;
	}

	public int getMachineReplyCode() {
		return machineReplyCode;
	}

	public String getMachineReplyCodeDesc() {
		return machineReplyCodeDesc;
	}

	@Override
	public boolean equals(Object obj) {
		// instanceof is false for null, so equals(null) returns false without a separate null
		// check.
		boolean equal = (obj instanceof ReplyCodeInfo);
				
		if ( equal ) {
			ReplyCodeInfo that = (ReplyCodeInfo)obj;
			// The checks run from cheapest to costliest and stop at the first difference. The
			// reply codes are compared with ==.
			equal = ( this.machineReplyCode == that.getMachineReplyCode() );
			
			if ( equal ) {
				equal = equalText(this.machineReplyCodeDesc, that.getMachineReplyCodeDesc(), true);
				
				if ( equal ) {
					equal = ( this.replyCode == that.getReplyCode() );
					
					if ( equal ) {
						equal = equalText( this.replyCodeDesc, that.getReplyCodeDesc(), true );
					}
				}
			}
		}
			
		return equal;
	}
	
	private static boolean equalText( String first, String second, boolean ignoreCase ) {
		// Two null texts are equal. A null text never equals a non-null text.
		return ( first == null ? (second == null) : 
			( ignoreCase ? first.equalsIgnoreCase(second) : first.equals(second) ) );
	}
	
	public static ReplyCodeInfo fromResources( ReplyCodeVal value, int id, 
				String machineDesc, ResourceBundle bundle ) {
		
		// The reply code's toString value serves both as the bundle key and as the fallback
		// description.
		String key = value.toString();
		String text = key;
		
		// A null bundle leaves the description set to the key.
		if ( bundle != null ) {				
			try {
				text = bundle.getString(key);
			}
			catch (MissingResourceException e) {
				// no translation available: keep the key as description
			}
		}
		
		return new ReplyCodeInfo(value, text, id, machineDesc);		
	}
}
