package com.ibm.manplato.Protocol;

import com.ibm.manplato.Tools.UnsignedByte;

import java.io.PrintStream;

/**
 * The Palm Abstract Data Protocol (PADP).  This protocol is the second
 * layer in Palm's three-level protocol stack.  As a whole, the three
 * layers of the protocol stack provide flow control, packet sequencing,
 * and acknowledgement of received packets.
 *
 * All data that is transmitted over the PADP layer of the protocol stack
 * is associated with a transaction id.  These transaction IDs are included
 * in the header of the packet to insure proper and sequential ordering of
 * packets.  Data larger than a single packet is split into fragments.
 *
 * The PADP layer implements an ACK and timeout system to ensure that
 * packets are sent properly and received by the intended recipient.
 * The sender waits for an acknowledgement from the receiving socket
 * before it sends more data.
 *
 * Incoming packets are handled by the read thread according to their
 * type (ACK, Tickle, Abort, NACK or Data).  Complete data packets are
 * placed in a ready queue from which readPacket() returns them.
 */


public class PADP extends Thread implements PacketTimerInterface
{

    private SLP slpHandler; // Handler for incoming and outgoing SLP packets

    private volatile PacketTimer ackTimer; // Timer for sent packets
    private volatile PacketTimer interPktTimer; // Timer for inter-packet time
    private volatile PacketTimer tickleTimer; // Timer for sending tickle packets

    /**
     *
     * Timeouts in milliseconds.  Defaults are 2000 and 30000.
     *
     */

    public static long ACK_TIMEOUT = 2000;
    public static long IP_TIMEOUT = 30000;

    private volatile int connectState = 0; // 0 = disconnected, 1 = connected, 2 = connected & used

    private byte transID; // ID to use for incoming and outgoing packet

    private PADP_Packet lastFragSent;
    private volatile PADPFragmentSet outputQueue;
    private volatile PADPFragmentSet inputQueue;
    private volatile GenericPacket[] readyPackets;
    private volatile int readyQueueStart, readyQueueEnd;

    private final int maxSendRetries = 10;
    private int retries;

    // Debugging related settings

    private boolean debugMode;
    private PrintStream out;

    // Flags

    private volatile boolean more;
    private volatile boolean tx;

    private static final long TICKLE_TIME = 3000; // Interval between sent tickles

    private static int queueLength;

    static
    {
        try
        {
            // A missing property makes parseInt throw NumberFormatException, so the default of 2
            // covers both an absent and a malformed value.
            queueLength = Integer.parseInt(System.getProperty("manplato.qlength"));
        }
        catch (NumberFormatException nfe)
        {
            queueLength = 2;
        }
    }

    /**
     * Construct a new PADP handler on top of the given SLP layer.  The
     * transaction counter starts at 0xff.  The read thread is started by
     * connect().
     */

    public PADP(SLP slp)
    {
        // Starting at 0xff means the first incTransID() wraps to 1, and suspendPADP() resets to
        // the same value so a new session starts the sequence afresh.
        transID = (byte)255;

        lastFragSent = null;
        inputQueue = new PADPFragmentSet();
        // The ready queue is a four-slot ring buffer; one slot always stays empty so start == end
        // can mean "empty", leaving room for three packets.
        readyPackets = new GenericPacket[4];
        readyQueueStart = 0;
        readyQueueEnd = 0;

        retries = 0;

        debugMode = false;
        out = System.out;

        more = false;
        tx = false;

        slpHandler = slp;
        setPriority(Thread.MAX_PRIORITY - 2);
        setDaemon(false);
    }

    public void connect()
    {
        if (connectState >= 1)
        {
            return;
        }

        if (debugMode)
        {
            out.println("[PADP] - Connecting to SLP layer.");
        }
        // Fresh queues are made on each connect so fragments or packets left from a suspended
        // session are not delivered.
        inputQueue = new PADPFragmentSet();
        readyPackets = new GenericPacket[4];
        readyQueueStart = 0;
        readyQueueEnd = 0;

        // Connect to SLP layer

        slpHandler.connect();

        // State 1 means connected but nothing received yet; run() raises it to 2 on the first
        // packet from SLP.
        connectState = 1;

        // Start Read thread

        start();
    }

