/*
 * Turns menu actions into calls on a bill-dispensing device and prints each reply as console text
 * and tables. performAction sends each action to a demo method after getActionParams builds or
 * reuses a parameter form, and the form's default values carry the user's input. The latest status
 * response is kept in currentCommonRsp. It supplies the cassette counts, lengths and thicknesses
 * that the forms show, and updateModels rewrites the initialize form from it after resets and
 * remaps. A successful remap raises needsReset; the next initialize then rebuilds bill parameters
 * from the device's own status and clears the flag. Subclasses supply the per-denomination edge
 * length and the text for each device error code.
 */
package com.valvoria.envoyhome.executors;

import com.valvoria.envoy.api.currency.Currency;
import com.valvoria.envoy.api.currency.CurrencyCode;
import com.valvoria.envoy.api.currency.CurrencyDimensions;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.Media;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.currency.NonCashMedia;
import com.valvoria.envoy.api.currency.USDCurrency;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.EdgeOrientation;
import com.valvoria.envoy.api.enumtypes.EnvoyError;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.CassettePosition;
import com.valvoria.envoy.api.iface.F400SensorLevel;
import com.valvoria.envoy.api.iface.F510SensorLevel;
import com.valvoria.envoy.api.iface.F53SensorLevel;
import com.valvoria.envoy.api.iface.FujitsuBillDiagnosisRsp;
import com.valvoria.envoy.api.iface.FujitsuBillParams;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuDefaultMediaMappings;
import com.valvoria.envoy.api.iface.FujitsuDeviceInfoRsp;
import com.valvoria.envoy.api.iface.FujitsuDispByPosRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByAmountRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByDenomPrm;
import com.valvoria.envoy.api.iface.FujitsuDispenseByDenomRsp;
import com.valvoria.envoy.api.iface.FujitsuDispenseByPositionPrm;
import com.valvoria.envoy.api.iface.FujitsuMechanicalResetRsp;
import com.valvoria.envoy.api.iface.FujitsuRegisters;
import com.valvoria.envoy.api.iface.FujitsuSensorLevel;
import com.valvoria.envoy.api.iface.IFujitsuDevice;
import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.CommandParamsModel.ParamDefinition;
import com.valvoria.envoyhome.CommandParamsModel.ParamType;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.Table;
import com.valvoria.envoyhome.fujitsu.actions.ClearBillDiagnosisData;
import com.valvoria.envoyhome.fujitsu.actions.ToggleBillDiagnosisDiffersStrategy;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Concrete subclasses fix the device type and must give the edge length byte per denomination and
 * a description for each nonzero device error code.
 */
abstract class AbstractFujitsuExecutor extends Executor {

    /**
     * Every device command goes through this handle. A RemoteException it throws is passed to
     * handleRemoteException rather than out of the method.
     */
    private final IFujitsuDevice device;
    /**
     * Chooses per-model behaviour: which sensor-level class the sensor result is cast to, the
     * default dispense counts, and whether a default mapping is pushed at construction.
     */
    private final DeviceType     deviceType;
    /**
     * Polymer flag attached to every bill-parameter set built here except the media-map fallback.
     * demoStatus reloads it from a status bit and demoInit from the form.
     */
    private boolean                     polymerNotes;
    /**
     * Raised only after a successful remap. While it is true, demoInit ignores the form values,
     * and performAction prints a reminder after every action.
     */
    private boolean                     needsReset;
    /**
     * Most recent status response. The default builders read its cassette count, so it must be
     * non-null before getDefaultEdgeLength or getDefaultThickness run.
     */
    private FujitsuCommonRsp            currentCommonRsp;
    /**
     * Tells which way the next toggle goes. It starts true and flips only when the toggle action
     * completes without an exception.
     */
    private boolean billDiagnosisDiffersStrategySet;

    /**
     * One-unit dollar bill whose dimensions seed the default length and thickness for each present
     * cassette.
     */
    static final Denomination DEFAULT_DENOMINATION = USDCurrency.getInstance().denom(MoneyType.BILL, 1);

    private static final String AMOUNT_PMT = "Amount";
    private static final String BAD_MAPPING = " >>>>> DENOMINATION NOT MAPPED!";
    private static final String CAPTURE_BOX = "capture box";
    private static final String COUNT_PMT = "Count";
    private static final String DISPENSED = "Dispensed";
    private static final String LENGTH_PMT = "Length";
    private static final String MACH_SET = "Machine settings";
    private static final String BLANK = "";
    private static final String POSITION = "Position";
    private static final String REJECT = "Reject";
    private static final String SHUTTER = "shutter";
    private static final String CH = "Changes";
    private static final String DE = "Denomination";
    private static final String MA = "Magnet";
    private static final String NE = "Near end";
    private static final String SUPPORTED_CURRS = "Supported currencies: ";
    private static final String TH = "Thickness";
    private static final String XL = "Length (+/- 10)";
    private static final String USER_DATA = "User Data";
    private static final String SERIAL_NUMBER = "Serial Number";
    private static final String COMMAND_INJECTION = "Command injection";
    private static final String COMMAND = "Command";
    private static final String RESPONSE = "Response";
    /**
     * Returned by getDefaultInjectCommand, which a subclass can override to prefill the inject
     * form with other text.
     */
    private static final String DEFAULT_INJECT_COMMAND = "60 01 FF 00 00 01 00 1C";
    /**
     * Two uppercase hex digits, zero padded: 5 gives "05" and 171 gives "AB".
     */
    private static final String HEX_FORMAT = "%02X";
    private static final String EXCEPTION_MESSAGE = "Exception occurred";
    
    private static final Currency DEFAULT_CURRENCY = USDCurrency.getInstance();
    
    /**
     * Static and shared by all instances. It maps each hex magnet digit to its four-bit pattern,
     * and its insertion order fixes the order of the sixteen mapping prompts, so form parameter i
     * (1 to 16) stands for magnet value i-1.
     */
    private static Map<String, String> magConfigs = new LinkedHashMap<String, String> ();
    /**
     * Filled by the GetSupportedCurrs thread started in the constructor. The
     * dispense-by-denomination form iterates it.
     */
    private static ArrayList<Currency> supportedCurrencies;
    
    private static Logger logger = LogManager.getLogger();
        
    /**
     * Menu actions in display order. The label serves as both toString and getString, so list
     * rendering and lookups show the same text.
     */
    enum FujitsuActions implements IDeviceAction {

        STATUS             ("Status"               ),
        INIT               ("Initialize device"    ),
        DISPBYPOS          ("Dispense By Position" ),
        DISPBYDENOM        ("Dispense by Denomination" ),
        DISPBYAMT          ("Dispense by Amount"   ),
        TESTDISP           ("Test Dispense"        ),
        SENSHEALTH         ("Get Sensor Health"    ),
        GETDEVINFO         ("Get Device Info"      ),
        SETUSRDATA         ("Set new User Data"    ),
        SETSERIALNUMBER    ("Set new SN"           ),
        SETDENOMMAP        ("Remap denominations"  ),
        BILLDIAGNOSIS      ("Bill Diagnosis"       ),
        CLEARBILLDIAGDATA  ("Clear Bill Diagnosis Data"),
        TOGGLEBILLDIAGDIFFERS("Toggle Bill Diagnosis Differs Strategy"),
    	INJECT				("Inject Command")	
        ;

        private String display;

        FujitsuActions (String d) {
            this.display = d;
        }

        @Override
        public String toString() {
            return this.display;
        }

        @Override
        public String getString() {
            return this.display;
        }
    }

    @Override
    public ArrayList<IDeviceAction> getActions () {
        ArrayList<IDeviceAction> commands = new ArrayList<>();
        Collections.addAll(commands, FujitsuActions.values());
        return commands;
    }

    /**
     * Builds the default length array for the initialize form. The first cassetteCount slots get
     * the one-dollar length from getLength and the rest get 0; with max 8 and three cassettes the
     * result is [L, L, L, 0, 0, 0, 0, 0]. Needs currentCommonRsp to be set.
     */
    protected Byte[] getDefaultEdgeLength(int max) {
    	int cassetteCnt = currentCommonRsp.getCassetteCount();
    	byte defaultEdgeLength = getLength(DEFAULT_DENOMINATION);
		Byte[] edgeLengthArray = new Byte[max];
		for (int i = 0; i < max; i++) {
			if (i < cassetteCnt) {
				edgeLengthArray[i] = defaultEdgeLength;
			} else {
				edgeLengthArray[i] = 0x00;
			}
		}
    	return edgeLengthArray;
    }
    
