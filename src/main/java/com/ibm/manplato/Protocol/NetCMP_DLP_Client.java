package com.ibm.manplato.Protocol;

import com.ibm.manplato.Transport.CommAPITransport;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * Relays PADP packets between a handheld on this machine and a NetCMP_DLP_Server, as serialized
 * GenericPackets over TCP.
 */
public class NetCMP_DLP_Client extends CMP_DLP {
	
	private Socket socket;

	public InetAddress remoteAddress;

	public static final int REMOTE_PORT = 27123;
	
	
	
	private ObjectOutputStream oos = null;
	private ObjectInputStream ois = null;
	
	/**
	 * Carries packets from the handheld to the server. Null reads are skipped. Any failure,
	 * including a closed socket, ends the loop and clears connected.
	 */
	static class SendThread extends Thread {
		private final NetCMP_DLP_Client client;
		
		SendThread(NetCMP_DLP_Client client) {
			this.client = client;
		}
		
		public void run() {
			for (;;) {
				GenericPacket pkt = null;
				try {
					pkt = client.padpHandler.readPacket();
					if (pkt == null) continue;
					client.oos.writeObject(pkt);
					// Without reset, the stream writes a back-reference for an object it has sent
					// before, so the peer would see stale contents. Reset also empties the
					// stream's handle table.
					client.oos.reset();
				} catch (Exception e1) {
					break;
				}
			}
			client.connected = false;
		}
	}	

	/**
	 * Carries packets from the server to the handheld. Only GenericPacket passes the input filter,
	 * so anything else throws and ends the session.
	 */
	static class ReceiveThread extends Thread {
		private final NetCMP_DLP_Client client;
		
		ReceiveThread(NetCMP_DLP_Client client) {
			this.client = client;
		}
			
		public void run() {
			for (;;) {
				GenericPacket pkt = null;
				try {
					pkt = (GenericPacket) client.ois.readObject();
					client.padpHandler.transmitPacket(pkt);
				} catch (Exception e) {
					break;
				}
			}
			client.connected = false;
			// The server has ended the session: the handheld's link waits for its next wakeup,
			// which also ends the send thread.
			client.padpHandler.suspendPADP();
		}
	}
	
	/**
	 * A Thread can be started only once, so each session needs a new client instance.
	 */
	private SendThread sendThread = new SendThread(this);
	private ReceiveThread receiveThread = new ReceiveThread(this);

	
	
	public NetCMP_DLP_Client(PADP padp, InetAddress serverAddress) {
		super(padp);
		remoteAddress = serverAddress;
		// These fields are static, so they change the timeouts for every PADP in the process.
		PADP.ACK_TIMEOUT  = 10 * 1000; // 10 seconds
		PADP.IP_TIMEOUT  = 60 * 1000; // 1 minute
	}

	/**
	 * Opens the connection to the server and relays from then on, the handheld's wakeup
	 * included, so that the server answers it.
	 */
	public void connect() throws NotConnectedException {
		try {
			socket = new Socket(remoteAddress, REMOTE_PORT);
			// The output stream comes first because the ObjectInputStream constructor blocks until
			// the peer's stream header arrives. The server does the same, so each side's header is
			// already sent.
			oos = new ObjectOutputStream(socket.getOutputStream());
			ois = new ObjectInputStream(socket.getInputStream());
			ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
					GenericPacket.class.getName() + ";!*"));
			sendThread.start();
			receiveThread.start();
		} catch (Exception e) {
			throw new NotConnectedException(e.toString());
		}
	}
		
	/**
	 * Relays the handheld on a serial port of this machine (args: port, server host) to the
	 * network sync server on that host, one session after the other.
	 */
	public static void main(String[] args) throws Exception {
		PADP padp = new PADP(new SLP(new CommAPITransport(args[0], CMP_Packet.DEFAULT_SPEED)));
		while (true) {
			NetCMP_DLP_Client relay = new NetCMP_DLP_Client(padp, InetAddress.getByName(args[1]));
			try {
				relay.connect();
			} catch (NotConnectedException e) {
				// the port's reader thread would keep the process, and the port, on
				System.out.println("Unable to reach the sync server on " + args[1] + ": " + e.getMessage());
				System.exit(1);
			}
			// Wait until both directions end before opening the next session on the same port.
			relay.sendThread.join();
			relay.receiveThread.join();
		}
	}

	public void disconnect(char reason) {
		super.disconnect(reason);
		try {
			// Closing the socket makes a blocked read or write in the relay threads fail, which
			// ends them.
			socket.close();
			oos.close();
			ois.close();
		} catch (IOException ignored) {
		}
	}
}
