/*
 * Drives a cash module through an IProtocol transport. The constructor registers a rule set for
 * every supported CommandId. getNewCommand then picks the first rule that matches the setup's
 * firmware version and additional modules, and hands the new command this machine's reply code
 * manager and setup. executeCommand checks the session requirement, stamps a sequence number,
 * sends the command and updates the session flag from OPEN, CLOSE and SESSION_CONTROL replies.
 * setProtocol must be called before openConnection, closeConnection or executeCommand. config
 * should be called before getNewCommand, because the firmware version and modules it sets decide
 * which command class is built.
 */
package com.valvoria.envoy.cashdrv.machine;

import com.valvoria.envoy.cashdrv.HwModule;
import com.valvoria.envoy.cashdrv.MachineConfig;
import com.valvoria.envoy.cashdrv.command.Command;
import com.valvoria.envoy.cashdrv.command.CommandMachineConfig;
import com.valvoria.envoy.cashdrv.command.CommandRule;
import com.valvoria.envoy.cashdrv.command.ReplyCodeInfo;
import com.valvoria.envoy.cashdrv.command.Response;
import com.valvoria.envoy.cashdrv.command.cm.AcceptDepositCommand;
import com.valvoria.envoy.cashdrv.command.cm.ChangePasswordCommand;
import com.valvoria.envoy.cashdrv.command.cm.CloseCommand;
import com.valvoria.envoy.cashdrv.command.cm.CountingFacinAllDenomCommand;
import com.valvoria.envoy.cashdrv.command.cm.CountingOneDenomCommand;
import com.valvoria.envoy.cashdrv.command.cm.CountingOneDenomFitCommand;
import com.valvoria.envoy.cashdrv.command.cm.CountingSuspectNotAuthCommand;
import com.valvoria.envoy.cashdrv.command.cm.DepDenominationSortCommand;
import com.valvoria.envoy.cashdrv.command.cm.DepFitnessOrientationSortCommand;
import com.valvoria.envoy.cashdrv.command.cm.DepositCommand;
import com.valvoria.envoy.cashdrv.command.cm.DepositNationSpecCommand;
import com.valvoria.envoy.cashdrv.command.cm.DetailNationCassetteCommand;
import com.valvoria.envoy.cashdrv.command.cm.EmptyCassetteCommand;
import com.valvoria.envoy.cashdrv.command.cm.EnableCassette;
import com.valvoria.envoy.cashdrv.command.cm.EnableUsbCommand;
import com.valvoria.envoy.cashdrv.command.cm.ExtendedStatusCommand;
import com.valvoria.envoy.cashdrv.command.cm.FillOptionOneConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.FitCountingCommand;
import com.valvoria.envoy.cashdrv.command.cm.ForceResetCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetAdvanceUnitIdCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetCashDataCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetCassetteNumberCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetCassetteNumberProtoCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetFirmwareCompleteSuiteCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetIdentifierBankCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetIdentifierBankConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetModelNumberCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetOptionOneConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetReaderSessionStatsUploadCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetSafeSetupCommand;
import com.valvoria.envoy.cashdrv.command.cm.GetWithdrawBundleSizeCommand;
import com.valvoria.envoy.cashdrv.command.cm.InitCassetteCommand;
import com.valvoria.envoy.cashdrv.command.cm.InjectAnyCommand;
import com.valvoria.envoy.cashdrv.command.cm.LoadCurrencyDefinitionCommand;
import com.valvoria.envoy.cashdrv.command.cm.MachineIdentificationCommand;
import com.valvoria.envoy.cashdrv.command.cm.ModuleIdentificationCommand;
import com.valvoria.envoy.cashdrv.command.cm.OpenCommand;
import com.valvoria.envoy.cashdrv.command.cm.ReadDataTimeClockCommand;
import com.valvoria.envoy.cashdrv.command.cm.SessionControlCommand;
import com.valvoria.envoy.cashdrv.command.cm.SetActiveBanksCommand;
import com.valvoria.envoy.cashdrv.command.cm.SetBankConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.SetConfigCommand;
import com.valvoria.envoy.cashdrv.command.cm.SetWithdrawBundleSizeCommand;
import com.valvoria.envoy.cashdrv.command.cm.SidedCommand;
import com.valvoria.envoy.cashdrv.command.cm.SilentAlarmCommand;
import com.valvoria.envoy.cashdrv.command.cm.StandardCountingCommand;
import com.valvoria.envoy.cashdrv.command.cm.StandardCountingWithCoverOpenCommand;
import com.valvoria.envoy.cashdrv.command.cm.TemporaryOpenDoorCommand;
import com.valvoria.envoy.cashdrv.command.cm.UnitCoverButtonTestCommand;
import com.valvoria.envoy.cashdrv.command.cm.UnitNotAuthDetailsCommand;
import com.valvoria.envoy.cashdrv.command.cm.UnitOutputSideNoteCommand;
import com.valvoria.envoy.cashdrv.command.cm.UnitOutputUnfitNoteCommand;
import com.valvoria.envoy.cashdrv.command.cm.UnitSafeUnfitNoteCommand;
import com.valvoria.envoy.cashdrv.command.cm.UnitSuspectNotAuthDetailsCommand;
import com.valvoria.envoy.cashdrv.command.cm.UnitUnfitNoteDetailsCommand;
import com.valvoria.envoy.cashdrv.command.cm.ViewListDepositCommand;
import com.valvoria.envoy.cashdrv.command.cm.WithdrawalCommand;
import com.valvoria.envoy.cashdrv.command.cm.WriteDataTimeClockCommand;
import com.valvoria.envoy.cashdrv.def.CommandId;
import com.valvoria.envoy.cashdrv.def.MachineTypeId;
import com.valvoria.envoy.cashdrv.def.cm.OpenCommandOption;
import com.valvoria.envoy.cashdrv.exception.CommandTimeoutException;
import com.valvoria.envoy.cashdrv.exception.ConfigException;
import com.valvoria.envoy.cashdrv.exception.ConnectionException;
import com.valvoria.envoy.cashdrv.exception.FormatException;
import com.valvoria.envoy.cashdrv.exception.UnsupportedCommandException;
import com.valvoria.envoy.cashdrv.interfaces.ICommand;
import com.valvoria.envoy.cashdrv.interfaces.IMachineCM;
import com.valvoria.envoy.cashdrv.interfaces.IProtocol;
import com.valvoria.envoy.cashdrv.interfaces.IReplyCodeManager;
import com.valvoria.envoy.comm.common.CommError;

