package com.valvoria.envoy.api.iface;

import java.io.Serializable;

/**
 * Encapsulates a command from the client for a CM18 unit set bank configuration command.
 * 
 */

public class CM18SetBankConfigPrm extends APIObject implements Serializable {

	private int dsp1;
	private int dsp2;
	private int dsp3;
	private int dsp4;

	/**
	 * Stores the four dsp values unchanged. No range check is done here, so any int is accepted.
	 */
	public CM18SetBankConfigPrm(int dsp1, int dsp2, int dsp3, int dsp4) {
		this.dsp1 = dsp1;
		this.dsp2 = dsp2;
		this.dsp3 = dsp3;
		this.dsp4 = dsp4;

	}

	public int getDsp1() {
		return dsp1;
	}

	public int getDsp2() {
		return dsp2;
	}

	public int getDsp3() {
		return dsp3;
	}

	public int getDsp4() {
		return dsp4;
	}
}
