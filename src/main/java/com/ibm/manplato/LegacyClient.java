/*
 * Alternate entry point that opens the ManplatoSyncFrame from the Legacy GUI package instead.
 */
package com.ibm.manplato;

import com.ibm.manplato.GUIParts.Legacy.ManplatoSyncFrame;

public class LegacyClient {
	
	public static void main(String args[]) {

		new ManplatoSyncFrame();

	}

}
