/*
 * Presents the CDU operations as a list of actions, builds an input model for each action that
 * takes parameters, turns the values filled into those models into API parameter objects, and
 * hands them to per-action helper objects that talk to the device. performAction first calls
 * getActionParams, which picks or builds the model and passes it to cacheModel, and then converts
 * that model for the chosen action. The constructor asks the device for its cassette count, which
 * sets the array length of the count and dimension models. The dispenseLimit field is shared
 * state: a Set Dispense Limit action updates it, and it is handed to the Dispense and
 * MultiDispense helpers before each of their runs.
 */
package com.valvoria.envoyhome.executors;

import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.cdu.DimensionByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.DispenseByPositionPrm;
import com.valvoria.envoy.api.iface.cdu.SetDispenseLimitPrm;
import com.valvoria.envoy.api.iface.cdu.SetInformationPrm;
import com.valvoria.envoy.api.iface.cdu.VersionRsp;
import com.valvoria.envoy.cdu.ICduDevice;
import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.CommandParamsModel.ParamDefinition;
import com.valvoria.envoyhome.CommandParamsModel.ParamType;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.cdu.actions.Dispense;
import com.valvoria.envoyhome.cdu.actions.Initialize;
import com.valvoria.envoyhome.cdu.actions.MultiDispense;
import com.valvoria.envoyhome.cdu.actions.SensorStatus;
import com.valvoria.envoyhome.cdu.actions.SetDispenseLimit;
import com.valvoria.envoyhome.cdu.actions.SetInformation;
import com.valvoria.envoyhome.cdu.actions.TestDispense;
import com.valvoria.envoyhome.cdu.actions.Version;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * The CDU Executor class is a facade for the CDU actions &#151; abstracting
 * the controller from the CDU API.
 *
 * @see com.valvoria.envoy.cdu.ICduDevice
 * @see Executor
 */
public class CduExecutor extends Executor {   

    // Command injection strings
    private static final String COMMAND_INJECTION = "Command injection";
    /**
     * Prefilled value for the single text parameter of the Inject Command model; the text is sent
     * to the device as typed, and that model allows 1 to 40 characters.
     */
    private static final String DEFAULT_INJECT_COMMAND = "02 02 00 21 00 03";
    /**
     * Prompt name for the per-cassette array parameters; this class never fills the %d placeholder
     * itself.
     */
    private static final String COUNT_COMMAND = "Count (Cassette #%d)";

    // CDU Actions
    enum CduActions implements IDeviceAction {

        /**
         * Each constant's display text is returned by both toString and getString, and getActions
         * lists the constants in this declaration order.
         */
        INJECT("Inject Command"),
        INITIALIZE("Initialize"),
        VERSION("Version"),
        SENSOR("Sensor Status"),
        DISPENSE("Dispense"),
        TEST_DISPENSE("Test Dispense"),
        MULTI_DISPENSE("Multi-Dispense"),
        SET_INFORMATION("Set Information"),
        SET_DISPENSE_LIMIT("Set Dispense  Limit");

        private String display;

        CduActions(String d) {
            display = d;
        }

        @Override
        public String toString() {
            return display;
        }

        @Override
        public String getString() {
            return display;
        }
    }

    private final Initialize initialize;
    private final Version version;
    private final SensorStatus sensorStatus;
    private final Dispense dispense;
    private final TestDispense testDispense;
    private final SetInformation setInformation;
    private final SetDispenseLimit setDispenseLimit;
    private final MultiDispense multiDispense;
    private final ICduDevice device;
    /**
     * Starts at 149 and is replaced only by getSetDispenseLimitPrm, and only with a value from 1
     * to 149; DISPENSE and MULTI_DISPENSE push it into their helpers before each perform.
     */
    private int dispenseLimit = 149;
    /**
     * Set once, in the constructor, from the device's version response; it stays 0 if that call
     * throws RemoteException, and it becomes the array length of every count and dimension
     * parameter.
     */
    private int cassetteCount;

