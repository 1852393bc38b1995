package com.valvoria.envoyhome.cm18.views;

import com.valvoria.envoyhome.cm18.parameters.ClockParameter;
import com.valvoria.envoyhome.views.ClockLabel;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

/**
 * Internal frame showing the clock as separate labels, with a text box whose contents are passed
 * to the clock parameter on every edit.
 */
public class DigitalClockView extends JInternalFrame implements DocumentListener, PropertyChangeListener {
	
	// private member declarations
	// constants
	private static final String COLON 					= ":";
    private static final String SETUP_BOX_DEFAULT 		= "Setup clock string here";
    private static final String TOOL_TIP_RESET 			= "Reset clock to current date and time";
    private static final String TOOL_TIP_SETUP 			= "Put clock settings into setup box";
    private static final String TOOL_TIP_SETUP_EDIT 	= "This will be sent to CM18 when Set Clock is clicked...Edit here if desired";
	
	// variables
    private ClockParameter clockParam;
	/**
	 * Setup box; every document change is forwarded to clockParam.
	 */
	private JTextField	  jtf;
	/**
	 * One panel added twice in addComponents; Swing keeps only its last placement, so it ends up
	 * in the full-width row 4.
	 */
	private JPanel 		  spacer;
	private JButton       reset;	
	private JButton 	  setup;
	private Border 		  compound;
	
	// create clock label objects
	private ClockLabel 	monthlabel  = new ClockLabel("month");
	private ClockLabel 	daylabel 	= new ClockLabel("day");
	private ClockLabel 	yearlabel 	= new ClockLabel("year");
	private ClockLabel 	hourlabel 	= new ClockLabel("hour");
	private ClockLabel 	minlabel 	= new ClockLabel("min");
	private ClockLabel 	seclabel 	= new ClockLabel("sec");
	private ClockLabel 	dowlabel 	= new ClockLabel("dayOfWeek");
		
	// constructor
	public DigitalClockView( ClockParameter param ) {
		//create a compound border for use with button
		createBorder();
		// Create elements
		createResetButton();
		// The border must exist before the buttons are built, since both buttons take the shared
		// compound border.
		createSetupButton();
		createSpacerPanel();
		// Adding the document listener here means the default text set below fires an insert event
		// before clockParam is assigned.
		createParamTextBox();
		// Frame settings
        setTitle("Digital Clock");
        setPreferredSize(new Dimension(350, 200));
        setMaximumSize(new Dimension(350, 200));
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setComponentOrientation(ComponentOrientation.LEFT_TO_RIGHT);
        
        // Set the layout manager
        setLayout(new GridBagLayout());
        
        // Add components
        addComponents();
                
        // Set background color
        getContentPane().setBackground(Color.black);

        // Set the location & size of the window
        setBounds(0, 0, 350, 200);
        // Pack resizes the frame to the preferred size of 350 by 200, so the earlier setBounds
        // only fixes the position.
        pack();
        
        // Make everything visible
        setVisible(true);
        
        // Pointer to the parameter
        clockParam = param;
	}
	
	// Used to setup border
	public void createBorder()
	{
		//create a compound border for use with button
		Border line = new LineBorder(Color.WHITE);
		// Five pixels top and bottom, fifteen left and right, inside the white line.
		Border margin = new EmptyBorder(5, 15, 5, 15);
		compound = new CompoundBorder(line, margin);
	}
	
	//
	// onButtonClickEvent
	//
	private void onResetButtonAction(ActionEvent actionEvent)
	{
		// Get the current time
		Date currDateTime = new Date();
		
		// Pass that time to all labels
		updateAll(currDateTime.getTime());
		
		// Enable all fields
		setAllDisabled(false);
	}
	
	// Used to setup the reset button
	public void createResetButton()
	{
		this.reset = new JButton("Reset");
		this.reset.setToolTipText( TOOL_TIP_RESET );
		this.reset.setForeground(Color.WHITE);
		this.reset.setBackground(Color.BLACK);
        this.reset.setFocusPainted(false);
        
        // Apply compound border above
        this.reset.setBorder(compound);
		
		// Add action event listener
		this.reset.addActionListener(this::onResetButtonAction);
	}
	
	// 
	// onButtonSetupEvent
	//
	private void onSetupButtonAction(ActionEvent actionEvent)
	{
		// Update the text box..
		jtf.setText(formatTexts());
	}
	
	// Used to setup the Setup button
	public void createSetupButton()
	{
		this.setup = new JButton("Setup");
		this.setup.setToolTipText( TOOL_TIP_SETUP );
		this.setup.setForeground(Color.WHITE);
		this.setup.setBackground(Color.BLACK);
        this.setup.setFocusPainted(false);
        // Apply compound border above
        this.setup.setBorder(compound);
        // Add action event listener
		this.setup.addActionListener(this::onSetupButtonAction);
	}
	
	// Used to create the spacer panel
	public void createSpacerPanel()
	{
		spacer = new JPanel();
		spacer.setForeground(Color.BLACK );
		spacer.setBackground(Color.BLACK );
	}
	