    public synchronized void disconnect()
    {
        ackTimer = null;
        interPktTimer = null;
        tickleTimer = null;

        if (isAlive())
        {
            // Interrupting first lets the read thread leave its blocking SLP read before join()
            // waits for it.
            interrupt();
            try
            {
                join();
            }
            catch (InterruptedException ie)
            {
                // Do nothing
            }
        }

        // Disconnect from SLP layer

        if (debugMode)
        {
            out.println("[PADP] - Disconnecting from SLP layer...");
        }
        slpHandler.disconnect();

        connectState = 0;
        notifyAll();
    }

    public void enableDebugMode()
    {
        out.println("[PADP] > PADP Debugging Mode enabled.  Build 2000-08-04-2015");
        debugMode = true;
    }

    /**
     * Handles incoming Abort packets by disconnecting from the SLP layer.
     *
     * @param   packet      the Abort packet received
     */
    protected void handleAbort(PADP_Packet packet)
    {
        if (debugMode)
        {
            out.println("[PADP] < Received Abort Packet...");
        }
        selfDisconnect();
    }

    /**
     * Handles incoming ACK packets  These packets are returned from the
     * handler (device) to acknowledge successful data packet reception.
     *
     * @param   packet      the ACK packet received
     */
    protected void handleACK(PADP_Packet packet)
    {
        if (debugMode)
        {
            out.println("[PADP] < Received ACK packet...");
        }

        // Only an ACK matching the outstanding fragment's transaction id clears the retry state;
        // other ACKs still fall through to send the next queued fragment.
        if ((lastFragSent != null) && (packet.transactionID == lastFragSent.transactionID))
        {
            if (debugMode)
            {
                out.println("[PADP] - Processing ACKnowledgement...");
            }

            // Stop ACK timer

            if ((ackTimer != null) && ackTimer.isAlive())
            {
                ackTimer.interrupt();
            }

            retries = 0;
            lastFragSent = null;

            if ((packet.flags & PADP_Packet.OUT_OF_MEMORY) == PADP_Packet.OUT_OF_MEMORY)
            {
                if (debugMode)
                {
                    out.println("[PADP] - PalmPilot out of memory error!  Disconnecting...");
                }
                disconnect();
            }
        }

        if (outputQueue == null)
        {
            return;
        }
        // Each ACK releases the next fragment, so at most one fragment is ever awaiting
        // acknowledgement.
        PADP_Packet packetToSend = outputQueue.getNextFragment();
        if (packetToSend != null)
        {
            if (debugMode)
            {
                out.println("[PADP] - Sending packet with size or offset " + packetToSend.packetSize);
            }
            sendPacket(packetToSend);
        }
        else
        {
            // Clearing the queue before notifying means a woken transmitPacket() sees the send as
            // finished.
            outputQueue = null;
            synchronized (this)
            {
                if (debugMode)
                {
                    out.println("[PADP] - Notifing waiting send threads...");
                }
                notifyAll();
            }
        }
    }