    /**
     * Constructs a new CDU executor.
     *
     * @param device the CDU interface
     * @param console the console output window
     */
    public CduExecutor(ICduDevice device, ConsoleOutput console) {
        // All eight helpers share the same device and console, so their output goes to the same
        // window as this executor's println calls.
        super(console);
        this.device = device;
        initialize = new Initialize(device, console);
        version = new Version(device, console);
        sensorStatus = new SensorStatus(device, console);
        dispense = new Dispense(device, console);
        testDispense = new TestDispense(device, console);
        multiDispense = new MultiDispense(device, console);
        setInformation = new SetInformation(device, console);
        setDispenseLimit = new SetDispenseLimit(device, console);
        try {
            // Runs during construction, so building the executor performs a device round trip; a
            // RemoteException is reported rather than thrown, and the executor is still created.
            VersionRsp versionRsp = device.version();
            cassetteCount = versionRsp.getCassetteCount();
        } catch (RemoteException e) {
            handleRemoteException(e);
        } 
    }

    /**
     * @see com.valvoria.envoyhome.executors.Executor#getActions()
     */
    @Override
    public ArrayList<IDeviceAction> getActions() {
        // A new list is built on each call, filled with the enum constants in declaration order.
        ArrayList<IDeviceAction> commands = new ArrayList<IDeviceAction>();
        Collections.addAll(commands, CduActions.values());
        return commands;
    }

    /**
     * Performs a CDU action.
     *
     * @param action the desired CDU action
     * @see com.valvoria.envoyhome.executors.Executor#performAction(IDeviceAction)
     */
    @Override
    protected boolean performAction(IDeviceAction action) {
        boolean performed = false;
        // Only CduActions are handled; any other action falls through and returns false so the
        // caller can treat it as not performed.
        if (action instanceof CduActions) {
            performed = true;
            CduActions fa = (CduActions) action;
            // Called for every action, including INITIALIZE, VERSION and SENSOR, which get a null
            // model that their branches never read.
            CommandParamsModel prm = getActionParams(action);
            try {
                switch (fa) {
                    case INJECT:
                        demoInjectCommand(prm);
                        break;
                    case INITIALIZE :
                        initialize.perform();
                        break;
                    case VERSION:
                       version.perform();
                       break;
                    case SENSOR:
                        sensorStatus.perform();
                        break;
                   case DISPENSE:
                        // The API parameter object and the limit are set on the shared helper
                        // before perform, so each run uses the values from this call.
                        dispense.setDispensePrm(getDispenseParameter(prm, false));
                        dispense.setDispenseLimit(dispenseLimit);
                        dispense.perform();
                        break;
                   case TEST_DISPENSE:
                       // Built with test set to true, and no dispense limit is passed to this
                       // helper.
                       testDispense.setDispensePrm(getDispenseParameter(prm, true));
                       testDispense.perform();
                       break;
                   case MULTI_DISPENSE:
                       multiDispense.setDispensePrm(getDispenseParameter(prm, false));
                       // The counts come from model parameter 0 and the dimensions from parameter
                       // 1, matching the two parameters that getMultiDispenseModel adds.
                       multiDispense.setDimensionPrm(getDimensionParameter(prm));
                       multiDispense.setDispenseLimit(dispenseLimit);
                       multiDispense.perform();
                       break;
                   case SET_INFORMATION:
                       setInformation.setPrm(getSetInfoPrm(prm));
                       setInformation.perform();
                       break;
                   case SET_DISPENSE_LIMIT:
                       // getSetDispenseLimitPrm also updates dispenseLimit as a side effect, so
                       // later dispenses use the new value.
                       setDispenseLimit.setDispenseLimitPrm(getSetDispenseLimitPrm(prm));
                       setDispenseLimit.perform();
                       break;
                   default :
                       performed = false;
                }
            } catch (RemoteException e) {
                handleRemoteException(e);
            }
        }
        return performed;
    }

