/*
 * Reply carrying one int, the bag almost-full limit, on top of the reply code and description held
 * by CM18BCashDataResponse.
 */
package com.valvoria.envoy.cm18b;

import com.valvoria.envoy.api.iface.CM18BCashDataResponse;

import java.util.LinkedList;

public class GetBagAlmostFullLimitRsp extends CM18BCashDataResponse {

	private int bagAlmostFullLimit;
	
	public GetBagAlmostFullLimitRsp(int replyCode, String replyCodeDesc, int bagAlmostFullLimit) {
		// Each of the three list arguments gets its own new empty LinkedList, so the limit is the
		// only payload set here.
		super(replyCode, replyCodeDesc, new LinkedList<>(), new LinkedList<>(), new LinkedList<>());
		this.bagAlmostFullLimit = bagAlmostFullLimit;
	}

	public int getBagAlmostFullLimit() {
		return this.bagAlmostFullLimit;
	}
}
