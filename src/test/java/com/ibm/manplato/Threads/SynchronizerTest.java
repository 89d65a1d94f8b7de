/*
 * Runs a Synchronizer on its own thread against a Handheld built on a temporary folder. Each kind
 * of sync is checked through the report h.sync() returns, the status text and the Vector the
 * conduits fill. Each test gives the Synchronizer a Listener whose public fields fix its answers,
 * and starts the loop before calling h.sync(). setUp fills home and seeds and adds a database
 * flagged as ROM based; tearDown stops and joins the last loop a test left.
 */
package com.ibm.manplato.Threads;

import com.ibm.manplato.ConduitHandler;
import com.ibm.manplato.Conduit.Conduit;
import com.ibm.manplato.Conduit.DefaultConduit;
import com.ibm.manplato.Handheld;
import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Protocol.MSyncProtocol;
import com.ibm.manplato.Protocol.Util.DLPDatabaseSet;
import com.ibm.manplato.Protocol.Util.DLPSystemInfo;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;
import com.ibm.manplato.Protocol.Util.DatabaseFilesTest;
import com.ibm.manplato.Transport.CommAPITransport;
import com.ibm.manplato.Transport.ModemTransport;
import com.ibm.manplato.Transport.SLPTransportInterface;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.io.File;
import java.util.ListResourceBundle;
import java.util.Vector;

import static org.junit.jupiter.api.Assertions.*;

/** The sync loop over a pty pair against the handheld stand-in. */
public class SynchronizerTest {

	/**
	 * JUnit makes a fresh folder for each test, so no backup or seed file carries over between
	 * tests.
	 */
	@TempDir File dir;
	File home, seeds;
	/**
	 * tearDown stops only what these fields hold last, so a test that makes several loops stops
	 * the earlier ones itself.
	 */
	Synchronizer synchronizer;
	Thread loop;

	/** A conduit that notes its name and the record count of "Memo DB" it reads through the handler. */
	static class RecordingConduit implements Conduit {
		/**
		 * ran is shared by a test's conduits, so its order is the order in which the Synchronizer
		 * called them.
		 */
		final String name; final int priority; final Vector ran;
		RecordingConduit(String name, int priority, Vector ran) { this.name = name; this.priority = priority; this.ran = ran; }
		public String getConduitName() { return name; }
		public String getDescriptiveText() { return name; }
		public javax.swing.JPanel getConfigPanel() { return null; }
		public int getSyncPriorityLevel() { return priority; }
		public void startSync(ConduitHandler handler, DLPUserInfo user) {
			try {
				// getElements gives the entry count, which is 2 for the seeded Memo DB, so a run
				// adds e.g. "high:2".
				ran.addElement(name + ":" + handler.readDatabase("Memo DB").getElements());
			} catch (Exception e) {
				// A failed read is recorded as text instead of thrown, so the assertion on ran
				// shows the cause.
				ran.addElement(name + ":" + e);
			}
		}
		public String toString() { return name; }
	}

	/** A listener with fixed answers. */
	public static class Listener implements SynchronizerListener {
		/**
		 * These fields are public and read on each call, so a test can change an answer between
		 * two syncs, as it does with newUser.
		 */
		public int syncType = Synchronizer.NORMAL_SYNC;
		public boolean valid = true;
		public DLPUserInfo newUser = null;
		public Vector conduits = new Vector();
		public int ends = 0;
		public StringBuffer status = new StringBuffer();
		/**
		 * Null leaves an unnamed handheld without a user, and the Synchronizer then aborts that
		 * sync.
		 */
		public DLPUserInfo getNewUserInfo(Synchronizer s) { return newUser; }
		public int getSyncType(Synchronizer s) { return syncType; }
		public void processUser(DLPUserInfo usr, Synchronizer s) {}
		public DefaultConduit getDefaultConduit(Synchronizer s) { return null; }
		public Vector getConduits(Synchronizer s) { return conduits; }
		public void startOfSync(Synchronizer s) {}
		public void midSync(Synchronizer s) {}
		public synchronized void endOfSync(Synchronizer s) { ends++; }
		public boolean validateUser(int userID, Synchronizer s) { return valid; }
		public boolean useTimeSync(Synchronizer s) { return true; }
		public ListResourceBundle getLanguageBundle() { return null; }
	}

