/*
 * Runs a one-shot timeout on its own thread and reports expiry to a PacketTimerInterface callback.
 * It passes itself so the watcher can tell which timer fired, and interrupting the thread cancels
 * the timer without a callback.
 */
package com.ibm.manplato.Protocol;

public class PacketTimer extends Thread
{
	private long timeout;
	private PacketTimerInterface timerWatcher;
	private volatile boolean debugMode = false;

	PacketTimer(long timeout, PacketTimerInterface timerWatcher, boolean debug)
	{
		super();
		this.timeout = timeout;
		this.timerWatcher = timerWatcher;
		// As a daemon, a pending timer does not keep the JVM running.
		setDaemon(true);
		
		debugMode = debug;
		if (debugMode) System.out.println("[Timer] > Timer " + timeout + " constructed.");
	}

	public void run()
	{
		try
		{
			// Wait for the timeout; an interrupt cancels the timer.
			synchronized(this)
			{
				// A notify on this object also ends the wait early and is then handled as expiry;
				// a timeout of 0 waits until notified.
				wait(timeout);
			}
		} catch (InterruptedException e)
		{
			if (debugMode) System.out.println("[Timer] > Timer ID " + timeout + " interrupted.");
			return;
		}
		if (debugMode) System.out.println("[Timer] > Timer ID " + timeout + " expired.");
		timerWatcher.timerExpired(this);
	}
}
