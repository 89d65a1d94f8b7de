/*
 * Tests drive the AWT sync window, its menus and its dialogs against a Handheld process on a pty
 * pair. setUp points manplato.home at a fresh folder and writes the seed databases. open stores
 * the handheld's PC port in RegistrationData before it builds the frame on the event thread.
 * Clicks are queued with invokeLater, so each test waits for their effects by polling for windows
 * or by sleeping. The helpers find menu items and buttons by their labels.
 */
package com.ibm.manplato.GUIParts.Legacy;

import com.ibm.manplato.Handheld;
import com.ibm.manplato.Protocol.Util.DLPDatabaseSet;
import com.ibm.manplato.Protocol.Util.DatabaseFilesTest;
import com.ibm.manplato.RegistrationData;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Label;
import java.awt.MenuComponent;
import java.awt.MenuItem;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/** The AWT client's main window, driven through its menus and dialogs, with the handheld stand-in. */
public class LegacyClientTest {

	/**
	 * JUnit gives each test a fresh folder, so the home directory, backups and pty links never
	 * carry over between tests.
	 */
	@TempDir File dir;
	File home, seeds;
	ManplatoSyncFrame frame;

	@BeforeEach
	void setUp() throws Exception {
		home = Handheld.home(dir);
		seeds = Handheld.seeds(dir);
	}

	private void open(Handheld h) throws Exception {
		// The port is saved to the settings before the frame exists, so the frame is built after
		// the port is in place.
		new RegistrationData().setSerialPort(h.pcPort);
		// invokeAndWait builds the frame on the event thread and sets the field before open
		// returns.
		SwingUtilities.invokeAndWait(() -> frame = new ManplatoSyncFrame());
	}

	/** Clicks a menu item or a button, as AWT delivers the click. */
	static void click(Object target) {
		ActionEvent e = new ActionEvent(target, ActionEvent.ACTION_PERFORMED, "");
		// The click is only queued, and this returns at once, so callers must poll or sleep before
		// they check any result.
		SwingUtilities.invokeLater(() -> {
			// MenuComponent is not a Component, so each kind needs its own dispatchEvent call.
			if (target instanceof MenuComponent) ((MenuComponent) target).dispatchEvent(e);
			else ((Component) target).dispatchEvent(e);
		});
	}

	private MenuItem menuItem(String label) {
		// Searches every item of every menu on the bar and returns the first item whose label
		// matches exactly.
		for (int i = 0; i < frame.getMenuBar().getMenuCount(); i++)
			for (int j = 0; j < frame.getMenuBar().getMenu(i).getItemCount(); j++)
				if (label.equals(frame.getMenuBar().getMenu(i).getItem(j).getLabel())) return frame.getMenuBar().getMenu(i).getItem(j);
		// A missing label fails the test with that label as the message.
		throw new AssertionError(label);
	}

	/**
	 * Searches depth first through nested containers and returns null when no button has the
	 * label.
	 */
	static Button button(Container c, String label) {
		for (Component child : c.getComponents()) {
			if (child instanceof Button && label.equals(((Button) child).getLabel())) return (Button) child;
			if (child instanceof Container && button((Container) child, label) != null) return button((Container) child, label);
		}
		return null;
	}

