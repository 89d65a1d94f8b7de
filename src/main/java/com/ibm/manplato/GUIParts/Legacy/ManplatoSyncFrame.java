/*
 * Builds the AWT main window, whose menus open dialogs whose OK buttons report back to
 * actionPerformed here. Settings, the security ID list and the switches of the Options menu are
 * read from RegistrationData and written back as they change. Backup and restore choices are kept
 * as one-shot flags: getSyncType reads them and endOfSync clears them. startComms probes the port
 * and runs a Synchronizer thread whose status and log lines go straight to the label, the
 * SyncPanel and the LogFrame. startOfSync, midSync and endOfSync drive the popup for each sync.
 */
package com.ibm.manplato.GUIParts.Legacy;

import com.ibm.manplato.ConduitHandler;
import com.ibm.manplato.Conduit.Conduit;
import com.ibm.manplato.Conduit.DefaultConduit;
import com.ibm.manplato.Conduit.Deleter;
import com.ibm.manplato.Conduit.Installer;
import com.ibm.manplato.Protocol.Util.DLPDatabaseInfo;
import com.ibm.manplato.Protocol.Util.DLPDatabaseSet;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;
import com.ibm.manplato.RegistrationData;
import com.ibm.manplato.Threads.Synchronizer;
import com.ibm.manplato.Threads.SynchronizerListener;
import com.ibm.manplato.Transport.CommAPITransport;
import com.ibm.manplato.Transport.ModemTransport;

import java.awt.BorderLayout;
import java.awt.CheckboxMenuItem;
import java.awt.Frame;
import java.awt.Label;
import java.awt.Menu;
import java.awt.MenuBar;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ListResourceBundle;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The AWT client's main window: its menus open the AWT dialogs, whose OK buttons report here. It
 * runs the sync loop on the chosen port, shows each sync in the SyncPanel popup and is the
 * listener of its Synchronizer. Its settings are kept with the Swing client's (RegistrationData).
 */
public class ManplatoSyncFrame extends Frame implements ActionListener, SynchronizerListener {
	private ListResourceBundle resStrings = (ListResourceBundle) ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");
	private RegistrationData registry = new RegistrationData();
	private Synchronizer synchronizer = null;
	private Label status = new Label();
	/**
	 * Its OK button is wired to this frame in the constructor, and actionPerformed disposes the
	 * dialog on that button.
	 */
	private MessageDialog messageDialog = new MessageDialog(this, resStrings);
	private Frame installerWindow = null;
	private ComSelectDialog comSelectDialog = null;
	private DBSetSelectDialog restoreDialog = null, expandDialog = null;
	private SecurityDialog securityDialog = new SecurityDialog(this, resStrings);
	private LogFrame logFrame = new LogFrame(resStrings);
	/**
	 * Replaced by a fresh panel at each startOfSync unless popups are off, in which case midSync,
	 * endOfSync and the status stream keep updating this panel, which is never shown.
	 */
	private SyncPanel syncPanel = new SyncPanel();
	private Window syncPopup = null;
	private MenuItem serialPortItem, securityItem, quitItem, installConduitItem, removeConduitItem,
		installDatabaseItem, deleterItem, backupItem, restoreItem, extractItem, dbInfoItem, logItem, infoItem;
	private CheckboxMenuItem disablePopupsItem, manualHideItem, syncFrameItem, timeSyncItem;
	/**
	 * Set by the Backup menu item and cleared in endOfSync, so only the next sync is a backup.
	 */
	private boolean backupNext = false;
	/**
	 * Path of the temporary set built by verifyRestore, or null when no restore is pending.
	 */
	private String restoreNext = null;
	private int lastUserID = 0;

