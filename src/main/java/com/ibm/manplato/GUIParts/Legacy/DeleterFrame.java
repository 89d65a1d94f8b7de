package com.ibm.manplato.GUIParts.Legacy;

import com.ibm.manplato.Conduit.Deleter;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * A simple frame box for the setup of a Deleter.
 *
 */
public class DeleterFrame extends java.awt.Frame implements java.awt.event.ActionListener, java.awt.event.WindowListener {

    private Panel ivjContentsPane = null;
    private java.awt.Checkbox ivjEnabledCB = null;
    private Button ivjOkButton = null;
	/**
	 * This field is static, so the language passed to any constructor replaces the bundle for
	 * every DeleterFrame created afterwards.
	 */
	private static ListResourceBundle resEnglish = (ListResourceBundle)ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

	private Deleter deleter = null;

	public DeleterFrame() {
		initialize();
	}

	/**
	 * The language must be set before initialize(), which reads the checkbox, button and title
	 * strings from it.
	 */
	public DeleterFrame(ListResourceBundle language) {
		resEnglish = language;
		initialize();
	}

    /**
     * Method from the ActionListener interface that handles events.
     * @param e The ActionEvent from the AWT listener.
     */
    public void actionPerformed(ActionEvent e) {
        // OK only disposes the frame; the checkbox state stays readable through getActiveState.
        if (e.getSource() == getOkButton()) 
            connEtoM1(e);
    };

    private void connEtoC1(WindowEvent arg1) {
        try {
            this.dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoM1(ActionEvent arg1) {
        try {
            this.dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

	/**
	 * Disposes the Frame.
	 */
	public void dispose() {
		super.dispose();
	}
    
	/**
	 * Fetches the current active state of the object. 
	 * @return true or false.
	 */
	public boolean getActiveState() {
    	// Reports the checkbox as it is now, whether or not OK has been pressed.
    	return getEnabledCB().getState();
    }

    /**
     * Returns an instance of java.awt.Panel used as the dialog panel.
     * @return java.awt.Panel
     */
    private Panel getContentsPane() {
        if (ivjContentsPane == null) {
            try {
                ivjContentsPane = new Panel();
                ivjContentsPane.setName("ContentsPane");
                ivjContentsPane.setLayout(new java.awt.BorderLayout());
                ivjContentsPane.setBackground(java.awt.SystemColor.control);
                getContentsPane().add(getEnabledCB(), "Center");
                getContentsPane().add(getOkButton(), "South");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjContentsPane;
    }

    /**
     * Returns an instance of java.awt.Checkbox used as the controller for
		 * the status of this object.
     * @return java.awt.Checkbox
     */
    private java.awt.Checkbox getEnabledCB() {
        if (ivjEnabledCB == null) {
            try {
                ivjEnabledCB = new java.awt.Checkbox();
                ivjEnabledCB.setName("EnabledCB");
                // The checkbox uses the Deleter menu string as its label.
                ivjEnabledCB.setLabel(resEnglish.getString("DeleterMenuString"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjEnabledCB;
    }

    /**
     * Returns an instance of java.awt.Button used for Accepting the 
		 * information in this box.
     * @return java.awt.Button
     */
    private java.awt.Button getOkButton() {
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
    
    /**
     * Called whenever the part throws an exception.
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
    }

    /**
     * Initialize the class.
     */
    private void initialize() {
        setName("DeleterFrame");
        setLayout(new java.awt.BorderLayout());
        setSize(321, 74);
        setTitle(resEnglish.getString("Deleter_Setup_Title"));
        add(getContentsPane(), "Center");
        initConnections();

		Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is centred with a fixed 321x75 size, replacing the 321x74 set in initialize().
		setBounds((sSize.width - 321) / 2, (sSize.height - 75) / 2,
		321, 75);
    }

    /**
     * Set the current active state of the object controlled by this dialog.
     * @param status true or false.
     */
    public void setActiveState(boolean status) {
    	// Setting the state here does not fire an item event, and no item listener is registered
    	// in any case.
    	getEnabledCB().setState(status);
    }

    /**
     * Set the deleter object to be controlled.
     * @param obj The Deleter to be controlled.
     */
    public void setDeleter(Deleter obj) {
		// Only stores the reference; this frame does not call anything on it.
		deleter = obj;
	}
    
    /**
     * Implemented interface methods for WindowListener. Closing the window
     * disposes the frame.
     * @param e Event triggering this method.
     */
    public void windowActivated(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    /**
     * Closing the window disposes the frame, the same as OK.
     */
    public void windowClosing(WindowEvent e) {
        if (e.getSource() == this) 
            connEtoC1(e);
    }

    public void windowDeactivated(WindowEvent e) {}

    public void windowDeiconified(WindowEvent e) {}

    public void windowIconified(WindowEvent e) {}

    public void windowOpened(WindowEvent e) {}
}