    /**
     * Per-model length byte for a denomination. It is used for the form defaults and when bill
     * parameters are rebuilt from cassette media.
     */
    protected abstract byte getLength(Denomination denom);
    
    @Override
    public boolean performAction (IDeviceAction action) {
        boolean performed = false;
        if (action instanceof FujitsuActions ) {
            performed = true;
            FujitsuActions fa = (FujitsuActions) action;
            CommandParamsModel prm = getActionParams( action );
            switch (fa) {
                case STATUS             : demoStatus              ( ); break;
                case INIT               : demoInit                ( prm ); break;
                case DISPBYPOS          : demoDispByPosition      ( false, prm ); break;
                case SETDENOMMAP        : demoSetDenomMapping     (prm); break;
                case DISPBYDENOM        : demoDispByDenom         (prm); break;               
                case DISPBYAMT          : demoDispByAmt           (prm); break;
                case TESTDISP           : demoDispByPosition      ( true, prm); break;
                case GETDEVINFO         : demoGetDeviceInfo       ( ); break;
                case SETUSRDATA         : demoSetUserData         ( prm ); break;
                case SETSERIALNUMBER    : demoSetSerialNumber     ( prm ); break;
                case SENSHEALTH         : demoSensorHealth        ( ); break;
                case BILLDIAGNOSIS      : demoBillDiagnosis       ( ); break;
                case CLEARBILLDIAGDATA  : clearBillDiagnosisData  ( );         break;
                case TOGGLEBILLDIAGDIFFERS:toggleBillDiagnosisDiffersStrategy();break;
                case INJECT       		: demoInjectCommand( prm ); break;

                // Every constant above has its own case, so this branch is reached only by a
                // constant that has none.
                default                 : performed = false;
            }
            // Checked after every action, so the reminder also follows the remap that raised the
            // flag.
            if (needsReset )
                println("**Device needs mechanical reset.**");
        }
        return performed;
    }

    @Override
    public CommandParamsModel getActionParams (IDeviceAction action) {
        CommandParamsModel prm;
        FujitsuActions perform = (FujitsuActions) action;
        switch( perform ) {
            case INIT: prm = getFujMechaResetModel();       break;
            case DISPBYPOS: prm = getFujDispenseByPositionModel(); break;
            case DISPBYDENOM: prm = getFujDispenseByDenomModel();       break;
            case DISPBYAMT: prm = getFujDispByAmountModel(); break;
            case TESTDISP: prm = getFujDispenseByPositionModel(); break;
            case SETUSRDATA: prm = getFujSetUserDataModel();      break;
            case SETSERIALNUMBER: prm = getFujSetSerialNumberModel(); break;
            case SETDENOMMAP: prm = getFujMagMapModel(); break;
            case INJECT: prm = getInjectCommandModel(); break;

            default                 : prm = null;
        }

        cacheModel(action, prm);
        return prm;
    }

    /**
     * Construction talks to the device. It starts the currency lookup, fills the magnet table,
     * pushes a dollar mapping (except for one device type) and reads status so the form defaults
     * have a cassette count. A RemoteException is reported and leaves currentCommonRsp null, in
     * which case numberOfCassettes queries the device itself.
     */
    AbstractFujitsuExecutor(IFujitsuDevice device, ConsoleOutput co, DeviceType dt) {
        super(co);
        this.device             = device;
        this.deviceType         = dt;
        this.polymerNotes       = false;
        this.needsReset         = false;

        // The currency lookup runs on its own thread, so construction does not wait for it.
        GetSupportedCurrs gsc = new GetSupportedCurrs();
        Thread t = new Thread(gsc);
        t.start();
        
        // Putting the same keys again on each construction keeps sixteen entries in their first
        // insertion order, because LinkedHashMap keeps a key's position when only its value is
        // replaced.
        magConfigs.put("0", "0000");
        magConfigs.put("1", "0001");
        magConfigs.put("2", "0010");
        magConfigs.put("3", "0011");
        magConfigs.put("4", "0100");
        magConfigs.put("5", "0101");
        magConfigs.put("6", "0110");
        magConfigs.put("7", "0111");
        magConfigs.put("8", "1000");
        magConfigs.put("9", "1001");
        magConfigs.put("A", "1010");
        magConfigs.put("B", "1011");
        magConfigs.put("C", "1100");
        magConfigs.put("D", "1101");
        magConfigs.put("E", "1110");
        magConfigs.put("F", "1111");

        // Various setup
        try {
        	// Map machine to USD dollar bills until the true value is read in from the machine.
        	if (!DeviceType.FUJITSU_GSR50.equals(dt)) {
        		device.setMediaMappings(FujitsuDefaultMediaMappings.getMapping(dt, DEFAULT_CURRENCY.getCurCode()));
        	}
        	
            // Read after the mapping is set, so the cassette media in the status reflect that
            // mapping.
            currentCommonRsp = device.deviceStatus();
            
            if (!DeviceType.FUJITSU_GSR50.equals(dt)) {
            	// Seeds the initialize form with the lengths and thicknesses this status implies.
            	updateModels(currentCommonRsp);
            }
        } catch (RemoteException exR) { handleRemoteException (exR); }
        // Assigned after the try, so it is true whether or not the setup calls succeeded.
        billDiagnosisDiffersStrategySet = true;
    } // Ctor

    /**
     * Runnable for the background currency lookup. It writes the static list, so every instance
     * sees the last result.
     */
    protected class GetSupportedCurrs implements Runnable {
    	public GetSupportedCurrs() {}

		@Override
		public void run() {
			supportedCurrencies = CurrencyCode.getSupported();			
		}
    }
    /**
     * Hook for the inject form's initial text. It is read only when the inject form is built,
     * which happens only when getCachedModel returns no form.
     */
    protected String getDefaultInjectCommand() {
    	return DEFAULT_INJECT_COMMAND;
    }
    
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // DEMO INDIVIDUAL COMMANDS
    // /////////////////////////////////////////////////////////////////////////////////////////////

    private void demoStatus ( ) {
        // Refreshes the cached status and takes the polymer flag from status bit SPB6, then prints
        // the verdict and the full register dump.
        try {
            currentCommonRsp = device.deviceStatus();
            polymerNotes = currentCommonRsp.getRegisters().getStatusBitReg(FujitsuRegisters.StatusBitReg.SPB6);  
            printCommonRsp(currentCommonRsp);
            showResponse(currentCommonRsp); 
        }
        catch (RemoteException exR ) { handleRemoteException(exR); }
        catch (APICommandException exAPI ) { handleAPICommandException (exAPI); }
    }
    
    private void demoInit (CommandParamsModel prm) {
        // Form parameters are matched by prompt prefix, so the Polymer, Length and Thickness
        // prompts in getFujMechaResetModel must keep those prefixes. Each array is copied into an
        // eight-byte buffer, so getIfArrayLen must not exceed 8. If no prompt matches, that array
        // stays null.
        byte[] length=null,thickness=null;
        for(ParamDefinition pd: prm){
        	// The polymer parameter must hold a Boolean, or this cast throws.
        	if (pd.getPromptName().toString().contains("Polymer")) {
                polymerNotes = (boolean) pd.getDefaultValue();
            }
            if (pd.getPromptName().toString().startsWith("Length")) {
                Byte[] objLength = (Byte[]) pd.getDefaultValue();
                length = new byte[8];
                for (int i = 0; i < pd.getIfArrayLen(); i++) {
                    length[i]=objLength[i];
                }
            }
            if (pd.getPromptName().toString().startsWith("Thickness")) {
                Byte[] objThickness = (Byte[]) pd.getDefaultValue();
                thickness = new byte[8];
                for (int i = 0; i < pd.getIfArrayLen(); i++) {
                    thickness[i] = objThickness[i];
                }
            }
        }
    	try {
            FujitsuMechanicalResetRsp res ;
			// Normal path: reset with the user's form values. currentCommonRsp is not updated on
			// this path, so updateModels reuses the status held before the reset.
			if( !needsReset ) {
                FujitsuBillParams bp =  new FujitsuBillParams(length,thickness,polymerNotes);
		        res = device.mechanicalReset(bp);
			}
			else {
				// After a remap the form values may describe the old mapping. Bill parameters are
				// therefore rebuilt from a fresh status under the new mapping, and the reset's own
				// status becomes the current one.
				currentCommonRsp = device.deviceStatus();
			    FujitsuBillParams bp = extractBillParams(currentCommonRsp);
			    res = device.mechanicalReset(bp);
			    currentCommonRsp = res.getCommonRsp();
				needsReset = false;
			}
			updateModels(currentCommonRsp);
            printCommonRsp(res.getCommonRsp()); 
            showResponse(res.getCommonRsp());        
        }
        catch (RemoteException exR )     { handleRemoteException(exR); }
        catch (APICommandException exAPI ){ handleAPICommandException (exAPI); }
    }
    
