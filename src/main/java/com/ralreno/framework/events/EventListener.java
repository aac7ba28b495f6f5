/*
 * Whatever EventManager delivers events to, via HandleEvent, for each type it subscribed to.
 */
package com.ralreno.framework.events;

public interface EventListener
{
	void HandleEvent(AbstractEvent e);
}
