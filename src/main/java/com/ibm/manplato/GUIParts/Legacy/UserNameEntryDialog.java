/*
 * Shows a modal AWT dialog that asks for a user name, with a prompt label, a text field and an OK
 * button stacked in one column and texts taken from the given resource bundle. The constructor
 * stores the bundle and builds the components through lazy getters, each of which creates its
 * component once and then returns the cached one. Pressing OK goes through actionPerformed to
 * okPressed, which keeps the dialog open on an empty field and otherwise stores the text and
 * disposes the dialog; until then getUserName returns null.
 */
package com.ibm.manplato.GUIParts.Legacy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ListResourceBundle;

/**
 * Modal dialog that asks the user for a user name.
 */
public class UserNameEntryDialog extends Dialog implements ActionListener {
	
	private Panel ivjContentsPane = null;
	private Label ivjLabel1 = null;
	private Button ivjOkButton = null;
	private TextField ivjUserNameField = null;
	/**
	 * Static, so all instances share it and each new dialog replaces the bundle; it must be set
	 * before initialize runs, since the label, button and title read their texts from it.
	 */
	private static ListResourceBundle resEnglish = null;
	private String userName = null;
	
/**
 * @param owner java.awt.Frame
 * @param language java.util.ListResourceBundle
 */
public UserNameEntryDialog(Frame owner, ListResourceBundle language) {
	super(owner);
	resEnglish = language;
	initialize();
}
public void actionPerformed(ActionEvent event) {
	// Only the OK button registers this listener, but the source is still checked so that events
	// from anything else do nothing.
	if (event.getSource() == getOkButton()) {
		connEtoC1(event);
	}
}
private void connEtoC1(ActionEvent arg1) {
	try {
		// Any Throwable from okPressed goes to handleException, which does nothing, so no error
		// reaches the caller.
		this.okPressed();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the ContentsPane property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getContentsPane() {
	java.awt.GridBagConstraints constraintsLabel1 = new GridBagConstraints();
	java.awt.GridBagConstraints constraintsOkButton = new GridBagConstraints();
	java.awt.GridBagConstraints workConstraints = new GridBagConstraints();

	if (ivjContentsPane == null) {
		try {
			// The field is assigned before the children are added, so the getContentsPane calls
			// below return this same panel instead of building another.
			ivjContentsPane = new java.awt.Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new GridBagLayout());

			constraintsLabel1.gridx = 0; constraintsLabel1.gridy = 0;
			constraintsLabel1.gridwidth = 1; constraintsLabel1.gridheight = 1;
			constraintsLabel1.fill = GridBagConstraints.HORIZONTAL;
			constraintsLabel1.anchor = GridBagConstraints.CENTER;
			// Only the label has horizontal weight, which gives column 0 the spare width; because
			// all three components fill horizontally, they all stretch with the dialog.
			constraintsLabel1.weightx = 1.0;
			constraintsLabel1.weighty = 0.0;
			getContentsPane().add(getLabel1(), constraintsLabel1);

			workConstraints.gridx = 0; workConstraints.gridy = 1;
			workConstraints.gridwidth = 1; workConstraints.gridheight = 1;
			workConstraints.fill = GridBagConstraints.HORIZONTAL;
			workConstraints.anchor = GridBagConstraints.CENTER;
			workConstraints.weightx = 0.0;
			workConstraints.weighty = 0.0;
			// Insets are top, left, bottom, right: 5 pixels above and below the field and 10 on
			// each side.
			workConstraints.insets = new Insets(5, 10, 5, 10);
			getContentsPane().add(getUserNameField(), workConstraints);

			constraintsOkButton.gridx = 0; constraintsOkButton.gridy = 2;
			constraintsOkButton.gridwidth = 1; constraintsOkButton.gridheight = 1;
			constraintsOkButton.fill = GridBagConstraints.HORIZONTAL;
			constraintsOkButton.anchor = GridBagConstraints.CENTER;
			constraintsOkButton.weightx = 0.0;
			constraintsOkButton.weighty = 0.0;
			getContentsPane().add(getOkButton(), constraintsOkButton);
		} catch (Throwable ivjExc) {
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
			ivjLabel1.setText(resEnglish.getString("userNameDlgQuery"));
		} catch (Throwable ivjExc) {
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
			ivjOkButton.setLabel(resEnglish.getString("uinfoButtonString"));
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOkButton;
}
/**
 * Access method for the userName field.
 * @return java.lang.String
 */
public String getUserName() {
	return this.userName;
}
/**
 * Return the UserNameField property value.
 * @return java.awt.TextField
 */
private TextField getUserNameField() {
	if (ivjUserNameField == null) {
		try {
			ivjUserNameField = new TextField();
			ivjUserNameField.setName("UserNameField");
			ivjUserNameField.setBackground(Color.white);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjUserNameField;
}
/**
 * Called whenever the part throws an exception; exceptions are ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(Throwable exception) {
}
private void initConnections() {
	getOkButton().addActionListener(this);
}
/**
 * Initializes the dialog and centers it on the screen.
 */
private void initialize() {
	setName("UserNameEntryDialog");
	setResizable(true);
	setLayout(new BorderLayout());
	// Modal, so showing the dialog blocks input to the owner until okPressed disposes it.
	setModal(true);
	setTitle(resEnglish.getString("userNameDlgTitle"));
	add(getContentsPane(), "Center");
	initConnections();
	
	// Centers a fixed 360 by 140 window: on a 1920 by 1080 screen, left is (1920-360)/2 = 780 and
	// top is (1080-140)/2 = 470.
	Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
	int left = (screenSize.width-360)/2;
	int top = (screenSize.height-140)/2;
	setBounds(left,top,360,140);
	
}
/**
 * Accepts the entered name and closes the dialog, unless the field is empty.
 */
private void okPressed() {
	// Only the exact empty string is rejected; a name made of spaces is accepted as typed.
	if(!(getUserNameField().getText().equals(""))) {
		setUserName(getUserNameField().getText());
		dispose();
	}
}
/**
 * Access method for the userName field.
 * @param unError java.lang.String
 */
private void setUserName(String unError) {
	userName = unError;
}
}