	// Used to create the parameter text view
	public void createParamTextBox()
	{
		jtf = new JFormattedTextField();
		jtf.setToolTipText(TOOL_TIP_SETUP_EDIT);
		jtf.setText(SETUP_BOX_DEFAULT);
		jtf.getDocument().addDocumentListener(this);
	}
	
	//
	// view methods
	//
	// Used to add elements to the frame.
	public void addComponents()
	{
		// One constraints object is reused, so gridwidth keeps its last value until it is set
		// again; rows after a three-column span must reset it to 1.
		GridBagConstraints gbc = new GridBagConstraints();
		// layout
		// 	monthlabel	daylabel	yearlabel
		// 	hourlabel	minlabel	seclabel
		//	dowlabel(3)
		//	reset		spacer		setup
		//	spacer(3)
		//	jtf(3)
		
		// Add "month" label
		gbc.weightx = 0.33;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 0;
		add(monthlabel,gbc);	
		
		// Add "day" label
		gbc.weightx = 0.33;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 0;
		add(daylabel,gbc);
		
		// Add "year" label
		gbc.weightx = 0.33;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 2;
		gbc.gridy = 0;
		add(yearlabel,gbc);
		
		// Add "hour" label
		gbc.weightx = 0.33;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 1;
		add(hourlabel,gbc);
		
		// Add "min" label
		gbc.weightx = 0.33;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 1;
		add(minlabel,gbc);
		
		// Add "sec" label
		gbc.weightx = 0.33;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 2;
		gbc.gridy = 1;
		add(seclabel,gbc);
		
		// Add "dow" label
		gbc.weightx = 0.0;
		// Spans all three columns; weightx 0 leaves the width to the columns set by the rows
		// above.
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 2;
		add(dowlabel,gbc);
		
		// Add reset
		gbc.weightx = 0.33;
		// Set back to one column after the full-width day-of-week row.
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 3;
		add(reset,gbc);
		
		// Add spacer
		gbc.weightx = 0.33;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 1;
		gbc.gridy = 3;
		add(spacer,gbc);
		
		// Add "setup" button
		gbc.weightx = 0.33;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 2;
		gbc.gridy = 3;
		add(setup,gbc);
		
		// Add spacer
		gbc.weightx = 0.0;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 4;
		add(spacer,gbc);
		
		// Add text param view
		gbc.weightx = 0.0;
		gbc.gridwidth = 3;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridy = 5;
		add(jtf,gbc);
	}
	
	// Used to update all labels attached to this layout
	public void updateAll(long time)
	{
		// Call all "labels"
		monthlabel.updateClock(time);
		daylabel.updateClock(time);
		yearlabel.updateClock(time);
		hourlabel.updateClock(time);
		minlabel.updateClock(time);
		seclabel.updateClock(time);
		dowlabel.updateClock(time);
	}
	
	// Used to set all fields to a disabled or enabled state.
	public void setAllDisabled( boolean state)
	{
		monthlabel.setDisabled(state);
		daylabel.setDisabled(state);
		yearlabel.setDisabled(state);
		hourlabel.setDisabled(state);
		minlabel.setDisabled(state);
		seclabel.setDisabled(state);
		dowlabel.setDisabled(state);
	}
	
	// Used to format the "text view" of the parameter, as
	// dow:month:day:year:hour:min:sec built from the labels.
	public String formatTexts()
	{
		// Get string values from all labels
        String sec 		= seclabel.getText().trim();
        // Colons are stripped because the hour and minute labels may show their own separators,
        // which would otherwise double up with the format separators.
        String min 		= minlabel.getText().replace(COLON,"").trim();
        String hour 	= hourlabel.getText().replace(COLON,"").trim();
        String dow 		= dowlabel.getText().trim();
        String month	= monthlabel.getText().trim();
        String day		= daylabel.getText().trim();
        String year		= yearlabel.getText().trim();
        
		// Example: "Mon", "06", "15", "2020", "12", "30", "45" give "Mon:06:15:2020:12:30:45".
		return String.format("%s:%s:%s:%s:%s:%s:%s", dow, month, day, year, hour, min, sec);
	}

	//
	// Handlers for different text change listeners, we just send the string to the parameter and let it decide what
	// to do with it.
	//
		
	// onValueChanged
	@Override
	public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		// Inform the parameter that its value has changed..
		clockParam.onValueChanged((String) propertyChangeEvent.getNewValue());
	}
	
	// Inform the parameter that its value has changed
	@Override
	public void insertUpdate(DocumentEvent documentEvent) {
		// The full text is sent on every keystroke, so the parameter sees partial values while the
		// user is typing.
		clockParam.onValueChanged(jtf.getText());
	}

	// Inform the parameter that its value has changed
	@Override
	public void removeUpdate(DocumentEvent documentEvent) {
		clockParam.onValueChanged(jtf.getText());			
	}

	// Inform the parameter that its value has changed
	@Override
	public void changedUpdate(DocumentEvent documentEvent) {
		clockParam.onValueChanged(jtf.getText());			
	}		
}
