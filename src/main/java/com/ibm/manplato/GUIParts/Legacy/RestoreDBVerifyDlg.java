/*
 * Shows a four-button prompt about a named database and reports which button was pressed as a
 * number. show(String) puts the name in the red centre label, makes the frame visible and blocks
 * the calling thread. A button press first stores its result code and then disposes the frame, and
 * the overridden dispose() wakes the blocked caller, which can then read getResultCode(). The
 * result code is the only state passed from the event thread that writes it to the caller that
 * reads it afterwards.
 */
package com.ibm.manplato.GUIParts.Legacy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.Label;
import java.awt.Panel;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ListResourceBundle;
import java.util.ResourceBundle;

public class RestoreDBVerifyDlg extends Frame implements ActionListener {
	private Button ivjAllButton = null;
	private Panel ivjButtonPanel = null;
	private GridLayout ivjButtonPanelGridLayout = null;
	private Panel ivjContentsPane = null;
	private Label ivjdbNameLabel = null;
	private Button ivjNoButton = null;
	private Label ivjQuestionLabel = null;
	private Button ivjRemoveButton = null;
	private Button ivjYesButton = null;
	/**
	 * Loaded once for the class from the named bundle; the title and every button and question
	 * label are looked up in it by key while initialize() builds the frame.
	 */
	private static ListResourceBundle resEnglish =
		(ListResourceBundle) ResourceBundle.getBundle(
			"com.ibm.manplato.Resources.ManplatoSyncResources");

	/**
	 * Stays 0 until a button is pressed; Yes sets 1, No 2, All 3 and Remove 4.
	 */
	private int resultCode = 0;
	public RestoreDBVerifyDlg() {
		super();
		initialize();
	}

	/**
	 * Every setResultCode call (connEtoC*) runs before any dispose call (connEtoM*), so by the
	 * time dispose() wakes the thread waiting in show(String), the code for the pressed button is
	 * already stored. The getters return the existing buttons here, because initialize() created
	 * them.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == getYesButton()) {
			connEtoC1(e);
		};
		if (e.getSource() == getNoButton()) {
			connEtoC2(e);
		};
		if (e.getSource() == getAllButton()) {
			connEtoC3(e);
		};
		if (e.getSource() == getRemoveButton()) {
			connEtoC4(e);
		};
		if (e.getSource() == getYesButton()) {
			connEtoM1(e);
		};
		if (e.getSource() == getNoButton()) {
			connEtoM2(e);
		};
		if (e.getSource() == getAllButton()) {
			connEtoM3(e);
		};
		if (e.getSource() == getRemoveButton()) {
			connEtoM4(e);
		};
	}

	private void connEtoC1(ActionEvent arg1) {
		try {
			this.setResultCode(1);
		} catch (Throwable e) {
			handleException(e);
		}
	}

	private void connEtoC2(ActionEvent arg1) {
		try {
			this.setResultCode(2);
		} catch (Throwable e) {
			handleException(e);
		}
	}

	private void connEtoC3(ActionEvent arg1) {
		try {
			this.setResultCode(3);
		} catch (Throwable e) {
			handleException(e);
		}
	}

	private void connEtoC4(ActionEvent arg1) {
		try {
			this.setResultCode(4);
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

	private void connEtoM3(ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable e) {
			handleException(e);
		}
	}

	private void connEtoM4(ActionEvent arg1) {
		try {
			this.dispose();
		} catch (Throwable e) {
			handleException(e);
		}
	}

	/**
	 * super.dispose() must come first: it makes the frame undisplayable, which is the condition
	 * the wait loop in show(String) checks after waking. Notifying first would let the waiter see
	 * the frame still displayable and wait again.
	 */
	public void dispose() {
		super.dispose();
		synchronized (this) {
			this.notifyAll();
		}
	}