import java.util.List;

import org.apache.logging.log4j.Logger;

/**
 * Cash Module machine object to be used to send commands (execute) and receive the relative response.
 * A command that requires an open session is rejected when no session is open, unless it is a SidedCommand.
 */
public abstract class MachineCM implements IMachineCM {

    /**
     * Message for the ConfigException thrown by openConnection and closeConnection when
     * setProtocol has not been called; executeCommand uses its own text for the same case.
     */
    private static final String NO_PROTOCOL = "No protocol found";

    private Logger logger;

    /**
     * Setup holding machine type, access code, firmware version and additional modules. config
     * updates this object in place, and getNewCommand passes this same reference to each command
     * it builds.
     */
    private MachineCMSetup machineSetup;

    /**
     * Map from CommandId to its ordered CommandRule array, filled once in the constructor and read
     * by getCommandRules.
     */
    private CommandMachineConfig commandMachineConfig;

    private IProtocol protocol;
    /**
     * Counter that checkSeqNumber advances and writes into each outgoing command; starting at 1
     * means the first plain command is stamped 2.
     */
    private int seqNumber=1;
    /**
     * False until a successful OPEN (without option) or SESSION_CONTROL reply arrives;
     * executeCommand, doOpen and doClose are the only writers.
     */
    private boolean sessionOpen;
    private IReplyCodeManager replyCodeManager;

