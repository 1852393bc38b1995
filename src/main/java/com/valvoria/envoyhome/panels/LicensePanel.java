/*
 * A Swing side panel that shows a logo, then either a "Licensed" label or an activation form, then
 * a version label, and passes activation attempts to the remote system service. refresh clears and
 * rebuilds the whole panel; the constructor and updateSystem call it, and actionPerformed calls it
 * after a successful licensing call before notifying Controller. The service handle and the
 * activation field are static, so every instance shares them. A key arrives either as masked
 * digits typed into the field or as the full text of a chosen file.
 */
package com.valvoria.envoyhome.panels;

import com.valvoria.envoy.api.iface.IEnvoySystem;
import com.valvoria.envoyhome.Controller;
import com.valvoria.envoyhome.Envoy;
import com.valvoria.envoyhome.ResourceLoader;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileNotFoundException;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Scanner;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.text.MaskFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This the JPanel to be used for getting the panel for licensing Envoy.
 */
@SuppressWarnings("serial")
public class LicensePanel extends JPanel implements ActionListener
{
	public static final int SUB_BORDER = 10;
	public static final int LOGO_SCALED_WIDTH = 120;    // Pixel Width
	public static final int LOGO_SCALED_HEIGHT = 136;    // Pixel Height
	public static final int LICENSE_LBL_SIZE = 18;  // Point Size
	public static final Color LICENSE_FRAME_FONT_COLOR = Color.WHITE; // label color
	public static final Color ARCAPURPLE = new Color(85, 22, 110); // background color
	public static final Color TEXT_PROMPT_COLOR = new Color(119, 119, 119);
	public static final Border EMPTY_BORDER = BorderFactory.createEmptyBorder(SUB_BORDER, SUB_BORDER, SUB_BORDER, SUB_BORDER);

	private static final String LICENSE_CMD = "LICENSE_CMD";
	private static final String FIND_FILE_CMD = "FIND_FILE_CMD";
	private static final String LICENSE_BTN_TEXT = "Activate Key";
	private static final String LICENSE_LBL_TEXT = "Licensed";
	private static final String ONLINE_LBL_TEXT = "Online Activation";
	private static final String LOCAL_LBL_TEXT = "Local Activation";
	private static final String FIND_FILE_TEXT = "Import License file";
	private static final String HOSTID_TEXT = "Host ID: ";
	private static final String OK_TEXT = "OK";
	private static final String ACTKEY_LOCAL = "Please enter an activation key.";
	private static final String LICENSE_LBL_FONT = "Verdana";
	private static final String LICENSING_FAILED_TXT = "Envoy failed to license with that Activation Key.";
	private static final String ENVOY_URL = "<html>Get license file from:<br>license.vendor.example<html>";
	private static final String HYPHEN = "-";
	private static final String SPACE = " ";
	private static final String EXCEPTION_MESSAGE = "Exception occurred";

	private static Logger logger = LogManager.getLogger();
	/**
	 * Static, so updateSystem on any instance swaps the service seen by all instances.
	 */
	private static IEnvoySystem envoySystem;
	/**
	 * Created anew by prepareActCode each time the unlicensed form is built, and read by
	 * actionPerformed when the activate button fires.
	 */
	private static JFormattedTextField actCode;
	/**
	 * Last non-empty field text saved on focus loss, so a later refresh can put the typed key back
	 * into the newly created field.
	 */
	private String activationKey = "";
	private String version = "";

	public LicensePanel(boolean isLicensed, IEnvoySystem envoy)
	{
		// Read once here; every later refresh reuses this value for the version label.
		this.version = Controller.getProductVersion();
		// Must run before refresh, because building the unlicensed form asks this service for the
		// Host ID.
		setEnvoySystem(envoy);
		this.setLayout(new GridBagLayout());
		this.refresh(isLicensed);
	}

