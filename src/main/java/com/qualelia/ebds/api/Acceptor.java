package com.qualelia.ebds.api;

import com.qualelia.ebds.api.event.AcceptorEvent;
import com.qualelia.ebds.api.event.AcceptorEventListener;
import com.qualelia.ebds.api.event.AcceptorEventSource;
import com.qualelia.ebds.api.event.CalibrateFinishEvent;
import com.qualelia.ebds.api.event.CalibrateProgressEvent;
import com.qualelia.ebds.api.event.CalibrateStartEvent;
import com.qualelia.ebds.api.event.CashBoxAttachedEvent;
import com.qualelia.ebds.api.event.CashBoxCleanlinessDetected;
import com.qualelia.ebds.api.event.CashBoxRemovedEvent;
import com.qualelia.ebds.api.event.CheatedEvent;
import com.qualelia.ebds.api.event.ClearAuditCompleteEvent;
import com.qualelia.ebds.api.event.ConnectedEvent;
import com.qualelia.ebds.api.event.DisconnectedEvent;
import com.qualelia.ebds.api.event.DownloadFinishEvent;
import com.qualelia.ebds.api.event.DownloadProgressEvent;
import com.qualelia.ebds.api.event.DownloadRestartEvent;
import com.qualelia.ebds.api.event.DownloadStartEvent;
import com.qualelia.ebds.api.event.EscrowEvent;
import com.qualelia.ebds.api.event.FailureClearedEvent;
import com.qualelia.ebds.api.event.FailureDetectedEvent;
import com.qualelia.ebds.api.event.InvalidCommandEvent;
import com.qualelia.ebds.api.event.JamClearedEvent;
import com.qualelia.ebds.api.event.JamDetectedEvent;
import com.qualelia.ebds.api.event.NoteRetrievedEvent;
import com.qualelia.ebds.api.event.PUPEscrowEvent;
import com.qualelia.ebds.api.event.PauseClearedEvent;
import com.qualelia.ebds.api.event.PauseDetectedEvent;
import com.qualelia.ebds.api.event.PowerUpCompleteEvent;
import com.qualelia.ebds.api.event.PowerUpEvent;
import com.qualelia.ebds.api.event.RejectedEvent;
import com.qualelia.ebds.api.event.ReturnedEvent;
import com.qualelia.ebds.api.event.SendMessageFailureEvent;
import com.qualelia.ebds.api.event.StackedEvent;
import com.qualelia.ebds.api.event.StackerFullClearedEvent;
import com.qualelia.ebds.api.event.StackerFullEvent;
import com.qualelia.ebds.api.event.StallClearedEvent;
import com.qualelia.ebds.api.event.StallDetectedEvent;
import com.qualelia.ebds.api.pub.AcceptorException;
import com.qualelia.ebds.api.pub.AuditLifeTimeTotals;
import com.qualelia.ebds.api.pub.AuditPerformance;
import com.qualelia.ebds.api.pub.AuditQP;
import com.qualelia.ebds.api.pub.BNFErrorStatus;
import com.qualelia.ebds.api.pub.BNFStatus;
import com.qualelia.ebds.api.pub.Bezel;
import com.qualelia.ebds.api.pub.Bill;
import com.qualelia.ebds.api.pub.CashBoxCleanlinessEnum;
import com.qualelia.ebds.api.pub.Coupon;
import com.qualelia.ebds.api.pub.DocumentType;
import com.qualelia.ebds.api.pub.Orientation;
import com.qualelia.ebds.api.pub.OrientationControl;
import com.qualelia.ebds.api.pub.PowerUp;
import com.qualelia.ebds.api.pub.PupExt;
import com.qualelia.ebds.api.pub.State;
import com.qualelia.ebds.api.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * Provides access to the bezel device's functions.
 */
public class Acceptor extends AcceptorEventSource implements AcceptorEventListener
{
	/**
	 * Version identifier of the Acceptor Class.
	 */
	private static final String VERSION = "V3.30, 286030330";

	// Command definitions for parsing response and command types of bytes from/to bezel unit
	private static final byte CMD_OMNIBUS = 0x10;
	/**
	 * The command type sits in bits 4-6 of the control byte, and replies are classified with (ctrl
	 * & 0x70).
	 */
	private static final byte CMD_CALIBRATE = 0x40;
	private static final byte CMD_FLASH_DOWNLOAD = 0x50;
	private static final byte CMD_AUXILIARY = 0x60;
	private static final byte CMD_EXPANDED = 0x70;

	// Auxiliary query commands definitions.
	private static final byte CMD_AUX_QUERY_SOFTWARE_CRC = (byte) 0x00;
	/**
	 * Auxiliary subcommands go in byte 3 of a 4-byte command; bytes 1 and 2 carry parameters, as
	 * setBezel and the audit data queries use them.
	 */
	private static final byte CMD_AUX_QUERY_CASHBOX_TOTAL = (byte) 0x01;
	private static final byte CMD_AUX_QUERY_DEVICE_RESETS = (byte) 0x02;
	private static final byte CMD_AUX_CLEAR_CASHBOX_TOTAL = (byte) 0x03;
	private static final byte CMD_AUX_QUERY_ACCEPTOR_TYPE = (byte) 0x04;
	private static final byte CMD_AUX_QUERY_ACCEPTOR_SN = (byte) 0x05;
	private static final byte CMD_AUX_QUERY_ACCEPTOR_BPN = (byte) 0x06;
	private static final byte CMD_AUX_QUERY_ACCEPTOR_APN = (byte) 0x07;
	private static final byte CMD_AUX_QUERY_ACCEPTOR_VN = (byte) 0x08;
	private static final byte CMD_AUX_QUERY_ACCEPTOR_VPN = (byte) 0x09;
	private static final byte CMD_AUX_QUERY_ACCEPTOR_AUDIT_LTT = (byte) 0x0A;
	private static final byte CMD_AUX_QUERY_ACCEPTOR_AUDIT_QPM = (byte) 0x0B;
	private static final byte CMD_AUX_QUERY_ACCEPTOR_AUDIT_PM = (byte) 0x0C;
	private static final byte CMD_AUX_QUERY_DEVICE_CAPABILITIES = (byte) 0x0D;
	private static final byte CMD_AUX_QUERY_ACCEPTOR_AID = (byte) 0x0E;
	private static final byte CMD_AUX_QUERY_ACCEPTOR_VID = (byte) 0x0F;
	private static final byte CMD_AUX_QUERY_BNF_STATUS = (byte) 0x10;
	private static final byte CMD_AUX_SET_BEZEL = (byte) 0x11;
	private static final byte CMD_AUX_QUERY_ASSET_NUMBER = (byte) 0x15;

	// Amount of time in ms the channel can fail before triggering a disconnect.
	static final int COMMUNICATION_DISCONNECT_TIMEOUT = 30000;

	// Timeout in ms for rearming the powerup event.
	static final int POWERUP_REARM_TIME = 2000;

	// To include additional raw commands, do not extend the acceptor class. Instead use the rawTransaction function.
	private static final int TIMEOUT_CALIBRATE = 3000;
	/**
	 * Indexed by the low 3 bits of the coupon data, so this table must keep exactly eight entries.
	 */
	private static final double[] COUPON_VALUES =
		{0, 1, 2, 5, 10, 20, 50, 100};

	private EBDS_SerialPort _transport = null;
	private boolean _connected = false;
	private boolean _isInFailedState = false;
	private boolean _autoStack;
	private boolean _enableAcceptance;
	private State _deviceState = State.Disconnected;
	private boolean _docTypeWasSetOnEscrow;
	private BNFStatus _bnfStatus = BNFStatus.Unknown;
	private boolean _suppressStandardPoll;
	private boolean _replyAcked = false;
	private boolean _isVeryFirstPoll = true;
	private boolean _inSoftResetWaitForReply = false;
	private boolean _capabilitiesProcessed = false;
	private int _disconnectTimeout = COMMUNICATION_DISCONNECT_TIMEOUT;
	private boolean _bDisabledWhileAccpeting = false;
	private BNFErrorStatus _bnfErrorStatus = BNFErrorStatus.NoError;

	/**
	 * Reference to the flash download thread object.
	 */
	private FlashDownloadThread _flashDownloadThread = null;

	/**
	 * Reference to the Open thread object.
	 */
	private ConnectorThread _openThread = null;

	/**
	 * Reference to the main Worker thread object.
	 */
	private Messenger _workerThread = null;

	private int _transactionTimeout = 50;
	private int _downloadTimeout = 250;
	private String _port;
	private PowerUp _powerUp = null;
	private String _barCode;
	private Bill _bill;
	private Coupon _coupon;
	private DocumentType _docType;
	private String _debugLogPath = ".";
	private boolean _debugLog;
	private BufferedWriter _logWriter;
	private SimpleDateFormat _logFormatter = new SimpleDateFormat("HH:mm:ss.SSS");
	/**
	 * The enable lists stay index-aligned with their tables: _lstBillTypeEnables.get(i) belongs to
	 * _lstBillTypes.get(i), and the same holds for values.
	 */
	private List<Bill> _lstBillTypes = new LinkedList<Bill>();
	private List<Bill> _lstBillValues = new LinkedList<Bill>();
	private List<Boolean> _lstBillValueEnables = new LinkedList<Boolean>();
	private List<Boolean> _lstBillTypeEnables = new LinkedList<Boolean>();
	private Orientation _escrowOrientation;
	private boolean _enableBookmarks;
	private boolean _highSecurity;
	private OrientationControl _orientationControl = OrientationControl.FourWay;
	private OrientationControl _orientationControlExt = OrientationControl.FourWay;
	private boolean _enableNoPush;
	private boolean _enableBarCodes;
	private boolean _expandedNoteReporting;
	private boolean _enableCouponExt;
	private boolean _cheated;
	private boolean _isDeviceJammed;
	private boolean _cashBoxFull;
	private boolean _cashBoxAttached;
	private boolean _devicePaused;
	private boolean _isPoweredUp;
	private boolean _isQueryDeviceCapabilitiesSupported;

	/**
	 * Model of bezel device.
	 */
	private long _deviceModel;

	/**
	 * Revision of bezel device.
	 */
	private long _deviceRevision;

	/**
	 * Command queue for storing transactions previously requested by user calls.
	 */
	LinkedList<Message> _cmdQueue;

	/**
	 * Reply queue for receiving responses from the bezel device.
	 */
	LinkedList<byte[]> _replyQueue;
	boolean _inSoftResetOneSecondIgnore;

	/**
	 * Indicates whether the connected event is to be raised.
	 */
	private boolean _raiseConnectedEvent;

	/**
	 * Indicates whether the disconnected event is to be raised.
	 */
	private boolean _raiseDisconnectedEvent;

	/**
	 * Indicates whether the escrow event is to be raised.
	 */
	private boolean _raiseEscrowEvent;

	/**
	 * Indicates whether the powerup escrow event is to be raised.
	 */
	private boolean _raisePUPEscrowEvent;

	/**
	 * Indicates whether the stacked event is to be raised.
	 */
	private boolean _raiseStackedEvent;

	/**
	 * Indicates whether the returned event is to be raised.
	 */
	private boolean _raiseReturnedEvent;

	/**
	 * Indicates whether the rejected event is to be raised.
	 */
	private boolean _raiseRejectedEvent;

	/**
	 * Indicates whether the cheated event is to be raised.
	 */
	private boolean _raiseCheatedEvent;

	/**
	 * Indicates whether the stacker full event is to be raised.
	 */
	private boolean _raiseStackerFullEvent;

	/**
	 * Indicates whether the stacker full cleared event is to be raised.
	 */
	private boolean _raiseStackerFullClearedEvent;

	/**
	 * Indicates whether the calibrate progress event is to be raised.
	 */
	private boolean _raiseCalibrateProgressEvent;

	/**
	 * Indicates whether the calibrate finish event is to be raised.
	 */
	private boolean _raiseCalibrateFinishEvent;

	/**
	 * Indicates whether the download restart event is to be raised.
	 */
	private boolean _raiseDownloadRestartEvent;

	/**
	 * Indicates whether the pause detected event is to be raised.
	 */
	private boolean _raisePauseDetectedEvent;

	/**
	 * Indicates whether the pause cleared event is to be raised.
	 */
	private boolean _raisePauseClearedEvent;

	/**
	 * Indicates whether the stall detected event is to be raised.
	 */
	private boolean _raiseStallDetectedEvent;

	/**
	 * Indicates whether the stall cleared event is to be raised.
	 */
	private boolean _raiseStallClearedEvent;

	/**
	 * Indicates whether the jam detected event is to be raised.
	 */
	private boolean _raiseJamDetectedEvent;

	/**
	 * Indicates whether the jam cleared event is to be raised.
	 */
	private boolean _raiseJamClearedEvent;

	/**
	 * Indicates whether the powerup event is to be raised.
	 */
	boolean _raisePowerUpEvent;

	/**
	 * Indicates whether the powerup complete event is to be raised.
	 */
	private boolean _raisePowerUpCompleteEvent;

	/**
	 * Indicates whether the cashbox attached event is to be raised.
	 */
	private boolean _raiseCashBoxAttachedEvent;

	/**
	 * Indicates whether the cashbox removed event is to be raised.
	 */
	private boolean _raiseCashBoxRemovedEvent;

	/**
	 * Indicates whether the device failure event is to be raised.
	 */
	private boolean _raiseFailureDetectedEvent;

	/**
	 * Indicates whether the device failure cleared event is to be raised.
	 */
	private boolean _raiseFailureClearedEvent;

	/**
	 * Indicates whether the device has the Advanced Bookmark capability.
	 */
	private boolean _capAdvBookmark;

	/**
	 * Indicates whether the device supports the "Application ID" command.
	 */
	private boolean _capApplicationId;

	/**
	 * Indicates whether the device has Application Part Number capability.
	 */
	private boolean _capApplicationPN;

	/**
	 * Indicates whether the device has the Asset Number capability.
	 */
	private boolean _capAssetNumber;

	/**
	 * Indicates whether the device has the Audit Structure Reporting capability.
	 */
	private boolean _capAudit;

	/**
	 * Indicates whether device has Barcode reading capability.
	 */
	private boolean _capBarCodes;

	/**
	 * Indicates whether device has Extended Barcode reading capability.
	 */
	private boolean _capBarCodesExt;

	/**
	 * Indicates whether the device provides BNF status and error information.
	 */
	private boolean _capBNFStatus;

	/**
	 * Indicates whether the device has the ability to enter and exit bookmark mode.
	 */
	private boolean _capBookmark;

	/**
	 * Indicates whether the device has Boot Part Number capability.
	 */
	private boolean _capBootPN;

	/**
	 * Indicates whether the device has Calibrate capability.
	 */
	private boolean _capCalibrate;

	/**
	 * Indicates whether the device has an internal "over/under" cashbox sensor.
	 */
	private boolean _capCashBoxTotal;

	/**
	 * Indicates whether the device has the Clear Audit Structure Reporting capability.
	 */
	private boolean _capClearAudit;

	/**
	 * Indicates whether device has Coupon reading capability.
	 */
	private boolean _capCouponExt;

	/**
	 * Indicates whether the device supports pausing recycler activity during payout operations.
	 */
	private boolean _capDevicePaused;

	/**
	 * Indicates whether the device has Device Soft Reset capability.
	 */
	private boolean _capDeviceSoftReset;

	/**
	 * Indicates whether the device has Device Type capability.
	 */
	private boolean _capDeviceType;

	/**
	 * Indicates whether the device has Total Device Resets capability.
	 */
	private boolean _capDeviceResets;

	/**
	 * Indicates whether the device has Device Serial Number capability.
	 */
	private boolean _capDeviceSerialNumber;

	/**
	 * Indicates whether the device has the ability to set and query the asset register number.
	 */
	private boolean _capEasitrax;

	/**
	 * Indicates whether the device has Flash Download capability.
	 */
	private boolean _capFlashDownload;

	/**
	 * Indicates whether the device has the ability to set and query the escrow timeout settings.
	 */
	private boolean _capEscrowTimeout;

	/**
	 * Indicates whether the device supports the NoPush flag in PUP command.
	 */
	private boolean _capNoPush;

	/**
	 * Indicates whether the device reports when a note is retrieved from escrow.
	 */
	private boolean _capNoteRetrieved;

	/**
	 * Indicates whether the device has the document orientation capability.
	 */
	private boolean _capOrientationExt;

	/**
	 * Indicates whether device has Power Up Extended capability.
	 */
	private boolean _capPupExt;

	/**
	 * Indicates whether the device has the Test Doc capability.
	 */
	private boolean _capTestDoc;

	/**
	 * Indicates whether the device supports the Set Bezel command.
	 */
	private boolean _capSetBezel;

	/**
	 * Indicates whether the device supports the "Variant ID" command.
	 */
	private boolean _capVariantId;

	/**
	 * Indicates whether the device has the Variant Part Number capability.
	 */
	private boolean _capVariantPN;

	/**
	 * @brief Class constructor.
	 */
	public Acceptor()
	{
		// Registering itself as listener sends every fired event to acceptorEventOccurred, which
		// logs it.
		addAcceptorEventListener(this);
		_debugLog = false;
		init();
	}

	/**
	 * @brief Initialize the event indicators.
	 */
	private void init()
	{
		_capabilitiesProcessed = false;
		// Long.MIN_VALUE marks the model and revision as unknown until the first poll reply is
		// decoded.
		_deviceModel = Long.MIN_VALUE;
		_deviceRevision = Long.MIN_VALUE;
		_cmdQueue = new LinkedList<Message>();
		_replyQueue = new LinkedList<byte[]>();
		_inSoftResetOneSecondIgnore = false;
		_raiseConnectedEvent = false;
		_raiseDisconnectedEvent = false;
		// Detection events start armed and cleared events start disarmed, so a cleared event can
		// only follow a condition that was actually seen.
		_raiseEscrowEvent = true;
		_raisePUPEscrowEvent = true;
		_raiseStackedEvent = false;
		_raiseReturnedEvent = false;
		_raiseRejectedEvent = false;
		_raiseCheatedEvent = false;
		_raiseStackerFullEvent = true;
		_raiseStackerFullClearedEvent = false;
		_raiseCalibrateProgressEvent = true;
		_raiseCalibrateFinishEvent = false;
		_raiseDownloadRestartEvent = true;
		_raisePauseDetectedEvent = true;
		_raisePauseClearedEvent = false;
		_raiseStallDetectedEvent = true;
		_raiseStallClearedEvent = false;
		_raiseJamDetectedEvent = true;
		_raiseJamClearedEvent = false;
		_raisePowerUpEvent = true;
		_raisePowerUpCompleteEvent = false;
		_raiseCashBoxAttachedEvent = false;
		_raiseCashBoxRemovedEvent = true;
		_raiseFailureDetectedEvent = true;
		_raiseFailureClearedEvent = false;
	}

