/*
 * A Swing panel that shows an executor's device actions in a scrollable column on the left and the
 * parameters of one chosen action in the centre. It receives button clicks as an ActionListener,
 * runs the named action as a worker on the supplied ExecutorService, and relays completion,
 * exception and window events back to the executor. A "..." command only shows parameters; any
 * other command shows them and then runs the action. Actions are found in one of two ways, chosen
 * by usesNewerDeviceActionStyle: by matching each action's getString, or by asking the executor
 * for the name. onExecutorChanged swaps the executor and rebuilds the action list.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoy.api.iface.APICommandException;
import com.valvoria.envoyhome.CommandParamsModel;
import com.valvoria.envoyhome.Controller;
import com.valvoria.envoyhome.DeviceActionWorker;
import com.valvoria.envoyhome.IDeviceAction;
import com.valvoria.envoyhome.executors.Executor;
import com.valvoria.envoyhome.listeners.DeviceActionPerformanceListener;
import com.valvoria.envoyhome.models.DeviceAction;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

public class ExecutorView extends JPanel implements WindowListener,
														   ActionListener,
														   DeviceActionPerformanceListener
{
	/**
	 * Supplies actions and parameters and receives every callback; replaced by onExecutorChanged.
	 */
	private Executor							executor;
	/**
	 * Runs both the action worker and a second task that waits for that worker to finish.
	 */
	private ExecutorService						executorService;
	
	/**
	 * Rebuilt on each executor change; used to enable, disable or refresh the action buttons.
	 */
	private DeviceActionsView					deviceActionsView;
	private JPanel								deviceActionsContainer;
	/**
	 * Holds at most one parameters view in its centre, and is emptied on each
	 * showDeviceActionParameters call.
	 */
	private JPanel								deviceActionParametersContainer;
	
	public ExecutorView(Executor executor, ExecutorService executorService)
	{
		// Use a two-column border-layout manager to manage the main views of the Envoy Home window.
		setLayout( new BorderLayout( 50, 0 ) );

		// Device Actions
		deviceActionsView = new DeviceActionsView( this, executor );
		
		// A leading FlowLayout keeps the actions view at its preferred size at the leading edge
		// instead of stretching it across the scroll pane.
		deviceActionsContainer = new JPanel();
		deviceActionsContainer.setLayout( new FlowLayout( FlowLayout.LEADING, 12, 5 ) );
		deviceActionsContainer.add( deviceActionsView );
		
		JScrollPane deviceActionsScroller = new JScrollPane( deviceActionsContainer );
		deviceActionsScroller.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		deviceActionsScroller.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		// Scrolls 20 pixels per unit step instead of the small default.
		deviceActionsScroller.getVerticalScrollBar().setUnitIncrement( 20 );
		
		// Device Action Parameters (contents are added later when parameters are displayed)
		deviceActionParametersContainer = new JPanel();
		deviceActionParametersContainer.setLayout( new BorderLayout() );
		
		// Assign views to their respective window Borders
		add( deviceActionsScroller, BorderLayout.WEST );

		JScrollPane paramScroller = new JScrollPane( deviceActionParametersContainer );
		paramScroller.setHorizontalScrollBarPolicy( JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );
		paramScroller.setVerticalScrollBarPolicy( JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED );
		paramScroller.getVerticalScrollBar().setUnitIncrement( 20 );
		
		add( paramScroller, BorderLayout.CENTER );
		
		this.executor = executor;
		
		this.executorService = executorService;
	}
		
	/**
	 * Empties the parameters area, then adds a view only when the name matches an action that has
	 * parameters; a null or unknown name leaves the area empty.
	 */
	private void showDeviceActionParameters( String deviceActionName ) throws ParseException
	{
		deviceActionParametersContainer.removeAll();
		DeviceActionParametersView deviceActionParametersView = null;
		
		if ( deviceActionName != null )
		{
			if ( !executor.usesNewerDeviceActionStyle() )
			{
				CommandParamsModel parametersModel = null;
				for ( IDeviceAction deviceAction : executor.getActions() )
				{
					// The first action whose display string equals the name wins; later duplicates
					// are ignored.
					if ( deviceActionName.equals( deviceAction.getString() ) )
					{
						parametersModel = executor.getActionParams( deviceAction );
						break;
						
					}
				}
				// No match, or a null model from getActionParams, shows nothing.
				if ( parametersModel != null )
				{
					deviceActionParametersView = new DeviceActionParametersView( parametersModel );
				}
			}
			else
			{
				DeviceAction deviceAction = executor.getDeviceAction( deviceActionName );
				if ( deviceAction != null && deviceAction.hasParameters() )
				{
					deviceActionParametersView = new DeviceActionParametersView( deviceAction.getParameters() );
				}
			}
		}

		if ( deviceActionParametersView != null )
		{
			deviceActionParametersContainer.add( deviceActionParametersView, BorderLayout.CENTER );
		}
		
		// Needed because children were swapped after the panel was displayed; without it the old
		// view may stay on screen.
		deviceActionParametersContainer.revalidate();
		deviceActionParametersContainer.repaint();
	}
	
	/**
	 * Shows the action's parameters first, so the fields on screen belong to the action being run;
	 * a ParseException there does not stop the run.
	 */
	private void executeDeviceAction( String deviceActionName )
	{
		// First, try to show the parameters of the device action to be executed.
		try { showDeviceActionParameters( deviceActionName ); }
		catch ( ParseException e ) {} // do nothing

		// Next, try to execute the device action.
		DeviceActionWorker deviceActionWorker = null;
		// Only the newer style can set this to false, and then no worker is built, so nothing
		// runs.
		boolean canPerform = true;
		
		if ( deviceActionName != null )
		{
			if ( !executor.usesNewerDeviceActionStyle() )
			{
				IDeviceAction deviceActionToExecute = null;
				
				for ( IDeviceAction deviceAction : executor.getActions() )
				{
					if ( deviceActionName.equals( deviceAction.getString() ) )
					{
						deviceActionToExecute = deviceAction;
						break;
						
					}
				}
				if ( deviceActionToExecute != null )
				{
					// The older style passes the executor as well as the action to the worker.
					deviceActionWorker = new DeviceActionWorker( executor, deviceActionToExecute, this );
				}
			}
			else
			{
				DeviceAction deviceAction = executor.getDeviceAction( deviceActionName );
				if ( deviceAction != null )
				{
					canPerform = deviceAction.canBePerformed();
					if ( canPerform == true )
					{
						deviceActionWorker = new DeviceActionWorker( deviceAction, this );
					}
				}
			}
		
		}

		// An unknown name or an action that cannot be performed leaves this null, so nothing is
		// submitted and no message is printed.
		if ( deviceActionWorker != null )
		{
			if ( Controller.isRmiConnected() )
			{
				// Older-style executors that cannot run actions together disable all buttons here;
				// onCompletion turns them back on when the executor says so.
				if ( executor.canExecuteSimultaneousActions() == false && executor.usesNewerDeviceActionStyle() == false )
				{
					setDeviceActionsButtonEnableStates( false );
				}
				// Actually execute the specified device action.
				Future<?> future = executorService.submit( deviceActionWorker );
				// This polls on a thread of the executor service, so the event thread stays free and
				// the window repaints while the action runs; "Load CDF" and "Get Log Data" are exempt
				// and return at once.
				executorService.submit( () -> {
					while ( !future.isDone() && !"Load CDF".equals( deviceActionName ) &&
												!"Get Log Data".equals( deviceActionName ) )
					{
						// Wait for the action to finish, except for Load CDF and Get Log Data.
						try { Thread.sleep( 100 ); } catch ( InterruptedException e ) {} // do nothing
					}
					// Newer-style executors that cannot run actions together refresh their buttons
					// once the worker is done, or at once for the two exempt names; invokeLater
					// moves the Swing update onto the event thread.
					if ( executor.canExecuteSimultaneousActions() == false && executor.usesNewerDeviceActionStyle() )
					{
						SwingUtilities.invokeLater( deviceActionsView::refreshButtons );
					}
				} );
			}
			else
			{
				// When disconnected, the built worker is dropped and only this line is printed.
				executor.println( "Error: Envoy service disconnected." );
			}
		}
		deviceActionParametersContainer.validate();
	}
	
	private void setDeviceActionsButtonEnableStates( boolean enableState )
	{
		deviceActionsView.setButtonEnableStates( enableState );
	}
	
	@Override
	public void actionPerformed( ActionEvent actionEvent )
	{
		// For "...", the clicked component's name carries the action name; for any other command,
		// the command text itself is the action name.
		String actionCommand = actionEvent.getActionCommand();
		
		if ( actionCommand != null )
		{
			if ( "...".equals( actionCommand ) )
			{
				try { showDeviceActionParameters( ((Component)actionEvent.getSource()).getName() ); }
				catch ( ParseException e ) {} // do nothing
			}
			else
			{
				executeDeviceAction( actionCommand );
			}
		}
	}
	
	@Override
	public boolean onCompletion( IDeviceAction deviceAction )
	{
		// The executor decides whether every button is re-enabled, and its answer is returned.
		boolean enableAllDeviceActions = executor.onCompletion( deviceAction );
		if ( enableAllDeviceActions )
		{
			setDeviceActionsButtonEnableStates( true );
		}
		return enableAllDeviceActions;
	}
	
	@Override
	public boolean onCompletion( String deviceActionName, boolean exceptionEncountered )
	{
		// Unlike the other variant, this returns true whatever the executor answers.
		boolean enableAllDeviceActions = executor.onCompletion( deviceActionName, exceptionEncountered );
		if ( enableAllDeviceActions )
		{
			setDeviceActionsButtonEnableStates( true );
		}
		return true;
	}
	
	@Override
	public void onAPICommandException( String deviceActionName, APICommandException apiCommandException )
	{
		executor.onAPICommandException( deviceActionName, apiCommandException );
	}

	@Override
	public void onRemoteException( String deviceActionName, RemoteException remoteException )
	{
		executor.onRemoteException( deviceActionName, remoteException );
	}

	@Override
	public void windowClosing( WindowEvent windowEvent ){ executor.onShutdown(); }
        
	@Override
	public void windowActivated(WindowEvent e) { executor.onFocus(); }

	@Override
	public void windowOpened(WindowEvent e) {} // do nothing

	@Override
	public void windowClosed(WindowEvent e) {} // do nothing

	@Override
	public void windowIconified(WindowEvent e) {} // do nothing

	@Override
	public void windowDeiconified(WindowEvent e) {} // do nothing

	@Override
	public void windowDeactivated(WindowEvent e) {} // do nothing


	/**
	 * Builds the new actions view before storing the executor; the parameters area is left as it
	 * was.
	 */
	public void onExecutorChanged( Executor executor )
	{
		deviceActionsContainer.removeAll();
		deviceActionsContainer.setLayout( new FlowLayout( FlowLayout.LEADING, 12, 5 ) );
		deviceActionsView = new DeviceActionsView( this, executor );
		deviceActionsContainer.add( deviceActionsView );
		deviceActionsContainer.revalidate();
		deviceActionsContainer.repaint();
		
		this.executor = executor;
	}

}
