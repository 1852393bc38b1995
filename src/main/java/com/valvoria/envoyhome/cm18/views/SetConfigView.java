/*
 * Builds a vertical panel of 17 rows, each a toggle button beside a text field, and writes each
 * row into the parameter's config map, keyed by the field text. A row is stored when its field
 * loses focus or its button is clicked, and only if the field is not empty. The stored value comes
 * from the button's current text, so the map follows the toggle.
 */
package com.valvoria.envoyhome.cm18.views;

import com.valvoria.envoyhome.cm18.parameters.SetConfigParameter;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class SetConfigView extends JPanel {
	
	private static String enable = "Enable";
	private static String disable = "Disable";
	private SetConfigParameter setConfigParameter;
	
	public SetConfigView(SetConfigParameter param) {
		setLayout(new BoxLayout(this, BoxLayout.PAGE_AXIS));
		// Each row's listeners capture their own button and field, so rows never share state.
		for (int i = 0; i < 17; i ++) {
			JButton enableButton = new JButton("Enable");
			JTextField jtf = new JTextField(10);
			jtf.addFocusListener(new FocusListener() {
				@Override
				public void focusLost(FocusEvent focusEvent) {                    
					if (!jtf.getText().equals("")) {
						setConfigParameter.getConfig().put(jtf.getText(), getButtonValue(enableButton));
					}
				}
				@Override
				public void focusGained(FocusEvent e) {
				}
			});
			enableButton.addActionListener(new ActionListener() {
				@Override
				public void actionPerformed(ActionEvent e) {					
					// Toggle first and store second, so the map gets the new state: a first click
					// turns "Enable" into "Disable" and stores false.
					toggle(enableButton);
					if (!jtf.getText().equals("")) {						
						setConfigParameter.getConfig().put(jtf.getText(), getButtonValue(enableButton));
					}
				}
			});
			JPanel entryPanel = new JPanel();
			entryPanel.add(enableButton);
			entryPanel.add(jtf);
			add(entryPanel);
		}
		// Listeners read this field only when events fire, after the constructor has returned, so
		// assigning it last is enough.
		setConfigParameter = param;
	}
	
	private void toggle(JButton button) {
		String text = button.getText();
		if (text.equals(enable)) {
			button.setText(disable);
			button.setBackground(Color.LIGHT_GRAY);
		} else {
			button.setText(enable);
			// A fresh JButton supplies the default look-and-feel background, which undoes the gray
			// set on the disable branch.
			button.setBackground(new JButton().getBackground());
		}
	}
	
	/**
	 * True only while the button reads "Enable", which is its text at creation.
	 */
	private Boolean getButtonValue(JButton button) {
		if (button.getText().equals(enable)) 
			return true;
		return false;
	}
	
}