	// Public methods

	/**
	 * Returns a list of available serial ports as strings. For example: “/dev/ttyUSB0”.
	 * 
	 * @return Returns a list of available serial ports.
	 */
	public static String[] listPorts()
	{
		return (WrappedSerialPort.listPorts());
	}

	/**
	 * @brief Get whether the polling process is suppressed.
	 * 
	 *        Returns True if standard polling during the download or calibration process is being suppressed or False if
	 *        it is is being performed.
	 */
	public boolean getSupressStandardPoll()
	{
		return _suppressStandardPoll;
	}

	/**
	 * @brief Stop the download of firmware to runTime memory.
	 */
	public boolean stopDownload()
	{
		// Only signals the thread and returns true at once, without waiting for it to stop.
		if (_flashDownloadThread != null && _flashDownloadThread.isAlive())
		{
			_flashDownloadThread.stopThread();
		}

		return true;
	}

	/**
	 * @brief Connect to the bezel device using the provided settings.
	 * @param port
	 *            The name of the port the bezel is connected to.
	 * @throws AcceptorException
	 *             If the device was already connected when this method was called. More than one device cannot be open
	 *             at a time with a single instance of the Acceptor class.
	 */
	public void open(String port) throws AcceptorException
	{
		this.open(port, PowerUp.A);
	}

	/**
	 * @brief Connect to the bezel device using the provided settings.
	 * @param port
	 *            a serial port identifier.
	 * @param powerUp
	 *            The powerup reporting mode, which defaults to PowerUp.A.
	 * @throws AcceptorException
	 *             If the device was already connected when this method was called. More than one device cannot be open
	 *             at a time with a single instance of the Acceptor class.
	 */
	public void open(String port, PowerUp powerUp) throws AcceptorException
	{
		if (_connected)
		{
			throw new AcceptorException("Open cannot be called when Connected == true");
		}

		// init() replaces both queues and resets the event flags, so it must run before the
		// threads that use _cmdQueue are started.
		init();
		_transport = new EBDS_SerialPort(this);
		// A null power-up mode falls back to PowerUp.A, the same default as open(port).
		if (powerUp == null)
		{
			_powerUp = PowerUp.A;
		}
		else
		{
			_powerUp = powerUp;
		}

		// Set before openLogFile, which names the log after the text following the last '/':
		// "/dev/ttyUSB0" gives MPOST_Log_ttyUSB0.txt.
		_port = port;
		if (_debugLog)
		{
			openLogFile();
		}

		_transport.openPort(_port);

		// Start the open thread.
		_openThread = new ConnectorThread();
		_openThread.setName("open thread");
		_openThread.start();

		// Start the worker thread.
		_workerThread = new Messenger(this);
		_workerThread.setName("worker thread");
		_workerThread.start();
	}

	/**
	 * @brief Disconnect from the bezel device by closing the currently open connection resources.
	 *        <p/>
	 *        A running flash download is stopped and awaited first; a running connector thread is stopped.
	 */
	public void close()
	{
		// The download thread sends through the shared command queue, so it is stopped and joined
		// before the worker and the transport shut down.
		if (_flashDownloadThread != null && _flashDownloadThread.isAlive())
		{
			try
			{
				_flashDownloadThread.stopThread();
				_flashDownloadThread.join();
			}
			catch (InterruptedException ie)
			{
				log("Exception while waiting for flashdownloadthread to finish: " + ie.getMessage());
			}
		}
		else if (!_connected && _openThread != null && _openThread.isAlive())
		{
			// Required so that all calling processes of the close() method are notified if the user manually stops the
			// connection thread.
			_raiseDisconnectedEvent = true;
			_openThread.stopThread();
		}

		// Read before clearing, because constructOmnibusCommand reads _enableAcceptance from here
		// on; the worker receives the earlier value.
		boolean bNeedOneMorePoll = _enableAcceptance;
		_enableAcceptance = false;

		try
		{
			// Stop the worker sending thread and wait for it to finish.
			if (_workerThread != null)
			{
				_workerThread.stopThread(bNeedOneMorePoll);
				_workerThread.join();
			}
		}
		catch (InterruptedException ie)
		{
			log("Exception while waiting for workerthread to finish: " + ie.getMessage());
		}

		// Close the connection to the serial port.
		if (_transport != null)
		{
			_transport.close();
		}
		_port = "";
		_connected = false; // Ensure property is updated

		if (_raiseDisconnectedEvent)
		{
			raiseDisconnectedEvent();
		}

		if (_debugLog)
		{
			closeLogFile();
		}
	}

	/**
	 * @brief Cause the bezel to return the currently escrowed document.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public void escrowReturn() throws AcceptorException
	{
		verifyConnected("EscrowReturn");

		// Layout [ctrl, data0, data1, data2], so payload[2] is data1.
		byte[] payload = constructOmnibusCommand(4, CMD_OMNIBUS, 1);

		// DATA[1] bit 6: return escrowed document
		payload[2] |= 0x40;

		sendAsynchronousCommand(payload, "EscrowReturn command");
	}

	/**
	 * @brief Cause the bezel to stack the currently escrowed document.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public void escrowStack() throws AcceptorException
	{
		verifyConnected("EscrowStack");

		byte[] payload = constructOmnibusCommand(4, CMD_OMNIBUS, 1);

		// DATA[1] bit 5: stack escrowed document
		payload[2] |= 0x20;

		sendAsynchronousCommand(payload, "EscrowStack command");
	}

	/**
	 * @brief Get the banknote acceptor hardware's application identifier.
	 * @return Returns the Application ID.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public String getApplicationId() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capApplicationId, "ApplicationID");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = CMD_AUX_QUERY_ACCEPTOR_AID;

		byte[] thisReply = sendSynchronousCommand(payload, "QryApplicationID");
		// A 14-byte reply holds 9 characters in bytes 3-11, decoded with the platform default
		// charset; any other length gives "".
		if (thisReply.length == 14)
		{
			byte[] response = new byte[9];
			System.arraycopy(thisReply, 3, response, 0, 9);

			return new String(response);
		}

		return "";
	}

	/**
	 * @brief Get the banknote acceptor hardware's application software part number.
	 * @return Returns the Application Part Number.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public String getApplicationPN() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capApplicationPN, "ApplicationPN");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = CMD_AUX_QUERY_ACCEPTOR_APN;

		byte[] thisReply = sendSynchronousCommand(payload, "QryApplicationPN");
		if (thisReply.length == 14)
		{
			byte[] response = new byte[9];
			System.arraycopy(thisReply, 3, response, 0, 9);

			return new String(response);
		}

		return "";
	}

	/**
	 * @brief Returns the lifetime currency-related totals for the bezel.
	 * @return Returns the lifetime totals.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public AuditLifeTimeTotals GetAuditLifeTimeTotals() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capAudit, "AuditLifeTimeTotals");

		List<Integer> values = null;
		int counter = 0;

		// A reply of the wrong length returns an empty result at once. Only a wrong field count
		// leads to another query, with at most three queries in all.
		do
		{
			// Up to three tries while the reply does not contain six values.
			values = new ArrayList<Integer>();
			byte[] payload = new byte[4];
			payload[0] = CMD_AUXILIARY;
			payload[1] = 0x00;
			payload[2] = 0x00;
			payload[3] = CMD_AUX_QUERY_ACCEPTOR_AUDIT_LTT;

			byte[] thisReply = sendSynchronousCommand(payload, "QryAuditLifeTimeTotals");
			if ((thisReply.length >= 13) && ((thisReply.length - 5) % 8 == 0))
			{
				// reply[1] is the frame length, the same byte processReply compares with
				// reply.length. A 53-byte reply gives (53 - 5) / 8 = 6 fields.
				int fieldCount = (thisReply[1] - 5) / 8;
				for (int i = 0; i < fieldCount; i++)
				{
					// Each field is eight bytes, and only the low nibble of each byte is used,
					// high nibble first. Example: nibbles 0,0,0,0,0,1,2,3 give 0x123 = 291.
					int value =
						((thisReply[8 * i + 3] & 0xF) << 28) + ((thisReply[8 * i + 4] & 0xF) << 24)
							+ ((thisReply[8 * i + 5] & 0xF) << 20) + ((thisReply[8 * i + 6] & 0xF) << 16)
							+ ((thisReply[8 * i + 7] & 0xF) << 12) + ((thisReply[8 * i + 8] & 0xF) << 8)
							+ ((thisReply[8 * i + 9] & 0xF) << 4) + (thisReply[8 * i + 10] & 0xF);

					values.add(value);
				}
			}
			else
			{
				return new AuditLifeTimeTotals();
			}
		} while (values.size() != 6 && ++counter < 3);

		return new AuditLifeTimeTotals(values);
	}

	/**
	 * @brief Returns the current performance-related totals for the bezel.
	 * @return Returns the performance totals.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public AuditPerformance GetAuditPerformance() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capAudit, "AuditPerformance");

		List<Integer> values = null;
		int counter = 0;

		do
		{
			// Up to three tries while the reply does not contain seventeen values.
			values = new ArrayList<Integer>();
			byte[] payload = new byte[4];
			payload[0] = CMD_AUXILIARY;
			payload[1] = 0x00;
			payload[2] = 0x00;
			payload[3] = CMD_AUX_QUERY_ACCEPTOR_AUDIT_PM;

			byte[] thisReply = sendSynchronousCommand(payload, "QryAuditPerformance");
			if ((thisReply.length >= 9) && ((thisReply.length - 5) % 4 == 0))
			{
				// Four nibble bytes per field form a 16-bit value; seventeen fields need a 73-byte
				// reply.
				int fieldCount = (thisReply[1] - 5) / 4;
				for (int i = 0; i < fieldCount; i++)
				{
					int value =
						((thisReply[4 * i + 3] & 0xF) << 12) + ((thisReply[4 * i + 4] & 0xF) << 8)
							+ ((thisReply[4 * i + 5] & 0xF) << 4) + (thisReply[4 * i + 6] & 0xF);

					values.add(value);
				}
			}
			else
			{
				return new AuditPerformance();
			}

		} while (values.size() != 17 && ++counter < 3);

		return new AuditPerformance(values);
	}

	/**
	 * @brief Returns information related to exceptions and count versions for the bezel.
	 * @return Returns information related to exceptions and count versions for the bezel.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public AuditQP GetAuditQP() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capAudit, "AuditQP");

		List<Integer> values = new ArrayList<Integer>();
		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0x00;
		payload[2] = 0x00;
		payload[3] = CMD_AUX_QUERY_ACCEPTOR_AUDIT_QPM;

		byte[] thisReply = sendSynchronousCommand(payload, "QryAuditQP");
		if ((thisReply.length >= 9) && ((thisReply.length - 5) % 4 == 0))
		{
			// Four nibble bytes per field; the fourteen expected fields need a 61-byte reply.
			int fieldCount = (thisReply[1] - 5) / 4;
			for (int i = 0; i < fieldCount; i++)
			{
				int value =
					((thisReply[4 * i + 3] & 0xF) << 12) + ((thisReply[4 * i + 4] & 0xF) << 8)
						+ ((thisReply[4 * i + 5] & 0xF) << 4) + (thisReply[4 * i + 6] & 0xF);

				values.add(value);
			}
			// Fourteen values are expected.
			if (values.size() != 14)
			{
				// Unlike the other two audit queries, a wrong field count is not retried here.
				return new AuditQP();
			}
		}
		else
		{
			return new AuditQP();
		}

		return new AuditQP(values);
	}

	/**
	 * @brief Get a value indicating whether escrowed documents are automatically stacked.
	 *        <p/>
	 *        The default value for the property is off (false), in which case the application is responsible for
	 *        stacking or returning all documents that become escrowed.
	 * @return Returns a true if the AutoStack property has been enabled, false if not.
	 */
	public boolean getAutoStack()
	{
		return _autoStack;
	}

	/**
	 * @brief Set a value indicating whether escrowed documents are automatically stacked.
	 * @param autoStack
	 *            Set on true to enable AutoStack property
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public void setAutoStack(boolean autoStack) throws AcceptorException
	{
		verifyConnected("AutoStack");

		_autoStack = autoStack;
		// Turning AutoStack on while a document is escrowed stacks it at once instead of waiting
		// for the next escrow.
		if (_autoStack && _deviceState == State.Escrow)
		{
			escrowStack();
		}
	}

	/**
	 * @brief Get the bar code data, a string of ASCII characters, associated with the escrowed document.
	 * @return Returns the bar code data escrowed, ASCII chars.
	 * @throws AcceptorException
	 *             If docType != DocumentType.Barcode
	 */
	public String getBarCode() throws AcceptorException
	{
		if (_docType != DocumentType.Barcode)
		{
			throw new AcceptorException("The BarCode property is not valid when DocType != DocumentType.Barcode");
		}

		return _barCode;
	}

	/**
	 * @brief The current bill type information associated with the document escrowed or accepted (stacked or returned)
	 *        document.
	 * @return The current bill type information
	 * @throws AcceptorException
	 *             If docType != DocumentType.Bill.
	 */
	public Bill getBill() throws AcceptorException
	{
		if (_docType != DocumentType.Bill)
		{
			throw new AcceptorException("The Bill property is not valid when DocType != DocumentType.Bill");
		}

		return _bill;
	}

	/**
	 * @brief Supply a list showing all note types available.
	 * @return A list of bill types
	 */
	public List<Bill> getBillTypes()
	{
		return _lstBillTypes;
	}

	/**
	 * @brief A series of flags representing the bill types enabled for acceptance.
	 * @return The current BillTypeEnables settings.
	 */
	public List<Boolean> getBillTypeEnables()
	{
		return _lstBillTypeEnables;
	}

	/**
	 * @brief Set a series of flags representing the bill types to enable for acceptance. Each bit controls one bill type
	 *        specified in the BillTypes table An enabled bill may not be accepted if acceptance is currently off due to
	 *        the EnableAcceptance property.
	 * @param enablesTypes
	 *            A list of bill types
	 * @throws AcceptorException
	 *             Setting this property requires a connection with the device and that the device is also in the Idling
	 *             mode.If the enablesTypes.size does not match billTypes.size an exception will be thrown.
	 */
	public void setBillTypesEnables(List<Boolean> enablesTypes) throws AcceptorException
	{
		if (!_connected)
		{
			throw new AcceptorException("Calling BillTypeEnables not allowed when not connected.");
		}

		if (_deviceState != State.Idling)
		{
			throw new AcceptorException("Calling BillTypeEnables not allowed when device state != Idling");
		}

		// A null list skips the size check. Without expanded note reporting the list is only
		// stored, and its enables go out in data0 of the next omnibus command.
		if (enablesTypes != null && enablesTypes.size() != _lstBillTypes.size())
		{
			throw new AcceptorException("BillTypeEnables size must match BillTypes size.");
		}
		_lstBillTypeEnables = enablesTypes;
		if (_expandedNoteReporting) // we cannot set billTypeEnables properly if we don't have expanded note reporting
		{
			// Expanded layout: payload[1] is the subtype, payload[2..4] the data bytes, and the
			// enable bits follow from payload[5].
			byte[] payload = constructOmnibusCommand(0x0F, CMD_EXPANDED, 2);
			payload[1] = 0x03;
			for (int i = 0; i < _lstBillTypeEnables.size(); i++)
			{
				// Seven enable bits per byte starting at payload[5]; entry 9 lands in payload[6]
				// as bit 2 (0x04). The 15-byte payload has bytes 5-14, room for 70 entries.
				int enableIndex = i / 7; // (7 bits per byte)
				int bitPosition = i % 7;
				int bit = 0x01 << bitPosition;
				if (_lstBillTypeEnables.get(i))
				{
					payload[5 + enableIndex] |= (char) bit;
				}
			}

			sendAsynchronousCommand(payload, "SetBillTypesEnables");
		}
	}

	/**
	 * @brief Supply a list showing all distinct note values available. This list is created from the found/created
	 *        BillType list.
	 * @return A list of note values.
	 */
	public List<Bill> getBillValues()
	{
		return _lstBillValues;
	}

	/**
	 * @brief Get a list of flags representing the bill values enabled for acceptance.
	 * @return The current BillValueEnables settings
	 */
	public List<Boolean> getBillValueEnables()
	{
		return _lstBillValueEnables;
	}

	/**
	 * @brief Set a list of flags representing the bill values enabled for acceptance. Each list item controls one
	 *        value included in the BillValue table. An enabled bill may not be accepted if acceptance is currently off
	 *        due to the EnableAcceptance property.
	 *        <p/>
	 *        Once this value is changed, the system will automatically update the BillTypeEnables with the new status
	 *        of all the bills types that fit the Value and Country arrays.
	 * @param enablesValue
	 *            A list of bill values
	 * @exception AcceptorException
	 *                Setting this property requires a connection with the device an exception will be thrown if not
	 *                connection has been established. If the enablesValue.size does not match billValues.size an
	 *                exception will be thrown.
	 */
	public void setBillValueEnables(List<Boolean> enablesValue) throws AcceptorException
	{
		verifyConnected("BillValueEnables");

		if (enablesValue.size() != _lstBillValues.size())
		{
			throw new AcceptorException("BillTypeEnables.size must match BillTypes.size.");
		}

		_lstBillValueEnables = enablesValue;
		// Copies each value flag onto every bill type with the same value and country; two USD 5
		// types both follow the single USD 5 flag.
		for (int i = 0; i < _lstBillValueEnables.size(); i++)
		{
			for (int j = 0; j < _lstBillTypes.size(); j++)
			{
				if (_lstBillTypes.get(j).getValue() == _lstBillValues.get(i).getValue()
					&& _lstBillTypes.get(j).getCountry().equals(_lstBillValues.get(i).getCountry()))
				{
					_lstBillTypeEnables.set(j, _lstBillValueEnables.get(i));
				}
			}
		}

		byte[] payload = constructOmnibusCommand(0x0F, CMD_EXPANDED, 2);
		payload[1] = 0x03;
		for (int i = 0; i < _lstBillTypeEnables.size(); i++)
		{
			int enableIndex = i / 7; // (7 bits per byte)
			int bitPosition = i % 7;
			int bit = 0x01 << bitPosition;
			if (_lstBillTypeEnables.get(i))
			{
				payload[5 + enableIndex] |= (char) bit;
			}
		}

		sendAsynchronousCommand(payload, "SetBillValueEnables");
	}

