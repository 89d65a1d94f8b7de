package com.ibm.manplato.GUIParts.Legacy;

import com.ibm.manplato.Conduit.Deleter;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.WindowListener;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

/**
 * Modal dialog that lists databases and records which ones the user picked for deletion; the
 * choice and the confirmation result are handed over through getState() and the Deleter set with
 * setDeleter().
 */
public class DeleterSelectionFrame extends Dialog implements ActionListener, WindowListener {
	private java.awt.Panel ivjButtonPanel = null;
	private java.awt.GridLayout ivjButtonPanelGridLayout = null;
	private java.awt.Button ivjCancelButton = null;
	private java.awt.Panel ivjContentsPane = null;
	private java.awt.Button ivjDeleteSelected = null;
	private java.awt.List ivjList1 = null;
	private Deleter deleter = null;
	private boolean state = false;
	private Frame parent = null;
	private DeleterConfirmDialog ivjConfirmDlg = null;
	/**
	 * Static, so the two-argument constructor replaces the bundle for every later instance as
	 * well, not just this one.
	 */
	private static ListResourceBundle resEnglish = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

public DeleterSelectionFrame(Frame parent) {
	super(parent);
	initialize();
}
	public DeleterSelectionFrame(Frame parent, ListResourceBundle language) {
		super(parent);
		// Must be set before initialize(), which reads the labels and title from this bundle.
		resEnglish = language;
		initialize();
	}
/**
 * Dispatches button events to the matching connections.
 */
public void actionPerformed(java.awt.event.ActionEvent e) {
    if (e.getSource() == getCancelButton()) 
        connEtoC2(e);
    // Delete runs three steps in this order: pass the selection to the confirmation dialog, show
    // it (modal, so this blocks), then read its end state. Reordering them would show or read a
    // dialog that has stale data.
    if (e.getSource() == getDeleteSelected()) 
        connEtoM2(e);
    if (e.getSource() == getDeleteSelected()) 
        connEtoM1(e);
    if (e.getSource() == getDeleteSelected()) 
        connEtoC3(e);
}
/**
 * Adds an entry to the list of databases in the frame
 */
public synchronized void addEntry(String entry) {
	getList1().add(entry);
}
/**
 * Disposes the frame when the window is closing.
 */
private void connEtoC1(java.awt.event.WindowEvent windowEvent) {
	try {
		this.dispose();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Finishes the selection without confirmation.
 */
private void connEtoC2(java.awt.event.ActionEvent actionEvent) {
	try {
		userFinished(false);
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Finishes the selection with the result of the confirmation dialog.
 */
private void connEtoC3(java.awt.event.ActionEvent actionEvent) {
	// Runs after the modal confirmation dialog has returned, so getEndState() reflects the user's
	// answer there.
	try {
		userFinished(getConfirmDlg().getEndState());
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Shows the confirmation dialog.
 */
private void connEtoM1(java.awt.event.ActionEvent actionEvent) {
	try {
		getConfirmDlg().show();
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Passes the selected items to the confirmation dialog.
 */
private void connEtoM2(java.awt.event.ActionEvent actionEvent) {
	try {
		getConfirmDlg().setListData(getList1().getSelectedItems());
	} catch (Throwable ivjExc) {
		handleException(ivjExc);
	}
}
/**
 * Return the ButtonPanel property value.
 * @return java.awt.Panel
 */
private java.awt.Panel getButtonPanel() {
	if (ivjButtonPanel == null) {
		try {
			ivjButtonPanel = new java.awt.Panel();
			ivjButtonPanel.setName("ButtonPanel");
			ivjButtonPanel.setLayout(getButtonPanelGridLayout());
			ivjButtonPanel.add(getDeleteSelected());
			ivjButtonPanel.add(getCancelButton(), getCancelButton().getName());
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjButtonPanel;
}
/**
 * Return the ButtonPanelGridLayout property value.
 * @return java.awt.GridLayout
 */
private java.awt.GridLayout getButtonPanelGridLayout() {
	// Builds a new layout on every call and does not store it in the field of the same name; it is
	// called only once, from getButtonPanel().
	java.awt.GridLayout ivjButtonPanelGridLayout = null;
	try {
		ivjButtonPanelGridLayout = new java.awt.GridLayout();
		// Two columns, so Delete and Cancel sit side by side in one row.
		ivjButtonPanelGridLayout.setColumns(2);
	} catch (java.lang.Throwable ivjExc) {
		handleException(ivjExc);
	}
	return ivjButtonPanelGridLayout;
}
/**
 * Return the CancelButton property value.
 * @return java.awt.Button
 */
private java.awt.Button getCancelButton() {
	if (ivjCancelButton == null) {
		try {
			ivjCancelButton = new java.awt.Button();
			ivjCancelButton.setName("CancelButton");
			ivjCancelButton.setLabel(resEnglish.getString("cancelButton"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjCancelButton;
}
/**
 * Return the ConfirmDlg property value.
 * @return com.ibm.manplato.GUIParts.Legacy.DeleterConfirmDialog
 */
private DeleterConfirmDialog getConfirmDlg() {
	if (ivjConfirmDlg == null) {
		try {
			// The confirmation dialog is created once and reused, so each Delete press overwrites
			// its list data with the current selection.
			ivjConfirmDlg = new com.ibm.manplato.GUIParts.Legacy.DeleterConfirmDialog(new Frame(), resEnglish);
			ivjConfirmDlg.setName("ConfirmDlg");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjConfirmDlg;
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
			getContentsPane().add(getButtonPanel(), "South");
			getContentsPane().add(getList1(), "Center");
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjContentsPane;
}
/**
 * Return the Deleter property value.
 * @return com.ibm.manplato.Conduit.Deleter
 */
private Deleter getDeleter() {
	return deleter;
}
/**
 * Return the DeleteSelected property value.
 * @return java.awt.Button
 */
private java.awt.Button getDeleteSelected() {
	if (ivjDeleteSelected == null) {
		try {
			ivjDeleteSelected = new java.awt.Button();
			ivjDeleteSelected.setName("DeleteSelected");
			ivjDeleteSelected.setVisible(true);
			ivjDeleteSelected.setLabel(resEnglish.getString("Delete_SelectedButton"));
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjDeleteSelected;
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
			// Multiple mode lets several databases be selected at once; getSelectedItems() returns
			// them all, or an empty array if none are selected.
			ivjList1.setMultipleMode(true);
		} catch (java.lang.Throwable ivjExc) {
			handleException(ivjExc);
		}
	}
	return ivjList1;
}
/**
 * Returns those items in the list that have been selected
 */
private String[] getSelectedItems() {
	return getList1().getSelectedItems();
}
/**
 * Used to gain access to the selected status of the frame
 */
public synchronized boolean getState() {
	return state;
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
	this.addWindowListener(this);
	getCancelButton().addActionListener(this);
	getDeleteSelected().addActionListener(this);
}
/**
 * Initializes the class
 */
private void initialize() {
	setName("DeleterSelectionFrame");
	setLayout(new java.awt.BorderLayout());
	setSize(426, 240);
	setTitle(resEnglish.getString("Deleter_Selection_Frame"));
	add(getContentsPane(), "Center");
	initConnections();
	setModal(true);
	// Centres the 426x240 dialog; on a 1024x768 screen it is placed at (299, 264).
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	setBounds((d.width-426)/2, (d.height-240)/2, 426, 240);
}
/**
 * Set the Deleter to use with this frame
 */
public void setDeleter(Deleter deleter) {
	this.deleter = deleter;
}
/**
 * Closes the frame and stores the results of the transaction
 */
private void userFinished(boolean endState) {
	state = endState;

	// Throws a NullPointerException if setDeleter() was never called; the callers swallow that in
	// handleException, and the dialog then stays open.
	deleter.setDbList(getSelectedItems());

	this.dispose();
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
/**
 * Disposes the frame when it is being closed.
 */
public void windowClosing(java.awt.event.WindowEvent e) {
    if (e.getSource() == this) 
        connEtoC1(e);
}
/**
 * Invoked when a Window is no longer the active Window. 
 */
public void windowDeactivated(java.awt.event.WindowEvent windowEvent) {}
/**
 * Invoked when a window is changed from a minimized 
 * to a normal state. 
 */
public void windowDeiconified(java.awt.event.WindowEvent windowEvent) {}
/**
 * Invoked when a window is changed from a normal to a 
 * minimized state. For many platforms, a minimized window 
 * is displayed as the icon specified in the window's 
 * iconImage property. 
 * @see java.awt.Frame#setIconImage 
 */
public void windowIconified(java.awt.event.WindowEvent windowEvent) {}
/**
 * Invoked when a window has been opened. 
 */
public void windowOpened(java.awt.event.WindowEvent windowEvent) {}
}
