/*
 * Carries a CM18 reply code and its description through CommonRsp, plus a raw response string that
 * stays null until setResponse is called.
 */
package com.valvoria.envoy.api.iface;

import com.valvoria.envoy.cm18.CommonRsp;

/**
 * Represents a response from a CM18 device
 * 
 * 
 */
public class CM18Rsp extends CommonRsp {

	private String response;

	public CM18Rsp(int replyCode, String replyCodeDesc) {
		super(replyCode, replyCodeDesc);
	}

	public String getReplyCodeDesc() {
		return getReplyCodeDescription();
	}

	public String getResponse() {
		return response;
	}

	public void setResponse(String response) {
		this.response = response;
	}
}
