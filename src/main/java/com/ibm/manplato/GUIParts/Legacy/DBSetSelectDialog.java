package com.ibm.manplato.GUIParts.Legacy;

import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ResourceBundle;

/**
 * A class for picking a set of backed up files.
 *
 */
public class DBSetSelectDialog extends Dialog implements FilenameFilter {
    private Label ivjActionLabel = null;
    private Panel ivjButtonPanel = null;
    private Button ivjCancelButton = null;
    private Panel ivjContentsPane = null;
    private java.awt.List ivjDBList = null;
    IvjEventHandler ivjEventHandler = new IvjEventHandler();
    private Button ivjOkButton = null;
	private static ResourceBundle resManplatoSyncResources = ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

	private String baseDir;
	private String seperator = System.getProperty("file.separator");
	private ManplatoSyncFrame jsparent;

class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.ItemListener, java.awt.event.WindowListener {
        public void actionPerformed(java.awt.event.ActionEvent e) {
            // Cancel only closes the dialog; the OK button is wired to the parent frame instead,
            // in getOkButton.
            if (e.getSource() == DBSetSelectDialog.this.getCancelButton())
                connEtoM1(e);
        };
        public void itemStateChanged(java.awt.event.ItemEvent e) {
            if (e.getSource() == DBSetSelectDialog.this.getDBList())
                connEtoC2(e);
        };
        public void windowActivated(java.awt.event.WindowEvent e) {};
        public void windowClosed(java.awt.event.WindowEvent e) {};
        /**
         * Closing the window disposes it the same way Cancel does, so no selection reaches the
         * parent.
         */
        public void windowClosing(java.awt.event.WindowEvent e) {
            if (e.getSource() == DBSetSelectDialog.this)
                connEtoC1(e);
        };
        public void windowDeactivated(java.awt.event.WindowEvent e) {};
        public void windowDeiconified(java.awt.event.WindowEvent e) {};
        public void windowIconified(java.awt.event.WindowEvent e) {};
        public void windowOpened(java.awt.event.WindowEvent e) {};
    };

    /**
     * The parent must be set before initialize(), because getOkButton registers it as the OK
     * button's action listener.
     */
    public DBSetSelectDialog(ManplatoSyncFrame parent) {
        super(parent);
        jsparent = parent;
        initialize();
    }
    
	/**
	 * Method for use as a FilenameFilter.
	 * @return true if file ends in ".backup" and is a directory.
	 */
	public boolean accept(File f, String s) {
		return new File(f, s).isDirectory() & s.endsWith(".backup");
	}
    
    private void connEtoC1(WindowEvent arg1) {
        try {
            this.dispose();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        }
    }