	private Button getAllButton() {
		if (ivjAllButton == null) {
			try {
				ivjAllButton = new Button();
				ivjAllButton.setName("AllButton");
				ivjAllButton.setLabel(resEnglish.getString("restoreDBDlgAllBtn"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAllButton;
	}

	private Panel getButtonPanel() {
		if (ivjButtonPanel == null) {
			try {
				ivjButtonPanel = new Panel();
				ivjButtonPanel.setName("ButtonPanel");
				ivjButtonPanel.setLayout(getButtonPanelGridLayout());
				// The nested getButtonPanel() calls return the field assigned just above rather
				// than recursing. The order of the adds fixes the buttons left to right: Yes, No,
				// All, Remove.
				getButtonPanel().add(getYesButton(), getYesButton().getName());
				getButtonPanel().add(getNoButton(), getNoButton().getName());
				getButtonPanel().add(getAllButton(), getAllButton().getName());
				getButtonPanel().add(getRemoveButton(), getRemoveButton().getName());
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjButtonPanel;
	}

	/**
	 * Returns a fresh grid of one row and four columns, so the four buttons share the panel width
	 * equally.
	 */
	private GridLayout getButtonPanelGridLayout() {
		GridLayout ivjButtonPanelGridLayout = null;
		try {
			ivjButtonPanelGridLayout = new GridLayout(1, 4);
		} catch (Throwable ivjExc) {
			handleException(ivjExc);
		}
		return ivjButtonPanelGridLayout;
	}

	private Label getdbNameLabel() {
		if (ivjdbNameLabel == null) {
			try {
				ivjdbNameLabel = new Label();
				ivjdbNameLabel.setName("dbNameLabel");
				ivjdbNameLabel.setAlignment(java.awt.Label.CENTER);
				// Placeholder text; show(String) replaces it with the database name before the
				// frame is made visible.
				ivjdbNameLabel.setText("<dbname>");
				ivjdbNameLabel.setForeground(Color.red);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjdbNameLabel;
	}

	private Button getNoButton() {
		if (ivjNoButton == null) {
			try {
				ivjNoButton = new Button();
				ivjNoButton.setName("NoButton");
				ivjNoButton.setLabel(resEnglish.getString("restoreDlgNoBtn"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjNoButton;
	}

	private Label getQuestionLabel() {
		if (ivjQuestionLabel == null) {
			try {
				ivjQuestionLabel = new Label();
				ivjQuestionLabel.setName("QuestionLabel");
				ivjQuestionLabel.setAlignment(java.awt.Label.CENTER);
				ivjQuestionLabel.setText(resEnglish.getString("restoreDlgQuery"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjQuestionLabel;
	}

	private Button getRemoveButton() {
		if (ivjRemoveButton == null) {
			try {
				ivjRemoveButton = new Button();
				ivjRemoveButton.setName("RemoveButton");
				ivjRemoveButton.setLabel(resEnglish.getString("restoreDBDlgRemoveBtn"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRemoveButton;
	}

	public int getResultCode() {
		return resultCode;
	}

	private Button getYesButton() {
		if (ivjYesButton == null) {
			try {
				ivjYesButton = new Button();
				ivjYesButton.setName("YesButton");
				ivjYesButton.setLabel(resEnglish.getString("restoreDBYesBtn"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjYesButton;
	}

	/**
	 * Discards the throwable, so a getter whose construction throws returns null and a handler
	 * that throws stops where it failed.
	 */
	private void handleException(Throwable exception) {
	}

	/**
	 * Registers this frame as the single listener for all four buttons; actionPerformed tells them
	 * apart by event source.
	 */
	private void initConnections() {
		this.getYesButton().addActionListener(this);
		this.getNoButton().addActionListener(this);
		this.getAllButton().addActionListener(this);
		this.getRemoveButton().addActionListener(this);
	}

	private void initialize() {
		setName("RestoreDBVerifyDlg");
		setLayout(new BorderLayout());
		setSize(620, 115);
		setTitle(resEnglish.getString("restoreDlgTitle"));
		add(getButtonPanel(), "South");
		add(getQuestionLabel(), "North");
		add(getdbNameLabel(), "Center");
		initConnections();
		// center the window on the screen
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		int	dlgWidth = 620;
		int	dlgHeight = 115;
		// Centres the fixed 620 by 115 frame, replacing the earlier setSize. On a 1024 by 768
		// screen x = (1024 - 620) / 2 = 202 and y = (768 - 115) / 2 = 326. A screen smaller than
		// the frame gives a negative origin.
		int	dlgX = (d.width - dlgWidth) / 2;
		int	dlgY = (d.height - dlgHeight) / 2;
		setBounds(dlgX, dlgY, dlgWidth, dlgHeight);
	}

	private void setResultCode(int n) {
		resultCode = n;
	}

	/**
	 * Blocks the calling thread until dispose() has run, even when a button was pressed before
	 * the wait began. On the AWT event thread it would also block the button events that call
	 * dispose(), so the frame would never close. An interrupt ends the wait silently, and the
	 * result code may still be 0.
	 */
	public void show(String name) {
		// The label is set before setVisible, so the first paint already shows the name.
		getdbNameLabel().setText(name);
		setVisible(true);
		synchronized (this) {
			try {
				while (isDisplayable()) wait();
			} catch (InterruptedException e) {
			}
		}
	}
}
