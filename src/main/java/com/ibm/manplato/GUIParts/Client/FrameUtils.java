package com.ibm.manplato.GUIParts.Client;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

/**
 * Window placement.
 */
public class FrameUtils
{
	private FrameUtils() {}

	/**
	 * The bounds of a window of the given size in the middle of the screen.
	 */
	public static Rectangle center(Dimension size)
	{
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		// Example: 600x480 on a 1920x1080 screen gives x 660, y 300. A window larger than the
		// screen gets a negative origin.
		return new Rectangle((screen.width - size.width) / 2, (screen.height - size.height) / 2, size.width, size.height);
	}
}
