/*
 * Runs the serial link layer. Outgoing payloads are framed as PAD packets and queued for an output
 * thread that writes them to the transport. An input thread scans the byte stream for the
 * three-byte preamble, reads and verifies header and body, and queues valid PAD packets for
 * readPacket. The SLP object's monitor guards both four-slot ring buffers: readPacket waits on it,
 * and handlePADPacket and disconnect notify it, while the output thread waits on its own monitor,
 * which writePacket notifies. connect must run before any read or write, and disconnect clears the
 * connected flag that ends both thread loops.
 */
package com.ibm.manplato.Protocol;

import com.ibm.manplato.Tools.UnsignedByte;
import com.ibm.manplato.Transport.SLPTransportInterface;

import java.io.PrintStream;

public class SLP
{
	// This flag is used to toggle debugging on only when necessary:
	public static boolean ENABLE_PKT_DUMP = false;

	// Global socket assignments:
	public static final byte DEBUG_SOCKET = 0;
	public static final byte CONSOLE_SOCKET = 1;
	public static final byte REMOTE_UI_SOCKET = 2;
	public static final byte DLP_SOCKET = 3;
	public static final byte FIRST_SOCKET = 4;

	public static byte NEXT_SOCKET = FIRST_SOCKET;

	private static int queueLength = 2;
	static
	{
		try
		{
			// Integer.parseInt throws NumberFormatException for a missing property as well as a
			// malformed one, so either case keeps 2.
			queueLength = Integer.parseInt(System.getProperty("manplato.qlength"));
		} catch (NumberFormatException e)
		{
			queueLength = 2;
		}
	}

	private SLPTransportInterface transport;
	private volatile boolean connected = false;
	private boolean debugMode = false;
	/**
	 * Ring buffers of four slots: start is the next slot to read and end the next to write, and
	 * start == end means empty. One slot always stays free, so each queue holds at most three
	 * packets.
	 */
	private SLP_Packet outputQueue[];
	private SLP_Packet inputQueue[];
	private int outputQueueStart = 0;
	private int outputQueueEnd = 0;
	private int inputQueueStart = 0;
	private int inputQueueEnd = 0;
	
	private OutputHandler outputThread;
	private InputHandler inputThread;
	
	private PrintStream out = System.out;
	
	public SLP(SLPTransportInterface transport)
	{
		super();
		
		// The size 4 must match the % 4 used in the four pointer-increment methods.
		outputQueue = new SLP_Packet[4];
		inputQueue = new SLP_Packet[4];
		
		outputThread = new OutputHandler(this);
		inputThread = new InputHandler(this);
		
		this.transport = transport;
		
		// Need to set the input thread as a Daemon so that the JVM will exit if the
		// thread is still running.
		inputThread.setDaemon(true);
		outputThread.setDaemon(true);
	
		// Thread.MAX_PRIORITY is 10, so both threads run at priority 7.
		inputThread.setPriority(Thread.MAX_PRIORITY - 3);
		outputThread.setPriority(Thread.MAX_PRIORITY - 3);
		
		// Packet dumping turns on when the manplato.slpdebug property equals true in any letter
		// case, and that also sets debugMode for this instance.
		if (System.getProperty("manplato.slpdebug") != null)
			ENABLE_PKT_DUMP = System.getProperty("manplato.slpdebug").toLowerCase().equals("true");
		
		if (SLP.ENABLE_PKT_DUMP) enableDebugMode();
	}

	public synchronized void connect()
	{
		try
		{
			// Pointers are reset before the transport opens, so a session starts with empty
			// queues.
			outputQueueStart = 0;
			outputQueueEnd = 0;
			inputQueueStart = 0;
			inputQueueEnd = 0;

			// If open fails, connected stays false and neither thread starts, so later reads and
			// writes throw NotConnectedException.
			transport.open();
			connected = true;
		} catch (Exception e)
		{
			out.println("[SLP]  - Unable to open connection to the transport interface!");
			out.println("[SLP]  - Aborting SLP read thread...");
			return;
		}

		// Threads start only after connected is true, because both loops exit as soon as it is
		// false. Thread.start may be called only once per thread object.
		outputThread.start();
		inputThread.start();		
	}

