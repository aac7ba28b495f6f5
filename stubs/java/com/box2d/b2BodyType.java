// Stand-in for the Box2D binding (SWIG wrapper of native Box2D): b2BodyType, mapped to jbox2d's BodyType.
package com.box2d;

import org.jbox2d.dynamics.BodyType;

public enum b2BodyType
{
	b2_staticBody(BodyType.STATIC), b2_dynamicBody(BodyType.DYNAMIC);

	public final BodyType type;

	b2BodyType(BodyType type)
	{
		this.type = type;
	}
}
