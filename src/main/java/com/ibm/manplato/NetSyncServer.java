package com.ibm.manplato;

import com.ibm.manplato.Threads.SynchronizerListener;

import java.net.ServerSocket;

/**
 * Runs as its own thread, holding a server socket and a SynchronizerListener parent.
 */
public class NetSyncServer extends Thread{

  private ServerSocket socket;
  private SynchronizerListener parent;
	
  public NetSyncServer() {
  }

	public void run(){
	}

}
