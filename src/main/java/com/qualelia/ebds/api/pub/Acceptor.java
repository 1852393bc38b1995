/*
 * Exposes the acceptor device API by wrapping one internal com.qualelia.ebds.api.Acceptor that
 * each instance creates for itself and keeps for its lifetime. Nearly every method passes its
 * arguments to the same-named method of that wrapped object and returns its result, letting any
 * AcceptorException pass through. All device state, caching and call ordering therefore live in
 * the wrapped object, not here. The exceptions are getDevicePortName, which reads getPort;
 * getVariantId, which reads getVariantID; getDeviceStalled, which answers from a constant; and the
 * static getVersion and listPorts, which need no instance.
 */
package com.qualelia.ebds.api.pub;

import com.qualelia.ebds.api.WrappedSerialPort;
import com.qualelia.ebds.api.event.AcceptorEventListener;

import java.util.List;
import java.util.logging.Level;

public class Acceptor {

	/**
	 * The single delegate for this wrapper. It is created with the wrapper and never reassigned,
	 * and every instance method except getDeviceStalled and log reaches the device through it.
	 */
	private com.qualelia.ebds.api.Acceptor acceptor = new com.qualelia.ebds.api.Acceptor();

	public boolean getSupressStandardPoll() {
		return acceptor.getSupressStandardPoll();
	}

	/**
	 * Hands the port name and power-up mode straight to the wrapped object. This wrapper checks
	 * neither argument, so any rejection of them comes from that object.
	 */
	public void open(String port, PowerUp fastPUP) throws AcceptorException {
		acceptor.open(port, fastPUP);
	}

	/**
	 * Declares no checked exception, unlike open, so callers can invoke it without handling
	 * AcceptorException.
	 */
	public void close() {
		acceptor.close();
	}

	/**
	 * No document or amount is passed in. The call acts on state kept by the wrapped object or the
	 * device, not on anything held in this wrapper.
	 */
	public void escrowReturn() throws AcceptorException {
		acceptor.escrowReturn();
	}

	public void escrowStack() throws AcceptorException {
		acceptor.escrowStack();
	}

	public String getApplicationId() throws AcceptorException {
		return acceptor.getApplicationId();
	}

	public String getApplicationPN() throws AcceptorException {
		return acceptor.getApplicationPN();
	}

	/**
	 * In the audit objects these three getters return, any counter left unset reads as
	 * Integer.MIN_VALUE rather than zero.
	 */
	public AuditLifeTimeTotals GetAuditLifeTimeTotals()
			throws AcceptorException {
		return acceptor.GetAuditLifeTimeTotals();
	}

	public AuditPerformance GetAuditPerformance() throws AcceptorException {
		return acceptor.GetAuditPerformance();
	}

	public AuditQP GetAuditQP() throws AcceptorException {
		return acceptor.GetAuditQP();
	}

	public boolean getAutoStack() {
		return acceptor.getAutoStack();
	}

	public void setAutoStack(boolean newVal) throws AcceptorException {
		acceptor.setAutoStack(newVal);
	}

	public String getBarCode() throws AcceptorException {
		return acceptor.getBarCode();
	}

	public Bill getBill() throws AcceptorException {
		return acceptor.getBill();
	}

	/**
	 * Returns the list the wrapped object hands back, with no copy made in this wrapper.
	 */
	public List<Bill> getBillTypes() {
		return acceptor.getBillTypes();
	}

	public List<Boolean> getBillTypeEnables() {
		return acceptor.getBillTypeEnables();
	}

	/**
	 * The list goes to the wrapped object unchecked here; its length and any null entries are left
	 * for that object to handle.
	 */
	public void setBillTypesEnables(List<Boolean> enables) throws AcceptorException {
		acceptor.setBillTypesEnables(enables);
	}

	public List<Bill> getBillValues() {
		return acceptor.getBillValues();
	}

	public List<Boolean> getBillValueEnables() {
		return acceptor.getBillValueEnables();
	}

