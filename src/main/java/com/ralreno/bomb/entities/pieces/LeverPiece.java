/*
 * Models a lever bar the ragdoll can hang from and swing on. attach pins one shared physics body
 * to the ground at the end away from the grab point and joins the ragdoll to it, so the bar turns
 * around that end. While the bar is held, updateInternal copies the body's position and angle onto
 * the sprite; after release, the angle eases back to zero around the same pivot end. The body and
 * the revolute joint are static fields shared by every LeverPiece, so each attach moves, turns on
 * and rejoins them, and detach turns them off and unjoins them.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.math.Vector2;
import com.ralreno.framework.physics.PhysicsBodyUtil;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.framework.physics.RevoluteJoint;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class LeverPiece extends AttachablePiece
{
    private static final PhysicsBodyUtil physicsBodyUtil = new PhysicsBodyUtil();
    private static final float textureHeight = GraphicsManager.screenWidth(0.04f);
    static
    {
        // Unlike BreakPiece's body, this one is not made static, so it can swing on its pivot;
        // collision stays off.
        physicsBodyUtil.setBody(0, 0, 0, 0);
        PhysicsManager.instance.createRect(physicsBodyUtil.getBody(), textureHeight * 8, textureHeight, Piece.density * 40, 0.1f, 0);
        physicsBodyUtil.setCollision(false);
        physicsBodyUtil.setActive(false);
    }

    private static final RevoluteJoint leverJoint = new RevoluteJoint();

    public static void initiate(Ragdoll ragdoll)
    {
        physicsBodyUtil.setPosition(0, 0);
        physicsBodyUtil.setActive(false);
    }

    private Piece jointPiece;

    private Vector2 leftAnchor = new Vector2();
    private Vector2 rightAnchor = new Vector2();

    private Sprite2D sprite;

    private float hittestWidth;
    private float hittestHeight;

    private boolean isLeftAnchor;

    public LeverPiece(int type)
    {
        super(type);

        sprite = new Sprite2D();
        sprite.setTexId(R.array.altas1_lever);
    }

    public void initiate(float xLeft, float yTop, float width)
    {
        super.initiate();

        setSize(width, textureHeight);
        setPosition(xLeft + width * 0.5f, yTop + height * 0.5f);

        topBound = yTop;
    }

    @Override
    public boolean hitTest(float x, float y)
    {
        // Grabs are refused while noAttachTime is positive.
        return noAttachTime <= 0 && Math.abs(x - position.X) < hittestWidth && Math.abs(y - position.Y) < hittestHeight;
    }

    @Override
    public void setSize(float width, float height)
    {
        // The hit area is the bar's half extents, widened on each side by hitTestThreshold.
        hittestWidth = width * 0.5f + hitTestThreshold;
        hittestHeight = height * 0.5f + hitTestThreshold;
        sprite.setSize(width, height);

        super.setSize(width, height);
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);

        sprite.setPosition(x, y);

        leftAnchor.set(x - width * 0.5f, y);
        rightAnchor.set(x + width * 0.5f, y);
    }

    @Override
    public void render(GL10 gl, float timeElapsed)
    {
        sprite.render(timeElapsed);
    }

    @Override
    protected void updateInternal(float elapsedTime)
    {
        super.updateInternal(elapsedTime);

        if (ragdoll != null)
        {
            // Indices 1 and 2 hold the body's position, converted with physicsToScreen, and index
            // 3 its angle, which is wrapped by constrainPi.
            float[] state = physicsBodyUtil.syncPhysics();
            angle = MathUtils.constrainPi(state[3]);
            sprite.setPosition(PhysicsManager.physicsToScreen(state[1]), PhysicsManager.physicsToScreen(state[2]), angle);
        }
        else if (angle != 0)
        {
            // The angle shrinks by 10% per update and snaps to zero below 0.05: a start of 0.3
            // reaches zero on the 18th update.
            angle *= 0.9f;
            if (Math.abs(angle) < 0.05f)
                angle = 0;

            // The sprite center sits half a width from the pivot end, along the bar's angle; at
            // angle 0 either anchor gives back position.X.
            float cos = width * 0.5f * (float) Math.cos(angle);
            float sin = width * 0.5f * (float) Math.sin(angle);
            if (isLeftAnchor)
                sprite.setPosition(leftAnchor.X + cos, leftAnchor.Y + sin, angle);
            else
                sprite.setPosition(rightAnchor.X - cos, rightAnchor.Y - sin, angle);
        }
    }

    @Override
    public boolean couldAttach(float x, float y, Vector2 attachPoint)
    {
        return MathUtils.PointSegmentProjection(leftAnchor.X, leftAnchor.Y, rightAnchor.X, rightAnchor.Y, x, y, attachPoint)
               && MathUtils.length(x - attachPoint.X, y - attachPoint.Y) < catchThreshold;
    }

    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);

        jointPiece = ragdoll.getAttachedPiece();
        float xJoint = jointPiece.getX();
        float yJoint = jointPiece.getY();

        // A grab right of center pivots the bar at its left end, and a grab left of center pivots
        // it at its right end.
        isLeftAnchor = xJoint > position.X;
        Vector2 anchor = isLeftAnchor ? leftAnchor : rightAnchor;

        // The body is reset to the bar's rest center and angle 0 before jointing, so the swing
        // starts from the drawn position.
        physicsBodyUtil.setActive(true);
        physicsBodyUtil.setPosition(position.X, position.Y);
        physicsBodyUtil.setAngle(0);
        leverJoint.jointBodies(PhysicsManager.instance.getGroundBody(), physicsBodyUtil.getBody(), anchor.X, anchor.Y, 0, 0);
        // The ragdoll is joined at its attached piece's current position, the same point that
        // chose the pivot end.
        ragdoll.attachJoint(physicsBodyUtil.getBody(), jointPiece.getBody(), xJoint, yJoint);
    }

    public void detach()
    {
        // The ragdoll's joint goes first; the ground pivot is removed afterwards so the next
        // attach can make a new one.
        ragdoll.removeAttachedJoint();

        super.detach();

        physicsBodyUtil.setActive(false);
        leverJoint.removeJoint();
    }

    @Override
    public void fire(float touchXRate, float touchYRate)
    {
        // Fire speeds and roll scale with the touch rates, and dust appears at the piece that was
        // holding the bar.
        fireRagdoll(fireSpeedX * touchXRate, fireSpeedY * touchYRate, rollSpeed * touchXRate);
        dust(jointPiece, touchXRate, touchYRate);
    }
}
