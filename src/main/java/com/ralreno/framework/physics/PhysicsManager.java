package com.ralreno.framework.physics;

import com.box2d.b2Body;
import com.box2d.b2Fixture;
import com.box2d.b2MyHelper;

import org.jbox2d.collision.shapes.CircleShape;
import org.jbox2d.collision.shapes.PolygonShape;
import org.jbox2d.collision.shapes.Shape;
import org.jbox2d.common.Vec2;
import org.jbox2d.dynamics.Body;
import org.jbox2d.dynamics.BodyDef;
import org.jbox2d.dynamics.BodyType;
import org.jbox2d.dynamics.ContactManager;
import org.jbox2d.dynamics.Fixture;
import org.jbox2d.dynamics.FixtureDef;
import org.jbox2d.dynamics.World;
import org.jbox2d.dynamics.joints.Joint;
import org.jbox2d.dynamics.joints.JointDef;

/**
 * The physics world. Physics units are screen pixels times the scale set by setScaleIn (10 units
 * across the screen); both frames have y growing downward, so gravity is positive and angles are
 * the same radians on screen and in physics. Positions and sizes passed in are in screen pixels;
 * forces, masses and gravity stay in physics units. The world exists from class load, because
 * pieces build their shared bodies in static initializers.
 */
public class PhysicsManager
{
	// Screen to physics factor; 10 units across the 480-pixel default width until setScaleIn.
	private static float scaleIn = 10.0f / 480;

	// Used until initiate() sets the gravity (the game passes the same value).
	private static final float defaultGravityY = 30;

	public static final PhysicsManager instance = new PhysicsManager();

	private final b2MyHelper helper = new b2MyHelper(0, defaultGravityY);
	final World world = helper.world;

	private boolean isInitialized;
	private boolean isStoped;

	private float groundX;
	private float groundY;
	private float groundWidth;
	private float groundHeight;
	private b2Body ground;

	private PhysicsManager()
	{
	}

	public static void setScaleIn(float scale)
	{
		scaleIn = scale;
	}

	public static float physicsToScreen(float value)
	{
		return value / scaleIn;
	}

	public static float screenToPhysics(float value)
	{
		return value * scaleIn;
	}

	/**
	 * The ground is a static body centred at (groundX, groundY) in pixels, solid only when it has a
	 * size (0 x 0 gives the bare anchor that levers and mouse joints hang on); gravityY is in
	 * physics units per second squared, positive downward.
	 */
	public void initiate(int groundX, int groundY, int groundWidth, int groundHeight, int gravityY)
	{
		this.groundX = groundX;
		this.groundY = groundY;
		this.groundWidth = groundWidth;
		this.groundHeight = groundHeight;
		world.setGravity(new Vec2(0, gravityY));
		isInitialized = true;
	}

	public boolean isInitialized()
	{
		return isInitialized;
	}

	public void update(float elapsedTime, int velocityIterations, int positionIterations)
	{
		if (!isStoped)
			world.step(elapsedTime, velocityIterations, positionIterations);
	}

	public void setStoped(boolean isStoped)
	{
		this.isStoped = isStoped;
	}

	public float getGravityY()
	{
		return world.getGravity().y;
	}

	/**
	 * The launch speed, in pixels per second, that rises the given height in pixels under gravity.
	 */
	public float getVelocityYByGravity(float height)
	{
		return physicsToScreen((float) Math.sqrt(2 * getGravityY() * screenToPhysics(height)));
	}

	public b2MyHelper getHelper()
	{
		return helper;
	}

	/**
	 * Created on demand, so it comes back after destoryGround.
	 */
	public b2Body getGroundBody()
	{
		if (ground == null)
		{
			ground = createBody(groundX, groundY, 0);
			ground.body.setType(BodyType.STATIC);
			if (groundWidth > 0 && groundHeight > 0)
				createRect(ground, groundWidth, groundHeight, 0, 0.5f, 0);
		}
		return ground;
	}

	/**
	 * Destroys the ground and the joints on it.
	 */
	public void destoryGround()
	{
		if (ground != null)
		{
			world.destroyBody(ground.body);
			ground = null;
		}
	}

	/**
	 * Drops every contact. Overlapping fixtures get fresh contacts on the next step.
	 */
	public void clearContacts()
	{
		ContactManager contactManager = world.getContactManager();
		while (world.getContactList() != null)
			contactManager.destroy(world.getContactList());
		for (Body body = world.getBodyList(); body != null; body = body.getNext())
			for (Fixture fixture = body.getFixtureList(); fixture != null; fixture = fixture.getNext())
				fixture.refilter();
	}

	/**
	 * A box of the given size in pixels, centred on the body.
	 */
	public b2Fixture createRect(b2Body body, float width, float height, float density, float friction,
			float restitution)
	{
		PolygonShape shape = new PolygonShape();
		shape.setAsBox(screenToPhysics(width * 0.5f), screenToPhysics(height * 0.5f));
		return createFixture(body, shape, density, friction, restitution);
	}

	public b2Fixture createCircle(b2Body body, float radius, float density, float friction, float restitution)
	{
		CircleShape shape = new CircleShape();
		shape.m_radius = screenToPhysics(radius);
		return createFixture(body, shape, density, friction, restitution);
	}

	private b2Fixture createFixture(b2Body body, Shape shape, float density, float friction, float restitution)
	{
		FixtureDef def = new FixtureDef();
		def.shape = shape;
		def.density = density;
		def.friction = friction;
		def.restitution = restitution;
		body.body.createFixture(def);
		return new b2Fixture();
	}

	/**
	 * A dynamic body without fixtures at (x, y) pixels.
	 */
	b2Body createBody(float x, float y, float angle)
	{
		BodyDef def = new BodyDef();
		def.type = BodyType.DYNAMIC;
		def.position.set(screenToPhysics(x), screenToPhysics(y));
		def.angle = angle;
		return new b2Body(world.createBody(def));
	}

	void destroyBody(b2Body body)
	{
		world.destroyBody(body.body);
	}

	Joint createJoint(JointDef def)
	{
		return world.createJoint(def);
	}

	/**
	 * Destroying a body also destroys its joints, so a joint is destroyed only if still there.
	 */
	void destroyJoint(Joint joint)
	{
		for (Joint j = world.getJointList(); j != null; j = j.getNext())
		{
			if (j == joint)
			{
				world.destroyJoint(joint);
				return;
			}
		}
	}
}
