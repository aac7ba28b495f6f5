/*
 * Represents a vertical brick slab that stays static until the camera comes near it, then becomes
 * a dynamic physics body and falls. updateInternal runs the superclass physics update only after
 * that switch.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.R;

public class BrickPiece extends PhysicsPiece
{
    public static final float thick = GraphicsManager.screenWidth(0.05f);
    public static final float fallThreshold = thick * 2;

    private boolean falling;

    public BrickPiece(int type)
    {
        super(type);

        texture = new Sprite2D();
        // The atlas entry follows the role stored in MainActivity, with one brick image for each
        // of the three roles checked.
        if(MainActivity.role == ChooseRoleActivity.Role_caho_Pos){
        	texture.setTexId(R.array.altas22_brick);
        }
        else if(MainActivity.role == ChooseRoleActivity.Role_jin_Pos){
        	texture.setTexId(R.array.altas2_brick);
        }
        else if(MainActivity.role == ChooseRoleActivity.Role_baby_Pos){
        	texture.setTexId(R.array.altas21_brick);
        }
        
    }

    public void initiate(float xLeft, float yTop, float length)
    {
        super.initiate();

        falling = false;
        setSize(thick, length);
        // The radius is half the diagonal, so a 30 by 40 brick gets 25.
        boundingRadius = MathUtils.length(width, height) * 0.5f;
        setPosition(xLeft + width * 0.5f, yTop + height * 0.5f, 0);
        initiateRectPhysics(width, height);
        setStatic();
    }

    @Override
    protected void updateInternal(float elapsedTime)
    {
        // Until the brick is falling, the superclass update is skipped; the switch happens once
        // the camera reports a line fallThreshold (two thicknesses) above topBound.
        if (falling)
            super.updateInternal(elapsedTime);
        else if (RagdollManipulator.camera.isYBelowTop(topBound - fallThreshold))
        {
            setDynamic();
            falling = true;
        }
    }
}