	/**
	 * Same pass-through as setBillTypesEnables, but for the enables read back by
	 * getBillValueEnables.
	 */
	public void setBillValueEnables(List<Boolean> enables) throws AcceptorException {
		acceptor.setBillValueEnables(enables);
	}

	public BNFStatus GetBNFStatus() throws AcceptorException {
		return acceptor.GetBNFStatus();
	}

	public String getBootPN() throws AcceptorException {
		return acceptor.getBootPN();
	}

	public boolean getCapApplicationId() {
		return acceptor.getCapApplicationId();
	}

	public boolean getCapApplicationPN() {
		return acceptor.getCapApplicationPN();
	}

	public boolean getCapDeviceSoftReset() {
		return acceptor.getCapDeviceSoftReset();
	}

	public boolean getCapAssetNumber() {
		return acceptor.getCapAssetNumber();
	}

	public boolean getCapAudit() {
		return acceptor.getCapAudit();
	}

	public boolean getCapBarCodes() {
		return acceptor.getCapBarCodes();
	}

	public boolean getCapBarCodesExt() {
		return acceptor.getCapBarCodesExt();
	}

	public boolean getCapBNFStatus() {
		return acceptor.getCapBNFStatus();
	}

	public boolean getCapBookmark() {
		return acceptor.getCapBookmark();
	}

	public boolean getCapBootPN() {
		return acceptor.getCapBootPN();
	}

	public boolean getCapCalibrate() {
		return acceptor.getCapCalibrate();
	}

	public boolean getCapCashBoxTotal() {
		return acceptor.getCapCashBoxTotal();
	}

	public boolean getCapCouponExt() {
		return acceptor.getCapCouponExt();
	}

	public boolean getCapEasitrax() {
		return acceptor.getCapEasitrax();
	}

	public boolean getCapDevicePaused() {
		return acceptor.getCapDevicePaused();
	}

	public boolean getCapDeviceType() {
		return acceptor.getCapDeviceType();
	}

	public boolean getCapDeviceResets() {
		return acceptor.getCapDeviceResets();
	}

	public boolean getCapDeviceSerialNumber() {
		return acceptor.getCapDeviceSerialNumber();
	}

	public boolean getCapEscrowTimeout() {
		return acceptor.getCapEscrowTimeout();
	}

	public boolean getCapFlashDownload() {
		return acceptor.getCapFlashDownload();
	}

	public boolean getCapNoPush() {
		return acceptor.getCapNoPush();
	}

	public boolean getCapNoteRetrieved() {
		return acceptor.getCapNoteRetrieved();
	}

	public boolean getCapOrientationExt() {
		return acceptor.getCapOrientationExt();
	}

	public boolean getCapPupExt() {
		return acceptor.getCapPupExt();
	}

	public boolean getCapTestDoc() {
		return acceptor.getCapTestDoc();
	}

	public boolean getCapSetBezel() {
		return acceptor.getCapSetBezel();
	}

	public boolean getCapVariantId() {
		return acceptor.getCapVariantId();
	}

	public boolean getCapVariantPN() {
		return acceptor.getCapVariantPN();
	}

	public boolean getCashBoxAttached() {
		return acceptor.getCashBoxAttached();
	}

	public boolean getCashBoxFull() {
		return acceptor.getCashBoxFull();
	}

	public long getCashBoxTotal() throws AcceptorException {
		return acceptor.getCashBoxTotal();
	}

	public boolean getConnected() {
		return acceptor.getConnected();
	}

	public Coupon getCoupon() throws AcceptorException {
		return acceptor.getCoupon();
	}

	public boolean getDebugLog() {
		return acceptor.getDebugLog();
	}

	public void setDebugLog(boolean newVal) throws AcceptorException {
		acceptor.setDebugLog(newVal);
	}

	public String getDebugLogPath() {
		return acceptor.getDebugLogPath();
	}

	public void setDebugLogPath(String newVal) {
		acceptor.setDebugLogPath(newVal);
	}

