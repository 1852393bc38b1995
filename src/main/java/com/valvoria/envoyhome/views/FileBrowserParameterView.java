/*
 * Edits a file-path parameter through a text field with a browse button, sending every change of
 * the field's text to the FileBrowserParameter model. A document listener reports each insert,
 * remove or attribute change, so both typing and a path picked in the file chooser reach the model
 * by the same route.
 */
package com.valvoria.envoyhome.views;

import com.valvoria.envoyhome.models.FileBrowserParameter;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class FileBrowserParameterView extends JPanel implements ActionListener
{
	private static final String NAME = "File Browser";
	private static final String FILE_PATH = "File Path";
	private static final String BROWSE = "Browse";
	private JTextField textField;
	private FileBrowserParameter fileBrowserParameter;
	
	public FileBrowserParameterView( FileBrowserParameter fileBrowserParameter )
	{
		this.fileBrowserParameter = fileBrowserParameter;
		setLayout( new BoxLayout( this, BoxLayout.Y_AXIS ) );

		textField = new JTextField( FILE_PATH );
		textField.setFont( new Font( Font.SANS_SERIF, Font.PLAIN, 12 ) );
		// A width of 5000 lets the vertical BoxLayout stretch the field across the panel while
		// keeping it 25 px tall.
		textField.setMaximumSize( new Dimension( 5000, 25 ) );
		// Registered after the initial "File Path" text is set, so that text is not reported;
		// afterwards each edit reports the full current text.
		textField.getDocument().addDocumentListener( new DocumentListener()
		{
			@Override
			public void insertUpdate( DocumentEvent e )
			{				
				FileBrowserParameterView.this.fileBrowserParameter.onValueChanged( FileBrowserParameterView.this.textField.getText() );
			}
			
			@Override
			public void removeUpdate( DocumentEvent e )
			{			
				FileBrowserParameterView.this.fileBrowserParameter.onValueChanged( FileBrowserParameterView.this.textField.getText() );
			}
			
			@Override
			public void changedUpdate( DocumentEvent e )
			{
				FileBrowserParameterView.this.fileBrowserParameter.onValueChanged( FileBrowserParameterView.this.textField.getText() );
			}
		} );
		textField.setAlignmentX( Component.LEFT_ALIGNMENT );
		textField.setActionCommand( FILE_PATH );

		add(textField);

		JButton button = new JButton();
		// The label comes from the parameter's name, while the command stays BROWSE for dispatch
		// in actionPerformed.
		button.setText( fileBrowserParameter.getName() );
		button.addActionListener( this );
		button.setAlignmentX( Component.LEFT_ALIGNMENT );
		button.setActionCommand( BROWSE );

		add( button );
	}
	
	@Override
	public void actionPerformed(ActionEvent e)
	{
		if ( BROWSE.equals( e.getActionCommand() ) )
		{
			String file = chooseFile();
			if ( file != null )
			{
				// setText replaces the document content, which the document listener reports, so
				// the model is updated without a direct call here.
				textField.setText( file );
			}
		}
		else if ( FILE_PATH.equals( e.getActionCommand() ) )
		{
			fileBrowserParameter.onValueChanged( textField.getText() );
		}
	}
	
	/**
	 * Returns the chosen path, or null when the dialog ends without approval, which leaves the
	 * text field unchanged.
	 */
	private String chooseFile()
	{
		final JFileChooser fc  = new JFileChooser();
		
		fc.setApproveButtonText( "OK" );
		File selectedFile = null;
		int returnVal = fc.showOpenDialog( null );
		
		if ( returnVal == JFileChooser.APPROVE_OPTION )
		{
			selectedFile = fc.getSelectedFile();
		}
		// No file when the dialog was cancelled
		return selectedFile == null ? null : selectedFile.getPath();
	}
	
	/**
	 * Reports the fixed name, whatever name setName was given.
	 */
	@Override
	public String getName()
	{
		return FileBrowserParameterView.NAME;
	}
}
