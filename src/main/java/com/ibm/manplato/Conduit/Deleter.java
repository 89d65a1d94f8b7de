package com.ibm.manplato.Conduit;

import com.ibm.manplato.ConduitHandler;
import com.ibm.manplato.ConduitHandlerException;
import com.ibm.manplato.GUIParts.Client.DeleterSelectionFrame;
import com.ibm.manplato.Protocol.NotConnectedException;
import com.ibm.manplato.Protocol.Util.DLPDatabaseInfo;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JPanel;

/**
 * Deletes databases from the handheld: when switched on for the next sync, that sync lists the
 * handheld's databases in a DeleterSelectionFrame and deletes those chosen and confirmed. The
 * switch is off again afterwards.
 */
public class Deleter implements Conduit
{
	private ResourceBundle resStrings = ResourceBundle.getBundle("com.ibm.manplato.Resources.Conduit.Deleter");
	private JCheckBox enabled = new JCheckBox(resStrings.getString("conduit.deleter.checkboxlabel"));
	private JPanel panel = null;
	/**
	 * Starts empty, so nothing is deleted unless the selection frame fills it.
	 */
	private String[] dbList = new String[0];

	/**
	 * The databases chosen in the selection frame.
	 */
	public void setDbList(String[] names)
	{
		// Called by the selection frame. The array is kept as given, not copied.
		dbList = names;
	}

	/**
	 * Switches the Deleter on or off for the next sync.
	 */
	public void setActive(boolean active)
	{
		enabled.setSelected(active);
	}

	public boolean isActive()
	{
		return enabled.isSelected();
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
		if (panel == null) {
			panel = new JPanel(new BorderLayout());
			panel.add(enabled, BorderLayout.NORTH);
		}
		return panel;
	}

	public int getSyncPriorityLevel()
	{
		// Level 20 is the highest of the shown conduits, so deleting happens before the Installer
		// (10) writes its databases in the same sync.
		return 20;
	}

	/**
	 * Shows the handheld's databases (in the AWT selection frame when the client's frame is an
	 * AWT one) and deletes those chosen and confirmed.
	 */
	public void startSync(ConduitHandler handler, DLPUserInfo user) throws NotConnectedException
	{
		if (!isActive())
			return;
		// This is the client's main window. Its kind decides which selection frame is used below.
		Frame owner = handler.getFrameHandle();
		Vector databases = handler.getDatabaseInfoList();
		boolean confirmed;
		// Cleared before the frame opens, so a choice left from an earlier sync is never deleted
		// again.
		dbList = new String[0];
		// Tickles run while the user chooses, which can take any time. They are stopped before the
		// deletions start.
		handler.startTickles();
		// No owner or a Swing owner gets the Swing frame; an AWT owner gets the Legacy one.
		if (owner == null || owner instanceof JFrame) {
			DeleterSelectionFrame selector = new DeleterSelectionFrame(owner);
			selector.setDeleter(this);
			for (int i = 0; i < databases.size(); i++)
				selector.addEntry(((DLPDatabaseInfo) databases.elementAt(i)).getName());
			selector.setVisible(true);
			// Read right after setVisible returns, so this relies on the frame being modal.
			confirmed = selector.getState();
		}
		else {
			com.ibm.manplato.GUIParts.Legacy.DeleterSelectionFrame selector =
				new com.ibm.manplato.GUIParts.Legacy.DeleterSelectionFrame(owner);
			selector.setDeleter(this);
			for (int i = 0; i < databases.size(); i++)
				selector.addEntry(((DLPDatabaseInfo) databases.elementAt(i)).getName());
			selector.setVisible(true);
			confirmed = selector.getState();
		}
		handler.stopTickles();
		// Nothing is deleted unless the choice was confirmed. A failed delete is shown in the
		// status and the rest still go on.
		for (int i = 0; confirmed && i < dbList.length; i++) {
			try {
				handler.deleteDatabase(dbList[i]);
				handler.setStatus("Deleted " + dbList[i]);
				handler.addSyncLogEntry("Deleted " + dbList[i]);
			}
			catch (ConduitHandlerException e) {
				handler.setStatus("Unable to delete " + dbList[i] + ": " + e.getMessage());
			}
		}
		// Switches itself off even when nothing was confirmed, so each deletion has to be switched
		// on again.
		setActive(false);
	}

	public String toString()
	{
		return getConduitName();
	}
}
