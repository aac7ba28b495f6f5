/*
 * Makes a spinning circular roller that the ragdoll can grab and be carried around. Each roller
 * gets a random speed and direction at initiate, and its angle advances every frame whether or not
 * anything is attached. When attached, each frame's angle change is fed into a circle pose so the
 * grabbing limb turns with the roller. Catching uses a tighter radius than hitTest, and fire
 * launches the ragdoll and raises dust at the limb that held on.
 */
package com.ralreno.bomb.entities.pieces;

import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.entities.ragdolls.RagdollModel;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.math.Vector2;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class RollingPiece extends AttachablePiece
{
    /**
     * This is the base spin in radians per second, scaled randomly by 0.9 to 1.2, which gives
     * about 2.83 to 3.77.
     */
    private static final float standardSpeed = 3.1415927F;
    /**
     * The hit margin is 10% of screen width and the catch margin is half of that.
     */
    private static final float hitTestSpace = GraphicsManager.screenWidth(0.1F);
    private static final float catchSpace = hitTestSpace * 0.5f;

    private Sprite2D sprite;
    private float radius;

    private RagdollModel.CirclePose pose;

    private float rollingSpeed;
    private Piece jointPiece;
    private float angleOffset;

    public RollingPiece(int type)
    {
        super(type);
        sprite = new Sprite2D();
        sprite.setTexId(R.array.altas1_roller);
    }

    public void initiate(float centerX, float centerY, float radius)
    {
        super.initiate();

        sprite.setWidthConstrainProportion(2 * radius);
        this.radius = radius;

        rollingSpeed = MathUtils.random(standardSpeed * 0.9F, standardSpeed * 1.2F);
        if (MathUtils.randomInt(2) == 0)
            rollingSpeed = -rollingSpeed;

        setPosition(centerX, centerY);
        topBound = centerY - radius;
    }

    @Override
    public void setPosition(float x, float y)
    {
        super.setPosition(x, y);
        sprite.setPosition(x, y);
    }

    @Override
    public void render(GL10 gl, float elapsedTime)
    {
        sprite.render(elapsedTime);
    }

    @Override
    protected void updateInternal(float elapsedTime)
    {
        super.updateInternal(elapsedTime);

        // Keep the angle from before this frame so the change applied to the pose can be worked
        // out below.
        float da = angle;

        angle += rollingSpeed * elapsedTime;
        // A single subtraction or addition keeps the angle within (-2π, 2π) as long as one frame's
        // step is under a full turn.
        if (angle > 6.2831855F)
            angle -= 6.2831855F;
        else if (angle < -6.2831855F)
            angle += 6.2831855F;
        sprite.setAngle(angle);

        if (ragdoll == null)
            return;

        da = angle - da;
        pose.changePose(position.X, position.Y, radius, da);
        pose.update(elapsedTime);
    }

    @Override
    public void attach(Ragdoll ragdoll)
    {
        super.attach(ragdoll);

        jointPiece = ragdoll.getAttachedPiece();
        // angleOffset is the direction from the roller centre to the grabbing piece, minus the
        // roller's current angle. It keeps the grip at the same spot on the rim as the roller
        // turns.
        vector.set(jointPiece.getX() - position.X, jointPiece.getY() - position.Y);
        angleOffset = vector.getAngle() - angle;
        pose = this.ragdoll.stickPose(position.X, position.Y, radius, angle + angleOffset);
    }

    public void detach()
    {
        super.detach();
        pose = null;
    }

    @Override
    public boolean couldAttach(float x, float y, Vector2 contactPoint)
    {
        float dis = MathUtils.length(x - position.X, y - position.Y);
        return (dis < radius + catchSpace);
    }

    @Override
    public boolean hitTest(float x, float y)
    {
        // While noAttachTime is positive the roller never registers a hit. Otherwise a point
        // counts if it lies within radius plus hitTestSpace of the centre.
        return noAttachTime > 0 ? false : (MathUtils.length(x - position.X, y - position.Y) < radius + hitTestSpace);
    }

    @Override
    public void fire(float directionX, float directionY)
    {
        // Launch speed and spin follow the fire direction, and dust rises from the piece that was
        // holding the roller.
        fireRagdoll(fireSpeedX * directionX, fireSpeedY * directionY, rollSpeed * directionX);
        dust(jointPiece, directionX, directionY);
    }
}
