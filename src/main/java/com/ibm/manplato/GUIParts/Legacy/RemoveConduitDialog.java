/*
 * Lets the user pick one conduit by name from a drop-down and asks the owning ManplatoSyncFrame to
 * remove it. The caller must hand over the list with setConduitVector before calling show, which
 * fills the choice from each Conduit's name and shows the dialog only when the list is non-empty.
 * OK passes the selected name to removeConduit and closes the dialog; Cancel or the close box just
 * closes it. Widgets are built lazily by getters and laid out in a grid by initialize; button and
 * window events go through actionPerformed and connEto wrappers whose Throwables reach an empty
 * handleException.
 */
package com.ibm.manplato.GUIParts.Legacy;

import com.ibm.manplato.Conduit.Conduit;

import java.awt.Button;
import java.awt.Choice;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ListResourceBundle;
import java.util.Vector;

public class RemoveConduitDialog
	extends Dialog
	implements ActionListener, WindowListener {
	private Panel ivjContentsPane = null;
	private Label ivjInstructionLabel = null;
	private Button ivjOkButton = null;
	private Label ivjpackageLabel = null;
	private ListResourceBundle resEnglishStrings;
	private Button ivjCancelButton = null;
	private Choice ivjConduitChoice = null;

	/**
	 * Kept with its specific type so the OK handler can call its removeConduit.
	 */
	private ManplatoSyncFrame parent1;
	private MessageDialog mDlg;

	/**
	 * Elements are cast to Conduit in show; null until setConduitVector is called, and show calls
	 * size() on it, so setting it first is required.
	 */
	private Vector conduits;

public RemoveConduitDialog( ManplatoSyncFrame mps, MessageDialog msgDlg, java.util.ListResourceBundle language) {
	super( mps );

	parent1 = mps;
	conduits = null;

	resEnglishStrings = language;

	initialize();
}

public void actionPerformed(ActionEvent e) {
	// Both checks compare by identity with the cached buttons registered in initConnections; only
	// one can match a given event.
	if (e.getSource() == getCancelButton())
		connEtoM1(e);
	if (e.getSource() == getOkButton())
		connEtoC2(e);
}

/**
 * connEtoC1:  (RemoveConduitDialog.window.windowClosing(java.awt.event.WindowEvent) --> RemoveConduitDialog.dispose()V)
 */
private void connEtoC1(WindowEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoC2:  (OkButton.action.actionPerformed(java.awt.event.ActionEvent) --> RemoveConduitDialog.okButton_ActionPerformed()V)
 */
private void connEtoC2(ActionEvent arg1) {
	try {
		okButton_ActionPerformed();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * connEtoM1:  (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> RemoveConduitDialog.dispose()V)
 */
private void connEtoM1(ActionEvent arg1) {
	try {
		this.dispose();
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
}

/**
 * Return the CancelButton property value.
 * @return Button
 */
private Button getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new java.awt.Button();
			ivjCancelButton.setName("CancelButton");
			ivjCancelButton.setActionCommand("CancelButton");
			ivjCancelButton.setLabel(resEnglishStrings.getString("cancelButton"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}

/**
 * Return the ConduitChoice property value.
 * @return Choice
 */
private Choice getConduitChoice() {
	if (ivjConduitChoice == null) {
		try {
			ivjConduitChoice = new java.awt.Choice();
			ivjConduitChoice.setName("ConduitChoice");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConduitChoice;
}

/**
 * Return the ContentsPane property value.
 * @return Panel
 */
private Panel getContentsPane() {
	java.awt.GridBagConstraints constraintsInstructionLabel = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintspackageLabel = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsConduitChoice = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsOkButton = new java.awt.GridBagConstraints();
	java.awt.GridBagConstraints constraintsCancelButton = new java.awt.GridBagConstraints();
	// The grid is two columns wide: the instruction label, the package label and the choice each
	// span both columns in rows 0 to 2, and row 3 holds OK and Cancel side by side.
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new java.awt.GridBagLayout());

			constraintsInstructionLabel.gridx = 0;
			constraintsInstructionLabel.gridy = 0;
			constraintsInstructionLabel.gridwidth = 2;
			constraintsInstructionLabel.gridheight = 1;
			constraintsInstructionLabel.anchor = java.awt.GridBagConstraints.CENTER;
			constraintsInstructionLabel.weightx = 0.0;
			constraintsInstructionLabel.weighty = 0.0;
			constraintsInstructionLabel.insets = new java.awt.Insets( 0, 0, 5, 0 );
			// The nested getContentsPane call returns the panel just assigned, because the field
			// is already set, so no second panel is built.
			getContentsPane().add(getInstructionLabel(), constraintsInstructionLabel );

			constraintspackageLabel.gridx = 0;
			constraintspackageLabel.gridy = 1;
			constraintspackageLabel.gridwidth = 2;
			constraintspackageLabel.gridheight = 1;
			constraintspackageLabel.anchor = java.awt.GridBagConstraints.CENTER;
			constraintspackageLabel.weightx = 0.0;
			constraintspackageLabel.weighty = 0.0;
			constraintspackageLabel.insets = new java.awt.Insets(0, 0, 5, 0);
			getContentsPane().add(getpackageLabel(), constraintspackageLabel);

			constraintsConduitChoice.gridx = 0;
			constraintsConduitChoice.gridy = 2;
			constraintsConduitChoice.gridwidth = 2;
			constraintsConduitChoice.gridheight = 1;
			constraintsConduitChoice.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsConduitChoice.anchor = java.awt.GridBagConstraints.CENTER;
			constraintsConduitChoice.weightx = 0.0;
			constraintsConduitChoice.weighty = 0.0;
			// The choice stretches across its row with 10-pixel side margins, so long conduit
			// names get the full width.
			constraintsConduitChoice.insets = new java.awt.Insets(0, 10, 5, 10);
			getContentsPane().add(getConduitChoice(), constraintsConduitChoice);

			constraintsOkButton.gridx = 0;
			constraintsOkButton.gridy = 3;
			constraintsOkButton.gridwidth = 1;
			constraintsOkButton.gridheight = 1;
			constraintsOkButton.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsOkButton.anchor = java.awt.GridBagConstraints.CENTER;
			// Equal weightx of 0.5 on both buttons splits any extra width evenly between OK and
			// Cancel.
			constraintsOkButton.weightx = 0.5;
			constraintsOkButton.weighty = 0.0;
			constraintsOkButton.insets = new java.awt.Insets(0, 10, 0, 5);
			getContentsPane().add(getOkButton(), constraintsOkButton);

			constraintsCancelButton.gridx = 1;
			constraintsCancelButton.gridy = 3;
			constraintsCancelButton.gridwidth = 1;
			constraintsCancelButton.gridheight = 1;
			constraintsCancelButton.fill = java.awt.GridBagConstraints.HORIZONTAL;
			constraintsCancelButton.anchor = java.awt.GridBagConstraints.CENTER;
			constraintsCancelButton.weightx = 0.5;
			constraintsCancelButton.weighty = 0.0;
			constraintsCancelButton.insets = new java.awt.Insets( 0, 5, 0, 10 );
			getContentsPane().add(getCancelButton(), constraintsCancelButton);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}

/**
 * Return the InstructionLabel property value.
 * @return Label
 */
private Label getInstructionLabel() {
	if (ivjInstructionLabel == null) {
		try {
			ivjInstructionLabel = new Label();
			ivjInstructionLabel.setName("InstructionLabel");
			ivjInstructionLabel.setAlignment(Label.CENTER);
			ivjInstructionLabel.setText(resEnglishStrings.getString("removeConduitDlgInstructions"));
			ivjInstructionLabel.setForeground(java.awt.Color.blue);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjInstructionLabel;
}

/**
 * Return the OkButton property value.
 * @return Button
 */
private Button getOkButton() {
	if (ivjOkButton == null) {
		try {
			ivjOkButton = new Button();
			ivjOkButton.setName("OkButton");
			ivjOkButton.setLabel(resEnglishStrings.getString("uinfoButtonString"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjOkButton;
}

/**
 * Return the packageLabel property value.
 * @return Label
 */
private Label getpackageLabel() {
	if (ivjpackageLabel == null) {
		try {
			ivjpackageLabel = new Label();
			ivjpackageLabel.setName("packageLabel");
			ivjpackageLabel.setAlignment(Label.CENTER);
			// Fixed text, not taken from the resource bundle, so it does not change with the
			// chosen language.
			ivjpackageLabel.setText("com.ibm.manplato.Conduit.");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjpackageLabel;
}

private void handleException(java.lang.Throwable exception) {
}

/**
 * Initialize connections
 */
private void initConnections() {
	this.addWindowListener(this);
	getCancelButton().addActionListener(this);
	getOkButton().addActionListener(this);
}

/**
 * Initializes the dialog.
 */
private void initialize() {
	this.setName("RemoveConduitDialog");
	this.setLayout(new java.awt.BorderLayout());
	// The bundle must be set before this runs, because the title here and the label getters read
	// their text from it.
	this.setTitle(resEnglishStrings.getString("removeConduit"));
	this.add(getContentsPane(), "Center");
	initConnections();

	// center the dialog
	java.awt.Toolkit theKit = java.awt.Toolkit.getDefaultToolkit();
	java.awt.Dimension windowSize = theKit.getScreenSize();
	int winWidth = 360;
	int winHeight = 160;

	// Centers a 360 by 160 dialog: on a 1280 by 1024 screen the top-left corner is (460, 432).
	this.setBounds( (windowSize.width - winWidth) / 2,
		(windowSize.height - winHeight) / 2, winWidth, winHeight );
}

private void okButton_ActionPerformed() {
	// show fills the choice before the dialog appears, and AWT selects the first item added, so a
	// selection exists once the dialog is shown.
	String toRemove = getConduitChoice().getSelectedItem();

	// A conduit with an empty name is not removed, and the dialog stays open.
	if( toRemove.equals("") )
		return;

	// User pressed OK, try to remove it.
	parent1.removeConduit( toRemove );
	// Closes only after the removal call returns; if removeConduit throws, connEtoC2 catches it
	// and the dialog stays open.
	dispose();
}

/**
 * Set the list of Conduits this class expects
 */
public void setConduitVector( Vector vect ) {
	// Stores the caller's vector itself, not a copy, so its contents at the next show are what the
	// choice lists.
	conduits = vect;
}

/**
 * Fill the choice with the conduit names before showing; nothing is shown when there are none.
 */
public void show() {
	if( conduits.size() == 0 )
		return;

	// Clears the previous entries so repeated shows list each conduit once instead of piling up
	// duplicates.
	getConduitChoice().removeAll();

	for ( int i = 0; i < conduits.size(); i++ )
		getConduitChoice().addItem(
			((Conduit)(conduits.elementAt( i ))).getConduitName() );

	// Shows the dialog through Dialog's own show, after the choice has been refilled.
	super.show();
}

public void windowActivated(WindowEvent e) {
}

public void windowClosed(WindowEvent e) {
}

public void windowClosing(WindowEvent e) {
	// The close box disposes the dialog without removing anything.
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
