/*
 * Edits an access list of numeric user IDs plus an on/off switch for enforcing it, and answers
 * whether a given ID may pass. IDs enter the list as decimal strings from the text field through
 * the Add button, from the manager's current user number through the AddLastID button, or through
 * addNewID. They leave it through Remove of the selected row. Other code reads the result with
 * isSecurityEnabled, getIDList and idAllowed, or presets the switch with setSecurityOption.
 * setManager has to be called before AddLastID can add anything, since addLastID calls the manager
 * directly; with none set, the exception is discarded in connEtoC3 and nothing is added.
 */
package com.ibm.manplato.GUIParts.Legacy;

import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Checkbox;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.List;
import java.awt.Panel;
import java.awt.TextField;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.util.ListResourceBundle;

public class SecurityDialog extends Dialog implements ActionListener, WindowListener {
	private Button ivjAddID = null;
	private Panel ivjContentsPane = null;
	private Button ivjRemoveID = null;
	private Checkbox ivjSecurityEnabledCB = null;
	private TextField ivjTextField1 = null;
	private List ivjUserIDList = null;
	/**
	 * Static, so all instances share it and it holds the bundle of the most recently constructed
	 * dialog. It is assigned before initialize() because every getter reads its label from it.
	 */
	private static ListResourceBundle resEnglish;
	private Button ivjCloseButton = null;
	private Button ivjAddLastID = null;
	private ManplatoSyncFrame manager = null;

	public SecurityDialog(Frame owner, ListResourceBundle res) {
		super(owner);
		resEnglish = res;
		initialize();
	}

	/**
	 * For Add, connEtoC2 parses the text field before connEtoM2 clears it; in the reverse order
	 * the empty text would be parsed and nothing would be added. The field is cleared whether or
	 * not the entry was accepted.
	 */
	public void actionPerformed(ActionEvent e) {
		if (e.getSource() == getAddID()) {
			connEtoC2(e);
		};
		if (e.getSource() == getRemoveID()) {
			connEtoM1(e);
		};
		if (e.getSource() == getAddID()) {
			connEtoM2(e);
		};
		if (e.getSource() == getCloseButton()) {
			connEtoM3(e);
		};
		if (e.getSource() == getAddLastID()) {
			connEtoC3(e);
		};
	}

	/**
	 * A user number of 0 is treated as none and adds nothing. Any other value is added without the
	 * 1 to 9999 range check or a duplicate check.
	 */
	public void addLastID() {
		int	lastIDNo = manager.getUserIDNumber();
		if (lastIDNo == 0)	return;
		getUserIDList().add("" + lastIDNo);
	}

	public void addNewID(int n) {
		// Accepts only 1 through 9999 inclusive: 0 and 10000 are ignored, and 9999 is added as
		// "9999".
		if ((n < 1) | (n > 9999))	return;
		getUserIDList().add("" + n);
	}

	public void addUserID(String newID) {
		int	id;
		try {
			// Text that is not a plain decimal integer, such as " 42" or "abc", throws here and is
			// ignored. "0042" parses to 42 and is stored as "42", so equal numbers typed
			// differently store as the same text.
			id = Integer.parseInt(newID);
			if ((id > 9999) | (id < 1))	throw new NumberFormatException();
			getUserIDList().add("" + id);
		} catch (NumberFormatException ex) {
			return;
		}
	}