	public synchronized void disconnect()
	{
		// Calls after the first disconnect return at once.
		if (!connected) return;		
		
		if (debugMode) out.println("[SLP]  - SLP received disconnect command...");
		connected = false;
		// Wakes readPacket callers waiting on this object so that they see connected false and
		// throw.
		notifyAll();

		try
		{
			synchronized(outputThread)
			{
				if (debugMode) out.println("[SLP]  - Stopping output thread...");
				// The interrupt ends the output thread's wait. The input thread instead checks
				// connected between transport reads.
				outputThread.interrupt();
			}
			synchronized(inputThread)
			{
				if (debugMode) out.println("[SLP]  - Stopping input thread...");
				inputThread.interrupt();
			}
			
			if (debugMode) out.println("[SLP]  - All threads stopped...closing transport...");
			// The transport is closed only after connected is cleared and both threads are
			// signalled.
			transport.close();
			if (debugMode) out.println("[SLP]  - Stop complete.");
		} catch (Exception e)
		{
			out.println("*** Unable to close the connection to the transport: " + e.toString());
			return;
		}
		
	}

	public synchronized void enableDebugMode()
	{
		out.println("[SLP]  > SLP Debugging Mode enabled.  Build 2000-09-19-1955");
		debugMode = true;
	}

	/**
	 * Logs that an obsolete packet type arrived and then discards it.
	 */
	protected void handleCMPPacket(SLP_Packet packet)
	{
		if (debugMode) out.println("[SLP]  > Received CMP packet...");
		if (debugMode) out.println("*** CMP_PACKET type received by SLP Protocol Manager Class.");
		if (debugMode) out.println("*** This packet type is no longer valid.  Please upgrade your");
		if (debugMode) out.println("*** PalmPilot to the latest ROM revision to avoid this error.");
		
		return;
	}

	/**
	 * Runs on the input thread and enqueues under the SLP lock, so it cannot interleave with
	 * readPacket's dequeue.
	 */
	protected synchronized void handlePADPacket(SLP_Packet packet)
	{
		if (debugMode) out.println("[SLP]  > Received PAD Packet...");
		// The input thread only dispatches PAD packets here; this check covers other callers.
		if (packet.packetType != SLP_Packet.PAD_PACKET)
		{
			return;
		}
		
		// At this point we will not check if everything's OK with the packets,
		// because this is to be handled by PADP.
		//
		// This also means that we accept PADP packets containing no data
		
		// Put the packet in the incoming queue:
		try
		{
			if (debugMode) out.println("[SLP]  > Putting packet in queue pos: " + inputQueueEnd);
			// incInputQueueEnd returns the slot to fill and advances end. When the queue is full
			// it throws instead, the packet is dropped and the link is disconnected.
			inputQueue[incInputQueueEnd()] = packet;
			if (debugMode) out.println("[SLP]  > Notifing threads waiting on input...");
			this.notifyAll();
		} catch (SLP_QueueOverrunException e)
		{
			if (debugMode) out.println("[SLP]  > SLP Input Queue Overrun!");
			// disconnect also locks this object, which is already held here, so the call simply
			// re-enters the lock.
			disconnect();
		}
	}

	/**
	 * Apart from the type check and a log line, system packets are discarded.
	 */
	protected void handleSystemPacket(SLP_Packet packet)
	{
		if (debugMode) out.println("[SLP]  > Received System Packet...");
		if (packet.packetType != SLP_Packet.SYSTEM_PACKET)
		{
			return;
		}
	}

	protected void handleTestPacket(SLP_Packet packet)
	{
		if (packet.packetType != SLP_Packet.TEST_PACKET)
		{
			return;
		}
	}

	protected int incInputQueueEnd() throws SLP_QueueOverrunException
	{
		int r = inputQueueEnd;
		// Example: with start 0 and end 3, (3 + 1) % 4 equals start, so a fourth packet is refused
		// and end stays put.
		if (((inputQueueEnd + 1) % 4) == inputQueueStart)
		{
			throw new SLP_QueueOverrunException("[SLP]  - Attempt to move Input Queue end pointer over start pointer!");
		}
		inputQueueEnd = (inputQueueEnd + 1) % 4;
		if (debugMode) out.println("[SLP]  - Incrementing Input Queue End Ptr from " + r + " to " + inputQueueEnd);
		return r;
	}

