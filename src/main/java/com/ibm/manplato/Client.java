/*
 * Launches the program by constructing a ManplatoSyncFrame from the Client GUI package; arguments
 * are ignored.
 */
package com.ibm.manplato;

import com.ibm.manplato.GUIParts.Client.ManplatoSyncFrame;

public class Client {
	
	public static void main(String args[]) {

		new ManplatoSyncFrame();

	}

}
