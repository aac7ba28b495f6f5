/*
 * Provides the base for ragdoll parts, tying a skeletal image node's sprite to a physics body. The
 * constructor takes its size from the node's sprite and allocates an entity id, then subclasses
 * build a rectangle or circle body with shared collision filtering. syncModelPosition copies the
 * node's absolute pose onto the piece, and update copies the physics pose back to the sprite each
 * frame. Once disabled, movement and activation calls are ignored and the piece disposes itself
 * after dropping far enough past the camera.
 */
package com.ralreno.bomb.entities.ragdolls;

import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.framework.entities.EntityManager;
import com.ralreno.framework.events.AbstractEvent;
import com.ralreno.framework.graphics.skinned2d.ImageNode;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.framework.physics.PhysicsalRenderableListenerEntity;

import javax.microedition.khronos.opengles.GL10;

/**
 * 
 * Piece handles data(from skeletal node), sprite and physics,
 * 
 */
public abstract class Piece extends PhysicsalRenderableListenerEntity
{
	// physics properties;

	public static float density = 0.02f;
	public static float friction = 0.1f;
	public static float restitution = 0.5f;
	/**
	 * In Box2D a negative group index stops pieces sharing it from colliding with each other; mask
	 * 0x3 admits categories 1 and 2.
	 */
	public static final int groupIndex = -3;
	public static final int categoryBits = 0x0002;
	public static final int maskBits = 0x0003;

	protected float width;
	protected float height;

	private boolean isDisabled;

	private Sprite2D texture = new Sprite2D();
	private ImageNode imageNode;

	public Piece(ImageNode imageNode)
	{
		this.imageNode = imageNode;

		// The node's own sprite replaces the initialized one, so piece and node draw the same
		// sprite.
		texture = imageNode.getSprite();
		width = texture.getWidth();
		height = texture.getHeight();

		unregister();
		setId(EntityManager.getInstance().allocateId());
	}

	public void disable()
	{
		isDisabled = true;
		// Disabling also deactivates the skeletal node.
		imageNode.isActive = false;
	}

	public boolean isDisabled()
	{
		return isDisabled;
	}

	public String getName()
	{
		return imageNode.name;
	}

	public ImageNode getImageNode()
	{
		return imageNode;
	}

	public void syncModelPosition()
	{
		if (!isDisabled)
			setPosition(imageNode.positionAbsolute.X,
					imageNode.positionAbsolute.Y, imageNode.angleAbsolute);
	}

	public void setLinearVelocity(float x, float y)
	{
		if (!isDisabled)
			super.setLinearVelocity(x, y);
	}

	public void move(float sX, float sY)
	{
		if (!isDisabled)
			super.move(sX, sY);
	}

	public void render(GL10 gl, float dt)
	{
		if (!isDisposed)
			texture.render(dt);
	}

	public void SyncPhysicsPosition()
	{
		super.SyncPhysicsPosition();
		texture.setPosition(position.X, position.Y, angle);
		// A disabled piece is disposed once the point four ragdoll body widths above it is no
		// longer above the camera bottom.
		if (isDisabled && !RagdollManipulator.camera.isYAboveBottom(position.Y - RagdollManipulator.ragdollBodyWidth * 4))
			dispose();
	}

	@Override
	public void setPosition(float x, float y)
	{
		super.setPosition(x, y);
		texture.setPosition(position.X, position.Y);
	};

	@Override
	public void setAngle(float a)
	{
		super.setAngle(a);
		texture.setAngle(a);
	};

	@Override
	public void setActive(boolean isActive)
	{
		if (!isDisabled)
			super.setActive(isActive);
	}

	@Override
	public void HandleEvent(AbstractEvent event)
	{
	};

	@Override
	public void update(float dt)
	{
		if (!isDisposed)
			SyncPhysicsPosition();
	}

	public void setColor(float alpha)
	{
		texture.setColor(alpha);
	}

	public float getWidth()
	{
		return width;
	}

	public float getHeight()
	{
		return height;
	}

	public float getLeft()
	{
		// Edges assume an unrotated box, with Y growing downward since top is Y minus half the
		// height.
		return position.X - 0.5f * width;
	}

	public float getRight()
	{
		return position.X + 0.5f * width;
	}

	public float getTop()
	{
		return position.Y - 0.5f * height;
	}

	public float getBottom()
	{
		return position.Y + 0.5f * height;
	}

	public void setCenterTop(float x, float topBound)
	{
		// Example: height 20 and topBound 100 place the center at Y 110.
		setPosition(x, 0.5f * height + topBound);
	}

	public void setCenterBottom(float x, float bottomBound)
	{
		setPosition(x, bottomBound - 0.5f * height);
	}

	public Sprite2D copySprite()
	{
		// The copy gets the texture and size but not the position or angle.
		Sprite2D copy = new Sprite2D(texture.getWidth(), texture.getHeight());
		copy.setTexture(texture.getTexutre());
		return copy;
	}

	public Sprite2D getSprite()
	{
		return texture;
	}

	protected void initiateRectPhysics(float width, float height)
	{
		// Reads the static density at call time, so changing it affects later pieces only.
		initiateRectPhysics(width, height, density);
	}

	protected void initiateRectPhysics(float width, float height, float density)
	{
		createBody();
		PhysicsManager.instance.createRect(getBody(), width, height, density,
				friction, restitution);
		setPhysicsCoeffecience();
	}

	protected void initiateCirclePhysics(float radius)
	{
		initiateCirclePhysics(radius, density);
	}

	protected void initiateCirclePhysics(float radius, float density)
	{
		createBody();
		PhysicsManager.instance.createCircle(getBody(), radius, density,
				friction, restitution);
		setPhysicsCoeffecience();
	}

	private void setPhysicsCoeffecience()
	{
		setFilterData(categoryBits, maskBits, groupIndex);
		setCollision(true);
		// Sleeping is turned off so the bodies stay simulated when still.
		getBody().SetSleepingAllowed(false);
	}
}
