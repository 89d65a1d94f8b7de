/*
 * Lets the user type a class name and, on OK or Enter, loads it as a conduit plug-in and hands it
 * to the parent frame. The panel, label, button and text field fields are created lazily by their
 * getters on first use, and each getter reads labels from the resource bundle passed in. The
 * constructor calls initialize(), which builds the layout and then wires listeners in
 * initConnections(). Load failures are reported through the shared MessageDialog rather than
 * thrown.
 */
package com.ibm.manplato.GUIParts.Legacy;

import com.ibm.manplato.Conduit.Conduit;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ListResourceBundle;

public class AddConduitDialog extends Dialog implements ActionListener, WindowListener {
	private Button ivjButton2 = null;
	private Panel ivjContentsPane = null;
	private Label ivjInstructionLabel = null;
	private Button ivjOkButton = null;
	private Label ivjpackageLabel = null;
	private TextField ivjTextField1 = null;
	/**
	 * Localized strings supplied by the caller; every getter that sets a label reads from it, so
	 * it must be set before initialize() runs.
	 */
	private ListResourceBundle resEnglishStrings;
	private ManplatoSyncFrame parent;
	private MessageDialog mDlg;
/**
 * The fields are assigned before initialize() because building the components reads
 * resEnglishStrings, and the OK handler later uses parent and mDlg.
 */
public AddConduitDialog(ManplatoSyncFrame parent, MessageDialog message , ListResourceBundle 
									resNLSRes)  {
	super(parent);
	resEnglishStrings = resNLSRes;
	this.parent = parent;
	mDlg = message;
	initialize();
}
/**
 * Handles all event types received for objects instantiated in this object
 */
public void actionPerformed(java.awt.event.ActionEvent event) {

	// Each branch compares the source with a lazily created component, so getters return the same
	// instance used when the listeners were added. Pressing Enter in the text field is handled
	// exactly like clicking OK.
	if (event.getSource() == getButton2()) 
		connEtoM1(event);
	if (event.getSource() == getOkButton()) 
		connEtoC2(event);
	if (event.getSource() == getTextField1()) 
		connEtoC2(event);
}
/**
 * connEtoC1:  (AddConduitDialog.window.windowClosing(java.awt.event.WindowEvent) --> Dialog.dispose()V)
 * @param arg1 java.awt.event.WindowEvent
 */
private void connEtoC1(WindowEvent arg1) {
	try {
		// Closing the window just disposes the dialog without loading anything.
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoC2:  (OkButton.action.actionPerformed(java.awt.event.ActionEvent) --> AddConduitDialog.okButton_ActionPerformed(Ljava.awt.event.ActionEvent;)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoC2(java.awt.event.ActionEvent arg1) {
	try {
		this.okButton_ActionPerformed(arg1);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * connEtoM1:  (Button2.action.actionPerformed(java.awt.event.ActionEvent) --> Dialog.dispose()V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the Button2 property value.
 * @return java.awt.Button
 */
private Button getButton2() {
	// Lazy creation: the component is built once, and later calls return the cached instance, so
	// listeners and layout refer to one object.
	if (ivjButton2 == null) {
		try {
			ivjButton2 = new java.awt.Button();
			ivjButton2.setName("Button2");
			ivjButton2.setActionCommand("CancelButton");
			// A missing key throws MissingResourceException, which the catch routes to
			// handleException.
			ivjButton2.setLabel(resEnglishStrings.getString("cancelButton"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButton2;
}
/**
 * Return the ContentsPane property value.
 * @return java.awt.Panel
 */
private Panel getContentsPane() {
	GridBagConstraints constraintsOkButton;
	GridBagConstraints constraintsButton2;
	GridBagConstraints constraintsInstructionLabel;
	GridBagConstraints constraintspackageLabel;
	GridBagConstraints constraintsTextField1;
	// The field is assigned before children are added, so the nested getContentsPane() calls below
	// take the non-null path and return this panel instead of recursing.
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new GridBagLayout());
			// Grid rows: 0 instructions, 1 package prefix, 2 text field, 3 OK and Cancel side by
			// side; the two buttons have weightx 0.5 each so they share extra width equally.
			constraintsOkButton = new GridBagConstraints();
			constraintsOkButton.gridx = 0;
			constraintsOkButton.gridy = 3;
			constraintsOkButton.gridwidth = 1;
			constraintsOkButton.gridheight = 1;
			constraintsOkButton.fill = GridBagConstraints.HORIZONTAL;
			constraintsOkButton.anchor = GridBagConstraints.CENTER;
			constraintsOkButton.weightx = 0.5;
			constraintsOkButton.weighty = 0.0;
			constraintsOkButton.insets = new java.awt.Insets(0, 10, 0, 5);
			getContentsPane().add(getOkButton(), constraintsOkButton);
			constraintsButton2 = new GridBagConstraints();
			constraintsButton2.gridx = 1;
			constraintsButton2.gridy = 3;
			constraintsButton2.gridwidth = 1;
			constraintsButton2.gridheight = 1;
			constraintsButton2.fill = GridBagConstraints.HORIZONTAL;
			constraintsButton2.anchor = GridBagConstraints.CENTER;
			constraintsButton2.weightx = 0.5;
			constraintsButton2.weighty = 0.0;
			constraintsButton2.insets = new java.awt.Insets(0, 5, 0, 10);
			getContentsPane().add(getButton2(), constraintsButton2);
			constraintsInstructionLabel = new GridBagConstraints();
			constraintsInstructionLabel.gridx = 0;
			constraintsInstructionLabel.gridy = 0;
			constraintsInstructionLabel.gridwidth = 2;
			constraintsInstructionLabel.gridheight = 1;
			constraintsInstructionLabel.anchor = GridBagConstraints.CENTER;
			constraintsInstructionLabel.weightx = 0.0;
			constraintsInstructionLabel.weighty = 0.0;
			constraintsInstructionLabel.insets = new java.awt.Insets(0, 0, 5, 0);
			getContentsPane().add(getInstructionLabel(), constraintsInstructionLabel);
			constraintspackageLabel = new GridBagConstraints();
			constraintspackageLabel.gridx = 0;
			constraintspackageLabel.gridy = 1;
			constraintspackageLabel.gridwidth = 2;
			constraintspackageLabel.gridheight = 1;
			constraintspackageLabel.anchor = GridBagConstraints.CENTER;
			constraintspackageLabel.weightx = 0.0;
			constraintspackageLabel.weighty = 0.0;
			constraintspackageLabel.insets = new java.awt.Insets(0, 0, 5, 0);
			getContentsPane().add(getpackageLabel(), constraintspackageLabel);
			constraintsTextField1 = new GridBagConstraints();
			constraintsTextField1.gridx = 0;
			constraintsTextField1.gridy = 2;
			constraintsTextField1.gridwidth = 2;
			constraintsTextField1.gridheight = 1;
			constraintsTextField1.fill = GridBagConstraints.HORIZONTAL;
			constraintsTextField1.anchor = GridBagConstraints.CENTER;
			constraintsTextField1.weightx = 0.0;
			constraintsTextField1.weighty = 0.0;
			constraintsTextField1.insets = new java.awt.Insets(0, 10, 5, 10);
			getContentsPane().add(getTextField1(), constraintsTextField1);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
/**
 * Return the InstructionLabel property value.
 * @return java.awt.Label
 */
private Label getInstructionLabel() {
	if (ivjInstructionLabel == null) {
		try {
			ivjInstructionLabel = new java.awt.Label();
			ivjInstructionLabel.setName("InstructionLabel");
			ivjInstructionLabel.setAlignment(java.awt.Label.CENTER);
			ivjInstructionLabel.setText(resEnglishStrings.getString("addConduitDlgInstructions"));
			ivjInstructionLabel.setForeground(java.awt.Color.blue);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjInstructionLabel;
}
/**
 * Return the OkButton property value.
 * @return java.awt.Button
 */
private Button getOkButton() {
	if (ivjOkButton == null) {
		try {
			ivjOkButton = new java.awt.Button();
			ivjOkButton.setName("OkButton");
			// The OK label comes from the key uinfoButtonString, the same key ComSelectDialog uses
			// for its OK button.
			ivjOkButton.setLabel(resEnglishStrings.getString("uinfoButtonString"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOkButton;
}
/**
 * Return the packageLabel property value.
 * @return java.awt.Label
 */
private Label getpackageLabel() {
	if (ivjpackageLabel == null) {
		try {
			ivjpackageLabel = new java.awt.Label();
			ivjpackageLabel.setName("packageLabel");
			ivjpackageLabel.setAlignment(java.awt.Label.CENTER);
			// Shows the package prefix that okButton_ActionPerformed prepends, so the user only
			// types the simple class name.
			ivjpackageLabel.setText("com.ibm.manplato.Conduit.");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjpackageLabel;
}
/**
 * Return the TextField1 property value.
 * @return java.awt.TextField
 */
private TextField getTextField1() {
	if (ivjTextField1 == null) {
		try {
			ivjTextField1 = new java.awt.TextField();
			ivjTextField1.setName("TextField1");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjTextField1;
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
	// The dialog listens to its own window, its two buttons and the text field, all dispatched
	// through actionPerformed and windowClosing.
	this.addWindowListener(this);
	getButton2().addActionListener(this);
	getOkButton().addActionListener(this);
	getTextField1().addActionListener(this);
}
/**
 * Initialize the class.
 */
private void initialize() {
	
	setName("AddConduitDialog");
	setLayout(new java.awt.BorderLayout());
	setSize(360, 140);
	setTitle(resEnglishStrings.getString("addConduitDialogTitle"));
	add(getContentsPane(), "Center");
	initConnections();
	java.awt.Dimension screenSize = java.awt.Toolkit.getDefaultToolkit().getScreenSize();
	// Centers a 360x160 dialog; on a 1024x768 screen the origin is ((1024-360)/2, (768-160)/2) =
	// (332, 304).
	setBounds((screenSize.width - 360) / 2,
		(screenSize .height - 160) / 2,
		360, 160);
}
/**
 * Loads the conduit class named in the text field and adds it to the parent.
 */
private void okButton_ActionPerformed(java.awt.event.ActionEvent actionEvent) 
{
	String className = getTextField1().getText();
	Class cls = null;
	Conduit conduit = null;
	// With an empty field nothing happens and the dialog stays open.
	if ( className.equals("") )
		return;
	// The dialog is closed before loading, so any error appears in the separate message dialog.
	this.dispose();
	
	try  {
		// Class.forName plus newInstance needs an accessible no-argument constructor; an instance
		// of a non-Conduit class fails the cast with ClassCastException, which this catch also
		// takes. For input Foo the name tried is com.ibm.manplato.Conduit.Foo.
		cls = Class.forName("com.ibm.manplato.Conduit." + className );
		conduit = (Conduit) cls.newInstance();
	} catch (Exception e) {
		// Fall back to the PalmPilot-prefixed package.
		try {
			// Second attempt with com.ibm.PalmPilot. placed in front of the same fully qualified
			// name.
			cls = Class.forName("com.ibm.PalmPilot." + "com.ibm.manplato.Conduit." + className );
			conduit = (Conduit) cls.newInstance();
			} catch (Exception ee) {
		    // Shown only when both lookups fail; the dialog is already disposed, so the user must
		    // reopen it to try again.
		    mDlg.show("Error installing Conduit Plug-In!","Unable to find selected conduit (see details)","Unable to load class "+className+"\n due to exception: "+ e.toString());
		     return;
		}
	}
	if ( !(conduit instanceof Conduit) ) {
		mDlg.show("Error installing Conduit Plug-In!","Unable to find selected conduit (see details)","The specified class, \ncom.ibm.manplato.Conduit."+className+"\nis not a valid conduit class.");
		return;		
	}
	// The loaded instance is handed to the parent frame, and the field is cleared so the next time
	// this dialog is shown it starts empty.
	parent.addConduit(conduit);
	getTextField1().setText("");
		
}
public void windowActivated(WindowEvent windowevent) {}
public void windowClosed(WindowEvent windowevent) {}
public void windowClosing(WindowEvent windowevent) {
	// Only events from this dialog's own window trigger disposal.
	if (windowevent.getSource() == this){
		connEtoC1(windowevent);
	}
}
public void windowDeactivated(WindowEvent windowevent) {}
public void windowDeiconified(WindowEvent windowevent) {}
public void windowIconified(WindowEvent windowevent) {}
public void windowOpened(WindowEvent windowevent) {}
}