	/**
	 * Reached from windowClosing, so closing the window from its frame behaves like the Close
	 * button.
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
			this.addUserID(this.getTextField1().getText());
		} catch (Throwable e) {
			handleException(e);
		}
	}

	private void connEtoC3(ActionEvent arg1) {
		try {
			this.addLastID();
		} catch (Throwable e) {
			handleException(e);
		}
	}

	private void connEtoM1(ActionEvent arg1) {
		try {
			// List.remove(String) deletes the first row with equal text, so with duplicate IDs it
			// can remove a different row than the one selected. With nothing selected the item is
			// null, the remove throws, and handleException discards the exception.
			this.getUserIDList().remove(this.getUserIDList().getSelectedItem());
		} catch (Throwable e) {
			handleException(e);
		}
	}

	private void connEtoM2(ActionEvent arg1) {
		try {
			this.getTextField1().setText(new String());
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

	private Button getAddID() {
		if (ivjAddID == null) {
			try {
				ivjAddID = new Button();
				ivjAddID.setName("AddID");
				ivjAddID.setLabel(resEnglish.getString("Security_add"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddID;
	}

	private Button getAddLastID() {
		if (ivjAddLastID == null) {
			try {
				ivjAddLastID = new Button();
				ivjAddLastID.setName("AddLastID");
				ivjAddLastID.setLabel(resEnglish.getString("Security_AddLastID"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjAddLastID;
	}

	private Button getCloseButton() {
		if (ivjCloseButton == null) {
			try {
				ivjCloseButton = new Button();
				ivjCloseButton.setName("CloseButton");
				ivjCloseButton.setLabel(resEnglish.getString("Security_button"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjCloseButton;
	}

	private Panel getContentsPane() {
		GridBagConstraints ivjGBC37 = new GridBagConstraints();
		GridBagConstraints ivjGBC28 = new GridBagConstraints();
		GridBagConstraints ivjGBC26 = new GridBagConstraints();
		GridBagConstraints ivjGBC24 = new GridBagConstraints();
		GridBagConstraints ivjGBC15 = new GridBagConstraints();
		GridBagConstraints ivjGBC1 = new GridBagConstraints();
		GridBagConstraints ivjGBC = new GridBagConstraints();
		// Builds a five-column grid. The checkbox on row 0 and the ID list on row 1 each span all
		// columns, and the list takes all the vertical weight, so it absorbs resizing. Row 2 holds
		// the text field in column 0, which takes the spare width, then Add, Remove, AddLastID and
		// Close in columns 1 to 4. The nested getContentsPane() calls return the field assigned
		// above.
		if (ivjContentsPane == null) {
			try {
				ivjContentsPane = new Panel();
				ivjContentsPane.setName("ContentsPane");
				ivjContentsPane.setLayout(new GridBagLayout());
				ivjGBC37.gridx = 0;
				ivjGBC37.gridy = 0;
				ivjGBC37.gridwidth = 5;
				ivjGBC37.gridheight = 1;
				ivjGBC37.fill = GridBagConstraints.HORIZONTAL;
				ivjGBC37.anchor = GridBagConstraints.WEST;
				ivjGBC37.weightx = 1.0;
				ivjGBC37.weighty = 0.0;
				ivjGBC37.insets = new Insets(0, 5, 0, 5);
				getContentsPane().add(getSecurityEnabledCB(), ivjGBC37);
				ivjGBC.gridx = 0;
				ivjGBC.gridy = 1;
				ivjGBC.gridwidth = 5;
				ivjGBC.gridheight = 1;
				ivjGBC.fill = GridBagConstraints.BOTH;
				ivjGBC.anchor = GridBagConstraints.CENTER;
				ivjGBC.weightx = 1.0;
				ivjGBC.weighty = 1.0;
				ivjGBC.insets = new Insets(5, 10, 5, 10);
				getContentsPane().add(getUserIDList(), ivjGBC);
				ivjGBC28.gridx = 0;
				ivjGBC28.gridy = 2;
				ivjGBC28.gridwidth = 1;
				ivjGBC28.gridheight = 1;
				ivjGBC28.fill = GridBagConstraints.HORIZONTAL;
				ivjGBC28.anchor = GridBagConstraints.CENTER;
				ivjGBC28.weightx = 1.0;
				ivjGBC28.weighty = 0.0;
				getContentsPane().add(getTextField1(), ivjGBC28);
				ivjGBC26.gridx = 1;
				ivjGBC26.gridy = 2;
				ivjGBC26.gridwidth = 1;
				ivjGBC26.gridheight = 1;
				ivjGBC26.anchor = GridBagConstraints.CENTER;
				ivjGBC26.weightx = 0.0;
				ivjGBC26.weighty = 0.0;
				getContentsPane().add(getAddID(), ivjGBC26);
				ivjGBC24.gridx = 2;
				ivjGBC24.gridy = 2;
				ivjGBC24.gridwidth = 1;
				ivjGBC24.gridheight = 1;
				ivjGBC24.anchor = GridBagConstraints.CENTER;
				ivjGBC24.weightx = 0.0;
				ivjGBC24.weighty = 0.0;
				getContentsPane().add(getRemoveID(), ivjGBC24);
				ivjGBC15.gridx = 4;
				ivjGBC15.gridy = 2;
				ivjGBC15.gridwidth = 1;
				ivjGBC15.gridheight = 1;
				ivjGBC15.anchor = GridBagConstraints.CENTER;
				ivjGBC15.weightx = 0.0;
				ivjGBC15.weighty = 0.0;
				getContentsPane().add(getCloseButton(), ivjGBC15);
				ivjGBC1.gridx = 3;
				ivjGBC1.gridy = 2;
				ivjGBC1.gridwidth = 1;
				ivjGBC1.gridheight = 1;
				ivjGBC1.anchor = GridBagConstraints.CENTER;
				ivjGBC1.weightx = 0.0;
				ivjGBC1.weighty = 0.0;
				getContentsPane().add(getAddLastID(), ivjGBC1);
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjContentsPane;
	}

	/**
	 * Returns one slot per list row, in row order. A row that fails to parse yields 0, so slot
	 * indices still match row positions. An empty list gives an empty array.
	 */
	public int[] getIDList() {
		int[] idList;
		idList = new int[getUserIDList().getItemCount()];
		for (int i = 0; i < idList.length; i++) {
			try {
				idList[i] = Integer.parseInt(getUserIDList().getItem(i));
			} catch (NumberFormatException ex) {
				idList[i] = 0;
			}
		}
		return idList;
	}

