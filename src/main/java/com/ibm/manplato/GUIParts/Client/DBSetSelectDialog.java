/*
 * Shows the backup sets in a BackupSetList inside a frame, with a label above and OK and Cancel
 * buttons below. It listens to the list so that OK is enabled only while an entry is selected.
 * OK's action goes straight to the ManplatoSyncFrame given at construction, which can then read
 * the chosen directory through getDBSet; Cancel and the window's close control dispose the frame.
 * Components are built lazily by getters that catch any Throwable and print it, and each call to
 * show() refreshes the list before displaying.
 */
package com.ibm.manplato.GUIParts.Client;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.WindowEvent;
import java.io.File;
import java.util.ResourceBundle;

import javax.swing.JButton;

/**
 *
 * A dialog to prompt the user for a list of restorable backups
 *
 */

public class DBSetSelectDialog extends javax.swing.JFrame implements BackupSetListener {
	private javax.swing.JLabel ivjActionLabel = null;
	private javax.swing.JPanel ivjButtonPanel = null;
	private javax.swing.JButton ivjCancelButton = null;
	private javax.swing.JPanel ivjContentsPane = null;
	private BackupSetList ivjDBList = null;
	/**
	 * One handler serves both the Cancel button and the window events; initConnections registers
	 * it.
	 */
	IvjEventHandler ivjEventHandler = new IvjEventHandler();
	private javax.swing.JButton ivjOkButton = null;
	private static java.util.ResourceBundle resManplatoSyncResources = ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");
	/**
	 * This must be set before initialize runs, because getOkButton registers it as OK's action
	 * listener.
	 */
	private ManplatoSyncFrame jsparent;

	class IvjEventHandler implements java.awt.event.ActionListener, java.awt.event.WindowListener {
		public void actionPerformed(java.awt.event.ActionEvent e) {
			if (e.getSource() == DBSetSelectDialog.this.getCancelButton())
				connEtoM1(e);
		};

		public void windowActivated(java.awt.event.WindowEvent e) {};

		public void windowClosed(java.awt.event.WindowEvent e) {};

		public void windowClosing(java.awt.event.WindowEvent e) {
			// Closing the window from its frame control disposes it just as Cancel does.
			if (e.getSource() == DBSetSelectDialog.this)
				connEtoC1(e);
		};

		public void windowDeactivated(java.awt.event.WindowEvent e) {};

		public void windowDeiconified(java.awt.event.WindowEvent e) {};

		public void windowIconified(java.awt.event.WindowEvent e) {};

		public void windowOpened(java.awt.event.WindowEvent e) {};

	};

	public DBSetSelectDialog(ManplatoSyncFrame parent) {
		super();

		jsparent = parent;
		initialize();
	}

	private void connEtoC1(WindowEvent arg1) {
		try {
			// After dispose the frame can still be displayed again through show(), which fills the
			// list anew first.
			this.dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private void connEtoM1(java.awt.event.ActionEvent arg1) {
		try {
			this.dispose();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}

	private javax.swing.JLabel getActionLabel() {
		// Lazy getter: the label is built on the first call. If building it throws, the error is
		// printed, null is returned and the next call tries again.
		if (ivjActionLabel == null) {
			try {
				ivjActionLabel = new javax.swing.JLabel(resManplatoSyncResources.getString("dbLoader_Restore"));
				ivjActionLabel.setName("ActionLabel");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjActionLabel;
	}

	private javax.swing.JPanel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new javax.swing.JPanel();
				ivjButtonPanel.setName("ButtonPanel");
				ivjButtonPanel.setLayout(new java.awt.FlowLayout());
				// The nested getButtonPanel() calls return the field just assigned, not a new
				// panel.
				getButtonPanel().add(getOkButton(), getOkButton().getName());
				getButtonPanel().add(getCancelButton(), getCancelButton().getName());
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	private javax.swing.JButton getCancelButton() {
		if (ivjCancelButton == null) {
			try {
				ivjCancelButton = new javax.swing.JButton(resManplatoSyncResources.getString("cancelButton"));
				ivjCancelButton.setName("CancelButton");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCancelButton;
	}

	private javax.swing.JPanel getContentsPane() {
		if (ivjContentsPane == null) {
			try {
				ivjContentsPane = new javax.swing.JPanel();
				ivjContentsPane.setName("ContentsPane");
				ivjContentsPane.setLayout(new java.awt.BorderLayout());
				// Adding the list creates it, and its constructor fills it at once and may call
				// selectionChanged, which builds the OK button early. This works because jsparent
				// is already set.
				getContentsPane().add(getButtonPanel(), "South");
				getContentsPane().add(getDBList(), "Center");
				getContentsPane().add(getActionLabel(), "North");
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjContentsPane;
	}

	private BackupSetList getDBList() {
		if (ivjDBList == null) {
			try {
				ivjDBList = new BackupSetList(this);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjDBList;
	}

	/**
	 * Package-level access to the same lazily built OK button.
	 */
	JButton getDlgOkButton() {
		return getOkButton();
	}

	private javax.swing.JButton getOkButton() {
		if (ivjOkButton == null) {
			try {
				ivjOkButton = new javax.swing.JButton(resManplatoSyncResources.getString("buttonOK"));
				ivjOkButton.setName("OkButton");
				// OK starts disabled; selectionChanged is the only thing in this class that
				// enables it.
				ivjOkButton.setEnabled(false);
				ivjOkButton.addActionListener(jsparent);
			} catch (java.lang.Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjOkButton;
	}

	/**
	 * Handles exceptions raised in GUI code.
	 */
	private void handleException(Throwable exception) {
		System.out.println("--------- UNCAUGHT EXCEPTION ---------");
		exception.printStackTrace(System.out);
	}

	private void initConnections() throws java.lang.Exception {
		this.addWindowListener(ivjEventHandler);
		getCancelButton().addActionListener(ivjEventHandler);
	}

	private void initialize() {
		try {
			setName("DBSetSelectDialog");
			getContentPane().setLayout(new java.awt.BorderLayout());
			setSize(426, 172);
			setTitle(resManplatoSyncResources.getString("dblist_Title"));
			getContentPane().add(getContentsPane(), "Center");
			initConnections();
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}

		Dimension dimension = Toolkit.getDefaultToolkit().getScreenSize();
		// The frame is centred on the screen from its fixed size: 426x172 on a 1024x768 screen
		// gives x=(1024-426)/2=299 and y=(768-172)/2=298.
		this.setBounds(
			(dimension.width - this.getBounds().width) / 2,
			(dimension.height - this.getBounds().height) / 2,
			this.getBounds().width,
			this.getBounds().height);
	}

	public File getDBSet() {
		// This returns null when no row is selected.
		return ivjDBList.getDBSet();
	}

	public void show() {
		// OK is disabled before populate; populate enables it again only when it preselects the
		// single backup, and otherwise the user must pick a row.
		getOkButton().setEnabled(false);
		ivjDBList.populate();
		super.show();
	}

	public void setLabelRes(String resID) {
		// The key is looked up in the same bundle; ResourceBundle.getString throws
		// MissingResourceException for a key that isn't there.
		getActionLabel().setText(resManplatoSyncResources.getString(resID));
	}

	/**
	 * The count is ignored here; the OK button follows selection events only.
	 */
	public void newItemCount(int count) {
	}

	public void selectionChanged(boolean atLeastOne) {
		// OK is enabled exactly while a row is selected.
		if (atLeastOne) {
			getOkButton().setEnabled(true);
		} else {
			getOkButton().setEnabled(false);
		}
	}
}
