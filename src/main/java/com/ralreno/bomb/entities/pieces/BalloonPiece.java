/*
 * Balloon that lifts a caught ragdoll. A single static circle body and a single eight-brick rope
 * bridge are shared by every balloon and are switched on only while a ragdoll is attached. attach
 * places them at the balloon and joins the ragdoll's attached piece to a brick. Each update then
 * copies physics back to the sprite and rope, pushes against gravity and nudges the balloon off
 * the screen edges. It fades while carrying; at alpha 0.1 it drops the ragdoll, marks itself
 * exploded and fades until it recycles.
 */
package com.ralreno.bomb.entities.pieces;

import com.box2d.b2Body;
import com.box2d.b2Joint;
import com.box2d.b2Vec2;
import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.entities.SegmentsLine;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.math.Vector2;
import com.ralreno.framework.physics.Bridge;
import com.ralreno.framework.physics.PhysicsBodyUtil;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class BalloonPiece extends AttachablePiece
{
	/**
	 * Set by the static initiate for the current ragdoll and used by every balloon.
	 */
	private static float balanceForceY;
	private static final float rollSpeed = (float) Math.PI * 8.0f;
	private static final int brickCount = 8;

	private static final float screenWidth = GraphicsManager.screenWidth();
	private static final float radius = GraphicsManager.screenWidth(0.1f);
	private static final float thick = GraphicsManager.screenWidth(0.011f);
	private static final float brickLength = thick * 5.0f;
	/**
	 * Rope length is 8 bricks of 5 thicknesses each, or 0.44 of the screen width, hanging below
	 * the balloon's bottom.
	 */
	public static final float lineLength = brickLength * brickCount;
	/**
	 * Negative means upward on screen, since topBound uses Y minus height as the top.
	 */
	private static final float maxRisingSpeed = -GraphicsManager.screenWidth(1.0f);
	private static final float hittestHeight = 0.5f * lineLength + hitTestThreshold;
	private static final float hittestWidth = hitTestThreshold;

	private static final PhysicsBodyUtil physicsBodyUtil = new PhysicsBodyUtil();
	/**
	 * Anchors in world frame 1: balloon anchor
	 */
	private static final Vector2 anchorWorld1 = new Vector2();
	/**
	 * Anchors in world frame 2: ragdoll anchor
	 */
	private static final Vector2 anchorWorld2 = new Vector2();

	/**
	 * Scratch points shared by all balloons, two floats per brick, filled just before each line
	 * update.
	 */
	private static final float[] points = new float[2 * brickCount];
	private static final Bridge bridge;
	private static final float mass;

	static
	{
		// static initialization
		anchorWorld1.set(0, 0);
		anchorWorld2.set(0, lineLength);

		// initiate balloon rigid body
		physicsBodyUtil.setBody(0, anchorWorld1.X, anchorWorld1.Y - radius, 0);
		PhysicsManager.instance.createCircle(physicsBodyUtil.getBody(), radius, Piece.density, 0.0f, 0.0f);
		float totalMass = physicsBodyUtil.GetMass();
		physicsBodyUtil.setCollision(false);
		physicsBodyUtil.setActive(false);

		// initiate bridge
		bridge = new Bridge(anchorWorld1, anchorWorld2, brickLength, thick * 2.0f, brickCount, 10.0f * Piece.density,
				0.0f, 0.0f);
		b2Body[] bodies = bridge.getBodies();
		// Rope bricks get zero filter values, and the balloon body has collision turned off.
		for (b2Body body : bodies)
			body.setFilter(0, 0, 0);
		totalMass += bridge.getTotalMass();
		bridge.attachAnchorHead(physicsBodyUtil.getBody(), anchorWorld1);
		bridge.setActive(false);

		mass = totalMass;
	}

	public static void initiate(Ragdoll ragdoll)
	{
		// Force is minus (balloon and rope mass plus 1.1 times the ragdoll mass) times gravity,
		// cancelling the load plus a tenth of the ragdoll's weight. With mass 2 and ragdoll mass
		// 10, it is -13 times gravity against a load of 12.
		balanceForceY = -(mass + ragdoll.getMass() * 1.1f) * PhysicsManager.instance.getGravityY();
		physicsBodyUtil.setPosition(0, 0);
		physicsBodyUtil.setActive(false);
		bridge.setActive(false);
	}

	private Vector2 upAnchor = new Vector2();
	private Vector2 downAnchor = new Vector2();

	private float lineY;// y coordinate of line center

	private float alpha;
	private Sprite2D balloonSprite;
	private SegmentsLine line;
	private Piece jointPiece;
	private boolean isExploded;

	public BalloonPiece(int type)
	{
		super(type);
		balloonSprite = new Sprite2D();
		balloonSprite.setTexId(R.array.altas1_balloon);
		float size = radius * 2.2f;
		setSize(size, size);
		line = new SegmentsLine(points.length / 2, thick);
	}

	public void initiate(float x, float y)
	{
		super.initiate();

		isExploded = false;
		alpha = 1.0f;

		setPosition(x, y, 0);
		float brickY = y + radius;
		for (int i = 0; i < brickCount; i++)
		{
			points[i * 2] = x;
			points[i * 2 + 1] = brickY;
			brickY += brickLength;
		}
		line.updateLines(points);
	}

	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);
		balloonSprite.setSize(width, height);
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		balloonSprite.setPosition(x, y);
		topBound = position.Y - height;

		// The segment from upAnchor to downAnchor is the rope that couldAttach tests, and lineY is
		// its middle, which hitTest uses.
		float bottom = y + radius;
		lineY = 0.5f * lineLength + bottom;
		upAnchor.set(position.X, bottom);
		downAnchor.set(position.X, lineLength + bottom);
	}

	@Override
	public void setAngle(float angle)
	{
		super.setAngle(angle);
		balloonSprite.setAngle(angle);
	}

	@Override
	public void render(GL10 gl, float elapsedTime)
	{
		gl.glColor4f(alpha, alpha, alpha, alpha);
		line.render(gl);
		balloonSprite.setColor(alpha);
		balloonSprite.render(elapsedTime);
	}

	@Override
	protected void updateInternal(float elapsedTime)
	{
		super.updateInternal(elapsedTime);

		// fade out while attached or after exploding
		if (ragdoll != null)
		{
			// Fading at 0.2 per second from 1.0 reaches 0.1 after 4.5 seconds, and then the
			// ragdoll is dropped. Once exploded, the balloon fades at 0.6 per second and recycles
			// at zero.
			alpha -= elapsedTime * 0.2f;
			if (alpha <= 0.1f)
			{
				ragdoll.detach();
				return;
			}
		}
		else if (isExploded)
		{
			alpha -= elapsedTime * 0.6f;
			if (alpha <= 0.0f)
			{
				recycle();
				return;
			}
		}

		topBound = position.Y - height;
		if (ragdoll == null)
			return;

		// update line
		int i = 0;
		// Rope points come from each joint's first anchor, converted to screen units; null joints
		// are skipped.
		for (b2Joint joint : bridge.getJoints())
		{
			if (joint != null)
			{
				b2Vec2 jointVec = joint.GetAnchorA();
				points[i * 2] = PhysicsManager.physicsToScreen(jointVec.getX());
				points[i * 2 + 1] = PhysicsManager.physicsToScreen(jointVec.getY());
				i++;
			}
		}
		line.updateLines(points);

		// balance ragdoll
		float[] floatData = physicsBodyUtil.syncPhysics();
		// syncPhysics gives the position at indices 1 and 2 and the angle at 3. setPosition also
		// refreshes the anchors and topBound.
		setPosition(PhysicsManager.physicsToScreen(floatData[1]), PhysicsManager.physicsToScreen(floatData[2]));
		setAngle(floatData[3]);

		// keep balance Force
		float forceX = 0.f;
		// Lift gets 20 percent more while the ragdoll's Y velocity is above maxRisingSpeed, that
		// is, while it rises slower than one screen width per second.
		float forceY = balanceForceY;

		// for balance
		if (ragdoll.getVelocityY() > maxRisingSpeed)
			forceY = balanceForceY * 1.2f;
		// Within one radius of either screen edge, both the ragdoll and the balloon get a sideways
		// force of 6 percent of the lift, with opposite signs at the two edges.
		if (position.X < radius)
		{
			forceX = -balanceForceY * 0.06f;
			ragdoll.getBody().applyForce(forceX, 0.0f);
		}
		else if (position.X > screenWidth - radius)
		{
			forceX = balanceForceY * 0.06f;
			ragdoll.getBody().applyForce(forceX, 0.0f);
		}

		physicsBodyUtil.applyForce(forceX, forceY, position.X, position.Y);
	}

	@Override
	public void attach(Ragdoll ragdoll)
	{
		super.attach(ragdoll);
		ragdoll.zeroVelocity();

		physicsBodyUtil.setActive(true);
		physicsBodyUtil.setPosition(position.X, position.Y);
		physicsBodyUtil.zeroVelocity();
		float bottom = position.Y + radius;
		anchorWorld1.set(position.X, bottom);
		anchorWorld2.set(position.X, lineLength + bottom);

		bridge.setActive(true);
		bridge.setPosition(anchorWorld1, anchorWorld2);

		// joint ragdoll and bridge
		jointPiece = ragdoll.getAttachedPiece();
		float pieceX = jointPiece.getX();
		float pieceY = jointPiece.getY();
		// Brick index is the piece's distance below the balloon bottom in brick lengths, clamped
		// to 0..7. A piece 0.12 screen widths down gives 0.12 / 0.055 = 2.18, so brick 2.
		int index = Math.max(0, Math.min((int) ((pieceY - bottom) / brickLength), brickCount - 1));
		b2Body brickBody = bridge.getBodies()[index];
		PhysicsBodyUtil.setPosition(brickBody, pieceX, pieceY);
		ragdoll.attachJoint(brickBody, jointPiece.getBody(), pieceX, pieceY);
	}

	@Override
	public boolean couldAttach(float bodyX, float bodyY, Vector2 attachPoint)
	{
		// Catches only when PointSegmentProjection succeeds for the rope segment and the body lies
		// within catchThreshold of the projected point written to attachPoint.
		return MathUtils.PointSegmentProjection(upAnchor.X, upAnchor.Y, downAnchor.X, downAnchor.Y, bodyX, bodyY,
				attachPoint)
				&& MathUtils.length(bodyX - attachPoint.X, bodyY - attachPoint.Y) < catchThreshold;
	}

	@Override
	public void detach()
	{
		// The rope joint is removed before super.detach clears the ragdoll field.
		ragdoll.removeAttachedJoint();

		super.detach();

		bridge.setActive(false);
		physicsBodyUtil.setActive(false);
		isExploded = true;
	}

	@Override
	public boolean hitTest(float touchX, float touchY)
	{
		return !isExploded && Math.abs(touchY - lineY) < hittestHeight && Math.abs(touchX - position.X) < hittestWidth;
	}

	@Override
	public void fire(float touchXRate, float touchYRate)
	{
		// Uses this class's roll speed of 8 pi instead of the base 40 pi; all three speeds scale
		// with the touch rates.
		fireRagdoll(fireSpeedX * touchXRate, fireSpeedY * touchYRate, rollSpeed * touchXRate);
		dust(jointPiece, touchXRate, touchYRate);
	}
}
