/*
 * Shows a dialog with a red one-line message above a text area of details and an Ok button, filled
 * in by show(title, message, details). Widgets are built lazily by getter methods and laid out
 * once by initialize, run from the constructor. Closing the window disposes the dialog; any
 * Throwable in that path goes to an empty handleException and is dropped.
 */
package com.ibm.manplato.GUIParts.Legacy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ListResourceBundle;

public class MessageDialog
	extends Dialog
	implements WindowListener {
	private Panel ivjContentsPane = null;
	private TextArea ivjMessageDetails = null;
	private Label ivjMessageLabel = null;
	private Button ivjOkButton = null;
	private ListResourceBundle  resEnglish;
/**
 * Constructor
 */
public MessageDialog( java.awt.Frame parent, ListResourceBundle language) {
	// Dialog(Frame) makes a non-modal dialog owned by parent, so show returns without waiting for
	// the user.
	super( parent );

	resEnglish = language;

	initialize();
}

/**
 * connEtoC1:  (MessageDialog.window.windowClosing(java.awt.event.WindowEvent) --> MessageDialog.dispose()V)
 */
private void connEtoC1(WindowEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Return the ContentsPane property value.
 * @return Panel
 */
private Panel getContentsPane() {
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new BorderLayout());
			// BorderLayout puts the message above, the button below and the details in the Center,
			// which takes any extra space.
			getContentsPane().add(getMessageLabel(), "North");
			getContentsPane().add(getOkButton(), "South");
			getContentsPane().add(getMessageDetails(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}

/**
 * Return the MessageDetails property value.
 * @return TextArea
 */
private TextArea getMessageDetails() {
	if (ivjMessageDetails == null) {
		try {
			ivjMessageDetails = new TextArea();
			ivjMessageDetails.setName("MessageDetails");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMessageDetails;
}

/**
 * Return the MessageLabel property value.
 * @return Label
 */
private Label getMessageLabel() {
	if (ivjMessageLabel == null) {
		try {
			ivjMessageLabel = new Label();
			ivjMessageLabel.setName("MessageLabel");
			ivjMessageLabel.setAlignment(Label.CENTER);
			// Placeholder text; show replaces it before the dialog becomes visible.
			ivjMessageLabel.setText("Message goes here!");
			ivjMessageLabel.setForeground(java.awt.Color.red);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMessageLabel;
}

/**
 * Return the OkButton property value.
 * @return Button
 */
Button getOkButton() {
	// Package-visible, unlike the other getters, so other classes in this package can reach the
	// button; this class attaches no listener to it.
	if (ivjOkButton == null) {
		try {
			ivjOkButton = new Button();
			ivjOkButton.setName("OkButton");
			ivjOkButton.setLabel("Ok");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOkButton;
}

private void handleException(java.lang.Throwable exception) {
}

/**
 * Initialize connections
 */
private void initConnections() {
	this.addWindowListener(this);
}

/**
 * Initializes the dialog.
 */
private void initialize() {
	this.setName("MessageDialog");
	this.setLayout(new BorderLayout());
	this.setSize(360, 190);
	this.setTitle("Title!");
	this.add(getContentsPane(), "Center");
	initConnections();

	java.awt.Toolkit theKit = java.awt.Toolkit.getDefaultToolkit();
	java.awt.Dimension windowSize = theKit.getScreenSize();
	int winWidth = 360;
	int winHeight = 190;

	// Centers a 360 by 190 window on the screen: on a 1024 by 768 screen the top-left corner lands
	// at (332, 289).
	this.setBounds((windowSize.width - winWidth) / 2,
		(windowSize.height - winHeight) / 2, winWidth, winHeight);
}

public void show( String title, String message, String details ) {
	setTitle( title );
	getMessageLabel().setText( message );
	getMessageDetails().setText( details );

	// pack resizes the dialog to the preferred size of the new message and details, replacing the
	// size set in initialize while keeping its top-left corner.
	pack();
	setVisible( true );
}

public void windowActivated(WindowEvent e) {
}

public void windowClosed(WindowEvent e) {
}

public void windowClosing(WindowEvent e) {
	// The close box disposes the dialog through connEtoC1.
	if (e.getSource() == this)
		connEtoC1(e);
}

public void windowDeactivated(WindowEvent e) {
}

public void windowDeiconified(WindowEvent e) {
}

public void windowIconified(WindowEvent e) {
}

public void windowOpened(WindowEvent e) {
}
}