    /**
     * Handles incoming Data packets.  Each fragment is acknowledged and
     * added to the input queue; once the last fragment arrives the packet
     * is rebuilt and placed in the ready queue.
     *
     * @param   packet      the Data packet received
     */
    protected void handleData(PADP_Packet packet)
    {
        if (debugMode)
        {
            out.println("[PADP] < Received Data Packet...");
        }

        if ((interPktTimer != null) && (interPktTimer.isAlive()))
        {
            interPktTimer.interrupt();
        }
        // Any data packet proves the peer is alive, so the inter-packet timeout starts over.
        interPktTimer = new PacketTimer(30000L, this, debugMode);
        interPktTimer.start();

        // The fragment is acknowledged before the ordering checks, so even a discarded fragment
        // gets an ACK.
        sendAck(packet);

        if ((packet.flags & PADP_Packet.FIRST_FRAGMENT) == PADP_Packet.FIRST_FRAGMENT)
        {
            // A first fragment arriving while a partial packet is still buffered is dropped rather
            // than restarting assembly.
            if (inputQueue.getSize() != 0)
            {
                if (debugMode)
                {
                    out.println("[PADP] - Received out-of-order packet.");
                }
                return;
            }

            if (debugMode)
            {
                out.println("[PADP] - Adding fragment to start of input queue...");
            }

            inputQueue.addFragment(packet);

            if ((ackTimer != null) && ackTimer.isAlive())
            {
                ackTimer.interrupt();
            }
            ackTimer = new PacketTimer(2000L, this, debugMode);
            ackTimer.start();
        }
        else if (inputQueue.bytesReceived() == packet.packetSize)
        {
            if (debugMode)
            {
                out.println("[PADP] - Adding fragment " + packet.packetSize + " to input queue...");
            }

            inputQueue.addFragment(packet);

            if ((ackTimer != null) && ackTimer.isAlive())
            {
                ackTimer.interrupt();
            }
            ackTimer = new PacketTimer(2000L, this, debugMode);
            ackTimer.start();

        }
        else
        {
            return;
        }

        // Only the last fragment completes the packet, which is then rebuilt.
        if ((packet.flags & PADP_Packet.LAST_FRAGMENT) == PADP_Packet.LAST_FRAGMENT)
        {
            try
            {
                if (debugMode)
                {
                    out.println("[PADP] - Rebuilding packet from " + inputQueue.getSize() + " fragments...");
                }

                // incReadyQueueEnd() throws before storing when the ring is full, so a full queue
                // never overwrites an unread packet.
                readyPackets[incReadyQueueEnd()] = inputQueue.rebuildPacket();
                inputQueue = new PADPFragmentSet();

                synchronized (this)
                {
                    if (debugMode)
                    {
                        // The printed position is the slot just filled; when end has wrapped to 0
                        // this prints 4 rather than 3.
                        out.println("[PADP] - Notifing waiting read threads that data is available...(Added to queue position " + ((readyQueueEnd - 1 == -1) ? 4 : readyQueueEnd - 1) + ")");
                    }
                    notifyAll();
                }
            }
            catch (PADP_QueueOverrunException qoe)
            {
                if (debugMode)
                {
                    out.println("[PADP] - Queue Overrun while rebuilding packet: " + qoe.toString());
                }
                disconnect();
            }
        }
    }

    /**
     * Handles incoming NACK packets.  These packets are returned from the
     * handler (device) to signify a negative acknowledgement of transceive
     * of the last data packet sent.
     *
     * @param   packet      the NACK packet received
     */
    protected void handleNACK(PADP_Packet packet)
    {
        if (debugMode)
        {
            out.println("[PADP] < Received NACK packet...");
        }
    }

    /**
     * Handles incoming Tickle packets by restarting the inter-packet timer.
     *
     * @param   packet      the Tickle packet received
     */
    protected void handleTickle(PADP_Packet packet)
    {
        if (debugMode)
        {
            System.out.println("[PADP] < Received Tickle Packet...");
        }

        if ((interPktTimer != null) && (interPktTimer.isAlive()))
        {
            interPktTimer.interrupt();
        }
        interPktTimer = new PacketTimer(30000L, this, debugMode);
        interPktTimer.start();
    }

    /**
     * Returns the slot to write, then advances end modulo 4; it refuses to advance when end would
     * meet start, e.g. start 0 and end 3.
     */
    protected int incReadyQueueEnd() throws PADP_QueueOverrunException
    {
        int toRetn = readyQueueEnd;

        if ((readyQueueEnd + 1) % 4 == readyQueueStart)
        {
            throw new PADP_QueueOverrunException("Attempt to move Ready Queue end pointer over start pointer!");
        }

        readyQueueEnd = (readyQueueEnd + 1) % 4;

        return toRetn;
    }

    /**
     * Returns the slot to read, then advances start modulo 4; start == end means empty and throws.
     */
    protected int incReadyQueueStart() throws PADP_QueueOverrunException
    {
        int toRetn = readyQueueStart;

        if (readyQueueStart == readyQueueEnd)
        {
            throw new PADP_QueueOverrunException("Attempt to move Ready Queue start pointer beyond end pointer!");
        }

        readyQueueStart = (readyQueueStart + 1) % 4;

        return toRetn;
    }

    /**
     * Increment the current transaction id value, and return the appropriate value
     *
     * @return the new transaction id value
     */
    protected byte incTransID()
    {
        // While a multi-fragment exchange is in progress the id stays fixed, since all fragments
        // of one packet share one transaction id.
        if (more)
            return transID;

        // (byte)255 - 1 is the int 254, which a byte never equals, so this test never matches.
        if (transID == (byte)255 - 1)
            transID = 1;

        // Ids go 1..127, then 128..254 as negative bytes, then 0xff, then wrap to 1; 0 is never
        // produced.
        if (transID == (byte)127)
        {
            transID = (byte)128;
        }
        else if (transID == (byte)255)
        {
            transID = 1;
        }
        else
        {
            transID = (byte)(transID + 1);
        }

        if (debugMode)
        {
            out.println("[PADP] - Transaction ID is now " + UnsignedByte.intValue(transID));
        }

        return transID;
    }

