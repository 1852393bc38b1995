/*
 * Adds two F56-only actions, Transport and Retrieve, to the shared Fujitsu executor. performAction
 * lets the superclass try each action first and only handles the ones it reports as not performed.
 * demoTransport and demoRetrieve read the single choice in the action's parameter model, map it to
 * a 0 or 1 selection, call the device and print the common response. Parameter models are built
 * once and kept in the base-class cache, keyed by action.
 */
package com.valvoria.envoyhome.executors;

import com.valvoria.envoy.api.currency.CurrencyDimensions;
import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.enumtypes.F53Error;
import com.valvoria.envoy.api.iface.FujitsuCommonRsp;
import com.valvoria.envoy.api.iface.FujitsuRetrievePrm;
import com.valvoria.envoy.api.iface.FujitsuTransportPrm;
import com.valvoria.envoy.api.iface.IF56Device;
import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.CommandParamsModel.ParamDefinition;
import com.valvoria.envoyhome.CommandParamsModel.ParamType;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.IDeviceAction;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

/**
 * F56Executor.java
 * 
 * An executor for communicating with a Fujitsu F56 via envoy
 * 
 * 
 */

public class F56Executor extends AbstractFujitsuExecutor
{
	/**
	 * demoTransport finds its parameter by substring match on this prompt name. The transport
	 * model holds only one parameter, so that is the only one it can match.
	 */
	private static final String STR_DESTINATION = "Destination";
	private static final String STR_DEST_RETR 	= "Retrieve Destination";
	private static final String STR_DELIVER     = "Deliver";
	private static final String STR_BOX 		= "Capture Box";
	private static final String STR_POOL 		= "Pool Section";
	
	/**
	 * Kept as IF56Device so that the F56-specific transportBills and retrieveBills calls can be
	 * made; the same object is also handed to the superclass.
	 */
	private final IF56Device device;
	
	public F56Executor(IF56Device f56, ConsoleOutput co)
	{
		super(f56, co, DeviceType.FUJITSU_F56);
        this.device = f56;
	}
	
	private enum F56Actions implements IDeviceAction
	{
		TRANSPORT("Transport"),
		RETRIEVE("Retrieve");

		private String display;

		private F56Actions(String d)
		{
			this.display = d;
		}

		@Override
		public String toString()
		{
			return this.display;
		}

		@Override
        public String getString()
        {
            return toString();
        }
	}
	
	@Override
	public byte getLength(Denomination denom)
	{
		// Uses the long edge of the denomination, like the F53 executor.
		return CurrencyDimensions.getLongEdge(denom);
	}

	@Override
	protected String getErrorDescription(int errorCode)
	{
		// Error codes are translated through F53Error.
		return F53Error.fromInt(errorCode).toString();
	}
	
	@Override
	public boolean performAction(IDeviceAction action)
	{
		boolean performed = super.performAction(action);
		
		if (!performed)
		{
			// Reached only for actions the superclass did not perform. These must be F56Actions,
			// or the cast throws ClassCastException.
			F56Actions perform = (F56Actions)action;
			CommandParamsModel prm = this.getActionParams(action);
			
			// Assumed true; only the default branch clears it.
			performed = true;
			
			switch (perform)
			{
				case TRANSPORT:
					this.demoTransport(prm);
					break;
				case RETRIEVE:
					this.demoRetrieve(prm);
					break;
				default:
					performed = false;
			}
		}
		
		return performed;
	}
	
	@Override
	public ArrayList<IDeviceAction> getActions()
	{
		ArrayList<IDeviceAction> commands = super.getActions();
		// The superclass list is extended in place, so the common Fujitsu actions come first,
		// followed by Transport and then Retrieve.
		Collections.addAll(commands, F56Actions.values());
		return commands;
	}
	
	@Override
	public CommandParamsModel getActionParams(IDeviceAction action)
	{
		CommandParamsModel prm;
		
		// Common Fujitsu actions take their models from the superclass; only F56Actions are built
		// here.
		if (action instanceof FujitsuActions)
		{
			prm = super.getActionParams(action);
		}
		else
		{
			F56Actions perform = (F56Actions)action;
			
			switch (perform)
			{
				case TRANSPORT:
					prm = this.getFujTransportModel();
					break;
				case RETRIEVE:
					prm = this.getFujRetrieveModel();
					break;
				default:
					prm = null;
					break;
			}
			
			// The getFuj*Model helpers look in this cache first, so each later call returns the
			// same model instance.
			this.cacheModel(action, prm);
		}
		
		return prm;
	}
	
	private CommandParamsModel getFujTransportModel()
	{
		// Builds the model only on a cache miss. It has one choice, Ready to Deliver or Deliver,
		// and defaults to Deliver, which gives selection 1.
		CommandParamsModel model = this.getCachedModel(F56Actions.TRANSPORT);
        
        if (model == null)
        {
	        model = new CommandParamsModel();
	        ParamDefinition pDef = model.addParam();
	        
	        pDef.setPromptName(STR_DESTINATION);
	        pDef.setType(ParamType.CHOICE);
	        
	        pDef.setChoiceArray(new ArrayList<Object>(Arrays.asList(new String[] { "Ready to Deliver", STR_DELIVER} )));
	        pDef.setDefaultValue(STR_DELIVER);
        }
		
        return model;
	}
	
	private void demoTransport(CommandParamsModel prm)
	{
		FujitsuCommonRsp res = null;
        int selection = 1;
        
        for (ParamDefinition pd : prm)
        {
        	if (pd.getPromptName().toString().contains(STR_DESTINATION))
        	{
        		// Deliver maps to 1, and anything else, such as Ready to Deliver, maps to 0. If no
        		// prompt matches, selection stays 1.
        		selection = STR_DELIVER.equals(pd.getDefaultValue()) ? 1 : 0;
        	}
		}
        
        try
        {
            res = this.device.transportBills(new FujitsuTransportPrm(selection));
        }
        catch (RemoteException e)
        {
            this.handleRemoteException(e);
        }

        this.printCommonRsp(res);
	}
	
	private CommandParamsModel getFujRetrieveModel()
	{
		CommandParamsModel model = this.getCachedModel(F56Actions.RETRIEVE);
        
        if (model == null)
        {
	        model = new CommandParamsModel();
	        ParamDefinition pDef = null;
	        
		        pDef = model.addParam();
		        
		        pDef.setPromptName(STR_DEST_RETR);
		        pDef.setType(ParamType.CHOICE);
		        
		        // Pool Section is both listed first and the default, so a retrieve that nobody
		        // changes sends selection 0.
		        pDef.setChoiceArray(new ArrayList<Object>(Arrays.asList(new String[] { STR_POOL, STR_BOX} )));
		        pDef.setDefaultValue(STR_POOL);
          
        }
		
        return model;
	}
	
	private void demoRetrieve(CommandParamsModel prm)
	{
		FujitsuCommonRsp res = null;
        int selection = 1;
        
        for (ParamDefinition pd : prm)
        {
        	if (pd.getPromptName().toString().contains(STR_DEST_RETR))
        	{
        		// The mapping is inverted relative to transport: Pool Section gives 0, and Capture
        		// Box or any other value gives 1.
        		selection = STR_POOL.equals(pd.getDefaultValue()) ? 0 : 1;
        	}
		}
        
        try
        {
            res = this.device.retrieveBills(new FujitsuRetrievePrm(selection));
        }
        catch (RemoteException e)
        {
            this.handleRemoteException(e);
        }

        this.printCommonRsp(res);
	}

}