    /**
     * @see com.valvoria.envoyhome.executors.Executor#getActionParams(com.valvoria.envoyhome.IDeviceAction)
     */
    @Override
    public CommandParamsModel getActionParams(IDeviceAction action) {
        CommandParamsModel prm;
        // The cast throws ClassCastException for any other IDeviceAction; performAction checks
        // instanceof before it reaches this path.
        CduActions perform = (CduActions) action;
        switch (perform) {
            case INJECT:
                prm = getInjectCommandModel();
                break;
            case DISPENSE:
                prm = getDispenseModel();
                break;
            case TEST_DISPENSE:
                prm = getTestDispenseModel();
                break;
            case MULTI_DISPENSE:
                prm = getMultiDispenseModel();
                break;
            case SET_INFORMATION:
                prm = getSetInfoModel();
                break;
            case SET_DISPENSE_LIMIT:
                prm = getSetDispenseLimitModel();
                break;
          default : 
            // Actions without inputs map to null, and that null is still passed to cacheModel.
            prm = null;
        }
        cacheModel(action, prm);
        return prm;        
    }

    /**
     * Acts only when the first parameter is TEXT; both exception types are reported through the
     * base-class handlers and never reach the caller.
     */
    private void demoInjectCommand(CommandParamsModel prm) {
        try {
            ParamDefinition pd = prm.get(0);
            if (pd.getType() == ParamType.TEXT)
            {
                String command = pd.getDefaultValue().toString();
                // An empty command only skips the "Request" echo; the inject call below still runs
                // with it.
                if (command != null && !command.isEmpty()) {
                    println();
                    this.println("Request", command);
                }
                String rsp = device.inject(command);
                println();
                // A null or empty reply is reported as "No response from CDU." rather than printed
                // as an empty response.
                if (rsp != null && !rsp.isEmpty()) {
                    println("Response", rsp);
                }
                else
                    println("No response from CDU.");
                println();
            }
        }
        catch (RemoteException e) {
            handleRemoteException(e);
        } catch (APICommandException e) {
            handleAPICommandException(e);
        }
    } // inject command

    private CommandParamsModel getInjectCommandModel() {
        CommandParamsModel model;
        // A model returned by getCachedModel, with whatever value it holds, takes precedence over
        // a fresh one built with the default command.
        if ((model = getCachedModel(CduActions.INJECT)) != null)
            return model;
        model = new CommandParamsModel();
        ParamDefinition pDef = model.addParam();
        pDef.setPromptName(COMMAND_INJECTION);
        pDef.setMinSize(1);   // Min command size
        pDef.setMaxSize(40);  // Max command size 
        pDef.setType(ParamType.TEXT);
        pDef.setDefaultValue(DEFAULT_INJECT_COMMAND);
        return model;
    }

    private DispenseByPositionPrm getDispenseParameter(CommandParamsModel prm, boolean test) {
        // Keys are 1-based cassette positions; a cassette whose amount is zero or negative is left
        // out of the map.
        HashMap<Integer, Integer> notesByCassette = new HashMap<Integer, Integer>(); // id,amount
        Integer[] iAmts = (Integer[])prm.get(0).getDefaultValue();
        // The loop bound is the parameter's array length (cassetteCount), not the array size; for
        // example, {0,5,0,2} with length 4 gives {2=5, 4=2}.
        for (int i = 1; i <= prm.get(0).getIfArrayLen(); i++) {
            Integer amt = iAmts[i-1];
            if (amt.intValue() > 0)
                notesByCassette.put(Integer.valueOf(i), amt);
        }
        // An empty request carrying the same test flag is built first so that a rejected map still
        // returns a usable object; the error is printed, not thrown.
        DispenseByPositionPrm dispenseByPositionPrm = new DispenseByPositionPrm(test);
        try {
            dispenseByPositionPrm = new DispenseByPositionPrm(notesByCassette, test);
        } catch (APICommandException e ) {
            if (e.getEnvoyError() == EnvoyError.BADPARAMETER) {
                println("An invalid quantity was requested.");
                // The printed range matches the model tooltips: test dispense takes 1 to 4 notes
                // per cassette, a normal dispense 1 to 149.
                if (test)
                    println("Valid counts are from 1 to 4.");
                else
                    println("Valid counts are from 1 to 149.");
            }
            else
                handleAPICommandException(e);
        }
        return dispenseByPositionPrm;  
    }

    
    private SetInformationPrm getSetInfoPrm(CommandParamsModel prm) {
        String commandFlag = (String)prm.get(0).getDefaultValue();
        String country = (String)prm.get(1).getDefaultValue();
        String cduType = (String)prm.get(2).getDefaultValue();
        // All four values are cast to String, which holds because the three TEXT parameters and
        // the CHOICE list all store strings.
        String cassetteCount = (String)prm.get(3).getDefaultValue();

        SetInformationPrm setInformationPrm;
        try {
            // The constructor takes the cassette count before the CDU type, the reverse of their
            // model positions (type at 2, count at 3).
            setInformationPrm = new SetInformationPrm(commandFlag, country, cassetteCount, cduType);
        } catch (APICommandException e) {
            if (e.getEnvoyError() == EnvoyError.BADPARAMETER) {
                println("Invalid input parameters.");
                println(e.getMessage());
            }
            else
                handleAPICommandException(e);
            // Unlike the other converters, this one returns null on any rejection instead of an
            // empty parameter object.
            setInformationPrm = null;   
        }
        return setInformationPrm;
    }
    
