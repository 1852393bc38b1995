/*
 * Mutable event payload carrying one progress message, which is null until setMessage is called.
 */
package com.valvoria.envoy.api.iface;

public class ProgressEventData extends EventData 
{	
	private String message;
	
	public void setMessage(String msg)
	{
		this.message = msg;
	}
	
	public String getMessage()
	{
		return message;
	}
}
