/*
 * Base form for registering a device. Subclasses place their input components into a grid, and
 * this class adds Cancel and Register buttons on an extra bottom row and lays everything out
 * beside a device image. Register runs the subclass's validateInput and, if it passes, hands
 * getDeviceName and getRegistrationRequest to the owning DeviceListPanel; Cancel asks it to close
 * the form by communicator type. Other action commands go to interactionPerformed, and every
 * action ends in refresh, so subclass state changes show at once.
 */
package com.valvoria.envoyhome.panels;

import com.valvoria.envoy.api.enumtypes.DeviceType;
import com.valvoria.envoy.api.information.DeviceInformation;
import com.valvoria.envoyhome.Controller;
import com.valvoria.envoyhome.ResourceLoader;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/* Presents user with the option to register a device. */
public abstract class DeviceRegistrationPanel extends JPanel implements ActionListener {
    /**
     * The image is scaled to 100 by 100, and every grid cell is fixed at 110 by 30.
     */
    private static final int DEVICE_TYPE_IMAGE_LENGTH = 100;
    private static final int DEVICE_TYPE_IMAGE_HEIGHT = 100;
    private static final int INTERACTION_ITEM_LENGTH = 110;
    private static final int INTERACTION_ITEM_HEIGHT = 30;
    private static final Dimension ITEM_DIMENSIONS = new Dimension(INTERACTION_ITEM_LENGTH, INTERACTION_ITEM_HEIGHT);
    private static final String TXT_CANCEL = "Cancel";
    private static final String CMD_DEVICE_REGISTRATION_CANCELED = "DEVICE_REGISTRATION_CANCELED";
    private static final String TXT_REGISTER_DEVICE = "Register";
    private static final String CMD_DEVICE_REGISTRATION_REQUESTED = "DEVICE_REGISTRATION_REQUESTED";
    private static final String FMT_UNKNOWN_ACTION_COMMAND = "Received unrecognized action command: %s";
    private static Logger logger = LogManager.getLogger();
    private final DeviceListPanel container;
    /**
     * Grid of components with one extra row for the buttons; null cells stay empty but still take
     * up a column.
     */
    private final JComponent[][] interactions;

    /**
     * rows counts only the subclass rows. Cancel goes in the first column of the extra row and
     * Register in the last, so with one column they share a cell and Register replaces Cancel.
     * Without a license no Register button exists, and the form can only be canceled.
     */
    protected DeviceRegistrationPanel(DeviceListPanel container,
                                      final int rows,
                                      final int columns,
                                      boolean cancelable,
                                      boolean isLicensed) {
        this.container = container;
        this.interactions = new JComponent[rows + 1][columns];
        if (cancelable) {
            JButton bCancel = new JButton(TXT_CANCEL);
            bCancel.setActionCommand(CMD_DEVICE_REGISTRATION_CANCELED);
            bCancel.addActionListener(this);
            this.interactions[rows][0] = bCancel;
        }
        if (isLicensed) {
            JButton bRegister = new JButton(TXT_REGISTER_DEVICE);
            bRegister.setActionCommand(CMD_DEVICE_REGISTRATION_REQUESTED);
            bRegister.addActionListener(this);
            this.interactions[rows][columns - 1] = bRegister;
        }
    }

    /**
     * Indices are zero based and must be below rows + 1 and columns; a row index equal to rows
     * writes into the button row.
     */
    protected void addInteractionComponent(JComponent component, final int rowIndex, final int columnIndex) {
        this.interactions[rowIndex][columnIndex] = component;
    }

    protected abstract String getCommunicatorType();
    protected abstract DeviceType getDeviceType();
    protected abstract String getDeviceName();

    private void setItemDimensions(JComponent component) {
        component.setMinimumSize(ITEM_DIMENSIONS);
        component.setPreferredSize(ITEM_DIMENSIONS);
        component.setMaximumSize(ITEM_DIMENSIONS);
    }

    /**
     * Casts the layout to FlowLayout, so the panel's layout must be a FlowLayout. Example: a 2 by
     * 3 subclass grid gives a 3 by 3 interactions array and a 3*110+40 = 370 by 3*30+40 = 130
     * interaction panel.
     */
    protected void refresh() {
        this.removeAll();

        FlowLayout layout = (FlowLayout) this.getLayout();
        layout.setAlignment(FlowLayout.LEADING);
        this.setBorder(BorderFactory.createTitledBorder(String.format("Register %s device", this.getCommunicatorType())));
        DeviceType deviceType = this.getDeviceType();

        // A null device type falls back to the plus image.
        BufferedImage panelImage = deviceType == null ? ResourceLoader.load("plus.png") : Controller.getDeviceImage(deviceType);
        Image scaledPanelImage = panelImage.getScaledInstance(DEVICE_TYPE_IMAGE_LENGTH, DEVICE_TYPE_IMAGE_HEIGHT, Image.SCALE_SMOOTH);
        JLabel lScaledPanelImage = new JLabel(new ImageIcon(scaledPanelImage));
        this.add(lScaledPanelImage);

        JPanel interactionPanel = new JPanel();
        int ipLength = (this.interactions[0].length * INTERACTION_ITEM_LENGTH) + 40;
        int ipHeight = (this.interactions.length * INTERACTION_ITEM_HEIGHT) + 40;
        interactionPanel.setPreferredSize(new Dimension(ipLength, ipHeight));
        interactionPanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridy = 0;
        gbc.gridx = 0;
        gbc.insets = new Insets(4, 4, 4, 4);
        gbc.fill = GridBagConstraints.BOTH;
        for (JComponent[] aInteraction : this.interactions) {
            // The column count comes from row zero, which holds for every row because the array is
            // rectangular.
            for (int column = 0; column < this.interactions[0].length; column++) {
                JComponent component = aInteraction[column];
                if (component != null) {
                    this.setItemDimensions(component);
                    interactionPanel.add(component, gbc);
                }
                // gridx advances even for empty cells, so components keep their columns.
                gbc.gridx++;
            }
            gbc.gridx = 0;
            gbc.gridy++;
        }

        this.add(interactionPanel);

        this.revalidate();
        this.repaint();
    }

    protected abstract boolean validateInput();

    protected abstract DeviceInformation getRegistrationRequest();

    private void onRegisterCanceled() {
        this.container.onDeviceRegistrationCanceled(this.getCommunicatorType());
    }

    private void onRegisterRequested() {
        if (this.validateInput()) {
            this.container.register(this.getDeviceName(), this.getRegistrationRequest());
        }
    }

    protected abstract boolean interactionPerformed(String actionCommand);

    /**
     * Commands that are neither cancel nor register and that interactionPerformed also rejects are
     * logged as errors; refresh still runs afterwards.
     */
    @Override
    public void actionPerformed(ActionEvent e) {
        String actionCommand = e.getActionCommand();
        switch (actionCommand) {
            case CMD_DEVICE_REGISTRATION_CANCELED:
                this.onRegisterCanceled();
                break;
            case CMD_DEVICE_REGISTRATION_REQUESTED:
                this.onRegisterRequested();
                break;
            default:
                if (!this.interactionPerformed(actionCommand)) {
                    logger.error((String.format(FMT_UNKNOWN_ACTION_COMMAND, actionCommand)));
                }
                break;
        }

        this.refresh();
    }
}
