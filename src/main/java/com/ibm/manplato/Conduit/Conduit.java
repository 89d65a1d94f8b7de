package com.ibm.manplato.Conduit;

import com.ibm.manplato.ConduitHandler;
import com.ibm.manplato.Protocol.DLPFunctionCallException;
import com.ibm.manplato.Protocol.NotConnectedException;
import com.ibm.manplato.Protocol.Util.DLPUserInfo;

import javax.swing.JPanel;

/**
 * A conduit synchronises one part of the handheld during a normal sync. Every conduit has a
 * public constructor without arguments, so that it can be loaded by its class name, and reads
 * its texts from the bundle com.ibm.manplato.Resources.Conduit.(its simple name).
 */
public interface Conduit {

	/**
	 * Read from the conduit's own bundle. The shown conduits also return it from toString().
	 */
	public String getConduitName();

	/**
	 * A longer text than the name. AboutConduit puts its own at the top of its panel.
	 */
	public String getDescriptiveText();

	/**
	 * The panel that shows and sets the conduit's options, or null.
	 */
	public JPanel getConfigPanel();

	/**
	 * Conduits with a higher level run first.
	 */
	public int getSyncPriorityLevel();

	/**
	 * Called once per normal sync, in order of getSyncPriorityLevel. Connection failures go back
	 * to the caller as the declared exceptions.
	 */
	public void startSync(ConduitHandler handler, DLPUserInfo user)
		throws DLPFunctionCallException, NotConnectedException;

	/**
	 * The conduit's name.
	 */
	public String toString();
}