    private DimensionByPositionPrm getDimensionParameter(CommandParamsModel prm) {
        HashMap<Integer, Integer> dimensionsByCassette = new HashMap<Integer, Integer>(); // id,dimension
        // Same walk as getDispenseParameter, reading model parameter 1; a dimension of 0 leaves
        // that cassette out.
        Integer[] iAmts = (Integer[])prm.get(1).getDefaultValue();
        for (int i = 1; i <= prm.get(1).getIfArrayLen(); i++) {
            Integer amt = iAmts[i-1];
            if (amt.intValue() > 0)
                dimensionsByCassette.put(Integer.valueOf(i), amt);
        }
        // Empty fallback returned, with a message printed, when the constructor rejects the map;
        // the printed valid range is 60 to 79.
        DimensionByPositionPrm dimensionByPositionPrm = new DimensionByPositionPrm();
        try {
            dimensionByPositionPrm = new DimensionByPositionPrm(dimensionsByCassette);
        } catch (APICommandException e) {
            if (e.getEnvoyError() == EnvoyError.BADPARAMETER) {
                println("An invalid dimension was requested.");
                println("Valid dimensions are 60 to 79.");
            } else
                handleAPICommandException(e);
        }
        return dimensionByPositionPrm;  
    }

    /**
     * Up to three digits per cassette; all-zero defaults mean that dispensing without editing
     * gives an empty request.
     */
    private synchronized CommandParamsModel getDispenseModel() {
        CommandParamsModel model;
        if ((model = getCachedModel(CduActions.DISPENSE)) !=null )
            return model;
        model = new CommandParamsModel();
        ParamDefinition pDef = model.addParam();
        pDef.setPromptName(COUNT_COMMAND);
        pDef.setMinSize(1);
        // Three digits cover the 1 to 149 range given in the tooltip.
        pDef.setMaxSize(3);
        pDef.setType(ParamType.ARRAYINT);
        pDef.setIfArrayLen(cassetteCount);
        pDef.setDefaultValue(new Integer[] {0,0,0,0});
        pDef.setToolTipText("Enter a number from 1 to 149.");
        return model;
    }
    
    private synchronized CommandParamsModel getTestDispenseModel() {
        CommandParamsModel model;
        if ((model = getCachedModel(CduActions.TEST_DISPENSE)) !=null )
            return model;
        model = new CommandParamsModel();
        ParamDefinition pDef = model.addParam();
        pDef.setPromptName(COUNT_COMMAND);
        pDef.setMinSize(1);
        // One digit per cassette, matching the 1 to 4 range, with a default of 2 notes each.
        pDef.setMaxSize(1);
        pDef.setType(ParamType.ARRAYINT);
        pDef.setIfArrayLen(cassetteCount);
        pDef.setDefaultValue(new Integer[] {2,2,2,2});
        pDef.setToolTipText("Enter a number from 1 to 4.");
        return model;
    }