    public boolean isConnected()
    {
        return (connectState > 0);
    }

    /**
     * Parse a PADP packet and extract or determine the appropriate data from all
     * the possible fields in a PADP packet.
     */
    protected PADP_Packet parsePADPacket(GenericPacket pkt)
    {
        // Parse PADP packet
        if (debugMode)
        {
            out.println("[PADP] - Parsing incoming PAD Packet...");
        }
        PADP_Packet packet = PADP_Packet.bytes2Packet(pkt.data);
        packet.sourceSocket = pkt.source;
        packet.destinationSocket = pkt.destination;
        packet.transactionID = pkt.transactionID;

        return packet;
    }

    /**
     * Dispatch a PADP packet to the handler for its packet type.
     *
     * @param packet The PADP_Packet to process
     */

    protected synchronized void processPacket(PADP_Packet packet)
    {
        // Process packet based on the type of packet from the packet header

        if (packet.packetType == PADP_Packet.ACK)
        {
            handleACK(packet);
        }
        else if (packet.packetType == PADP_Packet.TICKLE)
        {
            handleTickle(packet);
        }
        else if (packet.packetType == PADP_Packet.ABORT)
        {
            handleAbort(packet);
        }
        else if (packet.packetType == PADP_Packet.NACK)
        {
            handleNACK(packet);
        }
        else if (packet.packetType == PADP_Packet.DATA)
        {
            handleData(packet);
        }
    }

    /**
     * Read and return the next packet from the ready queue, waiting for
     * one to arrive if the queue is empty.
     *
     * @return GenericPacket The first GenericPacket in the queue, or null on a queue overrun
     * @throws NotConnectedException If the connection to the device is lost
     */

    public synchronized GenericPacket readPacket() throws NotConnectedException
    {

        // State 0 means never connected or fully disconnected.
        if (connectState < 1)
            throw new NotConnectedException("[PADP] - Not connected.");

        // Once data has been seen, a reader waiting for a reply is covered by the inter-packet
        // timeout, which suspends the link on silence.
        if (connectState > 1)
        {
            interPktTimer = new PacketTimer(IP_TIMEOUT, this, debugMode);
            interPktTimer.start();
        }

        // Waits until a packet is queued or the state drops (suspend or disconnect); other
        // wake-ups, e.g. an ACK's notifyAll, wait again.
        int entryState = connectState;
        while ((readyQueueStart == readyQueueEnd) && (connectState >= entryState))
        {
            try
            {
                wait();
            }
            catch (InterruptedException ie)
            {
                if (debugMode)
                    out.println("[PADP] - Read Packet wait interrupted!");
                break;
            }
        }

        // A suspend or disconnect while waiting drops the state below 2; this turns it into an
        // exception rather than a read from an empty queue.
        if (connectState < 2)
        {
            throw new NotConnectedException("[PADP] - Connection was lost.");
        }

        GenericPacket retnPacket;
        try
        {
            // If woken with nothing queued, the overrun is caught and null is returned.
            retnPacket = readyPackets[incReadyQueueStart()];
        }
        catch (PADP_QueueOverrunException qoe)
        {
            if (debugMode)
            {
                out.println("[PADP] - Queue overrun reading from the Ready Packet queue. (Queue pointer: " + readyQueueStart + ")");
            }
            retnPacket = null;
        }

        return retnPacket;
    }