    /**
     * This constructor instantiate a Machine Object, with its choosed machine type
     * @param machineTypeId is the enumerator for selecting the supported machine
     * @param replyCodeManager is the object to be used for reply code translations
     */
    public MachineCM(MachineTypeId machineTypeId, IReplyCodeManager replyCodeManager) {
        // commandMachineConfig is created before the addCommandRules calls below because each of
        // them writes into it.
        machineSetup=new MachineCMSetup(machineTypeId);
        this.replyCodeManager=replyCodeManager;
        commandMachineConfig = new CommandMachineConfig();

        // Each registration pairs a CommandId with the static rule array of its command class;
        // getNewCommand later scans this array in order, so rule order inside each array sets
        // priority.
        addCommandRules(CommandId.OPEN, OpenCommand.getRules());
        addCommandRules(CommandId.CLOSE, CloseCommand.getRules());
        addCommandRules(CommandId.GET_CASH_DATA, GetCashDataCommand.getRules());
        addCommandRules(CommandId.WITHDRAWAL, WithdrawalCommand.getRules());
        addCommandRules(CommandId.UNIT_COVER_BUTTON_TEST, UnitCoverButtonTestCommand.getRules());
        addCommandRules(CommandId.GET_SAFE_SETUP, GetSafeSetupCommand.getRules());
        addCommandRules(CommandId.SESSION_CONTROL, SessionControlCommand.getRules());
        addCommandRules(CommandId.EXTENDED_STATUS, ExtendedStatusCommand.getRules());
        addCommandRules(CommandId.DETAIL_NATION_CASSETTE, DetailNationCassetteCommand.getRules());
        addCommandRules(CommandId.DEPOSIT, DepositCommand.getRules());
        addCommandRules(CommandId.UNIT_OUTPUT_SIDE_NOTE, UnitOutputSideNoteCommand.getRules());
        addCommandRules(CommandId.UNIT_SUSPECT_NOT_AUTH_DETAILS, UnitSuspectNotAuthDetailsCommand.getRules());
        addCommandRules(CommandId.UNIT_NOT_AUTH_DETAILS, UnitNotAuthDetailsCommand.getRules());
        addCommandRules(CommandId.UNIT_OUTPUT_UNFIT_NOTE, UnitOutputUnfitNoteCommand.getRules());
        addCommandRules(CommandId.UNIT_SAFE_UNFIT_NOTE, UnitSafeUnfitNoteCommand.getRules());
        addCommandRules(CommandId.UNIT_UNFIT_NOTE_DETAILS, UnitUnfitNoteDetailsCommand.getRules());
        addCommandRules(CommandId.GET_READER_SESSION_STATS_UPLOAD, GetReaderSessionStatsUploadCommand.getRules());
        addCommandRules(CommandId.STANDARD_COUNTING, StandardCountingCommand.getRules());
        addCommandRules(CommandId.FIT_COUNTING, FitCountingCommand.getRules());
        addCommandRules(CommandId.COUNTING_ONE_DENOM, CountingOneDenomCommand.getRules());
        addCommandRules(CommandId.COUNTING_ONE_DENOM_FIT_ONLY, CountingOneDenomFitCommand.getRules());
        addCommandRules(CommandId.COUNTING_SUSPECT_NOT_AUTH, CountingSuspectNotAuthCommand.getRules());
        addCommandRules(CommandId.DEPOSIT_FITNESS_SORTING, FitCountingCommand.getRules());
        addCommandRules(CommandId.DEPOSIT_FITNESS_ORIENT_SORTING, DepFitnessOrientationSortCommand.getRules());
        addCommandRules(CommandId.DEPOSIT_DENOMINATION_SORTING, DepDenominationSortCommand.getRules());
        addCommandRules(CommandId.GET_CASSETTE_NUMBER, GetCassetteNumberCommand.getRules());
        addCommandRules(CommandId.GET_CASSETTE_NUMBER_PROTO, GetCassetteNumberProtoCommand.getRules());
        addCommandRules(CommandId.GET_IDENTIFIER_BANK_FOR_DOWNLOAD, GetIdentifierBankCommand.getRules());
        addCommandRules(CommandId.GET_IDENTIFIER_BANK_CONFIGS, GetIdentifierBankConfigCommand.getRules());
        addCommandRules(CommandId.GET_CONFIG, GetConfigCommand.getRules());
        addCommandRules(CommandId.GET_OPTION_ONE_CONFIG, GetOptionOneConfigCommand.getRules());
        addCommandRules(CommandId.GET_WITHDRAW_BUNDLE_SIZE, GetWithdrawBundleSizeCommand.getRules());
        addCommandRules(CommandId.SET_WITHDRAW_BUNDLE_SIZE, SetWithdrawBundleSizeCommand.getRules());
        addCommandRules(CommandId.FORCE_RESET, ForceResetCommand.getRules());
        addCommandRules(CommandId.SILENT_ALARM, SilentAlarmCommand.getRules());
        addCommandRules(CommandId.MACHINE_IDENTIFICATION, MachineIdentificationCommand.getRules());
        addCommandRules(CommandId.EMPTY_CASSETTE, EmptyCassetteCommand.getRules());
        addCommandRules(CommandId.DEPOSIT_NATION_SPECIFIED, DepositNationSpecCommand.getRules());
        addCommandRules(CommandId.TEMPORARY_OPEN_DOOR, TemporaryOpenDoorCommand.getRules());
        addCommandRules(CommandId.STANDARD_COUNTING_WITH_COVER_OPEN, StandardCountingWithCoverOpenCommand.getRules());
        addCommandRules(CommandId.MODULE_IDENTIFICATION, ModuleIdentificationCommand.getRules());
        addCommandRules(CommandId.COUNTING_FACIN_ALL_DENOM, CountingFacinAllDenomCommand.getRules());
        addCommandRules(CommandId.ADVANCE_UNIT_ID, GetAdvanceUnitIdCommand.getRules());
        addCommandRules(CommandId.VIEW_LIST_DEPOSIT, ViewListDepositCommand.getRules());
        addCommandRules(CommandId.ACCEPT_DEPOSIT, AcceptDepositCommand.getRules());
        addCommandRules(CommandId.CHANGE_PASSWORD, ChangePasswordCommand.getRules());
        addCommandRules(CommandId.GET_IDENTIFIER_BANK_CONFIGS, GetIdentifierBankConfigCommand.getRules());
        addCommandRules(CommandId.ENABLE_CASSETTE, EnableCassette.getRules());
        addCommandRules(CommandId.INIT_CASSETTE, InitCassetteCommand.getRules());
        addCommandRules(CommandId.GET_MODEL_NUMBER, GetModelNumberCommand.getRules());
        addCommandRules(CommandId.SET_CONFIG, SetConfigCommand.getRules());
        addCommandRules(CommandId.WRITE_DATA_TIME_CLOCK, WriteDataTimeClockCommand.getRules());
        addCommandRules(CommandId.FILL_OPTION_ONE_CONFIG, FillOptionOneConfigCommand.getRules());
        addCommandRules(CommandId.GET_FIRMWARE_COMPLETE_SUITE, GetFirmwareCompleteSuiteCommand.getRules());
        addCommandRules(CommandId.INJECT_COMMAND, InjectAnyCommand.getRules());
        addCommandRules(CommandId.LOAD_CURRENCY_DEFINITION, LoadCurrencyDefinitionCommand.getRules());
        addCommandRules(CommandId.ENABLE_USB, EnableUsbCommand.getRules());
        addCommandRules(CommandId.SET_ACTIVE_BANKS, SetActiveBanksCommand.getRules());
        addCommandRules(CommandId.SET_BANK_CONFIG, SetBankConfigCommand.getRules());
        addCommandRules(CommandId.READ_DATA_TIME_CLOCK, ReadDataTimeClockCommand.getRules());
    }

