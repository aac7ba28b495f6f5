/*
 * Singleton that drives the player's ragdoll each frame while registered. It moves the camera up
 * after the ragdoll, updates the height score, attaches the ragdoll to nearby attachable pieces,
 * and turns touches into piece fires or mid-air jumps. A Status value switches between normal
 * play, rocket flight and timed auto-flying hops, and changes how fast the camera follows.
 * setRagdoll must supply a ragdoll before setStoped(false) registers the manipulator, because the
 * update, touch and hurt code dereference it; setStoped(true) drops it again.
 */
package com.ralreno.bomb.manipulation;

import com.brarotra.ndk.graphics.ParticleSystem;
import com.ralreno.bomb.entities.PiecePool;
import com.ralreno.bomb.entities.pieces.AbstractPiece;
import com.ralreno.bomb.entities.pieces.AttachablePiece;
import com.ralreno.bomb.entities.pieces.AutoFlyingPiece;
import com.ralreno.bomb.entities.pieces.RocketPiece;
import com.ralreno.bomb.entities.ragdolls.Piece;
import com.ralreno.bomb.entities.ragdolls.Ragdoll;
import com.ralreno.bomb.game.GameManager;
import com.ralreno.bomb.levels.ItemNode;
import com.ralreno.bomb.levels.layout.LayoutItem;
import com.ralreno.bomb.levels.layout.LayoutManager;
import com.ralreno.bomb.sounds.SoundManager;
import com.ralreno.bomb.ui.TopUI;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.Manipulator;
import com.ralreno.framework.entities.Entity;
import com.ralreno.framework.entities.EntityManager;
import com.ralreno.framework.events.EventManager;
import com.ralreno.framework.events.EventType;
import com.ralreno.framework.graphics.Camera2D;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.Renderable;
import com.ralreno.framework.math.Vector2;
import com.ralreno.framework.physics.PhysicsManager;
import com.ralreno.framework.touch.TouchManager;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.R;
import com.ralreno.rollingman.SkillInfo;

import java.util.ArrayList;
import java.util.LinkedList;

import javax.microedition.khronos.opengles.GL10;

public class RagdollManipulator extends Manipulator implements Entity {
    /**
     * Normal allows landing, jumps and the invincibility countdown; the two flying states are
     * entered through rocketFly and autoFly and end through setNormalState.
     */
    private enum Status {
        Normal, RocketFlying, AutoFlying,
    }

    /**
     * Negative, so in Normal play the camera aims above the ragdoll; height grows as y shrinks, so
     * up is toward smaller y.
     */
    private static final float maxCameraOffset = -GraphicsManager.screenHeight(0.2f);
    /**
     * Also caps how far the camera may sit below the ragdoll: cameraY never exceeds y plus this
     * value.
     */
    private static final float bottomCamearaOffset = GraphicsManager.screenHeight(0.4f);
    /**
     * Negative, so the automatic scroll moves the camera up; setSpeedScale scales it into
     * cameraSpeed.
     */
    private static final float initialCameraSpeed = -GraphicsManager.screenWidth(0.3f);
    private static final float minAutoFlyingGap = GraphicsManager.screenWidth(0.2f);

    private static final float touchXRadius = GraphicsManager.screenWidth(0.5f);
    /**
     * touchDown ignores touches whose y is at or above this value.
     */
    private static final int touchYTop = GraphicsManager.screenHeight(0.2f);

    public static final float ragdollBodyWidth = GraphicsManager.screenWidth(0.034f);

    /**
     * Equals 40π, about 125.7, and is used as the spin rate passed to ragdoll.fire.
     */
    private static final float rollSpeed = 2 * 20 * (float) Math.PI;

    public static final Camera2D camera = (Camera2D) GraphicsManager.getInstance().getCamera();
    private static final float fireSpeedX = AttachablePiece.fireSpeedX * 0.7f;
    private static final float fireSpeedY = AttachablePiece.fireSpeedY * 0.72f;

    /**
     * Shared dust emitter with 32 particles that runs forever and is switched on and off only
     * through its emission rate.
     */
    private static final ParticleSystem dustPS = new ParticleSystem(32);
    static {
        dustPS.addTexture(R.array.altas2_dust0);
        dustPS.addTexture(R.array.altas2_dust1);
        dustPS.addTexture(R.array.altas2_dust2);
        dustPS.setDuration(ParticleSystem.DurationInfinity);
        dustPS.setLife(0.4f, 0.1f);
        dustPS.setGravity(0f, PhysicsManager.physicsToScreen(PhysicsManager.instance.getGravityY()) * 0.7f);
        float size = 0.8f * ragdollBodyWidth;
        dustPS.setSize(size, 0.1f * size, ParticleSystem.StartSizeEqualToEndSize, 0.0f);
        dustPS.setEndColor(0.1f, 0.1f, 0.1f, 0.1f);
    }

