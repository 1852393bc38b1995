package com.valvoria.envoyhome.executors;

import com.valvoria.envoy.api.currency.Denomination;
import com.valvoria.envoy.api.currency.MoneyGram;
import com.valvoria.envoy.api.currency.MoneyType;
import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.iface.ProgressEventData;
import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.ConsoleOutput;
import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.Table;
import com.valvoria.envoyhome.listeners.DeviceActionPerformanceListener;
import com.valvoria.envoyhome.models.DeviceAction;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Base class for device executors; performs device actions and prints
 * their results to a console output.
 */
public abstract class Executor implements DeviceActionPerformanceListener
{
	private static final String PRINT_FORMAT        = "  %42s";
	private static final String PRINT_FORMAT_SER    = "%s";
	private static final String START               = "--------------------------------------------------------";
	private static final String CALL_FORMAT			= "\r\n  %42s called.\r\n";
	private static final String FORMAT_2F			= "%.2f";
	private static final String REMOTE_EXCEPTION_MSG = "Received RemoteException";
	private static final String APICOMMANDEXCEPTION_MSG = "Received APICommandException";
	private static final String CENTS				= "cent";
	private static final String S					= "s";
	private static final String SPACE				= " ";
    private static final String QUANTITY            = "Quantity";
    private static final String CURRENCY            = "Currency";
    private static final String BILLS               = "Bills";
    private static final String COINS               = "Coins";
    private static final String TOTAL               = "Total";
	private static final String EXCEPTION_MESSAGE   = "Exception occurred";

    private static Logger logger = LogManager.getLogger();

    private final HashMap<IDeviceAction, CommandParamsModel> modelHm;
    
    private ConsoleOutput co;
	
	protected Executor(ConsoleOutput co)
	{
		this.co = co;
		this.modelHm = new HashMap<IDeviceAction, CommandParamsModel>();
	}
	
	protected ConsoleOutput getConsoleOutput()
	{
		return this.co;
	}
	
	public void processEvent(Event event)
	{
		// Null events are ignored without printing anything.
		if(event != null)
	    	this.println("Event Received", event.getEventType());
	}
	
	public abstract ArrayList<IDeviceAction> getActions();
	
	public final void doAction(IDeviceAction idaction)
	{
		// The banner and "called" line are printed before the action runs, and a blank line after
		// it, whatever performAction returns.
		println(START + String.format(CALL_FORMAT, idaction.getString()));
		
		this.performAction(idaction);
		this.println();
	}
	
	protected abstract boolean performAction(IDeviceAction action);
	
	public abstract CommandParamsModel getActionParams(IDeviceAction action);
	
	/**
	 * Models are keyed by action. Putting the same action again replaces the earlier model, and
	 * putting a null model makes the next lookup miss.
	 */
	protected final void cacheModel(IDeviceAction action, CommandParamsModel model)
	{
		modelHm.put(action, model);
	}
	
	protected final CommandParamsModel getCachedModel(IDeviceAction action)
	{
		return modelHm.get(action);
	}
	
	public void onShutdown()
	{
		
	}
	
	public void println(Serializable ser)
	{
        this.co.println(String.format(PRINT_FORMAT_SER, ser));
	}
	
	public void println(String line)
	{
        this.co.println(String.format(PRINT_FORMAT, line));
	}

	protected void println(String param, Object value)
	{
		// The value must be non-null, because toString is called on it directly.
		this.co.println(String.format(PRINT_FORMAT + ": %s", param, value.toString()));
	}
	
	protected void println()
	{
        this.co.println();
	}
	
	protected void println(Table table)
	{
		this.co.println(table);
	}

	protected void printMoneyGram(String title, MoneyGram mg, boolean showEmpty)
	{
		String type;
		// The label comes from the set of money types present: only bills gives "Bills", only
		// coins (or any other single type) gives "Coins", and anything mixed, empty or non-cash
		// gives "Currency".
		Set<MoneyType> typeList = mg.getMoneyTypes();
		
		if (typeList.size() == 1 && !typeList.contains(MoneyType.NONCASH))
		{
			if (typeList.contains(MoneyType.BILL))
			{
				type = BILLS;
			}
			else
			{
				type = COINS;
			}
		}
		else
		{
			type = CURRENCY;
		}
		
		Table mt = new Table(type, QUANTITY, "Value");
		
		mt.setTitle(title);
		mt.setIndent(15);
		mt.toggleCentered();
		
		double total_value = 0;
		double value = 0;
		
		ArrayList<Denomination> denoms = mg.getDenoms();
	
		for(Denomination denom: denoms)
		{
			value = 0;
			// Denominations with a zero quantity are listed only when showEmpty is set, and they
			// add nothing to the total.
			if (mg.getQuantity(denom) > 0 || showEmpty)
			{
				if (denom.getType() == MoneyType.COIN)
				{
					// calculate coin value
					double coin_value = (double)denom.getValue();
					// Coin values are fractions of a unit. For example, a value of 25 with a
					// denominator of 100 and a quantity of 4 gives 25 * 4 / 100 = 1.00.
					value = (coin_value * (double)mg.getQuantity(denom))/(double)denom.getDenominator();
					
					String strDenom = denom.toString();
					
					mt.addRow(strDenom, mg.getQuantity(denom), String.format(" %.2f ", value));
				}
				else
				{
					// add bill amount
					String strDenom = denom.toString();
					// Bill values are whole units and are shown as an integer. The double is kept
					// so the bill total can be added to the coin total.
					value = denom.getValue() * mg.getQuantity(denom);
					
					mt.addRow(strDenom, mg.getQuantity(denom), String.format(" %d ", (int)value));
				}
			}
			
			// The value is reset for each denomination, so skipped rows add zero rather than the
			// previous row's value.
			total_value += value;
		}
		
		this.println();
		this.println(mt);
		// The total is printed with two decimals even when only bills are present.
		this.println(TOTAL, String.format(FORMAT_2F, total_value));
	}

