/*
 * Runs the Swing main window, ManplatoSyncFrame, the way a user does. Components are found by
 * class and by visible text, actions run on the event dispatch thread, and windows are awaited by
 * class and title. Settings that should survive a restart are checked through a new
 * RegistrationData, which reads the settings file again. An action that opens a dialog the test
 * must then answer is started with invokeLater, so that the test thread stays free to find that
 * dialog and answer it.
 */
package com.ibm.manplato.GUIParts.Client;

import com.ibm.manplato.Handheld;
import com.ibm.manplato.Protocol.Util.DLPDatabaseSet;
import com.ibm.manplato.RegistrationData;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/** The Swing client's main window, run as a user runs it, with the handheld stand-in. */
public class ClientTest {

	@TempDir File dir;
	File home, seeds;

	@BeforeEach
	void setUp() throws Exception {
		home = Handheld.home(dir);
		seeds = Handheld.seeds(dir);
	}

	/** The first component of the class (and text, for buttons and labels, or null for any). */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		if (c instanceof JMenuItem) {
			for (Component item : ((javax.swing.JMenu) c).getMenuComponents())
				if (type.isInstance(item) && (text == null || text.equals(((JMenuItem) item).getText()))) return type.cast(item);
		}
		// A JMenu keeps its items in its popup menu, which getComponents does not return, so
		// getMenuComponents is searched instead.
		Component[] children = (c instanceof javax.swing.JMenu) ? ((javax.swing.JMenu) c).getMenuComponents() : c.getComponents();
		for (Component child : children) {
			if (type.isInstance(child) && (text == null
					|| (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
					|| (child instanceof JLabel && text.equals(((JLabel) child).getText()))))
				return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	static <T extends Window> T waitForWindow(Class<T> type, String title) throws Exception {
		// 150 polls 100 ms apart give about 15 seconds. A null title matches any showing window of
		// the class.
		for (int i = 0; i < 150; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing() && (title == null
						|| title.equals(w instanceof java.awt.Dialog ? ((java.awt.Dialog) w).getTitle() : ((java.awt.Frame) w).getTitle())))
					return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no window " + title);
	}

	static void onEdt(Runnable r) throws Exception {
		// invokeAndWait runs r on the event thread and waits for it; an exception in r reaches the
		// caller wrapped in an InvocationTargetException.
		SwingUtilities.invokeAndWait(r);
	}

	private ManplatoSyncFrame frame;

	private ManplatoSyncFrame open() throws Exception {
		// The window is built on the event thread. A lambda cannot assign a local variable, so the
		// frame goes into a field.
		onEdt(() -> frame = new ManplatoSyncFrame());
		return frame;
	}

	private static String status(ManplatoSyncFrame f) throws Exception {
		// The pause gives the frame time to update the status. The label is taken by position: the
		// second child of the content pane's second component, so a change to that layout breaks
		// this helper.
		Thread.sleep(500);
		JLabel[] label = new JLabel[1];
		onEdt(() -> {
			Container south = (Container) ((Container) f.getContentPane()).getComponent(1);
			label[0] = (JLabel) south.getComponent(1);
		});
		return label[0].getText();
	}

	/**
	 * Clicks every item with this text in any menu. If there is none, nothing is reported here,
	 * and the wait that follows fails instead.
	 */
	private void menu(String text) throws Exception {
		onEdt(() -> {
			for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++)
				for (Component item : frame.getJMenuBar().getMenu(i).getMenuComponents())
					if (item instanceof JMenuItem && text.equals(((JMenuItem) item).getText())) ((JMenuItem) item).doClick();
		});
	}

	@Test
	public void startThenBackupThenRestoreThroughTheWindow() throws Exception {
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, false)) {
			// The port is saved before the window opens, so the window starts with it and shows
			// the prompt to press the cradle button.
			new RegistrationData().setSerialPort(h.pcPort);
			open();
			JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, null);
			assertEquals(4, tabs.getTabCount());
			assertEquals("About...|Backup/Restore|Installer|Deleter",
				tabs.getTitleAt(0) + "|" + tabs.getTitleAt(1) + "|" + tabs.getTitleAt(2) + "|" + tabs.getTitleAt(3));
			// A new RegistrationData reads the file, which shows that four conduits were
			// registered and saved when the window opened.
			assertEquals(4, new RegistrationData().getConduitCount());
			assertEquals("Press the synchronize button on your cradle to start!", status(frame));