	/**
	 * @brief Returns the update status for the Bank Note Feeder (BNF).
	 * @return Returns the status of BNF, NotAttached = the BNF is not connected to the bill acceptor Or the status byte
	 *         was 0 meaning "not active". OK = the status byte was non-zero, and the error code was 0. Error = the
	 *         status byte was non-zero, and the error code was not equal to 0.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public BNFStatus GetBNFStatus() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capBNFStatus, "BNFStatus");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY; // Auxiliary command with zero length data field
		payload[1] = 0x00;
		payload[2] = 0x00;
		payload[3] = CMD_AUX_QUERY_BNF_STATUS;

		byte[] thisReply = sendSynchronousCommand(payload, "QryBNFStatus");
		_bnfErrorStatus = BNFErrorStatus.NoError;
		if (thisReply.length == 11)
		{
			// Byte 3 zero means not attached; otherwise a non-zero byte 4 means an error, with its
			// code in byte 5. The error status is reset first, so GetLastBNFError reflects only
			// this query.
			if (thisReply[3] == 0x00)
			{
				_bnfStatus = BNFStatus.NotAttached;
			}
			else
			{
				if (thisReply[4] == 0)
				{
					_bnfStatus = BNFStatus.OK;
				}
				else
				{
					_bnfErrorStatus = BNFErrorStatus.FromByte(thisReply[5]);
					_bnfStatus = BNFStatus.Error;
				}
			}
		}
		else
		{
			_bnfStatus = BNFStatus.Unknown;
		}

		return _bnfStatus;
	}

	/**
	 * @brief Returns the update error status for the Bank Note Feeder (BNF).
	 * @return Returns the last error status of BNF.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public BNFErrorStatus GetLastBNFError() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capBNFStatus, "BNFStatus");

		return _bnfErrorStatus;
	}

	/**
	 * @brief Returns the Boot Release part number of the banknote acceptor hardware.
	 * @return Returns the boot session part number.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public String getBootPN() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capBootPN, "BootPN");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = CMD_AUX_QUERY_ACCEPTOR_BPN;

		byte[] thisReply = sendSynchronousCommand(payload, "QryBootPN");
		if (thisReply.length == 14)
		{
			byte[] response = new byte[9];
			System.arraycopy(thisReply, 3, response, 0, 9);

			return new String(response);
		}

		return "";
	}

	/**
	 * @brief Identifies whether this device supports the EBDS Advanced Bookmark command
	 * @return Returns true if it is supported.
	 */
	public boolean getCapAdvBookmark()
	{
		return _capAdvBookmark;
	}

	/**
	 * @brief Indicates whether the device supports the "Application ID" command, as defined in the EBDS API.
	 * @return Returns true if supported.
	 */
	public boolean getCapApplicationId()
	{
		return _capApplicationId;
	}

	/**
	 * @brief Indicates whether the device supports the "Application Part Number" property, as defined in the
	 *        EBDS API
	 * @return Returns true if supported.
	 */
	public boolean getCapApplicationPN()
	{
		return _capApplicationPN;
	}

	/**
	 * @brief Indicates whether the soft reset is supported
	 * @return Returns true if supported.
	 */
	public boolean getCapDeviceSoftReset()
	{
		return _capDeviceSoftReset;
	}

	/**
	 * @brief Indicates whether the bezel has the asset number attribute.
	 * @return Returns true if supported.
	 */
	public boolean getCapAssetNumber()
	{
		return _capAssetNumber;
	}

	/**
	 * @brief Indicates whether the bezel has the Audit Structure Reporting capability.
	 * @return Returns true if the banknote acceptor device supports the QueryAuditLifeTimeTotals,
	 *         QueryAuditPerformance, QueryAuditQ&P structures defined in the EBDS electronic API specification.
	 */
	public boolean getCapAudit()
	{
		return _capAudit;
	}

	/**
	 * @brief Indicates whether the bezel has bar code capability.
	 * @return Returns true if the banknote acceptor device can read bar code documents.
	 */
	public boolean getCapBarCodes()
	{
		return _capBarCodes;
	}

	/**
	 * @brief Indicates whether the banknote acceptor includes extended bar codes reading capability.
	 * @return Returns true if the banknote acceptor includes bar code capability.
	 */
	public boolean getCapBarCodesExt()
	{
		return _capBarCodesExt;
	}

	/**
	 * @brief Returns whether or not the device provides Bank Note Feeder status and error detail.
	 * @return Returns true if it is.
	 */
	public boolean getCapBNFStatus()
	{
		return _capBNFStatus;
	}

	/**
	 * @brief Get whether the bezel has bookmarking capability or not.
	 * @return Returns a boolean for bookmarking mode capability. True if it is, false otherwise.
	 */
	public boolean getCapBookmark()
	{
		return _capBookmark;
	}

	/**
	 * @brief Indicates whether the device supports the "Boot Part Number" property, as defined in the EBDS API.
	 * @return Returns true if supported.
	 */
	public boolean getCapBootPN()
	{
		return _capBootPN;
	}

	/**
	 * @brief Indicates whether the bezel supports being issued the calibrate command.
	 * @return Returns true if the device supports calibration.
	 */
	public boolean getCapCalibrate()
	{
		return _capCalibrate;
	}

	/**
	 * @brief Indicates whether the bezel device has an internal "over/under" cash-box sensor. The CashBoxTotal property
	 *        will indicate how many documents have been stacked since the attached cash-box was emptied.
	 * @return Returns true if the device has an internal cashbox sensor.
	 */
	public boolean getCapCashBoxTotal()
	{
		return _capCashBoxTotal;
	}

	/**
	 * @brief Indicates whether the bezel has the Clear Audit Structure Reporting capability
	 * @return Returns true if the banknote acceptor device supports the ClearAudit commands.
	 */
	public boolean getCapClearAudit()
	{
		return _capClearAudit;
	}

	/**
	 * @brief Indicates whether the bezel device has coupon reading capability
	 * @return Returns true if it is supported.
	 */
	public boolean getCapCouponExt()
	{
		return _capCouponExt;
	}

	/**
	 * @brief Indicates whether the device supports pausing recycler activity during payout operations.
	 * @return Returns true if supported.
	 */
	public boolean getCapDevicePaused()
	{
		return _capDevicePaused;
	}

	/**
	 * @brief Indicates whether the device supports the "Device Type" property, as defined in the EBDS API.
	 * @return Returns true if supported.
	 */
	public boolean getCapDeviceType()
	{
		return _capDeviceType;
	}

	/**
	 * @brief Indicates whether the device supports the "Device Resets" property, as defined in the EBDS API.
	 * @return Returns true if supported.
	 */
	public boolean getCapDeviceResets()
	{
		return _capDeviceResets;
	}

	/**
	 * @brief Indicates whether the device supports the "Device Serial Number" command, as defined in the EBDS
	 *        API.
	 * @return Returns true if supported.
	 */
	public boolean getCapDeviceSerialNumber()
	{
		return _capDeviceSerialNumber;
	}

	/**
	 * @brief Indicates whether the bezel has the ability to set and query the asset register number.
	 * @return Returns true if supported.
	 */
	public boolean getCapEasitrax()
	{
		return _capEasitrax;
	}

	/**
	 * @brief Indicates whether the bezel has flash download capability.
	 * @return Returns true if flash download is supported and false otherwise.
	 */
	public boolean getCapFlashDownload()
	{
		return _capFlashDownload;
	}

	/**
	 * @brief Indicates whether the bezel has the ability to set and query the escrow timeout settings.
	 * @return Returns true if the featured is supported and false otherwise.
	 */
	public boolean getCapEscrowTimeout()
	{
		return _capEscrowTimeout;
	}

	/**
	 * @brief Indicates whether the device supports the NoPush flag in command byte of the PUP command.
	 * @return Returns true if it is supported and false otherwise.
	 */

	public boolean getCapNoPush()
	{
		return _capNoPush;
	}

	/**
	 * @brief Identifies if this device supports sending a report when a note is removed from the escrow position
	 * @return Returns true if it is supported.
	 */

	public boolean getCapNoteRetrieved()
	{
		return _capNoteRetrieved;
	}

	/**
	 * @brief Indicates whether the bezel has the document orientation capability.
	 * @return Returns true if it is supported.
	 */
	public boolean getCapOrientationExt()
	{
		return _capOrientationExt;
	}

	/**
	 * @brief Indicates whether the banknote acceptor hardware supports the extended Power Up byte available in EBDS
	 *        device.
	 * @return Returns true if supported.
	 */
	public boolean getCapPupExt()
	{
		return _capPupExt;
	}

	/**
	 * @brief Identifies whether the Test Doc capability is supported by this bezel.
	 * @return Returns true if it is.
	 */
	public boolean getCapTestDoc()
	{
		return _capTestDoc;
	}

	/**
	 * @brief Indicates whether the device supports the "Set Bezel" command, as defined in the EBDS API.
	 * @return true if it is.
	 */
	public boolean getCapSetBezel()
	{
		return _capSetBezel;
	}

	/**
	 * @brief Indicates whether the device supports the "Variant ID" command, as defined in the EBDS API.
	 * @return Returns true if it is.
	 */
	public boolean getCapVariantId()
	{
		return _capVariantId;
	}

	/**
	 * @brief Indicates whether the device has a “Variant Part Number” property, as defined in the EBDS API.
	 * @return Returns true if it is.
	 */
	public boolean getCapVariantPN()
	{
		return _capVariantPN;
	}

	/**
	 * @brief Returns true if that cashbox is attached else false.
	 */
	public boolean getCashBoxAttached()
	{
		return _cashBoxAttached;
	}

	/**
	 * @brief Returns true if the device reports the cashbox as full and false otherwise.
	 */
	public boolean getCashBoxFull()
	{
		return _cashBoxFull;
	}

	/**
	 * @brief Get the total number of documents stacked in the cashbox.
	 * @return Returns a long number with the total of documents stacked.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public long getCashBoxTotal() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capCashBoxTotal, "CashBoxTotal");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0x00;
		payload[2] = 0x00;
		payload[3] = CMD_AUX_QUERY_CASHBOX_TOTAL;

		long total;

		byte[] thisReply = sendSynchronousCommand(payload, "QryCashBoxTotal");
		if (thisReply.length != 11)
		{
			total = 0;
		}
		else
		{
			// Six nibble bytes, high first, form a 24-bit count: nibbles 0,0,1,2,3,4 give 0x1234 =
			// 4660. A reply of any length other than 11 yields 0.
			total =
				((thisReply[3] & 0xf) << 20) + ((thisReply[4] & 0xf) << 16) + ((thisReply[5] & 0xf) << 12)
					+ ((thisReply[6] & 0xf) << 8) + ((thisReply[7] & 0xf) << 4) + (thisReply[8] & 0xf);
		}

		return total;
	}

	/**
	 * @brief Indicate whether the bezel is connected or not
	 * @return Will return a true or false value indicating if a connection with the device is open.
	 */
	public boolean getConnected()
	{
		return _connected;
	}

	/**
	 * @brief Set connected state.
	 * @param connected
	 *            Set on true to connect or false to disconnect.
	 */
	void setConnected(boolean connected)
	{
		// The connected event is armed only on a false-to-true change; repeated calls with true do
		// not raise it again.
		if (!_connected && connected)
		{
			_raiseConnectedEvent = true;
		}
		_connected = connected;
	}

	/**
	 * @brief This property provides information about the escrowed coupon from its associated EscrowEvent or StackEvent
	 *        with DocType == DocumentType.Coupon.
	 * @return The current coupon type information
	 * @throws AcceptorException
	 *             If docType != DocumentType.Coupon.
	 */
	public Coupon getCoupon() throws AcceptorException
	{
		if (_docType != DocumentType.Coupon)
		{
			throw new AcceptorException("The Coupon property is not valid when DocType != DocumentType.Coupon");
		}

		return _coupon;
	}

	/**
	 * @brief Indicates whether debug logging is enabled.
	 * @return Returns true if the debugging log is enabled and false otherwise.
	 */
	public boolean getDebugLog()
	{
		return _debugLog;
	}

	/**
	 * @brief Set this to true to enable logging. Presently debug logs all device transactions to a file. Log file name
	 *        will contain the port path as a suffix.
	 * @param newVal
	 *            true to enable debug log.
	 * @throws AcceptorException
	 *             If the acceptor calls fails during function execution.
	 */
	public void setDebugLog(boolean newVal) throws AcceptorException
	{
		if (newVal)
		{
			// While disconnected only the flag changes; open() creates the file when it starts.
			if (!_debugLog && _connected)
			{
				openLogFile();
			}
			_debugLog = newVal;
		}
		else
		{
			if (_debugLog && _connected)
			{
				closeLogFile();
			}
			_debugLog = newVal;
		}
	}

	/**
	 * @brief Gets the debug log destination path
	 * @return Returns a string with the debug log path.
	 */
	public String getDebugLogPath()
	{
		return _debugLogPath;
	}

	/**
	 * @brief Sets the debug log destination path
	 * @param debugLogPath
	 *            String with the path for the debug file.
	 */
	public void setDebugLogPath(String debugLogPath)
	{
		_debugLogPath = debugLogPath;
	}

	/**
	 * @brief Get the Device busy status.
	 * @return Returns true if the bezel is busy and false if it is idling.
	 */
	public boolean getDeviceBusy()
	{
		return _deviceState != State.Idling;
	}

	/**
	 * @brief Get the CRC of the software on the connected bezel device.
	 * @return Returns a long representing the CRC reported by the device.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public long getDeviceCRC() throws AcceptorException
	{
		verifyPropertyIsAllowed(true, "DeviceCRC");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = CMD_AUX_QUERY_SOFTWARE_CRC;
		byte[] thisReply = sendSynchronousCommand(payload, "QryDeviceCRC");

		long crc;
		if (thisReply.length < 7)
		{
			crc = 0;
		}
		else
		{
			// Four nibble bytes form a 16-bit CRC, high nibble first; a reply shorter than 7 bytes
			// yields 0.
			crc = ((thisReply[3] & 0xf) << 12) + ((thisReply[4] & 0xf) << 8) + ((thisReply[5] & 0xf) << 4)
				+ (thisReply[6] & 0xf);
		}

		return crc;
	}

	/**
	 * @brief Returns whether the device is in the failed state.
	 * @return Returns true if the device state is Failed, otherwise false.
	 */
	public boolean getDeviceFailure()
	{
		return getDeviceState() == State.Failed;
	}

	/**
	 * @brief Returns a boolean value specifying whether a jam condition is preventing device from accepting cash, either
	 *        at the note path or in the stacker.
	 * @return Returns true if a jam condition exists.
	 */
	public boolean getDeviceJammed()
	{
		return _isDeviceJammed;
	}

	/**
	 * @brief Get the Device Model. This model is returned as an ASCII character from the device, so the DeviceModel
	 *        holds an integer representation of the ASCII table. In many applications, it is acceptable and a lot more
	 *        readable to compare the values using the char representation.
	 * @return Returns the bezel model.
	 */
	public long getDeviceModel()
	{
		return _deviceModel;
	}

	/**
	 * @brief Value indicates whether the recycler is paused.
	 * @return Returns a boolean value indicating if recycler is paused
	 */
	public boolean getDevicePaused()
	{
		return _devicePaused;
	}

	/**
	 * @brief Returns the powerup reporting mode used when opening the device.
	 * @return A PowerUp value.
	 */
	public PowerUp getDevicePowerUp()
	{
		return _powerUp;
	}

	/**
	 * @brief Get the device resets count.
	 * @return Returns the number of device resets.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public long getDeviceResets() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capDeviceResets, "DeviceResets");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0x00;
		payload[2] = 0x00;
		payload[3] = CMD_AUX_QUERY_DEVICE_RESETS;

		long resets;
		byte[] thisReply = sendSynchronousCommand(payload, "QryDeviceResets");
		if (thisReply.length != 11)
		{
			resets = 0;
		}
		else
		{
			// Same six-nibble encoding as getCashBoxTotal; a reply of any length other than 11
			// yields 0.
			resets =
				((thisReply[3] & 0xf) << 20) + ((thisReply[4] & 0xf) << 16) + ((thisReply[5] & 0xf) << 12)
					+ ((thisReply[6] & 0xf) << 8) + ((thisReply[7] & 0xf) << 4) + (thisReply[8] & 0xf);
		}

		return resets;
	}

	/**
	 * @brief Get the device revision of the bezel device.
	 * @return Returns the revision of the bezel.
	 */
	public long getDeviceRevision()
	{
		return _deviceRevision;
	}

	/**
	 * @brief Get the device serial number.
	 * @return Returns the device serial number which is an ascii string.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public String getDeviceSerialNumber() throws AcceptorException
	{
		verifyConnected("DeviceSerialNumber");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0x00;
		payload[2] = 0x00;
		payload[3] = CMD_AUX_QUERY_ACCEPTOR_SN;

		byte[] reply = sendSynchronousCommand(payload, "QryDeviceSerialNumber");

		if (reply.length != 25)
		{
			return "";
		}

		int validCharIndex;
		// Read at most 20 printable characters, stopping early at the first non-printable byte.
		for (validCharIndex = 3; (validCharIndex < reply.length) && (reply[validCharIndex] > 32)
			&& (reply[validCharIndex] < 127) && (validCharIndex <= 22); ++validCharIndex)
		{
			;
		}
		try
		{
			byte[] tmp = Arrays.copyOfRange(reply, 3, validCharIndex);
			return new String(tmp, "UTF8");
		}
		catch (Exception ex)
		{
			log("Failed to fetch serial Number: " + ex.getMessage());
			return "";
		}
	}

	/**
	 * @brief The current state of the device.
	 * @return The current device state.
	 */
	public State getDeviceState()
	{
		// Failed takes priority only while connected; after a disconnect the last recorded state
		// is returned.
		if (_isInFailedState && _connected)
		{
			return State.Failed;
		}

		return _deviceState;
	}

	/**
	 * @brief Read the DeviceType information as an ASCII string.
	 * @return Returns the Device Type.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public String getDeviceType() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capDeviceType, "DeviceType");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = CMD_AUX_QUERY_ACCEPTOR_TYPE;

		byte[] reply = sendSynchronousCommand(payload, "QryDeviceType");

		int validCharIndex;
		// Read at most 20 printable characters, stopping early at the first non-printable byte.
		for (validCharIndex = 3; (validCharIndex < reply.length) && (reply[validCharIndex] > 32)
			&& (reply[validCharIndex] < 127) && (validCharIndex <= 22); ++validCharIndex)
		{
			;
		}

		// A reply shorter than 3 bytes makes copyOfRange throw, and an empty string is returned.
		try
		{
			byte[] tmp = Arrays.copyOfRange(reply, 3, validCharIndex);
			return new String(tmp, "UTF8");
		}
		catch (Exception ex)
		{
			log("Failed to fetch Device Type: " + ex.getMessage());
			return "";
		}
	}

	/**
	 * @brief This property will change for any event that triggers a PollEvent so the application should check this and
	 *        take the correct action (escrow, stack, read...).
	 * @return The current document type value
	 */
	public DocumentType getDocType()
	{
		return _docType;
	}