	@BeforeEach
	void setUp() throws Exception {
		home = Handheld.home(dir);
		seeds = Handheld.seeds(dir);
		// a third database marked read-only (ROM based) in its file's attributes
		DatabaseFilesTest.sample("Rom App", true).exportDatabase(seeds.getPath());
		// The file is patched in place after export so that the handheld seeded from this folder
		// sees the attribute; |= 2 sets one bit and keeps the rest of the byte.
		byte[] f = java.nio.file.Files.readAllBytes(new File(seeds, "Rom_App.prc").toPath());
		f[33] |= 2;
		java.nio.file.Files.write(new File(seeds, "Rom_App.prc").toPath(), f);
	}

	@AfterEach
	void tearDown() throws Exception {
		// The join is bounded to ten seconds, so a loop that does not end cannot hang the test
		// run.
		if (synchronizer != null) synchronizer.stopSync();
		if (loop != null) loop.join(10000);
	}

	private void start(SLPTransportInterface transport, Listener listener) {
		synchronizer = new Synchronizer(transport, 9600, listener);
		loop = run(synchronizer, listener);
	}

	/** Runs the sync loop in a thread, its status lines going to listener.status. */
	public static Thread run(Synchronizer s, Listener listener) {
		// A PrintWriter built on a plain Writer passes writes straight through, so status text
		// reaches listener.status without any flush.
		s.setStatusStream(new java.io.PrintWriter(new java.io.Writer() {
			public void write(char[] c, int off, int len) { listener.status.append(c, off, len); }
			public void flush() {}
			public void close() {}
		}));
		Thread t = new Thread(s);
		t.start();
		return t;
	}

