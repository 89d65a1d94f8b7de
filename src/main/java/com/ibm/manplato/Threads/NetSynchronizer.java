package com.ibm.manplato.Threads;

import com.ibm.manplato.Protocol.MSyncProtocol;
import com.ibm.manplato.Protocol.NetCMP_DLP_Server;

import java.net.Socket;

  //The NetSynchronizer class is a version of the Synchronizer object
  //that handles network based synchronizations over a socket.
  public class NetSynchronizer extends Synchronizer implements Runnable {

    private NetCMP_DLP_Server cmpDlp;

    private Socket socket;

    public NetSynchronizer(Socket skt, SynchronizerListener listener)
      throws Exception {
      // The protected constructor only sets the home directory; the base class's protocol
      // handler and listener are set here.
      super();
      parent = listener;
      socket = skt;
      
      cmpDlp = new NetCMP_DLP_Server(skt);
      jhsHandler = new MSyncProtocol(cmpDlp);
    }

    /**
     * A connection carries one session: the sync loop ends with it.
     */
    protected void endSync(boolean state) {
      super.endSync(state);
      running = false;
    }

    /**
     * The base version tests for a modem transport. This one is always socket-based, so it always
     * answers false.
     */
    public boolean isModemListener() {
      return false;
    } 
  }
