/*
 * Console executor for a GSR50 note recycler that adds seven device-specific actions to those of
 * the Fujitsu base executor. getActions appends them, and getActionParams builds or reuses a
 * parameter model for each one: a date/time text field, one multi-select denomination list per
 * cassette, or null. performAction turns the filled model into parameter objects, hands them to
 * action objects built once in the constructor, and runs them. Remote and API errors from any
 * action are passed to the base class handlers. The cassette map filled in the constructor drives
 * the fixed-params model, whose tool tip text carries each cassette id back when the parameter
 * object is built.
 */
package com.valvoria.envoyhome.executors;

import com.valvoria.envoy.api.currency.Currency;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.CurrencyDimensions;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.fujitsurecycler.GSR50CurrencyCode;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuDateTimePrm;
import com.valvoria.envoy.api.iface.fujitsurecycler.SetFixedParametersPrm;
import com.valvoria.envoy.fujitsu.gsr50.IGSR50;
import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.fujitsu.gsr50.actions.CommonRspHandler;
import com.valvoria.envoyhome.fujitsu.gsr50.actions.GetInformation;
import com.valvoria.envoyhome.fujitsu.gsr50.actions.ReadIdentification;
import com.valvoria.envoyhome.fujitsu.gsr50.actions.Reject;
import com.valvoria.envoyhome.fujitsu.gsr50.actions.ResetHardware;
import com.valvoria.envoyhome.fujitsu.gsr50.actions.ResetSoftware;
import com.valvoria.envoyhome.fujitsu.gsr50.actions.SetFixedKey;
import com.valvoria.envoyhome.fujitsu.gsr50.actions.SetFixedParameters;
import com.valvoria.envoyhome.fujitsu.gsr50.actions.SetSessionKey;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class GSR50Executor extends AbstractFujitsuExecutor
{
    /**
     * Space-separated hex byte text, returned unchanged by getDefaultInjectCommand.
     */
    private static final String DEFAULT_INJECT_COMMAND = "00 06 30 30 53 54 30 30 01 6D";
    /**
     * Right-aligns the first value in 8 columns and left-pads the second to 8, so "B1: " prints as
     * "    B1: " followed by the denomination.
     */
    private static final String INDENTED_LIST_FORMAT = "%8s %-8s";
    private static final String BLANK = "";
    private static final String DATE_TIME = "Date/Time";
    /**
     * Also used as the default text of the date/time field, so getDateTimeParameter can tell that
     * the user left the field unchanged.
     */
    private static final String DATE_TIME_FORMAT = "yyyyMMddHHmmss";
    private static final String EMPTY_STR = "";

    /**
     * A LinkedHashMap keeps insertion order, so the fixed-params model lists its 14 cassettes from
     * B1 to BE in the order put in the constructor.
     */
    private Map<String, String> cassettes = new LinkedHashMap<>();

    /**
     * Each action object is created once against the same device and output and reused on every
     * call, so values set on it (date/time, fixed params) remain until the next set.
     */
    private final CommonRspHandler             commonRspHandler;
    private final ResetSoftware                resetSoftware;
    private final ReadIdentification           readIdentification;
    private final SetSessionKey                setSessionKey;
    private final SetFixedKey                  setFixedKey;
    private final ResetHardware                resetHardware;
    private final GetInformation               getInformation;
    private final SetFixedParameters           setFixedParameters;
    private final Reject                       reject;

    /**
     * Holds a list of commands unique to the GSR50 that can be performed.
     */
    private enum GSR50Actions implements IDeviceAction
    {
        SOFTWARE_RESET       ("Software Reset"),
        IDENTIFICATION_READ  ("Identification Read"),
        SET_SESSION_KEY      ("Set Session Key"),
        SET_FIXED_KEY        ("Set Fixed Key"),
        MECHANICAL_RESET     ("Mechanical Reset"),
        SET_FIXED_PARAMS     ("Fixed Param"),
        REJECT               ("Reject");

        /**
         * Label shown in the action list, returned by both toString and getString.
         */
        private String display;

        private GSR50Actions(String name)
        {
            display = name;
        }
        
        @Override
        public String toString()
        {
            return display;
        }

        @Override
        public String getString()
        {
            return toString();
        }
    }

    public GSR50Executor(IGSR50 device, ConsoleOutput output)
    {
        super(device, output, DeviceType.FUJITSU_GSR50);
        // The map must be filled here, before any fixed-params model is built from its keys.
        cassettes.put("B1", "Recycling stacker 1 Front");
        cassettes.put("B2", "Recycling stacker 1 Rear");
        cassettes.put("B3", "Recycling stacker 2 Front");
        cassettes.put("B4", "Recycling stacker 2 Rear");
        cassettes.put("B5", "Recycling stacker 3 Front");
        cassettes.put("B6", "Recycling stacker 3 Rear");
        cassettes.put("B7", "Loading cassette 1");
        cassettes.put("B8", "Loading cassette 2");
        cassettes.put("B9", "Exception box 1");
        cassettes.put("BA", "Exception box 2");
        cassettes.put("BB", "Cash box 1");
        cassettes.put("BC", "Cash box 2");
        cassettes.put("BD", "Loading cassette 3");
        cassettes.put("BE", "Cash box 3");

        commonRspHandler =          new CommonRspHandler(device, output);
        resetSoftware =             new ResetSoftware(device, output);
        readIdentification =        new ReadIdentification(device, output);
        setSessionKey =             new SetSessionKey(device, output);
        setFixedKey =               new SetFixedKey(device, output);
        resetHardware =             new ResetHardware(device, output);
        getInformation =            new GetInformation(device, output);
        setFixedParameters =        new SetFixedParameters(device, output);
        reject =                    new Reject(device, output);
    }

    private FujitsuDateTimePrm getDateTimeParameter(CommandParamsModel commandParametersModel)
    {
        // Stays null when there is no model or it has no params, and that null is then passed to
        // the action's setDateTime.
        FujitsuDateTimePrm dateTimeParameter = null;
        if (commandParametersModel != null && 0 < commandParametersModel.size())
        {
            CommandParamsModel.ParamDefinition pd = commandParametersModel.get(0);
            // The first param's default value holds the text the user sees in the date/time field.
            String dateTime = pd.getDefaultValue().toString();
            // If the text is still the format pattern or empty, the no-argument constructor is
            // used; any other text, such as "20240101120000", goes to the string constructor.
            if ((!DATE_TIME_FORMAT.equals(dateTime)) && (!EMPTY_STR.equals(dateTime)))
            {
                dateTimeParameter = new FujitsuDateTimePrm(dateTime);
            }
            else
            {
                dateTimeParameter = new FujitsuDateTimePrm();
            }
        }
        return dateTimeParameter;
    }

    /**
     * Maps each cassette id to the denominations selected for it, echoing each choice to the
     * console. A cassette with no selection still gets an empty list. Index 0 of each choice array
     * is the blank entry, which is skipped when picked.
     */
    private SetFixedParametersPrm getSetFixedParamParameter(CommandParamsModel prm)
    {
        HashMap<String, ArrayList<Denomination>> denomsByCassette = new HashMap<>();
        for (CommandParamsModel.ParamDefinition pd : prm)
        {
            String cassette = pd.getToolTipText();
            int[] indices = pd.getIndices();
            ArrayList<Denomination> denominations = new ArrayList<>();
            for (int index : indices)
            {
                // With indices {0, 3}, index 0 is the BLANK string and fails the instanceof check,
                // while index 3 is a Denomination and is kept and printed.
                if (!(pd.getChoiceArray().get(index) instanceof Denomination))
                {
                    continue;
                }
                Denomination denom = (Denomination) pd.getChoiceArray().get(index);
                denominations.add(denom);
                println(String.format(INDENTED_LIST_FORMAT, cassette + ": ", denom.toString()));
            }
            // Keyed by the tool tip text, which getSetFixedParamsModel sets to the cassette id,
            // such as "B1".
            denomsByCassette.put(cassette, denominations);
        }
        return new SetFixedParametersPrm(denomsByCassette);
    }

    @Override
    public boolean performAction(IDeviceAction action)
    {
        // The base executor gets the first chance; only actions it did not handle and that are
        // GSR50Actions are dispatched here.
        boolean performed = super.performAction(action);

        if (!performed && action instanceof GSR50Actions)
        {
            GSR50Actions gsr50Action = (GSR50Actions)action;
            CommandParamsModel prm = getActionParams(action);

            // Set before the try, so an action that throws still counts as handled; only the
            // default branch resets it.
            performed = true;
            try
            {
                switch (gsr50Action)
                {
                    case SOFTWARE_RESET:
                        // The date/time has to be stored on the action before perform, because
                        // perform reads it from the action object.
                        resetSoftware.setDateTime(getDateTimeParameter(prm));
                        resetSoftware.perform();
                        break;
                    case IDENTIFICATION_READ:
                        readIdentification.setDateTime(getDateTimeParameter(prm));
                        readIdentification.perform();
                        break;
                    case SET_SESSION_KEY:
                        setSessionKey.perform();
                        break;
                    case SET_FIXED_KEY:
                        setFixedKey.perform();
                        break;
                    case MECHANICAL_RESET:
                        resetHardware.perform();
                        break;
                    case SET_FIXED_PARAMS:
                        // Builds the cassette-to-denominations map from the current selections and
                        // stores it on the action before it runs.
                        setFixedParameters.setFixedParamPrm(getSetFixedParamParameter(prm));
                        setFixedParameters.perform();
                        break;
                    case REJECT:
                        reject.perform();
                        break;
                    default:
                        performed = false;
                        break;
                }
            }
            catch (RemoteException exR)
            {
                // Any exception ends the switch early; the remaining steps of that case are
                // skipped.
                handleRemoteException(exR);
            }
            catch (APICommandException exAPIC)
            {
                handleAPICommandException(exAPIC);
            }
        }
        return performed;
    }

    /**
     * Override to add the GSR50 specific actions to those of the base class.
     */
    @Override
    public ArrayList<IDeviceAction> getActions()
    {
        // Base actions come first, followed by the GSR50 actions in enum declaration order.
        ArrayList<IDeviceAction> commands = super.getActions(); // fujitsu executor base class has these ...

        // and add the GSR50 specific ones
        java.util.Collections.addAll(commands, GSR50Actions.values());

        return commands;
    }

    @Override public CommandParamsModel getActionParams(IDeviceAction action)
    {
        CommandParamsModel prm;
        
        if (action instanceof FujitsuActions)
        {
            prm = super.getActionParams(action);
        }
        else
        {
            // Any action that is not a FujitsuActions is cast here, so only GSR50Actions may reach
            // this branch.
            GSR50Actions perform = (GSR50Actions)action;
            
            switch (perform)
            {
                case SOFTWARE_RESET:
                case IDENTIFICATION_READ:
                    // Both date/time actions get the same kind of single text-field model.
                    prm = this.getDateTimeModel();
                    break;
                case SET_SESSION_KEY:
                case SET_FIXED_KEY:
                case MECHANICAL_RESET:
                case REJECT: 
                    prm = null; 
                    break;
                case SET_FIXED_PARAMS:
                    prm = getSetFixedParamsModel();
                    break;
                default:
                    prm = null; 
                    break;
            }
            // Cached under the requested action, including a null for actions that take no
            // parameters.
            cacheModel(action, prm);
        }
        return prm;
    }

    @Override
    public byte getLength(Denomination denom)
    {
        // The length reported for a note is its short edge dimension.
        return CurrencyDimensions.getShortEdge(denom);
    }

    @Override protected String getErrorDescription(int errorCode)
    {
        // Gives the same text whatever error code is passed.
        return "GSR50 Error code";
    }

    @Override protected String getDefaultInjectCommand()
    {
        return DEFAULT_INJECT_COMMAND;
    }

    /**
     * Left empty so the base display is not used; printCommonRsp hands responses to
     * commonRspHandler instead.
     */
    @Override protected void showResponse(FujitsuCommonRsp rsp)
    {
        //don't do anything... not relevant for GSR50
    }

    @Override public void printCommonRsp(FujitsuCommonRsp commonRsp)
    {
        commonRspHandler.onFujitsuCommonRsp(commonRsp); //we'll let the handler do all the work
    }

    @Override protected void demoGetDeviceInfo()
    {
        try
        {
            getInformation.perform();
        }
        catch (RemoteException exR)
        {
            handleRemoteException(exR);
        }
        catch (APICommandException exAPIC)
        {
            handleAPICommandException(exAPIC);
        }
    }
    
    /**
     * Helper to create a model with one multi select param per cassette, listing the
     * bill denominations of the currencies supported by the GSR50.
     * 
     * @return the set fixed params model
     */
    private synchronized CommandParamsModel getSetFixedParamsModel()
    {
        CommandParamsModel model;

        // A cached model is returned as is, so the choice lists are built only on the first
        // request.
        if ( (model = this.getCachedModel(GSR50Actions.SET_FIXED_PARAMS)) != null)
        {
            return model;
        }

        model = new CommandParamsModel();
        Set<String> cassetteKeys = this.cassettes.keySet();
        // Adds one multi-select param per cassette, prompted with its description and tagged with
        // its id.
        for (String num : cassetteKeys)
        {
            CommandParamsModel.ParamDefinition pDef = model.addParam();
            pDef.setType(CommandParamsModel.ParamType.MULTI_SELECT);
            pDef.setPromptName(cassettes.get(num));
            pDef.setToolTipText(num);
            
            // A new list is built for each cassette, but every cassette gets the same entries in
            // the same order.
            ArrayList<Object> arrCurr = new ArrayList<>();

            //blank first entry
            arrCurr.add(BLANK);

            // Only bill denominations are added; currencies are taken in the order getSupported
            // returns them.
            for (Currency currency : CurrencyCode.getSupported())
            {
                try
                {
                    // Enum valueOf throws IllegalArgumentException for a code name that
                    // GSR50CurrencyCode does not define, so only matching currencies contribute
                    // denominations.
                    if (GSR50CurrencyCode.valueOf(currency.getCurCode().toString()) != null)
                    {
                        arrCurr.addAll(currency.filterDenominationsByType(MoneyType.BILL).values());
                    }
                }
                catch (IllegalArgumentException e)
                {
                    //this will be thrown if we attempt to add a currency that is not defined in GSR50CurrencyCode
                }
            }
            // With no indices selected, getSetFixedParamParameter puts an empty list for that
            // cassette.
            pDef.setIndices(new int[0]); //nothing selected by default
            pDef.setDefaultValue(BLANK); //this is a dummy value that needs to be handled...

            // The choice array is set after the indices and default, with index 0 always the blank
            // entry.
            pDef.setChoiceArray(arrCurr);
        }
        
        return model;
    }

    private CommandParamsModel getDateTimeModel()
    {
        CommandParamsModel model;

        // The cache is always looked up under SOFTWARE_RESET, whichever of the two date/time
        // actions asked for the model.
        if ( (model = this.getCachedModel(GSR50Actions.SOFTWARE_RESET)) == null)
        {
            model = new CommandParamsModel();
            CommandParamsModel.ParamDefinition pDef = model.addParam();
            pDef.setPromptName(DATE_TIME);
            // The entered text must be between 1 and 40 characters long.
            pDef.setMinSize((long)1);
            pDef.setMaxSize((long)40);
            pDef.setType(CommandParamsModel.ParamType.TEXT);
            // The format pattern is shown as a hint; if left unchanged, getDateTimeParameter
            // treats it as no date/time given.
            pDef.setDefaultValue(DATE_TIME_FORMAT);
        }

        return model;
    }

}