    public void run()
    {
        if (debugMode)
        {
            out.println("[PADP] - Incoming packet thread started...");
        }

        while (connectState > 0)
        {
            // Non-short-circuit & is harmless here since both operands are plain field reads.
            if ((lastFragSent != null) & (!tx))
            {
                if (debugMode)
                {
                    out.println("[PADP] - Starting IPT thread. (State: " + (interPktTimer != null && interPktTimer.isAlive()) + ")");
                }
                if (interPktTimer == null)
                {
                    interPktTimer = new PacketTimer(30000L, this, debugMode);
                }
                // A timer thread can be started once only; one that has already run is replaced.
                if (interPktTimer.getState() == Thread.State.NEW)
                {
                    interPktTimer.start();
                }
                else
                {
                    interPktTimer.interrupt();
                    interPktTimer = new PacketTimer(30000L, this, debugMode);
                    interPktTimer.start();
                }
            }

            GenericPacket packet;
            try
            {
                if (debugMode)
                {
                    out.println("[PADP] - Waiting to get next fragment from SLP layer...");
                }
                packet = slpHandler.readPacket();
            }
            catch (NotConnectedException nce)
            {
                if (debugMode)
                {
                    out.println("[PADP] - SLP layer lost connection.  Terminating read thread...");
                }
                return;
            }

            if (debugMode)
            {
                out.println("[PADP] < Incoming Packet received from SLP with Transaction ID " + UnsignedByte.intValue(packet.transactionID) + ":");
            }

            /**
             * We have received a packet from the SLP layer...
             */

            connectState = 2;

            // Check transaction number
            if (packet.transactionID != transID)
            {
                if (debugMode)
                {
                    out.println("[PADP] < Received packet with transaction ID " + UnsignedByte.intValue(packet.transactionID) + " while waiting for packet with transaction ID " + UnsignedByte.intValue(transID) + ".  Discarding packet...");
                }
                continue;
            }

            PADP_Packet padpPacket = parsePADPacket(packet);

            if (debugMode)
            {
                out.println("[PADP] - Received packet contains " + packet.data.length + " bytes of data.");
            }
            if (debugMode)
            {
                out.println("[PADP] - Received packet size value: " + padpPacket.packetSize + " bytes of data.");
            }

            // more stays true only for a data fragment without the last-fragment flag, freezing
            // the transaction id until the packet completes.
            more = (((padpPacket.flags & PADP_Packet.LAST_FRAGMENT) == PADP_Packet.LAST_FRAGMENT) | (padpPacket.packetType == PADP_Packet.ACK)) == false;

            if (debugMode)
            {
                out.println("[PADP] - Setting more to " + more + ".");
            }

            // Process the packet
            processPacket(padpPacket);
        }

        if (debugMode)
        {
            out.println("[PADP] - PADP Read Thread ending...");
        }
    }

    protected synchronized void selfDisconnect()
    {
        if (connectState < 1)
        {
            return;
        }

        if ((ackTimer != null) && ackTimer.isAlive())
        {
            ackTimer.interrupt();
        }
        if ((interPktTimer != null) && (interPktTimer.isAlive()))
        {
            interPktTimer.interrupt();
        }
        if (debugMode)
        {
            out.println("[PADP] - Disconnecting from SLP layer...");
        }
        slpHandler.disconnect();

        // Suspending drops the state to 1 and wakes any waiting reader or sender, which then
        // throws NotConnectedException.
        suspendPADP();
        notifyAll();
    }

    /**
     * Send an ACKnowledgement packet back to the Palm device for the given
     * PADP packet.  The acknowledgement copies the flags, size and transaction
     * id of the packet it acknowledges, with the source and destination
     * sockets swapped.
     *
     * @param packet The PADP_Packet to acknowledge
     */
    protected void sendAck(PADP_Packet packet)
    {
        if (debugMode)
        {
            out.println("[PADP] > Sending ACKnowledgement...");
        }

        PADP_Packet ack = new PADP_Packet();
        ack.packetType = PADP_Packet.ACK;
        ack.flags = packet.flags;
        ack.packetSize = packet.packetSize;
        ack.sourceSocket = packet.destinationSocket;
        ack.destinationSocket = packet.sourceSocket;
        ack.transactionID = packet.transactionID;

        // Acknowledging advances the expected transaction id, so the next packet must carry the
        // following id.
        incTransID();

        try
        {
            // Send the ACK using SLP
            slpHandler.writePacket(ack.packet2Bytes(), ack.sourceSocket, ack.destinationSocket, ack.transactionID);
        }
        catch (NotConnectedException nce)
        {
            if (debugMode)
            {
                out.println("[PADP] > ACK not sent due to not connected exception.");
            }
        }
    }

    /**
     * Send a packet
     *
     */