    private synchronized CommandParamsModel getMultiDispenseModel() {
        CommandParamsModel model;
        if ((model = getCachedModel(CduActions.MULTI_DISPENSE)) !=null )
            return model;
        model = new CommandParamsModel();
        ParamDefinition pDef = model.addParam();
        pDef.setPromptName(COUNT_COMMAND);
        pDef.setMinSize(1);
        pDef.setMaxSize(3);
        pDef.setType(ParamType.ARRAYINT);
        pDef.setIfArrayLen(cassetteCount);
        pDef.setDefaultValue(new Integer[] {0,0,0,0});
        pDef.setToolTipText("Enter a number from 1 to 149.");
        // The second parameter reuses pDef for the per-cassette dimensions, which must be exactly
        // two digits.
        pDef = model.addParam();
        pDef.setPromptName("Dimension (Cassette #%d)");
        pDef.setMinSize(2);
        pDef.setMaxSize(2);
        pDef.setType(ParamType.ARRAYINT);
        pDef.setIfArrayLen(cassetteCount);
        pDef.setDefaultValue(new Integer[] {0,0,0,0});
        pDef.setToolTipText("Enter a number from 60 to 79.");
        return model;
    }
    
    private synchronized CommandParamsModel getSetInfoModel() {
        CommandParamsModel model;
        if ((model = getCachedModel(CduActions.SET_INFORMATION)) !=null )
            return model;
        model = new CommandParamsModel();
        ParamDefinition pDef = model.addParam();
        pDef.setPromptName("Command Flag");
        pDef.setMinSize(1);
        pDef.setMaxSize(2);
        pDef.setType(ParamType.TEXT);
        // Defaults for the three free-text fields, each 1 to 2 characters long.
        pDef.setDefaultValue("M");

        pDef = model.addParam();
        pDef.setPromptName("Country");
        pDef.setMinSize(1);
        pDef.setMaxSize(2);
        pDef.setType(ParamType.TEXT);
        pDef.setDefaultValue("U");

        pDef = model.addParam();
        pDef.setPromptName("CDU Type");
        pDef.setMinSize(1);
        pDef.setMaxSize(2);
        pDef.setType(ParamType.TEXT);
        pDef.setDefaultValue("1");

        pDef = model.addParam();
        pDef.setPromptName("Number of Cassettes");
        // A CHOICE among "1" to "4", stored as strings so getSetInfoPrm can cast the selected
        // value to String.
        pDef.setType(ParamType.CHOICE);
        pDef.setToolTipText("Enter the number of cassettes.");
        ArrayList<Object> numOfCassettes = new ArrayList<Object>();
        numOfCassettes.add("1");
        numOfCassettes.add("2");
        numOfCassettes.add("3");
        numOfCassettes.add("4");
        pDef.setDefaultValue("2");
        pDef.setChoiceArray(numOfCassettes);

        return model;
    }
    
    private synchronized CommandParamsModel getSetDispenseLimitModel() {
        CommandParamsModel model;
        if ((model = getCachedModel(CduActions.SET_DISPENSE_LIMIT)) != null )
            return model;
        model = new CommandParamsModel();
        ParamDefinition pDef = model.addParam();
        pDef.setPromptName("Dispense maximum");
        pDef.setType(ParamType.INT);
        pDef.setMinSize(1);
        pDef.setMaxSize(3);
        pDef.setToolTipText("Enter the maximum number notes to dispense.");
        // Autoboxed to Integer, which getSetDispenseLimitPrm casts back and unboxes.
        pDef.setDefaultValue(149);
        return model;
    }
    
    private SetDispenseLimitPrm getSetDispenseLimitPrm(CommandParamsModel prm) {
        // Unboxing fails with NullPointerException if the parameter holds no value.
        int limit = (Integer)prm.get(0).getDefaultValue();
        // Empty fallback returned when the API rejects the limit; the message states 1 to 149 as
        // valid.
        SetDispenseLimitPrm setDispenseLimitPrm = new SetDispenseLimitPrm();
        try {
            setDispenseLimitPrm = new SetDispenseLimitPrm(limit);
        } catch(APICommandException e) {
            if (e.getEnvoyError() == EnvoyError.BADPARAMETER) {
                println("An invalid count was requested.");
                println("Valid values are 1 through 149.");
            }
            else
                handleAPICommandException(e);
        }

        // Keep a valid limit for later dispenses
        if (limit > 0 && limit <150)
            dispenseLimit = limit;
        
        // The limit is applied whatever the API decided, as long as it lies in 1 to 149; for
        // example 50 sets dispenseLimit to 50, while 150 or 0 leave it unchanged.
        return setDispenseLimitPrm;
    }
}