	public boolean getDeviceBusy() {
		return acceptor.getDeviceBusy();
	}

	public long getDeviceCRC() throws AcceptorException {
		return acceptor.getDeviceCRC();
	}

	public boolean getDeviceFailure() {
		return acceptor.getDeviceFailure();
	}

	public boolean getDeviceJammed() {
		return acceptor.getDeviceJammed();
	}

	public long getDeviceModel() {
		return acceptor.getDeviceModel();
	}

	public boolean getDevicePaused() {
		return acceptor.getDevicePaused();
	}

	/**
	 * Reads the wrapped object's getPort rather than a same-named method.
	 */
	public String getDevicePortName() {
		return acceptor.getPort();
	}

	public PowerUp getDevicePowerUp() {
		return acceptor.getDevicePowerUp();
	}

	public long getDeviceResets() throws AcceptorException {
		return acceptor.getDeviceResets();
	}

	public long getDeviceRevision() {
		return acceptor.getDeviceRevision();
	}

	public String getDeviceSerialNumber() throws AcceptorException {
		return acceptor.getDeviceSerialNumber();
	}

	public boolean getDeviceStalled() {
		// Stall detection is not supported; always reports not stalled.
		return false;
	}

	public State getDeviceState() {
		return acceptor.getDeviceState();
	}

	public String getDeviceType() throws AcceptorException {
		return acceptor.getDeviceType();
	}

	public DocumentType getDocType() {
		return acceptor.getDocType();
	}

	/**
	 * Timeout setters are not uniform: setTransactionTimeout and setDownloadTimeout declare no
	 * exception, while setDisconnectTimeout can throw AcceptorException.
	 */
	public int getTransactionTimeout() {
		return acceptor.getTransactionTimeout();
	}

	public void setTransactionTimeout(int newVal) {
		acceptor.setTransactionTimeout(newVal);
	}

	public int getDisconnectTimeout() {
		return acceptor.getDisconnectTimeout();
	}

	public void setDisconnectTimeout(int newVal) throws AcceptorException {
		acceptor.setDisconnectTimeout(newVal);
	}

	public int getDownloadTimeout() {
		return acceptor.getDownloadTimeout();
	}

	public void setDownloadTimeout(int newVal) {
		acceptor.setDownloadTimeout(newVal);
	}

	public boolean getEnableAcceptance() {
		return acceptor.getEnableAcceptance();
	}

	public void setEnableAcceptance(boolean newVal) throws AcceptorException {
		acceptor.setEnableAcceptance(newVal);
	}

	public boolean getEnableBarCodes() {
		return acceptor.getEnableBarCodes();
	}

	public void setEnableBarCodes(boolean newVal) throws AcceptorException {
		acceptor.setEnableBarCodes(newVal);
	}

	public boolean getEnableBookmarks() {
		return acceptor.getEnableBookmarks();
	}

	public void setEnableBookmarks(boolean newVal) throws AcceptorException {
		acceptor.setEnableBookmarks(newVal);
	}

	public boolean getEnableCouponExt() {
		return acceptor.getEnableCouponExt();
	}

	public void setEnableCouponExt(boolean newVal) throws AcceptorException {
		acceptor.setEnableCouponExt(newVal);
	}

	public boolean getEnableNoPush() {
		return acceptor.getEnableNoPush();
	}

	public void setEnableNoPush(boolean newVal) throws AcceptorException {
		acceptor.setEnableNoPush(newVal);
	}

	public Orientation getEscrowOrientation() {
		return acceptor.getEscrowOrientation();
	}

	public boolean getHighSecurity() {
		return acceptor.getHighSecurity();
	}

	/**
	 * Like setOrientationControl and SetOrientationCtlExt, this setter declares no
	 * AcceptorException.
	 */
	public void setHighSecurity(boolean newVal) {
		acceptor.setHighSecurity(newVal);
	}

	public OrientationControl getOrientationControl() {
		return acceptor.getOrientationControl();
	}

