package com.ibm.manplato.GUIParts.Legacy;

import java.awt.Button;
import java.awt.CardLayout;
import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.MediaTracker;
import java.awt.TextField;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/*
	Sync Panel:
	
	The Sync Panel contains a dashboard display for synchronization.
	Indicators are provided for the following events during synchronization:
	- Connection is being established (or retried)
	- Synchronization is active
	- Synchronization has completed
	
	The panel for Sync is embedded in an outer "controlling" class 
	(see:  SyncWindow).
	
	Control
		The external caller (implemented by the outer "controlling" class)
		calls an operation defined below to set one or more "panels" in the
		Sync display to an active or dimmed status.
	
		The External caller can also request that the Hide Button be
		visible or not visible.
		
		The caller may set strings for the status line below the dashboard.
	
	Layout
		The dashboard display for Sync consists of:
			- 3 dashboard icon panels; left-to-right:  start, sync, done;
			- a row of text labels positioned directly below the dashboard icons;
			- a status text and hide button Panel located below the dashboard.
		
		The text strings for the three dashboard text labels, the initial
		status line text and the hide button label come from the
		Sync resource bundle.
		
		Note:  The status line does not wrap (line-oriented).
		
	Operations for Setting the Display:
		- void setConnectingEnabled(boolean yes);
			yes == true, start panel uses normal icon
			yes == false, start panel uses dimmed icon
		- void setSynchronizingEnabled(boolean yes);
			yes == true, sync panel uses normal icon
			yes == false, sync panel uses dimmed icon
		- void setDoneEnabled(boolean yes);
			yes == true, done panel uses normal icon
			yes == false, done panel uses dimmed icon
		- void setHideEnabled(boolean yes);
			yes == true, hide button is active
			yes == false, hide button is inactive
		- void setHideVisible(boolean yes);
			yes == true, hide button is visible
			yes == false, hide button is not visible
		- void setStatus(String);
			sets the content of the status line within the
			text component provided for this purpose.
	
	Master List of text labels below dashboard icons.
		Start:  Resources.ManplatoSyncResources.syncConnectingString;
		Sync:  Resources.ManplatoSyncResources.syncSynchronizingString;
		Done:   Resources.ManplatoSyncResources.syncFinishingString;

	Master List of Status text and Hide button labels:
		 Status Text: Resources.ManplatoSyncResources.WelcomeString
		 Hide Button Label: Resources.ManplatoSyncResources.syncHideBtnString
*/

public class SyncPanel extends java.awt.Panel {
	// Components for the different states within the sync process.
	private java.awt.Label ivjConnectingLabel = null;
	private java.awt.Label ivjDoneLabel = null;
	private java.awt.Panel ivjDoSyncCanvas = null;
	private java.awt.Panel ivjEndSyncCanvas = null;
	private java.awt.Button ivjHideButton = null;
	private java.awt.TextField ivjInfoChoice = null;
	private java.awt.Panel ivjInfoPanel = null;
	private java.awt.Panel ivjMainPanel = null;
	private java.awt.Panel ivjStartSyncCanvas = null;
	private java.awt.Label ivjSyncLabel = null;
	// Sync panel resource strings.
	private static ListResourceBundle resStrings =
		(ListResourceBundle) ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");
	// Components for the Start Sync Tile Panel.
	private ImageCanvas ivjConnDimCanvas = null;
	private ImageCanvas ivjConnNormalCanvas = null;
	// Components for the Dashboard Tile Panel for End Synch.
	private ImageCanvas ivjDoneDimCanvas = null;
	private ImageCanvas ivjDoneNormalCanvas = null;
	// Components for the Dashboard Tile Panel for processing Synch.
	private ImageCanvas ivjSyncDimCanvas = null;
	private ImageCanvas ivjSyncNormalCanvas = null;

	// Workspace for the presented images.
	private Image syncStartDim = null, syncStartNormal = null;
	private Image syncSyncDim = null, syncSyncNormal = null;
	private Image syncDoneDim = null, syncDoneNormal = null;