	protected int incInputQueueStart() throws SLP_QueueOverrunException
	{
		int r = inputQueueStart;
		// An empty queue throws; readPacket treats this as its signal to wait.
		if (inputQueueStart == inputQueueEnd)
		{
			throw new SLP_QueueOverrunException("Attempt to move start pointer beyond end pointer!");
		}
		inputQueueStart = (inputQueueStart + 1) % 4;
		if (debugMode) out.println("[SLP]  - Incrementing Receive Start Ptr from " + r + " to " + inputQueueStart);
		return r;
	}

	protected int incOutputQueueEnd() throws SLP_QueueOverrunException
	{
		int r = outputQueueEnd;
		if (((outputQueueEnd + 1) % 4) == outputQueueStart)
		{
			throw new SLP_QueueOverrunException("[SLP]  - Attempt to move Output Queue end pointer over start pointer!");
		}
		outputQueueEnd = (outputQueueEnd + 1) % 4;
		if (debugMode) out.println("[SLP]  - Incrementing Output Queue End Ptr from " + r + " to " + outputQueueEnd);
		return r;
	}

	protected int incOutputQueueStart() throws SLP_QueueOverrunException
	{
		int r = outputQueueStart;
		// OutputHandler relies on this exception to learn that nothing is waiting to be sent.
		if (outputQueueStart == outputQueueEnd)
		{
			throw new SLP_QueueOverrunException("[SLP]  - Attempt to move Output Queue start pointer beyond end pointer!");
		}
		outputQueueStart = (outputQueueStart + 1) % 4;
		if (debugMode) out.println("[SLP]  - Incrementing Output Queue Start Ptr from " + r + " to " + outputQueueStart);
		return r;
	}

	/**
	 * Blocks until a packet arrives. The loop rechecks after every wake-up, and interrupting the
	 * waiting caller or a disconnect ends the wait with NotConnectedException.
	 */
	public synchronized GenericPacket readPacket() throws NotConnectedException
	{
		if (!connected) throw new NotConnectedException("[SLP]  - No connection.");

		while(true)
		{
			try
			{
				// Takes the oldest filled slot and advances start; the slot itself is not cleared.
				return inputQueue[incInputQueueStart()].getGenericPacket();
			} catch (SLP_QueueOverrunException e)
			{
				// Queue is empty, wait for a new packet.
				try
				{
					// wait releases this object's lock, so the input thread can enqueue through
					// handlePADPacket and notify.
					this.wait();
				} catch (InterruptedException e2)
				{
					throw new NotConnectedException("[SLP]  - No connection.");
				}
				if (!connected) throw new NotConnectedException("[SLP]  - No connection.");
			}			
		}	
	}
	
	public void setDebugOutputStream(PrintStream str)
	{
		// Redirects debug and error output of this instance and its two threads. Messages printed
		// before the call, such as the banner from the constructor, went to System.out.
		out = str;
	}
	
	public synchronized void writePacket(byte data[], byte sourceSocket, byte destAddress, byte transactionID) throws NotConnectedException
	{
		// A write before a successful connect, or after disconnect, is refused here.
		if (!connected) throw new NotConnectedException("[SLP]  - Not connected.");

		if (debugMode) out.println("[SLP]  > Processing packet for transmission...");
		SLP_Packet packet = new SLP_Packet();
		// The byte conversion is done at the extreme end.  Internal
		// packet assembly still occurs in supported formats.
		packet.destinationSocket = destAddress;
		packet.sourceSocket = sourceSocket;
		packet.packetType = SLP_Packet.PAD_PACKET;
		
		// bodySize is a 16-bit field, so only the low 16 bits of the length are kept.
		packet.bodySize = (char) (data.length & 0x0000FFFF);
		packet.transactionID = transactionID;
		// The header checksum is taken before data is attached. The CRC is computed after, so the
		// body is in place for it.
		packet.checksum = packet.calcHeaderChecksum();
		packet.data = data;
		packet.CRC = packet.calcCRC();
		
		// writePacket only enqueues and the output thread does the transport write, so a return
		// here does not mean the bytes have been sent.
		try
		{
			// Don't send the packet here - simply place it in the queue.
			outputQueue[incOutputQueueEnd()] = packet;
				
			// notify needs the output thread's monitor, the same one that thread waits on.
			synchronized (outputThread) {
				outputThread.notify();
			}
			
		} catch (SLP_QueueOverrunException e)
		{
			if (debugMode) out.println("[SLP]  > Unable to send packet - output queue full!");
			// A full output queue drops this packet and ends the connection rather than blocking
			// the caller.
			disconnect();
		}
	}
	