    /**
     * Derives per-cassette length and thickness from the media mapped to each cassette instead of
     * the device's stored values. Only the first min(stored length count, cassette count)
     * cassettes are looked at, and absent or unmapped cassettes keep 0. With four cassettes and
     * two stored lengths, only indices 0 and 1 are filled, giving [a, b, 0, 0].
     */
    private FujitsuBillParams extractBillParams(FujitsuCommonRsp comRsp) {	
	    FujitsuBillParams bp =  comRsp.getBillParams();
	    int count = comRsp.getCassetteCount();
	    int numSet = bp.getLengthCount();
	    byte[] length 	  = new byte[count];
		byte[] thickness  = new byte[count];
	    for (int i = 0;  i < numSet && i < count; i++) {
	    	// Cassette numbers are 1-based, while array indices are 0-based.
	    	CassettePosition pos = comRsp.getCassetteInfo(i+1);
	    	if (pos.isCassettePresent()) {
	    		Media media = pos.getMedia();
	    		if (media != null) {
	    			// Cash media takes its length from the subclass and its thickness from the
	    			// dimension table; noncash media carries its own sizes.
	    			if (media.getType() != MoneyType.NONCASH) {
	    				Denomination denom = (Denomination)media;
				    	length[i] 	 = getLength(denom);		
				    	thickness[i] = CurrencyDimensions.getThickness(denom);
	    			} else {	// support for noncash media
	    				NonCashMedia noncash = (NonCashMedia)media;
	    				length[i] 	 = noncash.getLength();		
	    				thickness[i] = noncash.getThickness();
	    			}
	    		}
	    	}
	    }
	    // Replaces the stored parameters entirely and attaches the current polymer flag.
	    bp =  new FujitsuBillParams(length, thickness, polymerNotes);
	    return bp;
	}
   
    // testDispense indicates if this is the button to test dispense instead.
    private void demoDispByPosition(boolean testDispense, CommandParamsModel prm) {
    	println();
    	
    	// catch if this is a test dispense
    	if (testDispense) {
    		println("    Test Dispense mode enabled, all bills will now be dispensed to the reject tray.\n");
    	}
    	
    	// Keys are 1-based cassette positions and only positive counts are kept, so a form of {1,
    	// 1, 0, 0, 0, 0, 0, 0} yields {1=1, 2=1}.
    	HashMap<Integer, Integer> cass = new HashMap<>();

        // The form keeps the entered counts as its default value, with index 0 standing for
        // cassette 1.
        Integer [] iAmts = (Integer [])prm.get(0).getDefaultValue();

        for( int i = 1; i <= prm.get(0).getIfArrayLen(); i++) {
            Integer amt = iAmts[i-1];
            if( amt > 0) {
                cass.put(i, amt);
            }
        }

        FujitsuDispenseByPositionPrm fdbpp = new FujitsuDispenseByPositionPrm(cass);
        if (testDispense) {
        	// Test and normal dispense differ only in this flag; both use the same form and the
        	// same result table.
        	fdbpp.setTestDispense();
        }
        
        try {
			FujitsuDispByPosRsp fdbpr = device.dispenseByPosition(fdbpp);

            printCommonRsp(fdbpr.getFujCommonRsp());
            println();
            printAllCassetteMapping(fdbpr.getFujCommonRsp());

			Table dispTable = new Table(POSITION, DISPENSED, REJECT, NE);
			dispTable.setTitle(FujitsuActions.DISPBYPOS.getString());
			// Positions 1 through 8 are checked, and rows are added only for present cassettes, so
			// the table length follows the hardware rather than the form.
			for (int pos = 1; pos <= 8; pos++) {
				CassettePosition cp = fdbpr.getFujCommonRsp().getCassetteInfo(pos);
				if(cp.isCassettePresent())
					dispTable.addRow(pos, fdbpr.getDispensedByPosition(pos),
							fdbpr.getRejectedByPosition(pos),
							cp.isNearEnd());
			}
			println (dispTable.toString());

        }
        catch (RemoteException exR)         { handleRemoteException(exR   ); }
        catch (APICommandException exApi)   { handleAPICommandException(exApi); }
    }
    
    private void demoDispByDenom(CommandParamsModel prm) {
    	// Each nonzero form entry becomes a denomination by parsing the entry's prompt name.
    	// Entries whose prompt does not parse are left out of the request.
    	HashMap<Denomination, Integer> dispDenom = new HashMap<Denomination, Integer>();
    	Integer ii = 0;
    	
    	for( ParamDefinition pd: prm) {
    		ii = (Integer)pd.getDefaultValue();
    		if (ii != 0) {
    			String currToDispense = (String)pd.getPromptName();
    			Denomination dd = Denomination.fromString(currToDispense);
    			if (dd != null)
    			dispDenom.put(dd, ii);
    		}
    	}
    
    	try {
    		FujitsuDispenseByDenomPrm fujdbdprm = new FujitsuDispenseByDenomPrm(dispDenom);
			FujitsuDispenseByDenomRsp fdbdr = device.dispenseByDenom(fujdbdprm);
			
			printDispByDenomRsp(fdbdr);
		} 

    	catch (RemoteException exR) { handleRemoteException(exR); } 
    	catch (APICommandException exApi) {
    		// A bad-parameter error gets a guidance message instead of the generic handler; all
    		// other API errors go to handleAPICommandException.
    		if (exApi.getEnvoyError() == EnvoyError.BADPARAMETER) {
    			println("Something is wrong with your parameters.");
    			println("A denomination could be unavailable, or you may have requested an invalid quantity.");
    			println("Please examine your selection and try again.");
    		}
    		else  
    			handleAPICommandException(exApi);
    			}
    }
    
	/**
	 * Shared by denomination and amount dispenses. It prints the verdict and the mapping, then a
	 * table with a row only for positions 1 to 8 that dispensed at least one bill.
	 */
	private void printDispByDenomRsp(FujitsuDispenseByDenomRsp fdbdr) {
		FujitsuCommonRsp common = fdbdr.getFujCommonRsp();
    	printCommonRsp(common);
    	println();
    	
    	printAllCassetteMapping(common);
    	
		Table table = new Table(POSITION, "Denom", DISPENSED, REJECT, NE);
		table.setTitle("Dispense By Denom");
		for (int i = 1; i <= 8; ++i) {
			int count = fdbdr.getDispensedByPosition(i);
			if(count > 0) {
				CassettePosition cp = common.getCassetteInfo(i);
				table.addRow(i, cp.getMedia(),
						fdbdr.getDispensedByPosition(i),
						fdbdr.getRejectedByPosition(i),
						cp.isNearEnd());
			}
		}
		println(table.toString());
	}

	
    private void demoDispByAmt(CommandParamsModel prm) {
        // The amount comes from the form as a Double, and the result may be full, partial or
        // failed.
        Double amount = (Double) prm.get(0).getDefaultValue();
        
        try {
            FujitsuDispenseByAmountRsp fujdbar = device.dispenseByAmount(amount);
    		// When something was dispensed, the per-denomination breakdown is printed, and it
    		// includes the common verdict; otherwise only the verdict is printed.
    		if(fujdbar.getDispensedAmount() > 0) {
				printDispByDenomRsp(fujdbar.getFujDispByDenomRsp());
			}
			else {
				printCommonRsp(fujdbar.getFujCommonRsp());
			}
			printAllCassetteMapping(fujdbar.getFujCommonRsp());

			if(fujdbar.hasException()) {
				int dispAmt = fujdbar.getDispensedAmount();
				// With nothing dispensed, the device's exception is rethrown rather than reported
				// as a partial result.
				if(dispAmt <= 0)
					throw fujdbar.getException();
				println("Request partially satisfied");
				println("Amount dispensed", dispAmt);
				// The remainder uses the whole part of the request: 57.0 requested with 50
				// dispensed prints 7, and a request of 57.5 loses its fraction first.
				println("Unable to dispense remaining", amount.intValue() - dispAmt);
				println();
				println("Device threw error", fujdbar.getException().getMessage());
			}
			else if (fujdbar.getFujCommonRsp().getErrorCode() == 0) {
				println("Successfully dispensed $" + fujdbar.getDispensedAmount());
			}
            
        }
        catch (RemoteException exR)         { handleRemoteException(exR); }
        catch (APICommandException exAPI)   { handleAPICommandException(exAPI); }
    }