	@Override
	public Dimension getPreferredSize()
	{
		// Width is fixed at 250 px and height follows the parent, so this needs the panel to
		// already have a parent when layout asks for it.
		return new Dimension(250, this.getParent().getHeight());
	}

	/**
	 * This method handles the licensing commands.
	 *
	 * @param ae : the action that requested this event to be fired
	 */
	@Override
	public void actionPerformed(ActionEvent ae)
	{
		String cmd = ae.getActionCommand();
		// When not connected, every command is dropped with only a debug log and the user gets no
		// message.
		if (Controller.isRmiConnected() == false)
		{
			logger.debug("Error executing command: Cannot connect to Envoy service");
			return;
		}
		if (LICENSE_CMD.equals(cmd))
		{
			try
			{
				// getValue returns the last committed value, which with this mask includes the
				// hyphens, e.g. "1234-5678-9012-3456"; it is null until something has been
				// committed.
				boolean isLicensed = getEnvoySystem().licenseByActCode((String) actCode.getValue());
				if (isLicensed)
				{
					this.refresh(isLicensed);
					// The panel is rebuilt in its licensed form before Controller is told about
					// the success.
					Controller.onSuccessfulLicensing();
				}
				else
				{
					JOptionPane.showMessageDialog(null, LICENSING_FAILED_TXT);
				}
			}
			catch (RemoteException e)
			{
				logger.debug(EXCEPTION_MESSAGE, e);
			}
		}
		else if (FIND_FILE_CMD.equals(cmd))
		{
			try
			{
				File licenseFile = chooseFile();
				if (licenseFile != null)
				{
					Scanner sc = new Scanner(licenseFile);
					// The "\\A" delimiter matches only at the start of input, so next() returns
					// the whole file as one token.
					String text = sc.useDelimiter("\\A").next();
					boolean isLicensed = getEnvoySystem().licenseByString(text);
					if (isLicensed)
					{
						this.refresh(isLicensed);
						Controller.onSuccessfulLicensing();
					}
					else
					{
						JOptionPane.showMessageDialog(null, LICENSING_FAILED_TXT);
					}
					sc.close();
				}
			}
			catch (RemoteException | FileNotFoundException e)
			{
				// A file removed between choosing and opening gives FileNotFoundException, which
				// is only logged.
				logger.debug(EXCEPTION_MESSAGE, e);
			}
		}
		else
		{
			logger.debug("Not a recognized command");
		}
	}

	/**
	 * Rebuilds the license panel. Clear out the panel and then refreshes it with the current licensing information.
	 *
	 * @param isLicensed : TRUE = Envoy System is licensed, FALSE = Envoy System is not licensed
	 */
	public void refresh(boolean isLicensed)
	{
		// Removing all children first lets refresh be called any number of times without stacking
		// duplicate rows; revalidate and repaint at the end make Swing lay out and draw the new
		// children.
		this.removeAll();
		this.setBackground(ARCAPURPLE);
		this.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		GridBagConstraints licensePanelGBC = new GridBagConstraints();

		licensePanelGBC.anchor = GridBagConstraints.PAGE_START;
		licensePanelGBC.weightx = 1.0;
		licensePanelGBC.gridx = 0;
		licensePanelGBC.gridy = 0;
		// Row 0 of the outer grid holds the logo.
		this.addARCALogo(licensePanelGBC);

		// Both helpers put their panel in row 1 and change fields of the shared constraints
		// object, which is why the version row below resets each field it relies on.
		if (isLicensed)
		{
			this.addLicenseFoundPanel(licensePanelGBC);
		}
		else
		{
			this.addLicenseNotFoundPanel(licensePanelGBC);
		}

		//Fill Panel holding the version label
		JPanel bottomFill = new JPanel();
		// Transparent so the purple panel background shows behind the version label.
		bottomFill.setOpaque(false);

		// Build Informational Panel with Version Number
		JLabel versionLabel = new JLabel("Version: " + this.version);
		versionLabel.setFont(new Font(LICENSE_LBL_FONT, Font.PLAIN, 13));
		versionLabel.setForeground(Color.WHITE);
		versionLabel.setAlignmentX(CENTER_ALIGNMENT);

		licensePanelGBC.gridy = 2;
		licensePanelGBC.weightx = 0;
		// A vertical weight of 1 gives this last row all spare height, and the PAGE_END anchor
		// then pins the version label to the bottom edge.
		licensePanelGBC.weighty = 1;
		licensePanelGBC.fill = GridBagConstraints.HORIZONTAL;
		licensePanelGBC.anchor = GridBagConstraints.PAGE_END;
		licensePanelGBC.insets = new Insets(10, 0, 0, 0);
		bottomFill.add(versionLabel);

		this.add(bottomFill, licensePanelGBC);

		this.revalidate();
		this.repaint();
	}

