package com.ibm.manplato.Conduit;

import com.ibm.manplato.ConduitHandler;
import com.ibm.manplato.ConduitHandlerException;
import com.ibm.manplato.GUIParts.Client.InstallerFrame;
import com.ibm.manplato.Protocol.NotConnectedException;
import com.ibm.manplato.Protocol.Util.DLPDatabase;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;
import com.ibm.manplato.Protocol.Util.DatabaseFormatException;
import com.ibm.manplato.RegistrationData;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JPanel;

/**
 * Installs .pdb and .prc files on the handheld: files are queued from disk or from a URL, and
 * the next normal sync writes each queued database (replacing one of the same name).
 */
public class Installer implements Conduit
{
	private ResourceBundle resStrings = ResourceBundle.getBundle("com.ibm.manplato.Resources.Conduit.Installer");
	/**
	 * Paths in the order added. The same path can be queued twice.
	 */
	private Vector queue = new Vector();
	private InstallerFrame panel = null;
	private com.ibm.manplato.GUIParts.Legacy.InstallerFrame legacyFrame = null;

	/**
	 * Queues a database file and shows it in the lists.
	 */
	public void addDatabase(String path)
	{
		queue.addElement(path);
		// The lists on screen are only mirrors; the sync reads this queue.
		if (panel != null)
			panel.addDatabaseEntry(path);
		if (legacyFrame != null)
			legacyFrame.addDatabaseEntry(path);
	}

	public void removeDatabase(String entry)
	{
		// Removes only the first equal path.
		queue.removeElement(entry);
	}

	/**
	 * Fetches the file into the folder "install" under the home directory and queues it.
	 */
	public void getFromURL(URL url)
	{
		String name = new File(url.getPath()).getName();
		// An empty or root URL path gives no name, so "download.pdb" is used. A file of the same
		// name in the folder is replaced.
		File target = new File(RegistrationData.getHomeDir() + File.separator + "install", name.length() > 0 ? name : "download.pdb");
		try {
			// If the folder cannot be made, the copy below fails and is reported like any other
			// IOException.
			target.getParentFile().mkdirs();
			InputStream in = url.openStream();
			Files.copy(in, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			in.close();
			// Queued only after the whole file is copied, so a failed fetch queues nothing.
			addDatabase(target.getPath());
		}
		catch (IOException e) {
			System.out.println("Unable to get " + url + ": " + e.toString());
		}
	}

	/**
	 * The AWT client's list of the queue.
	 */
	public void setLegacyFrame(com.ibm.manplato.GUIParts.Legacy.InstallerFrame frame)
	{
		legacyFrame = frame;
	}

	public String getConduitName()
	{
		return resStrings.getString("conduit.name");
	}

	public String getDescriptiveText()
	{
		return resStrings.getString("conduit.description");
	}

	public JPanel getConfigPanel()
	{
		if (panel == null)
			panel = new InstallerFrame(this);
		return panel;
	}

	public int getSyncPriorityLevel()
	{
		// Level 10: after the Deleter (20), so a database deleted and installed in the same sync
		// ends up installed.
		return 10;
	}

	/**
	 * Installs each queued file; one that is not a database is reported and skipped. The queue
	 * is empty afterwards.
	 */
	public void startSync(ConduitHandler handler, DLPUserInfo user) throws NotConnectedException
	{
		// Each file is tried on its own. A failure is shown in the status and the loop goes on
		// with the next.
		for (int i = 0; i < queue.size(); i++) {
			String path = (String) queue.elementAt(i);
			try {
				// Reading the file throws DatabaseFormatException when it is not a database.
				DLPDatabase database = new DLPDatabase(path);
				handler.setStatus("Installing " + database.getDatabaseInfo().getName() + "...");
				handler.writeDatabase(database);
				handler.addSyncLogEntry("Installed " + database.getDatabaseInfo().getName());
			}
			catch (DatabaseFormatException e) {
				handler.setStatus("Skipped " + path + ": it is not a database file (" + e.getMessage() + ")");
			}
			catch (IOException e) {
				handler.setStatus("Skipped " + path + ": " + e.toString());
			}
			catch (ConduitHandlerException e) {
				handler.setStatus("Unable to install " + path + ": " + e.getMessage());
			}
		}
		// Cleared even for skipped files, so they must be queued again. A NotConnectedException
		// never reaches this line, and then the whole queue, installed files included, stays for
		// the next sync.
		queue.removeAllElements();
		if (panel != null)
			panel.clear();
		if (legacyFrame != null)
			legacyFrame.clear();
	}

	public String toString()
	{
		return getConduitName();
	}
}