    /**
     * Package-private so that code in this package can register further rule sets after
     * construction; it simply delegates to CommandMachineConfig.addRules.
     */
    void addCommandRules(CommandId commandId, CommandRule[] commandRules) {
        commandMachineConfig.addRules(commandId, commandRules);
    }

    /**
     * Returns the machine type id
     * @return machine type id
     */
    @Override
    public MachineTypeId getMachineTypeId() {
        // Delegates to the setup, so the value follows any setup replaced through setMachineSetup.
        return machineSetup.getMachineTypeId();
    }

    @Override
    public IReplyCodeManager getReplyCodeManager() {
        return replyCodeManager;
    }

    @Override
    public void config(MachineConfig machineConfig) {
        // Copies the access code and firmware version into the setup; the firmware version is what
        // the rules in getNewCommand test against.
        machineSetup.setAccessCode(machineConfig.getAccessCode());
        machineSetup.setFirmwareVersion(machineConfig.getFirmwareVersion());

        // Merges modules into the setup's own list in place: each incoming module is added, in the
        // incoming order, only if the list does not already contain an equal one. Modules already
        // present are never removed, so calling config twice with [A,B] and then [B,C] yields
        // [A,B,C].
        List<HwModule> modules = machineSetup.getAdditionalModules();
        machineConfig.getAdditionalModules().stream()
            .filter(module -> !modules.contains(module))
            .forEachOrdered(modules::add);
    }

    /**
     * Returns the machine setup data
     * @return machine setup data
     */
    @Override
    public MachineCMSetup getMachineSetup() {
        return machineSetup;
    }

    /**
     * Sets the machine setup data
     * @param machineSetup Machine setup data
     */
    public void setMachineSetup(MachineCMSetup machineSetup) {
        // Replaces the whole setup; commands created earlier keep the setup reference they were
        // given, and later calls to config modify only the new object.
        this.machineSetup = machineSetup;
    }