	private void addARCALogo(GridBagConstraints gbc)
	{
		JPanel logoPanel = new JPanel();
		logoPanel.setLayout(new GridBagLayout());
		GridBagConstraints logoPanelGBC = new GridBagConstraints();

		logoPanel.setBackground(ARCAPURPLE);
		logoPanel.setBorder(EMPTY_BORDER);

		BufferedImage bufImg = ResourceLoader.load("arcalogo.png");
		// Scaled to exactly 120 by 136 px whatever the source image's aspect ratio.
		Image arcaLogoImg = bufImg.getScaledInstance(LOGO_SCALED_WIDTH, LOGO_SCALED_HEIGHT, Image.SCALE_SMOOTH);
		JLabel arcaLogo = new JLabel(new ImageIcon(arcaLogoImg));
		Dimension arcaLogoDim = new Dimension(LOGO_SCALED_WIDTH, LOGO_SCALED_HEIGHT);
		arcaLogo.setMinimumSize(arcaLogoDim);
		arcaLogo.setMaximumSize(arcaLogoDim);
		arcaLogo.setAlignmentX(CENTER_ALIGNMENT);

		logoPanelGBC.fill = GridBagConstraints.NONE;
		logoPanelGBC.gridx = 0;
		logoPanelGBC.gridy = 0;
		// Adds 100 px to the label's height inside its cell, giving vertical space around the
		// logo.
		logoPanelGBC.ipady = 100;
		logoPanelGBC.weightx = 1.0;
		logoPanelGBC.weighty = 0.0;
		logoPanel.add(arcaLogo, logoPanelGBC);

		this.add(logoPanel, gbc);
	}

	private void addLicenseFoundPanel(GridBagConstraints gbc)
	{
		final JLabel licenseLbl = new JLabel(LICENSE_LBL_TEXT);
		licenseLbl.setFont(new Font(LICENSE_LBL_FONT, Font.PLAIN, LICENSE_LBL_SIZE));
		licenseLbl.setForeground(Color.WHITE);
		licenseLbl.setAlignmentX(CENTER_ALIGNMENT);

		JPanel licenseFoundPanel = new JPanel();
		licenseFoundPanel.setLayout(new GridBagLayout());
		licenseFoundPanel.setBackground(ARCAPURPLE);
		licenseFoundPanel.setBorder(EMPTY_BORDER);

		GridBagConstraints licenseFoundPanelGBC = new GridBagConstraints();
		licenseFoundPanelGBC.fill = GridBagConstraints.NONE;
		licenseFoundPanelGBC.gridx = 0;
		licenseFoundPanelGBC.gridy = 0;
		licenseFoundPanelGBC.ipady = 100;
		licenseFoundPanelGBC.weightx = 1.0;
		licenseFoundPanelGBC.weighty = 0.0;

		licenseFoundPanel.add(licenseLbl, licenseFoundPanelGBC);

		// Writes into the caller's constraints object, placing this panel in row 1 of the outer
		// grid.
		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.CENTER;
		gbc.weightx = 0;

		this.add(licenseFoundPanel, gbc);
	}