    protected void sendPacket(PADP_Packet packet)
    {

        if (packet == null)
        {
            return;
        }

        if (debugMode)
        {
            out.println("[PADP] > Sending packet with transaction ID: " + UnsignedByte.intValue(packet.transactionID));
        }

        // Recorded before writing so the ACK timer can resend it even if the write or timer setup
        // fails partway.
        lastFragSent = packet;

        try
        {
            slpHandler.writePacket(packet.packet2Bytes(), packet.sourceSocket, packet.destinationSocket, packet.transactionID);
        }
        catch (NotConnectedException nce)
        {
            if (debugMode)
            {
                out.println("[PADP] - Connection to SLP layer lost.");
            }
            return;
        }

        packet.sent = true;

        // Start an ack timer for the packet transmission

        tx = true;
        if (interPktTimer != null)
        {
            interPktTimer.interrupt();
        }

        if ((ackTimer != null) && ackTimer.isAlive())
        {
            if (debugMode)
            {
                out.println("[PADP] - Resetting ACK timer...(sendPacket)");
            }
            try
            {
                if ((ackTimer != null) && ackTimer.isAlive())
                {
                    ackTimer.interrupt();
                }
                ackTimer = new PacketTimer(2000L, this, debugMode);
                ackTimer.start();
            }
            catch (IllegalThreadStateException itse)
            {
                if (debugMode)
                {
                    out.println("[PADP] - sendPacket method encountered an exception while starting/resetting ACK timer.");
                }
            }
        }
        else
        {
            if (debugMode)
            {
                out.println("[PADP] - Starting ACK timer...(sendPacket)");
            }
            try
            {
                ackTimer = new PacketTimer(2000L, this, debugMode);
                ackTimer.start();
            }
            catch (IllegalThreadStateException itse)
            {
                if (debugMode)
                {
                    out.println("[PADP] - sendPacket method encountered an exception while starting/resetting ACK timer.");
                }
            }
        }

        tx = false;
    }

    /**
     * Send a Tickle packet to the Palm OS device to keep the connection alive.
     */
    protected void sendTickle()
    {
        // A tickle is one self-contained packet, its first and last fragment at once.
        PADP_Packet tickle = new PADP_Packet(PADP_Packet.TICKLE, (byte)(PADP_Packet.FIRST_FRAGMENT | PADP_Packet.LAST_FRAGMENT), null, SLP.DLP_SOCKET, SLP.DLP_SOCKET, incTransID());

        if (debugMode)
        {
            out.println("[PADP] > Sending Tickle...");
        }

        try
        {
            slpHandler.writePacket(tickle.packet2Bytes(), tickle.sourceSocket, tickle.destinationSocket, tickle.transactionID);
        }
        catch (NotConnectedException nce)
        {
            if (debugMode)
            {
                out.println("[PADP] - Tickle not sent due to not connected exception.");
            }
        }
    }

    public void setDebugOutputStream(PrintStream ps)
    {
        out = ps;
    }

    public synchronized void startTickles()
    {
        if (debugMode)
        {
            out.println("[PADP] - Enabling Tickles...");
        }
        // Tickles and the inter-packet timeout are exclusive; while tickling, silence from the
        // device does not suspend.
        tickleTimer = new PacketTimer(TICKLE_TIME, this, false);
        tickleTimer.start();

        if (interPktTimer != null)
        {
            interPktTimer.interrupt();
            interPktTimer = null;
        }
    }

    public synchronized void stopTickles()
    {
        if (debugMode)
        {
            out.println("[PADP] - Disabling Tickles...");
        }
        if (tickleTimer != null)
        {
            if (tickleTimer.isAlive())
            {
                tickleTimer.interrupt();
            }
            tickleTimer = null;
        }

        if (interPktTimer == null)
        {
            interPktTimer = new PacketTimer(30000L, this, false);
            interPktTimer.start();
        }
    }

    public synchronized void suspendPADP()
    {
        // Suspend keeps the read thread alive (state 1) but resets the id so the next session
        // restarts at 0xff.
        connectState = 1;
        outputQueue = null;
        notifyAll();

        transID = (byte)255;

        // Dropping the references makes any timer still running fail the identity checks in
        // timerExpired() and be ignored.
        ackTimer = null;
        interPktTimer = null;
    }

