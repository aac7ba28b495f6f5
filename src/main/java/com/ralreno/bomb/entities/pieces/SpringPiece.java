/*
 * Makes a horizontal spring that catches the ragdoll and pulls it back toward its middle, drawn as
 * a line bent through the attached limb. All springs share one static physics body and one mouse
 * joint. attach activates the body at the grabbing piece and joints it to the ragdoll, and the
 * mouse joint drags it toward the spring. detach tears these down and straightens the line. The
 * static initiate(Ragdoll) sets maxDragForce and must run before any attach.
 */
package com.ralreno.bomb.entities.pieces;

import com.ralreno.bomb.entities.Line;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.math.Vector2;
import com.ralreno.framework.physics.MouseJoint;
import com.ralreno.framework.physics.PhysicsBodyUtil;
import com.ralreno.framework.physics.PhysicsManager;

import javax.microedition.khronos.opengles.GL10;

public class SpringPiece extends AttachablePiece
{
    private static float maxDragForce;

    public final static PhysicsBodyUtil physicsBodyUtil = new PhysicsBodyUtil();
    static
    {
        physicsBodyUtil.setBody(0, 0, 0, 0);
        // The circle fixture must exist before the next static initialiser reads the body's mass.
        // Java runs static initialisers in textual order.
        PhysicsManager.instance.createCircle(physicsBodyUtil.getBody(), catchThreshold, Piece.density, 0, 0);
    }

    private static final float mass = physicsBodyUtil.GetMass();
    static
    {
        // The shared body stays non-colliding and inactive until a spring attaches it.
        physicsBodyUtil.setCollision(false);
        physicsBodyUtil.setActive(false);
    }

    private static final MouseJoint mouseJoint = new MouseJoint();
    public static void initiate(Ragdoll ragdoll)
    {
        // The pull force is capped at eight times the combined weight of the shared body and the
        // ragdoll.
        maxDragForce = (mass + ragdoll.getMass()) * PhysicsManager.instance.getGravityY() * 8;

        physicsBodyUtil.setPosition(0, 0);
        physicsBodyUtil.setActive(false);
    }

    private Vector2 leftAnchor = new Vector2();
    private Vector2 rightAnchor = new Vector2();
    private Vector2 dragAnchor = new Vector2();

    private Line line = new Line();

    private float hittestWidth;
    private float hittestHeight;

    private boolean updateLineTex;

    private Piece jointPiece;

    public SpringPiece(int type)
    {
        super(type);
    }

    public void initiate(float x, float y, float width)
    {
        super.initiate();

        setSize(width, width);
        hittestWidth = 0.5F * width + hitTestThreshold;
        // height equals width after setSize, so the hit box is square apart from the shared
        // threshold.
        hittestHeight = 0.5F * height + hitTestThreshold;

        // x is the left end and y is the height of the spring line.
        setPosition(x + 0.5F * width, y);

        topBound = y;
    }

    @Override
    public boolean hitTest(float x, float y)
    {
        return noAttachTime > 0 ? false : ((Math.abs(x - position.X) < hittestWidth) && (Math.abs(y - position.Y) < hittestHeight));
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        leftAnchor.set(x - width * 0.5F, y);
        rightAnchor.set(width * 0.5F + x, y);

        updateLine();
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        line.render(gl, elapsedTime);
    }

    @Override
    protected void updateInternal(float elapsedTime)
    {
        super.updateInternal(elapsedTime);

        if (ragdoll == null)
            return;

        Piece piece = ragdoll.getAttachedPiece();
        // The line runs from the left anchor through the attached piece to the right anchor. The
        // texture flag is set only on the first frame after attach.
        line.update(leftAnchor.X, leftAnchor.Y, piece.getX(), piece.getY(), rightAnchor.X, rightAnchor.Y, updateLineTex);

        if (updateLineTex)
            updateLineTex = false;
    }

    @Override
    public boolean couldAttach(float x, float y, Vector2 contactPoint)
    {
        if (!MathUtils.PointSegmentProjection(leftAnchor.X, leftAnchor.Y, rightAnchor.X, rightAnchor.Y, x, y, contactPoint))
            return false;

        return (MathUtils.length(x - contactPoint.X, y - contactPoint.Y) < catchThreshold);
    }

    @Override
    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);

        jointPiece = ragdoll.getAttachedPiece();

        float bodyX = jointPiece.getX();
        float bodyY = jointPiece.getY();

        physicsBodyUtil.setActive(true);
        physicsBodyUtil.setPosition(bodyX, bodyY);
        ragdoll.attachJoint(physicsBodyUtil.getBody(), jointPiece.getBody(), bodyX, bodyY);
        // The drag target is 30% of the way from the body to the spring centre, at the spring's
        // height. A body at x 100 with the centre at 200 is pulled toward x 130.
        mouseJoint.createJoint(physicsBodyUtil.getBody(), bodyX + (position.X - bodyX) * 0.3F, position.Y, maxDragForce, 4, 0.5F);

        updateLineTex = true;
    }

    public void detach()
    {
        // The ragdoll field is read here, before super.detach runs.
        ragdoll.removeAttachedJoint();
        super.detach();

        physicsBodyUtil.setActive(false);
        mouseJoint.removeJoint();
        dragAnchor.setZero();

        // Redraw the line straight through the centre now that nothing is attached.
        updateLine();
    }

    @Override
    public void fire(float directionX, float directionY)
    {
        fireRagdoll(fireSpeedX * directionX, fireSpeedY * directionY, rollSpeed * directionX);
        dust(jointPiece, directionX, directionY);
    }

    private void updateLine()
    {
        // Passing the centre as the middle point makes the line straight, with texture coordinates
        // recomputed.
        line.update(leftAnchor.X, leftAnchor.Y, position.X, position.Y, rightAnchor.X, rightAnchor.Y, true);
    }
}
