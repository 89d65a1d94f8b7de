package com.ibm.manplato.GUIParts.Client;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * Adds a component to a container that uses a GridBagLayout, with its constraints in one call.
 */
public class GridBagUtil
{
	private GridBagUtil() {}

	public static void constrain(Container container, Component component, int gridx, int gridy,
		int gridwidth, int gridheight, int fill, int anchor, double weightx, double weighty,
		int top, int left, int bottom, int right)
	{
		// A new constraints object per call, so no setting carries over from one component to the
		// next.
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = gridx;
		c.gridy = gridy;
		c.gridwidth = gridwidth;
		c.gridheight = gridheight;
		c.fill = fill;
		c.anchor = anchor;
		c.weightx = weightx;
		c.weighty = weighty;
		// The last four arguments are the insets in pixels, in Insets' own order: top, left,
		// bottom, right.
		c.insets = new Insets(top, left, bottom, right);
		container.add(component, c);
	}
}