	/**
	 * Hands each line written to it to line().
	 */
	private abstract static class LineWriter extends Writer {
		private StringBuffer buffer = new StringBuffer();
		abstract void line(String text);
		/**
		 * Unlike the Swing client's writer, line() runs at once on whatever thread is writing,
		 * with no hand-off to the event thread.
		 */
		public synchronized void write(char[] chars, int off, int len) {
			for (int i = off; i < off + len; i++) {
				if (chars[i] == '\n') {
					line(buffer.toString());
					buffer.setLength(0);
				} else if (chars[i] != '\r')
					buffer.append(chars[i]);
			}
		}
		public void flush() {}
		public void close() {}
	}

public ManplatoSyncFrame() {
	super();
	setTitle(resStrings.getString("appTitle"));
	MenuBar menuBar = new MenuBar();
	Menu setup = new Menu(resStrings.getString("setupMenu"));
	serialPortItem = addItem(setup, "serialPortMenuItemString");
	securityItem = addItem(setup, "securityMenuItem");
	setup.addSeparator();
	quitItem = addItem(setup, "quitMenuItemString");
	Menu options = new Menu(resStrings.getString("optionsMenuItemString"));
	disablePopupsItem = addCheckbox(options, "disablePopupsMenuItemString", "disablePopups");
	manualHideItem = addCheckbox(options, "manualHideMenuItemString", "manualHide");
	syncFrameItem = addCheckbox(options, "UseSyncFrameMenuItem", "syncFrame");
	timeSyncItem = addCheckbox(options, "timeSyncMenuItem", null);
	timeSyncItem.setState(registry.getSyncTimeOption());
	Menu conduits = new Menu(resStrings.getString("conduitsMenu"));
	installConduitItem = addItem(conduits, "installConduit");
	removeConduitItem = addItem(conduits, "removeConduit");
	installDatabaseItem = addItem(conduits, "installDatabaseMenuItemString");
	deleterItem = addItem(conduits, "DeleterMenuString");
	Menu backup = new Menu(resStrings.getString("backupMenu"));
	backupItem = addItem(backup, "backupMenuItem");
	restoreItem = addItem(backup, "restoreMenuItem");
	extractItem = addItem(backup, "extractDBs");
	dbInfoItem = addItem(backup, "dbInfoMenuItem");
	Menu info = new Menu(resStrings.getString("infoMenuString"));
	logItem = addItem(info, "logMenuItem");
	infoItem = addItem(info, "infoMenuString");
	menuBar.add(setup);
	menuBar.add(options);
	menuBar.add(conduits);
	menuBar.add(backup);
	menuBar.add(info);
	setMenuBar(menuBar);
	messageDialog.getOkButton().addActionListener(this);

	// the allowed user IDs, kept as a list separated by commas
	securityDialog.setManager(this);
	// Only the exact text "true" turns security on; an absent or other value leaves it off.
	securityDialog.setSecurityOption("true".equals(registry.getOption("security")));
	String ids = registry.getOption("securityIDs");
	// The list is split by commas: "12,34" adds "12" and "34". A null value adds nothing.
	for (int i = 0; ids != null && i < ids.split(",").length; i++)
		securityDialog.addUserID(ids.split(",")[i]);
	securityDialog.addWindowListener(new WindowAdapter() {
		public void windowClosed(WindowEvent e) {
			// Runs on windowClosed, after the dialog is disposed. IDs 12 and 34 are saved as
			// "12,34", and an empty list saves "".
			int[] list = securityDialog.getIDList();
			StringBuffer saved = new StringBuffer();
			for (int i = 0; i < list.length; i++)
				saved.append(i > 0 ? "," : "").append(list[i]);
			registry.setOption("securityIDs", saved.toString());
			registry.setOption("security", Boolean.toString(securityDialog.isSecurityEnabled()));
		}
	});
	// When no conduit is registered, the defaults from ConduitLoader are registered and stored in
	// the settings.
	if (registry.getConduitCount() == 0) {
		Vector defaults = com.ibm.manplato.GUIParts.Client.ConduitLoader.loadDefaults();
		for (int i = 0; i < defaults.size(); i++)
			registry.registerConduit((Conduit) defaults.elementAt(i));
	}

	setLayout(new BorderLayout());
	add(new Label(resStrings.getString("WelcomeString"), Label.CENTER), BorderLayout.CENTER);
	add(status, BorderLayout.SOUTH);
	addWindowListener(new WindowAdapter() {
		public void windowClosing(WindowEvent e) {
			quit();
		}
	});
	// Because this handle is an AWT Frame and not a JFrame, Deleter uses the AWT selection frame.
	ConduitHandler.setFrameHandle(this);
	setSize(420, 160);
	setVisible(true);
	if (registry.getSerialPort() == null)
		status.setText(resStrings.getString("noComms"));
	else
		startComms();
}

private MenuItem addItem(Menu menu, String key) {
	MenuItem item = new MenuItem(resStrings.getString(key));
	item.addActionListener(this);
	menu.add(item);
	return item;
}

/**
 * A switch of the Options menu, kept under the given settings key.
 */
private CheckboxMenuItem addCheckbox(Menu menu, String key, final String option) {
	final CheckboxMenuItem item = new CheckboxMenuItem(resStrings.getString(key));
	// A null option key means the time-sync setting, which has its own getter and setter, rather
	// than a named string option.
	item.setState(option == null ? registry.getSyncTimeOption() : "true".equals(registry.getOption(option)));
	item.addItemListener(new ItemListener() {
		public void itemStateChanged(ItemEvent e) {
			if (option == null)
				registry.setSyncTimeOption(item.getState());
			else
				registry.setOption(option, Boolean.toString(item.getState()));
		}
	});
	menu.add(item);
	return item;
}

public void actionPerformed(ActionEvent e) {
	Object source = e.getSource();
	if (source == serialPortItem) {
		if (comSelectDialog == null)
			comSelectDialog = new ComSelectDialog(this);
		comSelectDialog.show();
	} else if (comSelectDialog != null && source == comSelectDialog.getOkButton()) {
		// Port, connection type and modem init string are saved before the loop restarts on them.
		registry.setSerialPort(comSelectDialog.getSelectedPort());
		registry.setModemFlag(comSelectDialog.getConnectionType());
		registry.setModemInit(comSelectDialog.getModemInitString());
		comSelectDialog.dispose();
		startComms();
	} else if (comSelectDialog != null && source == comSelectDialog.getCancelButton())
		comSelectDialog.dispose();
	else if (source == messageDialog.getOkButton())
		messageDialog.dispose();
	else if (source == securityItem)
		securityDialog.show();
	else if (source == quitItem)
		quit();
	else if (source == installConduitItem)
		new AddConduitDialog(this, messageDialog, resStrings).show();
	else if (source == removeConduitItem) {
		RemoveConduitDialog dialog = new RemoveConduitDialog(this, messageDialog, resStrings);
		dialog.setConduitVector(registry.getConduits());
		dialog.show();
	} else if (source == installDatabaseItem)
		showInstaller();
	else if (source == deleterItem)
		showDeleter();
	else if (source == backupItem)
		backupNext = true;
	else if (source == restoreItem) {
		// A new dialog is made each time; the OK check below only matches the latest one.
		restoreDialog = new DBSetSelectDialog(this);
		restoreDialog.setLabelRes("dbLoader_Restore");
		restoreDialog.show();
	} else if (restoreDialog != null && source == restoreDialog.getDlgOkButton()) {
		final File set = restoreDialog.getDBSet();
		restoreDialog.dispose();
		// RestoreDBVerifyDlg waits for its answer, so it must not run on the event thread
		new Thread() {
			public void run() {
				verifyRestore(set);
			}
		}.start();
	} else if (source == extractItem) {
		expandDialog = new DBSetSelectDialog(this);
		expandDialog.setLabelRes("dbLoader_Expand");
		expandDialog.show();
	} else if (expandDialog != null && source == expandDialog.getDlgOkButton()) {
		File set = expandDialog.getDBSet();
		expandDialog.dispose();
		try {
			DLPDatabaseSet dbSet = new DLPDatabaseSet(set.getPath());
			for (int i = 0; i < dbSet.databaseCount(); i++)
				dbSet.getDatabase(i).exportDatabase(set.getParent());
		} catch (Exception ex) {
			messageDialog.show(resStrings.getString("extractDBs"), "Error while opening database set", ex.toString());
		}
	} else if (source == dbInfoItem) {
		DatabaseViewer viewer = new DatabaseViewer(this, resStrings);
		// With no running Synchronizer the viewer opens empty.
		Vector databases = (synchronizer == null) ? new Vector() : synchronizer.getDBInfo();
		for (int i = 0; i < databases.size(); i++)
			viewer.addDBEntry((DLPDatabaseInfo) databases.elementAt(i));
		viewer.setVisible(true);
	} else if (source == logItem)
		logFrame.setVisible(true);
	else if (source == infoItem) {
		ResourceBundle about = ResourceBundle.getBundle("com.ibm.manplato.Resources.Conduit.AboutConduit");
		StringBuffer authors = new StringBuffer(resStrings.getString("jhsAuthorString") + "\n");
		// The contributor lines come from the AboutConduit bundle, counted from 1 up to the first
		// missing number.
		for (int i = 1; about.containsKey("conduit.contributor" + i); i++)
			authors.append(about.getString("conduit.contributor" + i)).append("\n");
		authors.append(resStrings.getString("languageModuleAuthor")).append("\n").append(resStrings.getString("copyright"));
		messageDialog.show(resStrings.getString("appTitle"), resStrings.getString("versionString") + Synchronizer.version, authors.toString());
	}
}

/**
 * Asks about each database of the set (Yes, No, Restore All, Remove from Backup) and keeps those
 * accepted for the next sync's restore.
 */
private void verifyRestore(File set) {
	try {
		DLPDatabaseSet dbSet = new DLPDatabaseSet(set.getPath());
		DLPDatabaseSet accepted = new DLPDatabaseSet();
		boolean all = false;
		for (int i = 0; i < dbSet.databaseCount(); i++) {
			// With "all" set, no dialog is shown and the default of 3 accepts the database. Code 1
			// accepts only this database, and code 3 also accepts every later one. Code 4 deletes
			// this database from the set on disk, and any other code skips it.
			int answer = 3;
			if (!all) {
				RestoreDBVerifyDlg verify = new RestoreDBVerifyDlg();
				verify.show(dbSet.getDatabaseInfo(i).getName());
				answer = verify.getResultCode();
			}
			all = all || answer == 3;
			if (answer == 1 || answer == 3)
				accepted.addDatabase(dbSet.getDatabase(i));
			else if (answer == 4) {
				// The post-decrement makes the next pass look at index i again, where the
				// following database is expected after the removal. The set file is rewritten
				// after each removal.
				dbSet.removeDatabase(i--);
				dbSet.writeToFile(set.getPath());
			}
		}
		// The accepted databases go to a new temporary directory, even when none were accepted,
		// and getSyncType passes its path to the next sync.
		File restore = Files.createTempDirectory("restore").toFile();
		accepted.writeToFile(restore.getPath());
		restoreNext = restore.getPath();
	} catch (Exception ex) {
		messageDialog.show(resStrings.getString("restoreMenuItem"), "Error while opening database set", ex.toString());
	}
}

private void showInstaller() {
	// The loop stops once the window exists, so later calls reuse it and the queue it shows.
	for (int i = 0; installerWindow == null && i < registry.getConduitCount(); i++)
		if (registry.getConduit(i) instanceof Installer) {
			InstallerFrame panel = new InstallerFrame();
			panel.setInstaller((Installer) registry.getConduit(i));
			panel.setHomeDirectory(RegistrationData.getHomeDir());
			((Installer) registry.getConduit(i)).setLegacyFrame(panel);
			Frame window = new Frame(resStrings.getString("installDatabaseMenuItemString"));
			window.add(panel);
			window.setBounds(panel.getBounds());
			window.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					window.dispose();
				}
			});
			installerWindow = window;
		}
	// one window for the Installer, so that its queue shows at each opening
	if (installerWindow != null)
		installerWindow.setVisible(true);
}