	/**
	 * Writes queued packets to the transport, suspending while the
	 * output queue is empty until writePacket wakes it up.
	 */
	static class OutputHandler extends Thread
	{
		private final SLP slp;
		
		OutputHandler(SLP slp) {
			super();
			this.slp = slp;
		}
		
		public void run()
		{
			byte packetbytes[];
			// The loop ends when disconnect clears connected; packets still queued at that moment
			// are not written.
			while (slp.connected)
			{
				try
				{
					SLP_Packet packet;
					// Only the dequeue holds the SLP lock, so writePacket and readPacket are not
					// blocked during the transport write.
					synchronized (slp) {
						packet = slp.outputQueue[slp.incOutputQueueStart()];
					}
					
					// Send the packet to a byte buffer to send it to the transport:
					packetbytes = packet.packet2Bytes(true);
					if (slp.debugMode)
					{
						StringBuffer buf = new StringBuffer("");
						buf.append("[SLP]  > Writing packet: \n");
						buf.append(packet.toString());
						slp.out.println(buf.toString());
					}
					
					slp.transport.writeBytes(packetbytes);
					if (slp.debugMode) slp.out.println("[SLP]  > Output Handler wrote packet containing " + packetbytes.length + " bytes.");
				
				} catch (SLP_QueueOverrunException e)
				{
					if (slp.debugMode) slp.out.println("[SLP]  > Output handler suspending...");
					synchronized (this) {
						try
						{
							// Emptiness is re-checked while holding this thread's monitor, which
							// writePacket's notify also needs. So a packet queued after the check
							// is still signalled once wait releases the monitor. An interrupt from
							// disconnect just ends the wait, and the loop then sees connected
							// false.
							if (slp.outputQueueStart == slp.outputQueueEnd) this.wait();
						} catch (InterruptedException e2) {
						
						} finally {
							if (slp.debugMode) slp.out.println("[SLP]  > Output Handler resuming...");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads bytes from the transport, finds packet starts by the preamble, verifies the header
	 * checksum and body CRC, and routes each good packet by type.
	 */
	static class InputHandler extends Thread
	{
		private final SLP slp;
		
		InputHandler(SLP slp) {
			super();
			
			this.slp = slp;
		}
		
		public void run()
		{
			byte preambleByte = 0;
			boolean gotByte;
			byte sizeByte1;
			byte sizeByte2;
			byte CRCBytes[] = new byte[2];
			
			while(slp.connected)
			{
				boolean gotPreamble[] = {false, false, false};
				// Each flag marks one preamble byte seen in sequence. PREAMBLE[0] restarts the
				// match, a later byte counts only right after its predecessor, and any other byte
				// clears all three. The loop therefore exits only on the three preamble bytes in a
				// row, or on disconnect.
				while (!(gotPreamble[0] & gotPreamble[1] & gotPreamble[2]) && slp.connected)
				{
					gotByte = false;
					
					preambleByte = slp.transport.readByte();
					if (preambleByte == SLP_Packet.PREAMBLE[0])
					{
						gotByte = true;
						gotPreamble[0] = true;
						gotPreamble[1] = false;
					}
					if (preambleByte == SLP_Packet.PREAMBLE[1])
					{
						gotByte = true;
						if (gotPreamble[0] & !gotPreamble[1])
							gotPreamble[1] = true;
						else
						{
							gotPreamble[0] = false;
							gotPreamble[1] = false;
						}
					}
					if (preambleByte == SLP_Packet.PREAMBLE[2])
					{
						gotByte = true;
						if (gotPreamble[1] & !gotPreamble[2])
							gotPreamble[2] = true;
						else
						{
							gotPreamble[0] = false;
							gotPreamble[1] = false;
							gotPreamble[2] = false;
						}
					}
					if (!gotByte)
					{
						gotPreamble[0] = false;
						gotPreamble[1] = false;
						gotPreamble[2] = false;
					}

				}

				// The preamble has been received; read the header, then the
				// body and the trailing CRC bytes.

				if (slp.connected)
				{
					if (slp.debugMode) slp.out.println("[SLP]  < Found valid preamble (Receiving Packet).");
					SLP_Packet packet = new SLP_Packet();
												
					// After the preamble the header comes in this order: destination, source,
					// type, two size bytes high first, transaction ID and checksum.
					packet.destinationSocket = slp.transport.readByte();
					packet.sourceSocket = slp.transport.readByte();
					
					packet.packetType = slp.transport.readByte();
					
					sizeByte1 = slp.transport.readByte();
					sizeByte2 = slp.transport.readByte();
					// Example: size bytes 1 and 2 give a body of 1 * 256 + 2 = 258 bytes.
					packet.bodySize = (char) (UnsignedByte.intValue(sizeByte1) * 256 + UnsignedByte.intValue(sizeByte2));
					if (slp.debugMode) slp.out.println("[SLP]  - Header says this packet contains " + (int) packet.bodySize + " bytes of data. (Size bytes: " + sizeByte1 + ", " + sizeByte2 + ")");
					
					packet.transactionID = slp.transport.readByte();
					packet.checksum = slp.transport.readByte();
					
					// With a bad header checksum the size cannot be relied on, so no body is read
					// and the preamble search resumes with the next byte.
					if (packet.checkHeaderChecksum())
					{
						packet.data = new byte[packet.bodySize];
						
						for (char c = 0; c < packet.bodySize; c++)
						{
							packet.data[c] = slp.transport.readByte();
						}
						CRCBytes[0] = slp.transport.readByte();
						CRCBytes[1] = slp.transport.readByte();
						// The two CRC bytes follow the body, high byte first.
						packet.CRC = (char) (UnsignedByte.intValue(CRCBytes[0]) * 256 + UnsignedByte.intValue(CRCBytes[1]));

						// A packet failing the CRC check is dropped after logging, and nothing is
						// sent back.
						if (!packet.checkCRC())
						{
							if (slp.debugMode) slp.out.println("[SLP]  < Received packet with CRC mismatch error. (Expecting " + (int) packet.calcCRC() + ", but got " + ((int) packet.CRC) + ".  Individual bytes: " + UnsignedByte.toString(CRCBytes[0]) + " " + UnsignedByte.toString(CRCBytes[1]) + ").");
							if (slp.debugMode)
							{
								StringBuffer buf = new StringBuffer("[SLP] > Packet data containing incorrect CRC as follows: \n");
								buf.append(packet.toString());
								slp.out.println(buf.toString());
							}
						} else
						{
							// In debug mode, show the packet contents:
							if (slp.debugMode)
							{
								StringBuffer buf = new StringBuffer("[SLP]  < Received packet: \n");
								buf.append(packet.toString());
								slp.out.println(buf.toString());
							}
							
							// Call the appropriate handler:
							switch(packet.packetType)
							{
								// Only PAD packets reach the input queue. System, test and CMP
								// packets are logged or ignored, and unknown types fall through
								// and are dropped.
								case SLP_Packet.SYSTEM_PACKET:
									slp.handleSystemPacket(packet);
									break;
								case SLP_Packet.PAD_PACKET:
									slp.handlePADPacket(packet);
									break;
								case SLP_Packet.TEST_PACKET:
									slp.handleTestPacket(packet);
									break;
								case SLP_Packet.CMP_PACKET:
									slp.handleCMPPacket(packet);
									break;
							}
						}
					} else
					{
						if (slp.debugMode) slp.out.println("[SLP]  - Received packet with checksum mismatch error. (Expecting " + packet.calcHeaderChecksum() + ", but got " + packet.checksum + ").");
						if (slp.debugMode) slp.out.println("[SLP]  - Header data follows: ");

						if (slp.debugMode) slp.out.println("[SLP]  - \tPreamble: \t\tBE EF ED");
						if (slp.debugMode) slp.out.println("[SLP]  -\tDestination:\t" + packet.destinationSocket);
						if (slp.debugMode) slp.out.println("[SLP]  -\tSource:\t\t\t" + packet.sourceSocket);
						if (slp.debugMode) slp.out.println("[SLP]  -\tType:\t\t\t" + packet.packetType);
						if (slp.debugMode) slp.out.println("[SLP]  -\tBody Size:\t\t" + (int) packet.bodySize);
						if (slp.debugMode) slp.out.println("[SLP]  -\tTransaction ID:\t" + packet.transactionID);
						if (slp.debugMode) slp.out.println("[SLP]  -\tChecksum:\t\t" + packet.checksum);
					}
				} else
				{
					if (slp.debugMode) slp.out.println("[SLP]  < NOT CONNECTED breaking.");
					// Reached when disconnect happens during the preamble search.
					break;
				}
			} // while connected
		}
	}
}
