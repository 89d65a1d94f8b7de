/*
 * Lets the user pick a serial port and choose between a dock connection and a modem connection
 * with an init string, for the parent frame to read back. The Dock and Modem checkboxes share one
 * CheckboxGroup, so they act as radio buttons; changing either one enables or disables the
 * init-string label and field. The OK and Cancel buttons send their action events to the parent
 * frame, which then reads the choices through getSelectedPort, getConnectionType and
 * getModemInitString. Every call to show() refills the port list from CommAPITransport before the
 * dialog appears. Components are created lazily by their getters and wired in initialize().
 */
package com.ibm.manplato.GUIParts.Legacy;

import com.ibm.manplato.Transport.CommAPITransport;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Rectangle;
import java.awt.SystemColor;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class ComSelectDialog extends Dialog implements ItemListener, WindowListener {
	private Button ivjCancelButton = null;
	private Panel ivjContentsPane = null;
	private Label ivjDialogLabel = null;
	private Button ivjOkButton = null;
	private Choice ivjSerialChoice = null;
	/**
	 * Loaded once when the class is initialized and shared by all instances; the cast assumes the
	 * bundle found is a ListResourceBundle, otherwise class initialization fails with
	 * ClassCastException.
	 */
	private static ListResourceBundle resEnglish = (java.util.ListResourceBundle)
	ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");
	private CheckboxGroup ivjCheckboxGroup1 = null;
	private Checkbox ivjDockCheckBox = null;
	private Label ivjInitStringLabel = null;
	private Checkbox ivjModemCheckBox = null;
	private TextField ivjModemInitField = null;
	
	/**
	 * The frame that receives OK and Cancel action events and reads the selections back.
	 */
	private ManplatoSyncFrame myParent;

/**
 * Stores the parent before initialize(), because initConnections registers it as the buttons'
 * action listener.
 */
public ComSelectDialog(ManplatoSyncFrame parent) {
	super(parent);
	myParent = parent;
	initialize();
}
/**
 * connEtoC1:  (ComSelectDialog.window.windowClosing(java.awt.event.WindowEvent) --> Dialog.dispose()V)
 * @param arg1 java.awt.event.WindowEvent
 */
private void connEtoC1(WindowEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC3:  (ModemCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> ComSelectDialog.modemCheckBox_ItemStateChanged()V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC3(ItemEvent arg1) {
	// Both checkboxes call the same handler, because selecting one in the shared group deselects
	// the other, and the handler only checks the modem state.
	try {
		this.modemCheckBox_ItemStateChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC4:  (DockCheckBox.item.itemStateChanged(java.awt.event.ItemEvent) --> ComSelectDialog.modemCheckBox_ItemStateChanged()V)
 * @param arg1 java.awt.event.ItemEvent
 */
private void connEtoC4(ItemEvent arg1) {
	try {
		this.modemCheckBox_ItemStateChanged();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connPtoP1SetTarget:  (CheckboxGroup1.myCheckboxGroup <--> DockCheckBox.checkboxGroup)
 */
private void connPtoP1SetTarget() {
	/* Set the target from the source */
	try {
		// Putting both checkboxes into one CheckboxGroup makes them mutually exclusive, so exactly
		// one transport is selected once the dock state is set in initialize().
		getDockCheckBox().setCheckboxGroup(getCheckboxGroup1());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connPtoP2SetTarget:  (CheckboxGroup1.myCheckboxGroup <--> ModemCheckBox.checkboxGroup)
 */
private void connPtoP2SetTarget() {
	/* Set the target from the source */
	try {
		getModemCheckBox().setCheckboxGroup(getCheckboxGroup1());
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the CancelButton property value.
 * @return java.awt.Button
 */
 Button getCancelButton() {
	// Package-private, like getOkButton and getSerialChoice, so the parent frame in the same
	// package can compare event sources with these exact instances.
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new java.awt.Button();
			ivjCancelButton.setName("CancelButton");
			ivjCancelButton.setLabel(resEnglish.getString("cancelButton"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}
/**
 * Return the CheckboxGroup1 property value.
 * @return java.awt.CheckboxGroup
 */
private CheckboxGroup getCheckboxGroup1() {
	if (ivjCheckboxGroup1 == null) {
		try {
			ivjCheckboxGroup1 = new java.awt.CheckboxGroup();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCheckboxGroup1;
}
/**
 * Returns true when the modem connection is selected.
 */
public boolean getConnectionType() {
	// Returns true for a modem and false for a dock, since only one box in the group can be
	// checked.
	return getModemCheckBox().getState();
}
/**
 * Return the ContentsPane property value.
 * @return java.awt.Panel
 */
private Panel getContentsPane() {
	GridBagConstraints constraintsDialogLabel;
	GridBagConstraints constraintsSerialChoice;
	GridBagConstraints constraintsOkButton;
	GridBagConstraints constraintsCancelButton;
	GridBagConstraints constraintsDockCheckBox;
	GridBagConstraints constraintsModemCheckBox;
	GridBagConstraints constraintsInitStringLabel;
	GridBagConstraints constraintsModemInitField;
	// Assigned first so the nested getContentsPane() calls below return this panel rather than
	// recursing. Rows: 1 prompt, 2 port list, 3 Dock, 4 Modem, 5 init label and field, 6 OK and
	// Cancel.
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new GridBagLayout());
			constraintsDialogLabel = new GridBagConstraints();
			constraintsDialogLabel.gridx = 1;
			constraintsDialogLabel.gridy = 1;
			constraintsDialogLabel.gridwidth = 2;
			constraintsDialogLabel.gridheight = 1;
			constraintsDialogLabel.fill = GridBagConstraints.BOTH;
			constraintsDialogLabel.anchor = GridBagConstraints.CENTER;
			constraintsDialogLabel.weightx = 0.0;
			constraintsDialogLabel.weighty = 0.0;
			getContentsPane().add(getDialogLabel(), constraintsDialogLabel);
			constraintsSerialChoice = new GridBagConstraints();
			constraintsSerialChoice.gridx = 1;
			constraintsSerialChoice.gridy = 2;
			constraintsSerialChoice.gridwidth = 2;
			constraintsSerialChoice.gridheight = 1;
			constraintsSerialChoice.fill = GridBagConstraints.HORIZONTAL;
			constraintsSerialChoice.anchor = GridBagConstraints.CENTER;
			constraintsSerialChoice.weightx = 0.0;
			constraintsSerialChoice.weighty = 0.0;
			constraintsSerialChoice.insets = new java.awt.Insets(10, 10, 10, 10);
			getContentsPane().add(getSerialChoice(), constraintsSerialChoice);
			constraintsOkButton = new GridBagConstraints();
			constraintsOkButton.gridx = 1;
			constraintsOkButton.gridy = 6;
			constraintsOkButton.gridwidth = 1;
			constraintsOkButton.gridheight = 1;
			constraintsOkButton.fill = GridBagConstraints.HORIZONTAL;
			constraintsOkButton.anchor = GridBagConstraints.CENTER;
			constraintsOkButton.weightx = 0.0;
			constraintsOkButton.weighty = 0.0;
			constraintsOkButton.insets = new java.awt.Insets(0, 10, 0, 0);
			getContentsPane().add(getOkButton(), constraintsOkButton);
			constraintsCancelButton = new GridBagConstraints();
			constraintsCancelButton.gridx = 2;
			constraintsCancelButton.gridy = 6;
			constraintsCancelButton.gridwidth = 1;
			constraintsCancelButton.gridheight = 1;
			constraintsCancelButton.fill = GridBagConstraints.HORIZONTAL;
			constraintsCancelButton.anchor = GridBagConstraints.CENTER;
			constraintsCancelButton.weightx = 0.0;
			constraintsCancelButton.weighty = 0.0;
			constraintsCancelButton.insets = new java.awt.Insets(0, 0, 0, 10);
			getContentsPane().add(getCancelButton(), constraintsCancelButton);
			constraintsDockCheckBox = new GridBagConstraints();
			constraintsDockCheckBox.gridx = 1;
			constraintsDockCheckBox.gridy = 3;
			constraintsDockCheckBox.gridwidth = 1;
			constraintsDockCheckBox.gridheight = 1;
			constraintsDockCheckBox.fill = GridBagConstraints.HORIZONTAL;
			constraintsDockCheckBox.anchor = GridBagConstraints.CENTER;
			constraintsDockCheckBox.weightx = 0.0;
			constraintsDockCheckBox.weighty = 0.0;
			constraintsDockCheckBox.insets = new java.awt.Insets(0, 20, 0, 0);
			getContentsPane().add(getDockCheckBox(), constraintsDockCheckBox);
			constraintsModemCheckBox = new GridBagConstraints();
			constraintsModemCheckBox.gridx = 1;
			constraintsModemCheckBox.gridy = 4;
			constraintsModemCheckBox.gridwidth = 1;
			constraintsModemCheckBox.gridheight = 1;
			constraintsModemCheckBox.fill = GridBagConstraints.HORIZONTAL;
			constraintsModemCheckBox.anchor = GridBagConstraints.CENTER;
			constraintsModemCheckBox.weightx = 0.0;
			constraintsModemCheckBox.weighty = 0.0;
			constraintsModemCheckBox.insets = new java.awt.Insets(0, 20, 0, 0);
			getContentsPane().add(getModemCheckBox(), constraintsModemCheckBox);
			constraintsInitStringLabel = new GridBagConstraints();
			constraintsInitStringLabel.gridx = 1;
			constraintsInitStringLabel.gridy = 5;
			constraintsInitStringLabel.gridwidth = 1;
			constraintsInitStringLabel.gridheight = 1;
			constraintsInitStringLabel.anchor = GridBagConstraints.CENTER;
			constraintsInitStringLabel.weightx = 0.0;
			constraintsInitStringLabel.weighty = 0.0;
			getContentsPane().add(getInitStringLabel(), constraintsInitStringLabel);
			constraintsModemInitField = new GridBagConstraints();
			constraintsModemInitField.gridx = 2;
			constraintsModemInitField.gridy = 5;
			constraintsModemInitField.gridwidth = 1;
			constraintsModemInitField.gridheight = 1;
			constraintsModemInitField.fill = GridBagConstraints.HORIZONTAL;
			constraintsModemInitField.anchor = GridBagConstraints.CENTER;
			// The only column with weightx 1.0, so the init-string field takes any extra
			// horizontal space.
			constraintsModemInitField.weightx = 1.0;
			constraintsModemInitField.weighty = 0.0;
			constraintsModemInitField.insets = new java.awt.Insets(0, 0, 0, 10);
			getContentsPane().add(getModemInitField(), constraintsModemInitField);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
/**
 * Return the DialogLabel property value.
 * @return java.awt.Label
 */
private Label getDialogLabel() {
	if (ivjDialogLabel == null) {
		try {
			ivjDialogLabel = new java.awt.Label();
			ivjDialogLabel.setName("DialogLabel");
			ivjDialogLabel.setAlignment(java.awt.Label.CENTER);
			ivjDialogLabel.setText(resEnglish.getString("transportDlgMsg"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDialogLabel;
}
/**
 * Return the DockCheckBox property value.
 * @return java.awt.Checkbox
 */
private Checkbox getDockCheckBox() {
	if (ivjDockCheckBox == null) {
		try {
			ivjDockCheckBox = new java.awt.Checkbox();
			ivjDockCheckBox.setName("DockCheckBox");
			ivjDockCheckBox.setLabel(resEnglish.getString("useDockString"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDockCheckBox;
}
/**
 * Return the InitStringLabel property value.
 * @return java.awt.Label
 */
private Label getInitStringLabel() {
	if (ivjInitStringLabel == null) {
		try {
			ivjInitStringLabel = new java.awt.Label();
			ivjInitStringLabel.setName("InitStringLabel");
			ivjInitStringLabel.setText(resEnglish.getString("initStringLabel"));
			// Starts disabled because the dialog opens with Dock selected;
			// modemCheckBox_ItemStateChanged enables it.
			ivjInitStringLabel.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjInitStringLabel;
}
/**
 * Return the ModemCheckBox property value.
 * @return java.awt.Checkbox
 */
private Checkbox getModemCheckBox() {
	if (ivjModemCheckBox == null) {
		try {
			ivjModemCheckBox = new java.awt.Checkbox();
			ivjModemCheckBox.setName("ModemCheckBox");
			ivjModemCheckBox.setLabel(resEnglish.getString("useModem"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjModemCheckBox;
}
/**
 * Return the ModemInitField property value.
 * @return java.awt.TextField
 */
private TextField getModemInitField() {
	if (ivjModemInitField == null) {
		try {
			ivjModemInitField = new java.awt.TextField();
			ivjModemInitField.setName("ModemInitField");
			// Default init string placed in the field; the user can edit it once Modem is
			// selected.
			ivjModemInitField.setText("ATS0=1");
			ivjModemInitField.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjModemInitField;
}
public String getModemInitString() {
	// Returns the field text even while the field is disabled, so callers should check
	// getConnectionType first.
	return getModemInitField().getText();
}
/**
 * Return the OkButton property value.
 * @return java.awt.Button
 */
 Button getOkButton() {
	if (ivjOkButton == null) {
		try {
			ivjOkButton = new java.awt.Button();
			ivjOkButton.setName("OkButton");
			ivjOkButton.setLabel(resEnglish.getString("uinfoButtonString"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOkButton;
}
public String getSelectedPort() {
	// Choice.getSelectedItem returns null when the list is empty, for example when no ports were
	// found.
	return getSerialChoice().getSelectedItem();
}
/**
 * Return the SerialChoice property value.
 * @return java.awt.Choice
 */
 Choice getSerialChoice() {
	if (ivjSerialChoice == null) {
		try {
			ivjSerialChoice = new java.awt.Choice();
			ivjSerialChoice.setName("SerialChoice");
			ivjSerialChoice.setBackground(java.awt.SystemColor.control);
			ivjSerialChoice.setEnabled(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSerialChoice;
}
/**
 * Called whenever the part throws an exception.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
/**
 * Initializes connections
 */
private void initConnections() {
	this.addWindowListener(this);
	// OK and Cancel are handled by the parent frame, not here, so this dialog never closes itself
	// on those buttons.
	getOkButton().addActionListener(myParent);
	getCancelButton().addActionListener(myParent);
	getModemCheckBox().addItemListener(this);
	getDockCheckBox().addItemListener(this);
	// The group is attached after the item listeners are added, and both boxes get the same group
	// instance from getCheckboxGroup1.
	connPtoP1SetTarget();
	connPtoP2SetTarget();
}
/**
 * Initialize the class.
 */
private void initialize() {
	setName("ComSelectDialog");
	setLayout(new java.awt.BorderLayout());
	setSize(426, 189);
	setTitle(resEnglish.getString("transportDlgTitle"));
	add(getContentsPane(), "Center");
	initConnections();
	// Setting the state from code does not fire an ItemEvent, so the init-string controls keep the
	// disabled state their getters gave them.
	getDockCheckBox().setState(true);

	// Pack, and center on the screen.
	this.pack();
	java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	java.awt.Rectangle cdBounds = getBounds();
	// For example, a 300x200 packed dialog on a 1024x768 screen gets origin ((1024-300)/2,
	// (768-200)/2) = (362, 284).
	setBounds((screenSize.width - cdBounds.width) / 2,
			(screenSize .height - cdBounds.height) / 2,
			cdBounds.width, cdBounds.height);
}
public void itemStateChanged(java.awt.event.ItemEvent itemEvent) {
	if (itemEvent.getSource() == getModemCheckBox()) 
		connEtoC3(itemEvent);
	if (itemEvent.getSource() == getDockCheckBox()) 
		connEtoC4(itemEvent);
}
/**
 * Enables the modem init string controls only while the modem is selected.
 */
private void modemCheckBox_ItemStateChanged() {
	// The label and field follow the Modem box: enabled when it is checked and disabled otherwise.
	if ( getModemCheckBox().getState() ) {
		this.getInitStringLabel().setEnabled(true);
		this.getModemInitField().setEnabled(true);
	} else {
		this.getInitStringLabel().setEnabled(false);
		this.getModemInitField().setEnabled(false);
	}
}
public void show() {
	// The port list is rebuilt on every show, and removeAll() first keeps entries from piling up
	// across repeated showings.
	String ports[] = CommAPITransport.getPortNames();
	String nextPort = null;	
	getSerialChoice().removeAll();
	for (int cnt = 0; cnt < ports.length; cnt++) {
		nextPort = ports[cnt];
		// Each port found is printed only when the system property manplato.comdebug equals true,
		// ignoring case.
		if ( (System.getProperty("manplato.comdebug") != null) && (System.getProperty("manplato.comdebug").toLowerCase().equals("true")) ) {
			System.out.println("Got Port :" + nextPort);
		}
		// Null entries from the transport are skipped so the Choice holds only real names.
		if ( nextPort != null )
			getSerialChoice().add(nextPort);
	}
	// Displays the dialog only after the list is filled, so the user never sees a stale or empty
	// list from an earlier showing.
	super.show();
}

public void windowActivated(WindowEvent windowevent) {}
public void windowClosed(WindowEvent windowevent) {}
public void windowClosing(WindowEvent windowevent) {
	// Closing the window disposes the dialog without notifying the parent, unlike OK and Cancel.
	if (windowevent.getSource() == this)
		connEtoC1(windowevent);
}
public void windowDeactivated(WindowEvent windowevent) {}
public void windowDeiconified(WindowEvent windowevent) {}
public void windowIconified(WindowEvent windowevent) {}
public void windowOpened(WindowEvent windowevent) {}
}