private void showDeleter() {
	// There is no break: each registered Deleter gets its own frame, and its active flag is copied
	// back when that frame closes.
	for (int i = 0; i < registry.getConduitCount(); i++)
		if (registry.getConduit(i) instanceof Deleter) {
			final Deleter deleter = (Deleter) registry.getConduit(i);
			final DeleterFrame frame = new DeleterFrame(resStrings);
			frame.setDeleter(deleter);
			frame.setActiveState(deleter.isActive());
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosed(WindowEvent e) {
					deleter.setActive(frame.getActiveState());
				}
			});
			frame.setVisible(true);
		}
}

private void quit() {
	if (synchronizer != null)
		synchronizer.stopSync();
	dispose();
	System.exit(0);
}

/**
 * (Re)starts the sync loop on the chosen port, through the modem if chosen.
 */
private void startComms() {
	// The old loop is stopped first, so that the port it may hold is free for the probe.
	if (synchronizer != null)
		synchronizer.stopSync();
	synchronizer = null;
	String port = registry.getSerialPort();
	try {
		CommAPITransport probe = new CommAPITransport(port, registry.getSpeed());
		probe.open();
		probe.close();
	} catch (Exception e) {
		status.setText(resStrings.getString("noComms"));
		messageDialog.show(resStrings.getString("Error_Communications_Title"), resStrings.getString("Error_Communications_Title"),
			resStrings.getString("Error_Communications_Body"));
		return;
	}
	CommAPITransport transport = registry.getModemFlag()
		? new ModemTransport(port, registry.getSpeed(), registry.getModemInit())
		: new CommAPITransport(port, registry.getSpeed());
	synchronizer = new Synchronizer(transport, registry.getSpeed(), this);
	// Each status line goes both to the window's label and to the current sync popup panel.
	synchronizer.setStatusStream(new PrintWriter(new LineWriter() {
		void line(String text) {
			status.setText(text);
			syncPanel.setStatus(text);
		}
	}));
	synchronizer.setLogStream(new PrintWriter(new LineWriter() {
		void line(String text) {
			logFrame.appendToLog(text);
		}
	}));
	new Thread(synchronizer).start();
}

