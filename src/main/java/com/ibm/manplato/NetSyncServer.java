package com.ibm.manplato;

import com.ibm.manplato.Protocol.NetCMP_DLP_Client;
import com.ibm.manplato.Threads.NetSynchronizer;
import com.ibm.manplato.Threads.SynchronizerListener;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;

/**
 * Runs as its own thread, holding a server socket and a SynchronizerListener parent: each
 * connection (a handheld relayed by NetCMP_DLP_Client) is synchronised by a NetSynchronizer with
 * that listener. It can be stopped remotely (RemoteManagementListener) with the password of the
 * manplato.password system property.
 */
public class NetSyncServer extends Thread implements RemoteManagementListener {

  private ServerSocket socket;
  private SynchronizerListener parent;
	
  public NetSyncServer(SynchronizerListener listener) {
    parent = listener;
    setDaemon(true);
  }

	public void run(){
		try {
			socket = new ServerSocket(NetCMP_DLP_Client.REMOTE_PORT);
		} catch (IOException e) {
			System.out.println("Network sync server not started: " + e.toString());
			return;
		}
		try {
			Registry registry;
			try {
				registry = LocateRegistry.createRegistry(Registry.REGISTRY_PORT);
			} catch (Exception e) {
				registry = LocateRegistry.getRegistry();
			}
			registry.rebind("ManplatoSyncServer", UnicastRemoteObject.exportObject(this, 0));
		} catch (Exception e) {
			System.out.println("Remote management not available: " + e.toString());
		}
		while (!socket.isClosed()) {
			try {
				Socket connection = socket.accept();
				new Thread(new NetSynchronizer(connection, parent)).start();
			} catch (Exception e) {
				if (!socket.isClosed())
					System.out.println("Network sync connection failed: " + e.toString());
			}
		}
	}

	/**
	 * A right password closes the server and ends the program a moment later, once this call
	 * has answered.
	 */
	public boolean stopServer(String password) {
		String expected = System.getProperty("manplato.password");
		if (expected == null || !expected.equals(password))
			return false;
		try {
			socket.close();
		} catch (IOException e) {
		}
		new Thread() {
			public void run() {
				try {
					sleep(1000);
				} catch (InterruptedException e) {
				}
				System.exit(0);
			}
		}.start();
		return true;
	}

}
