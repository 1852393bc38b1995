/*
 * Reply carrying a reply code and description plus a cassette list, a string-to-count map and a
 * MoneyGram of deposited notes. The constructor and getters copy the list and map, so a caller's
 * input and the containers returned from the getters never share a list or map with the response.
 */
package com.valvoria.envoy.cm18.responses;

import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.cm18.CommonRsp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DepositTotalsRsp extends CommonRsp {

	private final List< CM18Cassette > cassettes;
	private final Map< String, Integer > multipleNotes;
	private final MoneyGram depositedNotes;

	public DepositTotalsRsp(int replyCode, String replyCodeDescription,
			List< CM18Cassette > cassettes, Map< String, Integer > multipleNotes,
			MoneyGram depositedNotes) {
		
		super(replyCode, replyCodeDescription);
		
		// A null argument becomes an empty list, an empty map or a new MoneyGram, so no getter
		// returns null.
		this.cassettes = (null == cassettes) ? new ArrayList<>( 0 ) : new ArrayList<>( cassettes );
		this.multipleNotes = (null == multipleNotes) ? new HashMap<>( 0 ) : new HashMap<>( multipleNotes );
		this.depositedNotes = (null == depositedNotes) ? new MoneyGram() : new MoneyGram( depositedNotes ); 

	}

	public List< CM18Cassette > getCassettes() {
		return new ArrayList<>( cassettes );
	}

	public Map< String, Integer > getMultipleNotes() {
		return new HashMap<>( multipleNotes );
	}

	public MoneyGram getDepositedNotes() {
		return new MoneyGram( depositedNotes );
	}

}
