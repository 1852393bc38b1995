package com.valvoria.envoy.api.iface.hitachi;

/**
 * Parses a single HCM2 response three ways: total stacked, stacked and fed counts. All three views
 * share the same byte array.
 */
public abstract class StackedAndFedNotesRsp extends Response {
	private TotalStackedNotesRsp totalStackedNotesRsp;
	private StackedNotesRsp stackedNotesRsp;
	private FedNotesRsp fedNotesRsp;

	/**
	 * Initialize a stacked and fed notes class with a HCM2 response.
	 * @param byteResponse The response to parse.
	 */
	public StackedAndFedNotesRsp(byte[] byteResponse) {
		// Each sub-parser locates its own packet inside the same response, so their field offsets
		// are independent.
		super(byteResponse);
		this.totalStackedNotesRsp = new TotalStackedNotesRsp(byteResponse);
		this.stackedNotesRsp = new StackedNotesRsp(byteResponse);
		this.fedNotesRsp = new FedNotesRsp(byteResponse);
	}
	
	/**
	 * Get total stacked notes response class.
	 * @return Returns the total stacked notes response class.
	 */
	public TotalStackedNotesRsp getTotalStackedNotesRsp() {
		return totalStackedNotesRsp;
	}
	
	/**
	 * Get stacked notes response class.
	 * @return Returns the stacked notes response class.
	 */
	public StackedNotesRsp getStackedNotesRsp() {
		return stackedNotesRsp;
	}
	
	/**
	 * Get fed notes response class.
	 * @return Returns the fed notes response class.
	 */
	public FedNotesRsp getFedNotesRsp() {
		return fedNotesRsp;
	}	
}
