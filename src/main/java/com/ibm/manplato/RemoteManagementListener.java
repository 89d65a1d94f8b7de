package com.ibm.manplato;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * Remote administration of a running sync server (bound as ManplatoSyncServer in the RMI
 * registry of its machine).
 */
public interface RemoteManagementListener extends Remote {

	/**
	 * Stops the server and its program if the password is right.
	 * @return false when the password is refused
	 */
	public boolean stopServer(String password) throws RemoteException;
}
