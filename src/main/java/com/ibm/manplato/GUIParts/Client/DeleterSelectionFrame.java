/*
 * Presents a modal dialog where the user picks one or more entries for deletion from a list that
 * callers fill with addEntry. Delete Selected copies the chosen items into a reused
 * DeleterConfirmDialog and shows it; only a Yes there finishes this dialog. Cancel also finishes,
 * with state false. Finishing stores the state, hands the current selection to the Deleter set
 * through setDeleter, and disposes the dialog, so setDeleter must be called before either button
 * is used. A window close only disposes, leaving both the state and the Deleter untouched.
 */
package com.ibm.manplato.GUIParts.Client;

import com.ibm.manplato.Conduit.Deleter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

import javax.swing.DefaultListModel;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DeleterSelectionFrame extends JDialog 
                                   implements ActionListener, WindowListener {

    private JPanel ivjButtonPanel = null;
    private GridLayout ivjButtonPanelGridLayout = null;
    private JButton ivjCancelButton = null;
    private JPanel ivjContentsPane = null;
    private JButton ivjDeleteSelected = null;
    private JList ivjList1 = null;
    private JScrollPane scroller = null;
    private Deleter deleter = null;
    /**
     * Changed only by userFinished: true after a confirmed delete, false after Cancel; a window
     * close leaves it at its earlier value.
     */
    private boolean state = false;
    private JFrame parent = null;
    private DeleterConfirmDialog ivjConfirmDlg = null;
    /**
     * Static, so a bundle passed to the second constructor replaces it for every instance and is
     * also handed to the confirmation dialog.
     */
    private static ListResourceBundle resEnglish =
      (ListResourceBundle) ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");

    public DeleterSelectionFrame(Frame parent) {
	super(parent);
	initialize();
    }
    public DeleterSelectionFrame(Frame parent, ListResourceBundle language) {
	super(parent);
	resEnglish = language;
	initialize();
    }
    /**
     * The two buttons are separate sources, so at most one branch runs for any event.
     */
    public void actionPerformed(ActionEvent e) {
	if (e.getSource() == getCancelButton())
	    cancelAction(e);
	if (e.getSource() == getDeleteSelected())
	    deleteAction(e);
    }
    /**
     * Appends at the end of the model; the entries are expected to be Strings, because
     * getSelectedItems casts each selected value to String.
     */
    public synchronized void addEntry(String addLine) {
	((DefaultListModel)getList1().getModel()).addElement(addLine);
    }

    /**
     * connEtoC1: (DeleterSelectionFrame.window.windowClosing(java.awt.event.WindowEvent) --> DeleterSelectionFrame.dispose()V)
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
     * cancelAction: (CancelButton.action.actionPerformed(java.awt.event.ActionEvent) --> DeleterSelectionFrame.userFinished(Z)V)
     * @param arg1 java.awt.event.ActionEvent
     */
    private void cancelAction(ActionEvent arg1) {
	// Cancel still calls userFinished, so the Deleter receives the current selection, but with
	// state false.
	try {
	    userFinished(false);
	} catch (Throwable e) {
	    handleException(e);
	}
    }

    /**
     * connEtoC3: finishes with the confirmation dialog's end state.
     * @param arg1 java.awt.event.ActionEvent
     */
    private void connEtoC3(ActionEvent arg1) {
	try {		    
	       userFinished(getConfirmDlg().getEndState());
	} catch (Throwable e) {
	    handleException(e);
	}	
    }
    /**
     * connEtoM1: shows the confirmation dialog.
     * @param arg1 ActionEvent
     */
    private void connEtoM1(ActionEvent arg1) {
	try {
	    getConfirmDlg().show();
	} catch (Throwable e) {
	    handleException(e);
	}	
    }
    /**
     * deleteAction: (DeleteSelected.action.actionPerformed(java.awt.event.ActionEvent)) shows the
     * selected items for confirmation and finishes if the user confirms.
     * @param arg1 java.awt.event.ActionEvent
     */
    private void deleteAction(ActionEvent arg1) {
	// The confirmation dialog is modal, so show blocks until the user presses Yes or No or closes
	// it; a No or a close leaves this dialog open with its selection intact.
	try {
	    getConfirmDlg().setListData(getSelectedItems());
	    getConfirmDlg().show();
	    // Only a true answer finishes, so userFinished is reached with state true; if the Deleter
	    // is null, the exception is caught below and dispose is never reached.
	    if (getConfirmDlg().getEndState())
	        userFinished(getConfirmDlg().getEndState());
	} catch (Throwable e) {
	    handleException(e);
	}
    }
	
    private JPanel getButtonPanel() {
	if (ivjButtonPanel == null) {
	    try {
		ivjButtonPanel = new JPanel();
		ivjButtonPanel.setName("ButtonPanel");
		ivjButtonPanel.setLayout(getButtonPanelGridLayout());
		ivjButtonPanel.add(getDeleteSelected());
		getButtonPanel().add(getCancelButton(), getCancelButton().getName());
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return ivjButtonPanel;
    }
	
    private GridLayout getButtonPanelGridLayout() {
	GridLayout gridLayout4 = null;
	try {
	    gridLayout4 = new GridLayout();
	    gridLayout4.setColumns(2);
	} catch (Throwable e) {
	    handleException(e);
	}
	return gridLayout4;
    }
	
    private JButton getCancelButton() {
	if (ivjCancelButton == null) {
	    try {
		ivjCancelButton = new JButton(resEnglish.getString("cancelButton"));
		ivjCancelButton.setName("CancelButton");
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return ivjCancelButton;
    }
	
    private DeleterConfirmDialog getConfirmDlg() {
	if (ivjConfirmDlg == null) {
	    try {
		// Created once and reused for every delete attempt, with a new JFrame as owner rather than
		// this dialog; setListData refills its list on each use.
		ivjConfirmDlg = new DeleterConfirmDialog(new JFrame(), resEnglish);
	    ivjConfirmDlg.setName("ConfirmDlg");
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return ivjConfirmDlg;
    }
	
    private JPanel getContentsPane() {
	if (ivjContentsPane == null) {
	    try {
		ivjContentsPane = new JPanel();
		ivjContentsPane.setName("ContentsPane");
		ivjContentsPane.setLayout(new BorderLayout());
		getContentsPane().add(getButtonPanel(), "South");
		getContentsPane().add(getScroller(), "Center");
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return ivjContentsPane;
    }
	
    private Deleter getDeleter() {
	    return deleter;
    }
	
    private JButton getDeleteSelected() {
	if (ivjDeleteSelected == null) {
	    try {
		ivjDeleteSelected = new JButton(resEnglish.getString("Delete_SelectedButton"));
		ivjDeleteSelected.setName("DeleteSelected");
		ivjDeleteSelected.setVisible(true);
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return ivjDeleteSelected;
    }
	
    private JList getList1() {
	if (ivjList1 == null) {
	    try {
		DefaultListModel model = new DefaultListModel();
		DefaultListSelectionModel mmodel = new DefaultListSelectionModel();
		ivjList1 = new JList(model);
		ivjList1.setName("List1");
		mmodel = new DefaultListSelectionModel();
		// Multiple-interval selection lets the user pick any set of entries, including gaps, for
		// example rows 0 and 2.
		mmodel.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		mmodel.setLeadAnchorNotificationEnabled(false);
		ivjList1.setSelectionModel(mmodel);
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return ivjList1;
    }
	
    private JScrollPane getScroller() {
	if (scroller == null) {
	    try {
		scroller = new JScrollPane(getList1());
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return scroller;
    }
    /**
     * Returns the selected entries in list order; for entries A, B and C with rows 0 and 2
     * selected, the result is [A, C], and an empty selection gives a zero-length array.
     */
    private String[] getSelectedItems() {
	Object[] retVal = getList1().getSelectedValues();
	String[] rVal = new String[retVal.length];
	for (int x=0; x<retVal.length; x++)
	    rVal[x] = (String)retVal[x];
	return rVal;
    }
    public synchronized boolean getState() {
	    return state;
    }
	
    /**
     * Unlike the other dialogs, failures here are printed to standard output rather than
     * discarded.
     */
    private void handleException(Throwable exception) {
	System.out.println(exception);
    }
	
    private void initConnections() {	
	this.addWindowListener(this);
	getCancelButton().addActionListener(this);
	getDeleteSelected().addActionListener(this);		
    }
	
    private void initialize() {
	setName("DeleterSelectionFrame");
	getContentPane().setLayout(new BorderLayout());
	getContentPane().setSize(426, 240);
	setTitle(resEnglish.getString("Deleter_Selection_Frame"));
	getContentPane().add(getContentsPane(), "Center");
	initConnections();
	setModal(true);
	
	// Center the dialog on the screen
	Dimension screenSize = 
		Toolkit.getDefaultToolkit().getScreenSize();
	// setBounds sets the dialog itself to 426 by 240, centred; on a 1920 by 1080 screen it sits at
	// x = 747 and y = (1080 - 240) / 2 = 420.
	setBounds((screenSize.width - 426)/2, 
		   (screenSize.height - 240)/2, 
		   426, 240);
    }
	
    public void setDeleter(Deleter deleter) {
	this.deleter = deleter;
    }
	
    /**
     * The state is stored before dispose so a caller reading getState after the modal show returns
     * sees the result.
     */
    private void userFinished(boolean state) {
	this.state = state;
	// Sends the selection as it is at this moment, so it requires a non-null Deleter set earlier
	// through setDeleter.
	deleter.setDbList(getSelectedItems());
	dispose();
    }
    public void windowActivated(WindowEvent e) {}

    public void windowClosed(WindowEvent e) {}

    /**
     * A close skips userFinished, so no list reaches the Deleter and getState keeps its previous
     * value.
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
