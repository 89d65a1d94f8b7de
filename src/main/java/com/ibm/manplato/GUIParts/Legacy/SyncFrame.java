package com.ibm.manplato.GUIParts.Legacy;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Dialog that shows the ManplatoSync panel centred on the screen.
 */

public class SyncFrame extends java.awt.Dialog implements ActionListener {
	SyncPanel syncPanel;

    /**
     * Loaded once when the class initialises. If the bundle is missing or is not a
     * ListResourceBundle, class initialisation fails.
     */
    private static ListResourceBundle resStrings = 
        (ListResourceBundle) ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

/**
 * SyncFrame constructor.
 * @param frame java.awt.Frame
 * @param sync SyncPanel
 */
public SyncFrame(Frame frame, SyncPanel sync) {
	// The panel must be set before initialize, because both layout and listener wiring use it.
	super(frame);
    	syncPanel = sync;
	initialize();
}
/**
 * Hides the dialog when the panel's hide button is pressed.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
	// This compares by identity, so syncPanel.getHideButton() must keep returning the instance
	// registered in initConnections.
	if (e.getSource() == syncPanel.getHideButton()) 
		connEtoM1(e);
};
/**
 * connEtoM1:  (HideButton.action.actionPerformed(java.awt.event.ActionEvent) --> SyncWindow.setVisible(Z)V)
 * @param arg1 java.awt.event.ActionEvent
 */
private void connEtoM1(java.awt.event.ActionEvent arg1) {
	// Hides the dialog without disposing it, so it can be shown again with the same panel.
	setVisible(false);
	}
/**
 * Initializes connections
 */
private void initConnections() {
	syncPanel.getHideButton().addActionListener(this);
}
/**
 * Initializes the class
 */
private void initialize() {
	setName("SyncWindow");
	setLayout(new java.awt.BorderLayout());
	setBackground(java.awt.SystemColor.control);
	setTitle(resStrings.getString("appTitle"));
	add(syncPanel, "Center");

	// pack() must come first so the bounds hold the preferred size. For example, a 1024x768 screen
	// and a 400x300 dialog give an origin of 312,234. A dialog larger than the screen gets a
	// negative origin.
	pack();
		Rectangle bounds = getBounds();
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		int initialX = (screenSize.width - bounds.width) / 2;
		int initialY = (screenSize.height - bounds.height) / 2;
		setBounds(initialX, initialY, bounds.width, bounds.height);

	validate();
    initConnections();
}
/**
 * Set the value of the Connecting message attribute.
 * @param enabled boolean
 */
public void setConnectingEnabled(boolean enabled) {
	syncPanel.setConnectingEnabled(enabled);
}
/**
 * Set the value of the Done message attribute.
 * @param enabled boolean
 */
public void setDoneEnabled(boolean enabled) {
	syncPanel.setDoneEnabled(enabled);
}
/**
 * Enables or disables the hide button.
 * @param enabled boolean
 */
public void setHideEnabled(boolean enabled) {
	syncPanel.setHideEnabled(enabled);
}
/**
 * Shows or hides the hide button.
 * @param visible boolean
 */
public void setHideVisible(boolean visible) {
	syncPanel.setHideVisible(visible);
}
/**
 * Sets the status text.
 * @param status java.lang.String
 */
public void setStatus(String status) {
    syncPanel.setStatus(status);
}
/**
 * Set the Synchronizing message attribute.
 * @param enabled boolean
 */
public void setSynchronizingEnabled(boolean enabled) {
    syncPanel.setSynchronizingEnabled(enabled);
}
}