	protected void printMoneyGramQuant(String title, MoneyGram mg, boolean showEmpty)
	{
		String type;
		Set<MoneyType> typeList = mg.getMoneyTypes();
		
		if (typeList.size() == 1 && !typeList.contains(MoneyType.NONCASH))
		{
			if (typeList.contains(MoneyType.BILL))
			{
				type = BILLS;
			}
			else
			{
				type = COINS;
			}
		}
		else
		{
			type = CURRENCY;
		}
		
		Table mt = new Table(type, QUANTITY);
		
		mt.setTitle(title);
		mt.setIndent(15);
		mt.toggleCentered();
		
		double total_value = 0;
		double value = 0;
		
		ArrayList<Denomination> denoms = mg.getDenoms();
	
		for(Denomination denom: denoms)
		{
			value = 0;
			if (mg.getQuantity(denom) > 0 || showEmpty)
			{
				if (denom.getType() == MoneyType.COIN)
				{
					// coin label, e.g. " 25 cents"
					String cents = CENTS + (denom.getValue() > 1 ? S : SPACE);
					String strDenom = String.format("%3d %s", denom.getValue(), cents);
					mt.addRow(strDenom, mg.getQuantity(denom));
				}
				else
				{
					// bill label
					String strDenom = denom.toString();
					mt.addRow(strDenom, mg.getQuantity(denom));
				}
				// In this table the total counts pieces, not money: each row adds its quantity, so
				// 3 bills and 2 coins give a total of 5.00.
				value = mg.getQuantity(denom);
			}
			
			total_value += value;
		}
		
		this.println();
		this.println(mt);
		this.println(TOTAL, String.format(FORMAT_2F, total_value));
	}
	
	protected void handleIllegalArgumentException(IllegalArgumentException iae)
	{
		// This prints the RemoteException label for an IllegalArgumentException too, so the
		// console cannot tell the two apart.
		println(REMOTE_EXCEPTION_MSG, iae.getMessage());
	}
	
	protected void handleAPICommandException(APICommandException ace)
	{
		ace.printStackTrace(System.err);
		println(APICOMMANDEXCEPTION_MSG, ace.getMessage());
	}
	
	protected void handleRemoteException(RemoteException re)
	{
		println(REMOTE_EXCEPTION_MSG, re.getMessage());
		logger.debug(EXCEPTION_MESSAGE, re);
	}

	public boolean canExecuteSimultaneousActions() {
		return false;
	}

	public void onFocus()
	{
		// no default handling
	}

	/**
	 *  Override if your container uses DeviceAction
	 *
	 *  @return          true if your container uses DeviceAction, false if it uses the
	 *                   older IDeviceAction type.
	 */
	public boolean usesNewerDeviceActionStyle() {
		return false;
	}

	/**
	 *  Your container should override this to return the list of actions it
	 *  supports.
	 *
	 *
	 *  @return          List of device actions
	 */
	public List<DeviceAction> getDeviceActions() {
		// A new empty list is returned on each call, so callers may change it freely.
		return new LinkedList<>();
	}

	/**
	 *  Return the deviceaction with the given name if it is in the list
	 *  returned by getDeviceActions.
	 *
	 *
	 *  @param  deviceActionName  Name of deviceaction to return
	 *  @return                   Device action
	 */
	public DeviceAction getDeviceAction(String deviceActionName){
		return null;
	}

	/**
	 *  Notification that the given device action has finished execution.
	 *
	 *
	 *  @param  deviceAction  IDeviceAction which just completed
	 *  @return               true by default
	 */
	@Override
	public boolean onCompletion(IDeviceAction deviceAction){
		return true;
	}

	/**
	 *  Notification that the named device action has finished execution.
	 *  @param  deviceActionName      String name of the deviceaction
	 *  @param  exceptionEncountered  whether an exception was encountered
	 *  @return                       true by default
	 */
	@Override
	public boolean onCompletion(String deviceActionName, boolean exceptionEncountered){
		return true;
	}

	/**
	 *  Override this if you are not catching APICommandExceptions internally
	 *  and would like to inform the user through the UI through trigger an event that
	 *  display a messagebox.
	 *
	 *  @param  deviceActionName    Name of the deviceaction which did not perform
	 *  @param  apiCommandException Exception
	 */
	@Override
	public void onAPICommandException(String deviceActionName, APICommandException apiCommandException){

	}

	/**
	 *  Override this if you are not catching RemoteExceptions internally
	 *  and would like to inform the user through the UI through trigger an event that
	 *  display a messagebox.
	 *
	 *  @param  deviceActionName  Name of the deviceaction which made invoked the exception event
	 *  @param  remoteException   RemoteException
	 */
	@Override
	public void onRemoteException(String deviceActionName, RemoteException remoteException){
	}

	public void printProgress(Event event)
	{
		// This assumes the event carries ProgressEventData. Any other payload throws a
		// ClassCastException.
		ProgressEventData evtData = (ProgressEventData)event.getEventData();
		println(evtData.getMessage());
	}

}