	private void prepareActCode() throws ParseException
	{
		// Each # accepts one digit, so the field takes sixteen digits in four groups with the
		// hyphens as fixed literals.
		MaskFormatter actCodeFormatter = new MaskFormatter("####-####-####-####");
		actCode = new JFormattedTextField(actCodeFormatter);
		// PERSIST keeps partial or invalid text on focus loss instead of reverting it, so the
		// focus listener can still read and save it.
		actCode.setFocusLostBehavior(JFormattedTextField.PERSIST);
		// Fixed 195 by 18 px box; preferred, minimum and maximum are all set so the layout cannot
		// stretch or shrink it.
		Dimension regCodeDim = new Dimension(195, getRegCodeFontHeight());
		actCode.setPreferredSize(regCodeDim);
		actCode.setMaximumSize(regCodeDim);
		actCode.setMinimumSize(regCodeDim);
		actCode.setAlignmentX(Component.CENTER_ALIGNMENT);
		actCode.setForeground(TEXT_PROMPT_COLOR);
		actCode.setAlignmentY(0.5f);
		actCode.setFont(new Font("COURIER NEW", Font.BOLD, 16));
		actCode.setCaretPosition(0);
		actCode.addActionListener(this);
		actCode.setToolTipText(ACTKEY_LOCAL);

	}

	private void addLicenseNotFoundPanel(GridBagConstraints gbc)
	{
		JPanel subPane = new JPanel();    // Online Activations sub-Panel
		subPane.setLayout(new GridBagLayout());
		GridBagConstraints subPaneGBC = new GridBagConstraints();
		subPaneGBC.anchor = GridBagConstraints.LAST_LINE_START;
		subPaneGBC.fill = GridBagConstraints.NONE;
		subPaneGBC.gridx = 0;
		subPaneGBC.gridy = 0;
		subPaneGBC.weightx = 1;
		subPaneGBC.weighty = 0;
		subPane.setBackground(ARCAPURPLE);
		subPane.setBorder(EMPTY_BORDER);

		JLabel online = new JLabel(ONLINE_LBL_TEXT);
		online.setFont(new Font(LICENSE_LBL_FONT, Font.PLAIN, LICENSE_LBL_SIZE));
		online.setForeground(LICENSE_FRAME_FONT_COLOR);
		online.setAlignmentX(LEFT_ALIGNMENT);
		subPane.add(online, subPaneGBC);

		// Activation Code Text Field
		try
		{
			prepareActCode();
			// Hyphens and spaces are stripped before setText so only digits are inserted and the
			// mask supplies the literals, e.g. "1234-5678-9012-3456" becomes "1234567890123456";
			// commitEdit then makes the restored key the field's value.
			if (!activationKey.isEmpty()
			&& activationKey.replace(HYPHEN, "").length() > 0
			&& activationKey.replace(SPACE, "").length() > 0)
			{
				actCode.setText(activationKey.replace(HYPHEN, "").replace(SPACE, ""));
				actCode.commitEdit();
			}
		}
		catch (ParseException e)
		{
			//Do Nothing -- moving on...
		}

		subPaneGBC.gridy = 1;
		// actCode is null only when no field has been created yet, so a failure in prepareActCode
		// simply leaves the field out of the form.
		if (actCode != null)
		{
			subPane.add(actCode, subPaneGBC);
		}

		//License Button
		JButton licenseBtn = new JButton(LICENSE_BTN_TEXT);
		licenseBtn.setAlignmentX(LEFT_ALIGNMENT);
		licenseBtn.setActionCommand(LICENSE_CMD);
		licenseBtn.addActionListener(this);
		licenseBtn.requestFocus();
		subPaneGBC.gridy = 2;
		subPaneGBC.insets = new Insets(5, 0, 20, 0);
		subPane.add(licenseBtn, subPaneGBC);

		//Local Activations sub-Panel
		//Host ID
		JLabel local = new JLabel(LOCAL_LBL_TEXT);
		local.setFont(new Font(LICENSE_LBL_FONT, Font.PLAIN, LICENSE_LBL_SIZE));
		local.setForeground(LICENSE_FRAME_FONT_COLOR);
		local.setAlignmentX(LEFT_ALIGNMENT);
		subPaneGBC.gridy = 3;
		subPaneGBC.insets = new Insets(0, 0, 0, 0);
		subPane.add(local, subPaneGBC);

		String uuid = "";
		try
		{
			// The service is queried only while connected; otherwise uuid stays empty and gets the
			// placeholder text below.
			if (Controller.isRmiConnected())
			{
				uuid = getEnvoySystem().getSystemUUID();
			}
		}
		catch (RemoteException e)
		{
			logger.debug(EXCEPTION_MESSAGE, e);
		}

		if ("".equals(uuid))
		{
			uuid = "<Unable to display>";
		}
		JLabel hostID = new JLabel(HOSTID_TEXT + uuid);
		hostID.setFont(new Font(LICENSE_LBL_FONT, Font.PLAIN, 13));
		hostID.setForeground(LICENSE_FRAME_FONT_COLOR);
		hostID.setAlignmentX(LEFT_ALIGNMENT);
		subPaneGBC.gridy = 4;
		subPaneGBC.insets = new Insets(0, 0, 10, 0);
		subPane.add(hostID, subPaneGBC);

		//File Chooser
		JButton importer = new JButton(FIND_FILE_TEXT);
		importer.setAlignmentX(LEFT_ALIGNMENT);
		importer.setActionCommand(FIND_FILE_CMD);
		importer.addActionListener(this);
		subPaneGBC.gridy = 5;
		subPane.add(importer, subPaneGBC);

		JLabel webAddress = new JLabel(ENVOY_URL);
		webAddress.setForeground(LICENSE_FRAME_FONT_COLOR);
		subPaneGBC.gridy = 6;
		subPane.add(webAddress, subPaneGBC);

		gbc.gridy = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;

		this.add(subPane, gbc);
		// Focus is requested after the button has been added to the panel hierarchy.
		licenseBtn.requestFocusInWindow();
		// Attaches the save-on-focus-loss behaviour to the field just created by prepareActCode.
		addFocusListener();

	}

