/*
 * Base for pieces driven by a Box2D body: PhysicsBodyUtil holds the body, and each update copies
 * its position and angle back to the piece and its texture sprite. Subclasses create the body and
 * a fixture through initiateRectPhysics or initiateCriclePhysics, which also apply the shared
 * collision filter. initiate and recycle act only when the pooled state changes, so repeated calls
 * do nothing; recycle destroys the body and removes the event listener, and initiate adds the
 * listener back. The texture sprite is not created here, so subclasses must assign it before
 * setPosition, setSize, render or a sync runs.
 */
package com.ralreno.bomb.entities.pieces;

import com.box2d.b2Body;
import com.box2d.b2BodyType;
import com.box2d.b2Fixture;
import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.framework.Skeleton.EventListenerUtil;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.events.EventListener;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.physics.PhysicsBodyUtil;
import com.ralreno.framework.physics.PhysicsManager;

import javax.microedition.khronos.opengles.GL10;

public abstract class PhysicsPiece extends AbstractPiece implements EventListener
{
	/**
	 * Collision filter: category bit 1, colliding with categories 1 and 2 (mask 3); in Box2D a
	 * shared positive group index makes pieces in this group always collide with each other.
	 */
	public static final int categoryBits = 1;
	public static final int maskBits = 3;
	public static final int groupIndex = 1;
	
	public static final float restitution = 0.4f;
	public static final float friction = 0.5f;
	/**
	 * Twice the ragdoll piece density; subclasses can change it by overriding getDensity.
	 */
	public static final float density = Piece.density * 2;
	
	private PhysicsBodyUtil physicsBodyUtil;
	private EventListenerUtil eventListenerUtil;
	
	/**
	 * Mirrors the body state; destroyBody clears it, and syncPhysicsPosition does nothing while it
	 * is false.
	 */
	private boolean isActive;
	
	/**
	 * Set by subclasses; topBound is the Y position minus this value.
	 */
	protected float boundingRadius;
	
	protected Sprite2D texture;
	
	public PhysicsPiece(int type)
	{
		super(type);
		isActive = false;
		physicsBodyUtil = new PhysicsBodyUtil();
		eventListenerUtil = new EventListenerUtil();	
	}
	
	@Override
	public boolean couldAutoFlying() {
		return false;
	}

	@Override
	protected void disposeInternal() 
	{
		destroyBody();
		eventListenerUtil.removeListener(this);
		super.disposeInternal();
	}
	
	/**
	 * Builds the body from the piece's current id, position and angle, so the piece must be placed
	 * first.
	 */
	public b2Body createBody()
	{
		physicsBodyUtil.setBody(getId(), getX(), getY(), getAngle());
		isActive = true;
		return physicsBodyUtil.getBody();
	}
	
	public void destroyBody()
	{
		physicsBodyUtil.destroyBody();
		isActive = false;
	}
	
	public void setActive(boolean isActive)
	{
		physicsBodyUtil.setActive(isActive);
		this.isActive = isActive;
	}
	
	public boolean isActive()
	{
		return isActive;
	}
	
	public void setCollision(boolean isCollision)
	{
		physicsBodyUtil.setCollision(isCollision);
	}
	
	public void setStatic()
	{
		physicsBodyUtil.setBodyType(b2BodyType.b2_staticBody);
	}
	
	public void setDynamic()
	{
		physicsBodyUtil.setBodyType(b2BodyType.b2_dynamicBody);
	}
	
	public void syncPhysicsPosition()
	{
		if (!isActive)
			return;
		
		// Indices 1 to 3 of the synced array hold X, Y and angle in physics units. Position is
		// converted to screen units, and the angle is constrained to the pi range before it
		// reaches the sprite.
		float[] data = physicsBodyUtil.syncPhysics();
		position.X = PhysicsManager.physicsToScreen(data[1]);
		position.Y = PhysicsManager.physicsToScreen(data[2]);
		angle = MathUtils.constrainPi(data[3]);
		texture.setPosition(position.X, position.Y, angle);
		topBound = position.Y - boundingRadius;
	}
	
	@Override
	public void setPosition(float X, float Y)
	{
		super.setPosition(X, Y);
		texture.setPosition(X, Y);
		topBound = Y - boundingRadius;
	}
	
	@Override
	public void setAngle(float angle)
	{
		super.setAngle(angle);
		texture.setAngle(angle);
	}

	@Override
	public void setSize(float width, float height) {
		texture.setSize(width, height);
		super.setSize(width, height);
	}
	
	@Override
	public void render(GL10 gl, float elapsedTime) {
		texture.render(elapsedTime);
	}
	
	@Override
	public void HandleEvent(AbstractEvent event) {
		
	}
	
	@Override
	protected void updateInternal(float elapsedTime)
	{
		syncPhysicsPosition();
	}
	
	protected b2Fixture initiateRectPhysics(float pixelWidth, float pixelHeight)
	{
		// The body must exist before the fixture is attached, and the filter is set after the
		// fixture exists.
		createBody();
		b2Fixture fixture = PhysicsManager.instance.createRect(physicsBodyUtil.getBody(), pixelWidth, pixelHeight, 
					getDensity(), friction, restitution);
		physicsBodyUtil.setFilterData(categoryBits, maskBits, groupIndex);
		return fixture;
	}
	
	protected b2Fixture initiateCriclePhysics(float pixelWidth)
	{
		createBody();
		b2Fixture fixture = PhysicsManager.instance.createCircle(physicsBodyUtil.getBody(), pixelWidth, 
					getDensity(), friction, restitution);
		physicsBodyUtil.setFilterData(categoryBits, maskBits, groupIndex);
		return fixture;
	}
	
	protected float getDensity()
	{
		return density;
	}
	
	// Recycling methods
	
	@Override	
	protected void initiate()
	{
		// Only a recycled piece is reinitialised, so the listener is added once per use.
		if (isRecycled)
		{
			super.initiate();
			addListener();
		}
	}
	
	@Override
	protected void recycle()
	{
		// Only a live piece is torn down, so destroying the body and removing the listener happen
		// once per use.
		if (!isRecycled)
		{
			super.recycle();
			destroyBody();
			removeListener();
		}
	}
	
	public void addListener()
	{
		eventListenerUtil.addListener(this);
	}
	
	public void removeListener()
	{
		eventListenerUtil.removeListener(this);
	}
	
	public void addEventType(EventType type)
	{
		eventListenerUtil.addEventType(type);
	}
}