public void addConduit(Conduit conduit) {
	// registerConduit returns false for a conduit it already holds, and only a message is shown
	// then.
	if (!registry.registerConduit(conduit))
		messageDialog.show(resStrings.getString("installConduit"), conduit.getConduitName(), "This conduit is installed already.");
}

public void removeConduit(String name) {
	// Only the first conduit with that name is removed.
	for (int i = 0; i < registry.getConduitCount(); i++)
		if (registry.getConduit(i).getConduitName().equals(name)) {
			registry.removeConduit(i);
			return;
		}
}

/**
 * The user ID of the handheld synchronised last, 0 before any sync.
 */
public int getUserIDNumber() {
	return lastUserID;
}

// SynchronizerListener

public DLPUserInfo getNewUserInfo(Synchronizer syncCore) {
	UserNameEntryDialog dialog = new UserNameEntryDialog(this, resStrings);
	dialog.show();
	// A null name makes this method return null, so no user info goes to the Synchronizer.
	if (dialog.getUserName() == null)
		return null;
	// The new user ID falls in 1000 to 9999, and the other two numeric fields are zero.
	return new DLPUserInfo(1000 + new Random().nextInt(9000), 0, 0, dialog.getUserName());
}

/**
 * A backup or restore chosen in the Backup menu applies to the next sync only (endOfSync).
 */
