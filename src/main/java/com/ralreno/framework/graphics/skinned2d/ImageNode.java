package com.ralreno.framework.graphics.skinned2d;

import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.framework.graphics.altas.AltasResource;
import com.ralreno.framework.math.Vector2;

/**
 * An image of a skinned model: a sprite textured with an atlas entry, sized by the model scale.
 * The model places the sprite while the node is active; the sprite remembers where it was last
 * put by anyone (e.g. by physics), so an animation can fade from there.
 */
public class ImageNode
{
	public String name;
	public boolean isActive = true;
	public Vector2 positionAbsolute = new Vector2();
	public float angleAbsolute;

	float width, height;
	// pose relative to the model origin
	float localX, localY, localAngle;
	// where the sprite was last put
	float drawnX, drawnY, drawnAngle;

	private Sprite2D sprite = new Sprite2D()
	{
		@Override
		public void setPosition(float x, float y)
		{
			super.setPosition(x, y);
			drawnX = x;
			drawnY = y;
		}

		@Override
		public void setPosition(float x, float y, float angle)
		{
			super.setPosition(x, y, angle);
			drawnX = x;
			drawnY = y;
			drawnAngle = angle;
		}

		@Override
		public void setAngle(float angle)
		{
			super.setAngle(angle);
			drawnAngle = angle;
		}
	};

	ImageNode(String name, AltasResource texture, float scale)
	{
		this.name = name;
		width = texture.getWidth() * scale;
		height = texture.getHeight() * scale;
		sprite.setTexId(texture.getSubResourceId());
		sprite.setSize(width, height);
	}

	public Sprite2D getSprite()
	{
		return sprite;
	}
}
