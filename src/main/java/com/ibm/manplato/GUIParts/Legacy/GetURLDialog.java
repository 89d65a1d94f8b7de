package com.ibm.manplato.GUIParts.Legacy;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.net.URL;
import java.util.ListResourceBundle;

/**
 * Modal dialog that asks for a URL; getUrl() returns the parsed URL, or null if the user cancelled
 * or closed the window.
 */
public class GetURLDialog extends Dialog implements ActionListener, WindowListener {
	private java.awt.Button ivjCancelButton = null;
	private java.awt.Panel ivjContentsPane = null;
	private java.awt.Label ivjLabel1 = null;
	private java.awt.Button ivjOkButton = null;
	private java.awt.TextField ivjURLEntryField = null;
	private URL url = null;
	private ListResourceBundle resEnglish;

public GetURLDialog(Frame parent, ListResourceBundle language) {
	super(parent);
	resEnglish = language;
	initialize();
}
/**
 * Dispatches button events to the matching connections.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	// OK does not close the dialog by itself; setUrl() disposes it only when the text parses as a
	// URL.
	if (e.getSource() == getOkButton()) 
		connEtoC2(e);
	if (e.getSource() == getCancelButton()) 
		connEtoM1(e);
}
/**
 * Disposes the dialog when the window is closing.
 */
private void connEtoC1(java.awt.event.WindowEvent windowEvent) {
	try {
		this.dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Takes the URL from the entry field.
 */
private void connEtoC2(java.awt.event.ActionEvent actionEvent) {
	try {
		this.setUrl(getURLEntryField().getText());
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Disposes the dialog on cancel.
 */
private void connEtoM1(java.awt.event.ActionEvent actionEvent) {
	try {
		this.dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the CancelButton property value.
 * @return java.awt.Button
 */
private java.awt.Button getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new java.awt.Button();
			ivjCancelButton.setName("CancelButton");
			ivjCancelButton.setLabel("Cancel");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}
/**
 * Return the ContentsPane property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getContentsPane() {
	// The constraints are built on every call, but they are used only the first time, while the
	// pane is being created.
	java.awt.GridBagConstraints constraintsLabel1 = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsURLEntryField = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsOkButton = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsCancelButton = new java.awt.GridBagConstraints();
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new java.awt.Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new java.awt.GridBagLayout());
			constraintsLabel1.gridx = 0;
			constraintsLabel1.gridy = 0;
			constraintsLabel1.gridwidth = 2;
			constraintsLabel1.gridheight = 1;
			constraintsLabel1.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsLabel1.anchor = java.awt.GridBagConstraints.CENTER;
			constraintsLabel1.weightx = 1.000000;
			constraintsLabel1.weighty = 0.000000;
			// The label and the entry field span both columns of row 0 and row 1; OK and Cancel
			// share row 2 with a weight of 0.5 each, so they get equal widths.
			getContentsPane().add(getLabel1(), constraintsLabel1);
			constraintsURLEntryField.gridx = 0;
			constraintsURLEntryField.gridy = 1;
			constraintsURLEntryField.gridwidth = 2;
			constraintsURLEntryField.gridheight = 1;
			constraintsURLEntryField.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsURLEntryField.anchor = java.awt.GridBagConstraints.CENTER;
			constraintsURLEntryField.weightx = 1.000000;
			constraintsURLEntryField.weighty = 0.000000;
			constraintsURLEntryField.insets = new java.awt.Insets(5, 10, 5, 10);
			getContentsPane().add(getURLEntryField(), constraintsURLEntryField);
			constraintsOkButton.gridx = 0;
			constraintsOkButton.gridy = 2;
			constraintsOkButton.gridwidth = 1;
			constraintsOkButton.gridheight = 1;
			constraintsOkButton.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsOkButton.anchor = java.awt.GridBagConstraints.CENTER;
			constraintsOkButton.weightx = 0.500000;
			constraintsOkButton.weighty = 0.000000;
			constraintsOkButton.insets = new java.awt.Insets(0, 10, 0, 5);
			getContentsPane().add(getOkButton(), constraintsOkButton);
			constraintsCancelButton.gridx = 1;
			constraintsCancelButton.gridy = 2;
			constraintsCancelButton.gridwidth = 1;
			constraintsCancelButton.gridheight = 1;
			constraintsCancelButton.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsCancelButton.anchor = java.awt.GridBagConstraints.CENTER;
			constraintsCancelButton.weightx = 0.500000;
			constraintsCancelButton.weighty = 0.000000;
			constraintsCancelButton.insets = new java.awt.Insets(0, 5, 0, 10);
			getContentsPane().add(getCancelButton(), constraintsCancelButton);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
/**
 * Return the Label1 property value.
 * @return java.awt.Label
 */
private java.awt.Label getLabel1() {
	if (ivjLabel1 == null) {
		try {
			ivjLabel1 = new java.awt.Label();
			ivjLabel1.setName("Label1");
			ivjLabel1.setAlignment(java.awt.Label.CENTER);
			ivjLabel1.setText("Please specify the URL of the database to install:");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel1;
}
/**
 * Return the OkButton property value.
 * @return java.awt.Button
 */
private java.awt.Button getOkButton() {
	if (ivjOkButton == null) {
		try {
			ivjOkButton = new java.awt.Button();
			ivjOkButton.setName("OkButton");
			ivjOkButton.setLabel("Ok");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOkButton;
}
/**
 * Returns the URL that the user entered.
 */
public URL getUrl() {
	return url;
}
/**
 * Return the URLEntryField property value.
 * @return java.awt.TextField
 */
private java.awt.TextField getURLEntryField() {
	if (ivjURLEntryField == null) {
		try {
			ivjURLEntryField = new java.awt.TextField();
			ivjURLEntryField.setName("URLEntryField");
			// Prefilled scheme; leaving it unchanged still parses as a URL, with an empty host.
			ivjURLEntryField.setText("http://");
			ivjURLEntryField.setBackground(java.awt.Color.white);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjURLEntryField;
}
/**
 * Called whenever the part throws an exception; the exception is ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initializes connections
 */
private void initConnections() {
	this.addWindowListener(this);
	getOkButton().addActionListener(this);
	getCancelButton().addActionListener(this);
}
/**
 * Initializes the class
 */
private void initialize() {
	setName("GetURLDialog");
	setLayout(new java.awt.BorderLayout());
	// This height is overridden by setBounds below, which uses 120.
	setSize(492, 100);
	setTitle("Specify URL...");
	add(getContentsPane(), "Center");
	initConnections();
	setModal(true);
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	// Centres a 492x120 dialog; on 1024x768 it is placed at (266, 324).
	setBounds((d.width-492)/2, (d.height-120)/2, 492, 120);
}
/**
 * Sets the URL the user has entered; on an invalid URL the field is reset.
 */
private void setUrl(String strURL) {
	try {
		url = new URL(strURL);
		this.dispose();
	} catch (Exception ex) {
		url = null;
		getURLEntryField().setText("http://");
	}
}
/**
 * Invoked when the Window is set to be the active Window. 
 */
public void windowActivated(java.awt.event.WindowEvent windowEvent) {}
/**
 * Invoked when a window has been closed as the result 
 * of calling dispose on the window. 
 */
public void windowClosed(java.awt.event.WindowEvent windowEvent) {}
/**
 * Disposes the dialog when it is being closed.
 */
public void windowClosing(java.awt.event.WindowEvent e) {
	if (e.getSource() == this) connEtoC1(e);
}
/**
 * Invoked when a Window is no longer the active Window. 
 */
public void windowDeactivated(java.awt.event.WindowEvent windowEvent) {}
/**
 * Invoked when a window is changed from a minimized 
 * to a normal state. 
 */
public void windowDeiconified(java.awt.event.WindowEvent windowEvent) {}
/**
 * Invoked when a window is changed from a normal to a 
 * minimized state. For many platforms, a minimized window 
 * is displayed as the icon specified in the window's 
 * iconImage property. 
 * @see java.awt.Frame#setIconImage 
 */
public void windowIconified(java.awt.event.WindowEvent windowEvent) {}
/**
 * Invoked when a window has been opened. 
 */
public void windowOpened(java.awt.event.WindowEvent windowEvent) {}
}
