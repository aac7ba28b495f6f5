// Stand-in for the Box2D binding (SWIG wrapper of native Box2D): b2Fixture, backed by a jbox2d Fixture.
package com.box2d;

import org.jbox2d.dynamics.Fixture;

public class b2Fixture
{
	public final Fixture fixture;

	public b2Fixture(Fixture fixture)
	{
		this.fixture = fixture;
	}
}