	/**
	 * @brief Get the transaction timeout value.
	 * @return Returns the transaction timeout value.
	 */
	public int getTransactionTimeout()
	{
		return _transactionTimeout;
	}

	/**
	 * @brief Set the transaction timeout value.
	 * @param timeout
	 *            The transaction timeout value.
	 */
	public void setTransactionTimeout(int timeout)
	{
		_transactionTimeout = timeout;
	}

	/**
	 * @brief Get the timeout in ms before considering the connection broken
	 * @return Returns a disconnect timeout value.
	 */
	public int getDisconnectTimeout()
	{
		return _disconnectTimeout;
	}

	/**
	 * @brief Set the timeout in ms before considering the connection broken
	 * @param timeout
	 *            timeout value
	 * @throws AcceptorException
	 *             If a non-positive value is passed to this method.
	 */
	public void setDisconnectTimeout(int timeout) throws AcceptorException
	{
		if (timeout > 0)
		{
			_disconnectTimeout = timeout;
		}
		else
		{
			throw new AcceptorException("Timeout value must be a positive non-zero integer");
		}
	}

	/**
	 * @brief Get the download timeout value.
	 * @return Returns the download timeout value.
	 */
	public int getDownloadTimeout()
	{
		return _downloadTimeout;
	}

	/**
	 * @brief Set the download timeout value.
	 * @param downloadTimeout
	 *            download timeout value
	 */
	public void setDownloadTimeout(int downloadTimeout)
	{
		_downloadTimeout = downloadTimeout;
	}

	/**
	 * @brief Get whether bills are to be accepted or not.
	 * @return Returns a true value if corresponding input method is enabled.
	 */
	public boolean getEnableAcceptance()
	{
		return _enableAcceptance;
	}

	/**
	 * @brief Enable or disable bill acceptance. The application must also enable the bill denominations that are to be
	 *        accepted using the EnableBillTypes property.
	 * @param enableAcceptance
	 *            Enable/Disable input method.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public void setEnableAcceptance(boolean enableAcceptance) throws AcceptorException
	{
		verifyConnected("EnableAcceptance");

		// The new value is sent with the next omnibus command that is built.
		_enableAcceptance = enableAcceptance;

		// When disabling, remember an acceptance in progress or return a document already in escrow.
		State currentState = _deviceState;

		// Disabling during Accepting suppresses the escrow event for that note. processReply then
		// returns the note because acceptance is off.
		if (!_enableAcceptance)
		{
			if (currentState == State.Accepting)
			{
				_bDisabledWhileAccpeting = true;
			}
			else if (currentState == State.Escrow)
			{
				// Automatically return the note.
				escrowReturn();
			}
		}
	}

	/**
	 * @brief Gets the enablement for accepting bar code documents.
	 * @return Returns a true value if corresponding scanning is enabled.
	 */
	public boolean getEnableBarCodes()
	{
		return _enableBarCodes;
	}

	/**
	 * @brief Enables or disables the device from scanning a bar coded document.
	 * @param enableBarCodes
	 *            Enable/Disable scanning.
	 * @throws AcceptorException
	 *             The bar code property can only be set if the connected device supports this feature.
	 */
	public void setEnableBarCodes(boolean enableBarCodes) throws AcceptorException
	{
		verifyPropertyIsAllowed(_capBarCodes, "EnableBarCodes");
		_enableBarCodes = enableBarCodes;
	}

	/**
	 * @brief Gets whether the bookmarking feature is enabled. Default value for the property is off (false).
	 * @return Returns a boolean status for the bookmarking feature. True if enabled, false otherwise.
	 */
	public boolean getEnableBookmarks()
	{
		return _enableBookmarks;
	}

	/**
	 * @brief Enable or disable the bookmarking feature on bills.
	 * @param enableBookmarks
	 *            Enable/Disable bookmarking feature.
	 * @throws AcceptorException
	 *             The bookmark property can only be set if the connected device supports this feature.
	 */
	public void setEnableBookmarks(boolean enableBookmarks) throws AcceptorException
	{
		verifyPropertyIsAllowed(_capBookmark, "EnableBookmarks");
		_enableBookmarks = enableBookmarks;
	}

	/**
	 * @brief Property enable/disable coupon acceptance.
	 * @return Returns true if coupon reading is enabled.
	 */

	public boolean getEnableCouponExt()
	{
		return _enableCouponExt;
	}

	/**
	 * @brief Enables or disables the device from reading a coupon document.
	 * @param enableCouponExt
	 *            Enable/Disable scanning coupon.
	 * @throws AcceptorException
	 *             The coupon property can only be set if the connected device supports this feature.
	 */
	public void setEnableCouponExt(boolean enableCouponExt) throws AcceptorException
	{
		verifyPropertyIsAllowed(_capCouponExt, "EnableCouponExt");
		_enableCouponExt = enableCouponExt;
	}

	/**
	 * @brief Gets whether the NoPush mode is enabled.
	 * @return Returns true if NoPush is enabled and false otherwise.
	 */

	public boolean getEnableNoPush()
	{
		return _enableNoPush;
	}

	/**
	 * @brief Enables or disables the NoPush mode.
	 * @param enableNoPush
	 *            Enables/Disables NoPush mode.
	 * @throws AcceptorException
	 *             If the call is made when this property it is not supported by the bezel device.
	 */
	public void setEnableNoPush(boolean enableNoPush) throws AcceptorException
	{
		verifyPropertyIsAllowed(_capNoPush, "EnableNoPush");
		_enableNoPush = enableNoPush;
	}

	/**
	 * @brief Supply the document orientation.
	 * @return The position of the document.
	 */
	public Orientation getEscrowOrientation()
	{
		if (_capOrientationExt)
		{
			return _escrowOrientation;
		}

		return Orientation.UnknownOrientation;
	}

	/**
	 * @brief Get whether bills are to be read using the standard (false) or high (true) security method.
	 * @return Returns a true/false flag for high security being enabled.
	 */
	public boolean getHighSecurity()
	{
		return _highSecurity;
	}

	/**
	 * @brief Enable/Disable the standard or high security method.
	 * @param highSecurity
	 *            Enable/Disable High Security feature.
	 */
	public void setHighSecurity(boolean highSecurity)
	{
		_highSecurity = highSecurity;
	}

	/**
	 * @brief Controls the device orientation support
	 * @return Returns the control applied to the device orientation.
	 */
	public OrientationControl getOrientationControl()
	{
		return _orientationControl;
	}

	/**
	 * @brief Control the device orientation support
	 * @param orientationControl
	 *            Set orientation control.
	 */
	public void setOrientationControl(OrientationControl orientationControl)
	{
		_orientationControl = orientationControl;
	}

	/**
	 * @brief Controls the device orientation support for extended devices
	 * @return Returns the control applied to the device orientation.
	 */
	public OrientationControl getOrientationCtlExt()
	{
		return _orientationControlExt;
	}

	/**
	 * @brief Control the device orientation support for extended devices
	 * @param orientationControlExt
	 *            Set orientation control.
	 */
	public void SetOrientationCtlExt(OrientationControl orientationControlExt)
	{
		_orientationControlExt = orientationControlExt;
	}

	/**
	 * @brief Get the port path as a string.
	 * @return Returns a string with the port name.
	 */
	public String getPort()
	{
		return _port;
	}

	/**
	 * @brief Get a list of all the variants that are installed on the device.
	 * @return Return a list of all the variants.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public List<String> getVariantNames() throws AcceptorException
	{
		verifyPropertyIsAllowed(true, "VariantNames");
		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY; // Auxiliary command with zero length data field
		payload[1] = 0x00;
		payload[2] = 0x00;
		payload[3] = CMD_AUX_QUERY_ACCEPTOR_VN;

		byte[] thisReply = sendSynchronousCommand(payload, "QryVariantNames");
		List<String> names = new ArrayList<String>();

		StringBuilder sb = new StringBuilder();
		// Example: "AB_CD__EF" yields AB, CD and EF; repeated separators add no empty names.
		for (int startingIndex = 3; startingIndex < thisReply.length - 2; ++startingIndex)
		{
			byte bt = thisReply[startingIndex];
			// Data starts at byte 3; the last two bytes of the reply are skipped.
			if (bt > 25 && bt < 127)
			{
				// '_' separates the variant names.
				if (bt == 0x5F)
				{
					if (sb.length() != 0)
					{
						names.add(sb.toString());
					}
					sb = new StringBuilder();
				}
				else
				{
					sb.append((char) bt);
				}
			}
		}

		// Add the last name.
		if (sb.length() != 0)
		{
			names.add(sb.toString());
		}

		return names;
	}

	/**
	 * @brief Get the banknote acceptor hardware's variant identifier.
	 * @return Returns the Variant ID.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public String getVariantID() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capVariantId, "VariantID");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = CMD_AUX_QUERY_ACCEPTOR_VID;

		byte[] thisReply = sendSynchronousCommand(payload, "QryVariantID");
		if (thisReply.length == 14)
		{
			byte[] response = new byte[9];
			System.arraycopy(thisReply, 3, response, 0, 9);

			return new String(response);
		}

		return "";
	}

	/**
	 * @brief Get the banknote acceptor hardware's variant part number.
	 * @return Returns the Variant Part Number for the current variant.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public String getVariantPN() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capVariantPN, "VariantPN");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = CMD_AUX_QUERY_ACCEPTOR_VPN;

		byte[] thisReply = sendSynchronousCommand(payload, "QryVariantPN");
		if (thisReply.length == 14)
		{
			byte[] response = new byte[9];
			System.arraycopy(thisReply, 3, response, 0, 9);

			return new String(response);
		}

		return "";
	}

	/**
	 * @brief Return the version of this library.
	 */
	public static String getVersion()
	{
		return VERSION;
	}

	/**
	 * @brief Request the bezel to perform a calibration cycle.
	 * @throws AcceptorException
	 *             Calibrate allowed only when DeviceState == Idling.
	 */
	public void calibrate() throws AcceptorException
	{
		verifyConnected("Calibrate");

		if (_deviceState != State.Idling)
		{
			throw new AcceptorException("Calibrate allowed only when DeviceState == Idling.");
		}

		byte[] payload = new byte[4];
		payload[0] = CMD_CALIBRATE;
		payload[1] = 0x00;
		payload[2] = 0x00;
		payload[3] = 0x00;

		byte[] thisReply = null;

		// Set before the loop so getSupressStandardPoll reports true for the whole calibration.
		_suppressStandardPoll = true;
		_deviceState = State.CalibrateStart;
		raiseCalibrateStartEvent();
		// Rearmed so the first Calibrating bit seen in data1 raises one progress event.
		_raiseCalibrateProgressEvent = true;
		long startTickCount = System.currentTimeMillis();
		do
		{
			thisReply = sendSynchronousCommand(payload, "Calibrate Command");

			// Calibrate reply received
			if ((thisReply.length == 11) && ((thisReply[2] & 0x70) == 0x40))
			{
				break;
			}
			// On timeout the finish event is raised here. Otherwise processData1 arms it when the
			// calibrating bit drops.
			if (System.currentTimeMillis() - startTickCount > TIMEOUT_CALIBRATE)
			{
				raiseCalibrateFinishEvent();
				break;
			}
		}
		while (true);
		_suppressStandardPoll = false;
	}

	/**
	 * @brief Starts a flash download of new runtime software to the bezel on a separate thread. Progress and completion
	 *        are reported through download events.
	 * @param filePath
	 *            path of the download file.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't in Idling mode or the file is not usable.
	 */
	public void flashDownload(String filePath) throws AcceptorException
	{
		// A device waiting in DownloadRestart is accepted even while not connected, because the
		// connector thread skips connecting in that state.
		if (!_connected && _deviceState != State.DownloadRestart)
		{
			throw new AcceptorException("FlashDownload not allowed when not connected.");
		}

		if (_deviceState != State.Idling && _deviceState != State.DownloadRestart)
		{
			throw new AcceptorException("FlashDownload allowed only when DeviceState == Idling.");
		}

		// Check the file we are trying to download.
		File f = new File(filePath);
		if (!f.exists())
		{
			throw new AcceptorException("File does not exists");
		}

		if (f.isDirectory())
		{
			throw new AcceptorException("File is a directory");
		}

		if (!f.canRead())
		{
			throw new AcceptorException("File is locked and can't be read");
		}

		// The file is sent in packets of 32 bytes.
		if (f.length() % 32 != 0)
		{
			throw new AcceptorException("Flash download file size must be divisible by 32.");
		}

		// Keeps the download's own restart status from raising DownloadRestartEvent while the
		// thread runs.
		_raiseDownloadRestartEvent = false;
		_flashDownloadThread = new FlashDownloadThread(f, f.length());
		_flashDownloadThread.start();
	}

	/**
	 * @brief Sends a raw command to the bezel exactly as is and processes the reply.
	 * @param command
	 *            The command buffer.
	 * @return Returns the reply from the device.
	 * @throws AcceptorException
	 *             If no reply is received in time.
	 */
	public byte[] rawTransaction(byte[] command) throws AcceptorException
	{
		byte[] thisReply = sendSynchronousCommand(command, "Raw Transaction command");
		processReply(thisReply);
		return thisReply;
	}

	/**
	 * @brief Set the internal cashbox document counter to zero.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public void clearCashBoxTotal() throws AcceptorException
	{
		verifyConnected("ClearCashBoxTotal");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0x00;
		payload[2] = 0x00;
		payload[3] = CMD_AUX_CLEAR_CASHBOX_TOTAL;
		byte[] thisReply = sendSynchronousCommand(payload, "ClearCashBoxTotal command");
		processReply(thisReply);
	}

	/**
	 * @brief Query the bezel's stored asset number as an ASCII string.
	 * @return Returns an asset number if supported or an empty asset number otherwise.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public String getAssetNumber() throws AcceptorException
	{
		verifyConnected("QryAssetNumber");
		verifyPropertyIsAllowed(_capEasitrax, "AssetNumber");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = CMD_AUX_QUERY_ASSET_NUMBER;
		byte[] tmpReply = sendSynchronousCommand(payload, "QryAssetNumber");

		try
		{
			// copyOfRange pads with zeros when the reply has fewer than 19 bytes. It throws when
			// the reply has fewer than 3 bytes, and that case returns "".
			byte[] tmp = Arrays.copyOfRange(tmpReply, 3, 19);
			return new String(tmp, "UTF8");
		}
		catch (Exception ex)
		{
			return "";
		}
	}

	/**
	 * @brief Set the bezel asset register number to the string that is passed in as an ASCII string.
	 * @param asset
	 *            Asset number
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected, doesn't support it, isn't idle or failed,
	 *             or the asset number is too long.
	 */
	public void setAssetNumber(String asset) throws AcceptorException
	{
		verifyConnected("SetAssetNumber");
		verifyPropertyIsAllowed(_capEasitrax, "AssetNumber");

		if (_deviceState != State.Idling && _deviceState != State.Failed)
		{
			throw new AcceptorException("Setting the AssetNumber is only allowed when idle or failed.");
		}

		if (asset.length() > 16) // assetNumber length must be at most 16 characters
		{
			throw new AcceptorException("Asset Number is too long.");
		}

		// 21 bytes are the 5 header and data bytes plus 16 asset characters in payload[5..20].
		// Each char is cast to byte, which keeps only its low 8 bits.
		byte[] payload = constructOmnibusCommand(21, CMD_EXPANDED, 2);
		payload[1] = 0x05;
		char[] assetArray = asset.toCharArray();
		for (int i = 0; i < assetArray.length && i <= 16; i++)
		{
			payload[i + 5] = (byte) assetArray[i];
		}

		sendAsynchronousCommand(payload, "SetAssetNumber command");
	}

	/**
	 * @brief Sends the Set Bezel command to the device.
	 * @param bezel
	 *            The bezel value to be set.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public void setBezel(Bezel bezel) throws AcceptorException
	{
		verifyConnected("SetBezelNumber");

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		// The enum ordinal is sent as is, so the declaration order of the Bezel constants is part
		// of the command; reordering them changes what the device receives.
		payload[1] = (byte) bezel.ordinal(); // bezel
		payload[2] = 0;
		payload[3] = CMD_AUX_SET_BEZEL;

		sendAsynchronousCommand(payload, "SetBezel command");
	}

	/**
	 * @brief Queues a soft reset of the bezel software without closing the connection.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public void SoftReset() throws AcceptorException
	{
		verifyConnected("SoftReset");
		// Clearing the document type keeps a document from before the reset from being reported
		// after it.
		_docType = DocumentType.NoValue;

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0x7F;
		payload[2] = 0x7F;
		payload[3] = 0x7F;

		// Queued with noReplyExpected set, and both soft-reset flags are set after queuing.
		sendAsynchronousCommand(payload, "SoftReset command", true);
		_inSoftResetOneSecondIgnore = true;
		_inSoftResetWaitForReply = true;
	}

	/**
	 * @brief Sets the length of time that the bezel device will wait before automatically handling a document waiting
	 *        in Escrow state.
	 * @param billTimeout
	 *            The escrow timeout for bills.
	 * @param barcodeTimeout
	 *            The escrow timeout for bar code documents.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public void specifyEscrowTimeout(int billTimeout, int barcodeTimeout) throws AcceptorException
	{
		verifyConnected("SpecifyEscrowTimeout");

		byte[] payload = constructOmnibusCommand(7, CMD_EXPANDED, 2);
		payload[1] = 0x04;
		// Only the low 8 bits are sent; a timeout of 300 becomes 44.
		payload[5] = (byte) billTimeout;
		payload[6] = (byte) barcodeTimeout;

		byte[] thisReply = sendSynchronousCommand(payload, "SpecifyEscrowTimeout command");
		processReply(thisReply);
	}

	/**
	 * @brief Power-up extended override. Currently has no effect.
	 * @param pupMode
	 *            Power-up mode.
	 * @param preEscrow
	 *            Override for pre-escrow mode.
	 * @param atEscrow
	 *            Override for at-escrow mode.
	 * @param postEscrow
	 *            Override for post-escrow mode.
	 * @param preStack
	 *            Override for pre-stack mode.
	 * @throws AcceptorException
	 *             Declared for API compatibility.
	 */
	public void specifyPupExt(char pupMode, PupExt preEscrow, PupExt atEscrow, PupExt postEscrow, PupExt preStack)
		throws AcceptorException
	{
	}