			Container backupTab = (Container) tabs.getComponentAt(1);
			onEdt(() -> find(backupTab, AbstractButton.class, "Complete handheld system backup").doClick());
			h.sync();
			// The backup is named after the user, with the space replaced by an underscore, and
			// holds both of the handheld's databases.
			DLPDatabaseSet set = new DLPDatabaseSet(new File(home, "Test_User.backup").getPath());
			assertEquals(2, set.databaseCount());
			Thread.sleep(500);
			// After each sync the Backup/Restore choice is back on Synchronize.
			assertTrue(find(backupTab, AbstractButton.class, "Synchronize").isSelected());
			javax.swing.JList list = find(backupTab, javax.swing.JList.class, null);
			assertEquals("Test User", list.getModel().getElementAt(0));

			onEdt(() -> find(backupTab, AbstractButton.class, "Complete handheld system restore from backup:").doClick());
			String printed = h.sync();
			assertTrue(printed.contains("Memo DB: 2 records, app block, sort block"), printed);
			Thread.sleep(500);
			assertTrue(find(backupTab, AbstractButton.class, "Synchronize").isSelected());

			// Expand backup...: the set's databases as files beside it
			menu("Expand backup...");
			// Expand writes each database of the chosen set as a file in home: Memo DB as a .pdb,
			// Some App as a .prc.
			DBSetSelectDialog expand = (DBSetSelectDialog) waitForWindow(javax.swing.JFrame.class, "Database Set Selection");
			onEdt(() -> {
				javax.swing.JList sets = find(expand.getContentPane(), javax.swing.JList.class, null);
				sets.setSelectedIndex(0);
				expand.getDlgOkButton().doClick();
			});
			assertTrue(new File(home, "Memo_DB.pdb").exists());
			assertTrue(new File(home, "Some_App.prc").exists());
		}
	}

	@Test
	public void settingsStartTheLoopAndAreBackAfterARestartAndABadPortIsReported() throws Exception {
		String port = "/dev/ttyUSB97";
		try (Handheld h = new Handheld(dir, port, seeds, "Test User", 1234, false)) {
			open();
			// With no port saved yet, the status asks for one.
			assertEquals("Select a communications port...", status(frame));
			menu("Settings...");
			javax.swing.JFrame settings = waitForWindow(javax.swing.JFrame.class, "Settings");
			onEdt(() -> {
				find(settings.getContentPane(), JComboBox.class, null).setSelectedItem(port);
				((JComboBox) find(settings.getContentPane(), JComboBox.class, null).getParent().getComponent(3)).setSelectedItem("19 200");
				find(settings.getContentPane(), JTextField.class, null).setText("ATS0=2");
				find(settings.getContentPane(), AbstractButton.class, "Synchronize date and time").doClick();
			});
			assertEquals(port, find(settings.getContentPane(), JComboBox.class, null).getSelectedItem());
			onEdt(() -> find(settings.getContentPane(), AbstractButton.class, "OK").doClick());
			assertEquals("Press the synchronize button on your cradle to start!", status(frame));
			// With date and time sync switched on, the sync reports the time it set.
			assertTrue(h.sync().contains("Time set to"));

			// a restart reads the same settings; the settings window shows them
			RegistrationData restarted = new RegistrationData();
			assertEquals(port, restarted.getSerialPort());
			assertEquals(19200, restarted.getSpeed());
			assertEquals("ATS0=2", restarted.getModemInit());
			assertTrue(restarted.getSyncTimeOption());
			assertEquals(4, restarted.getConduitCount());
			onEdt(() -> new SettingsFrame(frame, restarted));
			javax.swing.JFrame again = waitForWindow(javax.swing.JFrame.class, "Settings");
			assertEquals("19 200", ((JComboBox) find(again.getContentPane(), JComboBox.class, null).getParent().getComponent(3)).getSelectedItem());
			assertTrue(find(again.getContentPane(), AbstractButton.class, "Synchronize date and time").isSelected());
			onEdt(again::dispose);
		}
		// With the handheld closed, the saved port now names a file that does not exist. Building
		// a new frame then has to show the "Communications error" dialog.
		new RegistrationData().setSerialPort(new File(dir, "no-such-port").getPath());
		SwingUtilities.invokeLater(() -> frame = new ManplatoSyncFrame());
		JDialog error = waitForWindow(JDialog.class, "Communications error");
		assertNotNull(find(error.getContentPane(), JOptionPane.class, null));
		onEdt(error::dispose);
	}

	@Test
	public void addingSomethingThatIsNoConduitIsRefused() throws Exception {
		open();
		// Each attempt holds the selected name, the expected dialog title and the expected
		// message: Object can be loaded but is no conduit, and NoSuchConduit cannot be loaded at
		// all.
		for (String[] attempt : new String[][] {{"java.lang.Object", "Add conduit", "Selected class is not a conduit."},
				{"NoSuchConduit", "Class load failure", "Unable to load the class you specified."}}) {
			SwingUtilities.invokeLater(() -> find(frame.getContentPane(), AbstractButton.class, "Add conduit").doClick());
			JDialog chooserDialog = waitForWindow(JDialog.class, "Add conduit");
			onEdt(() -> {
				JFileChooser chooser = find(chooserDialog.getContentPane(), JFileChooser.class, null);
				chooser.setSelectedFile(new File(home, attempt[0]));
				chooser.approveSelection();
			});
			JDialog message = waitForWindow(JDialog.class, attempt[1]);
			JOptionPane pane = find(message.getContentPane(), JOptionPane.class, null);
			assertEquals(attempt[2], pane.getMessage());
			onEdt(message::dispose);
		}
		JTabbedPane tabs = find(frame.getContentPane(), JTabbedPane.class, null);
		assertEquals(4, tabs.getTabCount());
		// Remove this conduit (confirmed), then add it back by its bare class name: both kept
		onEdt(() -> tabs.setSelectedIndex(3));
		SwingUtilities.invokeLater(() -> find(frame.getContentPane(), AbstractButton.class, "Remove this conduit").doClick());
		JDialog confirm = waitForWindow(JDialog.class, "Remove conduit");
		onEdt(() -> find(confirm.getContentPane(), AbstractButton.class, "Yes").doClick());
		Thread.sleep(500);
		assertEquals(3, new RegistrationData().getConduitCount());
		SwingUtilities.invokeLater(() -> find(frame.getContentPane(), AbstractButton.class, "Add conduit").doClick());
		JDialog chooserDialog = waitForWindow(JDialog.class, "Add conduit");
		onEdt(() -> {
			JFileChooser chooser = find(chooserDialog.getContentPane(), JFileChooser.class, null);
			// Deleter.class lies nowhere under home. The add still succeeds and puts
			// com.ibm.manplato.Conduit.Deleter back at index 3, so the bare class name is enough.
			chooser.setSelectedFile(new File(home, "Deleter.class"));
			chooser.approveSelection();
		});
		Thread.sleep(500);
		assertEquals("Deleter", tabs.getTitleAt(3));
		assertEquals("com.ibm.manplato.Conduit.Deleter", new RegistrationData().getConduit(3).getClass().getName());
	}

	@Test
	public void aConduitAddedFromAClassTreeIsBackAfterARestart() throws Exception {
		// The conduit is compiled against the test class path into its own tree. ToolProvider's
		// compiler returns 0 when it succeeds.
		File tree = new File(dir, "tree"), source = new File(dir, "TreeConduit.java");
		java.nio.file.Files.writeString(source.toPath(), "package com.ibm.manplato.Conduit;\n"
			+ "public class TreeConduit implements Conduit {\n"
			+ "public String getConduitName() { return \"Tree\"; }\n"
			+ "public String getDescriptiveText() { return \"Tree\"; }\n"
			+ "public javax.swing.JPanel getConfigPanel() { return null; }\n"
			+ "public int getSyncPriorityLevel() { return 1; }\n"
			+ "public void startSync(com.ibm.manplato.ConduitHandler h, com.ibm.manplato.Protocol.Util.DLPUserInfo u) {}\n}\n");
		assertEquals(0, javax.tools.ToolProvider.getSystemJavaCompiler().run(null, null, null,
			"-cp", System.getProperty("java.class.path"), "-d", tree.getPath(), source.getPath()));
		open();
		SwingUtilities.invokeLater(() -> find(frame.getContentPane(), AbstractButton.class, "Add conduit").doClick());
		JDialog chooserDialog = waitForWindow(JDialog.class, "Add conduit");
		onEdt(() -> {
			JFileChooser chooser = find(chooserDialog.getContentPane(), JFileChooser.class, null);
			// The file sits under its package directories inside the tree, which is not on the
			// class path.
			chooser.setSelectedFile(new File(tree, "com/ibm/manplato/Conduit/TreeConduit.class"));
			chooser.approveSelection();
		});
		Thread.sleep(500);
		// The new conduit takes tab 4, after the four standard ones. A fresh RegistrationData can
		// load it only through the conduit.4.path entry that save writes from a URLClassLoader,
		// since its class is not on the class path.
		assertEquals("Tree", find(frame.getContentPane(), JTabbedPane.class, null).getTitleAt(4));
		// a restart loads it from where it was added
		assertEquals("Tree", new RegistrationData().getConduit(4).getConduitName());
		// its details
		onEdt(() -> find(frame.getContentPane(), JTabbedPane.class, null).setSelectedIndex(4));
		onEdt(() -> find(frame.getContentPane(), AbstractButton.class, "Details").doClick());
		ConduitDetails details = waitForWindow(ConduitDetails.class, null);
		// The details window shows the conduit's name in its first text field.
		assertEquals("Tree", find(details.getContentPane(), JTextField.class, null).getText());
	}
}
