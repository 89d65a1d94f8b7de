/*
 * Builds the Swing main window, starts a NetSyncServer with this window as listener, and runs a
 * Synchronizer on its own thread when the settings name a serial port. The conduit tabs live in
 * TabManager, while the conduit list itself is read from RegistrationData by getConduits and
 * getDefaultConduit. Status and log text reach the window through LineWriter, which cuts the text
 * into lines and passes each line to the Swing event thread. The Backup/Restore tab's DefaultFrame
 * decides each sync's type and restore set, and endOfSync resets that frame afterwards. Listener
 * methods that touch Swing components also go through invokeLater.
 */
package com.ibm.manplato.GUIParts.Client;

import com.ibm.manplato.ConduitHandler;
import com.ibm.manplato.Conduit.AboutConduit;
import com.ibm.manplato.Conduit.Conduit;
import com.ibm.manplato.Conduit.DefaultConduit;
import com.ibm.manplato.Protocol.Util.DLPDatabaseSet;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;
import com.ibm.manplato.NetSyncServer;
import com.ibm.manplato.RegistrationData;
import com.ibm.manplato.Threads.Synchronizer;
import com.ibm.manplato.Threads.SynchronizerListener;
import com.ibm.manplato.Transport.CommAPITransport;
import com.ibm.manplato.Transport.ModemTransport;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ListResourceBundle;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;

/**
 * The Swing client's main window: the conduit tabs, the conduit buttons, a status line and the
 * menus. It keeps the settings (RegistrationData), runs the sync loop on the chosen port and is
 * the listener of that Synchronizer.
 */
public class ManplatoSyncFrame extends JFrame implements ActionListener, SynchronizerListener
{
	/**
	 * getBundle is declared to return a ResourceBundle, so this cast throws ClassCastException at
	 * construction unless the bundle is a ListResourceBundle subclass.
	 */
	private ListResourceBundle resStrings = (ListResourceBundle)ResourceBundle.getBundle("com.ibm.manplato.Resources.ManplatoSyncResources");
	private RegistrationData registry = new RegistrationData();
	private Synchronizer synchronizer = null;
	private TabManager tabManager;
	private JLabel status = new JLabel();
	/**
	 * resStrings is declared above and so is already set when this initializer runs; reordering
	 * the fields would pass null.
	 */
	private LogFrame logFrame = new LogFrame(resStrings);
	private DBSetSelectDialog expandDialog = null;
	private JButton buttonAdd, buttonDetails, buttonRemove;
	private JMenuItem menuUserInfo, menuExpand, menuSyncLog, menuClose, menuSettings, menuAbout;
	/**
	 * Each completed line replaces the label text, so only the latest status line stays visible.
	 */
	private PrintWriter statusStream = new PrintWriter(new LineWriter() {
		void line(String text) {
			status.setText(text);
		}
	});
	private PrintWriter logStream = new PrintWriter(new LineWriter() {
		void line(String text) {
			logFrame.appendToLog(text);
		}
	});

	/**
	 * A writer that hands each line written to it to line().
	 */
	private abstract static class LineWriter extends Writer
	{
		/**
		 * Holds the characters of the unfinished line between write calls; text with no trailing
		 * newline stays here, because flush does nothing.
		 */
		private StringBuffer buffer = new StringBuffer();

		abstract void line(String text);