	public void setOrientationControl(OrientationControl newVal) {
		acceptor.setOrientationControl(newVal);
	}

	public OrientationControl getOrientationCtlExt() {
		return acceptor.getOrientationCtlExt();
	}

	public void SetOrientationCtlExt(OrientationControl newVal) {
		acceptor.SetOrientationCtlExt(newVal);
	}

	public List<String> getVariantNames() throws AcceptorException {
		return acceptor.getVariantNames();
	}

	/**
	 * The delegate's spelling, getVariantID, differs from this method's name.
	 */
	public String getVariantId() throws AcceptorException {
		return acceptor.getVariantID();
	}

	public String getVariantPN() throws AcceptorException {
		return acceptor.getVariantPN();
	}

	/**
	 * Static, so it can be called without creating an Acceptor; it reads the version from the
	 * wrapped class itself.
	 */
	public static String getVersion() {
		return com.qualelia.ebds.api.Acceptor.getVersion();
	}

	public void calibrate() throws AcceptorException {
		acceptor.calibrate();
	}

	/**
	 * The file path goes to the wrapped object unchanged; this wrapper neither opens nor checks
	 * the file.
	 */
	public void flashDownload(String sIHEXFname) throws AcceptorException {
		acceptor.flashDownload(sIHEXFname);
	}

	/**
	 * Sends the caller's bytes through the wrapped object and returns its reply array; this
	 * wrapper neither frames nor inspects either buffer.
	 */
	public byte[] rawTransaction(byte[] sendBuffer) throws AcceptorException {
		return acceptor.rawTransaction(sendBuffer);
	}

	public void clearCashBoxTotal() throws AcceptorException {
		acceptor.clearCashBoxTotal();
	}

	public String getAssetNumber() throws AcceptorException {
		return acceptor.getAssetNumber();
	}

	public void setAssetNumber(String value) throws AcceptorException {
		acceptor.setAssetNumber(value);
	}

	public void setBezel(Bezel mode) throws AcceptorException {
		acceptor.setBezel(mode);
	}

	public void SoftReset() throws AcceptorException {
		acceptor.SoftReset();
	}

	/**
	 * Both timeouts are passed in the order given, bill first and barcode second, with no range
	 * check here.
	 */
	public void specifyEscrowTimeout(int newBillTimeout,
			int newBarcodeTimeout) throws AcceptorException {
		acceptor.specifyEscrowTimeout(newBillTimeout, newBarcodeTimeout);
	}

	/**
	 * The mode char and the four PupExt settings are forwarded by position, with no checking in
	 * this wrapper.
	 */
	public void specifyPupExt(char mode, PupExt docTimeout, PupExt orientation,
			PupExt inspection, PupExt pprocessing) throws AcceptorException {
		acceptor.specifyPupExt(mode, docTimeout, orientation, inspection, pprocessing);
	}
	
	public void log(final Level level, final String message) {
	}
	
	/**
	 * This is just a convenience method for adding an event listener to the
	 * acceptor library. 
	 */
	public void addAcceptorEventListener(final AcceptorEventListener listener) {
		// Listener bookkeeping lives in the wrapped object; this wrapper keeps no list of its own.
		acceptor.addAcceptorEventListener(listener);
	}
	
	/**
	 * This is just a convenience method for removing an event listener from the
	 * acceptor library. 
	 */
	public void removeAcceptorEventListener(final AcceptorEventListener listener) {
		acceptor.removeAcceptorEventListener(listener);
	}
	
	public boolean isInSoftResetWaitForReply() {
		return acceptor.isInSoftResetWaitForReply();
	}
	
	/**
	 * Static and independent of the wrapped acceptor, so ports can be listed before open is
	 * called; WrappedSerialPort does the work.
	 */
	public static String[] listPorts() {
		return WrappedSerialPort.listPorts();
	}

	/**
	 * Returns the wrapped object's boolean unchanged; this wrapper gives it no meaning of its own.
	 */
	public boolean stopDownload() {
		return acceptor.stopDownload();
	}

}