	static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
		// Polls up to 150 times at 100 ms, about 15 seconds, for a showing window of the requested
		// class.
		for (int i = 0; i < 150; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName());
	}

	@Test
	public void aSyncThroughTheWindowShowsThePopup() throws Exception {
		// With manualHide set, the test expects the popup to stay showing until its Hide button is
		// clicked.
		new RegistrationData().setOption("manualHide", "true");
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, false)) {
			open(h);
			String printed = h.sync();
			assertTrue(printed.contains("Sync log: ManplatoSync completed"), printed);
			SyncWindow popup = waitForWindow(SyncWindow.class);
			assertNotNull(button(popup, "Hide"));
			click(button(popup, "Hide"));
			// The Hide click runs later on the event thread, so the test gives it half a second.
			Thread.sleep(500);
			assertFalse(popup.isShowing());
		}
	}

	@Test
	public void onlyListedUserIDsSync() throws Exception {
		RegistrationData settings = new RegistrationData();
		settings.setOption("security", "true");
		// Only ID 42 is listed, and the handheld uses 1234, so the first sync must be refused.
		settings.setOption("securityIDs", "42");
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, false)) {
			open(h);
			click(menuItem("Backup Handheld"));
			String printed = h.sync();
			assertTrue(printed.contains("does not pass the hosts security check"), printed);
			// The backup file is named from the user name, with the space turned into an
			// underscore.
			assertFalse(new File(home, "Test_User.backup").exists());
			// Security...: Add Last ID lets this handheld in
			click(menuItem("Security..."));
			SecurityDialog security = waitForWindow(SecurityDialog.class);
			click(button(security, "Add Last ID"));
			click(button(security, "Close"));
			click(menuItem("Backup Handheld"));
			printed = h.sync();
			assertTrue(new File(home, "Test_User.backup").exists(), printed);
		}
	}

	@Test
	public void restoreOfPartOfASet() throws Exception {
		// A saved backup of three databases, only one of which a Yes answer should restore.
		DLPDatabaseSet set = new DLPDatabaseSet();
		set.addDatabase(DatabaseFilesTest.sample("Memo DB", false));
		set.addDatabase(DatabaseFilesTest.sample("Some App", true));
		set.addDatabase(DatabaseFilesTest.sample("Old App", true));
		set.writeToFile(new File(home, "Saved.backup").getPath());
		// Empty seeds give the handheld no databases of its own, so anything it reports comes from
		// the restore.
		File empty = new File(dir, "empty");
		empty.mkdirs();
		try (Handheld h = new Handheld(dir, empty, "Test User", 1234, false)) {
			open(h);
			click(menuItem("Restore Handheld..."));
			DBSetSelectDialog choose = waitForWindow(DBSetSelectDialog.class);
			// The list selection is made on the event thread, and the first set is picked.
			SwingUtilities.invokeAndWait(() -> ((java.awt.List) find(choose, java.awt.List.class)).select(0));
			click(choose.getDlgOkButton());
			// The three questions are answered in the order they appear; each loop waits up to 5 s
			// for the dialog to close before it waits for the next one.
			for (String answer : new String[] {"No", "Yes", "Remove from Backup"}) {
				RestoreDBVerifyDlg verify = waitForWindow(RestoreDBVerifyDlg.class);
				click(button(verify, answer));
				for (int i = 0; i < 50 && verify.isShowing(); i++) Thread.sleep(100);
			}
			Thread.sleep(500);
			// The set on disk shrinks from three databases to two after one is removed from the
			// backup.
			assertEquals(2, new DLPDatabaseSet(new File(home, "Saved.backup").getPath()).databaseCount());
			String printed = h.sync();
			assertTrue(printed.contains("Some App: 2 resources"), printed);
			assertFalse(printed.contains("Memo DB"), printed);
			assertFalse(printed.contains("Old App"), printed);
		}
		// an answer given as soon as the question shows
		RestoreDBVerifyDlg quick = new RestoreDBVerifyDlg() {
			public void setVisible(boolean b) {
				super.setVisible(b);
				if (b) actionPerformed(new ActionEvent(button(this, "Yes"), ActionEvent.ACTION_PERFORMED, ""));
			}
		};
		// show runs off the test thread, and the 5 s limit fails the test if it never returns.
		java.util.concurrent.CompletableFuture.runAsync(() -> quick.show("Memo DB")).get(5, java.util.concurrent.TimeUnit.SECONDS);
		// The code 1 is what a Yes answer is expected to yield.
		assertEquals(1, quick.getResultCode());
	}

	static Component find(Container c, Class<?> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return child;
			if (child instanceof Container && find((Container) child, type) != null) return find((Container) child, type);
		}
		return null;
	}
}