    private void connEtoC2(ItemEvent arg1) {
        try {
            this.dBList_ItemStateChanged();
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
     * Called when the DBList's Item state Changes. Only interested in
     * selected items.
     */
    private void dBList_ItemStateChanged() {
        // OK stays disabled until a row is selected, so the parent cannot act on an empty
        // selection through this button.
        getOkButton().setEnabled(getDBList().getSelectedIndex() != -1);
    }

    /**
     * Returns an instance of java.awt.Label used for usage information by
		 * the setLabelRes.
     * @return java.awt.Label
     */
    private java.awt.Label getActionLabel() {
        if (ivjActionLabel == null) {
            try {
                ivjActionLabel = new java.awt.Label();
                ivjActionLabel.setName("ActionLabel");
                ivjActionLabel.setAlignment(java.awt.Label.CENTER);
                // The default text is the restore prompt; callers can replace it through
                // setLabelRes before showing the dialog.
                ivjActionLabel.setText(resManplatoSyncResources.getString("dbLoader_Restore"));
                ivjActionLabel.setForeground(java.awt.SystemColor.windowText);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjActionLabel;
    }

    /**
     * Returns an instance of java.awt.Panel used as a container for the
		 * OkButton and CancelButton.
     * @return java.awt.Panel
     */
    private java.awt.Panel getButtonPanel() {
        if (ivjButtonPanel == null) {
            try {
                ivjButtonPanel = new java.awt.Panel();
                ivjButtonPanel.setName("ButtonPanel");
                ivjButtonPanel.setLayout(new java.awt.FlowLayout());
                // The buttons are added in this order, so OK sits to the left of Cancel under
                // FlowLayout.
                getButtonPanel().add(getOkButton(), getOkButton().getName());
                getButtonPanel().add(getCancelButton(), getCancelButton().getName());
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjButtonPanel;
    }

    /**
     * Returns an instance of java.awt.Button used for canceling file selection
		 * dialog box.
     * @return java.awt.Button
     */
    private java.awt.Button getCancelButton() {
        if (ivjCancelButton == null) {
            try {
                ivjCancelButton = new java.awt.Button();
                ivjCancelButton.setName("CancelButton");
                ivjCancelButton.setLabel(resManplatoSyncResources.getString("cancelButton"));
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjCancelButton;
    }

    /**
     * Returns an instance of java.awt.Panel used as the dialog panel.
     * @return java.awt.Panel
     */
    private java.awt.Panel getContentsPane() {
        if (ivjContentsPane == null) {
            try {
                ivjContentsPane = new java.awt.Panel();
                ivjContentsPane.setName("ContentsPane");
                ivjContentsPane.setLayout(new java.awt.BorderLayout());
                getContentsPane().add(getButtonPanel(), "South");
                getContentsPane().add(getDBList(), "Center");
                getContentsPane().add(getActionLabel(), "North");
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjContentsPane;
    }

    /**
     * Returns an instance of java.awt.List
     * @return java.awt.List
     */
    private java.awt.List getDBList() {
        if (ivjDBList == null) {
            try {
                // Eight rows are visible at once; longer lists scroll.
                ivjDBList = new java.awt.List(8);
                ivjDBList.setName("DBList");
                ivjDBList.setBackground(Color.white);
            } catch (java.lang.Throwable ivjExc) {
                handleException(ivjExc);
            }
        }
        return ivjDBList;
    }

    /**
     * Returns the File Selected by the user.
     * @return java.io.File
     */
    public File getDBSet() {
        // With nothing selected this returns null, so callers must check before using the result.
        if (getDBList().getSelectedItem() == null) return null;
        // This reverses the display mapping in show(): a row shown as "my set" becomes baseDir +
        // separator + "my_set.backup".
        return new File(baseDir + seperator + (getDBList().getSelectedItem()).replace(' ','_') + ".backup");
    }

    /**
     * Returns the button used for accepting the selection.
     */
    Button getDlgOkButton() {
        return getOkButton();
    }
    
    /**
     * Returns an instance of java.awt.Button used for Accepting this file
		 * selection.
     * @return java.awt.Button
     */
    private java.awt.Button getOkButton() {
        if (ivjOkButton == null) {
            try {
                ivjOkButton = new java.awt.Button();
                ivjOkButton.setName("OkButton");
                // Starts disabled and is enabled only by dBList_ItemStateChanged once a row is
                // selected.
                ivjOkButton.setEnabled(false);
                ivjOkButton.setLabel(resManplatoSyncResources.getString("uinfoButtonString"));
                // The parent frame handles OK, so it must read getDBSet() before this dialog is
                // disposed or its list is refilled.
                ivjOkButton.addActionListener(jsparent);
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
     * @exception java.lang.Exception The exception description.
     */
    private void initConnections() throws java.lang.Exception {
        this.addWindowListener(ivjEventHandler);
        getCancelButton().addActionListener(ivjEventHandler);
        getDBList().addItemListener(ivjEventHandler);
    }

    /**
     * Initialize the class.
     */
    private void initialize() {
        try {
            setName("DBSetSelectDialog");
            setLayout(new java.awt.BorderLayout());
            // The size set here is read back by getBounds() below to centre the dialog.
            setSize(426, 172);
            setTitle(resManplatoSyncResources.getString("dblist_Title"));
            add(getContentsPane(), "Center");
            initConnections();
        } catch (java.lang.Throwable ivjExc) {
            handleException(ivjExc);
        };
		Dimension sSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the 426x172 window: on a 1024x768 screen it is placed at (299, 298).
		setBounds((sSize.width - getBounds().width) / 2, (sSize.height - getBounds().height) / 2, getBounds().width, getBounds().height);
		// Backups are looked for in the manplato.home directory, or in the user's home directory
		// when that property is unset.
		baseDir = System.getProperty("manplato.home");
		if(baseDir == null) {
			baseDir = System.getProperty("user.home");
		}
    }
    
    /**
     * Sets the String in the usage label.
		 * @param resID key to res string to use for usage text.
     */
    public void setLabelRes(String resID) {
        getActionLabel().setText(resManplatoSyncResources.getString(resID));
    }

    /**
     * Populates the data base list before showing the dialog; the dialog
		 * is not shown when no backup sets are found.
     */
    public void show() {
        // The list is cleared first so that repeated calls do not show duplicate rows; with no row
        // selected, OK waits for a new selection.
        getDBList().removeAll();
        getOkButton().setEnabled(false);
		String[] dbframes;
		File base = new File(baseDir);
		dbframes = base.list(this);
		// With no matching entries, or a directory that cannot be listed, the dialog is never
		// shown, and the caller gets no signal beyond that.
		if (dbframes == null || dbframes.length == 0) {
			return;
		}
		for (int i = 0; i < dbframes.length; i++) {
			// Underscores are shown as spaces and the ".backup" suffix is cut off: "my_set.backup"
			// appears as "my set". Since replace keeps the length, the index found in the original
			// name is still valid.
			getDBList().add(dbframes[i].replace('_',' ').substring(0,dbframes[i].indexOf(".backup")));
		}
        super.show();
    }
}
