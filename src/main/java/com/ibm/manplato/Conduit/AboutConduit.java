package com.ibm.manplato.Conduit;

import com.ibm.manplato.ConduitHandler;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;
import com.ibm.manplato.Threads.Synchronizer;
import com.ibm.manplato.Tools.StringManipulator;

import java.awt.BorderLayout;
import java.util.ResourceBundle;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Tells about the program: its panel shows the texts of its bundle and the version. Its sync
 * does nothing.
 */
public class AboutConduit implements Conduit
{
	/**
	 * Loaded when the object is constructed; a missing bundle or key throws
	 * MissingResourceException from getBundle or getString.
	 */
	private ResourceBundle resStrings = ResourceBundle.getBundle("com.ibm.manplato.Resources.Conduit.AboutConduit");
	private JPanel panel = null;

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
			StringBuffer text = new StringBuffer();
			text.append(getDescriptiveText()).append("\n\n");
			text.append(StringManipulator.substitute(resStrings.getString("conduit.version"), "%1", Synchronizer.version)).append("\n");
			text.append(resStrings.getString("conduit.copyright")).append("\n");
			text.append(resStrings.getString("conduit.external_homepage")).append("\n\n");
			text.append(resStrings.getString("conduit.contributors")).append("\n");
			// Keys are tried from contributor1 upward and the loop ends at the first missing
			// number: with contributor1 and contributor2 present and contributor3 absent, two
			// lines are added and a contributor4 would never be read.
			for (int i = 1; resStrings.containsKey("conduit.contributor" + i); i++)
				text.append(resStrings.getString("conduit.contributor" + i)).append("\n");
			JTextArea area = new JTextArea(text.toString());
			area.setEditable(false);
			area.setLineWrap(true);
			area.setWrapStyleWord(true);
			panel = new JPanel(new BorderLayout());
			panel.add(new JScrollPane(area), BorderLayout.CENTER);
		}
		return panel;
	}

	public int getSyncPriorityLevel()
	{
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
