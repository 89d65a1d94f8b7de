/*
 * Shows a modal dialog that lists the items about to be deleted and asks the user to answer Yes or
 * No. A caller fills the list with setListData, shows the dialog, and reads getEndState once show
 * returns. Yes stores true and No stores false, and each then disposes the dialog. Closing the
 * window disposes it without touching the stored answer. Each widget is built lazily by its getter
 * on first use, and initialize wires the listeners once.
 */
package com.ibm.manplato.GUIParts.Client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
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
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

public class DeleterConfirmDialog extends JDialog 
	implements ActionListener, WindowListener {

    private JPanel ability = null;
    private JLabel choiceQuestion = null;
    private JButton negative = null;
    private JPanel inquiry = null;
    private GridLayout grayCubes = null;
    private JList selected = null;
    private JScrollPane scroller = null;
    private JButton positive = null;
	/**
	 * Shared by every instance: the constructor overwrites it with the bundle it is given, so the
	 * latest bundle passed in supplies the strings for later instances too.
	 */
	private static ListResourceBundle resEnglish =
	   (ListResourceBundle) ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");
     /**
      * Starts false and is changed only by the Yes and No handlers, so a window close leaves
      * whatever value the last button press stored.
      */
     private boolean endState = false;
	/**
	 * The language bundle must be stored before initialize runs, because the label, the buttons
	 * and the title read their text from it.
	 */
	public DeleterConfirmDialog(JFrame parent, ListResourceBundle language) {
	super(parent);
	resEnglish = language;
	initialize();
    }

	/**
	 * For Yes, the state is set before the dispose call, so the answer is already stored when the
	 * modal show returns to the caller; No follows the same order with false.
	 */
	public void actionPerformed(ActionEvent e) {
	    if (e.getSource() == getYesButton())
	   	connEtoC2(e);
	    if (e.getSource() == getNoButton())	
	    	connEtoC3(e);
	    if (e.getSource() == getYesButton())
		connEtoM1(e);
	    if (e.getSource() == getNoButton())
		connEtoM2(e);
    }

    /**
     * Runs only for a window close; endState is not changed, so a caller that closes a fresh
     * dialog reads false.
     */
    private void connEtoC1(WindowEvent arg1) {
		try {
		    this.dispose();
		} catch (Throwable e) {
		    handleException(e);
		}
    }

    private void connEtoC2(ActionEvent arg1) {
		try {		    
		    this.setEndState(true);
		} catch (Throwable e) {
		    handleException(e);
		}
    }

    private void connEtoC3(ActionEvent arg1) {
		try {		    
		    this.setEndState(false);
		} catch (Throwable e) {
		    handleException(e);
		}
    }
    
    private void connEtoM1(ActionEvent arg1) {
		try {
		    this.dispose();
		} catch (Throwable e) {
		    handleException(e);
		}
    }

    private void connEtoM2(ActionEvent arg1) {
		try {
		    this.dispose();
		} catch (Throwable e) {
		    handleException(e);
		}
	}

    /**
     * The nested getContentsPane calls run after the field is assigned, so they return the same
     * panel instead of recursing again; the label goes north, the buttons south and the list in
     * the centre.
     */
    private JPanel getContentsPane() {
		if (ability == null) {
		    try {
				ability = new JPanel();
				ability.setName("ContentsPane");
				ability.setLayout(new BorderLayout());
				getContentsPane().add(getLabel1(), "North");
				getContentsPane().add(getPanel1(), "South");
				getContentsPane().add(getScroller(), "Center");
		    } catch (Throwable e) {
				handleException(e);
		    }
		}
		return ability;
    }

    /**
     * Read this after show returns; it holds the answer from the most recent Yes or No press on
     * this instance.
     */
    public boolean getEndState() {
	    return endState;
    }
    private JLabel getLabel1() {
	if (choiceQuestion == null) {
	    try {
		choiceQuestion = new JLabel(resEnglish.getString("Deleter_Confirm_Msg"),
					     JLabel.LEFT);
		choiceQuestion.setName("Label1");
		// A red label carries the confirmation question from the bundle's Deleter_Confirm_Msg
		// entry.
		choiceQuestion.setForeground(Color.red);
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return choiceQuestion;
    }

    private JButton getNoButton() {
	if (negative == null) {
	    try {
		negative = new JButton(resEnglish.getString("restoreDlgNoBtn"));
		negative.setName("NoButton");
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return negative;
    }

    private JPanel getPanel1() {
	if (inquiry == null) {
	    try {
		inquiry = new JPanel();
		inquiry.setName("Panel1");
		inquiry.setLayout(getPanel1GridLayout());
		inquiry.add(getYesButton());
		getPanel1().add(getNoButton(), getNoButton().getName());
	    } catch (Throwable e) {
		handleException(e);
	    }
	}
	return inquiry;
    }

    private GridLayout getPanel1GridLayout() {
	GridLayout gridLayout3 = null;
	try {
	    gridLayout3 = new GridLayout();
	    gridLayout3.setColumns(2);
	} catch (Throwable e) {
	    handleException(e);
	}
	return gridLayout3;
    }

    private JList getSelectedList() {
		if (selected == null) {
		    try {
				DefaultListModel model = new DefaultListModel();
				DefaultListSelectionModel mmodel = new DefaultListSelectionModel();
				selected = new JList(model);
				mmodel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
				mmodel.setLeadAnchorNotificationEnabled(false);
				selected.setName("SelectedList");
				selected.setSelectionModel(mmodel);
				// The list is disabled, so it only displays the items and the user cannot select
				// them here.
				selected.setEnabled(false);
		    } catch (Throwable e) {
				handleException(e);
		    }
		}
		return selected;
    }

    private JScrollPane getScroller() {
		if (scroller == null) {
		    try {
				scroller = new JScrollPane(getSelectedList());
		    } catch (Throwable e) {
				handleException(e);
		    }
		}
		return scroller;
    }

    private JButton getYesButton() {
		if (positive == null) {
		    try {
				positive = new JButton(resEnglish.getString("restoreDBYesBtn"));
				positive.setName("YesButton");
			} catch (Throwable e) {
			    handleException(e);
			}
		}
		return positive;
    }

    private void handleException(Throwable exception) {}
     private void initConnections() {
	
	this.addWindowListener(this);
	getYesButton().addActionListener(this);
	getNoButton().addActionListener(this);
    }

    private void initialize() {
	setName("DeleterConfirmDialog");
	getContentPane().setLayout(new BorderLayout());
	setSize(426, 163);
	setModal(true);
	setTitle(resEnglish.getString("Deleter_Selection_Confirm"));
	getContentPane().add(getContentsPane(), "Center");
	initConnections();
	
	// Center the dialog on the screen
	Dimension screenSize = 
			Toolkit.getDefaultToolkit().getScreenSize();
	// Centres the 426 by 163 window; on a 1920 by 1080 screen this gives x = (1920 - 426) / 2 =
	// 747 and y = (1080 - 163) / 2 = 458, using integer division.
	setBounds((screenSize.width - 426)/2, 
			   (screenSize.height - 163)/2, 
			   426, 163);
	}
  	private void setEndState(boolean newEndState) {
    	endState = newEndState;
    }
    /**
     * Clears the model before adding, so calling it again replaces the previous items rather than
     * adding to them; an empty array leaves the list empty.
     */
    public void setListData(String[] listItemsToDelete) {
    	((DefaultListModel)getSelectedList().getModel()).clear();
    	for (int x=0; x<listItemsToDelete.length; x++) {
    		((DefaultListModel)getSelectedList().getModel()).addElement(listItemsToDelete[x]);    	
    	}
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