    protected void demoGetDeviceInfo( ){
    	showDeviceInfo(); 
    }
    
    private void demoSetUserData(CommandParamsModel prm){
    	// Only a TEXT first parameter is sent; otherwise nothing is sent and nothing is printed.
    	try {
            ParamDefinition pd = prm.get(0);
            if (pd.getType() == ParamType.TEXT) {
                String userData = pd.getDefaultValue().toString();
                FujitsuDeviceInfoRsp rsp = device.setUserData(userData);
                showDeviceRsp(rsp);
            }
    	} catch (RemoteException exR)         { handleRemoteException(exR); }
        catch (APICommandException exAPI)   { handleAPICommandException(exAPI); }
    }
    
    private void demoSetSerialNumber(CommandParamsModel prm) {
    	// Device info is read before the write, so the display can show the old and new serial
    	// number and user data side by side.
    	try {
            ParamDefinition pd = prm.get(0);
            if (pd.getType() == ParamType.TEXT) {
                String serialNumber = pd.getDefaultValue().toString();
                FujitsuDeviceInfoRsp rspBefore = device.deviceInfo();
                FujitsuDeviceInfoRsp rsp = device.setSerialNumber(serialNumber);
                showDeviceRsp(rspBefore, rsp);
            }
    	} catch (RemoteException exR)       { handleRemoteException(exR); }
        catch (APICommandException exAPI)   { handleAPICommandException(exAPI); }
    }
    
    private void demoInjectCommand(CommandParamsModel prm) {
    	// Sends the form text to the device as it stands and prints both the text and the raw
    	// reply string; no parsing is done here.
    	try {
            ParamDefinition pd = prm.get(0);
            if (pd.getType() == ParamType.TEXT) {
                String command = pd.getDefaultValue().toString();
                String rsp = device.inject(command);
                showInjectResult(command, rsp);
            }
    	} catch (RemoteException exR)       { handleRemoteException(exR); }
        catch (APICommandException exAPI)   { handleAPICommandException(exAPI); }
    }
    
    private void demoSensorHealth() {
    	// Casts the sensor result to the level class tied to each supported device type; other
    	// types only get a notice.
    	try {
    		if (deviceType.equals(DeviceType.FUJITSU_F53) ||
    			deviceType.equals(DeviceType.FUJITSU_F56)) {
    			F53SensorLevel sens = (F53SensorLevel) device.getSensorHealth();
    			showSensorLevels(sens);
    		}
    		else if (deviceType.equals(DeviceType.FUJITSU_F400)) {
    			F400SensorLevel sens = (F400SensorLevel) device.getSensorHealth();
    			showSensorLevels(sens);
    		}
    		else if (deviceType.equals(DeviceType.FUJITSU_F510)) {
    			F510SensorLevel sens = (F510SensorLevel) device.getSensorHealth();
    			showSensorLevels(sens);
    		} else {
    			println("Sensor Levels not supported for device type " + deviceType.toString());
    		}
    	}
    	
        catch (RemoteException exR)         { handleRemoteException(exR); }
        catch (APICommandException exAPI)   { handleAPICommandException(exAPI); }
    }

    private void demoSetDenomMapping(CommandParamsModel prm) {
    	Media[] mapping = new Media[16];
    	ParamDefinition param = prm.get(0);
        Object defaultMap = param.getDefaultValue();
    	// A chosen currency overrides the sixteen per-magnet choices. The individual choices are
    	// read only when the currency is left blank.
    	if ("".equals(defaultMap) || defaultMap == null) {
            
            // Parameter i holds magnet value i-1, following the insertion order of magConfigs.
            // Slots left blank, or holding text that does not parse as a denomination, stay null.
            for (int i = 1; i < 17; i++) {
                param = prm.get(i);
                int magValue = i  - 1;
                Object obj = param.getDefaultValue();
                if (null == obj || obj.equals(""))
                	continue;
                // The text match ignores case and creates a noncash entry whose numeric fields are
                // all zero.
                if ("NONCASHMEDIA".equals(obj.toString().toUpperCase())) {
                		NonCashMedia media = new NonCashMedia("NONCASHMEDIA", 0L, (byte) 0, (byte) 0);
                    	mapping[magValue] = media;
                    	continue;
                } else {
                	String curr = (String)param.getDefaultValue();
                	Denomination media = Denomination.fromString(curr);
                	if (media != null)
                		mapping[magValue] = media;
              }
            }
    	} else {
    		try {
				// A currency without a default mapping is reported and nothing is sent, so the
				// device keeps its current mapping.
				Currency curr = CurrencyCode.valueOf((String) defaultMap).getCurrency();
				mapping = FujitsuDefaultMediaMappings.getMapping(deviceType, curr.getCurCode());
			} catch (APICommandException apiEx) {
				handleAPICommandException(apiEx);
				return;
			}
    	}
        try {
        	// Cleared first, so a failure below leaves no reset demand. It is raised only once the
        	// device has taken the mapping and its status has been read again.
        	needsReset = false;

            device.setMediaMappings(mapping);
            // Status is read again so the form defaults come from the new cassette media.
            currentCommonRsp = device.deviceStatus();
            updateModels(currentCommonRsp);
            needsReset = true;  // set the needs reset flag
            
		} catch (RemoteException exR) {
			handleRemoteException(exR);
		} catch (APICommandException exAPI) {
			handleAPICommandException(exAPI);
		}       
    } 
   
    private void demoBillDiagnosis() {
    	// Measures each present, mapped cassette, shows the averages, then resets the device with
    	// the measured values.
    	try {
            currentCommonRsp = device.deviceStatus();
            
            // calculate new bill params, will get 0's for cassettes that are empty or no mapping
            
            int count = currentCommonRsp.getCassetteCount();
    		// Arrays are sized to the cassette count; skipped cassettes keep 0 for both length and
    		// thickness.
    		byte[] length 	  = new byte[count];
    		byte[] thickness  = new byte[count];
    		Table diagTable		= new Table("Cassette", LENGTH_PMT, TH);
    		diagTable.setTitle("Average Bill Dimensions");
    		diagTable.toggleCentered();

    		for (int i = 0;  i < count; i++) {
    			CassettePosition cpos = currentCommonRsp.getCassetteInfo(i+1);
    			if (cpos.isCassettePresent() && cpos.getMedia() != null) {
    				// A failed diagnosis is reported inside diagnoseCassette and returns zeros,
    				// which still go into the table and the reset parameters.
    				byte[] res = diagnoseCassette(i+1);
    				length[i] 	= res[0];
    				thickness[i]= res[1];
    				diagTable.addRow(i+1, String.format(HEX_FORMAT, res[0]), String.format(HEX_FORMAT, res[1]));
    			} else {
    				length[i] 	= 0;
    				thickness[i]= 0;
    			}
    		}        
    		// reset
    		println();
    		println(diagTable.toString());
    		FujitsuBillParams prm = new FujitsuBillParams(length, thickness, polymerNotes);
		    // The reset runs even when some cassettes returned zeros, and it leaves needsReset
		    // unchanged.
		    FujitsuMechanicalResetRsp mrRsp = device.mechanicalReset(prm);
		    printCommonRsp(mrRsp.getCommonRsp()); 
	        showResponse(mrRsp.getCommonRsp());     

    	} catch (RemoteException exR) {
			handleRemoteException(exR);
		} catch (APICommandException exAPI) {
			handleAPICommandException(exAPI);
		}
	}

