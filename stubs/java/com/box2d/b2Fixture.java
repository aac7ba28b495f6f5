// Stand-in for the Box2D binding (SWIG wrapper of native Box2D): b2Fixture. The game only passes it
// around, so it wraps nothing; the jbox2d fixture stays on its body.
package com.box2d;

public class b2Fixture
{
}