	private void addFocusListener()
	{
		actCode.addFocusListener(new FocusListener()
		{

			@Override
			public void focusGained(FocusEvent e)
			{
				// Not used
			}

			@Override
			public void focusLost(FocusEvent e)
			{
				try
				{
					// Committing here keeps getValue in step with the typed text; incomplete input
					// throws ParseException, and the value stays at its last committed state.
					actCode.commitEdit();
				}
				catch (ParseException e1)
				{
					//Do Nothing -- moving on...
				}
				if (actCode.getText() != null && !actCode.getText().isEmpty())
				{
					// Saves the raw text, mask hyphens and unfilled spaces included, which is why
					// the restore step strips them.
					activationKey = (String) actCode.getText();
				}

			}

		});
	}

	private File chooseFile()
	{
		JFileChooser fc = new JFileChooser();
		fc.setApproveButtonText(OK_TEXT);

		File selectedFile = null;

		// With a null parent the dialog is not tied to any window; cancel or error leaves
		// selectedFile null, and actionPerformed then does nothing.
		int returnValue = fc.showOpenDialog(null);
		if (returnValue == JFileChooser.APPROVE_OPTION)
		{
			selectedFile = fc.getSelectedFile();
		}
		return selectedFile;
	}

	private int getRegCodeFontHeight()
	{
		return 18;
	}

	private IEnvoySystem getEnvoySystem()
	{
		return envoySystem;
	}

	private void setEnvoySystem(IEnvoySystem envoy)
	{
		LicensePanel.envoySystem = envoy;
	}

	public void updateSystem(IEnvoySystem envoy)
	{
		this.setEnvoySystem(envoy);
		// Licensed state comes from Envoy.isLicensed rather than from the newly supplied service.
		this.refresh(Envoy.isLicensed());
	}
}