		/**
		 * Synchronized so that writes from different threads cannot mix characters in the shared
		 * buffer. Example: writing "ab\r\ncd" delivers "ab" once, drops the '\r' and keeps "cd"
		 * for later.
		 */
		public synchronized void write(char[] chars, int off, int len)
		{
			for (int i = off; i < off + len; i++) {
				if (chars[i] == '\n') {
					// Copied into a final local before the buffer is cleared, because the Runnable
					// runs later on the event thread.
					final String text = buffer.toString();
					buffer.setLength(0);
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							line(text);
						}
					});
				}
				else if (chars[i] != '\r')
					buffer.append(chars[i]);
			}
		}

		public void flush() {}

		public void close() {}
	}

	public ManplatoSyncFrame()
	{
		super();
		setTitle(resStrings.getString("appTitle"));
		// Closing the window goes through close(), which stops the sync loop before the program
		// exits.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});

		JMenuBar menuBar = new JMenuBar();
		JMenu menuFile = new JMenu(resStrings.getString("menuFile"));
		menuUserInfo = addMenuItem(menuFile, "menuFileUserInfo");
		menuExpand = addMenuItem(menuFile, "menuFileExpandBackup");
		menuSyncLog = addMenuItem(menuFile, "menuFileSyncLog");
		menuFile.addSeparator();
		menuClose = addMenuItem(menuFile, "menuFileClose");
		JMenu menuPreferences = new JMenu(resStrings.getString("menuPreferences"));
		menuSettings = addMenuItem(menuPreferences, "menuPreferencesSettings");
		JMenu menuHelp = new JMenu(resStrings.getString("menuHelp"));
		menuAbout = addMenuItem(menuHelp, "menuHelpAbout");
		menuBar.add(menuFile);
		menuBar.add(menuPreferences);
		menuBar.add(menuHelp);
		setJMenuBar(menuBar);

		buttonAdd = new JButton(resStrings.getString("buttonAddConduit"));
		buttonDetails = new JButton(resStrings.getString("buttonDetails"));
		buttonRemove = new JButton(resStrings.getString("buttonRemoveThisConduit"));
		buttonRemove.setEnabled(false);
		JPanel buttons = new JPanel();
		buttons.add(buttonAdd);
		buttons.add(buttonDetails);
		buttons.add(buttonRemove);
		buttonAdd.addActionListener(this);
		buttonDetails.addActionListener(this);
		buttonRemove.addActionListener(this);
		JPanel south = new JPanel(new BorderLayout());
		south.add(buttons, BorderLayout.NORTH);
		south.add(status, BorderLayout.SOUTH);

		// TabManager is given the Remove button, which starts disabled above.
		tabManager = new TabManager(this, buttonRemove);
		getContentPane().add(tabManager, BorderLayout.CENTER);
		getContentPane().add(south, BorderLayout.SOUTH);
		// Deleter reads this handle: because the handle is a JFrame, it shows the Swing selection
		// frame rather than the AWT one.
		ConduitHandler.setFrameHandle(this);
		new NetSyncServer(this).start();

		setSize(600, 480);
		// setSize comes first so that getSize returns 600x480 for centring; on a 1920x1080 screen
		// the window lands at (660, 300).
		setBounds(FrameUtils.center(getSize()));
		setVisible(true);
		// With no port set, no Synchronizer is made and the field stays null; close and
		// updateSpeed check for that.
		if (registry.getSerialPort() == null)
			status.setText(resStrings.getString("noComms"));
		else
			startComms();
	}

	private JMenuItem addMenuItem(JMenu menu, String key)
	{
		JMenuItem item = new JMenuItem(resStrings.getString(key));
		item.addActionListener(this);
		menu.add(item);
		return item;
	}

	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == menuUserInfo || source == menuSyncLog)
			logFrame.setVisible(true);
		else if (source == menuExpand) {
			// Created once and reused. The null check below keeps its OK button from being tested
			// before the dialog exists.
			if (expandDialog == null)
				expandDialog = new DBSetSelectDialog(this);
			expandDialog.setLabelRes("dbLoader_Expand");
			expandDialog.show();
		}
		else if (expandDialog != null && source == expandDialog.getDlgOkButton())
			expandBackup(expandDialog.getDBSet());
		else if (source == menuClose)
			close();
		else if (source == menuSettings)
			new SettingsFrame(this, registry);
		else if (source == menuAbout) {
			// There is no break, so if there are several AboutConduits the last one wins. The
			// registry index is used as the tab index.
			for (int i = 0; i < registry.getConduitCount(); i++)
				if (registry.getConduit(i) instanceof AboutConduit)
					tabManager.setSelectedIndex(i);
		}
		else if (source == buttonAdd)
			addConduit();
		else if (source == buttonDetails)
			tabManager.showConduitDetails(true);
		else if (source == buttonRemove) {
			if (JOptionPane.showConfirmDialog(this, resStrings.getString("Remove_confirmation"),
					resStrings.getString("Remove_confirmationTitle"), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				tabManager.removeConduit();
		}
	}

	/**
	 * Writes each database of the set as a .pdb/.prc file beside the set.
	 */
	private void expandBackup(File set)
	{
		expandDialog.dispose();
		try {
			DLPDatabaseSet dbSet = new DLPDatabaseSet(set.getPath());
			// Each database is exported into the folder that holds the set file. Any exception
			// goes to the status line, and nothing is rethrown.
			for (int i = 0; i < dbSet.databaseCount(); i++)
				dbSet.getDatabase(i).exportDatabase(set.getParent());
			status.setText(dbSet.databaseCount() + " databases written to " + set.getParent());
		}
		catch (Exception ex) {
			status.setText("Error while opening database set: " + ex.toString());
		}
	}

	/**
	 * Asks for a conduit class (a .class or .jar file, or a class name); a bare name is taken
	 * from the conduit package.
	 */
	private void addConduit()
	{
		JFileChooser chooser = new JFileChooser(RegistrationData.getHomeDir());
		chooser.setDialogTitle(resStrings.getString("Add_title"));
		chooser.setFileFilter(new FileNameExtensionFilter(resStrings.getString("Add_fileFilter"), "class", "jar"));
		if (chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION)
			return;
		File file = chooser.getSelectedFile();
		// "Foo.class" becomes "Foo"; a name with no dot then gets the Add_prefix text in front, so
		// it resolves inside the conduit package.
		String className = file.getName().replaceAll("\\.(class|jar)$", "");
		if (className.indexOf('.') < 0)
			className = resStrings.getString("Add_prefix") + className;
		Object loaded;
		try {
			// a class file's root is the folder that holds its package's top folder; a bare class
			// name is found on the class path
			File root = file.getName().endsWith(".jar") ? file : file.getParentFile();
			// Climbs one folder per dot in the class name. For /x/a/b/Foo.class named a.b.Foo, the
			// root starts at /x/a/b and two dots take it to /x. A jar is its own root, and a file
			// that does not exist keeps its parent folder.
			for (int i = className.indexOf('.'); file.isFile() && root != file && i >= 0; i = className.indexOf('.', i + 1))
				root = root.getParentFile();
			// The parent is this class's loader, so the Conduit type seen by the loaded class
			// matches the one used in the instanceof check below.
			URLClassLoader loader = new URLClassLoader(new URL[] {root.toURI().toURL()}, getClass().getClassLoader());
			// Needs a constructor with no arguments. Catching Throwable also covers linkage errors
			// from a bad class file.
			loaded = Class.forName(className, true, loader).getDeclaredConstructor().newInstance();
		}
		catch (Throwable t) {
			JOptionPane.showMessageDialog(this, resStrings.getString("Add_load_error"),
				resStrings.getString("Add_load_error_title"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		if (!(loaded instanceof Conduit)) {
			JOptionPane.showMessageDialog(this, resStrings.getString("Add_exceptionAcknowledge"),
				resStrings.getString("Add_title"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		tabManager.addConduit((Conduit) loaded, true);
	}

	/**
	 * Stops the sync loop and ends the program; the settings are saved as they change.
	 */
	private void close()
	{
		if (synchronizer != null)
			synchronizer.stopSync();
		dispose();
		System.exit(0);
	}

	public RegistrationData getRegistry()
	{
		return registry;
	}

	public void complainAboutComms()
	{
		status.setText(resStrings.getString("noComms"));
		JOptionPane.showMessageDialog(this, resStrings.getString("Error_Communications_Body"),
			resStrings.getString("Error_Communications_Title"), JOptionPane.ERROR_MESSAGE);
	}

	public void updateSpeed()
	{
		if (synchronizer != null)
			synchronizer.setSpeed(registry.getSpeed());
	}

	/**
	 * (Re)starts the sync loop on the port of the settings, through a modem if chosen.
	 */
	public void startComms()
	{
		// The old loop is stopped first, so that it is no longer using the port when the port is
		// probed.
		if (synchronizer != null)
			synchronizer.stopSync();
		synchronizer = null;
		String port = registry.getSerialPort();
		// The probe opens and closes the port once; any failure leaves synchronizer null and shows
		// the error.
		CommAPITransport probe = new CommAPITransport(port, registry.getSpeed());
		try {
			probe.open();
			probe.close();
		}
		catch (Exception e) {
			complainAboutComms();
			return;
		}
		// ModemTransport is assignable to CommAPITransport, so both branches feed the same
		// constructor.
		CommAPITransport transport = registry.getModemFlag()
			? new ModemTransport(port, registry.getSpeed(), registry.getModemInit())
			: new CommAPITransport(port, registry.getSpeed());
		synchronizer = new Synchronizer(transport, registry.getSpeed(), this);
		synchronizer.setStatusStream(statusStream);
		synchronizer.setLogStream(logStream);
		new Thread(synchronizer).start();
	}

	private DefaultFrame getDefaultFrame()
	{
		DefaultConduit conduit = getDefaultConduit(synchronizer);
		// The cast holds because DefaultConduit.getConfigPanel always builds a DefaultFrame.
		return (conduit == null) ? null : (DefaultFrame) conduit.getConfigPanel();
	}

	// SynchronizerListener

	/**
	 * Asks for the name of a new handheld's user; Cancel gives null, which ends the sync.
	 */
	public DLPUserInfo getNewUserInfo(Synchronizer syncCore)
	{
		String name = JOptionPane.showInputDialog(this, resStrings.getString("userInfoDlgQuery"),
			resStrings.getString("userInfoDlgTitle"), JOptionPane.QUESTION_MESSAGE);
		// A blank or whitespace-only name is treated the same as Cancel.
		if (name == null || name.trim().length() == 0)
			return null;
		// nextInt(9000) gives 0 to 8999, so the new user ID falls in 1000 to 9999; the two numeric
		// fields in between are zero.
		return new DLPUserInfo(1000 + new Random().nextInt(9000), 0, 0, name.trim());
	}

	/**
	 * The action chosen on the Backup/Restore tab; a restore gets the chosen set's path.
	 */
	public int getSyncType(Synchronizer syncCore)
	{
		DefaultFrame frame = getDefaultFrame();
		if (frame == null)
			return Synchronizer.NORMAL_SYNC;
		int type = frame.getSyncType();
		// A restore with no set chosen still returns RESTORE_SYNC, but without setting a restore
		// path.
		if (type == Synchronizer.RESTORE_SYNC && frame.getRestoreSet() != null)
			syncCore.setRestorePath(frame.getRestoreSet().getPath());
		return type;
	}

	public void processUser(final DLPUserInfo usr, Synchronizer syncCore)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				logFrame.processUser(usr);
			}
		});
	}

	public DefaultConduit getDefaultConduit(Synchronizer syncCore)
	{
		// Returns the first DefaultConduit in registry order.
		for (int i = 0; i < registry.getConduitCount(); i++)
			if (registry.getConduit(i) instanceof DefaultConduit)
				return (DefaultConduit) registry.getConduit(i);
		return null;
	}

	public Vector getConduits(Synchronizer syncCore)
	{
		return registry.getConduits();
	}

	/**
	 * A network sync (NetSyncServer) reports to the same status line and log.
	 */
	public void startOfSync(Synchronizer syncCore)
	{
		// Rebinds the streams on every sync, so a Synchronizer not built by startComms writes to
		// the same places.
		syncCore.setStatusStream(statusStream);
		syncCore.setLogStream(logStream);
	}

	public void midSync(Synchronizer syncCore) {}

	/**
	 * The Backup/Restore tab goes back to Synchronize, with the list of sets updated.
	 */
	public void endOfSync(Synchronizer syncCore)
	{
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				DefaultFrame frame = getDefaultFrame();
				if (frame != null) {
					frame.updateBackupList();
					frame.resetSelection();
				}
			}
		});
	}

	public boolean validateUser(int userID, Synchronizer syncCore)
	{
		// Every user ID is accepted here.
		return true;
	}

	public boolean useTimeSync(Synchronizer syncCore)
	{
		return registry.getSyncTimeOption();
	}

	public ListResourceBundle getLanguageBundle()
	{
		return resStrings;
	}
}
