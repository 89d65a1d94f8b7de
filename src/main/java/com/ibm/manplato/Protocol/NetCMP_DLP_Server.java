/*
 * Runs a sync session from the server end of a socket by exchanging serialized GenericPacket
 * objects. The constructor builds both object streams. connect reads the first packet; unless it
 * is a DLP packet, connect answers with a CMP init packet and marks the session connected.
 * getDLPPacket requires that flag: it writes one request, blocks for one reply and converts the
 * reply into a DLP_Packet.
 */
package com.ibm.manplato.Protocol;

import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.Socket;

public class NetCMP_DLP_Server extends CMP_DLP {

	Socket socket = null;
    private ObjectOutputStream oos = null;
    private ObjectInputStream ois = null;

	public NetCMP_DLP_Server(Socket skt) throws IOException {
		super();
		socket = skt;
		oos = new ObjectOutputStream(skt.getOutputStream());
		ois = new ObjectInputStream(skt.getInputStream());
		// The filter admits GenericPacket and rejects every other class, so later reads here can
		// only produce that type.
		ois.setObjectInputFilter(ObjectInputFilter.Config.createFilter(
				GenericPacket.class.getName() + ";!*"));
	}

	public void connect() throws NotConnectedException {
		try {	
			GenericPacket pkt = (GenericPacket)ois.readObject();
			if (isDLPPacket(pkt)) {
				return;
			}
			// When speed equals the default, no flag is set; any other speed adds the baud-change
			// flag.
			byte flags = (speed == CMP_Packet.DEFAULT_SPEED) ? (byte)0 : CMP_Packet.CHANGE_BAUD_RATE;
			CMP_Packet response = new CMP_Packet(CMP_Packet.CMP_INIT, flags, (byte)0, (byte)0, speed);
			pkt = new GenericPacket(response.packet2Bytes(), SLP.DLP_SOCKET, SLP.DLP_SOCKET);
			oos.writeObject(pkt);
		} catch (Exception e) {
			throw new NotConnectedException(e.toString());
		}
		connected = true;
	}
	
	public void disconnect(char reason) {
		super.disconnect(reason);
		try {
			socket.close();
		} catch (IOException ignored) {
		}
	}

	/**
	 * Sends a DLP request over the socket and returns the DLP response.
	 */
    public DLP_Packet getDLPPacket(DLP_Packet pkt) throws NotConnectedException, DLPError {
		
		if (!connected) {
			throw new NotConnectedException("Not connected.");
		}

		GenericPacket tmpPkt;
		
		tmpPkt = new GenericPacket(pkt.packet2Bytes(), pkt.hostSocket, pkt.serverSocket);
		
		try {
			oos.writeObject(tmpPkt);
			// reset clears the stream's record of objects already written, so each later packet is
			// sent in full rather than as a back-reference to an earlier one.
			oos.reset();
		} catch (IOException x) {
			throw new NotConnectedException(); 
		}
		
		
		try {
			tmpPkt = (GenericPacket)ois.readObject();
		} catch (Exception e) {
			throw new NotConnectedException(e.toString());
		}
		
		if (tmpPkt == null) {
			throw new NotConnectedException();
		} else if (tmpPkt.data == null) {
			throw new NotConnectedException();
		} else if ((tmpPkt.data[0] < 0x10) & (tmpPkt.data[0] >= 0)) {
			return null;
		} else {
			DLP_Packet response = DLP_Packet.bytes2Packet(tmpPkt.data);
			// Any error code other than ERR_NONE is raised as a DLPError that carries the whole
			// response.
			if (response.getErrorCode() != DLP_Packet.ERR_NONE) {
				throw new DLPError(response);
			} else {
				return response;
			}
		}
        
    }
    
    /**
	 * Suspends the connection by disconnecting.
	 */
    public void suspend() throws NotConnectedException {
		disconnect('\0');
	}

	
}
