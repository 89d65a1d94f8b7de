/*
 * Shows a small settings window with one checkbox and an OK button. The checkbox is the only place
 * the enabled flag is held: setActiveState writes it and getActiveState reads it. OK and a window
 * close both just dispose the frame, so a caller reads the checkbox value after the frame is gone.
 * Widgets are built lazily by their getters, and initialize lays them out and adds the listeners
 * once.
 */
package com.ibm.manplato.GUIParts.Client;

import com.ibm.manplato.Conduit.Deleter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.SystemColor;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

public class DeleterFrame extends JFrame
	                      implements ActionListener, WindowListener {

	private JPanel jContentPane = null;
	private JCheckBox jEnabledCheckbox = null;
	private JButton jOkButton = null;
	/**
	 * Static, so the bundle passed to the second constructor replaces it for all instances built
	 * afterwards.
	 */
	private static ListResourceBundle resStrings =
	   (ListResourceBundle) ResourceBundle.getBundle(
				      "com.ibm.manplato.Resources.ManplatoSyncResources");
	private Deleter deleter = null;


	public DeleterFrame() {
		initialize();
	}
	/**
	 * The bundle is stored before initialize because the checkbox, the button and the title take
	 * their text from it.
	 */
	public DeleterFrame(ListResourceBundle language) {
	    resStrings = language;
		initialize();
	}

	public void actionPerformed(ActionEvent e) {
 	    if (e.getSource() == getOkButton())
	        connEtoM1(e);
	    }
	    /**
	     * connEtoC1: (DeleterFrame.window.windowClosing(java.awt.event.WindowEvent) --> DeleterFrame.dispose()V)
	     * @param arg1 java.awt.event.WindowEvent
	     */
	    private void connEtoC1(WindowEvent arg1) {
		try {
		    this.dispose();
		} catch (Throwable e) {
		    handleException(e);
		}
	    }

	    /**
	     * connEtoM1: (OkButton.action.actionPerformed(java.awt.event.ActionEvent) --> DeleterFrame.dispose()V)
	     * @param arg1 ActionEvent
	     */
	    private void connEtoM1(ActionEvent arg1) {
		try {
		    this.dispose();
		} catch (Throwable e) {
		    handleException(e);
		}
	    }

	    public void dispose() {
		super.dispose();
    }

	/**
	 * Reads the checkbox directly, so the value is whatever the user left ticked and it can still
	 * be read after dispose.
	 */
	public boolean getActiveState() {
		 return getEnabledCB().isSelected();
	}

	private JPanel getContentsPane() {
	if (jContentPane == null) {
		try {
		    jContentPane = new JPanel();
		    jContentPane.setName("ContentsPane");
		    jContentPane.setLayout(new BorderLayout());
		    jContentPane.setBackground(java.awt.SystemColor.control);
		    // The nested getContentsPane calls return the panel already assigned above, so they do
		    // not recurse further.
		    getContentsPane().add(getEnabledCB(), "Center");
		    getContentsPane().add(getOkButton(), "South");
		} catch (Throwable e) {
		    handleException(e);
		}
	}
	return jContentPane;
    }
	private JCheckBox getEnabledCB() {
		if (jEnabledCheckbox == null) {
	    try {
		jEnabledCheckbox = new JCheckBox(resStrings.getString("DeleterMenuString"));
		jEnabledCheckbox.setName("EnabledCB");
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return jEnabledCheckbox;
}
	private JButton getOkButton() {
		if (jOkButton == null) {
	    try {
		jOkButton = new JButton(resStrings.getString("uinfoButtonString"));
		jOkButton.setName("OkButton");
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return jOkButton;
}
private void handleException(Throwable exception) {}
	private void initConnections() {
	    this.addWindowListener(this);
	    getOkButton().addActionListener(this);
	}
	private void initialize() {
	    setName("DeleterFrame");
	    setLayout(new BorderLayout());
	    setSize(321, 74);
	    setTitle(resStrings.getString("Deleter_Setup_Title"));
	    add(getContentsPane(), "Center");
	    initConnections();
	    
	    // Center the frame on the screen
	    Dimension screenSize = 
	    		Toolkit.getDefaultToolkit().getScreenSize();
	    // setBounds replaces the earlier setSize, so the frame ends up 321 by 75; on a 1920 by
	    // 1080 screen it sits at x = (1920 - 321) / 2 = 799 and y = (1080 - 75) / 2 = 502.
	    setBounds((screenSize.width - 321)/2, 
	    (screenSize.height - 75)/2, 
	    321, 75);
	}

	/**
	 * Sets the checkbox before the frame is shown, so it opens with the current setting ticked or
	 * clear.
	 */
	public void setActiveState(boolean activeState) {
    	getEnabledCB().setSelected(activeState);	    
	}
	public void setDeleter(Deleter deleter) {
		this.deleter = deleter;
	}
	public void windowActivated(WindowEvent e) {}

	public void windowClosed(WindowEvent e) {}

	public void windowClosing(WindowEvent e) {
		if (e.getSource() == this)
		    connEtoC1(e);
	}

	public void windowDeactivated(WindowEvent e) {}

	public void windowDeiconified(WindowEvent e) {}

	public void windowIconified(WindowEvent e) {}

	public void windowOpened(WindowEvent e) {}

}
