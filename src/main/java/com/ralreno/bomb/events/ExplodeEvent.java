/*
 * Carries an explosion's center, radius and power as a Bomb-type event.
 */
package com.ralreno.bomb.events;

import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventType;

public class ExplodeEvent extends AbstractEvent
{
	public float x, y, radius, power;
	
	public ExplodeEvent(float x, float y, float radius, float power)
	{
		super(EventType.Bomb);
		this.x = x;
		this.y = y;
		this.radius = radius;
		this.power = power;
	}
}
