/*
 * Drives a CM18-family banknote recycler as an Envoy `Device` through a `MachineCM` that the cash
 * driver factory builds for an RS232, USB or TCP link. Each public operation follows the same
 * pattern. It builds a behavior object around the shared machine and the shared `Cm18State`, then
 * runs it through `executeBehavior`, which suspends polling, queues the behavior, waits for it,
 * turns communication errors into a connection-lost event and resumes polling. Between operations,
 * `poll` reads identity, cover/button and extended status and fires change events from `state`.
 * Most cash operations need a session opened with `openSession`, because they take the operator
 * side from `getOperatorSide`. `closeConnection` ends that session before closing the machine
 * link.
 */
package com.valvoria.envoy.cm18;

import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.GenericMedia;
import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EdgeOrientation;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CM18CashDataResponse;
import com.valvoria.envoy.api.iface.CM18CashDataRsp;
import com.valvoria.envoy.api.iface.CM18Cassette;
import com.valvoria.envoy.api.iface.CM18CassetteConfiguration;
import com.valvoria.envoy.api.iface.CM18ClockDataPrm;
import com.valvoria.envoy.api.iface.CM18DepositRsp;
import com.valvoria.envoy.api.iface.CM18DepositTotalsResponse;
import com.valvoria.envoy.api.iface.CM18EmptyAndResetCassetteResponse;
import com.valvoria.envoy.api.iface.CM18EnableCassetteRsp;
import com.valvoria.envoy.api.iface.CM18ExtendedStatusRsp;
import com.valvoria.envoy.api.iface.CM18FetchModelNumberRsp;
import com.valvoria.envoy.api.iface.CM18FillRsp;
import com.valvoria.envoy.api.iface.CM18GetIdentifierBankConfigRsp;
import com.valvoria.envoy.api.iface.CM18GetSerialNumberRsp;
import com.valvoria.envoy.api.iface.CM18GetWithdrawBundleSizeRsp;
import com.valvoria.envoy.api.iface.CM18LoadCurrencyDefinitionRsp;
import com.valvoria.envoy.api.iface.CM18MessageRsp;
import com.valvoria.envoy.api.iface.CM18OptionOneConfigResponse;
import com.valvoria.envoy.api.iface.CM18Rsp;
import com.valvoria.envoy.api.iface.CM18SetBankConfigPrm;
import com.valvoria.envoy.api.iface.CM18SetWithdrawBundleSizeRsp;
import com.valvoria.envoy.api.iface.CM18UnitCoverButtonStateRsp;
import com.valvoria.envoy.api.iface.CM18WithdrawalRsp;
import com.valvoria.envoy.api.iface.EnvoyEvent;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.Version;
import com.valvoria.envoy.api.information.NetworkDeviceInformation;
import com.valvoria.envoy.api.information.RS232DeviceInformation;
import com.valvoria.envoy.api.information.USBDeviceInformation;
import com.valvoria.envoy.cashdrv.CashDrvFactory;
import com.valvoria.envoy.cashdrv.ConnectionConfig;
import com.valvoria.envoy.cashdrv.MachineConfig;
import com.valvoria.envoy.cashdrv.SerialConnectionConfig;
import com.valvoria.envoy.cashdrv.TcpConnectionConfig;
import com.valvoria.envoy.cashdrv.USBConnectionConfig;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.data.UnitSlotsState;
import com.valvoria.envoy.cashdrv.command.cm.parameter.SetConfigParameter;
import com.valvoria.envoy.cashdrv.command.cm.response.DepositResponse;
import com.valvoria.envoy.cashdrv.def.MachineTypeId;
import com.valvoria.envoy.cashdrv.def.ProtocolType;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.exception.ConnectionException;
import com.valvoria.envoy.cashdrv.machine.MachineCM;
import com.valvoria.envoy.cashdrv.machine.MachineCM18;
import com.valvoria.envoy.cashdrv.machine.MachineCM18T;
import com.valvoria.envoy.cm18.behaviors.AcceptDepositedNotes;
import com.valvoria.envoy.cm18.behaviors.ChangeCassettePassword;
import com.valvoria.envoy.cm18.behaviors.CloseSession;
import com.valvoria.envoy.cm18.behaviors.Cm18Behavior;
import com.valvoria.envoy.cm18.behaviors.DepositNotes;
import com.valvoria.envoy.cm18.behaviors.EmptyCassette;
import com.valvoria.envoy.cm18.behaviors.EnableUsb;
import com.valvoria.envoy.cm18.behaviors.ForceReset;
import com.valvoria.envoy.cm18.behaviors.GetCashData;
import com.valvoria.envoy.cm18.behaviors.GetCassetteCount;
import com.valvoria.envoy.cm18.behaviors.GetConfig;
import com.valvoria.envoy.cm18.behaviors.GetConfiguredCurrencies;
import com.valvoria.envoy.cm18.behaviors.GetDepositTotals;
import com.valvoria.envoy.cm18.behaviors.GetExtendedStatus;
import com.valvoria.envoy.cm18.behaviors.GetFirmwareVersions;
import com.valvoria.envoy.cm18.behaviors.GetModelNumber;
import com.valvoria.envoy.cm18.behaviors.GetOptionOneConfig;
import com.valvoria.envoy.cm18.behaviors.GetUnitCoverButtonState;
import com.valvoria.envoy.cm18.behaviors.GetWithdrawBundleSize;
import com.valvoria.envoy.cm18.behaviors.IdentifyMachine;
import com.valvoria.envoy.cm18.behaviors.InitializeCassette;
import com.valvoria.envoy.cm18.behaviors.InjectCommand;
import com.valvoria.envoy.cm18.behaviors.LoadCurrencyDefinition;
import com.valvoria.envoy.cm18.behaviors.OpenSession;
import com.valvoria.envoy.cm18.behaviors.ReadDateTime;
import com.valvoria.envoy.cm18.behaviors.SetActiveBanks;
import com.valvoria.envoy.cm18.behaviors.SetBankConfig;
import com.valvoria.envoy.cm18.behaviors.SetCassetteConfiguration;
import com.valvoria.envoy.cm18.behaviors.SetCassetteEnabledState;
import com.valvoria.envoy.cm18.behaviors.SetClock;
import com.valvoria.envoy.cm18.behaviors.SetConfig;
import com.valvoria.envoy.cm18.behaviors.SetWithdrawBundleSize;
import com.valvoria.envoy.cm18.behaviors.WithdrawNotes;
import com.valvoria.envoy.cm18.conversion.CM18Convert;
import com.valvoria.envoy.cm18.responses.DateTimeRsp;
import com.valvoria.envoy.cm18.responses.GetConfigRsp;
import com.valvoria.envoy.cm18.results.EmptyCassetteResult;
import com.valvoria.envoy.cm18.results.InitializeCassetteResult;
import com.valvoria.envoy.comm.common.IUSBDevice;
import com.valvoria.envoy.service.QueueMgr;
import com.valvoria.envoy.service.devices.Device;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Cm18 extends Device {
	/**
	 * Filled with the device model and the link name, for example "Failed to create a <model> over
	 * USB", when a constructor cannot get a machine.
	 */
	private static final String FMT_FAILED_TO_CREATE_MACHINE = "Failed to create a %s over %s";

	private static final String LOGGER_NAME = "cm18";
	/**
	 * Together with SNAPSHOT, the marker that `injectArbitraryCommand` looks for,
	 * case-insensitively, in the running version string before it sends a raw command.
	 */
	private static final String DEVELOPMENT = "DEVELOPMENT";
	private static final String SNAPSHOT = "SNAPSHOT";
	private static final String DEV_VERSION_REQUIRED = "This command requires a development version of Envoy";
	@SuppressWarnings("unused")
	private static final EdgeOrientation EDGE_ORIENTATION = EdgeOrientation.LONG;

	/**
	 * One logger shared by every instance. It is handed to the driver factory and to each behavior
	 * through `setLogger`.
	 */
	private static Logger logger = LogManager.getLogger(LOGGER_NAME);

	/**
	 * Set once by `createMachine` during construction. Each public constructor throws when it
	 * stays null, so every built instance has a machine.
	 */
	private MachineCM machine;
	/**
	 * Shared with every behavior and read by `poll`. It holds the session flag, operator side,
	 * connection flag, lock state and pending status-change events.
	 */
	private Cm18State state;
	/**
	 * Only the USB constructor sets this, so it stays null for RS232 and TCP devices.
	 */
	private IUSBDevice iusbDevice;
	/**
	 * Created in the constructor and read only by `injectArbitraryCommand` to decide whether raw
	 * commands are allowed.
	 */
	private Version version;

	/**
	 * Shared setup for the three public constructors, which each call it first so that `state` and
	 * `version` exist before the machine is created.
	 */
	private Cm18( String registeredName ) {
		super(registeredName, null);
		this.state = new Cm18State(registeredName);
		this.version = new Version();
	}

	/**
	 * Construct a new CM18 with an RS232 connection.
	 */
	public Cm18(String registeredName, RS232DeviceInformation information)
			throws IllegalStateException {
		this(registeredName);

		ConnectionConfig connectionConfig;

		// The serial and USB links both use the simplified protocol. The TCP config is built
		// without a protocol argument.
		SerialConnectionConfig serialConnectionConfig = new SerialConnectionConfig(
				ProtocolType.SIMPLIFIED);
		serialConnectionConfig.setCom(information.getSerialPort());
		connectionConfig = serialConnectionConfig;
		// A false result means either the device type is outside the CM18/CM18T families or the
		// factory threw a `ConfigException`, which `createMachine` has already logged.
		if (!createMachine(connectionConfig, information.getDeviceType())) {
			throw new IllegalStateException(String.format(
					FMT_FAILED_TO_CREATE_MACHINE, information.getDeviceType()
							.getModel(), "RS232"));
		}
	}

	/**
	 * Construct a new CM18 with a USB connection.
	 */
	public Cm18(String registeredName, USBDeviceInformation information, IUSBDevice iusbDevice)
			throws IllegalStateException {
		this(registeredName);

		this.iusbDevice = iusbDevice;

		ConnectionConfig connectionConfig;

		// The USB link talks through the `IUSBDevice` handed in by the caller, which is also kept
		// in `iusbDevice` for `getIusbDevice`.
		USBConnectionConfig usbConnectionConfig = new USBConnectionConfig(
				ProtocolType.SIMPLIFIED);
		usbConnectionConfig.setDevice(iusbDevice);
		connectionConfig = usbConnectionConfig;
		if (!createMachine(connectionConfig, information.getDeviceType())) {
			throw new IllegalStateException(String.format(
					FMT_FAILED_TO_CREATE_MACHINE, information.getDeviceType()
							.getModel(), "USB"));
		}
	}

	/**
	 * Construct a new CM18 with a TCP connection.
	 */
	public Cm18(String registeredName, NetworkDeviceInformation information)
			throws IllegalStateException {
		this(registeredName);

		ConnectionConfig connectionConfig;

		// Host and port come straight from the network information. No validation happens here, so
		// a bad address only shows up when the driver connects.
		TcpConnectionConfig tcpConnectionConfig = new TcpConnectionConfig();
		tcpConnectionConfig.setHost(information.getHostAddress());
		tcpConnectionConfig.setSocketPort(information.getPortNumber());
		connectionConfig = tcpConnectionConfig;
		if (!createMachine(connectionConfig, information.getDeviceType())) {
			throw new IllegalStateException(String.format(
					FMT_FAILED_TO_CREATE_MACHINE, information.getDeviceType()
							.getModel(), "TCP"));
		}
	}

	protected Logger getLogger() {
		return logger;
	}

	/**
	 * Protected so a subclass can supply another machine. It returns null for a null device type
	 * and for any type not listed in the switch, because the switch has no default branch.
	 */
	protected MachineCM getNewMachine(ConnectionConfig connectionConfig,
			DeviceType deviceType, Logger loggerToBeUsed) throws ConfigException {
		/*
		 * Only the CM18 and CM18T families are supported; any other device
		 * type yields no machine.
		 */
		MachineCM machine = null;

		if (deviceType != null) {
			switch (deviceType) {
			case CM18:
			case CM18SOLO_S:
				// Both CM18 and CM18SOLO_S map to machine type CM18. `getDeviceType` therefore
				// later reports a SOLO_S unit as plain CM18.
				MachineConfig machineConfig = new MachineConfig(
						MachineTypeId.CM18);
				machine = (MachineCM18) new CashDrvFactory().getNewMachine(
						machineConfig, connectionConfig, loggerToBeUsed);
				break;

			case CM18T:
			case CM18SOLO_T:
				// CM18T and CM18SOLO_T share machine type CM18T. As with the CM18 branch, the SOLO
				// variant is reported back as CM18T.
				machineConfig = new MachineConfig(MachineTypeId.CM18T);
				machine = (MachineCM18T) new CashDrvFactory().getNewMachine(
						machineConfig, connectionConfig, loggerToBeUsed);
				break;
			}
		}

		return machine;
	}

	/**
	 * Creates a machine to control the CM hardware.
	 */
	private boolean createMachine(ConnectionConfig connectionConfig,
			DeviceType deviceType) {
		try {
			// A `ConfigException` is only logged, and `machine` then keeps its null value, so the
			// method reports failure by returning false.
			machine = getNewMachine(connectionConfig, deviceType, logger);
		} catch (ConfigException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
		return (machine != null);
	}

	protected MachineCM getMachine() {
		return machine;
	}

	@Override
	public DeviceType getDeviceType() {
		DeviceType deviceType;
		// Derived from the machine's type id rather than the type passed at construction. A
		// CM18SOLO_T therefore comes back as CM18T, and any other id yields null.
		switch (getMachine().getMachineTypeId()) {
		case CM18:
			deviceType = DeviceType.CM18;
			break;

		case CM18T:
			deviceType = DeviceType.CM18T;
			break;

		default:
			deviceType = null;
			break;
		}
		return deviceType;
	}

	@Override
	public void onStop() {
		// The session is closed and polling stopped before the base class stops. Reversing the
		// order would try to talk to the device after the service has stopped it.
		closeConnection();
		super.onStop();
	}

	public boolean isSessionOpen() {
		return state.isSessionOpen();
	}

	/**
	 * Each operation that needs the operator side calls this while building its behavior. With no
	 * session it throws BADSTATE before anything is queued or polling is suspended.
	 */
	protected char getOperatorSide() {
		if (!state.isSessionOpen()) {
			throw new APICommandException(EnvoyError.BADSTATE, "No active session.");
		}
		return state.getSessionOperatorId();
	}

	/**
	 * A factory hook shared by `poll` and `getExtendedStatus`, so a subclass can swap the
	 * extended-status behavior in one place.
	 */
	protected GetExtendedStatus getExtendedStatusBehavior(MachineCM machine) {
		return new GetExtendedStatus(machine, state);
	}

	@Override
	public Cm18State getDeviceState() {
		return state;
	}

	/**
	 * Raises the lost event and the COMMLINK_ERROR queue event only when the state is not already
	 * marked unavailable. Repeated failures then produce a single notification. This relies on the
	 * state's connection flag still being set when this runs.
	 */
	protected void onConnectionLost() {
		String registeredName = getRegisteredName();
		if (getDeviceState().isConnectionAvailable()) {
			logger.error(String.format("The connection to %s was lost.",
					registeredName));
			getDeviceState().connectionLost();
			QueueMgr.enqueue(new Event(registeredName,
					EnvoyEvent.COMMLINK_ERROR));
		}
	}

	@Override
	public void poll() {
		// Captured before any command runs, because `onConnectionLost` may clear the flag. Errors
		// are logged only when the link was thought to be up, so a dead link does not log on every
		// poll.
		boolean isConnected = state.isConnectionAvailable();
		try {
			// The poll runs its behaviors directly, not through `executeBehavior`, so no polling
			// suspension or queueing happens here.
			IdentifyMachine statusMachine = new IdentifyMachine(machine, state);
			statusMachine.setLogger(logger);
			// The later reads happen only when identification succeeds. If it fails, no events are
			// fired on this poll.
			if (statusMachine.perform()) {
				state.queueStatusChangeEvents(statusMachine.getResult());
	
				// Run the cover/button state.
				GetUnitCoverButtonState getUnitCoverButtonState = new GetUnitCoverButtonState(
						machine, state);
				getUnitCoverButtonState.setLogger(logger);
	
				// The lock state is updated first. Unit slot changes are then detected only while
				// the machine is unlocked, but extended status is read either way.
				if (getUnitCoverButtonState.perform()) {
					state.setLockState(getUnitCoverButtonState.isLocked());
	
					if (!state.isLocked()) { // If machine isn't locked...
						state.detectUnitStatusChanges(getUnitCoverButtonState
								.getResult());
					}
	
					GetExtendedStatus getExtendedStatus = getExtendedStatusBehavior(machine);
					getExtendedStatus.setLogger(logger);
					if( getExtendedStatus.perform() ) {
						state.detectExtendedStatusChanges( getExtendedStatus.getResult() );
					}
				}
	
				// Process any events that these updates generated.
				state.fireDetectedStatusChangeEvents();
				state.fireDetectedExtendedStatusChangeEvents();
			}
		} catch (APICommandException exAPIC) {
			// Only log while the connection was considered available.
			if( isConnected ) {
				logger.warn("Error polling the device: ", exAPIC);
			}

			// was it a comm error?
			if (exAPIC.getEnvoyError() == EnvoyError.COMMERROR) {
				onConnectionLost();
			} else {
				throw exAPIC;
			}
		}
	}

	/**
	 * Returns true only when the behavior was queued and finished without an exception. A null
	 * execution id means it was not queued, so the method returns false with no exception. When
	 * `pause` is true, polling is suspended first. Polling is resumed at the end unless
	 * `closeConnection` is true, which `closeConnection` relies on to keep polling off.
	 */
	boolean executeBehavior(Cm18Behavior behavior, boolean pause,
			boolean closeConnection) {

		boolean ranToCompletion = false;

		if (pause) {
			suspendPolling(closeConnection);
		}

		String behaviorExecutionId = queueBehavior(behavior);

		if (behaviorExecutionId != null) {
			waitForBehaviorExecutionCompletion(behaviorExecutionId);

			// Failures are rethrown after the bookkeeping. A COMMERROR marks the connection lost
			// and leaves polling suspended. Any other error resumes polling (unless closing)
			// before the throw.
			if (encounteredException(behaviorExecutionId)) {
				APICommandException exAPI = getEncounteredException(behaviorExecutionId);
				switch (exAPI.getEnvoyError()) {
				case COMMERROR:
					onConnectionLost();
					break;

				default:
					if( !closeConnection ) {
						resumePolling();
					}
				}
				throw exAPI;
			}

			// A successful command proves the link works, so a connection earlier marked lost is
			// marked established again here rather than waiting for a poll.
			if (!state.isConnectionAvailable())
			{
				state.connectionEstablished();
			}
			
			ranToCompletion = true;
		}

		if( !closeConnection ) {
			resumePolling();
		}

		return ranToCompletion;
	}


	/**
	 * Returns 0 when the behavior did not complete. It needs no session and runs as its own queued
	 * behavior, with polling suspended and resumed around it.
	 */
	private int getCassetteCount() throws APICommandException {
		int cassetteCount = 0;
		GetCassetteCount getCassetteCount = new GetCassetteCount(machine, state);
		getCassetteCount.setLogger(logger);
		if (executeBehavior(getCassetteCount, true, false)) {
			cassetteCount = getCassetteCount.getResult();
		}
		return cassetteCount;
	}

	private EmptyCassetteResult emptyCassette(char letter) throws APICommandException {
		// Run the empty cassette behavior.
		EmptyCassetteResult cassettePosition = null;
		// `getOperatorSide` runs while the behavior is built, so a missing session throws BADSTATE
		// before the device is touched. The same holds for `initializeCassette`.
		EmptyCassette emptyCassette = new EmptyCassette(machine, getOperatorSide(), state);
		emptyCassette.setCassetteId(letter);
		emptyCassette.setLogger(logger);

		if (executeBehavior(emptyCassette, true, false)) {
			cassettePosition = emptyCassette.getResult();
		}

		return cassettePosition;
	}

	private InitializeCassetteResult initializeCassette(char letter) throws APICommandException {
		// Run the initialize cassette behavior.
		InitializeCassetteResult cassettePosition = null;
		InitializeCassette initCassette = new InitializeCassette(machine, getOperatorSide(), state);
		initCassette.setCassetteId(letter);
		initCassette.setLogger(logger);

		if (executeBehavior(initCassette, true, false)) {
			cassettePosition = initCassette.getResult();
		}

		return cassettePosition;
	}

	/**
	 * Returns the cash data reported by the open-session behavior, which may be non-null even when
	 * the session did not open. State and access code change only when `wasSessionOpened` is true.
	 */
	CM18CashDataResponse openSession(OpenSessionPrm parameters) throws APICommandException {

		CM18CashDataResponse cashData = null;
		char side = parameters.getSide();
		String password = parameters.getPassword();

		// Start by running the open session behavior.
		OpenSession openSession = new OpenSession(machine, side, state);
		openSession.setAccessCode(password);
		openSession.setLogger(logger);

		if (executeBehavior(openSession, true, false)) {
			cashData = openSession.getResult();
			if (openSession.wasSessionOpened()) {
				// The session side is recorded first. The password is then stored as the machine's
				// access code for later commands in this session.
				state.sessionOpened(side);

				// If we're successful, save the access code as our access code
				// for this session.
				machine.getMachineSetup().setAccessCode(password);
			}
		}

		return cashData;
	}

	CM18CashDataResponse close() throws APICommandException {

		CM18CashDataResponse cashData = null;

		// With no session, no command is sent. A response with code 0, a message and an empty
		// cassette list is returned, which lets `closeConnection` call this unconditionally.
		if (!isSessionOpen()) {
			cashData = new CM18CashDataResponse(
					0,
					"There was no active session to close.",
					new LinkedList<CM18Cassette>());
		} else {
			// Now run the behavior!
			CloseSession closeSession = new CloseSession(machine, getOperatorSide(), state);
			closeSession.setLogger(logger);
			if (executeBehavior(closeSession, true, false)) {
				cashData = closeSession.getResult();
				if (closeSession.wasSessionClosed()) {
					state.sessionClosed();
				}
			}
		}

		return cashData;		
	}

	/**
	 * Closes connection with the CM18.
	 * 
	 * @throws APICommandException
	 */
	public void closeConnection() throws APICommandException {
		// `close` runs while polling is still active. It resumes polling when it finishes, and
		// polling is then suspended for good just before the machine link is closed.
		try {
			close();
		} catch (APICommandException exAPIC) {
			if (exAPIC.getEnvoyError() == EnvoyError.COMMERROR) {
				// A comm error is ignored here, since the connection is being
				// terminated anyway. It is still logged.
				logger.debug("Attempted to close session, but failed: "
						+ exAPIC.getLocalizedMessage());
			} else {
				// re-throw exception that's not a comm error
				throw exAPIC;
			}
		}

		// Stop polling for good before closing the machine connection.
		suspendPolling(true);

		// Driver errors while closing the link are logged and not rethrown, so `onStop` continues
		// even if the socket or port is already gone.
		try {
			machine.closeConnection();
		} catch (ConfigException | ConnectionException e) {
			logger.error(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Runs three queued behaviors in order: a cash-data read, the deposit, then a second cash-data
	 * read. This gives the response both the before and after cassette contents. An open session
	 * is needed, since `getCashData` asks for the operator side.
	 */
	CM18DepositRsp deposit() throws APICommandException {		
		CM18DepositRsp depositRsp = null;
		DepositResponse deposit = null;

		// Get the current cash data.
		CM18CashDataResponse cashDataBefore = getCashData();
		// Without the "before" snapshot, the response could not show the change, so the deposit is
		// refused with BADSTATE rather than sent.
		if( cashDataBefore == null ) {
			throw new APICommandException(EnvoyError.BADSTATE, "Could not get cash data before deposit.");
		}

		// Next, run the deposit behavior.
		DepositNotes depositCash = new DepositNotes(machine, getOperatorSide(), state);
		depositCash.setLogger(logger);

		if (executeBehavior(depositCash, true, false)) {
			deposit = depositCash.getResponse();
		}

		CM18CashDataResponse cashDataAfter = null;
		// When the deposit did not complete, the method returns null and skips the second
		// cash-data read.
		if (deposit != null) {
			cashDataAfter = getCashData();
			final ReplyCodeInfo replyCodeInfo = deposit.getReplyCodeInfo();
			depositRsp = new CM18DepositRsp(
					deposit.getBanknotesNumberDeposited(),
					deposit.getBanknotesNumberOutput(),
					deposit.getBanknotesNumberReject(),
					cashDataBefore.getCassettes(),
					(cashDataAfter!=null)?cashDataAfter.getCassettes():new ArrayList<>(),
					replyCodeInfo.getMachineReplyCode(),
					replyCodeInfo.getReplyCodeDesc() );
		}

		return depositRsp;
	}

	/**
	 * The cassette count is fetched by a separate queued behavior before this one runs. The
	 * operator side is checked even earlier, while the behavior is being constructed.
	 */
	CM18DepositTotalsResponse acceptDeposit() throws APICommandException {
		CM18DepositTotalsResponse totals = null;

		// Accept the deposited notes.
		AcceptDepositedNotes acceptDepositedNotes = new AcceptDepositedNotes(machine, getOperatorSide(), state);
		// A count of 0 is passed on when the count behavior does not complete. `getDepositTotals`
		// below does the same.
		acceptDepositedNotes.setCassetteCount( getCassetteCount() );
		acceptDepositedNotes.setLogger(logger);

		if (executeBehavior(acceptDepositedNotes, true, false)) {
			totals = acceptDepositedNotes.getResult();
		}

		return totals;
	}

	CM18DepositTotalsResponse getDepositTotals() throws APICommandException {
		CM18DepositTotalsResponse totals = null;

		// Get the current deposit totals.
		GetDepositTotals getDepositTotals = new GetDepositTotals(machine, getOperatorSide(), state);
		getDepositTotals.setCassetteCount( getCassetteCount() );
		getDepositTotals.setLogger(logger);

		if (executeBehavior(getDepositTotals, true, false)) {
			totals = getDepositTotals.getResult();
		}

		return totals;
	}

	/**
	 * Besides returning the cash data, this records the number of cassettes it reported in
	 * `state`. For example, a reply listing 6 cassettes stores 6.
	 */
	CM18CashDataResponse getCashData() throws APICommandException {
		CM18CashDataResponse cashData = null;

		// Get the current cash data.
		GetCashData getCashData = new GetCashData(machine, getOperatorSide(), state);
		getCashData.setLogger(logger);

		if (executeBehavior(getCashData, true, false)) {
			cashData = getCashData.getResult();
			state.setCassetteNumberProto(cashData.getCassettes().size());
		}

		return cashData;
	}

	/**
	 * Requires an open session, which getOperatorSide checks. The unit and cover state is read and
	 * its events fired both before and after the withdrawal, so slot changes caused by the
	 * withdrawal are reported right away instead of waiting for the next poll. These two reads
	 * go through the queue with polling suspended.
	 */
	CM18WithdrawalRsp withdraw(MoneyGram moneyGram) throws APICommandException {
		CM18WithdrawalRsp withdrawRsp = null;

		// Now we're good, run the behavior!
		WithdrawNotes withdrawCash = new WithdrawNotes(machine, getOperatorSide(), state);

		// Gather all of the denoms and counts and fill the map!
		for (Denomination denomination : moneyGram.getDenoms()) {
			// One entry is added per denomination in the money gram, with its quantity. An empty
			// money gram adds none, and the withdrawal behavior still runs.
			withdrawCash
					.addWithdrawDenominationAndCount(denomination, moneyGram.getQuantity(denomination));
		}

		withdrawCash.setLogger(logger);

		// Manually run the get unit/cover slot status before the withdraw, so
		// that any change (e.g. a just-cleared end tray) is detected and fired.

		GetUnitCoverButtonState getUnitCoverButtonState = new GetUnitCoverButtonState(
				machine, state);
		getUnitCoverButtonState.setLogger(logger);
		if (executeBehavior(getUnitCoverButtonState, true, false)) {
			state.detectUnitStatusChanges(getUnitCoverButtonState.getResult());
		}
		// Events are fired even when the read did not complete, so events already queued in
		// `state` are still delivered.
		state.fireDetectedStatusChangeEvents();

		// If the withdrawal throws, the exception leaves the method here and the second slot-state
		// read below is skipped.
		if (executeBehavior(withdrawCash, true, false)) {

			// Withdraw now done, so let's get the withdraw response.
			withdrawRsp = withdrawCash.getResult();
		}

		// Get the unit/cover slot status again and fire any changes
		// if they've happened.

		getUnitCoverButtonState = new GetUnitCoverButtonState(machine, state);
		getUnitCoverButtonState.setLogger(logger);
		if (executeBehavior(getUnitCoverButtonState, true, false)) {
			state.detectUnitStatusChanges(getUnitCoverButtonState.getResult());
		}
		state.fireDetectedStatusChangeEvents();

		return withdrawRsp;
	}

	/**
	 * Returns null when cash data could not be read or lists no cassettes. The password change is
	 * sent only for the first cassette in the list.
	 */
	CM18CashDataResponse changePassword(ChangePasswordPrm parameters) throws APICommandException {

		CM18CashDataResponse cashResponse = null;

		CM18CashDataRsp cashData = getCashData();
		if (cashData != null) {
			List<CM18Cassette> cassettes = cashData.getCassettes();
			if (!cassettes.isEmpty()) {
				// Run the change password for the first cassette.
				ChangeCassettePassword chngeCassPass = new ChangeCassettePassword(machine, getOperatorSide(), state);
				// The first cassette's letter selects the target. For example, with cassettes A to
				// F, the change goes to cassette A.
				chngeCassPass.setCassetteId(cassettes.get(0).getLetter());
				chngeCassPass.setOldPassword(parameters.getCurrentPassword());
				chngeCassPass.setNewPassword(parameters.getUpdatedPassword());
				chngeCassPass.setLogger(logger);

				if (executeBehavior(chngeCassPass, true, false)) {
					cashResponse = (CM18CashDataResponse) chngeCassPass.getResult();
				}
			}
		}

		return cashResponse;
	}

	CM18ExtendedStatusRsp getExtendedStatus() throws APICommandException {


		CM18ExtendedStatusRsp extStatus = null;

		// Fetch extended status
		GetExtendedStatus getExtendedStatus = getExtendedStatusBehavior(machine);
		getExtendedStatus.setLogger(logger);

		if (executeBehavior(getExtendedStatus, true, false)) {
			extStatus = getExtendedStatus.getResult();
		}

		return extStatus;

	}

	CM18GetIdentifierBankConfigRsp getAvailableCurrencies() throws APICommandException {
		CM18GetIdentifierBankConfigRsp identifierBankConfigResponse = null;

		// Now run the behavior to fetch the currencies.
		GetConfiguredCurrencies getConfiguredCurrencies = new GetConfiguredCurrencies(machine, state);
		getConfiguredCurrencies.setLogger(logger);

		if (executeBehavior(getConfiguredCurrencies, true, false)) {
			identifierBankConfigResponse = getConfiguredCurrencies.getResult();
		}

		return identifierBankConfigResponse;
	}

	CM18EnableCassetteRsp enableCassette(EnableCassettePrm parameters) throws APICommandException {

		CM18EnableCassetteRsp response = null;

		// Run the set cassette enabled state behavior.
		SetCassetteEnabledState setCassetteEnabledState = new SetCassetteEnabledState(machine, getOperatorSide(), state);
		setCassetteEnabledState.setCassetteId(parameters.getCassetteId().charAt(0));
		setCassetteEnabledState.setEnabledState(parameters.isEnabled());
		setCassetteEnabledState.setLogger(logger);
		if (executeBehavior(setCassetteEnabledState, true, false)) {
			response = setCassetteEnabledState.getResult();
		}

		return response;
	}

	/**
	 * Reads cash data to find the cassette, empties it, then initializes it. Each step runs only
	 * if the previous one completed and reported OK. The reply code and description come from the
	 * last step that ran.
	 */
	CM18EmptyAndResetCassetteResponse emptyAndResetCassette(char cassID) throws APICommandException {

		// Now use this to find the proper cassette information.
		CM18Cassette foundCassette = null;
		// Stays at -1, with a null description, when the cassette letter is not found or the empty
		// step did not complete.
		int replyCode = -1;
		String replyDescription = null;
		MoneyGram starting = new MoneyGram();
		MoneyGram dispensed = new MoneyGram();

		// First, get the cash data (this gives us cassette configuration
		// information).
		CM18CashDataRsp cashData = getCashData();
		if (cashData != null) {
			// Got the cash data, now find the proper cassette.
			List<CM18Cassette> cassettes = cashData.getCassettes();
			// Letters are compared exactly as chars, so a lowercase id does not match an uppercase
			// cassette letter.
			for (CM18Cassette cassette : cassettes) {
				if (cassette.getLetter() == cassID) {
					foundCassette = cassette;
					break;
				}
			}
		}

		if (foundCassette != null) {
			// We've got our cassette. So let's empty, then initialize it.

			// First run the behavior to empty this cassette.
			EmptyCassetteResult empCassette = emptyCassette(cassID);
			if (empCassette != null) {
				replyCode = empCassette.getReplyCode();
				replyDescription = empCassette.getReplyDescription();

				// Both money grams stay empty unless the empty and initialize steps both report
				// OK.
				if (empCassette.isOk()) {
					// The cassette is empty. Let's now run the initialize
					// cassette behavior.
					InitializeCassetteResult initCassette = initializeCassette(cassID);
					if (initCassette != null) {
						replyCode = initCassette.getReplyCode();
						replyDescription = initCassette.getReplyDescription();

						if (initCassette.isOk()) {
							// Format from the emptied cassettes.
							// Multination is unknown.
							Media currency; 
							// Multi-nation cassettes get a generic bill media. Multi-denomination
							// cassettes get a `Denomination` with only the country code known. Any
							// other cassette uses the denomination converted from its
							// configuration.
							if (foundCassette.isMultiNation()) {
								currency = new GenericMedia(MoneyType.BILL, 0L, 1L);
							} else if (foundCassette.isMultiDenom()) {
								// Type is multidenomination only.
								// Currency, though is known.
								CurrencyCode countryCode = CM18Convert
										.getCountryCode(foundCassette.getConfig());
								currency = new Denomination(countryCode, MoneyType.BILL, "", 1L, 0L);
							} else {
								// Regular static denom. So grab the actual
								// cassette denom.
								currency = CM18Convert.toDenom(foundCassette
										.getConfig());
							}

							// Record the expected count and the count actually
							// dispensed while emptying the cassette.
							starting.add(currency, empCassette.getExpectedCount());
							dispensed.add(currency, empCassette.getDispensedCount());
						}
					}
				}
			}
		}

		// The response is always built, even on failure. `foundCassette` is null when the letter
		// was not found.
		return new CM18EmptyAndResetCassetteResponse(replyCode, replyDescription, foundCassette, starting,
				dispensed);
	}

	/**
	 * Sets the configuration of a single cassette of the CM18.
	 * 
	 * @throws APICommandException
	 *             in case it's not possible to configure the cassette
	 */
	void configureCassette(CM18CassetteConfiguration configuration) throws APICommandException {
		// The behavior's result is an error string. Null means success, and any other value is
		// turned into a BADSTATE exception carrying that text.
		String error = null;

		// Run the set cassette configuration.
		SetCassetteConfiguration setCassetteConfiguration = new SetCassetteConfiguration(machine, getOperatorSide(), state);
		setCassetteConfiguration.setCassetteId(configuration.getCassettePosition());
		setCassetteConfiguration.setDenominationString(CM18Convert
				.denomStringFromCassetteConfiguration(configuration));
		setCassetteConfiguration.setLogger(logger);
		// If the behavior did not complete, `error` stays null, so no exception is raised and the
		// method returns normally.
		if (executeBehavior(setCassetteConfiguration, true, false)) {
			error = setCassetteConfiguration.getResult();
		}

		if (error != null) {
			throw new APICommandException(EnvoyError.BADSTATE, error);
		}
	}

	/**
	 * Returns the state of each cover and the detection of a bill present or
	 * not in the input slot, the reject slot, and both output slots.
	 * 
	 * The return will be a CM18UnitCoverButtonStateRsp result
	 * 
	 * @throws APICommandException
	 */
	CM18UnitCoverButtonStateRsp getUnitCoverButtonState() throws APICommandException {

		// Returns null when the behavior did not complete. It needs no open session.
		CM18UnitCoverButtonStateRsp unitButtonStatus = null;

		/*
		 * Fetch and return unit/cover/button status. This method grabs the up
		 * to date status and all statuses are defined in
		 * CM18UnitCoverButtonStateRsp.
		 */
		GetUnitCoverButtonState getUnitCoverButtonState = new GetUnitCoverButtonState(
				machine, state);
		getUnitCoverButtonState.setLogger(logger);

		if (executeBehavior(getUnitCoverButtonState, true, false)) {
			final int replyCode = getUnitCoverButtonState.getReplyCodeValue();
			final String replyCodeDescription = getUnitCoverButtonState.getReplyCodeDescription();
			// The raw slot state is copied field by field into the API response along with the
			// reply code and description.
			final UnitSlotsState unitCoverButtonState = getUnitCoverButtonState.getResult();
			final boolean leftExtBookBtnOn = unitCoverButtonState.isLeftExtBookBtnOn();
			final boolean rightExtBookBtnOn = unitCoverButtonState.isRightExtBookBtnOn();
			final boolean pocketPresent = unitCoverButtonState.isPocketSlotPresent();
			final boolean pocketBusy = unitCoverButtonState.isPocketSlotBusy();
			unitButtonStatus = new CM18UnitCoverButtonStateRsp(leftExtBookBtnOn,
					rightExtBookBtnOn, pocketPresent, pocketBusy, replyCode, replyCodeDescription);
			unitButtonStatus.setSafeOpen(unitCoverButtonState.isSafeDoorOpen());
			unitButtonStatus.setFeederOpen(unitCoverButtonState.isFeederOpen());
			unitButtonStatus.setCoverOpen(unitCoverButtonState.isCoverOpen());
			unitButtonStatus
					.setInputSlotEmpty(unitCoverButtonState.isInputSlotBusy());
			unitButtonStatus
					.setRejectSlotEmpty(unitCoverButtonState.isRejectSlotBusy());
			unitButtonStatus
					.setLeftOutputSlotEmpty(unitCoverButtonState.isLeftSlotBusy());
			unitButtonStatus
					.setRightOutputSlotEmpty(unitCoverButtonState.isRightSlotBusy());
		}

		return unitButtonStatus;
	}


	CM18GetWithdrawBundleSizeRsp getWithdrawBundleSize() throws APICommandException {
		CM18GetWithdrawBundleSizeRsp withdrawBundleSize = null;

		// Now run the behavior that fetches this data.
		GetWithdrawBundleSize getWithdrawBundleSizeBehavior = new GetWithdrawBundleSize(machine, state);
		getWithdrawBundleSizeBehavior.setLogger(logger);
		if (executeBehavior(getWithdrawBundleSizeBehavior, true, false)) {
			withdrawBundleSize = getWithdrawBundleSizeBehavior.getResult();
		}
		return withdrawBundleSize;
	}

	/**
	 * Returns null when the behavior did not complete. Otherwise the response holds only the
	 * machine reply code and its description. No session is needed.
	 */
	CM18SetWithdrawBundleSizeRsp setWithdrawBundleSize(int newWithdrawBundleSize) throws APICommandException {

		CM18SetWithdrawBundleSizeRsp withdrawBundleSizeResponse = null;

		SetWithdrawBundleSize setWithdrawBundleSize = new SetWithdrawBundleSize(
				machine, newWithdrawBundleSize, state);
		setWithdrawBundleSize.setLogger(logger);

		if (executeBehavior(setWithdrawBundleSize, true, false)) {
			// The reply code and description are both read from the same reply-code info, which
			// `sR.getReplyCodeInfo()` returns a second time.
			Response sR = setWithdrawBundleSize.getResponse();
			ReplyCodeInfo replyCodeInfo = sR.getReplyCodeInfo();
			int machineReplyCode = replyCodeInfo.getMachineReplyCode();
			String machineReplyCodeDesc = sR.getReplyCodeInfo().getMachineReplyCodeDesc();
			withdrawBundleSizeResponse = new CM18SetWithdrawBundleSizeRsp(
					machineReplyCode, machineReplyCodeDesc);
		}

		return withdrawBundleSizeResponse;
	}

	CM18GetSerialNumberRsp getSerialNumber() throws APICommandException {


		CM18GetSerialNumberRsp serialNumberInfo = null;

		// Run the identify machine behavior.
		// The "result" contains the serial number.
		IdentifyMachine identifyMachine = new IdentifyMachine(machine, state);
		identifyMachine.setLogger( logger );

		if (executeBehavior(identifyMachine, true, false)) {
			serialNumberInfo = identifyMachine.getResult();
		}

		return serialNumberInfo;
	}

	CM18FetchModelNumberRsp getModelNumber() throws APICommandException {

		CM18FetchModelNumberRsp modelInfo = null;

		// The model, firmware, clock, date-time and reset requests below follow the same shape.
		// Each runs one behavior without a session and returns null if it did not complete.
		GetModelNumber getModelNumber = new GetModelNumber(machine, state);
		// The result contains the model information.
		getModelNumber.setLogger(logger);

		if (executeBehavior(getModelNumber, true, false)) {
			modelInfo = getModelNumber.getResult();
		}

		return modelInfo;
	}

	CM18FillRsp setClock(CM18ClockDataPrm prm) throws APICommandException {
		CM18FillRsp fillResponse = null;

		SetClock setClock = new SetClock(machine, prm, state);
		setClock.setLogger(logger);

		if (executeBehavior(setClock, true, false)) {
			fillResponse = setClock.getResult();
		}

		return fillResponse;
	}

	FirmwareSuiteVersionsRsp getFirmwareVersions() throws APICommandException {

		FirmwareSuiteVersionsRsp firmwareInfo = null;

		GetFirmwareVersions getFirmwareVersions = new GetFirmwareVersions(machine,
				state);
		// The result contains the firmware information.
		getFirmwareVersions.setLogger(logger);

		if (executeBehavior(getFirmwareVersions, true, false)) {
			firmwareInfo = getFirmwareVersions.getResult();
		}

		return firmwareInfo;
	}

	/* (non-Javadoc)
	 * @see com.valvoria.envoy.service.devices.Device#getIusbDevice()
	 */
	public IUSBDevice getIusbDevice() {
		return iusbDevice;
	}

	CM18Rsp injectArbitraryCommand(String cmd) throws APICommandException {
		// The version string is uppercased, so "1.0-snapshot" or "Development" both pass. Any
		// other version throws BADSTATE before the command is built.
		if( !version.getVersion().toUpperCase().contains( DEVELOPMENT )
		  && !version.getVersion().toUpperCase().contains( SNAPSHOT ) ) {
			throw new APICommandException( EnvoyError.BADSTATE, DEV_VERSION_REQUIRED );
		}

		CM18Rsp cm18Response = null;

		InjectCommand injectCommand = new InjectCommand(machine, state);
		injectCommand.setArbitraryCommand(cmd);

		injectCommand.setLogger(logger);

		if (executeBehavior(injectCommand, true, false)) {
			cm18Response = injectCommand.getResult();
		}
		return cm18Response;
	}

	CM18OptionOneConfigResponse getOptionOneConfig() throws APICommandException {
		CM18OptionOneConfigResponse envoyRsp = null;

		// The device state is fetched through `getDeviceState` and the logger through `getLogger`,
		// so a subclass overriding either one affects this call.
		GetOptionOneConfig behavior = new GetOptionOneConfig(machine, getOperatorSide(), getDeviceState());
		behavior.setLogger(getLogger());
		if( executeBehavior( behavior, true, false ) ) {
			envoyRsp = behavior.getResponse();
		}
		return envoyRsp;
	}

	CM18LoadCurrencyDefinitionRsp loadCurrencyDefinition(String filePath) throws APICommandException {
		CM18LoadCurrencyDefinitionRsp rsp = null;

		// The file path is handed to the behavior as given. This call sets no logger and checks no
		// session.
		LoadCurrencyDefinition behavior = new LoadCurrencyDefinition(machine, state);
		behavior.setFilePath( filePath );

		if (executeBehavior(behavior, true, false)) {
			rsp = behavior.getResult();
		}
		return rsp;
	}

	CM18Rsp enableUsb(EnableUsbPrm parameters) throws APICommandException {
		CM18Rsp cm18Response = null;

		EnableUsb enableUsb = new EnableUsb(machine, state);
		// Only the first character of the port string is sent. An empty string makes `charAt(0)`
		// throw `StringIndexOutOfBoundsException`.
		enableUsb.setUsbPort(parameters.getUsbPort().charAt(0));
		// The boolean flag is sent to the device as the character 'Y' for enable or 'N' for
		// disable.
		enableUsb.setEnable(parameters.isEnabled() ? 'Y' : 'N');

		enableUsb.setLogger(logger);

		if (executeBehavior(enableUsb, true, false)) {
			cm18Response = enableUsb.getResult();
		}

		return cm18Response;
	}

	CM18Rsp setActiveBanks(SetActiveBanksPrm parameters) throws APICommandException {
		CM18Rsp cm18Response = null;

		// It can set 1 digit only. 
		SetActiveBanks setActive = new SetActiveBanks(machine, state);
		// Only the first character of the active-banks string is used. For example, "34" sends
		// just '3', and an empty string throws `StringIndexOutOfBoundsException`.
		setActive.setActiveBank(parameters.getActiveBanks().charAt(0));

		setActive.setLogger(logger);

		if (executeBehavior(setActive, true, false)) {
			cm18Response = setActive.getResult();
		}

		return cm18Response;
	}

	CM18MessageRsp setConfig(java.util.List<SetConfigParameter> parameters) throws APICommandException {
		CM18MessageRsp cm18Response = null;

		// Requires an open session. The whole parameter list is handed to the behavior to send as
		// one configuration change.
		SetConfig setConfig = new SetConfig(machine, getOperatorSide(), state);
		setConfig.setParameterList(parameters);

		setConfig.setLogger(logger);

		if (executeBehavior(setConfig, true, false)) {
			cm18Response = setConfig.getResult();
		}
		return cm18Response;
	}

	/**
	 * `numberOfBanks` is passed to the behavior as its bank number. An open session is required.
	 */
	GetConfigRsp getConfig(int numberOfBanks) throws APICommandException {
		GetConfigRsp cm18Response = null;
		
		GetConfig getConfig = new GetConfig(machine, getOperatorSide(), state);
		getConfig.setBankNumber(numberOfBanks);
		
		getConfig.setLogger(logger);
		
		if (executeBehavior(getConfig, true, false)) {
			cm18Response = getConfig.getResult();
		}
		return cm18Response;
	}

	CM18Rsp setBankConfig(CM18SetBankConfigPrm prm) throws APICommandException {
		CM18Rsp rsp = null;

		// The bank configuration parameters are passed through unchanged. No session is needed.
		SetBankConfig setConfig = new SetBankConfig(machine, state);
		setConfig.setConfig(prm);
		if( executeBehavior(setConfig, true, false) ) {
			rsp = setConfig.getResult();
		}
		return rsp;
	}

	DateTimeRsp readDateTime() throws APICommandException {
		DateTimeRsp resultRsp = null;

		// Reads the device clock. The result is null when the behavior did not complete.
		ReadDateTime readDateTime = new ReadDateTime(machine, state);

		readDateTime.setLogger(logger);

		if (executeBehavior(readDateTime, true, false)) {
			resultRsp = readDateTime.getResult();
		}

		return resultRsp;
	}

	CM18Rsp forceReset() throws APICommandException {
		CM18Rsp resultRsp = null;
		
		// Queued like every other command, so polling is suspended during the reset and resumed
		// afterward unless a communication error occurs.
		ForceReset forceReset = new ForceReset(machine, state);
		
		forceReset.setLogger(logger);
		
		if (executeBehavior(forceReset, true, false)) {
			resultRsp = forceReset.getResult();
		}
		
		return resultRsp;
	}
}
