package com.ibm.manplato.Conduit;

import com.ibm.manplato.ConduitHandler;
import com.ibm.manplato.GUIParts.Client.DefaultFrame;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;

import java.util.ResourceBundle;
import javax.swing.JPanel;

/**
 * The Backup/Restore conduit: its panel (DefaultFrame) chooses between a normal sync, a backup
 * and a restore, which the Synchronizer itself carries out. Its own sync does nothing.
 */
public class DefaultConduit implements Conduit
{
	private ResourceBundle resStrings = ResourceBundle.getBundle("com.ibm.manplato.Resources.Conduit.DefaultConduit");
	private DefaultFrame panel = null;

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
		// Made once and kept. The Swing client casts this panel to DefaultFrame, so it must stay
		// one.
		if (panel == null)
			panel = new DefaultFrame();
		return panel;
	}

	public int getSyncPriorityLevel()
	{
		// Level 0, the same as AboutConduit, whose sync also does nothing.
		return 0;
	}

	public void startSync(ConduitHandler handler, DLPUserInfo user)
	{
	}

	public String toString()
	{
		return getConduitName();
	}
}