    /**
     * Sets the transport protocol for the machine
     * @param protocol Protocol
     */
    @Override
    public void setProtocol(IProtocol protocol) {
        // The protocol can be replaced but never cleared, so once set the null checks in the
        // connection and execute methods always pass.
        if (protocol == null) {
            throw new IllegalArgumentException("Protocol can't be null");
        }
        this.protocol=protocol;
    }

    public IProtocol getProtocol() {
        return protocol;
    }
    /**
     * Returns the actual sequence number
     * @return sequence number
     */
    public int getSeqNumber() {
        return seqNumber;
    }
    /**
     * Sets the machine sequence number
     * @param seq sequence number
     */
    public void setSeqNumber(int seq) {
        // The next checkSeqNumber call advances from this value unless the command carries its own
        // number; for example setting 9 makes the next plain command get 1, because (9+1)%10 is 0
        // and zero is skipped.
        this.seqNumber=seq;
    }
    /**
     * Returns the currently configured additional hardware modules
     * @return list of additional modules
     */
    @Override
    public List<HwModule> getAdditionalModules() {
        return machineSetup.getAdditionalModules();
    }
    /**
     * Returns the configured access code
     * @return access code
     */
    @Override
    public String getAccessCode() {
        return machineSetup.getAccessCode();
    }

    @Override
    public boolean openConnection() throws ConnectionException, ConfigException {
        boolean status = false;
        // Fails with ConfigException before touching the transport; the returned status is
        // whatever the protocol reports.
        if (protocol == null) {
            throw new ConfigException(NO_PROTOCOL);
        }
        status=protocol.openConnection();
        return status;
    }

    @Override
    public void closeConnection() throws ConfigException, ConnectionException {
        // Same guard as openConnection; no session flag is changed here, so sessionOpen keeps its
        // last value after the connection is closed.
        if (protocol == null) {
            throw new ConfigException(NO_PROTOCOL);
        }
        protocol.closeConnection();
    }

    /**
     * Returns the requested command if it can be executed.
     * @param commandId	unique command id
     * @return new command of specified class
     * @throws UnsupportedCommandException if command not supported or its class can't be instantiated
     */
    @Override
    public ICommand getNewCommand(CommandId commandId) throws UnsupportedCommandException {
        /*	Get the set of command rules for this command */
        ICommand newCommand = null;
        // A CommandId with no registered rules yields null here, skips the loop and ends in the
        // "not supported" exception below.
        CommandRule[] commandRules = getCommandRules(commandId);
        if (commandRules != null) {
            try {
                // Only the first rule whose checkRule accepts the current firmware version and
                // modules is used. The loop breaks even if that rule returns a null instance, so
                // later rules are never tried and the method throws "not supported".
                for (CommandRule rule : commandRules) {
                    /*	Check for rule applies to the setup firmware version and modules	*/
                    if (rule.checkRule(machineSetup.getFirmwareVersion(), machineSetup.getAdditionalModules())) {
                        newCommand = rule.getCommandNewInstance();
                        if (newCommand != null) {
                            // Every command built here gets the same reply code manager and setup
                            // as this machine, so its reply parsing follows this machine's
                            // configuration.
                            newCommand.setReplyCodeManager(getReplyCodeManager());
                            newCommand.setMachineSetup(machineSetup);
                        }
                        break;
                    }
                }
            } catch (IllegalAccessException | InstantiationException ex) {
                // Reflection failures while instantiating the command class are wrapped, so
                // callers only need to handle UnsupportedCommandException.
                throw new UnsupportedCommandException("Error in creating command class (" + ex.getMessage() + ")", ex);
            }
        }
        if (newCommand == null) {
            throw new UnsupportedCommandException("Command " + commandId + " not supported for this machine configuration");
        }
        return newCommand;
    }

