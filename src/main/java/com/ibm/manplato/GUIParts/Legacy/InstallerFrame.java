package com.ibm.manplato.GUIParts.Legacy;

import com.ibm.manplato.Conduit.Installer;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Panel for building the list of databases to install, from disk or from a URL; every change is
 * forwarded to the Installer set with setInstaller().
 */
public class InstallerFrame extends javax.swing.JPanel implements ActionListener {
	private java.awt.Panel ivjContentsPane = null;
	private java.awt.FileDialog ivjDatabaseSelector = null;
	private java.awt.Button ivjExitButton = null;
	private java.awt.Button ivjInstallButton = null;
	private java.awt.Label ivjLabel1 = null;
	private java.awt.List ivjList1 = null;
	private java.awt.Panel ivjPanel1 = null;
	private java.awt.Button ivjRemoveDatabase = null;
	private java.awt.Button ivjLoadViaURL = null;
	private Installer installer = null;
	/**
	 * Per-instance bundle; it is passed to GetURLDialog, while the labels here are literals.
	 */
	private ListResourceBundle resEnglish = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

public InstallerFrame() {
	super();
	initialize();
}
/**
 * Dispatches button events to the matching actions.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
    if (e.getSource() == getRemoveDatabase()) 
        connEtoC2(e);
    if (e.getSource() == getInstallButton()) 
        connEtoC3(e);
    if (e.getSource() == getLoadViaURL())
        addFromURL();
}
/**
 * Adds a database to the database list for installation
 */
public void addDatabase() {
	// Blocks until the file dialog closes, because a FileDialog is modal.
	getDatabaseSelector().setVisible(true);

	// the file dialog was cancelled
	if (getDatabaseSelector().getFile() == null) {
		return;
	}

	String path;

	path = getDatabaseSelector().getDirectory();
	// The separator is added unless getDirectory() already ends with one.
	path += (path.endsWith(System.getProperty("file.separator")) ? "" : System.getProperty("file.separator"));
	path += getDatabaseSelector().getFile();

	// Only the installer is told here; the visible list is filled through addDatabaseEntry(), not
	// by this method.
	installer.addDatabase(path);
}
/**
 * Adds an entry to the database list
 */
public void addDatabaseEntry(String entry) {
	getList1().add(entry);
}
/**
 * Use this method to get a URL for the pending installation.
 */
public void addFromURL() {
	GetURLDialog urlSelector = new GetURLDialog(new Frame(), resEnglish);
	// show() blocks on the modal dialog, so getUrl() below reads the final result.
	urlSelector.show();

	java.net.URL url = urlSelector.getUrl();
	// Null means the user cancelled or closed the dialog.
	if (url != null) {
		installer.getFromURL(url);
	}
}
/**
 * Clears the list of databases
 */
public void clear() {
	getList1().removeAll();
}
/**
 * Removes the selected database.
 */
private void connEtoC2(java.awt.event.ActionEvent actionEvent) {
	try {
		removeSelected();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Adds a database from disk.
 */
private void connEtoC3(java.awt.event.ActionEvent actionEvent) {
	try {
		addDatabase();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the ContentsPane property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getContentsPane() {
	if (ivjContentsPane == null) {
		try {
			ivjContentsPane = new java.awt.Panel();
			ivjContentsPane.setName("ContentsPane");
			ivjContentsPane.setLayout(new java.awt.BorderLayout());
			getContentsPane().add(getLabel1(), "North");
			getContentsPane().add(getList1(), "Center");
			getContentsPane().add(getPanel1(), "South");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
/**
 * Return the DatabaseSelector property value.
 * @return java.awt.FileDialog
 */
private java.awt.FileDialog getDatabaseSelector() {
	if (ivjDatabaseSelector == null) {
		try {
			// Created once, so the dialog reopens in the last directory the user browsed to.
			ivjDatabaseSelector = new java.awt.FileDialog(new Frame());
			ivjDatabaseSelector.setName("DatabaseSelector");
			ivjDatabaseSelector.setLayout(null);
			ivjDatabaseSelector.setTitle("Select a Database to Install...");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDatabaseSelector;
}
/**
 * Return the ExitButton property value.
 * @return java.awt.Button
 */
private java.awt.Button getExitButton() {
	if (ivjExitButton == null) {
		try {
			ivjExitButton = new java.awt.Button();
			ivjExitButton.setName("ExitButton");
			ivjExitButton.setLabel("Exit");
			// Disabled, and actionPerformed has no branch for it, so pressing it does nothing.
			ivjExitButton.setEnabled(false);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjExitButton;
}
/**
 * Return the InstallButton property value.
 * @return java.awt.Button
 */
private java.awt.Button getInstallButton() {
	if (ivjInstallButton == null) {
		try {
			ivjInstallButton = new java.awt.Button();
			ivjInstallButton.setName("InstallButton");
			ivjInstallButton.setLabel("Add from Disk");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjInstallButton;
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
			ivjLabel1.setText("Databases scheduled for installation:");
			ivjLabel1.setBackground(java.awt.Color.white);
			ivjLabel1.setForeground(java.awt.Color.red);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLabel1;
}
/**
 * Return the List1 property value.
 * @return java.awt.List
 */
private java.awt.List getList1() {
	if (ivjList1 == null) {
		try {
			ivjList1 = new java.awt.List();
			ivjList1.setName("List1");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjList1;
}
/**
 * Return the LoadViaURL property value.
 * @return java.awt.Button
 */
private java.awt.Button getLoadViaURL() {
	if (ivjLoadViaURL == null) {
		try {
			ivjLoadViaURL = new java.awt.Button();
			ivjLoadViaURL.setName("Add from URL");
			ivjLoadViaURL.setLabel("Add from URL");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjLoadViaURL;
}
/**
 * Return the Panel1 property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getPanel1() {
	if (ivjPanel1 == null) {
		try {
			ivjPanel1 = new java.awt.Panel();
			ivjPanel1.setName("Panel1");
			ivjPanel1.setLayout(new java.awt.FlowLayout());
			ivjPanel1.add(getInstallButton());
			ivjPanel1.add(getLoadViaURL());
			getPanel1().add(getRemoveDatabase(), getRemoveDatabase().getName());
			getPanel1().add(getExitButton(), getExitButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjPanel1;
}
/**
 * Return the RemoveDatabase property value.
 * @return java.awt.Button
 */
private java.awt.Button getRemoveDatabase() {
	if (ivjRemoveDatabase == null) {
		try {
			ivjRemoveDatabase = new java.awt.Button();
			ivjRemoveDatabase.setName("RemoveDatabase");
			ivjRemoveDatabase.setLabel("Remove Database");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjRemoveDatabase;
}
/**
 * Called whenever the part throws an exception; the exception is ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initializes connections
 */
private void initConnections() {
	getExitButton().addActionListener(this);
	getRemoveDatabase().addActionListener(this);
	getInstallButton().addActionListener(this);
	getLoadViaURL().addActionListener(this);
}
/**
 * Initializes the class
 */
private void initialize() {
	setName("InstallerFrame");
	setLayout(new java.awt.BorderLayout());
	setSize(450, 220);
	add(getContentsPane(), "Center");
	initConnections();
	// Sets the position from the screen size even though this is a panel; the enclosing layout may
	// override it.
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	setBounds((d.width-450)/2, (d.height-220)/2, 450, 220);
}
/**
 * Removes a database from the install list
 */
public void removeSelected() {
	// With nothing selected, getSelectedIndex() returns -1 and remove(-1) throws; when the call
	// comes from the button, that exception is swallowed in handleException.
	installer.removeDatabase(getList1().getSelectedItem());
	getList1().remove(getList1().getSelectedIndex());
}
/**
 * Sets the default directory in which we should look for databases to install
 */
public void setHomeDirectory(String home) {
	getDatabaseSelector().setDirectory(home);
}
/**
 * Sets the installer to be used
 */
public void setInstaller(Installer installer) {
	this.installer = installer;
}
/**
 * Invoked when the Window is set to be the active Window. 
 */
public void windowActivated(java.awt.event.WindowEvent windowEvent) {}
/**
 * Invoked when a window has been closed as the result 
 * of calling dispose on the window. 
 */
public void windowClosed(java.awt.event.WindowEvent windowEvent) {}
}