	private ManplatoSyncFrame getManager() {
		return manager;
	}

	private Button getRemoveID() {
		if (ivjRemoveID == null) {
			try {
				ivjRemoveID = new Button();
				ivjRemoveID.setName("RemoveID");
				ivjRemoveID.setLabel(resEnglish.getString("Security_remove"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjRemoveID;
	}

	private Checkbox getSecurityEnabledCB() {
		if (ivjSecurityEnabledCB == null) {
			try {
				ivjSecurityEnabledCB = new Checkbox();
				ivjSecurityEnabledCB.setName("SecurityEnabledCB");
				ivjSecurityEnabledCB.setLabel(resEnglish.getString("Security_enablement"));
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjSecurityEnabledCB;
	}

	private TextField getTextField1() {
		if (ivjTextField1 == null) {
			try {
				ivjTextField1 = new TextField();
				ivjTextField1.setName("TextField1");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjTextField1;
	}

	private List getUserIDList() {
		if (ivjUserIDList == null) {
			try {
				ivjUserIDList = new List();
				ivjUserIDList.setName("UserIDList");
			} catch (Throwable ivjExc) {
				handleException(ivjExc);
			}
		}
		return ivjUserIDList;
	}

	/**
	 * Discards the throwable, so a failed build leaves its getter returning null and a failed
	 * button action stops where it threw.
	 */
	private void handleException(Throwable exception) {
	}

	/**
	 * With the checkbox off, every ID passes. With it on, the ID must equal a parsed list entry,
	 * so an empty list rejects all IDs. For example, the list "12", "300" with security on allows
	 * 300 and rejects 30.
	 */
	public boolean idAllowed(int id) {
		int	i;
		int	anID;
		if (getSecurityEnabledCB().getState() == false)
			return true;
		for (i = 0; i < getUserIDList().getItemCount(); i++) {
			try {
				anID = Integer.parseInt(getUserIDList().getItem(i));
				if (anID == id)	return true;
			} catch (NumberFormatException ex) {
			}
		}
		return false;
	}

	private void initConnections() {
		this.addWindowListener(this);
		this.getAddID().addActionListener(this);
		this.getRemoveID().addActionListener(this);
		this.getCloseButton().addActionListener(this);
		this.getAddLastID().addActionListener(this);
	}

	private void initialize() {
		setName("SecurityDialog");
		setLayout(new BorderLayout());
		setSize(408, 180);
		setTitle(resEnglish.getString("Security_title"));
		add(getContentsPane(), "Center");
		initConnections();
		// pack() replaces the 408 by 180 size with the layout's preferred size, and the centring
		// below uses those packed bounds. For example, a packed 400 by 200 dialog on a 1280 by
		// 1024 screen lands at (440, 412).
		pack();
		Dimension d = Toolkit.getDefaultToolkit().getScreenSize();
		setBounds((d.width - getBounds().width) / 2, (d.height - getBounds().height) / 2, getBounds().width,
				getBounds().height);
	}

	public boolean isSecurityEnabled() {
		return getSecurityEnabledCB().getState();
	}

	public void setManager(ManplatoSyncFrame m) {
		manager = m;
	}

	/**
	 * Presets the checkbox that idAllowed and isSecurityEnabled read; the ID list is left
	 * unchanged.
	 */
	public void setSecurityOption(boolean option) {
		getSecurityEnabledCB().setState(option);
	}

	public void windowActivated(WindowEvent e) {
	}

	public void windowClosed(WindowEvent e) {
	}

	public void windowClosing(WindowEvent e) {
		// Only this dialog's own close request is handled; initConnections registers the listener
		// on this dialog alone.
		if (e.getSource() == this) {
			connEtoC1(e);
		}
	}

	public void windowDeactivated(WindowEvent e) {
	}

	public void windowDeiconified(WindowEvent e) {
	}

	public void windowIconified(WindowEvent e) {
	}

	public void windowOpened(WindowEvent e) {
	}
}