	@Test
	public void normalSyncsRunTheConduitsByPriorityUntilStopped() throws Exception {
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, false)) {
			Listener l = new Listener();
			Vector ran = new Vector();
			// The conduits are added out of order: the assertion expects high (9), middle (5), low
			// (1), so a larger priority runs first.
			l.conduits.addElement(new RecordingConduit("low", 1, ran));
			l.conduits.addElement(new RecordingConduit("high", 9, ran));
			l.conduits.addElement(new RecordingConduit("middle", 5, ran));
			start(new CommAPITransport(h.pcPort, 9600), l);
			String first = h.sync();
			assertEquals("[high:2, middle:2, low:2]", ran.toString());
			assertTrue(first.contains("Sync log: ManplatoSync completed at"), first);
			// The printed last-sync year starts with 20, so this sync wrote a date into the user
			// info.
			assertTrue(first.matches("(?s).*User: Test User \\(ID 1234\\), last sync 20\\d\\d-.*"), first);
			h.sync();
			// The second sync runs all three conduits again: 3 + 3 = 6.
			assertEquals(6, ran.size());
			assertEquals(2, l.ends);
			synchronizer.stopSync();
			loop.join(10000);
			assertFalse(loop.isAlive());
		}
	}

	@Test
	public void backupWritesEveryDatabaseThatIsNotInRom() throws Exception {
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, false)) {
			Listener l = new Listener();
			l.syncType = Synchronizer.BACKUP_SYNC;
			start(new CommAPITransport(h.pcPort, 9600), l);
			h.sync();
			DLPDatabaseSet set = new DLPDatabaseSet(new File(home, "Test_User.backup").getPath());
			// Three databases were seeded; Rom App carries the flag set in setUp and is skipped,
			// leaving 2.
			assertEquals(2, set.databaseCount());
			assertFalse(set.hasDatabase("Rom App"));
			DatabaseFilesTest.assertSameDatabase(DatabaseFilesTest.sample("Memo DB", false), set.getDatabase("Memo DB"));
			DatabaseFilesTest.assertSameDatabase(DatabaseFilesTest.sample("Some App", true), set.getDatabase("Some App"));
		}
	}

	@Test
	public void restoreWritesTheSetToEmptyAndToFilledHandhelds() throws Exception {
		DLPDatabaseSet set = new DLPDatabaseSet();
		set.addDatabase(DatabaseFilesTest.sample("Memo DB", false));
		set.addDatabase(DatabaseFilesTest.sample("Other App", true));
		String path = new File(home, "Saved.backup").getPath();
		set.writeToFile(path);
		File empty = new File(dir, "empty");
		empty.mkdirs();
		// The same set is restored onto a handheld seeded from nothing and onto one that already
		// holds Memo DB.
		for (File seedFolder : new File[] {empty, seeds}) {
			try (Handheld h = new Handheld(dir, seedFolder, "Test User", 1234, false)) {
				Listener l = new Listener();
				l.syncType = Synchronizer.RESTORE_SYNC;
				start(new CommAPITransport(h.pcPort, 9600), l);
				// The restore path is set after the loop has started but before h.sync() begins
				// the session.
				synchronizer.setRestorePath(path);
				String printed = h.sync();
				assertTrue(printed.contains("Memo DB: 2 records, app block, sort block"), printed);
				assertTrue(printed.contains("Other App: 2 resources"), printed);
				// The next pass overwrites synchronizer and loop, so each pass stops its own.
				synchronizer.stopSync();
				loop.join(10000);
			}
		}
	}

	@Test
	public void newHandheldGetsTheListenersUserAndTheSyncGoesOn() throws Exception {
		try (Handheld h = new Handheld(dir, seeds, "", 0, false)) {
			Listener l = new Listener();
			Vector ran = new Vector();
			l.conduits.addElement(new RecordingConduit("only", 1, ran));
			start(new CommAPITransport(h.pcPort, 9600), l);
			// no name given (Cancel): the sync ends, the loop goes on
			String printed = h.sync();
			assertTrue(printed.contains("User: (none)"), printed);
			// The abort shows on the status stream, and no conduit has run.
			assertTrue(l.status.toString().contains("Unable to identify handheld user.  Aborting sync."));
			assertEquals("[]", ran.toString());
			l.newUser = new DLPUserInfo(4321, 0, 0, "New User");
			printed = h.sync();
			assertTrue(printed.contains("User: New User (ID 4321)"), printed);
			assertEquals("[only:2]", ran.toString());
			// endOfSync came for the aborted sync too: 1 + 1 = 2.
			assertEquals(2, l.ends);
		}
	}

	@Test
	public void aConduitLogsThroughLogIntoTheSyncLog() throws Exception {
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, false)) {
			Listener l = new Listener();
			l.conduits.addElement(new RecordingConduit("logging", 1, new Vector()) {
				public void startSync(ConduitHandler handler, DLPUserInfo user) { palm.conduit.Log.out("logged by the conduit"); }
			});
			java.io.StringWriter log = new java.io.StringWriter();
			synchronizer = new Synchronizer(new CommAPITransport(h.pcPort, 9600), 9600, l);
			// The log stream is set before run starts the thread, so the first sync already logs
			// here.
			synchronizer.setLogStream(new java.io.PrintWriter(log));
			loop = run(synchronizer, l);
			String printed = h.sync();
			assertTrue(log.toString().contains("logged by the conduit"), log.toString());
			assertTrue(printed.contains("Sync log: ManplatoSync completed"), printed);
		}
	}

	@Test
	public void aSessionWithoutSystemInfoSetsTheTimeAndSyncs() throws Exception {
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, false)) {
			Listener l = new Listener();
			CommAPITransport port = new CommAPITransport(h.pcPort, 9600);
			// The no-argument constructor with an instance initializer fills parent and jhsHandler
			// directly, so the protocol can be a subclass whose getSystemInfo always fails.
			synchronizer = new Synchronizer() {{
				parent = l;
				jhsHandler = new MSyncProtocol(port) {
					public DLPSystemInfo getSystemInfo() throws DLPFunctionCallException {
						throw new DLPFunctionCallException("refused", 1);
					}
				};
			}};
			loop = run(synchronizer, l);
			String printed = h.sync();
			assertTrue(printed.contains("Time set to"), printed);
			assertTrue(printed.contains("Sync log: ManplatoSync completed"), printed);
		}
	}

	@Test
	public void modemSyncRunsLikeACradleSync() throws Exception {
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, true)) {
			Listener l = new Listener();
			Vector ran = new Vector();
			l.conduits.addElement(new RecordingConduit("only", 1, ran));
			// The AT init string given here must show up in the handheld's printed report.
			start(new ModemTransport(h.pcPort, 9600, "ATS0=1"), l);
			String printed = h.sync();
			assertTrue(printed.contains("Modem command: ATS0=1"), printed);
			assertEquals("[only:2]", ran.toString());
		}
	}

	@Test
	public void refusedUserOnlyGetsTheRefusalInItsLog() throws Exception {
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, false)) {
			Listener l = new Listener();
			// A refused user asking for a backup: no conduit runs, no backup file appears, and
			// only the refusal reaches the sync log.
			l.valid = false;
			l.syncType = Synchronizer.BACKUP_SYNC;
			Vector ran = new Vector();
			l.conduits.addElement(new RecordingConduit("only", 1, ran));
			start(new CommAPITransport(h.pcPort, 9600), l);
			String printed = h.sync();
			assertTrue(printed.contains("Sync log: Unable to synchronize data as this Palm's user ID does not pass"), printed);
			assertFalse(printed.contains("ManplatoSync completed"), printed);
			assertTrue(ran.isEmpty());
			assertFalse(new File(home, "Test_User.backup").exists());
		}
	}
}