    /**
     * Declared after camera because static fields initialize in text order and the constructor
     * calls camera.
     */
    public static final RagdollManipulator instance = new RagdollManipulator();

    private Ragdoll ragdoll;
    private float cameraSpeed;
    private float invincibleTime;
    private float inattachableTime;
    private float dustTime;
    private float minCameraY;

    private float previousRagdollY;
    private float startRagdollY;
    private float heightRate;

    private int id;
    private Status status = Status.Normal;

    public boolean isAutoFly=false;
    private int tiltCount;
    private int autoFlyingCount;
    private float autoFlyingTime;

    /**
     * Reused output buffer handed to couldAttach, so the per-frame attach scan does not create a
     * new vector for each test.
     */
    private Vector2 intersect = new Vector2();
    private ArrayList<AttachablePiece> attachableItems = new ArrayList<AttachablePiece>();
    private AttachablePiece activeAttached;
    /**
     * The last piece attached or released; attach compares a new landing against it.
     */
    private AttachablePiece previousAttached;

    private RagdollManipulator() {
        camera.setUpdateBounds(true);
        setPriority(Renderable.PRIORITY.HIGHEST);

    }

    public void clearAttachables() {
        attachableItems.clear();
        activeAttached = null;
        previousAttached = null;
    }

    public void addAttachable(AttachablePiece attachable) {
        attachableItems.add(attachable);
    }

    public void removeAttachable(AttachablePiece attachable) {
        attachableItems.remove(attachable);
    }

    /**
     * Keeps the released piece as previousAttached, so landing straight back on it clears hits
     * instead of scoring a perfect jump.
     */
    public void removeActiveAttached() {
        if (activeAttached != null) {
            previousAttached = activeAttached;
            activeAttached = null;
        }
    }

    public void setRagdollPosition(float x, float y) {
        ragdoll.reset();
        ragdoll.setBodyPosition(x, y, 0f);
        // Puts the camera half a screen width below the ragdoll's y before the layout is refreshed
        // from the camera top.
        camera.setCameraY(GraphicsManager.screenWidth(0.5f) + y);
        LayoutManager.instance.refresh(camera.getCameraTop());

        previousRagdollY = y;
        startRagdollY = y;
        // Five length units of climb make one displayed height point: climbing 10 * unitLength
        // shows 2.
        heightRate = 0.20f / ItemNode.unitLength;
    }

    @Override
    public void setStoped(boolean isStoped) {
        super.setStoped(isStoped);
        // Stopping drops the ragdoll; invincible() below checks for null, so the reset still
        // works.
        if (isStoped) {
            ragdoll = null;
            setVisible(false);
            EntityManager.getInstance().unregister(this);
            TouchManager.getInstace().remove(this);

        } else {
            setVisible(true);
            EntityManager.getInstance().register(this);
            TouchManager.getInstace().add(this);
        }
        // Both branches reset the status, jump count, invincibility, no-attach timer and dust.
        setNormalState();
        invincible(0f);
        inattachableTime = 0f;
        dustPS.reset();
    }

    public void setRagdoll(Ragdoll ragdoll) {
        this.ragdoll = ragdoll;
    }

    public void setSpeedScale(float scale) {
        cameraSpeed = initialCameraSpeed * scale;
    }

    public void setMinCameraY(float minY) {
        this.minCameraY = minY;
    }

    public float getMinCameraY() {
        return minCameraY;
    }

    /**
     * Starts emission at rate 24; render lowers the rate again once time seconds have passed.
     */
    public void dust(float x, float y, float angle, float speed, float time) {
        this.dustTime = time;
        dustPS.setEmissionRate(24.0f);
        dustPS.setPosition(x, y, 0f, 0f);
        dustPS.setRotation(angle, 0.125f * (float) Math.PI);
        dustPS.setLinarSpeed(speed, 0.4f * speed);
    }