    private void clearBillDiagnosisData() {
        // result stays null when the action throws, so the error handler's output is followed by a
        // "No response returned" line.
        ClearBillDiagnosisData action = new ClearBillDiagnosisData(device);
        println();
        println("Performing " + action.getName() + "...");
        println();
        FujitsuBillDiagnosisRsp result = null;
        try {
            action.perform();
            result = action.getResult();
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (APICommandException e) {
            handleAPICommandException(e);
        }
        if (null == result) {
            println("No response returned");
        } else {
            printCommonRsp(result.getCommonRsp());
        }
    }


    private void toggleBillDiagnosisDiffersStrategy() {
        // The action gets the current flag. The flag flips only after perform returns normally, so
        // a failed call leaves the local state as it was.
        ToggleBillDiagnosisDiffersStrategy action = 
        	new ToggleBillDiagnosisDiffersStrategy(device, billDiagnosisDiffersStrategySet);
        println();
        println("Performing " + action.getName() + "...");
        println();
        boolean toggled = false;
        try {
            action.perform();
            billDiagnosisDiffersStrategySet = !billDiagnosisDiffersStrategySet;
            toggled = true;
        } catch (RemoteException e) {
            handleRemoteException(e);
        } catch (APICommandException e) {
            handleAPICommandException(e);
        }
        
        if (toggled) {
        	if (billDiagnosisDiffersStrategySet) {
        		println("The Clear Data on Bill Diagnosis Differs strategy was set.");
        	} else {
        		println("The previous Bill Diagnosis Differs strategy was cleared.");
        	}
        }
        else {
        	println("The Bill Diagnosis Differs strategy was not toggled.");
        }
    }
      
    /**
     * Returns {length, thickness} from one diagnosis of the given 1-based position. A nonzero
     * error code is printed and turned into an API exception caught right here, so every failure
     * path returns {0, 0} instead of throwing.
     */
    private byte[] diagnoseCassette(int position) throws RemoteException {
    	byte[] results = new byte[2];  
    	try {
    		FujitsuBillDiagnosisRsp fbdr = device.billDiagnosis(position);
    		FujitsuCommonRsp common = fbdr.getCommonRsp();
	    	if (common.getErrorCode() !=0) {
	    		printCommonRsp(common); 
	    		throw new APICommandException(EnvoyError.BADSTATE, "Common response shows an error during diagnosis.");
	    	}
	    	results[0] = fbdr.getLength();    
	    	results[1] = fbdr.getThickness();
    	}catch (RemoteException exR)     { handleRemoteException(exR); }
         catch (APICommandException exAPI ){ handleAPICommandException (exAPI); }
    	return results;
    }

    /**
     * The subclass supplies the text shown next to a nonzero device error code.
     */
    protected abstract String getErrorDescription(int errorCode);
    
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // PRINT AND RESPONSE UTILITIES
    // /////////////////////////////////////////////////////////////////////////////////////////////

    void printCommonRsp (FujitsuCommonRsp rsp) {
        // A null response and a nonzero code both print an unsuccessful line. The code is shown as
        // four hex digits with the subclass description, so 418 prints as 01A2.
        println();
        if( rsp == null ) {
            println("Unsuccessful Operation");
            println("No response returned");
            return;
        }
        int errorCode = rsp.getErrorCode();
        if( errorCode == 0 )
            println("Successful operation");
        else {
            println("Unsuccessful operation");
            println("Device code", String.format("%04X (%s)", errorCode, getErrorDescription(errorCode)));
        }
    }
   
    private void showSensorLevels(FujitsuSensorLevel sens) {
    	// Each level is truncated to int before it is shown and before it is passed to the
    	// maintenance summary, so both columns use the same value.
    	Table sensorTable = new Table("Sensor", "Level", "Maintenance");
        sensorTable.setTitle("Sensor Health");
        for( String sensor : sens.getSensorNames()) {
            int level = (int)sens.getSensorLevel(sensor);
            sensorTable.addRow(sensor, level, sens.toMaintSummary(level));
            
        }
        println();
        println(sensorTable);    	
    }
    
    protected void showResponse (FujitsuCommonRsp rsp) {
        // Prints the version, the date and the name of every set register bit. A few bits are
        // shown as two-state text even when clear. An IllegalArgumentException from any call in
        // the dump stops the rest of it and is only logged at debug level.
        println();
        
        try {
            FujitsuRegisters fujreg = rsp.getRegisters();
            
            println("Version", rsp.getVersion());
            println("Date", formatFujitsuDate(rsp.getDateInfo()));
            println(); 

            for(FujitsuRegisters.ErrorReg1 er1 : FujitsuRegisters.ErrorReg1.values()){
                if(fujreg.getErrorReg1(er1)) {
                    println(er1.toString());
                }
            }
  
            for(FujitsuRegisters.ErrorReg2 er2 : FujitsuRegisters.ErrorReg2.values()){
                if(fujreg.getErrorReg2(er2)) {
                    println(er2.toString());
                }
            }

            for(FujitsuRegisters.ErrorReg3 er3 : FujitsuRegisters.ErrorReg3.values()){
                if(fujreg.getErrorReg3(er3)) {
                    println(er3.toString());
                }
            }

            for(FujitsuRegisters.SensorReg1 sr1 : FujitsuRegisters.SensorReg1.values()){
                if(fujreg.getSensorReg1(sr1)) {
                    println(sr1.toString());
                }
            }

            for(FujitsuRegisters.SensorReg2 sr2 : FujitsuRegisters.SensorReg2.values()){
                if(fujreg.getSensorReg2(sr2)) {
                    println(sr2.toString());
                }
            }
            
            for(FujitsuRegisters.SensorReg3 sr3 : FujitsuRegisters.SensorReg3.values()){
                // The bill check sensor is always printed, as blocked or clear, unlike the other
                // bits, which appear only when set.
                if(sr3 ==  FujitsuRegisters.SensorReg3.BCS) 
                    println("Bill check sensor", fujreg.getSensorReg3(sr3)? "blocked" : "clear" );                                        
                else if(fujreg.getSensorReg3(sr3)) 
                    println(sr3.toString());                    
            }
            
            for(FujitsuRegisters.SensorReg4 sr4 : FujitsuRegisters.SensorReg4.values()){
                if(sr4 ==  FujitsuRegisters.SensorReg4.FOPK) {
                	// The kind line is printed only when the matching option-present bit is set;
                	// the rear option below follows the same rule.
                	if (fujreg.getSensorReg4(FujitsuRegisters.SensorReg4.FOP))
                		println("Front option kind", fujreg.getSensorReg4(sr4)? SHUTTER : CAPTURE_BOX );
                }
                else if(sr4 ==  FujitsuRegisters.SensorReg4.ROPK) { 
                	if (fujreg.getSensorReg4(FujitsuRegisters.SensorReg4.ROP))
                  		println("Rear option kind", fujreg.getSensorReg4(sr4)? SHUTTER : CAPTURE_BOX);
                }
                else if (sr4 == FujitsuRegisters.SensorReg4.SDIR)  
                    println("Transport", fujreg.getSensorReg4(sr4)? "rear spray" : "front spray");
                   
                else if (sr4 == FujitsuRegisters.SensorReg4.KIND) 
                    println("Unit kind", fujreg.getSensorReg4(sr4)? "F56S" : "F56P");
                
                else if(fujreg.getSensorReg4(sr4)) 
                    println(sr4.toString());
            }
            
            for(FujitsuRegisters.SensorReg5 sr5 : FujitsuRegisters.SensorReg5.values()){
                if(fujreg.getSensorReg5(sr5)) {
                    println(sr5.toString());
                }
            }
            
            for(FujitsuRegisters.StatusBitReg sbr : FujitsuRegisters.StatusBitReg.values()){
                if(fujreg.getStatusBitReg(sbr)) {
                    println(sbr.toString());
                }
            }            
            // Shows this executor's own flag, not a register bit.
            println("Polymer notes", this.polymerNotes? "enabled" : "disabled");           
            printAllCassettePositions(rsp);
        }
        catch (IllegalArgumentException ex) { logger.debug(EXCEPTION_MESSAGE, ex ); } 
    }
    
    
    protected void printAllCassetteMapping(FujitsuCommonRsp rsp){
      	// Walks cassettes 1 through the cassette count, pairing cassette n with bill-parameter
      	// index n-1, and prints magnet and media for each present cassette.
      	int lengthIdx = 0;
		int thickIdx = 0;
		int length;
		int thickness;
    	int cassetteCnt = rsp.getCassetteCount();
    	FujitsuBillParams bp;
		bp = rsp.getBillParams();
		for (int cassetteNum = 1; cassetteNum <=  cassetteCnt; cassetteNum++) {
			length = bp.getLength(lengthIdx) & 0xFF;
			thickness = bp.getThickness(thickIdx) & 0xFF;		
			printCassetteMapping(cassetteNum, rsp.getCassetteInfo(cassetteNum));
			lengthIdx++;
			thickIdx++;
		}
    }
    
    /**
     * An absent cassette prints only a blank line. A present cassette with no media shows the
     * not-mapped warning instead of a denomination.
     */
    protected void printCassetteMapping (int cassetteNum, CassettePosition cassettePosition) {
        if( cassettePosition.isCassettePresent() ) {
            Object media = cassettePosition.getMedia();
            if( media == null ) {
            	media = BAD_MAPPING;
            }
            println();
            println("CASSETTE", cassetteNum);
            println(MA,  String.format(HEX_FORMAT, cassettePosition.getMagnet() ));
            println(DE, media);
        }
        println();
    }
    
    protected void printAllCassettePositions (FujitsuCommonRsp rsp) {
    	// Same walk as printAllCassetteMapping, but the unsigned length and thickness are passed
    	// on for display.
    	int lengthIdx = 0;
		int thickIdx = 0;
		int length;
		int thickness;
    	int cassetteCnt = rsp.getCassetteCount();
    	FujitsuBillParams bp;
		bp = rsp.getBillParams();
		for (int cassetteNum = 1; cassetteNum <=  cassetteCnt; cassetteNum++) {
			// Masking keeps values above 127 positive so %02X prints two digits: byte -100 becomes
			// 156 and prints 9C, while the sign-extended int would print FFFFFF9C.
			length = bp.getLength(lengthIdx) & 0xFF;
			thickness = bp.getThickness(thickIdx) & 0xFF;
			printCassettePosition (cassetteNum, length, thickness, rsp.getCassetteInfo(cassetteNum));
			lengthIdx++;
			thickIdx++;
		}		
    }
    
    /**
     * Prints nothing for an absent cassette.
     */
    private void printCassettePosition (int cassetteNum, int length, int thickness, CassettePosition cassettePosition) {
        if( cassettePosition.isCassettePresent() ) {
            Object media = cassettePosition.getMedia();
            if( media == null ) {
            	media = BAD_MAPPING;
            }
            println();
            println("CASSETTE", cassetteNum);           
            println(NE, cassettePosition.isNearEnd());
            println(MA,  String.format(HEX_FORMAT, cassettePosition.getMagnet() ));
            println(DE, media); // may be denom or noncash media type
            println(CH, cassettePosition.getChanges());
            println(XL, String.format(HEX_FORMAT, length));
            println(TH, String.format(HEX_FORMAT, thickness));
        }
    }

    /**
     * Inserts slashes after the second and fourth characters, so "123456" becomes "12/34/56". The
     * input needs at least six characters or an ArrayIndexOutOfBoundsException is thrown;
     * characters past the sixth are dropped.
     */
    private static String formatFujitsuDate (String inDate ) {
        char[] cArray = inDate.toCharArray();
        char slash = '/';
        char[] outArray = { cArray[0],cArray[1],slash,cArray[2],cArray[3],slash,cArray[4],cArray[5] };
         return new String( outArray );
    }
 
    private void showDeviceInfo(){
    	// Reads device info and prints it in the single-response layout.
    	try {
            FujitsuDeviceInfoRsp rsp = device.deviceInfo();
            showDeviceRsp(rsp);  
        }
    	catch (RemoteException exR) { handleRemoteException(exR); } 
        catch (APICommandException exAPI) {  handleAPICommandException(exAPI); }
    }
    
    private void showInjectResult(String command, String rsp) {
    	println();
    	println(COMMAND, command);
    	println(RESPONSE, rsp);
    }
    
    /**
     * Two-response layout, used after a serial-number write together with the info read before it.
     * User data and serial number are shown as before/after pairs only when they differ; all other
     * fields come from the later response.
     */
    private void showDeviceRsp(FujitsuDeviceInfoRsp rspBefore, FujitsuDeviceInfoRsp rspAfter) throws RemoteException {
        String userDataBefore = rspBefore.getUserData();
        String userDataAfter = rspAfter.getUserData();
        String model = rspAfter.getModel();
        String idCode = rspAfter.getIdCode();
        int maxSheets = rspAfter.getMaxSheets();
        int machineSetting = rspAfter.getMachineSetting();
        int frontOption = rspAfter.getFrontOption();
        int rearOption = rspAfter.getRearOption();
        boolean jamRetrySetting = rspAfter.isJamRetrySetting();
        boolean bCSSensor = rspAfter.isBCSSensor();
        int thicknessAdjust = rspAfter.getThicknessAdjust();
        String romVer = rspAfter.getRomVer();
        boolean rejectOption = rspAfter.isRejectOption();
        String serialNumBefore = rspBefore.getSerialNum();
        String serialNumAfter = rspAfter.getSerialNum();
        
        println();
        
        if(!userDataAfter.equals(userDataBefore)){
            println("User Data Before", userDataBefore);
            println("User Data after", userDataAfter);
        } else {
            println(USER_DATA, userDataAfter);
        }        
        
        println("Model", model);
        println("ID Code", idCode);
        println("Max Sheets", maxSheets);
        // machineSetting 0 shows only the front option, 1 only the rear, and any other value both.
        // An option code of 1 is a shutter, 2 a capture box, and anything else none.
        if( machineSetting != 1 ){ // front tray exists
	        if(frontOption == 1){
	            println(MACH_SET, "front " + SHUTTER);
	        }else if(frontOption == 2){
	            println(MACH_SET, "front capture box");
	        }else{
	            println("No front shutter or capture box.");
	        }
        }
        if( machineSetting != 0 ){
	        if(rearOption == 1){
	            println(MACH_SET, "rear " + SHUTTER);
	        }else if(rearOption == 2){
	            println(MACH_SET, "rear capture box");
	        }else{
	            println("No rear shutter or capture box.");
	        }    
        }
        
        // A true jam setting prints stop; false prints retry.
        println("Device will " + (jamRetrySetting ? "stop" : "retry") + " if a jam occurs.");
        println("BCS Sensor", bCSSensor ? "available" : "not available");
        
        // Zero and positive adjustments get an explicit plus sign: 3 shows +3, 0 shows +0, and -2
        // shows -2.
        String strThick = String.format(thicknessAdjust >= 0 ? "+%d" : "%d", thicknessAdjust);
        println("Thickness Adjust", strThick);
        println("ROM Version", romVer);
        println(rejectOption ? "Capture Box is being used." : "Reject Tray is being used.");
        if(!serialNumAfter.equals(serialNumBefore)){
            println("Serial Number before", serialNumBefore);
            println("Serial Number after", serialNumAfter);
        } else {
            println(SERIAL_NUMBER, serialNumAfter);
        }
        println();
    }
         
    private void showDeviceRsp(FujitsuDeviceInfoRsp rsp) {
        // Fields start as null or zero, so a RemoteException part way through still prints a full
        // listing with the later fields at those values. With machineSetting 0 and frontOption 0,
        // that listing reports no front shutter or capture box.
        String  	userData = null;
        String 		model = null;
        String		idCode = null;
        int			maxSheets = 0;
        int			machineSetting = 0;
        int			frontOption = 0;
        int			rearOption = 0;
        boolean 	jamRetrySetting = false;
        boolean 	bCSSensor = false;
        int 		thicknessAdjust = 0;
        String		romVer = null;
        boolean		rejectOption = false;
        String		serialNum =null;

        try {
        	userData 		= rsp.getUserData();
        	model 			= rsp.getModel();
        	idCode			= rsp.getIdCode();
        	maxSheets 		= rsp.getMaxSheets();
        	machineSetting 	= rsp.getMachineSetting();
        	frontOption		= rsp.getFrontOption();
        	rearOption		= rsp.getRearOption();
        	jamRetrySetting = rsp.isJamRetrySetting();
        	bCSSensor 		= rsp.isBCSSensor();
        	thicknessAdjust = rsp.getThicknessAdjust();
        	romVer 			= rsp.getRomVer();
        	rejectOption 	= rsp.isRejectOption();
        	serialNum 		= rsp.getSerialNum();
        }catch(RemoteException re){ handleRemoteException(re); }
        
        println();
        println(USER_DATA, userData);
        println("Model", model);
        println("ID Code", idCode);
        println("Max Sheets", maxSheets);
        if(machineSetting != 1){ // machine contains front tray
	        if(frontOption == 1){
	            println(MACH_SET, "front " + SHUTTER);
	        }else if(frontOption == 2){
	            println(MACH_SET,"front capture box");
	        }else{
	            println("No front shutter or capture box.");
	        }
        }
        if(machineSetting != 0){
	        if(rearOption == 1){
	            println(MACH_SET, "rear " + SHUTTER);
	        }else if(rearOption == 2){
	            println(MACH_SET, "rear capture box");
	        }else{
	            println("No rear shutter or capture box.");
	        }    
        }
        
        println("Device will " + (jamRetrySetting ? "stop" : "retry") + " if a jam occurs.");
        println("BCS Sensor", bCSSensor ? "available" : "not available");
        
        String strThick = String.format(thicknessAdjust >= 0 ? "+%d" : "%d", thicknessAdjust); 
        println("Thickness Adjust", strThick);
        println("ROM Version", romVer);
        if( rejectOption ) {
            println("Capture Box is being used.");
        }
        else {
            println("Reject Tray is being used.");
        }        
        println(SERIAL_NUMBER, serialNum);
        println();
    }
    
    // /////////////////////////////////////////////////////////////////////////////////////////////
    // COMMAND PARAMETER MODELS
    // /////////////////////////////////////////////////////////////////////////////////////////////

    private synchronized CommandParamsModel getFujMechaResetModel() {
        // Builds the initialize form when none is cached: a polymer toggle and two eight-entry
        // byte arrays, each limited to 0 to 255. demoInit and updateModels find these parameters
        // by prompt prefix.
        CommandParamsModel model ;
        if ((model = getCachedModel(FujitsuActions.INIT)) == null) {
            model = new CommandParamsModel();

            ParamDefinition pDef  = model.addParam();
            pDef.setPromptName("Polymer Note Toggle");
            pDef.setType(ParamType.BOOLEAN);
            pDef.setDefaultValue(false);
        
            pDef = model.addParam();
            pDef.setPromptName(LENGTH_PMT+" "+"(#%d)");
            pDef.setMinSize(0);
            pDef.setMaxSize(255);
            pDef.setType(ParamType.ARRAYBYTE);
            pDef.setIfArrayLen(8);
            // The defaults need currentCommonRsp for the cassette count; updateModels later
            // overwrites them with values derived from the device.
            pDef.setDefaultValue(getDefaultEdgeLength(8));
            
            pDef = model.addParam();
            pDef.setPromptName(TH+" "+"(#%d)");
            pDef.setMinSize(0);
            pDef.setMaxSize(255);
            pDef.setType(ParamType.ARRAYBYTE);
            pDef.setIfArrayLen(8);
            pDef.setDefaultValue(getDefaultThickness(8));
        }
        return model;
    }
   
    /**
     * Same layout as getDefaultEdgeLength, using the dollar bill's thickness from the currency
     * table.
     */
    protected Byte[] getDefaultThickness(int max) {
       	int cassetteCnt = currentCommonRsp.getCassetteCount();
       	Byte thickness = (byte)DEFAULT_CURRENCY.getThickness(DEFAULT_DENOMINATION);
   		Byte[] thicknessArray = new Byte[max];
   		for (int i = 0; i < max; i++) {
   			if (i < cassetteCnt) {
   				thicknessArray[i] = thickness;
   			} else {
   				thicknessArray[i] = 0x00;
   			}
   		}
       	return thicknessArray;
   }
    	
    private CommandParamsModel getFujMagMapModel() {
    
    	// The supported-currency list and tooltip text are recomputed on every call, even when the
    	// cached form is returned.
    	String sCurrs = BLANK;

    	ArrayList<Object> suptCurrs = new ArrayList<>();
		for(CurrencyCode cc: CurrencyCode.values())
			if(CurrencyCode.isSupported(cc.toString())) {
				suptCurrs.add(cc);
				sCurrs += " " + cc.toString();
			}

        CommandParamsModel model;
        if ((model = getCachedModel(FujitsuActions.SETDENOMMAP)) == null) {
    		model = new CommandParamsModel();

            ParamDefinition pDef = model.addParam();
            pDef.setType(ParamType.CHOICE);
            pDef.setPromptName("Set Default mapping");
            pDef.setMinSize(0);
            pDef.setMaxSize(180);
            pDef.setToolTipText(SUPPORTED_CURRS + sCurrs);
            // A blank choice skips the default mapping, so each magnet is set on its own.
            suptCurrs.add(BLANK);
            pDef.setDefaultValue(null);
            pDef.setChoiceArray(suptCurrs); 
            
            Set<String> magKeys = magConfigs.keySet();
            
            // One choice per magnet value, in magConfigs order. The prompt is the four-bit pattern
            // and the tooltip the hex digit, so key "A" gives prompt "1010" and tooltip "A".
            for(String num : magKeys) {
            	magConfigs.get(num);
                pDef = model.addParam();
                pDef.setType(ParamType.CHOICE);

                pDef.setPromptName(magConfigs.get(num));

                pDef.setMinSize(0);
                pDef.setMaxSize(180);
                pDef.setToolTipText(num);
                ArrayList<Object> arrCurr = new ArrayList<>();
                // Blank leaves the magnet unmapped.
                arrCurr.add(""); 
              
                NonCashMedia nonCashMedia = 
                		new NonCashMedia("NONCASHMEDIA", 0, (byte)0, (byte)0);
        		arrCurr.add(nonCashMedia);
        		        
                // The choices are every bill denomination of every supported currency, so a magnet
                // can map to any of them.
                for(CurrencyCode cc: CurrencyCode.values()) {
        			if(CurrencyCode.isSupported(cc.toString()))
        				arrCurr.addAll(cc.getCurrency().filterDenominationsByType(MoneyType.BILL).values());
        		}
                
                pDef.setDefaultValue("");
                pDef.setChoiceArray(arrCurr);
                
            }
        }
    	return model;
    }

    private CommandParamsModel getFujDispenseByPositionModel() {
        // A count per cassette, 1 to 20, over eight slots. The defaults dispense one bill from the
        // first five, six or two cassettes, depending on device type.
        CommandParamsModel model;
        if ((model = getCachedModel(FujitsuActions.DISPBYPOS)) == null) {
            model = new CommandParamsModel();

            ParamDefinition pDef  = model.addParam();
            pDef.setPromptName(COUNT_PMT+" "+"(Cassette #%d)");
            pDef.setMinSize(1);
            pDef.setMaxSize(20);
            pDef.setType(ParamType.ARRAYINT);
            pDef.setIfArrayLen(8);
            
            if( deviceType.equals(DeviceType.FUJITSU_F400)) {
            	pDef.setDefaultValue( new Integer[] { 1, 1, 1, 1, 1, 0, 0, 0 } );
            } else if (deviceType.equals(DeviceType.FUJITSU_F510)) {
            	pDef.setDefaultValue( new Integer[] { 1, 1, 1, 1, 1, 1, 0, 0 } );
            } else {
            	pDef.setDefaultValue( new Integer[] { 1, 1, 0, 0, 0, 0, 0, 0 } );
            }
        }
        return model;
    }

    private synchronized CommandParamsModel getFujDispenseByDenomModel(){
    	// Built only when no form is cached. It has one choice-prompt parameter per cassette, each
    	// listing every bill of the supported currencies, with a count default of 0. The cassette
    	// count comes from numberOfCassettes.
    	CommandParamsModel model;
    	if ((model = getCachedModel(FujitsuActions.DISPBYDENOM)) != null) {
    		return model;
    	}
    	model = new CommandParamsModel();
    	
    	int numCassettes = numberOfCassettes();
    	for (int i = 0; i < numCassettes; i++) {
    		ArrayList<Object> notes = new ArrayList<>();
    		notes.add("");
    		for(Currency currency : supportedCurrencies) {
    			Map<Integer, Denomination> bills = currency.filterDenominationsByType(MoneyType.BILL);
    			notes.addAll(bills.values());
    		}    		
    		ParamDefinition pDef  = model.addParam();
    		pDef.setType(ParamType.CHOICE_PROMPT);
    		pDef.setChoiceArray(notes);
    		pDef.setDefaultValue(0);
    	}
        return model;
    }

    private CommandParamsModel getFujDispByAmountModel(){
        // A single amount limited to 1 to 2000, default 1.00; demoDispByAmt reads it as a Double.
        CommandParamsModel model;
        if ((model = getCachedModel(FujitsuActions.DISPBYAMT)) == null) {
            model = new CommandParamsModel();

            ParamDefinition pDef  = model.addParam();
            pDef.setPromptName(AMOUNT_PMT);
            pDef.setMinSize(1);
            pDef.setMaxSize(2000);
            
            pDef.setType(ParamType.DOUBLE);

            pDef.setDefaultValue( 1.00 );
        }
        return model;
    }

    private CommandParamsModel getFujSetUserDataModel() {
        // User data text of 1 to 40 characters.
        CommandParamsModel model ;
        if ((model = getCachedModel(FujitsuActions.SETUSRDATA)) == null) {
            model = new CommandParamsModel();

            ParamDefinition pDef  = model.addParam();
            pDef.setPromptName(USER_DATA);
            pDef.setMinSize(1);
            pDef.setMaxSize(40);
            pDef.setType(ParamType.TEXT);
            pDef.setDefaultValue("DEFAULT USER DATA"); 
        }
        return model;
    }
    
    private CommandParamsModel getFujSetSerialNumberModel() {
        // The default serial is random: a UUID without hyphens has 32 hex digits, and the first 20
        // are kept and uppercased to match the 20-character maximum. It is drawn when the form is
        // built.
        CommandParamsModel model ;
        if ((model = getCachedModel(FujitsuActions.SETSERIALNUMBER)) == null) {
            model = new CommandParamsModel();

            ParamDefinition pDef  = model.addParam();
            pDef.setPromptName(SERIAL_NUMBER);
            pDef.setMinSize(0);
            pDef.setMaxSize(20);
            pDef.setType(ParamType.TEXT);
            pDef.setDefaultValue(UUID.randomUUID().toString().replace("-","").substring(0, 20).toUpperCase());            
        }
        return model;
    }
    
    private CommandParamsModel getInjectCommandModel() {
        // Inject text of 0 to 20 characters; its default comes from the overridable
        // getDefaultInjectCommand.
        CommandParamsModel model ;
        if ((model = getCachedModel(FujitsuActions.INJECT)) == null) {
            model = new CommandParamsModel();

            ParamDefinition pDef  = model.addParam();
            pDef.setPromptName(COMMAND_INJECTION);
            pDef.setMinSize(0);
            pDef.setMaxSize(20);
            pDef.setType(ParamType.TEXT);
            pDef.setDefaultValue(getDefaultInjectCommand()); 
        }
        return model;
    }
    
    /**
     * Puts the per-cassette length and thickness derived from a status response into the
     * initialize form's defaults, so the next initialize starts from the device's state. A null
     * response changes nothing.
     */
    private void updateModels(FujitsuCommonRsp res) {
    	if (res != null) {
	    	Byte[] length = new Byte[8];
			Byte[] thick = new Byte[8];

			CommandParamsModel cpm = getFujMechaResetModel();
	
			// Media-derived values are tried first. When every length is zero, the mapping table
			// read from the device is used instead.
			FujitsuBillParams bp = extractBillParams(res);
			
			// fall back to the media mappings when no bill params are set
			if (isEmpty(bp)) {
				try {
					bp = mediaMapToBillParams(device.getEdgeOrientation(), device.getMediaMappings(), res.getCassetteCount());
				} catch (RemoteException exR) {
					handleRemoteException(exR);
				}
			}
			
			// Indices past the parameter count are zero-padded to fill eight slots, so with four
			// lengths, slots 4 to 7 get 0.
			for(int i=0;i<8;i++){
				if (i > bp.getLengthCount() -1 ) {	// cassettes empty or not mapped
					length[i]=0x00;
				} else {
					length[i]=(byte)bp.getLength(i);
				}
					
			}
			for(int i=0;i<8;i++){
				if (i > bp.getThicknessCount() -1 ) {	// cassettes empty or not mapped
					thick[i]=0x00;
				} else {
				thick[i]=(byte)bp.getThickness(i);
				}
			}
			// Parameters are matched by prompt prefix, so these prefixes must stay in step with
			// getFujMechaResetModel.
			for(ParamDefinition pd : cpm){
				if(pd.getPromptName().toString().startsWith(LENGTH_PMT)){
				    pd.setDefaultValue(length);
					continue;
				}
				if(pd.getPromptName().toString().startsWith(TH)) {
					pd.setDefaultValue(thick);
				}
			}
    	}
	}

	/**
	 * True when every length is zero or there are none; thickness is not checked.
	 */
	private boolean isEmpty(FujitsuBillParams bp) {
		boolean empty = true;
		for (int i = 0; i < bp.getLengthCount(); i++) {
			if (bp.getLength(i) != 0) {
				return false;
			}
		}
		return empty;
	}

	// convert media mapping to fujitsu allowed billParams for the mechanical reset method
	private FujitsuBillParams mediaMapToBillParams(EdgeOrientation edgeOrientation, Media[] mediaMap, int cassetteCnt) {
		byte[] length = new byte[8];
		byte[] thickness = new byte[8];
		Arrays.fill(length, 	(byte)0x00);
		Arrays.fill(thickness, 	(byte)0x00);
		// Always false on this path; polymerNotes is not consulted here.
		boolean polymer = false;
		int j = 0;
		// Index 0 of the mapping is skipped and filled slots are packed from j=0, so cassette
		// order follows mapped slots, not magnet values; e.g. denominations at slots 2 and 5 land
		// in length[0] and length[1]. Packing stops once the eight slots are filled, as the
		// device has eight cassettes at most.
		for (int i = 1; i < mediaMap.length && j < length.length; i++) {
			if (mediaMap[i] instanceof Denomination) {
				Denomination denom = (Denomination) mediaMap[i];
				if (edgeOrientation.equals(EdgeOrientation.LONG)) {
					length[j] = CurrencyDimensions.getShortEdge(denom); 
				} else {
					length[j] = CurrencyDimensions.getLongEdge(denom);
				}
				
				thickness[j] = CurrencyDimensions.getThickness(denom);
				j++;
			} else if (mediaMap[i] instanceof NonCashMedia) {	// noncash support
				NonCashMedia nonCash = (NonCashMedia) mediaMap[i];
				length[j] 	 = nonCash.getLength();
				thickness[j] = nonCash.getThickness();
				j++;
			}
		}
		// Truncates or zero-pads both arrays to the cassette count.
		length 		= Arrays.copyOf(length, cassetteCnt);
		thickness 	= Arrays.copyOf(thickness, cassetteCnt);
		return new FujitsuBillParams(length, thickness, polymer);
	}

	/**
	 * Takes the currency of cassette 1's denomination from a fresh status, which also refreshes
	 * currentCommonRsp. It falls back to dollars when that media is not a denomination or the
	 * status read fails.
	 */
	protected Currency getCurrency() {
		Currency curr = USDCurrency.getInstance();
		try {
			currentCommonRsp = device.deviceStatus();
			Media media = currentCommonRsp.getCassetteInfo(1).getMedia();
			if (media instanceof Denomination) {
				Denomination denom = (Denomination) media;
				curr = denom.getCurCode().getCurrency();
			}
			
		} catch (RemoteException exR) {
			handleRemoteException (exR);
		}
		return curr;
	}

	/**
	 * Uses the cached status when there is one and queries the device only when none is held.
	 */
	protected int numberOfCassettes() {
		FujitsuCommonRsp status = null;
		if (currentCommonRsp != null) {
			return currentCommonRsp.getCassetteCount();
		}
		try {
			status = device.deviceStatus();
		} catch (RemoteException exR) {
			handleRemoteException(exR);
		}
		return status.getCassetteCount();
	}

}
