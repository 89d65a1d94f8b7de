/*
 * Builds an AWT modal dialog with a red question, a disabled list of database names and Yes/No
 * buttons. The caller fills the list with setListData before showing the dialog. Only the Yes
 * action sets endState to true; No and closing the window both leave it false, and each path
 * disposes the dialog.
 */
package com.ibm.manplato.GUIParts.Legacy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.List;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.ListResourceBundle;

/**
 * Modal dialog that shows the databases chosen for deletion and asks for confirmation; the answer
 * is read with getEndState() after show() returns.
 */
public class DeleterConfirmDialog extends Dialog implements ActionListener {
	private Button ivjYesButton = null;
	private Button ivjNoButton = null;
	private List ivjSelectedList = null;
	/**
	 * Starts false, so a dialog dismissed in any way other than Yes reads as a refusal.
	 */
	private boolean endState = false;
	private ListResourceBundle resEnglish = null;

public DeleterConfirmDialog(Frame parent, ListResourceBundle language) {
	super(parent);
	resEnglish = language;
	initialize();
}
/**
 * Yes and No both close the dialog; only Yes confirms.
 */
public void actionPerformed(ActionEvent e) {
	// Both buttons share this listener, so the answer is decided by comparing the event source
	// with the Yes button.
	endState = (e.getSource() == ivjYesButton);
	dispose();
}
public boolean getEndState() {
	return endState;
}
private void initialize() {
	setName("DeleterConfirmDialog");
	// Modal, so show() blocks until dispose() is called from one of the handlers.
	setModal(true);
	setTitle(resEnglish.getString("Deleter_Selection_Confirm"));
	setLayout(new BorderLayout());
	Label question = new Label(resEnglish.getString("Deleter_Confirm_Msg"), Label.LEFT);
	question.setForeground(Color.red);
	add(question, "North");
	ivjSelectedList = new List();
	ivjSelectedList.setName("SelectedList");
	// Disabled so the list only displays the names and cannot be used to change the choice.
	ivjSelectedList.setEnabled(false);
	add(ivjSelectedList, "Center");
	Panel buttons = new Panel(new GridLayout(1, 2));
	ivjYesButton = new Button(resEnglish.getString("restoreDBYesBtn"));
	ivjYesButton.setName("YesButton");
	ivjNoButton = new Button(resEnglish.getString("restoreDlgNoBtn"));
	ivjNoButton.setName("NoButton");
	buttons.add(ivjYesButton);
	buttons.add(ivjNoButton);
	add(buttons, "South");
	ivjYesButton.addActionListener(this);
	ivjNoButton.addActionListener(this);
	// Closing the window answers No.
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			endState = false;
			dispose();
		}
	});
	Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
	// The size is fixed at 426x163 and centred; on a 1280x1024 screen the dialog is placed at
	// (427, 430).
	setBounds((d.width-426)/2, (d.height-163)/2, 426, 163);
}
/**
 * Replaces the list with the given items.
 */
public void setListData(String[] items) {
	// Cleared first so that repeated calls replace the items rather than add to them.
	ivjSelectedList.removeAll();
	for (int i = 0; i < items.length; i++)
		ivjSelectedList.add(items[i]);
}
}
