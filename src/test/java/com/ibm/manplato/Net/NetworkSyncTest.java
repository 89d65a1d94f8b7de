/*
 * A handheld on one end of a pty pair syncs through a relay thread that runs the network client
 * against localhost, which reaches the Swing frame's sync server. The test picks the complete
 * backup option on the frame's second tab and then runs two syncs. The second sync and the
 * still-running relay check that both sides take a new sync after the first one ends.
 */
package com.ibm.manplato.Net;

import com.ibm.manplato.GUIParts.Client.ManplatoSyncFrame;
import com.ibm.manplato.Handheld;
import com.ibm.manplato.Protocol.NetCMP_DLP_Client;
import com.ibm.manplato.Protocol.Util.DLPDatabaseSet;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import javax.swing.AbstractButton;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;

import static org.junit.jupiter.api.Assertions.*;

/** A handheld on a serial port relayed to the Swing client's network sync server. */
public class NetworkSyncTest {

	@TempDir File dir;

	/**
	 * Text is compared only when it is non-null, and matching children are then cast to
	 * AbstractButton, so a text search suits only button types.
	 */
	static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) return type.cast(child);
			if (child instanceof Container && find((Container) child, type, text) != null) return find((Container) child, type, text);
		}
		return null;
	}

	@Test
	public void relayedSyncsGoThroughTheClientsServer() throws Exception {
		File home = Handheld.home(dir), seeds = Handheld.seeds(dir);
		// A one-slot array lets the lambda on the event thread hand back the frame.
		ManplatoSyncFrame[] frame = new ManplatoSyncFrame[1];
		SwingUtilities.invokeAndWait(() -> frame[0] = new ManplatoSyncFrame());
		Thread.sleep(1000); // the server starts listening
		try (Handheld h = new Handheld(dir, seeds, "Test User", 1234, false)) {
			Thread relay = new Thread(() -> {
				try {
					// The arguments are the PC end of the pty pair and the server host.
					NetCMP_DLP_Client.main(new String[] {h.pcPort, "localhost"});
				} catch (Exception e) {
					e.printStackTrace();
				}
			});
			// As a daemon, the relay thread does not keep the JVM alive after the test.
			relay.setDaemon(true);
			relay.start();
			// Tab index 1 holds the backup options.
			Container backupTab = (Container) find(frame[0].getContentPane(), JTabbedPane.class, null).getComponentAt(1);
			SwingUtilities.invokeAndWait(() -> find(backupTab, AbstractButton.class, "Complete handheld system backup").doClick());
			String printed = h.sync();
			assertTrue(printed.contains("Sync log: ManplatoSync completed"), printed);
			// Both seed databases end up in the user's backup set.
			assertEquals(2, new DLPDatabaseSet(new File(home, "Test_User.backup").getPath()).databaseCount());
			// relay and server are ready for the next sync
			printed = h.sync();
			assertTrue(printed.contains("Sync log: ManplatoSync completed"), printed);
			assertTrue(relay.isAlive());
		}
	}
}
