// Stand-in for the Box2D binding (SWIG wrapper of native Box2D): b2Body, backed by a jbox2d Body.
package com.box2d;

import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.Filter;
import org.jbox2d.dynamics.Fixture;

public class b2Body
{
	/** The jbox2d body doing the work; its user data is this wrapper. */
	public final Body body;

	public b2Body(Body body)
	{
		this.body = body;
		body.setUserData(this);
	}

	public float GetMass()
	{
		return body.getMass();
	}

	public void SetSleepingAllowed(boolean flag)
	{
		body.setSleepingAllowed(flag);
	}

	/**
	 * Sets the collision filter of every fixture of the body.
	 */
	public void setFilter(int categoryBits, int maskBits, int groupIndex)
	{
		for (Fixture fixture = body.getFixtureList(); fixture != null; fixture = fixture.getNext())
		{
			Filter filter = new Filter();
			filter.categoryBits = categoryBits;
			filter.maskBits = maskBits;
			filter.groupIndex = groupIndex;
			fixture.setFilterData(filter);
		}
	}
}
