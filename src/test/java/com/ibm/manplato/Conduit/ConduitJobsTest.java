/*
 * Drives the Installer and Deleter conduits through whole syncs. Each test builds a Handheld in a
 * temporary directory. startLoop puts the one conduit into a SynchronizerTest.Listener and runs a
 * Synchronizer on a CommAPITransport opened on the handheld's pcPort. The test then checks the
 * text that h.sync() returns and the conduit's Swing panel. The Deleter's windows are answered
 * from a second thread that waits for them and clicks buttons by component name, while the test
 * thread is inside h.sync(). tearDown relies on the synchronizer and loop fields that startLoop
 * sets.
 */
package com.ibm.manplato.Conduit;

import com.ibm.manplato.ConduitHandler;
import com.ibm.manplato.Handheld;
import com.ibm.manplato.Protocol.Util.DatabaseFilesTest;
import com.ibm.manplato.Threads.Synchronizer;
import com.ibm.manplato.Threads.SynchronizerTest;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JList;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/** The Installer and the Deleter in normal syncs with the handheld stand-in. */
public class ConduitJobsTest {

	@TempDir File dir;
	File home, seeds, files;
	Synchronizer synchronizer;
	Thread loop;
	/**
	 * Written by a chooser thread and read by the test thread after join. It is volatile so that
	 * the test thread sees the write; the first Deleter round rethrows it.
	 */
	volatile Throwable failure;

	@BeforeEach
	void setUp() throws Exception {
		home = Handheld.home(dir);
		seeds = Handheld.seeds(dir);
		files = new File(dir, "files");
		files.mkdirs();
		// The frame handle is static state of ConduitHandler, so it is cleared here to keep one
		// test's window from reaching the next.
		ConduitHandler.setFrameHandle(null);
	}

	@AfterEach
	void tearDown() throws Exception {
		// stopSync comes first so that the loop thread can end. The join is bounded at 10 seconds
		// so that a loop that hangs does not hold up the suite.
		if (synchronizer != null) synchronizer.stopSync();
		if (loop != null) loop.join(10000);
	}

	/**
	 * The conduit is the only entry in the listener's list, so a sync runs only that conduit. The
	 * same speed, 9600, is given to the transport and to the Synchronizer.
	 */
	private SynchronizerTest.Listener startLoop(Handheld h, Conduit conduit) {
		SynchronizerTest.Listener l = new SynchronizerTest.Listener();
		l.conduits.addElement(conduit);
		synchronizer = new Synchronizer(new com.ibm.manplato.Transport.CommAPITransport(h.pcPort, 9600), 9600, l);
		loop = SynchronizerTest.run(synchronizer, l);
		return l;
	}

	/** The component of the given name (and class) in a container, or null. */
	static <T> T find(Container c, String name, Class<T> type) {
		// Depth first, in component order. A null name matches any name, and a container that
		// matches is returned before its children are searched.
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (name == null || name.equals(child.getName()))) return type.cast(child);
			if (child instanceof Container) {
				T found = find((Container) child, name, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/** Waits for a showing window of the given class. */
	static <T extends Window> T waitForWindow(Class<T> type) throws Exception {
		// 200 polls 100 ms apart give about 20 seconds before the AssertionError.
		for (int i = 0; i < 200; i++) {
			for (Window w : Window.getWindows())
				if (type.isInstance(w) && w.isShowing()) return type.cast(w);
			Thread.sleep(100);
		}
		throw new AssertionError("no " + type.getSimpleName() + " shown");
	}

	static void click(Container c, String buttonName) throws Exception {
		// A missing button fails at once with a NullPointerException, because the method reference
		// binds b when it is created.
		AbstractButton b = find(c, buttonName, AbstractButton.class);
		// invokeLater returns before the click has run, so callers sleep or wait for a window
		// before they look at its effects.
		SwingUtilities.invokeLater(b::doClick);
	}

	@Test
	public void installerInstallsWhatIsQueuedAndSkipsWhatIsNoDatabase() throws Exception {
		// The test later queues these as From_Disk.pdb, From_File_Url.prc and Memo_DB.prc; the
		// sync reports the first as records and the other two as resources.
		DatabaseFilesTest.sample("From Disk", false).exportDatabase(files.getPath());
		DatabaseFilesTest.sample("From File Url", true).exportDatabase(files.getPath());
		DatabaseFilesTest.sample("Memo DB", true).exportDatabase(files.getPath()); // replaces the record database
		File notes = new File(files, "notes.pdb");
		// A file with a database suffix but no database inside. The sync has to skip it and report
		// "Skipped" with its path.
		Files.write(notes.toPath(), "just some words, not a database".repeat(4).getBytes());
		Installer installer = new Installer();
		JList list = find(installer.getConfigPanel(), null, JList.class);
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, false)) {
			installer.addDatabase(new File(files, "From_Disk.pdb").getPath());
			installer.addDatabase(notes.getPath());
			installer.addDatabase(new File(files, "Memo_DB.prc").getPath());
			installer.getFromURL(new File(files, "From_File_Url.prc").toURI().toURL());
			// unwanted.pdb is never written. As the fifth entry (index 4) it is removed through
			// the panel, which leaves 4 entries with the URL entry last.
			installer.addDatabase(new File(files, "unwanted.pdb").getPath());
			list.setSelectedIndex(4);
			click(installer.getConfigPanel(), "RemoveDatabase");
			// The removal click runs later on the event thread, hence the pause before the size
			// check.
			Thread.sleep(500);
			assertEquals(4, list.getModel().getSize());
			assertTrue(list.getModel().getElementAt(3).toString().endsWith("From_File_Url.prc"));

			SynchronizerTest.Listener l = startLoop(h, installer);
			String printed = h.sync();
			assertTrue(printed.contains("From Disk: 2 records"), printed);
			assertTrue(printed.contains("From File Url: 2 resources"), printed);
			assertTrue(printed.contains("Memo DB: 2 resources"), printed);
			assertTrue(l.status.toString().contains("Skipped " + notes.getPath()), l.status.toString());
			Thread.sleep(500);
			// After the sync, the queue shown in the list is empty.
			assertEquals(0, list.getModel().getSize());
		}
	}

