/*
 * A separate JVM runs the client with its own home folder and a password. The test polls the RMI
 * registry until ManplatoSyncServer is bound, then drives a ServerManager dialog. A wrong password
 * must leave the client running, and the right one must make its process exit.
 */
package com.ibm.manplato.Net;

import com.ibm.manplato.GUIParts.Legacy.ServerManager;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.awt.Button;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Label;
import java.awt.TextField;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.io.File;
import java.rmi.Naming;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.jupiter.api.Assertions.*;

/** ServerManager's remote stop of a running Swing client. */
public class ServerManagerTest {

	@TempDir File home;

	/**
	 * Collects every match depth first into found and returns that same list.
	 */
	static <T extends Component> List<T> all(Container c, Class<T> type, List<T> found) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) found.add(type.cast(child));
			if (child instanceof Container) all((Container) child, type, found);
		}
		return found;
	}

	/**
	 * Events are dispatched directly on the calling thread, so each click is handled before this
	 * returns, and every button with the label gets one.
	 */
	static void click(Container c, String label) {
		for (Button b : all(c, Button.class, new ArrayList<>()))
			if (label.equals(b.getLabel())) b.dispatchEvent(new ActionEvent(b, ActionEvent.ACTION_PERFORMED, ""));
	}

	/** The text of the message dialog shown last, which is then closed. */
	static String message() throws Exception {
		// Up to 100 tries at 100 ms: takes the first showing Dialog, reads its first Label, then
		// hides it so the next call finds the next message.
		for (int i = 0; i < 100; i++) {
			for (Window w : Window.getWindows())
				if (w instanceof Dialog && w.isShowing()) {
					String text = all((Container) w, Label.class, new ArrayList<>()).get(0).getText();
					w.setVisible(false);
					return text;
				}
			Thread.sleep(100);
		}
		throw new AssertionError("no message");
	}

	@Test
	public void wrongPasswordIsRejectedAndTheRightOneStopsTheServer() throws Exception {
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		// The child JVM reuses the test classpath and gets its home folder and password as system
		// properties.
		Process client = new ProcessBuilder(java, "-Dmanplato.home=" + home.getPath(), "-Dmanplato.password=secret",
			"-cp", System.getProperty("java.class.path"), "com.ibm.manplato.Client").inheritIO().start();
		try {
			// Waits up to about 20 seconds for the server name to be bound; if it never is, the
			// loop just ends and the test goes on.
			for (int i = 0; i < 100; i++) {
				try {
					Naming.lookup("//localhost/ManplatoSyncServer");
					break;
				} catch (Exception notYet) {
					Thread.sleep(200);
				}
			}
			ServerManager manager = new ServerManager();
			manager.setVisible(true);
			// The first text field takes the host and the second takes the password, in the order
			// they are found in the dialog.
			List<TextField> fields = all(manager, TextField.class, new ArrayList<>());
			fields.get(0).setText("localhost");
			fields.get(1).setText("wrong");
			click(manager, "Connect");
			click(manager, "Stop Server");
			assertEquals("The specified password was rejected by the server.", message());
			assertTrue(client.isAlive());
			fields.get(1).setText("secret");
			click(manager, "Stop Server");
			assertEquals("The server was successfully shut down.", message());
			// waitFor returns true only if the client process exits within 10 seconds.
			assertTrue(client.waitFor(10, TimeUnit.SECONDS));
		} finally {
			// Kills the client even when an assertion fails.
			client.destroy();
		}
	}
}