    // for rendering
    @Override
    public void render(GL10 gl, float elapsedTime) {
        // The system is updated every frame, and once dustTime runs out its rate is dropped to a
        // near-zero value rather than being stopped.
        dustPS.update(elapsedTime);
        dustTime -= elapsedTime;
        if (dustTime <= 0) {
            dustPS.setEmissionRate(0.000001f);
        }
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isPermanent() {
        return true;
    }

    @Override
    public void setId(int id) {
        this.id = id;
    }

    @Override
    protected void updateInternal(float elapsedTime) {
        float x = ragdoll.getBodyX();
        float y = ragdoll.getBodyY();

        // The score only updates when y reaches a new minimum, which is the highest point so far.
        if (y < previousRagdollY) {
            TopUI.instance.setHeight((int) ((startRagdollY - y) * heightRate));
            previousRagdollY = y;
        }

        float cameraY = camera.getCameraY();
        float targetY = y;
        float followScale = 1.0f * elapsedTime;
        switch (status) {
            case Normal:
                targetY += maxCameraOffset;
                if (activeAttached != null && targetY < cameraY) {
                    final float factor = 1;
                    // While attached and aiming above the camera, the follow rate grows with the
                    // distance: a gap of one bottomCamearaOffset doubles the base rate.
                    followScale += factor * ((cameraY - targetY) / bottomCamearaOffset) * elapsedTime;
                }
                // Invincibility counts down only in Normal status, so time granted at the start of
                // a flight does not elapse until normal play resumes.
                if (invincibleTime > 0f) {
                    invincibleTime -= elapsedTime;
                    if (invincibleTime <= 0f) {
                        invincible(0f);
                    }
                }
                break;

            case RocketFlying:
                followScale = 3.0f * elapsedTime;
                break;

            case AutoFlying:
                followScale = 7.0f * elapsedTime;
                autoFlyingTime += elapsedTime;
                // Each 0.4 seconds of auto-flying triggers the next hop search.
                if (autoFlyingTime > 0.4f) {
                    nextAutoFly();
                }
            default:
                break;
        }

        float deltaY = (targetY - camera.getCameraY()) * followScale;

        // The camera takes whichever of the follow step and the automatic scroll moves it further
        // up; the scroll is slowed to 80% while nothing is attached.
        float autoDeltaY = cameraSpeed * elapsedTime;
        if (activeAttached == null)
            autoDeltaY *= 0.8f;
        if (autoDeltaY < deltaY)
            deltaY = autoDeltaY;

        cameraY = camera.getCameraY() + deltaY;
        float maxY = y + bottomCamearaOffset;
        if (cameraY > maxY) {
            cameraY = maxY;
        }

        // minCameraY is the highest the camera may go. Once it is reached with an unbroken ragdoll
        // above the camera top, the level ends and the rest of the frame is skipped.
        if (cameraY < minCameraY) {
            cameraY = minCameraY;
            if (y < camera.getCameraTop() && !ragdoll.isBroken()) {
                // LevelFinished
                EventManager.getInstance().postEvent(EventType.LevelFinished);
                setStoped(true);
                return;
            }
        }

        camera.setCameraY(cameraY);
        // Falling below the visible bottom calls hurt on every frame it lasts, and hurt's
        // knockback applies even while invincible.
        if (y > camera.getCameraBottom()) {
            hurt(0.8f, 2.5f);
        }

        LayoutManager.instance.refresh(camera.getCameraTop());

        // No landing is possible until inattachableTime runs out, or while something is already
        // attached.
        if (inattachableTime > 0f)
            inattachableTime -= elapsedTime;
        else if (activeAttached == null) {
            for (int i = 0; i < attachableItems.size(); ++i) {
                AttachablePiece item = attachableItems.get(i);
                // While invincible, harmful pieces are passed over so they cannot be grabbed.
                if (invincibleTime > 0f && item.isHarm())
                    continue;

                // The body is tested first, then each tip piece in order; the first enabled tip
                // that fits attaches and ends the frame.
                if (item.hitTest(x, y)) {
                    Piece[] pieces = ragdoll.getTipPieces();
                    for (Piece piece : pieces) {
                        if (!piece.isDisabled() && item.couldAttach(piece.getX(), piece.getY(), intersect)) {
                            attach(piece, item);
                            SoundManager.instance.land();
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * A different piece than last time counts as a fresh landing and may score a perfect jump;
     * landing on the same piece again only clears hits.
     */
    private void attach(Piece piece, AttachablePiece attachable) {
        activeAttached = attachable;

        ragdoll.attachTo(piece, activeAttached);

        if (previousAttached != activeAttached) {
            previousAttached = activeAttached;
            perfectJump();
        } else {
            TopUI.instance.clearHits();
        }
    }

    @Override
    protected void touchDown(int x, int y) {
        // Normal and RocketFlying fall through to default, so AutoFlying ignores touches.
        switch (status) {
            case Normal:
            case RocketFlying:
                if (y > touchYTop) {
                    if (activeAttached != null) {
                        activeAttached.fire(touchAction(x), 1.0f);
                        // If the fire left nothing attached, the jump sound for the chosen role
                        // plays.
                        if (activeAttached==null){
                            if (MainActivity.role==ChooseRoleActivity.Role_caho_Pos)
                                SoundManager.instance.jumpchao0();

                            else if (MainActivity.role==ChooseRoleActivity.Role_jin_Pos)
                                SoundManager.instance.jumpjin0();

                            else if (MainActivity.role==ChooseRoleActivity.Role_baby_Pos)
                                SoundManager.instance.jumpbaby0();
                        }

                    } else if (tiltCount < SkillInfo.instance.getJump()) {
                        // Mid-air jump, limited per landing to the jump count from SkillInfo.
                        float action = touchAction(x);

                        float vx = ragdoll.getVelocityX();
                        float vy = ragdoll.getVelocityY();
                        // Horizontal speed becomes fireSpeedX in the touched direction unless the
                        // ragdoll already moves faster that way, in which case its own speed is
                        // kept.
                        vx = fireSpeedX * action;
                        if (vx > 0f) {
                            if (ragdoll.getVelocityX() > vx)
                                vx = ragdoll.getVelocityX();
                        } else {
                            if (ragdoll.getVelocityX() < vx)
                                vx = ragdoll.getVelocityX();
                        }
                        // Vertical speed is the smaller of the current vy and fireSpeedY.
                        ragdoll.fire(vx, vy < fireSpeedY ? vy : fireSpeedY, rollSpeed * action);

                        secondJump();

                        TopUI.instance.arrow(vx < 0f);

                        // Uses the count after secondJump: the first mid-air jump records motions,
                        // and the second and third play shootMotion.
                        switch (tiltCount) {
                            case 1:
                                ragdoll.recordMotions();
                                break;
                            case 2:
                                ragdoll.shootMotion();
                                break;
                            case 3:
                                ragdoll.shootMotion();
                                break;
                            default:
                                break;
                        }


                    }

                }

            default:
                break;
        }
    }

    /**
     * Splits the screen at touchXRadius: a touch at 0.3 of the screen width gives 0.6 < 1, so -1
     * (left), while a touch at or beyond half the width gives 1.
     */
    private float touchAction(int x) {
        float action;
        if (x / touchXRadius < 1.0f)
            action = -1.0f;
        else
            action = 1.0f;
        return action;
    }

    public void setNormalState() {
        status = Status.Normal;
        resetJump();
    }

    public void explode() {
        SoundManager.instance.explode();
        hurt(0.8f, 2.0f);
    }

    /**
     * Invincibility, no-attach time, effects and the lost hit point apply only when not
     * invincible; the knockback at the end applies on every call.
     */
    public void hurt(float inattachableTime, float effectScale) {
        if (invincibleTime <= 0f) {
            invincible(1f);
            this.inattachableTime = inattachableTime;
            resetJump();

            ragdoll.explode();

            ragdoll.detach();

            // bloods
            GameManager.bloodManager.ejectJuice(ragdoll.getBodyX(), ragdoll.getBodyY() - ragdollBodyWidth * 2f, ragdollBodyWidth * 10f, R.array.altas4_blood);
            // hp
            if (TopUI.instance.removeBlood()) {
                // removeBlood returning true marks the player dead and asks for payment.
                GameManager.instance.setdead(true);
                GameManager.instance.askToPay();
            }

            // sound
            SoundManager.instance.hurt();
        }

        // Halves the horizontal speed and launches with fireSpeedY and spin, both scaled by
        // effectScale.
        ragdoll.fire(ragdoll.getVelocityX() * 0.5f, fireSpeedY * effectScale, rollSpeed * effectScale);
    }

    public void rocketFly() {
        // Only works from Normal. The attach call below runs perfectJump, which cannot start
        // auto-fly because the status is already RocketFlying.
        if (status.equals(Status.Normal)) {
            status = Status.RocketFlying;

            TopUI.instance.emptySoul();
            ragdoll.detach();
            RocketPiece rocket = (RocketPiece) PiecePool.instance.getPiece(LayoutItem.Type.Rocket);
            attach(ragdoll.getBody(), rocket);
            invincible(1f);
            resetJump();
        }
    }

    public void autoFly() {
        isAutoFly=true;
        if (status.equals(Status.Normal)) {
            status = Status.AutoFlying;

            TopUI.instance.clearHits();

            autoFlyingCount = 0;
            invincible(1f);
            nextAutoFly();
        }
    }

    /**
     * Hops to the first pooled piece that allows auto-flying and lies more than minAutoFlyingGap
     * above the body, skipping the piece held now. Failing that, while holding a Climb piece, it
     * hops just above that piece's top when the top is more than 1.6 times the gap away.
     */
    private void nextAutoFly() {
        boolean done =false;
        LinkedList<AbstractPiece> pieces = PiecePool.instance.getActiveItems();
        for (AbstractPiece piece: pieces) {
            if (piece == activeAttached) {
                continue;
            }
            if (piece.couldAutoFlying()) {
                final float gap = ragdoll.getBodyY() - piece.getY();
                if (gap > minAutoFlyingGap) {
                    attachAutoFlying(piece.getX(), piece.getY());
                    done = true;
                    break;
                }
            }
        }
        if (!done&& activeAttached != null && activeAttached.getType() == LayoutItem.Type.Climb.ordinal()) {
            final float gap = ragdoll.getBodyY() - activeAttached.getTop();
            if (gap > minAutoFlyingGap * 1.6f) {
                attachAutoFlying(activeAttached.getX(), activeAttached.getTop() - ragdollBodyWidth * 2f);
            }
        }

        // autoFlyingCount rises only when a hop happens, so with no target the search repeats
        // every 0.4 seconds; after the third hop play returns to Normal.
        autoFlyingTime = 0f;
        if (autoFlyingCount >= 3) {
            setNormalState();
            isAutoFly=false;
        }

    }

    private void attachAutoFlying(float x, float y) {
        ragdoll.detach();
        // Horizontal velocity is the negated offset to the target, and the spin follows the
        // direction of travel.
        float deltaX = ragdoll.getBodyX() - x;
        ragdoll.fire(-deltaX, fireSpeedY, deltaX < 0f ? rollSpeed : -rollSpeed);
        AutoFlyingPiece autoFly = (AutoFlyingPiece) PiecePool.instance.getPiece(LayoutItem.Type.AutoFlying);
        autoFly.setTarget(x, y);
        attach(ragdoll.getBody(), autoFly);
        SoundManager.instance.dash();
        ++autoFlyingCount;
    }

    public void invincible(float invincibleTime) {
        this.invincibleTime = invincibleTime;
        if (ragdoll != null) {
            // Collisions are off and the ragdoll shines for as long as invincibility lasts; the
            // null check covers setStoped(true), which clears ragdoll before calling this.
            ragdoll.setCollision(invincibleTime <= 0f);
            ragdoll.setShining(invincibleTime > 0f);
        }
    }

    public void resetJump() {
        tiltCount = 0;
        TopUI.instance.clearHits();
    }

    public void secondJump() {
        ++tiltCount;
        TopUI.instance.clearHits();
        if (MainActivity.role==ChooseRoleActivity.Role_caho_Pos)
            SoundManager.instance.jumpchao0();

        else if (MainActivity.role==ChooseRoleActivity.Role_jin_Pos)
            SoundManager.instance.jumpjin0();

        else if (MainActivity.role==ChooseRoleActivity.Role_baby_Pos)
            SoundManager.instance.jumpbaby0();
    }

    public void perfectJump() {
        // TopUI.perfectJump is consulted only in Normal status with no mid-air jumps used.
        if (status.equals(Status.Normal) && tiltCount == 0&&TopUI.instance.perfectJump()) {

            if (ChooseRoleActivity.isChaoPerfectJump)
                ChooseRoleActivity.isNeedAddChaoPerfectJump=true;
            autoFly();
        }

        // Every landing on a new piece restores the mid-air jumps.
        tiltCount = 0;
    }

    public void addSoul() {
        // When TopUI.addSoul returns true, the rocket flight starts.
        if (TopUI.instance.addSoul()) {
            rocketFly();
        }
    }

    @Override
    public void dispose() {
    }

    public Ragdoll getRagdoll() {
        return ragdoll;
    }

    public Ragdoll getActiveRagdoll() {
        // Returns null outside Normal status; tryToHurtRagdoll also returns null while invincible,
        // so callers using it leave flying or invincible ragdolls alone.
        return status.equals(Status.Normal) ? ragdoll : null;
    }

    public Ragdoll tryToHurtRagdoll() {
        return (invincibleTime <= 0f ? getActiveRagdoll() : null);
    }
}