    /**
     * Timers are told apart by identity, so only the current instance of each acts; a replaced
     * timer's expiry does nothing.
     */
    public synchronized void timerExpired(PacketTimer timer)
    {
        if ((ackTimer != null) && (timer == ackTimer))
        {
            if (debugMode)
            {
                out.println("[PADP] - ACK Timer timed-out.  Retries=" + (retries + 1));
            }

            // After maxSendRetries resends (10) with no ACK the link is suspended.
            if (retries == maxSendRetries)
            {
                suspendPADP();
            }
            else
            {
                retries++;

                if (debugMode)
                {
                    out.println("[PADP] - Resending last packet...");
                }
                if (lastFragSent == null)
                {
                    if (debugMode)
                    {
                        out.println("[PADP] - Warning - variable \"lastFragSent\" is null!");
                    }
                    return;
                }
                sendPacket(lastFragSent);
            }
        }
        if ((interPktTimer != null) && (timer == interPktTimer))
        {
            if (debugMode)
            {
                out.println("[PADP] - Inter-packet timer timed out.  Suspending...");
            }
            suspendPADP();
        }
        if ((tickleTimer != null) && (timer == tickleTimer))
        {
            sendTickle();
            // Each tickle schedules the next, giving one every TICKLE_TIME ms until stopTickles().
            tickleTimer = new PacketTimer(TICKLE_TIME, this, false);
            tickleTimer.start();
        }
    }

    public synchronized void transmitPacket(GenericPacket pkt) throws NotConnectedException, PADP_PacketTooBigException
    {
        transmitPacket(pkt.data, pkt.source, pkt.destination, false);
    }

    /**
     * Send a packet of data from the given source socket to the given destination socket.
     * The data is divided into fragments which are sent one at a time; the method waits
     * until the read thread signals that the transmission has completed.
     */

    public synchronized void transmitPacket(byte[] data, byte hostSocket, byte serverSocket) throws NotConnectedException, PADP_PacketTooBigException
    {
        transmitPacket(data, hostSocket, serverSocket, false);
    }

    /**
     * useReservedID sends with the fixed id 0xff instead of advancing the counter.
     */
    protected synchronized void transmitPacket(byte[] data, byte hostSocket, byte serverSocket, boolean useReservedID) throws NotConnectedException, PADP_PacketTooBigException
    {
        if (connectState < 1)
        {
            throw new NotConnectedException("[PADP] - Connection was lost.");
        }

        // Tickles stop while sending, since data traffic itself keeps the link alive.
        if (tickleTimer != null)
        {
            tickleTimer.interrupt();
            tickleTimer = null;
        }

        byte newID = (useReservedID ? (byte)0xff : incTransID());

        if (debugMode)
        {
            out.println("[PADP] - transmitPacket called to transmit packet of length " + data.length + " with TID#" + UnsignedByte.intValue(newID) + ".");
        }

        try
        {
            outputQueue = PADPFragmentSet.fragmentPacket(data, hostSocket, serverSocket, newID);
            if (debugMode)
            {
                out.println("[PADP] - Fragmented packet into " + outputQueue.getSize() + " fragments.");
            }
        }
        catch (Exception e)
        {
            if (debugMode)
            {
                out.println("[PADP] - Exception encountered while fragmenting packet: " + e.toString());
            }
            throw e;
        }

        try
        {
            sendPacket(outputQueue.getNextFragment());
            if (debugMode)
            {
                out.println("[PADP] > Packet sent.");
            }
        }
        catch (Exception e)
        {
            if (debugMode)
            {
                out.println("[PADP] > Exception encountered while transmitting fragment: " + e.toString());
            }
            return;
        }

        try
        {
            if (debugMode)
            {
                out.println("[PADP] > Waiting for packet send to complete...");
            }
            // Woken by handleACK() once the last fragment is acknowledged, or by a suspend or
            // disconnect.
            while ((outputQueue != null) && (connectState > 0)) wait();
        }
        catch (Exception e)
        {
            if (debugMode)
            {
                out.println("[PADP] - Exception encountered while waiting for transmit to complete: " + e.toString());
            }
        }
        if (debugMode)
        {
            out.println("[PADP] - transmitPacket() awakened.");
        }

        // State below 2 after waking means the link dropped before the send completed.
        if (connectState < 2)
        {
            throw new NotConnectedException("[PADP] - Connection was lost.");
        }
    }
}