public int getSyncType(Synchronizer syncCore) {
	// If both a backup and a restore are pending, the backup wins; the restore stays pending until
	// endOfSync clears it.
	if (backupNext)
		return Synchronizer.BACKUP_SYNC;
	if (restoreNext != null) {
		syncCore.setRestorePath(restoreNext);
		return Synchronizer.RESTORE_SYNC;
	}
	return Synchronizer.NORMAL_SYNC;
}

public void processUser(DLPUserInfo usr, Synchronizer syncCore) {
	lastUserID = usr.getUserID();
}

public DefaultConduit getDefaultConduit(Synchronizer syncCore) {
	for (int i = 0; i < registry.getConduitCount(); i++)
		if (registry.getConduit(i) instanceof DefaultConduit)
			return (DefaultConduit) registry.getConduit(i);
	return null;
}

public Vector getConduits(Synchronizer syncCore) {
	return registry.getConduits();
}

/**
 * Shows the popup (in a SyncWindow, or a SyncFrame with frame controls) unless popups are off.
 */
public void startOfSync(Synchronizer syncCore) {
	// Any popup from the previous sync is disposed before a new one is built.
	if (syncPopup != null)
		syncPopup.dispose();
	syncPopup = null;
	if (disablePopupsItem.getState())
		return;
	SyncPanel panel = new SyncPanel();
	syncPanel = panel;
	// The cast gives both branches the common type Window.
	syncPopup = syncFrameItem.getState() ? (Window) new SyncFrame(this, panel) : new SyncWindow(this, panel);
	panel.setConnectingEnabled(true);
	panel.setSynchronizingEnabled(false);
	panel.setDoneEnabled(false);
	panel.setHideVisible(manualHideItem.getState());
	syncPopup.setVisible(true);
}

public void midSync(Synchronizer syncCore) {
	// Updates whichever panel is current, including the hidden one when popups are off.
	syncPanel.setSynchronizingEnabled(true);
}

/**
 * The popup shows Done; without Manual Hide it closes by itself a moment later.
 */
public void endOfSync(Synchronizer syncCore) {
	// Both one-shot flags are cleared, so the following sync is normal unless chosen again.
	backupNext = false;
	restoreNext = null;
	syncPanel.setDoneEnabled(true);
	// Captured in a final local so that the delayed hide acts on this sync's popup even if
	// startOfSync replaces syncPopup meanwhile; it is hidden after 2000 ms.
	final Window popup = syncPopup;
	if (popup != null && !manualHideItem.getState())
		new Thread() {
			public void run() {
				try {
					Thread.sleep(2000);
				} catch (InterruptedException e) {
				}
				popup.setVisible(false);
			}
		}.start();
}

public boolean validateUser(int userID, Synchronizer syncCore) {
	// The user ID is checked against the security dialog's allowed list.
	return securityDialog.idAllowed(userID);
}

public boolean useTimeSync(Synchronizer syncCore) {
	// Reads the menu switch; its listener keeps the stored time-sync setting equal to it.
	return timeSyncItem.getState();
}

public ListResourceBundle getLanguageBundle() {
	return resStrings;
}
}