    /**
     * Send command to Machine and return response
     * @param command	instance of selected/new command
     * @return command response
     * @throws ConnectionException if no response was obtained
     */
    @Override
    public Response executeCommand(ICommand command) throws ConfigException, ConnectionException, FormatException, UnsupportedCommandException, CommandTimeoutException {
        // The checks run in this order, protocol first and then session, so no sequence number is
        // consumed when a command is rejected.
        if (protocol == null) {
            throw new ConfigException("Protocol not found");
        }
		/*	If command requires session open but session is closed, throw exception */
        if ( command.needSessionOpen() && !hasSessionOpen() && !(command instanceof  SidedCommand)) {
            throw new ConfigException("Command " + command.getCommandId() + " is not a SidedCommand but requires a session open");
        }
        // The sequence number is stamped and the counter advanced before sending, so a failed send
        // or a null response still consumes a number.
        checkSeqNumber(command);
        Response response = protocol.sendCommand(command);
        if (response == null) {
            throw new ConnectionException("Response not received",CommError.EXCEPTION);
        }
        // Only OPEN with a null option, CLOSE and SESSION_CONTROL affect the session flag. An OPEN
        // with an option leaves it alone. The OpenCommand cast runs only after the id check has
        // matched OPEN.
        if ((command.getCommandId() == CommandId.OPEN && ((OpenCommand)command).getOption() == null) || (command.getCommandId() == CommandId.CLOSE) || (command.getCommandId() == CommandId.SESSION_CONTROL)) {
            ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
            // Only an OK reply changes the flag: OK to CLOSE sets it false, and OK to OPEN or
            // SESSION_CONTROL sets it true. A failing reply leaves the previous state untouched.
            if(replyCodeInfo.getReplyCode().isOkResponse()) {
                sessionOpen = (command.getCommandId() == CommandId.CLOSE) ? false : true;
            }
        }
        return response;
    }

    @Override
    public boolean hasSessionOpen() {
        return sessionOpen;
    }

    @Override
    public CommandRule[] getCommandRules(CommandId commandId) {
        return commandMachineConfig.readCommandRules(commandId);
    }


    @Override
    public Response doOpen(char side, OpenCommandOption option, String accessCode) throws UnsupportedCommandException, ConfigException, ConnectionException, FormatException, CommandTimeoutException {
        // The command class comes from the rule lookup, so an unsupported OPEN throws before
        // anything is sent.
        OpenCommand newCommand = (OpenCommand) getNewCommand(CommandId.OPEN);
        newCommand.setSide(side);
        newCommand.setOption(option);
        newCommand.setAccessCode(accessCode);
        Response response = executeCommand(newCommand);
        // Repeats the session update of executeCommand, but here a non-OK reply to an OPEN without
        // option also sets the flag false. With a non-null option the flag is not changed at all.
        if (response != null && (option == null)) {
            ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
            if (replyCodeInfo != null) {
                sessionOpen = replyCodeInfo.getReplyCode().isOkResponse();
            }
        }
        return response;
    }

    @Override
    public Response doClose(char side) throws UnsupportedCommandException, ConfigException, ConnectionException, FormatException, CommandTimeoutException {
        // Like doOpen, fails with UnsupportedCommandException before sending if no CLOSE rule
        // matches the setup.
        CloseCommand newCommand = (CloseCommand) getNewCommand(CommandId.CLOSE);
        newCommand.setSide(side);
        Response response = executeCommand(newCommand);
        if (response != null) {
            ReplyCodeInfo replyCodeInfo = response.getReplyCodeInfo();
            if (replyCodeInfo != null) {
                // Inverts the reply: OK closes the session. Any non-OK reply sets the flag true,
                // even if no session was open before the close was attempted.
                sessionOpen = !replyCodeInfo.getReplyCode().isOkResponse();
            }
        }
        return response;
    }


    /**
     * Picks a base number and then advances it. The base is the command's last sequence number if
     * it is non-zero, otherwise its own number if that is non-zero, otherwise the machine counter.
     * The result is written to both the counter and the command. The cast requires every executed
     * command to extend Command.
     */
    private void checkSeqNumber(ICommand command) {

        Command myCommand = (Command) command;
        // Example: lastSequenceNumber 4 gives 5. Lastly 0 with own number 7 gives 8. Both 0 with
        // counter 1 gives 2.
        int oldSeq = myCommand.getLastSequenceNumber();
        if (oldSeq != 0) {
            seqNumber = oldSeq;
        } else if (myCommand.getSeqNumber() != 0) {
            seqNumber=myCommand.getSeqNumber();
        }
        // sequence numbers cycle through 1..9
        seqNumber = (seqNumber + 1) % 10;

        // The modulo turns 9 into 0, and this step moves it to 1, so stamped numbers stay in 1..9
        // and never reach 0, the value that marks "unset" in the checks above.
        if (seqNumber == 0) {
            seqNumber++;
        }
        myCommand.setSeqNumber(seqNumber);
    }

    @Override
    public void setLogger(Logger logger) {
        // Only stored here; getLogger returns it to callers and it may be null until this is
        // called.
        this.logger = logger;
    }

    public Logger getLogger() {
        return logger;
    }

}
