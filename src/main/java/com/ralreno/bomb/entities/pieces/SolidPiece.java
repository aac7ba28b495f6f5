/*
 * Makes a static square block whose texture spans the given width and whose rectangular physics
 * body is 95% of that size.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.rollingman.R;

public class SolidPiece extends PhysicsPiece
{
    public SolidPiece(int type)
    {
        super(type);

        texture = new Sprite2D();
        texture.setTexId(R.array.altas4_base);
    }

    public void initiate(float x, float y, float width)
    {
        super.initiate();

        setSize(width, width);
        // 0.71 is about √2/2, so the bounding circle reaches the corners of the square.
        boundingRadius = 0.71F * width;
        setPosition(x + 0.5F * width, y + 0.5F * width);
        initiateRectPhysics(width * 0.95F, width * 0.95F);
        setStatic();
    }
}