	/**
	 * @brief Manually set the bill acceptor into bookmark mode.
	 * @return Returns true if the bookmark mode is set.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public boolean enterAdvancedBookmarkMode() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capAdvBookmark, "Advanced Bookmark Mode");

		byte[] payload = constructOmnibusCommand(6, CMD_EXPANDED, 2);
		payload[1] = 0x0D;
		payload[5] = 1;
		byte[] thisReply = sendSynchronousCommand(payload, "Advanced Bookmark Mode command");
		processReply(thisReply);

		// If the result is 1 is Successful, 0 is Failed
		if (thisReply[10] == 1)
		{
			return true;
		}

		return false;
	}

	/**
	 * @brief Exits the advanced bookmark mode.
	 * @return Returns true if it was canceled successfully.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected or does not support this capability.
	 */
	public boolean cancelAdvancedBookmarkMode() throws AcceptorException
	{
		verifyPropertyIsAllowed(_capAdvBookmark, "Advanced Bookmark Mode");

		byte[] payload = constructOmnibusCommand(6, CMD_EXPANDED, 2);
		payload[1] = 0x0D;
		payload[5] = 0;
		byte[] thisReply = sendSynchronousCommand(payload, "Advanced Bookmark Mode command");
		processReply(thisReply);
		// if the result is 1 request was successful, 0 is Failed
		if (thisReply[10] == 1)
		{
			return true;
		}

		return false;
	}

	/**
	 * @brief Requests the device to clear the audit totals.
	 * @return Returns true if the call was successful.
	 * @throws AcceptorException
	 *             You can only set to clear audit if connected and idle or failed.
	 */
	public boolean clearAudit() throws AcceptorException
	{
		verifyConnected("Clear Audit");

		if (_deviceState != State.Idling && _deviceState != State.Failed)
		{
			throw new AcceptorException("Clear Audit is only allowed when DeviceState == (Idling or Failed).");
		}

		byte[] payload = constructOmnibusCommand(5, CMD_EXPANDED, 2);
		payload[1] = 0x1D;

		byte[] reply = sendSynchronousCommand(payload, "Clear Audit Reporting");
		processReply(reply);

		// if the result is 1 request was successful, 0 is Failed
		if (reply[10] == 1)
		{
			return true;
		}

		return false;
	}

	/**
	 * @brief Get the banknote audit totals (recognized, validated and stacked) per orientation and dataset from the
	 *        connected device.
	 * @return Returns an AuditContainer with the connected device's audit values.
	 * @throws AcceptorException
	 *             Audit can only be retrieved if the bezel is connected.
	 */
	public AuditContainer getBanknoteAuditData() throws AcceptorException
	{
		// Disable acceptance
		boolean bPreviousAcceptanceState = getEnableAcceptance();
		setEnableAcceptance(false);

		// While device state is not idling.
		long lStartTime = System.currentTimeMillis();
		// Checks every 100 ms and gives up after 5000 ms.
		while (getDeviceState() != State.Idling && getDeviceState() != State.Failed)
		{
			try
			{
				Thread.sleep(100);
			}
			catch (Exception ex)
			{
				// Ignore the interruption.
			}

			// Throw exception if more than 5 seconds have elapsed
			if (System.currentTimeMillis() - lStartTime >= 5000)
			{
				// A throw here or from any later query leaves acceptance disabled, because the
				// restore runs only when every query succeeds.
				throw new AcceptorException(String.format(
					"Device has not reached Idle state in the expected amount of time. Current state == '%s'",
					getDeviceState()));
			}
		}

		// Generate the basic audit containers by querying the database's reporting structure
		byte[] arrPayload = new byte[4];
		arrPayload[0] = CMD_AUXILIARY;
		arrPayload[1] = 0x00;
		arrPayload[2] = 0x00;
		arrPayload[3] = 0x16; // query audit reporting structure

		byte[] arrReply = sendSynchronousCommand(arrPayload, "Query Audit Total Documents Reporting Structure");

		// Validate the response
		if (arrReply.length == 0)
		{
			throw new AcceptorException("Reporting Structure response was null");
		}
		if (arrReply.length != 11)
		{
			throw new AcceptorException(String.format(
				"Reporting Structure response did not contain the expected number of bytes. Expected 0x%s but detected only 0x%s",
				Integer.toHexString(11), Integer.toHexString(arrReply.length)));
		}
		if ((arrReply[2] & 0xF0) != 0x60)
		{
			throw new AcceptorException(String.format(
				"Reporting Structure response was not of the correct message type. Expected 0x%02X but detected only 0x%02X",
				(byte) 0x60, (arrReply[2] & 0xF0)));
		}

		// Create the initial, empty, audit object using the returned structure
		AuditContainer auditObject = new AuditContainer(arrReply[4], arrReply[5], arrReply[6]);

		// Append each of the fields to the audit object
		for (int iFieldTmp = 0x17; iFieldTmp < 0x1A; iFieldTmp++)
		{
			// Name the field for the command descriptions and error messages
			String strFieldTmp;
			switch (iFieldTmp)
			{
				case 0x17:
					strFieldTmp = "Recognized";
					break;
				case 0x18:
					strFieldTmp = "Validated";
					break;
				case 0x19:
					strFieldTmp = "Stacked";
					break;
				default:
					throw new AcceptorException("Critical Error: Passed the maximum number of fields");
			}

			// Append each of the field's orientations dataset totals
			for (int iOrientationTmp = 0x00; iOrientationTmp < 0x04; iOrientationTmp++)
			{
				// Append each of the orientation's datasets to the audit object
				for (int iDatasetTmp = 0x00; iDatasetTmp < auditObject.getNumberOfDatasets(); iDatasetTmp++)
				{
					// Execute the command
					arrPayload = new byte[]
					{ CMD_AUXILIARY, (byte) iOrientationTmp, (byte) iDatasetTmp, (byte) iFieldTmp };
					// Bytes 1 and 2 carry the orientation and dataset. The total is 3 fields × 4
					// orientations × datasets queries, so 2 datasets take 24 commands.
					arrReply =
						sendSynchronousCommand(arrPayload,
							String.format("Query Audit Total Documents %s", strFieldTmp));

					// Validate the response
					if (arrReply.length == 0)
					{
						throw new AcceptorException(String.format("Total Documents %s response was null", strFieldTmp));
					}
					if ((arrReply[2] & 0xF0) != 0x60)
					{
						throw new AcceptorException(String.format(
							"Total Documents %s response was not of the correct message type. Expected 0x%s but detected only 0x%s",
							strFieldTmp, Integer.toHexString(0x60), Integer.toHexString(arrReply[2] & 0xF0)));
					}

					// Strip the three header bytes and the two trailing bytes.
					byte[] arrDataCopy = new byte[arrReply.length - 5];
					System.arraycopy(arrReply, 3, arrDataCopy, 0, arrDataCopy.length);
					auditObject.appendResults(iFieldTmp, iOrientationTmp, iDatasetTmp, arrDataCopy);
				}
			}
		}

		// Restore the previous acceptance state
		setEnableAcceptance(bPreviousAcceptanceState);
		return auditObject;
	}

	/**
	 * @brief Disables cashbox cleanliness reporting.
	 * @return Returns true if the request was successful.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public boolean disableCashboxCleanlinessReporting() throws AcceptorException
	{
		verifyConnected("Disable Cashbox Cleanliness Reporting");

		byte[] payload = constructOmnibusCommand(6, CMD_EXPANDED, 2);
		payload[1] = 0x10;
		payload[5] = 0;

		byte[] reply = sendSynchronousCommand(payload, "Cashbox Cleanliness Reporting");
		processReply(reply);

		// if the result is 1 request was successful, 0 is Failed
		if (reply[10] == 1)
		{
			return true;
		}

		return false;
	}

	/**
	 * @brief Enables cashbox cleanliness reporting.
	 * @return Returns true if the request was successful.
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */
	public boolean enableCashboxCleanlinessReporting() throws AcceptorException
	{
		verifyConnected("Enable Cashbox Cleanliness Reporting");

		byte[] payload = constructOmnibusCommand(6, CMD_EXPANDED, 2);
		payload[1] = 0x10;
		payload[5] = 1;

		byte[] reply = sendSynchronousCommand(payload, "Cashbox Cleanliness Reporting");
		processReply(reply);

		// if the result is 1 request was successful, 0 is Failed
		if (reply[10] == 1)
		{
			return true;
		}

		return false;
	}

	// Private methods

	/**
	 * @brief Writes a message on the debug trace log.
	 * @param message
	 *            Log Message
	 */
	void log(String message)
	{
		log(message, Calendar.getInstance().getTime());
	}

	/**
	 * @brief Write a string to the debug file.
	 * @param message
	 *            Message with Log information.
	 * @param time
	 *            Associated with the log message
	 */
	synchronized void log(String message, Date time)
	{
		// Does nothing until openLogFile creates a writer. The method is synchronized because the
		// connector, download and caller threads all log through the shared writer and
		// SimpleDateFormat, and SimpleDateFormat is not thread-safe.
		if (_logWriter == null)
			return;

		try
		{
			_logWriter.write(String.format("%s: %s", _logFormatter.format(time), message));
			_logWriter.newLine();
			_logWriter.flush();
		}
		catch (Exception ex)
		{
			// Ignore the exception.
		}

	}

