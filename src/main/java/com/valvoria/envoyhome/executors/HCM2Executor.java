/*
 * Drives an HCM2 device through a list of action objects instead of an enum and switch. That is
 * why getActions, performAction and getActionParams return fixed values and
 * usesNewerDeviceActionStyle returns true. The constructor builds each action with the device and
 * console output and registers it. addAction also files actions into listener lists by type. After
 * an action finishes, onCompletion shows its result, hands Get Info and Cash Count results to
 * those listeners, and then calls onChange on every action. A Get Info result also triggers a
 * banknote-info query on the device, so listeners receive both responses together.
 */
package com.valvoria.envoyhome.executors;

import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.hitachi.BanknoteInfoRsp;
import com.valvoria.envoy.api.iface.hitachi.CashCountRsp;
import com.valvoria.envoy.api.iface.hitachi.GetInfoRsp;
import com.valvoria.envoy.hitachi.hcm2.IHCM2Device;
import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.hitachi.actions.CashCount;
import com.valvoria.envoyhome.hitachi.actions.CashRollback;
import com.valvoria.envoyhome.hitachi.actions.CloseShutter;
import com.valvoria.envoyhome.hitachi.actions.Deposit;
import com.valvoria.envoyhome.hitachi.actions.DispenseByDenom;
import com.valvoria.envoyhome.hitachi.actions.DispenseByRoom;
import com.valvoria.envoyhome.hitachi.actions.ExitPowerSaveMode;
import com.valvoria.envoyhome.hitachi.actions.FirmwareDownload;
import com.valvoria.envoyhome.hitachi.actions.GetBanknoteInfo;
import com.valvoria.envoyhome.hitachi.actions.GetCassetteInfo;
import com.valvoria.envoyhome.hitachi.actions.GetFirmwareVersion;
import com.valvoria.envoyhome.hitachi.actions.GetInfo;
import com.valvoria.envoyhome.hitachi.actions.GetInfoAction;
import com.valvoria.envoyhome.hitachi.actions.GetLogData;
import com.valvoria.envoyhome.hitachi.actions.GetStatus;
import com.valvoria.envoyhome.hitachi.actions.Hcm2Action;
import com.valvoria.envoyhome.hitachi.actions.Inject;
import com.valvoria.envoyhome.hitachi.actions.OpenShutter;
import com.valvoria.envoyhome.hitachi.actions.Reboot;
import com.valvoria.envoyhome.hitachi.actions.Reset;
import com.valvoria.envoyhome.hitachi.actions.RetractEscrow;
import com.valvoria.envoyhome.hitachi.actions.SetCassetteData;
import com.valvoria.envoyhome.hitachi.actions.SetDenominationCode;
import com.valvoria.envoyhome.hitachi.actions.SetInfo;
import com.valvoria.envoyhome.hitachi.actions.StartPowerSaveMode;
import com.valvoria.envoyhome.hitachi.listeners.BanknoteInfoUpdatedListener;
import com.valvoria.envoyhome.hitachi.listeners.CashCountListener;
import com.valvoria.envoyhome.models.DeviceAction;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class HCM2Executor extends Executor
{
    /**
     * Used here only for the banknote-info query in onGetInfoRefreshed; each action object
     * receives its own reference.
     */
    private final IHCM2Device device;

    private final GetFirmwareVersion   getFirmwareVersion;
    private final SetInfo              setInfo;
    private final GetInfo              getInfo;
    private final OpenShutter          openShutter;
    private final CloseShutter         closeShutter;
    private final GetCassetteInfo      getCassetteInfo;
    private final GetBanknoteInfo      getBanknoteInfo;
    private final Reset                reset;
    private final DispenseByRoom       dispenseByRoom;
    private final DispenseByDenom      dispenseByDenom;
    private final CashCount            cashCount;
    private final Deposit              deposit;
    private final CashRollback         cashRollback;
    private final RetractEscrow        retractEscrow;
    private final SetDenominationCode  setDenominationCode;
    private final StartPowerSaveMode   startPowerSaveMode;
    private final ExitPowerSaveMode    exitPowerSaveMode;
    private final FirmwareDownload     firmwareDownload;
    private final GetLogData           getLogData;
    private final SetCassetteData      setCassetteData;
    private final GetStatus            getStatus;
    private final Reboot               reboot;

    private final Inject                       inject;

    /**
     * Registration order is the order getDeviceActions reports and the order onChange runs.
     * getAction returns the first entry whose name matches.
     */
    private       List<Hcm2Action>             actions;
    /**
     * Subsets of actions, filled only by addAction, that are notified after Get Info, Cash Count
     * and banknote-info updates.
     */
    private       List<GetInfoAction>          getInfoActions;
    private       List<CashCountListener>      cashCountActions;
    private       List<BanknoteInfoUpdatedListener> banknoteInfoActions;

    /**
     * Create an instance.
     * @param device target device
     * @param consoleOutput console output
     */
    public HCM2Executor(IHCM2Device device, ConsoleOutput consoleOutput)
    {
        super(consoleOutput);
        this.device = device;
        // The lists must exist before the addAction calls below fill them.
        actions = new ArrayList<>(0);
        getInfoActions = new ArrayList<>(0);
        cashCountActions = new ArrayList<>(0);
        banknoteInfoActions = new ArrayList<>(0);

        getFirmwareVersion =     new GetFirmwareVersion(device, consoleOutput);
        setInfo =                new SetInfo(device, consoleOutput);
        getInfo =                new GetInfo(device, consoleOutput);
        openShutter =            new OpenShutter(device, consoleOutput);
        closeShutter =           new CloseShutter(device, consoleOutput);
        getCassetteInfo =        new GetCassetteInfo(device, consoleOutput);
        getBanknoteInfo =        new GetBanknoteInfo(device, consoleOutput);
        reset =                  new Reset(device, getConsoleOutput());
        dispenseByRoom =         new DispenseByRoom(device, getConsoleOutput());
        dispenseByDenom =        new DispenseByDenom(device, consoleOutput);
        cashCount =              new CashCount(device, consoleOutput);
        deposit =                new Deposit(device, consoleOutput);
        cashRollback =           new CashRollback(device, consoleOutput);
        retractEscrow =          new RetractEscrow(device, consoleOutput);
        setDenominationCode =    new SetDenominationCode(device, consoleOutput);
        startPowerSaveMode =     new StartPowerSaveMode(device, consoleOutput);
        exitPowerSaveMode =      new ExitPowerSaveMode(device, consoleOutput);
        firmwareDownload =       new FirmwareDownload(device, consoleOutput);
        getLogData =             new GetLogData(device, consoleOutput);
        setCassetteData =        new SetCassetteData(device, consoleOutput);
        getStatus =              new GetStatus(device, consoleOutput);
        reboot =                 new Reboot(device, consoleOutput);
        inject =                 new Inject(device, consoleOutput);

        // The order of these calls fixes the order of getDeviceActions. An action built but not
        // added would be neither listed nor notified.
        addAction(getFirmwareVersion);
        addAction(getInfo);
        addAction(getBanknoteInfo);
        addAction(setDenominationCode);
        addAction(setInfo);
        addAction(reset);
        addAction(getCassetteInfo);
        addAction(inject);
        addAction(openShutter);
        addAction(closeShutter);
        addAction(dispenseByRoom);
        addAction(dispenseByDenom);
        addAction(cashCount);
        addAction(deposit);
        addAction(cashRollback);
        addAction(retractEscrow);
        addAction(startPowerSaveMode);
        addAction(exitPowerSaveMode);
        addAction(firmwareDownload);
        addAction(getLogData);
        addAction(setCassetteData);
        addAction(getStatus);
        addAction(reboot);
    }

    @Override
    public void processEvent(Event evt)
    {
        // Status, busy and comm-link events go to the base class, and progress events are printed.
        // Any other event type is ignored.
        switch (evt.getEventType())
        {
            case STATUS_CHANGE:
            case BUSY_ENTERED:
            case BUSY_EXITED:
            case COMMLINK_ERROR:
            case COMMLINK_RESTORED:
                super.processEvent(evt);
                break;
            case PROGRESS:
                printProgress(evt);
                break;
        }
    }

    /**
     * Not used; this executor exposes its actions through getDeviceActions.
     * 
     * @return always null
     */
    @Override
    public ArrayList<IDeviceAction> getActions()
    {
        return null;
    }

    /**
     * Not used; this executor uses the newer device action style.
     * 
     * @param action action to perform
     * @return always false
     */
    @Override
    protected boolean performAction(IDeviceAction action)
    {
        return false;
    }

    /**
     * Not used; this executor uses the newer device action style.
     * 
     * @param action HCM2 action
     * @return always null
     */
    @Override
    public CommandParamsModel getActionParams(IDeviceAction action)
    {
        return null;
    }

    /**
     * Null is skipped, and an action can join several lists. GetInfoAction instances receive Get
     * Info updates and CashCountListener instances receive cash-count updates. SetDenominationCode
     * is the only type added to the banknote-info list, cast to BanknoteInfoUpdatedListener.
     */
    private void addAction(Hcm2Action action)
    {
        if (action != null)
        {
            actions.add(action);
            if (action instanceof GetInfoAction)
            {
                getInfoActions.add((GetInfoAction)action);
            }

            if (action instanceof SetDenominationCode)
            {
                banknoteInfoActions.add((BanknoteInfoUpdatedListener)action);
            }

            if (action instanceof CashCountListener)
            {
                cashCountActions.add((CashCountListener)action);
            }
        }
    }

    @Override
    public boolean onCompletion(String deviceActionName, boolean exceptionEncountered)
    {
        // Only on success is the result displayed and, for the names Get Info and Cash Count, the
        // typed result passed on. These strings must match those actions' names exactly.
        if (!exceptionEncountered)
        {
            Hcm2Action action = getAction(deviceActionName);
            if (action != null)
            {
                action.displayResult(getConsoleOutput());
            }

            if (deviceActionName != null)
            {
                switch (deviceActionName)
                {
                    case "Get Info":
                        handleGetInfoDataResult(getInfo.getResult());
                        break;
                    case "Cash Count":
                        handleCashCountResult(cashCount.getResult());
                        break;
                }
            }
        }

        // Runs on every action whether or not the command failed, so each action refreshes after
        // any completion. The method always returns false.
        actions.forEach(Hcm2Action::onChange);

        return false;
    }

    private Hcm2Action getAction(String name)
    {
        // Linear search by exact name; a null name or no match gives null.
        return (name == null) ? null : actions.stream().filter(a -> a.getName().equals(name)).findFirst().orElse(null);
    }

    @Override
    public boolean usesNewerDeviceActionStyle()
    {
        return true;
    }

    @Override
    public DeviceAction getDeviceAction(String deviceActionName)
    {
        return getAction(deviceActionName);
    }

    @Override
    public List<DeviceAction> getDeviceActions()
    {
        // Returns a copy, so callers cannot change the registered list.
        return new ArrayList<>(actions);
    }

    protected void handleGetInfoDataResult(GetInfoRsp result)
    {
        // A nonzero error code in the common block is printed. The refresh below runs anyway,
        // including when result is null.
        if (result != null)
        {
            byte replyCode = result.getCommonBlockRsp().getErrorCode();
            if (replyCode != 0)
            {
                println();
                println("Get Info Command Called");
                println("Error - " + replyCode);
            }
        }
        onGetInfoRefreshed(result);
    }

    protected void handleCashCountResult(CashCountRsp result)
    {
        if (result != null)
        {
            byte replyCode = result.getCommonBlockRsp().getErrorCode();
            if (replyCode != 0)
            {
                println();
                println("Cash Count Command Called");
                println("Error - " + replyCode);
            }
        }
        // Listeners are notified in every case. onCashCountUpdated takes no argument, so each
        // listener reads the new values itself.
        cashCountActions.forEach(a -> a.onCashCountUpdated());
    }

    /**
     * Banknote info is fetched right after Get Info so both responses reach listeners together. If
     * the remote call fails, an empty response built from a zero-length array is used so listeners
     * are still called.
     */
    private void onGetInfoRefreshed(GetInfoRsp getInfoRsp)
    {
        // banknoteInfoRsp is reassigned, so it is not effectively final and cannot be captured by
        // the lambdas below. The holder is what they read.
        AtomicReference<BanknoteInfoRsp> reference = new AtomicReference<>();
        BanknoteInfoRsp banknoteInfoRsp = null;
        try
        {
            banknoteInfoRsp = device.getBanknoteInfo();
        }
        catch (RemoteException e)
        {
            banknoteInfoRsp = new BanknoteInfoRsp(new byte[0]);
        }

        reference.set(banknoteInfoRsp);
        // Get Info listeners receive both responses first; banknote-info listeners follow with the
        // banknote response alone.
        getInfoActions.forEach(action -> action.onGetInfoUpdated(getInfoRsp, reference.get()));
        banknoteInfoActions.forEach(action -> action.onBanknoteInfoUpdated(reference.get()));
    }
}
