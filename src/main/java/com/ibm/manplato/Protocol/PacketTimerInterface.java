/*
 * Callback that PacketTimer invokes on the timer's own thread when the timeout passes
 * uninterrupted.
 */
package com.ibm.manplato.Protocol;

public interface PacketTimerInterface
{
	public void timerExpired(PacketTimer timer);
}