	@Test
	public void deleterDeletesWhatIsChosenAndConfirmedOnly() throws Exception {
		Deleter deleter = new Deleter();
		// The first check box in the panel is the switch that starts the selection at the next
		// sync.
		JCheckBox enabled = find(deleter.getConfigPanel(), null, JCheckBox.class);
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, false)) {
			startLoop(h, deleter);
			// No in the confirmation, then Cancel: nothing is deleted
			enabled.doClick();
			Thread chooser = new Thread(() -> {
				try {
					Window selection = waitForWindow(com.ibm.manplato.GUIParts.Client.DeleterSelectionFrame.class);
					JList list = find((Container) selection, "List1", JList.class);
					// The handheld offers two databases. Index 1 is Some App, which the second
					// round shows being deleted.
					assertEquals(2, list.getModel().getSize());
					SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
					click((Container) selection, "DeleteSelected");
					click((Container) waitForWindow(com.ibm.manplato.GUIParts.Client.DeleterConfirmDialog.class), "NoButton");
					Thread.sleep(500);
					click((Container) selection, "CancelButton");
				} catch (Throwable t) {
					// An assertion that fails in this thread would not fail the test, so it is
					// kept and rethrown after the join.
					failure = t;
				}
			});
			chooser.start();
			String printed = h.sync();
			chooser.join(10000);
			if (failure != null) throw new AssertionError(failure);
			assertTrue(printed.contains("Some App: 2 resources"), printed);
			// The switch is cleared by the sync even though nothing was deleted. The second round
			// checks the same thing after a deletion.
			assertFalse(enabled.isSelected());
			// Delete Selected and Yes: the chosen database goes
			enabled.doClick();
			chooser = new Thread(() -> {
				try {
					Window selection = waitForWindow(com.ibm.manplato.GUIParts.Client.DeleterSelectionFrame.class);
					JList list = find((Container) selection, "List1", JList.class);
					SwingUtilities.invokeAndWait(() -> list.setSelectedIndex(1));
					click((Container) selection, "DeleteSelected");
					click((Container) waitForWindow(com.ibm.manplato.GUIParts.Client.DeleterConfirmDialog.class), "YesButton");
				} catch (Throwable t) {
					// Errors are only printed here; this round is checked through the text the
					// sync returns.
					t.printStackTrace();
				}
			});
			chooser.start();
			printed = h.sync();
			assertFalse(printed.contains("Some App: "), printed);
			assertTrue(printed.contains("Sync log: Deleted Some App"), printed);
			// The database that was not chosen, Memo DB, is still reported.
			assertTrue(printed.contains("Memo DB: 2 records"), printed);
			assertFalse(enabled.isSelected());
		}
	}
}
