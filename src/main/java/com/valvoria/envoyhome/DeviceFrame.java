package com.valvoria.envoyhome;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.iface.Event;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoyhome.executors.Executor;
import com.valvoria.envoyhome.views.ConsoleView;
import com.valvoria.envoyhome.views.ExecutorView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.rmi.RemoteException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JSplitPane;

/**
 * Renders device specific windows.
 *
 */
public class DeviceFrame extends JFrame {
	private static final String FMT_FRAME_TITLE = "%s - %s - Device Diagnostics";
	private static final int MAX_SWING_WORKER_COUNT = 20;
	private static final int DIVIDER_SIZE = 5;
	
	// Executor object that provides device API hooks
	private Executor executor;
	private ExecutorView executorView;
	private ConsoleOutput co;

	/**
	 * Creates the layout for a device specific window.
	 * @param deviceName the Logical Device Name (LDN)
	 * @param deviceInformation the device metadata.
	 * @throws RemoteException
	 */
	public DeviceFrame(String deviceName, DeviceInformation deviceInformation) throws RemoteException {
		DeviceType deviceType = deviceInformation.getDeviceType();
		
		// Set the UI settings
        setIconImage(Controller.getDeviceImage(deviceType));
		setMinimumSize(new Dimension(800, 600));
		setLocation(150, 25);
		
		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// Height leaves 100 pixels below the screen height, for example 980 on a 1080-pixel
		// screen; the width is fixed at 800.
		Dimension preferredDimen = new Dimension(800, dimension.height - 100);
		setPreferredSize(preferredDimen);
		setMaximumSize(dimension);
		getContentPane().setLayout(new BoxLayout(getContentPane(), BoxLayout.Y_AXIS));
		
		// Add the executor and console views to the content pane
		ConsoleView consoleView = new ConsoleView(this);
		co = consoleView.getConsoleOutput();
		// May be null when the device type has no executor or the lookup failed; ExecutorView
		// receives it as is.
		executor = Controller.getExecutor(deviceName, deviceInformation, co);

        // Each frame owns its own pool of at most 20 threads for running device actions.
        ExecutorService threadPool = Executors.newFixedThreadPool(MAX_SWING_WORKER_COUNT);
		executorView = new ExecutorView(executor, threadPool);

		JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, executorView, consoleView);
        splitPane.setResizeWeight(0);
        splitPane.setDividerSize(DIVIDER_SIZE);
		splitPane.setDividerLocation(600);
		getContentPane().add(splitPane, BorderLayout.CENTER);
		
		setTitle(String.format(FMT_FRAME_TITLE, deviceType.toString(), deviceName));
		pack();
		setVisible(true);
		
		// Added after setVisible, so the listener does not see the window events raised during
		// that first showing.
		addWindowListener(executorView);
	}

	public void updateExecutor(String deviceName, DeviceInformation deviceInformation) {
        executor = Controller.getExecutor(deviceName, deviceInformation, co);
		executorView.onExecutorChanged(executor);
	}

	public void processEvent(Event evt) {
		// A frame built for an unmapped device type has no executor, so its events are ignored.
		if (executor != null) {
			executor.processEvent(evt);
		}
	}
	
	@Override
	public void requestFocus() {
		super.requestFocus();
		// Passes null as the window event so that the view runs its activation handling when focus
		// is requested in code.
		executorView.windowActivated(null);
	}
}
