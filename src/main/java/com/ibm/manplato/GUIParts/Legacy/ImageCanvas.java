package com.ibm.manplato.GUIParts.Legacy;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;

/**
 * Canvas that draws an image scaled to its bounds, with a 5-pixel border on each side.
 */
public class ImageCanvas extends java.awt.Canvas {
	private Image image = null;

public ImageCanvas() {
	super();
	initialize();
}
/**
 * Called whenever the part throws an exception; the exception is ignored.
 * @param exception java.lang.Throwable
 */
private void handleException(java.lang.Throwable exception) {
}
/**
 * Initializes the class
 */
private void initialize() {
	setName("ImageCanvas");
	setSize(80, 80);
}
/**
 * Paints the image on the canvas
 */
public void paint(Graphics g) {
	if (image != null) {
		Rectangle size = getBounds();
		// The image is stretched to width-10 by height-10; at the default 80x80 size that is
		// 70x70.
		g.drawImage(image,5,5,size.width-10, size.height-10, this);
	} else {
		super.paint(g);
	}
}
/**
 * Sets the image to display on this ImageCanvas
 */
public void setImage(Image image) {
	this.image = image;
	repaint();
}
}