	/**
	 * @brief Builds the bill type table from the device model for devices without expanded note reporting.
	 */
	private void buildHardCodedBillTable()
	{
		switch ((int) _deviceModel)
		{
			case 15: // AUD 5-100
				// The empty Bill entries keep the later entries at fixed positions, so a reported
				// index of 3 selects the 5 note here.
				_lstBillTypes.add(new Bill());
				_lstBillTypes.add(new Bill());
				_lstBillTypes.add(new Bill("AUD", 5.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("AUD", 10.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("AUD", 20.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("AUD", 50.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("AUD", 100.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				break;
			case (int) 'A': // AUD 5, 10, 100
				_lstBillTypes.add(new Bill("AUD", 5.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("AUD", 10.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("AUD", 100.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				break;
			case (int) 'B': // RUR 10-500
				_lstBillTypes.add(new Bill("RUR", 10.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("RUR", 50.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("RUR", 100.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("RUR", 500.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				break;
			case (int) 'C': // CAD 5-100
				_lstBillTypes.add(new Bill());
				_lstBillTypes.add(new Bill());
				_lstBillTypes.add(new Bill("CAD", 5.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("CAD", 10.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("CAD", 20.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("CAD", 50.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("CAD", 100.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				break;
			case (int) 'D': // EUR 5-10
				_lstBillTypes.add(new Bill("EUR", 5.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("EUR", 10.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				break;
			case (int) 'G': // ARS 2-100
				_lstBillTypes.add(new Bill());
				_lstBillTypes.add(new Bill("ARS", 2.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("ARS", 5.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("ARS", 10.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("ARS", 20.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("ARS", 50.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("ARS", 100.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				break;
			case (int) 'M': // MXP 20-50
				_lstBillTypes.add(new Bill("MXP", 20.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("MXP", 50.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				break;
			case (int) 'P': // USD 1-20
				_lstBillTypes.add(new Bill("USD", 1.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("USD", 2.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("USD", 5.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("USD", 10.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("USD", 20.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				break;
			case (int) 'W': // BRL 1-100
				_lstBillTypes.add(new Bill("BRL", 1.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("BRL", 2.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("BRL", 5.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("BRL", 10.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("BRL", 20.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("BRL", 50.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("BRL", 100.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				break;
			default: // USD 1-100
				_lstBillTypes.add(new Bill("USD", 1.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("USD", 2.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("USD", 5.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("USD", 10.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("USD", 20.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("USD", 50.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				_lstBillTypes.add(new Bill("USD", 100.0, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				break;
		}

		// Bill types with a positive value are enabled by default.
		for (int i = 0; i < _lstBillTypes.size(); i++)
		{
			_lstBillTypeEnables.add(_lstBillTypes.get(i).getValue() > 0);
		}
	}

	/**
	 * @brief Build the valid Bill values and also default the value enables accordingly.
	 */
	private void BuildBillValues()
	{
		// Keeps the first occurrence in type order: types USD 1, USD 1, USD 5 give the values USD
		// 1 and USD 5.
		int billValuesCount = 0;
		// search through the previously discovered Bill Types
		for (int i = 0; i < _lstBillTypes.size(); i++)
		{

			boolean valueExists = false;
			// search through the Bill values discovered so far to see if a bill type we are examining has a new value
			for (int j = 0; j < billValuesCount; j++)
			{

				if (_lstBillTypes.get(i).getValue() == _lstBillValues.get(j).getValue()
					&& _lstBillTypes.get(i).getCountry().equals(_lstBillValues.get(j).getCountry()))
				{
					valueExists = true;
					break;
				}
			}

			if (!valueExists)
			{
				_lstBillValues.add(new Bill(_lstBillTypes.get(i).getCountry(), _lstBillTypes.get(i).getValue(),
					(byte) 0x2A, (byte) 0x2A, (byte) 0x2A, (byte) 0x2A));
				++billValuesCount;
				_lstBillValueEnables.add(_lstBillTypes.get(i).getValue() > 0);
			}
		}
	}

	/**
	 * @brief Load the bill information into memory tables either using the build hard coded table (non-expanded) or
	 *        loading it up by querying the device using expanded note reporting.
	 * @throws AcceptorException
	 *             If any issues are encountered during the setup process
	 */
	private void setUpBillTable() throws AcceptorException
	{
		// Clearing all four lists first keeps them index-aligned after a reconnect or a download.
		clearBillTable();
		if (_expandedNoteReporting)
		{
			retrieveBillTable();
		}
		else
		{
			buildHardCodedBillTable();
		}
		BuildBillValues();
	}

	/**
	 * @brief Constructs an omnibus command based on a template and customization required by the current settings.
	 * @param payloadLength
	 *            Length of omnibus packet payload (control bytes + data)
	 * @param controlCode
	 *            Control byte to be sent
	 * @param data0Index
	 *            Index for the first data byte in the payload
	 * @return The payload with values added from the information provided.
	 */
	protected byte[] constructOmnibusCommand(int payloadLength, byte controlCode, int data0Index)
	{
		// Data bytes start at data0Index. Index 1 gives [ctrl, d0, d1, d2] for plain omnibus
		// commands. Index 2 suits expanded commands, where the caller writes the subtype into
		// payload[1] afterwards.
		byte[] payload = new byte[payloadLength];
		payload[0] = controlCode;
		// Bookmark mode is requested only while accepting and never during calibration.
		if (_enableBookmarks && _enableAcceptance && _deviceState != State.Calibrating)
		{
			// With CMD_EXPANDED this bit is already part of 0x70, so it only changes plain omnibus
			// commands.
			payload[0] |= 0x20;
		}

		byte data0 = 0x00;
		if (_enableAcceptance && _deviceState != State.Calibrating)
		{
			if (_expandedNoteReporting)
			{
				data0 |= 0x7F;
			}
			else if (_lstBillTypeEnables.size() == 0)
			{
				// No bill table yet, so let all the bills through.
				data0 |= 0x7F;
			}
			else
			{
				data0 = 0x00;
				for (int i = 0; i < _lstBillTypeEnables.size(); i++)
				{
					// convert the data values to an integer representation
					int enableBit = (0x1 << i);
					// Hard-coded tables hold at most seven entries, so the mask stays in bits 0-6.
					// Example: enables F,F,T,T,F,T,T give bits 2, 3, 5 and 6, which is 0x6C.
					if (_lstBillTypeEnables.get(i) == true)
					{
						data0 |= (byte) enableBit;
					}
				}
			}
		}

		byte data1 = 0x00;
		if (_highSecurity)
		{
			data1 |= 0x02;
		}
		switch (_orientationControl)
		{
			case TwoWay:
				data1 |= 0x04;
				break;
			case FourWay:
				data1 |= 0x0C;
				break;
			case OneWay:
			default:
				break;
		}
		data1 |= 0x10;

		byte data2 = 0x00;
		if (_enableNoPush)
		{
			data2 |= 0x01;
		}
		// Bar codes follow the same rule as bookmarks: only while accepting and never during
		// calibration.
		if (_enableBarCodes && _enableAcceptance && _deviceState != State.Calibrating)
		{
			data2 |= 0x02;
		}
		// Power-up mode A leaves both bits clear.
		switch (_powerUp)
		{
			case B:
				data2 |= 0x04;
				break;
			case C:
				data2 |= 0x08;
				break;
			case A:
			default:
				break;
		}
		if (_expandedNoteReporting)
		{
			data2 |= 0x10;
		}
		// Needs both the setting and the capability; setEnableCouponExt already refuses to set it
		// without the capability.
		if (_enableCouponExt && _capCouponExt)
		{
			data2 |= 0x20;
		}

		payload[data0Index] = data0;
		payload[data0Index + 1] = data1;
		payload[data0Index + 2] = data2;
		return payload;
	}

	/**
	 * @brief Get the byte code for a power-up extended value.
	 * @param pupExt
	 *            The pupext value
	 */
	private byte GetPupExtValueCode(PupExt pupExt)
	{
		switch (pupExt)
		{
			case OutOfService:
				return 0x00;
			case StackNoCredit:
				return 0x01;
			case Return:
				return 0x02;
			case Stack:
				return 0x03;
			case WaitNoCredit:
				return 0x04;
			case Wait:
				return 0x05;
			default:
				return 0x06;
		}
	}

	/**
	 * @brief Parse the response data and load the bill data
	 * @param reply
	 *            The reply data
	 * @param extDataIndex
	 *            Index of data extension to parse reply from.
	 */
	private Bill parseBillData(byte[] reply, int extDataIndex)
	{
		Bill thisBill = new Bill();
		// Only a 30-byte expanded note reply carries a bill; any other length returns a default
		// Bill and leaves _docType unchanged.
		if (reply.length != 30)
		{
			return thisBill;
		}

		// Extension layout from extDataIndex: +1..3 country, +4..6 value digits, +7 exponent sign,
		// +8..9 exponent, +10 orientation, +11..14 type, series, compatibility and version.
		byte[] country = new byte[3];
		System.arraycopy(reply, extDataIndex + 1, country, 0, 3);
		thisBill.setCountry(new String(country));

		byte[] value = new byte[3];
		System.arraycopy(reply, extDataIndex + 4, value, 0, 3);

		String valueString = new String(value);
		double r = 0;
		if (!valueString.trim().equals(""))
		{
			r = Double.parseDouble(valueString.trim());
		}

		byte exponentSign = reply[extDataIndex + 7]; // Exponent sign, '+' or '-'

		byte[] exponentString = new byte[3];
		System.arraycopy(reply, extDataIndex + 8, exponentString, 0, 3);
		// The third exponent byte is the orientation byte read further down, so it is zeroed here;
		// trim() then strips the NUL, which leaves a two-digit exponent.
		exponentString[2] = 0;

		int exponent = 0;
		String ex = new String(exponentString);
		if (!ex.trim().equals(""))
		{
			exponent = Integer.parseInt(ex.trim());
		}

		// Example: value "005", sign '+' and exponent "01" give 5 × 10 = 50.0; value "125", sign
		// '-' and exponent "02" give 1.25.
		if (exponentSign == 0x2B) // exponent sign is positive
		{
			for (int i = 1; i <= exponent; ++i)
			{
				r *= 10;
			}
		}
		else
		{
			// any other sign is treated as '-'.
			for (int i = 1; i <= exponent; ++i)
			{
				r /= 10;
			}
		}
		thisBill.setValue(r);

		// The connector thread sets _connected only after the bill table is built, so entries
		// parsed during setup leave _docType at NoValue instead of announcing a document.
		if (_connected && r > 0)
		{
			_docType = DocumentType.Bill;
		}
		else
		{
			_docType = DocumentType.NoValue;
		}
		_docTypeWasSetOnEscrow = (_deviceState == State.Escrow);

		// Set the escrowOrientation
		switch (reply[extDataIndex + 10])
		{
			case 0:
				_escrowOrientation = Orientation.RightUp;
				break;
			case 1:
				_escrowOrientation = Orientation.RightDown;
				break;
			case 2:
				_escrowOrientation = Orientation.LeftUp;
				break;
			case 3:
				_escrowOrientation = Orientation.LeftDown;
				break;
			// Codes outside 0-3 keep the orientation of the previous note.
			default:
				break;
		}

		thisBill.setType(reply[extDataIndex + 11]);
		thisBill.setSeries(reply[extDataIndex + 12]);
		thisBill.setCompatibility(reply[extDataIndex + 13]);
		thisBill.setVersion(reply[extDataIndex + 14]);
		return thisBill;
	}

	/**
	 * @brief Process a reply from the device and raise the resulting events.
	 * @param reply
	 *            A reply received from the device.
	 */
	protected void processReply(byte[] reply) throws AcceptorException
	{
		// reply[1] carries the frame length. Short or mismatched frames are dropped without
		// changing any state.
		if (reply.length < 5 || reply.length != reply[1])
		{
			return;
		}

		// processReply is not thread-safe.
		byte ctrl = reply[2];
		// Bits 4-6 of the control byte give the reply type: 0x20 standard omnibus, 0x50 download,
		// 0x70 expanded with its subtype in reply[3].
		if ((ctrl & 0x70) == 0x20)
		{
			processStandardOmnibusReply(reply);
		}
		if ((ctrl & 0x70) == 0x50)
		{
			_deviceState = State.DownloadRestart;
			_capFlashDownload = true;
			if (_raiseDownloadRestartEvent)
			{
				raiseDownloadRestartEvent();
			}
		}
		if ((ctrl & 0x70) == 0x70)
		{
			byte subType = reply[3];

			if (subType == 0x01)
			{
				processExtendedOmnibusBarCodeReply(reply);
			}
			else if (subType == 0x02)
			{
				processExtendedOmnibusExpandedNoteReply(reply);

				// A stacked note whose type was not captured at escrow is parsed here as well, so
				// the Stacked state still reports it.
				if ((_deviceState == State.Escrow)
					|| (_deviceState == State.Stacked && _docTypeWasSetOnEscrow == false))
				{
					_bill = parseBillData(reply, 10);

					// Return documents that are not in an allowed orientation.
					if (_capOrientationExt)
					{
						if (_orientationControlExt == OrientationControl.OneWay)
						{
							if (_escrowOrientation != Orientation.RightUp)
							{
								// Clearing the flag keeps the application from seeing an escrow
								// event for a document that is being returned.
								_raiseEscrowEvent = false;
								escrowReturn();
							}
						}
						else if (_orientationControlExt == OrientationControl.TwoWay)
						{
							if (_escrowOrientation != Orientation.RightUp && _escrowOrientation != Orientation.LeftUp)
							{
								_raiseEscrowEvent = false;
								escrowReturn();
							}
						}
						else if (_orientationControlExt == OrientationControl.FourWay)
						{
							// Every orientation is allowed.
						}
					}
				}
			}
			else if (subType == 0x04)
			{
				processExtendedOmnibusExpandedCouponReply(reply);
			}
			else if (subType == 0x0B)
			{
				// Same call order as processStandardOmnibusReply, but the expanded layout has its
				// data bytes at 4-9, one byte later because reply[3] holds the subtype.
				processData4(reply[8]);
				processData0(reply[4]);
				processData1(reply[5]);
				processData2(reply[6]);
				processData3(reply[7]);
				processData5(reply[9]);
				raiseEvents();
				// In a 13-byte reply, reply[10] carries an extra status; 0x7F there raises
				// NoteRetrievedEvent.
				if (reply.length == 13)
				{
					if (reply[10] == 0x7F)
					{
						raiseNoteRetrievedEvent(); // Raise Events
					}
				}
			}
			else if (subType == 0x10)
			{
				processData4(reply[8]);
				processData0(reply[4]);
				processData1(reply[5]);
				processData2(reply[6]);
				processData3(reply[7]);
				processData5(reply[9]);
				if (reply.length == 13)
				{
					if (reply[10] == 0x11 || reply[10] == 0x10)
					{
						raiseCashboxCleanlinessEvent(reply[10]); // Raise Events
					}
				}
			}
			else if (subType == 0x1D)
			{
				processData4(reply[8]);
				processData0(reply[4]);
				processData1(reply[5]);
				processData2(reply[6]);
				processData3(reply[7]);
				processData5(reply[9]);
				if (reply.length == 13)
				{
					if (reply[10] == 0x11 || reply[10] == 0x10)
					{
						// 0x11 reports a successful clear and 0x10 a failed one.
						raiseClearAuditEvent(reply[10] == 0x11);
					}
				}
			}
			raiseEvents();
		}

		// The automatic stack or return is sent once per escrow. _raiseEscrowEvent is cleared
		// here, and processData0 rearms it only after the escrow bit drops.
		if (_deviceState == State.Escrow && _raiseEscrowEvent && _connected && (_autoStack || (!_enableAcceptance)))
		{
			_raiseEscrowEvent = false;
			if (_enableAcceptance)
			{
				escrowStack();
			}
			else
			{
				escrowReturn();
			}
		}

		// Because bookmarking can change the state leaving the flag enabled.
		if (_deviceState != State.Escrow && _deviceState != State.Stacking)
		{
			_docTypeWasSetOnEscrow = false;
		}
	}

	/**
	 * @brief Process a reply from the Omnibus Poll command with bar code escrowed.
	 * @param reply
	 *            The bar code reply.
	 */
	private void processExtendedOmnibusBarCodeReply(byte[] reply)
	{
		if (reply.length != 40)
		{
			return;
		}

		processData4(reply[8]);
		processData0(reply[4]);
		processData1(reply[5]);
		processData2(reply[6]);
		processData3(reply[7]);
		processData5(reply[9]);

		if (_deviceState == State.Escrow)
		{
			StringBuffer tmpBarCode = new StringBuffer();
			// Takes up to 28 characters from bytes 10-37 and stops early at a byte of value 40.
			for (int i = 10; i < 38; ++i)
			{
				if (reply[i] == 40)
				{
					break;
				}

				tmpBarCode.append((char) reply[i]);
			}

			_barCode = tmpBarCode.toString();
			_docType = DocumentType.Barcode;
		}
	}

	/**
	 * @brief Process a reply from the Omnibus Poll command with expanded note reporting.
	 * @param reply
	 *            The expanded note reply.
	 */
	private void processExtendedOmnibusExpandedNoteReply(byte[] reply)
	{
		if (reply.length != 30)
		{
			return;
		}

		processData4(reply[8]);
		processData0(reply[4]);
		processData1(reply[5]);
		processData2(reply[6]);
		processData3(reply[7]);
		processData5(reply[9]);
	}

	/**
	 * @brief Process a reply from the Omnibus Poll command and read the coupon present on the device’s escrow.
	 * @param reply
	 *            The coupon reply.
	 */
	private void processExtendedOmnibusExpandedCouponReply(byte[] reply)
	{
		if (reply.length != 18)
		{
			return;
		}

		processData4(reply[8]);
		processData0(reply[4]);
		processData1(reply[5]);
		processData2(reply[6]);
		processData3(reply[7]);
		processData5(reply[9]);

		if (_deviceState == State.Escrow
			|| (_deviceState == State.Stacked && _docTypeWasSetOnEscrow == false))
		{
			// Four nibble bytes form a 16-bit value. The low 3 bits index COUPON_VALUES and the
			// upper 13 bits are the owner id. Example: 0x0013 gives value 5 and owner 2.
			int couponData =
				((reply[10] & 0xF) << 12) + ((reply[11] & 0xF) << 8) + ((reply[12] & 0xF) << 4) + (reply[13] & 0xF);
			double value = COUPON_VALUES[couponData & 0x7];
			int ownerId = (couponData & 0xFFF8) >> 3;
			_coupon = new Coupon(ownerId, value);
			_docType = DocumentType.Coupon;
			_docTypeWasSetOnEscrow = (_deviceState == State.Escrow);
		}
	}

	/**
	 * @brief Process a reply from the standard Omnibus Poll command.
	 * @param reply
	 *            The Omnibus reply.
	 */
	private void processStandardOmnibusReply(byte[] reply)
	{
		if (reply.length != 11)
		{
			return;
		}

		// processData4 runs first because it sets the model, which processData5 needs for the
		// revision and processData2 needs through _expandedNoteReporting. Each later call
		// overwrites _deviceState. So Rejected, Jammed or Calibrating from data1 beat data0
		// states, Failed from data2 beats both, and Stalled or DownloadRestart from data3 beat
		// all.
		processData4(reply[7]);
		processData0(reply[3]);
		processData1(reply[4]);
		processData2(reply[5]);
		processData3(reply[6]);
		processData5(reply[8]);
		raiseEvents();
	}

	/**
	 * @brief Device state information.
	 * @param data0
	 *            The Device state byte.
	 */
	private void processData0(byte data0)
	{
		// Bits are tested from low to high and each one overwrites _deviceState, so the highest
		// set bit wins: Returned over Returning, Returning over Stacked, and so on down to Idling.
		if (data0 == 0)
		{
			_deviceState = State.Idling;
			return;
		}

		if ((data0 & 0x01) != 0)
		{
			if (_deviceState != State.Calibrating && _deviceState != State.CalibrateStart)
			{
				_deviceState = State.Idling;
			}
		}

		if ((data0 & 0x02) != 0)
		{
			if (!_enableAcceptance)
			{
				_bDisabledWhileAccpeting = true;
			}

			if (_deviceState != State.Calibrating && _deviceState != State.CalibrateStart)
			{
				if (_deviceState != State.Accepting)
				{
					_bill = new Bill();
					_docType = DocumentType.NoValue;
				}

				_deviceState = State.Accepting;
			}
		}

		if ((data0 & 0x04) != 0)
		{
			_deviceState = State.Escrow;
		}
		else
		{
			// Rearms escrow handling once the device leaves escrow, which ends the one-shot in
			// processReply and raiseEvents.
			if (!_raiseEscrowEvent)
			{
				_raiseEscrowEvent = true;
			}
		}

		if ((data0 & 0x08) != 0)
		{
			_deviceState = State.Stacking;
		}

		if ((data0 & 0x10) != 0)
		{
			_deviceState = State.Stacked;
			_raiseStackedEvent = true;
		}

		if ((data0 & 0x20) != 0)
		{
			_deviceState = State.Returning;
		}

		if ((data0 & 0x40) != 0)
		{
			_deviceState = State.Returned;
			_bill = new Bill();
			_docType = DocumentType.NoValue;
			_raiseReturnedEvent = true;
		}
	}

	/**
	 * @brief Process device status information.
	 * @param data1
	 *            The status byte.
	 */
	private void processData1(byte data1)
	{
		if ((data1 & 0x01) != 0)
		{
			_cheated = true;
			_raiseCheatedEvent = true;
		}
		else
		{
			_cheated = false;
		}

		if ((data1 & 0x02) != 0)
		{
			_deviceState = State.Rejected;
			_docType = DocumentType.NoValue;
			_raiseRejectedEvent = true;
		}

		// Each condition arms its opposite event. A set bit arms the cleared event and a clear bit
		// arms the detected event, so each event fires once per change rather than on every poll.
		if ((data1 & 0x04) != 0)
		{
			_deviceState = State.Jammed;
			_isDeviceJammed = true;
			_raiseJamClearedEvent = true;
		}
		else
		{
			_isDeviceJammed = false;
			_raiseJamDetectedEvent = true;
		}

		if ((data1 & 0x08) != 0)
		{
			_cashBoxFull = true;
			_raiseStackerFullClearedEvent = true;
		}
		else
		{
			_cashBoxFull = false;
			_raiseStackerFullEvent = true;
		}

		_cashBoxAttached = ((data1 & 0x10) != 0);
		// Same pairing as above: a missing cashbox arms the attached event, and a present cashbox
		// arms the removed event.
		if (!_cashBoxAttached)
		{
			_docType = DocumentType.NoValue;
			_raiseCashBoxAttachedEvent = true;
		}
		else
		{
			_raiseCashBoxRemovedEvent = true;
		}

		if ((data1 & 0x20) != 0) // bit 5
		{
			_devicePaused = true;
			_raisePauseClearedEvent = true;
		}
		else
		{
			_devicePaused = false;
			_raisePauseDetectedEvent = true;
		}

		if ((data1 & 0x40) != 0) // bit 6
		{
			_deviceState = State.Calibrating;
			if (_raiseCalibrateProgressEvent == true)
			{
				raiseCalibrateProgressEvent();
			}
		}
		else
		{
			if (_deviceState == State.Calibrating)
			{
				_raiseCalibrateFinishEvent = true;
				_deviceState = State.Idling;
			}
		}
	}

	/**
	 * @brief Device state information.
	 * @param data2
	 *            The Device state byte.
	 */
	private void processData2(byte data2)
	{
		if (!_expandedNoteReporting)
		{
			int billTypeIndex = (data2 & 0x38) >> 3; // bits 3-5: 1-based index into the BillTypes table
			// Example: data2 = 0x18 gives (0x18 & 0x38) >> 3 = 3, which selects
			// _lstBillTypes.get(2); an index of 0 means no bill type.
			if (billTypeIndex > 0)
			{
				// the bill type could have changed without the device state changing (bookmarks), so this update
				// needs to exist
				if (_deviceState == State.Escrow
					|| (_deviceState == State.Stacked && _docTypeWasSetOnEscrow == false))
				{
					// Builds the table on demand when a bill is escrowed before setUpBillTable has
					// run.
					if (_lstBillTypes.isEmpty())
					{
						buildHardCodedBillTable();
					}

					_bill = _lstBillTypes.get(billTypeIndex - 1);
					_docType = DocumentType.Bill;
					_docTypeWasSetOnEscrow = (_deviceState == State.Escrow);
				}
			}
			else // Bit 3-5 is 0 for Bill Type
			{
				if (_deviceState == State.Stacked || _deviceState == State.Escrow)
				{
					_bill = new Bill();
					_docType = DocumentType.NoValue;
				}
				_docTypeWasSetOnEscrow = false;
			}
		}
		else
		{
			if (_deviceState == State.Stacked)
			{
				if (_docType == DocumentType.Bill)
				{
					if (_bill.getValue() == 0) // Make zero value bills a no-value value.
					{
						_docType = DocumentType.NoValue;
					}
				}
			}
			else
			{
				// For a subtype 0x02 reply, processReply parses the bill from the extension data
				// after this reset.
				if (_deviceState == State.Escrow)
				{
					_bill = new Bill();
					_docType = DocumentType.NoValue;
				}
			}
		}

		if ((data2 & 0x01) != 0)
		{
			// The device reports a power up; the power up event is raised once per power up.
			_isPoweredUp = true;
			_docType = DocumentType.NoValue;
			// While the power-up bit is set, the escrow event stays allowed only until the
			// power-up event has been raised, because raisePowerUpEvent clears _raisePowerUpEvent.
			_raiseEscrowEvent = _raisePowerUpEvent;
		}
		else
		{
			// Rearms the power-up event for the next time the power-up bit appears.
			_raisePowerUpEvent = true;
			if (!_isVeryFirstPoll)
			{
				_isPoweredUp = false;
			}
		}

		if ((data2 & 0x02) != 0)
		{
			raiseInvalidCommandEvent();
		}

		if ((data2 & 0x04) != 0)
		{
			_deviceState = State.Failed;
			// Recomputed on every reply, so getDeviceState stops reporting Failed as soon as the
			// bit drops.
			_isInFailedState = true;
		}
		else
		{
			_isInFailedState = false;
		}
	}

	/**
	 * @brief Process omnibus reply and checks for processing capabilities.
	 * @param data3
	 *            The data byte.
	 */
	private void processData3(byte data3)
	{
		if ((data3 & 0x01) != 0)
		{
			_deviceState = State.Stalled;
			_raiseStallClearedEvent = true;
		}
		else
		{
			_raiseStallDetectedEvent = true;
		}

		if ((data3 & 0x02) != 0)
		{
			_deviceState = State.DownloadRestart;
			if (_raiseDownloadRestartEvent)
			{
				raiseDownloadRestartEvent();
			}
		}

		if ((data3 & 0x08) != 0)
		{
			_capBarCodesExt = true;
		}

		// Recomputed on every reply; queryDeviceCapabilities reads the latest value.
		if ((data3 & 0x10) != 0)
		{
			_isQueryDeviceCapabilitiesSupported = true;
		}
		else
		{
			_isQueryDeviceCapabilitiesSupported = false;
		}
	}

	/**
	 * @brief Derives the device model and its capabilities.
	 * @param data4
	 *            The device model byte.
	 */
	private void processData4(byte data4)
	{
		// Capabilities are fixed by the first non-zero model byte; later replies cannot change
		// them until init() resets the flag.
		if (_capabilitiesProcessed)
		{
			return;
		}

		// A zero model byte does not latch, so the next reply that carries a model derives the
		// capabilities again.
		if (data4 != 0)
		{
			_capabilitiesProcessed = true;
		}

		// Only the low 7 bits form the model; the top bit is dropped.
		_deviceModel = data4 & 0x7F;
		char m = (char) _deviceModel;

		_capApplicationPN = (m == 'T') || (m == 'U');
		_capAssetNumber = (m == 'T') || (m == 'U');
		_capAudit = (m == 'T') || (m == 'U');
		_capBarCodes = (m == 'T') || (m == 'U') || (_deviceModel == 15) || (_deviceModel == 23);
		_capBookmark = true;
		_capBootPN = (m == 'T') || (m == 'U');
		_capCalibrate = true;
		_capCashBoxTotal = (m == 'A') || (m == 'B') || (m == 'C') || (m == 'D') || (m == 'G') || (m == 'M')
			|| (m == 'P') || (m == 'W') || (m == 'X');
		_capCouponExt = (m == 'P') || (m == 'X');
		_capDevicePaused = (m == 'P') || (m == 'X') || (_deviceModel == 31);
		_capDeviceSoftReset = (m == 'A') || (m == 'B') || (m == 'C') || (m == 'D') || (m == 'G') || (m == 'M')
			|| (m == 'P') || (m == 'T') || (m == 'U') || (m == 'W') || (m == 'X') || (_deviceModel == 31);
		_capDeviceType = (m == 'T') || (m == 'U');
		_capDeviceResets = (m == 'A') || (m == 'B') || (m == 'C') || (m == 'D') || (m == 'G') || (m == 'M')
			|| (m == 'P') || (m == 'T') || (m == 'U') || (m == 'W') || (m == 'X');
		_capDeviceSerialNumber = (m == 'T') || (m == 'U');
		_capFlashDownload = true;
		_capEscrowTimeout = (m == 'T') || (m == 'U');
		_capNoPush = (m == 'P') || (m == 'X') || (_deviceModel == 31) || (_deviceModel == 23);
		_capVariantPN = (m == 'T') || (m == 'U');
		_expandedNoteReporting = (m == 'T') || (m == 'U');
	}

	/**
	 * @brief Derives the revision of the device.
	 * @param data5
	 *            The data byte.
	 */
	private void processData5(byte data5)
	{
		if ((_deviceModel < 23) || (_deviceModel == 30) || (_deviceModel == 31) || (_deviceModel == 74)
			|| (_deviceModel == 84)
			|| (_deviceModel == 85))
		{
			_deviceRevision = data5 & 0x7F; // these models report the revision unencoded
		}
		else
		{
			_deviceRevision = (data5 & 0x0F) + (((data5 & 0x70) >> 4) * 10);
		}
	}

	/**
	 * @brief Query device capabilities
	 * @throws AcceptorException
	 */
	private void queryDeviceCapabilities() throws AcceptorException
	{
		// Relies on data3 bit 0x10 from an earlier poll; without a processed reply it returns
		// without querying.
		if (!_isQueryDeviceCapabilitiesSupported)
		{
			return;
		}

		byte[] payload = new byte[4];
		payload[0] = CMD_AUXILIARY;
		payload[1] = 0;
		payload[2] = 0;
		payload[3] = CMD_AUX_QUERY_DEVICE_CAPABILITIES;
		byte[] replyLocal = sendSynchronousCommand(payload, "QryDevCaps command");

		if (replyLocal.length != 11)
		{
			return;
		}

		// Capability bits come from bytes 3 and 4 of an 11-byte reply; any other length leaves
		// every flag as it was.
		_capPupExt = (replyLocal[3] & 0x01) != 0;
		_capOrientationExt = (replyLocal[3] & 0x02) != 0;

		if ((replyLocal[3] & 0x04) != 0)
		{
			_capApplicationId = true;
			_capVariantId = true;
		}
		else
		{
			_capApplicationId = false;
			_capVariantId = false;
		}

		_capBNFStatus = (replyLocal[3] & 0x08) != 0;
		_capTestDoc = (replyLocal[3] & 0x10) != 0;
		_capSetBezel = (replyLocal[3] & 0x20) != 0;

		// asset register support
		_capEasitrax = (replyLocal[3] & 0x40) != 0;
		_capNoteRetrieved = (replyLocal[4] & 0x01) != 0;
		_capAdvBookmark = (replyLocal[4] & 0x02) != 0;
		_capClearAudit = (replyLocal[4] & 0x08) != 0;
	}

	/* internal class accessor */

	/**
	 * @brief Get the EBDS upper layer serial transport object.
	 * @return Returns _transport object.
	 */
	EBDS_SerialPort getTransport()
	{
		return _transport;
	}

	/**
	 * @brief Has Reply been acknowledged?
	 * @param replyAcked
	 *            Set if its acknowledged.
	 */
	void setReplyAcked(boolean replyAcked)
	{
		_replyAcked = replyAcked;
	}

	/**
	 * @brief Open a debug log file.
	 * @throws AcceptorException
	 *             Declared for callers; failures to create the log are ignored.
	 */
	private void openLogFile() throws AcceptorException
	{
		try
		{
			// Closes an earlier writer so reopening the log does not leave it open.
			if (_logWriter != null)
			{
				try
				{
					_logWriter.close();
				}
				catch (IOException ioex)
				{
					// Ignore the error
				}
			}

			File f = new File(_debugLogPath);
			// Nothing is logged when the path is not an existing directory.
			if (f.isDirectory())
			{
				String logFileName =
					f.getAbsolutePath() + File.separator + "MPOST_Log_"
						+ _port.substring(_port.lastIndexOf("/") + 1) + ".txt";
				_logWriter = new BufferedWriter(new FileWriter(logFileName));
				log("--------------------------------------------------------------------------------");
				log(String.format("M/POST version %s log opened %s.", getVersion(),
					new SimpleDateFormat("dd/MM/yyyy").format(Calendar.getInstance().getTime())));
			}
		}
		catch (Exception ex)
		{
			// Ignore the exception if log cannot be created
		}
	}

	/**
	 * @brief Close the log file.
	 */
	private void closeLogFile()
	{
		_transport.flushIdenticalCommands();

		log("Log closed.");
		if (_logWriter != null)
		{
			try
			{
				_logWriter.close();
			}
			catch (IOException ioex)
			{
				// Ignore the error
			}
		}
		_logWriter = null;
	}

	/**
	 * @brief Raise the Calibration finish event.
	 */
	private void raiseCalibrateFinishEvent()
	{
		_raiseCalibrateFinishEvent = false;
		fireAcceptorEvent(new CalibrateFinishEvent(this));
	}

	/**
	 * @brief Raise the Calibration progress event.
	 */
	private void raiseCalibrateProgressEvent()
	{
		_raiseCalibrateProgressEvent = false;
		fireAcceptorEvent(new CalibrateProgressEvent(this));
	}

	/**
	 * @brief Raise the Calibration start event.
	 */
	private void raiseCalibrateStartEvent()
	{
		fireAcceptorEvent(new CalibrateStartEvent(this));
	}

	/**
	 * @brief Raise the Cashbox Cleanliness Event.
	 * @param eventValue
	 *            Value of the event.
	 */
	private void raiseCashboxCleanlinessEvent(byte eventValue)
	{
		CashBoxCleanlinessEnum value;
		switch (eventValue)
		{
			case 0x10:
				value = CashBoxCleanlinessEnum.CleaningRequired;
				break;
			case 0x11:
				value = CashBoxCleanlinessEnum.CleaningRecommended;
				break;
			default:
				return;
		}
		fireAcceptorEvent(new CashBoxCleanlinessDetected(this, value));
	}

	/**
	 * @brief Raise the cashboxAttached event.
	 */
	private void raiseCashBoxAttachedEvent()
	{
		_raiseCashBoxAttachedEvent = false;
		fireAcceptorEvent(new CashBoxAttachedEvent(this));
	}

	/**
	 * @brief Raise cashboxRemoved Event.
	 */
	private void raiseCashBoxRemovedEvent()
	{
		_raiseCashBoxRemovedEvent = false;
		fireAcceptorEvent(new CashBoxRemovedEvent(this));
	}

	/**
	 * @brief Raise failureDetected Event.
	 */
	private void raiseFailureDetectedEvent()
	{
		_raiseFailureDetectedEvent = false;
		// Detected and cleared disarm each other, so failure events alternate and never repeat
		// back to back.
		_raiseFailureClearedEvent = true;
		fireAcceptorEvent(new FailureDetectedEvent(this));
	}

	/**
	 * @brief Raise failureCleared Event.
	 */
	private void raiseFailureClearedEvent()
	{
		_raiseFailureClearedEvent = false;
		_raiseFailureDetectedEvent = true;
		fireAcceptorEvent(new FailureClearedEvent(this));
	}

	/**
	 * @brief Raise Cheated Event
	 */
	private void raiseCheatedEvent()
	{
		_raiseCheatedEvent = false;
		fireAcceptorEvent(new CheatedEvent(this));
	}

	/**
	 * @brief Raise clearAudit Event
	 */
	private void raiseClearAuditEvent(boolean success)
	{
		fireAcceptorEvent(new ClearAuditCompleteEvent(this, success));
	}

	/**
	 * @brief Raise DownloadStart Event
	 */
	private void raiseDownloadStartEvent(int finalPacketNum)
	{
		fireAcceptorEvent(new DownloadStartEvent(this, finalPacketNum));
	}

	/**
	 * @brief Raise DownloadProgress Event
	 */
	private void raiseDownloadProgressEvent(int packetNum)
	{
		fireAcceptorEvent(new DownloadProgressEvent(this, packetNum));
	}

	/**
	 * @brief Raise DownloadRestart Event
	 */
	private void raiseDownloadRestartEvent()
	{
		_raiseDownloadRestartEvent = false;
		fireAcceptorEvent(new DownloadRestartEvent(this));
	}

	/**
	 * @brief Raise DownloadFinish Event
	 */
	private void raiseDownloadFinishEvent(boolean success)
	{
		// Clearing the reference makes stopDownload and close treat the download as finished.
		_flashDownloadThread = null;
		fireAcceptorEvent(new DownloadFinishEvent(this, success));
	}

	/**
	 * @brief Raise Connected Event
	 */
	void raiseConnectedEvent()
	{
		_raiseConnectedEvent = false;
		_raiseDisconnectedEvent = true;
		fireAcceptorEvent(new ConnectedEvent(this));
	}

	/**
	 * @brief Raise Escrow Event
	 */
	private void raiseEscrowEvent()
	{
		_raiseEscrowEvent = false;
		// Clearing both flags means one note produces either an EscrowEvent or a PUPEscrowEvent,
		// never both.
		_raisePUPEscrowEvent = false;
		fireAcceptorEvent(new EscrowEvent(this));
	}

	/**
	 * @brief Raise SendMessageError Event
	 * @param message
	 *            Message associated with the event.
	 */
	void raiseSendMessageErrorEvent(Message message)
	{
		fireAcceptorEvent(new SendMessageFailureEvent(this, message));
	}

	/**
	 * @brief Raise all events based on the _raise<EVENT_NAME> flag
	 */
	private void raiseEvents()
	{
		// if _isPoweredUp is true, that means we just came online, probably.
		if (_isPoweredUp)
		{
			// Raise one powerup event.
			if (_raisePowerUpEvent)
			{
				raisePowerUpEvent();
			}
		}

		// If it is the first poll, do not raise any other events
		if (_isVeryFirstPoll)
		{
			_isVeryFirstPoll = false;
			return;
		}

		// On the first poll only the power-up event can fire. The connected event waits for a
		// later poll, and raising it arms the disconnected event.
		if (_raiseConnectedEvent)
		{
			raiseConnectedEvent();
		}

		if (!_connected)
		{
			return;
		}

		// Once the device finished powering up, raise a pending stacked event and the powerup complete event.
		if (!_isPoweredUp && _raisePowerUpCompleteEvent)
		{
			if (_raiseStackedEvent)
			{
				raiseStackedEvent();
			}
			raisePowerUpCompleteEvent();
		}

		// Raise cashbox attachedevent
		if (!_isPoweredUp && _cashBoxAttached && _raiseCashBoxAttachedEvent)
		{
			raiseCashBoxAttachedEvent();
		}

		if (_deviceState == State.Escrow)
		{
			if (_isPoweredUp && _raisePUPEscrowEvent)
			{
				raisePUPEscrowEvent();
			}
			else if (_raiseEscrowEvent && !_autoStack && _connected && _bDisabledWhileAccpeting != true)
			{
				// Raise just one escrow event, even when acceptance is disabled and enabled multiple times.
				raiseEscrowEvent();
			}

			// The disabled-while-accepting flag covers only one escrow and is cleared as soon as
			// that escrow has been handled.
			_bDisabledWhileAccpeting = false;
		}

		if (_raiseStackedEvent)
		{
			raiseStackedEvent();
		}

		if (_raiseReturnedEvent)
		{
			raiseReturnedEvent();
		}

		if (_raiseRejectedEvent)
		{
			// A rejection also ends the note that was disabled during acceptance, so the flag must
			// not carry over to the next note.
			_bDisabledWhileAccpeting = false;
			raiseRejectedEvent();
		}

		if (_deviceState == State.Stalled)
		{
			if (_raiseStallDetectedEvent)
			{
				raiseStallDetectedEvent();
			}
		}
		else
		{
			if (_raiseStallClearedEvent)
			{
				raiseStallClearedEvent();
			}
		}

		if (_cashBoxFull)
		{
			if (_raiseStackerFullEvent)
			{
				raiseStackerFullEvent();
			}
		}
		else
		{
			// The cleared event waits until the power-up bit has dropped, like the jam cleared and
			// failure cleared events below.
			if (!_isPoweredUp && !_cashBoxFull && _raiseStackerFullClearedEvent)
			{
				raiseStackerFullClearedEvent();
			}
		}

		if (_cheated && _raiseCheatedEvent)
		{
			raiseCheatedEvent();
		}

		if (!_cashBoxAttached && _raiseCashBoxRemovedEvent)
		{
			raiseCashBoxRemovedEvent();
		}

		if (_devicePaused && _raisePauseDetectedEvent)
		{
			raisePauseDetectedEvent();
		}

		if (!_devicePaused && _raisePauseClearedEvent)
		{
			raisePauseClearedEvent();
		}

		if (_isDeviceJammed && _raiseJamDetectedEvent)
		{
			raiseJamDetectedEvent();
		}

		if (!_isPoweredUp && !_isDeviceJammed && _raiseJamClearedEvent)
		{
			raiseJamClearedEvent();
		}

		if (_raiseCalibrateFinishEvent)
		{
			raiseCalibrateFinishEvent();
		}

		if (_isInFailedState && _raiseFailureDetectedEvent)
		{
			raiseFailureDetectedEvent();
		}

		// The failure cleared event waits until the device has finished powering up.
		if (!_isPoweredUp && !_isInFailedState && _raiseFailureClearedEvent)
		{
			raiseFailureClearedEvent();
		}
	}

	/**
	 * @brief Clear all the Bill tables/lists.
	 */
	private void clearBillTable()
	{
		_lstBillTypes.clear();
		_lstBillTypeEnables.clear();
		_lstBillValues.clear();
		_lstBillValueEnables.clear();
	}

	/**
	 * @brief Retrieve the bill table from the device using expanded note reporting.
	 * @throws AcceptorException
	 *             Error Retrieving Bill Information for index.
	 */
	private void retrieveBillTable() throws AcceptorException
	{
		// iTry counts failures across indexes and is reset only after an entry is stored; three
		// failures in a row throw.
		int index = 1;
		int iTry = 0;

		while (true)
		{
			byte[] payload = constructOmnibusCommand(6, CMD_EXPANDED, 2);
			payload[1] = 0x02; // expanded note query
			payload[5] = (byte) index; // bill table index

			byte[] thisReply = null;

			while (true)
			{
				// Retry up to three times when the reply has an unexpected length.
				if (iTry >= 3)
				{
					throw new AcceptorException("Error Retrieving Bill Information for Index " + index + ".");
				}

				thisReply = sendSynchronousCommand(payload, "QryBillData");
				if (thisReply.length == 30)
				{
					byte ctl = thisReply[2];
					if (((ctl & 0x70) == 0x70) && (thisReply[3] == 0x02)) // expanded command, note subtype
					{
						processExtendedOmnibusExpandedNoteReply(thisReply);
						raiseEvents();
						if (thisReply[10] != 0)
						{
							Bill billFromTable = parseBillData(thisReply, 10);
							_lstBillTypes.add(billFromTable);
							++index;
							iTry = 0;
							break; // query the next index
						}

						// An empty entry marks the end of the bill table.
						++iTry;
					}
					else
					{
						// An unexpected reply also ends the retrieval.
						++iTry;
					}

					for (int i = 0; i < _lstBillTypes.size(); i++)
					{
						_lstBillTypeEnables.add(true);
					}

					return;
				}

				++iTry;
				Util.sleep(100);
			}
		}
	}

	/**
	 * @brief Send command to the device.
	 * @param payload
	 *            Payload to be sent.
	 * @param description
	 *            The command.
	 */
	private void sendAsynchronousCommand(byte[] payload, String description)
	{
		sendAsynchronousCommand(payload, description, false);
	}

	/**
	 * @brief Queue the command without waiting for a response.
	 * @param payload
	 *            Payload to be sent.
	 * @param description
	 *            The command.
	 * @param noReplyExpected
	 *            True if the device is not expected to reply to this command.
	 */
	private void sendAsynchronousCommand(byte[] payload, String description, boolean noReplyExpected)
	{
		// Only queues the command; it is sent later, and any reply is not returned to the caller.
		_cmdQueue.add(new Message(payload, false, description, noReplyExpected));
	}

	/**
	 * @brief Queue the command and wait for its reply.
	 * @param payload
	 *            Payload to be sent.
	 * @param description
	 *            The command.
	 * @throws AcceptorException
	 *             If no reply is received within five seconds.
	 */
	private byte[] sendSynchronousCommand(byte[] payload, String description) throws AcceptorException
	{
		// Only one synchronous command may be pending, because a reply in the queue carries
		// nothing that ties it to its command; the assert checks this when assertions are enabled.
		assert (_replyQueue.size() == 0);

		_replyQueue.clear();
		_cmdQueue.add(new Message(payload, true, description, false));

		// Wait up to five seconds for a reply.
		long startTime = System.currentTimeMillis();
		// Checks every 10 ms for up to 5000 ms; callers still test for empty replies.
		while (_replyQueue.isEmpty() && (System.currentTimeMillis() - startTime) < 5000)
		{
			Util.sleep(10);
		}

		// There has to be a reply; if there isn't, an exception must be thrown.
		if (!_replyQueue.isEmpty())
		{
			return _replyQueue.remove();
		}

		throw new AcceptorException("Unexpected timeout detected in sendSynchronousCommand function");
	}

	// Throws if the property is not usable in the current connection, capability or state.
	private void verifyPropertyIsAllowed(boolean capabilityFlag, String propertyName) throws AcceptorException
	{
		// The checks run in order, so an unconnected call reports the connection error even for an
		// unsupported property.
		if (!_connected)
		{
			throw new AcceptorException("Calling " + propertyName + " not allowed when not connected.");
		}

		if (!capabilityFlag)
		{
			throw new AcceptorException("Device does not support " + propertyName + ".");
		}

		if (_deviceState == State.DownloadStart || _deviceState == State.Downloading)
		{
			throw new AcceptorException("Calling " + propertyName + " not allowed during flash download.");
		}

		if (_deviceState == State.CalibrateStart || _deviceState == State.Calibrating)
		{
			throw new AcceptorException("Calling " + propertyName + " not allowed during calibration.");
		}
	}

	/**
	 * @brief Throws an exception if the device isn't connected, otherwise nothing happens.
	 * @param functionName
	 *            name used in the exception message
	 * @throws AcceptorException
	 *             If the call is made when the bezel device isn't connected.
	 */

	private void verifyConnected(String functionName) throws AcceptorException
	{
		if (!_connected)
		{
			throw new AcceptorException("Calling " + functionName + " not allowed when not connected.");
		}
	}

	/**
	 * @brief Logs every event raised by the acceptor.
	 */
	public void acceptorEventOccurred(AcceptorEvent evt)
	{
		log("EVNT: " + evt.getDescription());
	}

	/**
	 * @brief Returns the status indicating whether device is in softReset mode and waiting for reply
	 * @return Returns True if device is in softReset mode. False otherwise.
	 */
	public boolean isInSoftResetWaitForReply()
	{
		return _inSoftResetWaitForReply;
	}

	/**
	 * @brief Set whether the device is waiting for a reply after a soft reset.
	 * @param inSoftResetWaitForReply
	 *            True while waiting.
	 */
	void setInSoftResetWaitForReply(boolean inSoftResetWaitForReply)
	{
		_inSoftResetWaitForReply = inSoftResetWaitForReply;
	}

	/**
	 * @brief Raises the disconnected event.
	 */
	void raiseDisconnectedEvent()
	{
		_raiseDisconnectedEvent = false;

		// Re-arm detection events so they are raised again after reconnecting.
		_raiseFailureDetectedEvent = true;
		_raiseJamDetectedEvent = true;
		_raiseStackerFullEvent = true;
		_raiseEscrowEvent = true;
		_raiseCashBoxRemovedEvent = true;

		fireAcceptorEvent(new DisconnectedEvent(this));
	}

	/**
	 * @brief Raises the invalid command event.
	 */
	void raiseInvalidCommandEvent()
	{
		fireAcceptorEvent(new InvalidCommandEvent(this));
	}

	/**
	 * @brief Raise the jam cleared event.
	 */
	private void raiseJamClearedEvent()
	{
		_raiseJamClearedEvent = false;
		fireAcceptorEvent(new JamClearedEvent(this));
	}

	/**
	 * @brief Raise the detected jam event.
	 */
	private void raiseJamDetectedEvent()
	{
		_raiseJamDetectedEvent = false;
		fireAcceptorEvent(new JamDetectedEvent(this));
	}

	/**
	 * @brief Raise noteretrieved event.
	 */
	private void raiseNoteRetrievedEvent()
	{
		fireAcceptorEvent(new NoteRetrievedEvent(this));
	}

	/**
	 * @brief Raise PUPEscrow event.
	 */
	private void raisePUPEscrowEvent()
	{
		_raisePUPEscrowEvent = false;
		_raiseEscrowEvent = false;
		fireAcceptorEvent(new PUPEscrowEvent(this));
	}

	/**
	 * @brief Raise clear paused event.
	 */
	private void raisePauseClearedEvent()
	{
		_raisePauseClearedEvent = false;
		fireAcceptorEvent(new PauseClearedEvent(this));
	}

	/**
	 * @brief Raises paused event
	 */
	private void raisePauseDetectedEvent()
	{
		_raisePauseDetectedEvent = false;
		fireAcceptorEvent(new PauseDetectedEvent(this));
	}

	/**
	 * @brief Raise PowerUp event.
	 */
	private void raisePowerUpEvent()
	{
		_raisePowerUpEvent = false;
		// Arms the power-up escrow and power-up complete events, which raiseEvents handles on
		// later polls.
		_raisePUPEscrowEvent = true;
		_raisePowerUpCompleteEvent = true;
		fireAcceptorEvent(new PowerUpEvent(this));

		// Re-enable note retrieved reporting after the device powered up.
		if (_capNoteRetrieved)
		{
			byte[] payload = constructOmnibusCommand(6, CMD_EXPANDED, 2);
			payload[1] = 0x0B;
			payload[5] = 1;
			sendAsynchronousCommand(payload, "Enable Note Retrieved Event");
		}
	}

	/**
	 * @brief Raise PowerUpComplete event.
	 */
	private void raisePowerUpCompleteEvent()
	{
		_raisePowerUpCompleteEvent = false;
		fireAcceptorEvent(new PowerUpCompleteEvent(this));
	}

	/**
	 * @brief Raise rejected event.
	 */
	private void raiseRejectedEvent()
	{
		_raiseRejectedEvent = false;
		fireAcceptorEvent(new RejectedEvent(this));
	}

	/**
	 * @brief Raise returned event.
	 */
	private void raiseReturnedEvent()
	{
		_raiseReturnedEvent = false;
		fireAcceptorEvent(new ReturnedEvent(this));
	}

	/**
	 * @brief Raise stacked event.
	 */
	private void raiseStackedEvent()
	{
		_raiseStackedEvent = false;
		fireAcceptorEvent(new StackedEvent(this));
	}

	/**
	 * @brief Raise stackerFull event.
	 */
	private void raiseStackerFullEvent()
	{
		_raiseStackerFullEvent = false;
		fireAcceptorEvent(new StackerFullEvent(this));
	}

	/**
	 * @brief Raise stackerFullCleared event.
	 */
	private void raiseStackerFullClearedEvent()
	{
		_raiseStackerFullClearedEvent = false;
		fireAcceptorEvent(new StackerFullClearedEvent(this));
	}

	/**
	 * @brief Raise stall cleared event.
	 */
	private void raiseStallClearedEvent()
	{
		_raiseStallClearedEvent = false;
		fireAcceptorEvent(new StallClearedEvent(this));
	}

	/**
	 * @brief Raise stall detected event.
	 */
	private void raiseStallDetectedEvent()
	{
		_raiseStallDetectedEvent = false;
		fireAcceptorEvent(new StallDetectedEvent(this));
	}

	/**
	 * Returns true if the connector thread is still active.
	 * 
	 * @return Returns if the connector thread is still active.
	 */
	boolean connectorThreadIsRunning()
	{
		return (_openThread != null && _openThread.isAlive() == true);
	}

	/* private nested classes */
	/**
	 * Internal connector thread class
	 */
	private class ConnectorThread extends Thread
	{
		private boolean _stopThread = false;

		public ConnectorThread()
		{
		}

		public void stopThread()
		{
			_stopThread = true;
		}

		@Override
		public void run()
		{
			byte[] reply = new byte[0];
			int iResponseCount = 0;

			try
			{
				long startTime = System.currentTimeMillis();
				do
				{
					// Two replies are required before the device is treated as connected.
					if (iResponseCount >= 2)
					{
						break;
					}

					// Waits 100 ms between initial polls; two replies are needed, so connecting
					// takes at least two polls.
					Util.sleep(100);

					if (_stopThread)
					{
						_transport.close();
						return;
					}

					// data0 = 0 enables no bills; data1 = 0x10 matches the bit that
					// constructOmnibusCommand always sets.
					byte[] payloadInitial = new byte[]
					{ CMD_OMNIBUS, 0x00, 0x10, 0x00 };
					// Dropping queued commands leaves the initial poll as the only pending
					// command.
					_cmdQueue.clear();
					reply = sendSynchronousCommand(payloadInitial, "Initial Poll");
					if (reply.length > 0)
					{
						iResponseCount++;
						processReply(reply);
					}

					// Uses the fixed 30000 ms constant, not _disconnectTimeout, so
					// setDisconnectTimeout does not shorten the open attempt.
					if ((System.currentTimeMillis() - startTime) > COMMUNICATION_DISCONNECT_TIMEOUT)
					{
						throw new AcceptorException("Timeout. Could not connect in the given amount of time.");
					}
				}
				while (true);
				queryDeviceCapabilities();

				// Skip the setup while the device is waiting for a flash download.
				if (_deviceState != com.qualelia.ebds.api.pub.State.DownloadRestart
					&& _deviceState != com.qualelia.ebds.api.pub.State.DownloadStart)
				{
					setUpBillTable();
					if (_capNoteRetrieved)
					{
						byte[] payload = constructOmnibusCommand(6, CMD_EXPANDED, 2);
						payload[1] = 0x0B;
						payload[5] = 1;
						sendAsynchronousCommand(payload, "Enable Note Retrieved Event");
					}

					_connected = true; // This must come after you have set up the bills.
					raiseConnectedEvent();
				}
			}
			catch (AcceptorException ex)
			{
				// Stops the worker and raises the disconnected event, so a failed open is reported
				// the same way as a lost connection.
				log("Failed to Open Connection: " + ex.getMessage());

				if (_workerThread != null)
				{
					_workerThread.stopThread(false);
				}

				raiseDisconnectedEvent();
			}
		}
	}

	/**
	 * @brief Internal flash download thread
	 */
	private class FlashDownloadThread extends Thread
	{
		private File _downloadFile;
		private long _downloadSize;
		private boolean _stopThread;

		public FlashDownloadThread(File downloadFile, long downloadFileSize)
		{
			_downloadFile = downloadFile;
			_downloadSize = downloadFileSize;
			_stopThread = false;
		}

		public void stopThread()
		{
			_stopThread = true;
		}

		@Override
		public void run()
		{
			try
			{
				byte[] reply = new byte[0];
				int packetNum = 0;
				byte[] payload =
					new byte[]
					{ CMD_OMNIBUS, 0x00, 0x00, 0x00 };
				// Example: a 65,536-byte file gives 2048 packets, numbered 0 to 2047.
				int finalPacketNum = (int) (_downloadSize / 32);

				// From DownloadRestart the device is already waiting for packets, so the handshake
				// is skipped and packets start at 0.
				if (_deviceState != com.qualelia.ebds.api.pub.State.DownloadRestart)
				{
					// Standard polling is suppressed before the 1 s pause, so only this thread
					// talks to the device during the handshake.
					_suppressStandardPoll = true;
					Util.sleep(1000);
					boolean downloadStartEventRaised = false;

					_deviceState = com.qualelia.ebds.api.pub.State.DownloadStart;
					do
					{
						if (_stopThread)
						{
							_deviceState = com.qualelia.ebds.api.pub.State.Idling;
							_suppressStandardPoll = false;
							return;
						}

						reply = sendSynchronousCommand(payload, "Poll before download");
						if (!_connected)
						{
							raiseDownloadFinishEvent(false);
							_deviceState = com.qualelia.ebds.api.pub.State.Idling;
							_suppressStandardPoll = false; // resume standard polling
							return;
						}

						// Keep polling until a reply is received.
						if (reply.length == 0)
						{
							continue;
						}

						// A standard omnibus reply means the application is still running. The
						// download command repeats until an 11-byte reply or a 9-byte download
						// reply arrives.
						if ((reply[2] & 0x70) == 0x20)
						{
							payload = new byte[]
							{ Acceptor.CMD_FLASH_DOWNLOAD, 0x00, 0x00, 0x00 };
							do
							{
								reply = sendSynchronousCommand(payload, "Download command");

								if ((reply.length == 11) && ((reply[6] & 0x07) == 0x02))
								{
									downloadStartEventRaised = true;
									raiseDownloadStartEvent(finalPacketNum);
									break;
								}

								if (reply.length == 9)
								{
									// A download reply reports the last packet the device received.
									if ((reply[2] & 0xF0) == 0x50)
									{
										// The device reports the last packet it received, so the
										// transfer resumes one past it: a report of 0x0012 resumes
										// at packet 19.
										packetNum =
											((((reply[3] & 0xF) << 12) + ((reply[4] & 0xF) << 8)
												+ ((reply[5] & 0xF) << 4) + (reply[6] & 0xF)) + 1) & 0xFFFF;
										downloadStartEventRaised = true;
										break;
									}
								}
							}
							while ((reply.length != 9) || ((reply[2] & 0xF0) != 0x50));

						}
						else
						{
							// Any other reply is read as a download reply, and the transfer
							// resumes after the packet it reports.
							packetNum =
								((((reply[3] & 0xF) << 12) + ((reply[4] & 0xF) << 8) + ((reply[5] & 0xF) << 4) + (reply[6] & 0xF)) + 1) & 0xFFFF;
							downloadStartEventRaised = true;
							break;
						}
					}
					while (!downloadStartEventRaised);
				}
				else
				{
					_deviceState = com.qualelia.ebds.api.pub.State.DownloadStart;
					_suppressStandardPoll = true;
					raiseDownloadStartEvent(finalPacketNum);
					Util.sleep(1000);
				}

				RandomAccessFile raf = new RandomAccessFile(_downloadFile, "r");

				payload = new byte[69];
				payload[0] = CMD_FLASH_DOWNLOAD;
				long timeoutStartTickCount = System.currentTimeMillis();
				do
				{
					if (_stopThread)
					{
						_deviceState = com.qualelia.ebds.api.pub.State.Idling;
						_suppressStandardPoll = false; // resume standard polling
						return;
					}

					// The packet number is split into four nibble bytes, high nibble first: packet
					// 0x1A3F is sent as 0x01, 0x0A, 0x03, 0x0F.
					payload[1] = (byte) ((packetNum & 0xF000) >> 12);
					payload[2] = (byte) ((packetNum & 0xF00) >> 8);
					payload[3] = (byte) ((packetNum & 0xF0) >> 4);
					payload[4] = (byte) (packetNum & 0x0F);

					byte[] dataBuffer = new byte[32];
					// packetNum never exceeds 0xFFFF, so packetNum * 32 stays within int range (at
					// most 2,097,120).
					raf.seek(packetNum * 32);
					raf.read(dataBuffer);

					// Each file byte is sent as two nibble bytes, high nibble first, so 32 file
					// bytes fill payload[5..68]; 1 + 4 + 64 = 69 bytes in all.
					for (int i = 0; i < 32; ++i)
					{
						payload[5 + (i * 2)] = (byte) ((dataBuffer[i] & 0xF0) >> 4);
						payload[6 + (i * 2)] = (byte) (dataBuffer[i] & 0x0F);
					}

					// Drops queued user commands so each packet is the only pending command.
					_cmdQueue.clear();
					reply = sendSynchronousCommand(payload, "Download Packet: " + packetNum);

					// A reported packet of 0xFFFF, with all four nibbles set, is not counted as
					// progress; the else branch then resumes at (0xFFFF + 1) & 0xFFFF = 0.
					if (reply.length == 9 && _replyAcked
						&& ((reply[3] & reply[4] & reply[5] & reply[6] & 0xF) != 0xF))
					{
						// The 30 s no-progress timer restarts only when a packet is acknowledged.
						timeoutStartTickCount = System.currentTimeMillis();
						_deviceState = com.qualelia.ebds.api.pub.State.Downloading;
						raiseDownloadProgressEvent(packetNum);
						++packetNum;
					}
					else
					{
						Util.sleep(200);

						// Resume from the packet following the last one the device reports.
						if (reply.length == 9)
						{
							packetNum =
								((((reply[3] & 0xF) << 12) + ((reply[4] & 0xF) << 8) + ((reply[5] & 0xF) << 4) + (reply[6] & 0xF)) + 1) & 0xFFFF;
						}
					}

					if ((System.currentTimeMillis() - timeoutStartTickCount) > 30000) // 30s without progress
					{
						raiseDownloadFinishEvent(false);
						_deviceState = com.qualelia.ebds.api.pub.State.Idling;
						_suppressStandardPoll = false;
						return;
					}
				}
				while (packetNum < finalPacketNum);
				raf.close();

				Util.sleep(30000); // wait 30 seconds.
				long startTime = System.currentTimeMillis();
				reply = new byte[0];
				while (reply.length == 0)
				{
					if (_stopThread)
					{
						_suppressStandardPoll = false; // resume standard polling
						return;
					}

					byte[] payloadInitial = new byte[]
					{ CMD_OMNIBUS, 0, 0x10, 0 };
					_cmdQueue.clear();
					reply = sendSynchronousCommand(payloadInitial, "Initial Poll");

					// While the device stays silent, the disconnected event is raised at most once
					// per 30 s window, and only while it is armed.
					if ((System.currentTimeMillis() - startTime) > 30000)
					{
						if (_raiseDisconnectedEvent)
						{
							raiseDisconnectedEvent();
						}

						startTime = System.currentTimeMillis();
					}
				}

				_deviceState = com.qualelia.ebds.api.pub.State.Idling;
				_suppressStandardPoll = false;

				processReply(reply);
				// Read the capabilities and the bill table again, then announce the connection.
				queryDeviceCapabilities();
				setUpBillTable();

				// Counts as success only when the first reply after the download has 11 bytes, the
				// length of a standard omnibus reply.
				raiseDownloadFinishEvent(reply.length == 11);
				_connected = true;
				if (_capNoteRetrieved)
				{
					byte[] payloadNoteRetrieved = constructOmnibusCommand(6, CMD_EXPANDED, 2);
					payloadNoteRetrieved[1] = 0x0B;
					payloadNoteRetrieved[5] = 1;
					sendAsynchronousCommand(payloadNoteRetrieved, "Enable Note Retrieved Event");
				}

				raiseConnectedEvent();
			}
			catch (IOException ioe)
			{
				log("Error while reading the download file on flash download thread, aborting: " + ioe.getMessage());
				raiseDownloadFinishEvent(false);
			}
			catch (Exception e)
			{
				log("Error on flash download thread, aborting: " + e.getMessage());
				raiseDownloadFinishEvent(false);
			}
			finally
			{
				// Runs on every exit from the try block, including the early returns, so standard
				// polling resumes however the download ends.
				_deviceState = com.qualelia.ebds.api.pub.State.Idling;
				_suppressStandardPoll = false; // resume standard polling
			}
		}
	}
}