	// Workspace for the "media tracker" used to confirm all
	//	graphics are loaded.
	private MediaTracker mt = null;

/**
 * The tracker must exist before initialize(), because the icon getters register their images with
 * it.
 */
public SyncPanel() {
	super();

	mt = new MediaTracker(this);

	initialize();

}
/**
 * Hides the panel when the Hide Button is pressed.
 * @param e java.awt.event.ActionEvent
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	// Only acts if this panel has been registered as a listener on the hide button.
	if (e.getSource() == getHideButton())
		connEtoM1(e);
}
/**
 * Hides only this panel. The hosting window registers its own listener on the same button and
 * hides itself.
 */
private void connEtoM1(java.awt.event.ActionEvent e) {
	try {
		this.setVisible(false);
	} catch (Throwable ivjExc) {
		// Exceptions here are handed to a handler whose body is empty, so failures go unreported.
		handleException(ivjExc);
	}
}
private ImageCanvas getConnDimCanvas() {
	if (ivjConnDimCanvas == null) {
		try {
			ivjConnDimCanvas = new ImageCanvas();
			ivjConnDimCanvas.setName("ConnDimCanvas");
			syncStartDim =
				java.awt.Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/com/ibm/manplato/Resources/start-dim.gif"));
			mt.addImage(syncStartDim, 0);
			// Blocks until every image registered with the tracker so far has loaded, including
			// the images added by other getters, before the dim start icon is shown.
			mt.waitForAll();

			ivjConnDimCanvas.setImage(syncStartDim);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConnDimCanvas;
}
private java.awt.Label getConnectingLabel() {
	if (ivjConnectingLabel == null) {
		try {
			ivjConnectingLabel = new java.awt.Label();
			ivjConnectingLabel.setName("ConnectingLabel");
			ivjConnectingLabel.setAlignment(java.awt.Label.CENTER);
			ivjConnectingLabel.setText(resStrings.getString("syncConnectingString"));
			ivjConnectingLabel.setEnabled(true);
			ivjConnectingLabel.setForeground(java.awt.Color.darkGray);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConnectingLabel;
}
private ImageCanvas getConnNormalCanvas() {
	if (ivjConnNormalCanvas == null) {
		try {
			ivjConnNormalCanvas = new ImageCanvas();
			ivjConnNormalCanvas.setName("ConnNormalCanvas");
			syncStartNormal =
				java.awt.Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/com/ibm/manplato/Resources/start.gif"));
			mt.addImage(syncStartNormal, 0);
			ivjConnNormalCanvas.setImage(syncStartNormal);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConnNormalCanvas;
}
private ImageCanvas getDoneDimCanvas() {
	if (ivjDoneDimCanvas == null) {
		try {
			ivjDoneDimCanvas = new ImageCanvas();
			ivjDoneDimCanvas.setName("DoneDimCanvas");
			syncDoneDim =
				java.awt.Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/com/ibm/manplato/Resources/done-dim.gif"));
			mt.addImage(syncDoneDim, 0);
			ivjDoneDimCanvas.setImage(syncDoneDim);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDoneDimCanvas;
}
private java.awt.Label getDoneLabel() {
	if (ivjDoneLabel == null) {
		try {
			ivjDoneLabel = new java.awt.Label();
			ivjDoneLabel.setName("DoneLabel");
			ivjDoneLabel.setAlignment(java.awt.Label.CENTER);
			ivjDoneLabel.setText(resStrings.getString("syncFinishingString"));
			ivjDoneLabel.setForeground(java.awt.Color.darkGray);
			ivjDoneLabel.setEnabled(true);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDoneLabel;
}
private ImageCanvas getDoneNormalCanvas() {
	if (ivjDoneNormalCanvas == null) {
		try {
			ivjDoneNormalCanvas = new ImageCanvas();
			ivjDoneNormalCanvas.setName("DoneNormalCanvas");
			syncDoneNormal =
				java.awt.Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/com/ibm/manplato/Resources/done.gif"));
			mt.addImage(syncDoneNormal, 0);

			ivjDoneNormalCanvas.setImage(syncDoneNormal);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDoneNormalCanvas;
}
private java.awt.Panel getDoSyncCanvas() {
	if (ivjDoSyncCanvas == null) {
		try {
			ivjDoSyncCanvas = new java.awt.Panel();
			ivjDoSyncCanvas.setName("DoSyncCanvas");
			ivjDoSyncCanvas.setLayout(new java.awt.CardLayout());
			// Dark blue backing shows around or behind an icon that is smaller than its tile.
			ivjDoSyncCanvas.setBackground(new java.awt.Color(0, 0, 80));
			// Disabling the tile panel only affects input; the card shown is chosen through the
			// CardLayout in the setters, not through this flag.
			ivjDoSyncCanvas.setEnabled(false);
			// The dim card is added first, so CardLayout shows it by default; every dashboard tile
			// starts dimmed until the caller enables it.
			getDoSyncCanvas().add(getSyncDimCanvas(), getSyncDimCanvas().getName());
			getDoSyncCanvas().add(getSyncNormalCanvas(), getSyncNormalCanvas().getName());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDoSyncCanvas;
}
private java.awt.Panel getEndSyncCanvas() {
	if (ivjEndSyncCanvas == null) {
		try {
			ivjEndSyncCanvas = new java.awt.Panel();
			ivjEndSyncCanvas.setName("EndSyncCanvas");
			ivjEndSyncCanvas.setLayout(new java.awt.CardLayout());
			ivjEndSyncCanvas.setBackground(new java.awt.Color(0, 0, 80));
			ivjEndSyncCanvas.setEnabled(false);
			getEndSyncCanvas().add(getDoneDimCanvas(), getDoneDimCanvas().getName());
			getEndSyncCanvas().add(getDoneNormalCanvas(), getDoneNormalCanvas().getName());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjEndSyncCanvas;
}
/** 
 * Note:  This is set to "package" scope access so that the
 * Outer Class can register its Action Listener on the button.
 */
	Button getHideButton() {
		if (ivjHideButton == null) {
			try {
				ivjHideButton = new java.awt.Button();
				ivjHideButton.setName("HideButton");
				ivjHideButton.setBackground(java.awt.SystemColor.control);
				ivjHideButton.setVisible(true);
				ivjHideButton.setEnabled(true);
				ivjHideButton.setLabel(resStrings.getString("syncHideBtnString"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjHideButton;
	}
private TextField getInfoChoice() {
	if (ivjInfoChoice == null) {
		try {
			ivjInfoChoice = new java.awt.TextField();
			ivjInfoChoice.setName("InfoChoice");
			ivjInfoChoice.setText(resStrings.getString("WelcomeString"));
			ivjInfoChoice.setBackground(java.awt.Color.white);
			ivjInfoChoice.setForeground(java.awt.Color.black);
			// Read-only: the text changes only through setStatus.
			ivjInfoChoice.setEditable(false);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjInfoChoice;
}
private java.awt.Panel getInfoPanel() {
	// Constraint objects are built on every call, but they are used only on the first call, when
	// the panel is created.
	GridBagConstraints gridbagconstraints = new GridBagConstraints();
	GridBagConstraints gridbagconstraints1 = new GridBagConstraints();

	if (ivjInfoPanel == null) {
		try {
			ivjInfoPanel = new java.awt.Panel();
			ivjInfoPanel.setName("InfoPanel");
			ivjInfoPanel.setLayout(new java.awt.GridBagLayout());
			ivjInfoPanel.setBackground(java.awt.SystemColor.control);

			gridbagconstraints.gridx = 0;
			gridbagconstraints.gridy = 0;
			gridbagconstraints.gridwidth = 1;
			gridbagconstraints.gridheight = 1;
			gridbagconstraints.fill = GridBagConstraints.HORIZONTAL;
			gridbagconstraints.anchor = GridBagConstraints.CENTER;
			// Only the status field has horizontal weight, so it takes all extra width while the
			// button keeps its preferred size.
			gridbagconstraints.weightx = 0.8;
			gridbagconstraints.weighty = 0.0;
			gridbagconstraints.insets = new java.awt.Insets(5, 10, 5, 10);

			// Calling the getter inside its own build is safe because the field is already
			// assigned, so this returns the panel being built rather than recursing.
			getInfoPanel().add(getInfoChoice(), gridbagconstraints);

			gridbagconstraints1.gridx = 1;
			gridbagconstraints1.gridy = 0;
			gridbagconstraints1.gridwidth = 1;
			gridbagconstraints1.gridheight = 1;
			gridbagconstraints1.anchor = GridBagConstraints.CENTER;
			gridbagconstraints1.weightx = 0.0;
			gridbagconstraints1.weighty = 0.0;
			gridbagconstraints1.insets = new java.awt.Insets(0, 0, 0, 10);

			getInfoPanel().add(getHideButton(), gridbagconstraints1);

		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjInfoPanel;
}
private java.awt.Panel getMainPanel() {
	GridBagConstraints gridbagconstraints = new GridBagConstraints();
	GridBagConstraints gridbagconstraints1 = new GridBagConstraints();
	GridBagConstraints gridbagconstraints2 = new GridBagConstraints();
	GridBagConstraints gridbagconstraints3 = new GridBagConstraints();
	GridBagConstraints gridbagconstraints4 = new GridBagConstraints();
	GridBagConstraints gridbagconstraints5 = new GridBagConstraints();

	if (ivjMainPanel == null) {
		try {
			ivjMainPanel = new java.awt.Panel();
			ivjMainPanel.setName("MainPanel");
			ivjMainPanel.setLayout(new java.awt.GridBagLayout());

			gridbagconstraints.gridx = 1;
			gridbagconstraints.gridy = 2;
			gridbagconstraints.gridwidth = 1;
			gridbagconstraints.gridheight = 1;
			gridbagconstraints.anchor = GridBagConstraints.CENTER;
			gridbagconstraints.weightx = 0.0;
			gridbagconstraints.weighty = 0.0;
			gridbagconstraints.ipadx = -1;
			// The outer insets of 36 and 37 on the first and last columns frame the dashboard.
			// Label padding differs per column (-1, 18, 30) to line each label up under its icon.
			gridbagconstraints.insets = new java.awt.Insets(6, 36, 13, 9);

			getMainPanel().add(getConnectingLabel(), gridbagconstraints);

			gridbagconstraints1.gridx = 2;
			gridbagconstraints1.gridy = 2;
			gridbagconstraints1.gridwidth = 1;
			gridbagconstraints1.gridheight = 1;
			gridbagconstraints1.anchor = GridBagConstraints.CENTER;
			gridbagconstraints1.weightx = 0.0;
			gridbagconstraints1.weighty = 0.0;
			gridbagconstraints1.ipadx = 18;
			gridbagconstraints1.insets = new java.awt.Insets(6, 10, 13, 9);

			getMainPanel().add(getSyncLabel(), gridbagconstraints1);

			gridbagconstraints2.gridx = 3;
			gridbagconstraints2.gridy = 2;
			gridbagconstraints2.gridwidth = 1;
			gridbagconstraints2.gridheight = 1;
			gridbagconstraints2.anchor = GridBagConstraints.CENTER;
			gridbagconstraints2.weightx = 0.0;
			gridbagconstraints2.weighty = 0.0;
			gridbagconstraints2.ipadx = 30;
			gridbagconstraints2.insets = new java.awt.Insets(6, 9, 13, 37);

			getMainPanel().add(getDoneLabel(), gridbagconstraints2);

			gridbagconstraints3.gridx = 1;
			gridbagconstraints3.gridy = 1;
			gridbagconstraints3.gridwidth = 1;
			gridbagconstraints3.gridheight = 1;
			gridbagconstraints3.anchor = GridBagConstraints.CENTER;
			gridbagconstraints3.weightx = 0.0;
			gridbagconstraints3.weighty = 0.0;
			// Labels in row 2 sit under the icons in row 1 at the same gridx (1 to 3); column 0 is
			// never used.
			gridbagconstraints3.insets = new java.awt.Insets(31, 36, 6, 9);

			getMainPanel().add(getStartSyncCanvas(), gridbagconstraints3);

			gridbagconstraints4.gridx = 2;
			gridbagconstraints4.gridy = 1;
			gridbagconstraints4.gridwidth = 1;
			gridbagconstraints4.gridheight = 1;
			gridbagconstraints4.anchor = GridBagConstraints.CENTER;
			gridbagconstraints4.weightx = 0.0;
			gridbagconstraints4.weighty = 0.0;
			gridbagconstraints4.insets = new java.awt.Insets(31, 27, 6, 27);

			getMainPanel().add(getDoSyncCanvas(), gridbagconstraints4);

			gridbagconstraints5.gridx = 3;
			gridbagconstraints5.gridy = 1;
			gridbagconstraints5.gridwidth = 1;
			gridbagconstraints5.gridheight = 1;
			gridbagconstraints5.anchor = GridBagConstraints.CENTER;
			gridbagconstraints5.weightx = 0.0;
			gridbagconstraints5.weighty = 0.0;
			gridbagconstraints5.insets = new java.awt.Insets(31, 9, 6, 37);

			getMainPanel().add(getEndSyncCanvas(), gridbagconstraints5);

		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjMainPanel;
}
private java.awt.Panel getStartSyncCanvas() {
	if (ivjStartSyncCanvas == null) {
		try {
			ivjStartSyncCanvas = new java.awt.Panel();
			ivjStartSyncCanvas.setName("StartSyncCanvas");
			ivjStartSyncCanvas.setLayout(new java.awt.CardLayout());
			ivjStartSyncCanvas.setBackground(new java.awt.Color(0, 0, 80));
			ivjStartSyncCanvas.setEnabled(false);
			// The card name is the canvas name, which is the key the setters pass to
			// CardLayout.show; renaming a canvas breaks the lookup without error.
			getStartSyncCanvas().add(getConnDimCanvas(), getConnDimCanvas().getName());
			getStartSyncCanvas().add(getConnNormalCanvas(), getConnNormalCanvas().getName());
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjStartSyncCanvas;
}
private ImageCanvas getSyncDimCanvas() {
	if (ivjSyncDimCanvas == null) {
		try {
			ivjSyncDimCanvas = new ImageCanvas();
			ivjSyncDimCanvas.setName("SyncDimCanvas");
			syncSyncDim =
				java.awt.Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/com/ibm/manplato/Resources/sync-dim.gif"));
			mt.addImage(syncSyncDim, 0);

			ivjSyncDimCanvas.setImage(syncSyncDim);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSyncDimCanvas;
}
private java.awt.Label getSyncLabel() {
	if (ivjSyncLabel == null) {
		try {
			ivjSyncLabel = new java.awt.Label();
			ivjSyncLabel.setName("SyncLabel");
			ivjSyncLabel.setAlignment(java.awt.Label.CENTER);
			ivjSyncLabel.setText(resStrings.getString("syncSynchronizingString"));
			ivjSyncLabel.setForeground(java.awt.Color.darkGray);
			ivjSyncLabel.setEnabled(true);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSyncLabel;
}
private ImageCanvas getSyncNormalCanvas() {
	if (ivjSyncNormalCanvas == null) {
		try {
			ivjSyncNormalCanvas = new ImageCanvas();
			ivjSyncNormalCanvas.setName("SyncNormalCanvas");
			syncSyncNormal =
				java.awt.Toolkit.getDefaultToolkit().getImage(
					getClass().getResource("/com/ibm/manplato/Resources/sync.gif"));
			mt.addImage(syncSyncNormal, 0);

			ivjSyncNormalCanvas.setImage(syncSyncNormal);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjSyncNormalCanvas;
}
/**
 * Called whenever the part throws an exception.
 * @exception java.lang.Throwable The exception passed to handle.
 */
private void handleException(Throwable exception) {
}
/**
 * The component name is the same one the hosting window gives itself.
 */
private void initialize() {
	setName("SyncWindow");
	setLayout(new java.awt.BorderLayout());
	setBackground(java.awt.SystemColor.control);
			// The info panel is built first, so the hide button exists before the main panel.
			add(getInfoPanel(), "South"); 
			add(getMainPanel(), "Center");

	validate();
	// Lays out the info panel explicitly so the status field and hide button have sizes before the
	// window packs them.
	getInfoPanel().validate();
	try {
		// By this point every icon getter has run and registered its image under ID 0, so this
		// wait covers all six images. Interruption is ignored, and loading goes on without any
		// further wait.
		mt.waitForAll();
	} catch (java.lang.InterruptedException e) {
		;
	}

	// All images share ID 0, so this reports only that some image failed, not which one. A failed
	// image still leaves its canvas in place and layout continues.
	if (mt.isErrorID(0))
		System.out.println("Graphic Loading Error encountered!");
}
/**
 * Sets an indicator for "connecting/retrying" display:
 * "yes" is true for active display, false for dimmed.
 * @param yes boolean
 */
void setConnectingEnabled(boolean yes) {
	String theCardName = null;
	java.awt.Color theColor = null;
	// Card names come from the canvas names, so they must match the names used when the cards were
	// added to the tile panel.
	theCardName = yes ? getConnNormalCanvas().getName() : getConnDimCanvas().getName();
	// The label colour follows the icon: blue when active, dark gray when dimmed, which is also
	// the colour it starts with.
	theColor = yes ? java.awt.Color.blue : java.awt.Color.darkGray;

	getConnectingLabel().setForeground(theColor);
	CardLayout theLayout = (CardLayout) getStartSyncCanvas().getLayout();
	theLayout.show(getStartSyncCanvas(), theCardName);

}
/**
 * Sets an indicator for "done" display:
 * "yes" is true for active display, false for dimmed. 
 * @param yes boolean
 */
void setDoneEnabled(boolean yes) {
	String theCard = null;
	java.awt.Color theColor = null;
	theCard = yes ? getDoneNormalCanvas().getName() : getDoneDimCanvas().getName();
	theColor = yes ? java.awt.Color.blue : java.awt.Color.darkGray;
	getDoneLabel().setForeground(theColor);
	CardLayout theLayout = (CardLayout) getEndSyncCanvas().getLayout();
	theLayout.show(getEndSyncCanvas(), theCard);

}
/**
 * SyncPanel.setHideEnabled()
 * Enables or disables the Hide Button.
 * 'yes' is true to enable, false to disable.
 * @param yes boolean
 */
void setHideEnabled(boolean yes) {
	this.getHideButton().setEnabled(yes);
}
/**
 * SyncPanel.setHideVisible()
 * Makes the Hide Button visible or invisible.
 * 'yes' is true to show, false to hide.
 * @param yes boolean
 */
void setHideVisible(boolean yes) {
	this.getHideButton().setVisible(yes);
	// Re-layout is needed because an invisible component is dropped from GridBagLayout, and the
	// status field then widens into the freed space.
	this.getInfoPanel().validate();
}
/**
 * SyncPanel.setStatus()
 * Sets the status line text to the indicated text string.
 * @param e java.lang.String
 */
void setStatus(String e) {
	// The status field is a single-line TextField, so a long status is cut off rather than
	// wrapped.
	this.getInfoChoice().setText(e);

}
/**
 * Sets an indicator for "synchronizing" display: 
 * "yes" is true for active display, false for dimmed.
 * @param yes
 */
void setSynchronizingEnabled(boolean yes) {
	String theCard = null;
	java.awt.Color theColor = null;
	theCard = yes ? getSyncNormalCanvas().getName() : getSyncDimCanvas().getName();
	theColor = yes ? java.awt.Color.blue : java.awt.Color.darkGray;
	getSyncLabel().setForeground(theColor);
	CardLayout theLayout = (CardLayout) getDoSyncCanvas().getLayout();
	theLayout.show(getDoSyncCanvas(), theCard);

}
}
