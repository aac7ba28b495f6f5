/*
 * Builds an eleven-piece physics ragdoll from a skinned model's joint data and moves it through
 * the standing, flying and attached states. assemblyBody creates each piece from a Config entry,
 * places each joint's second piece against its first using the model's anchor offsets, links them
 * with revolute joints and sums their mass; the constructor runs it, and reset runs it again after
 * the ragdoll has broken. While the status is StandTo, update and render return at once; otherwise
 * update steps the physics or, while a pose is running, follows the model, then wraps the ragdoll
 * across the screen edges. explode tears off the outer limbs one per call, up to four, and
 * explodeAll breaks every joint. The pose methods switch physics off until releasePose syncs the
 * pieces back to the model and switches it on again.
 */
package com.ralreno.bomb.entities.ragdolls;

import com.box2d.b2Body;
import com.brarotra.ndk.graphics.Sprite;
import com.brarotra.ndk.graphics.Sprite2D;
import com.ralreno.bomb.entities.pieces.AttachablePiece;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.Skeleton.RenderableEntity;
import com.ralreno.framework.graphics.GraphicsManager;
import com.ralreno.framework.graphics.Renderable;
import com.ralreno.framework.graphics.skinned2d.PhysicsJointInfo;
import com.ralreno.framework.math.MathUtils;
import com.ralreno.framework.math.Vector2;
import com.ralreno.framework.physics.RevoluteJoint;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.R;

import javax.microedition.khronos.opengles.GL10;

public class Ragdoll extends RenderableEntity
{

	/**
	 * Names each piece's model image and the scales applied to its physics width and height; there
	 * is one entry per piece slot filled by assemblyBody.
	 */
	public static class Config
	{
		public static class PieceInfo
		{
			private String name;
			private float physicsWidthScale;
			private float physicsHeightScale;

			public PieceInfo(String name, float wScale, float hScale)
			{
				this.name = name;
				this.physicsWidthScale = wScale;
				this.physicsHeightScale = hScale;
			}

			public String getName()
			{
				return name;
			}

			public float getPhysicsWidthScale()
			{
				return physicsWidthScale;
			}

			public float getPhysicsHeightScale()
			{
				return physicsHeightScale;
			}
		}

		public PieceInfo head;
		public PieceInfo body;
		public PieceInfo armInside0;
		public PieceInfo armInside1;
		public PieceInfo legInside0;
		public PieceInfo legInside1;
		public PieceInfo armOutside0;
		public PieceInfo armOutside1;
		public PieceInfo legOutside0;
		public PieceInfo legOutside1;
		public PieceInfo blade;

		public Config(PieceInfo head, PieceInfo body, PieceInfo armInside0, PieceInfo armInside1, PieceInfo legInside0,
				PieceInfo legInside1, PieceInfo armOutside0, PieceInfo armOutside1, PieceInfo legOutside0,
				PieceInfo legOutside1, PieceInfo blade)
		{
			this.head = head;
			this.body = body;
			this.armInside0 = armInside0;
			this.armInside1 = armInside1;
			this.legInside0 = legInside0;
			this.legInside1 = legInside1;
			this.armOutside0 = armOutside0;
			this.armOutside1 = armOutside1;
			this.legOutside0 = legOutside0;
			this.legOutside1 = legOutside1;
			this.blade = blade;
		}
	}

	/**
	 * update and render do nothing while the status is StandTo; fire sets Flying, and attachTo
	 * sets Attached.
	 */
	public enum Status
	{
		StandTo, Flying, Attached
	}

	public static final int pieceCount = 11;
	/**
	 * Both values are read once when the class loads and are shared by every ragdoll; radius is
	 * the margin past a screen edge before autoCrossScreen wraps the ragdoll.
	 */
	private static final float screenWidth = GraphicsManager.screenWidth();
	private static final float radius = GraphicsManager.screenWidth(0.05f);

	private Status status = Status.StandTo;
	private Piece[] pieces;
	/**
	 * Holds the pieces torn off by explode in the order they left, one slot per explosion; update
	 * and render only go through the first explodeCount entries.
	 */
	private Piece[] disabledPieces = new Piece[4];
	private RevoluteJoint[] joints;
	private RevoluteJoint attachJoint;

	private Head head;
	private Body body;
	private Piece armInside0;
	private Piece armInside1;
	private Piece armOutside0;
	private Piece armOutside1;
	private Piece legInside0;
	private Piece legInside1;
	private Piece legOutside0;
	private Piece legOutside1;
	private Piece blade;

	/**
	 * The outer end of each of the four limbs.
	 */
	private Piece[] tipPieces;
	private Piece piceceAttached;
	private AttachablePiece itemAttachedTo;

	/**
	 * Found by node name during assembly so that explode can remove the one joint holding the limb
	 * it tears off.
	 */
	private RevoluteJoint outsideArm0Joint;
	private RevoluteJoint outsideArm1Joint;
	private RevoluteJoint outsideLeg0Joint;
	private RevoluteJoint outsideLeg1Joint;

	private boolean isBroken;
	private boolean shining;
	private int explodeCount;
	private float mass;

	private Vector2 linearVelocity = new Vector2();
	private RagdollMotions motions;

	private Config config;
	private RagdollModel ragdollModel;
	private float explodeVelocity;
	/**
	 * Static and shared by every ragdoll, so it holds copies of the sprites from whichever ragdoll
	 * was assembled last.
	 */
	public static final Sprite2D[] sprites = new Sprite2D[pieceCount];

	private boolean isPosing;

	/**
	 * assemblyBody reads config and ragdollModel, so both must be set before it runs, and
	 * setActive needs the pieces it creates.
	 */
	public Ragdoll(Config config, float size)
	{
		attachJoint = new RevoluteJoint();
		motions = new RagdollMotions(this);
		this.config = config;
		ragdollModel = new RagdollModel(size);
		assemblyBody();
		explodeVelocity = GraphicsManager.screenHeight(2f);
		setActive(false);
		setPriority(Renderable.PRIORITY.HIGH);
		setVisible(true);
	}

	/**
	 * assemblyBody also calls dispose before rebuilding whenever earlier pieces or joints exist.
	 * Here the status goes back to StandTo and the attachment references are dropped.
	 */
	@Override
	protected void disposeInternal()
	{
		attachJoint.removeJoint();
		for (Piece piece : pieces)
		{
			piece.delete();
		}
		isPosing = false;
		pieces = null;
		joints = null;
		piceceAttached = null;
		itemAttachedTo = null;
		status = Status.StandTo;
		super.disposeInternal();
	}

	public float getHeadX()
	{
		return head.getX();
	}

	public float getHeadY()
	{
		return head.getY();
	}

	public float getBodyX()
	{
		return body.getX();
	}

	public float getBodyY()
	{
		return body.getY();
	}

	/**
	 * Turns the whole ragdoll rigidly about the head by the gap between the requested angle and
	 * the head's current angle. For example, with the head at 0.2 and a target of 0.5, each
	 * piece's offset from the head is rotated by 0.3 and each piece's own angle grows by 0.3.
	 */
	@Override
	public void setAngle(float angle)
	{
		float oriX = head.getX();
		float oriY = head.getY();
		float deltaAngle = angle - head.getAngle();
		for (Piece piece : pieces)
		{
			rotatePiece(piece, oriX, oriY, deltaAngle);
		}
	}

	public void setAlpha(float alpha)
	{
		for (Piece piece : pieces)
		{
			piece.setColor(alpha);
		}
	}

	public void setCollision(boolean collision)
	{
		for (Piece piece : pieces)
		{
			piece.setCollision(collision);
		}
	}

	@Override
	public void update(float passedTime)
	{
		if (status.equals(Status.StandTo))
		{
			return;
		}

		// While posing, physics is off and the body follows the model pose, but pieces that have
		// exploded keep updating so they stay in flight.
		if (!isPosing)
		{
			// update all pieces
			for (Piece piece : pieces)
			{
				piece.update(passedTime);
			}
			// Only refreshed from physics; setPosing zeroes it, so a posing ragdoll passes 0 to
			// autoCrossScreen.
			body.getLinearVelocity(linearVelocity);
		}
		else
		{
			body.syncModelPosition();
			for (int i = 0; i < explodeCount; i++)
			{
				disabledPieces[i].update(passedTime);
			}
		}

		if (itemAttachedTo == null)
		{
			autoCrossScreen(linearVelocity.X);
		}
	}

	/**
	 * Shifts every piece by one screen width once the body has moved more than radius past an
	 * edge, but only while the ragdoll is moving toward that edge or standing still. For example,
	 * with a screenWidth of 1000 and a radius of 50, a body at -60 with a velocity of -5 is moved
	 * to 940, and true is returned.
	 */
	public boolean autoCrossScreen(float linearVelocityX)
	{
		float bodyX = body.getX();
		if (bodyX < -radius)
		{// left the screen on the left side
			if (linearVelocityX <= 0)
			{
				for (Piece piece : pieces)
				{
					piece.move(screenWidth, 0);
				}
				return true;
			}
		}
		else if (bodyX > screenWidth + radius)
		{// left the screen on the right side
			if (linearVelocityX >= 0)
			{
				for (Piece piece : pieces)
				{
					piece.move(-screenWidth, 0);
				}
				return true;
			}
		}
		return false;
	}

	public float getVelocityX()
	{
		return linearVelocity.X;
	}

	public float getVelocityY()
	{
		return linearVelocity.Y;
	}

	@Override
	public void render(GL10 gl, float passedTime)
	{
		if (status.equals(Status.StandTo))
		{
			return;
		}

		// A broken ragdoll draws every piece plainly, with no motion trails and no change of
		// blending.
		if (isBroken)
		{
			for (Piece piece : pieces)
			{
				piece.render(gl, passedTime);
			}
			return;
		}

		// The motion trails are drawn with additive blending. When shining, the pieces are drawn
		// under that same blend to glow; either way the premultiplied-alpha blend is set back
		// once they are flushed.
		Sprite.flush(true);

		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
		motions.render(gl, passedTime);

		if (!shining)
		{
			Sprite.flush(false);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}
		// render all pieces
		for (Piece piece : pieces)
		{
			// Pieces that have exploded are skipped here and drawn last from disabledPieces, after
			// the normal blend is back.
			if (!piece.isDisabled())
			{
				piece.render(gl, passedTime);
			}
		}

		if (shining)
		{
			Sprite.flush(false);
			gl.glBlendFunc(GL10.GL_ONE, GL10.GL_ONE_MINUS_SRC_ALPHA);
		}

		for (int i = 0; i < explodeCount; i++)
		{
			disabledPieces[i].render(gl, passedTime);
		}
	}

	public void zeroVelocity()
	{
		for (Piece piece : pieces)
		{
			piece.zeroVelocity();
		}
	}

	public Status getStatus()
	{
		return status;
	}

	public boolean isAttached()
	{
		return status.equals(Status.Attached);
	}

	public void standTo()
	{
		setActive(false);
		status = Status.StandTo;
	}

	/**
	 * The ragdoll is rebuilt only after explodeAll; pieces lost to explode alone stay disabled.
	 * fire(0, 0, 0) then clears velocities, applies no torque and sets the status to Flying.
	 */
	public void reset()
	{
		if (isBroken)
		{
			assemblyBody();
		}

		setActive(true);
		fire(0, 0, 0);
	}

	/**
	 * Disabled pieces are skipped so that limbs already torn off keep their own velocity. The
	 * torque is scaled by the summed mass from assemblyBody.
	 */
	public void fire(float vX, float vY, float rollSpeed)
	{
		for (Piece piece : pieces)
		{
			if (piece.isDisabled())
			{
				continue;
			}
			piece.setLinearVelocity(vX, vY);
		}
		body.applyTorque(mass * rollSpeed);
		status = Status.Flying;
	}

	public void setActive(boolean active)
	{
		for (Piece piece : pieces)
		{
			piece.setActive(active);
		}
	}

	public float getMass()
	{
		return mass;
	}

	public void recordMotions()
	{
		motions.startRecord();
	}

	public void shootMotion()
	{
		motions.shoot(0.9f);
	}

	/**
	 * The item is told last, after the status and references are set.
	 */
	public void attachTo(Piece piece, AttachablePiece item)
	{
		status = Status.Attached;
		piceceAttached = piece;
		itemAttachedTo = item;
		item.attach(this);
	}

	/**
	 * Only drops the attachment references; the status is left as it is.
	 */
	public void detach()
	{
		if (itemAttachedTo != null)
		{
			itemAttachedTo.detach();
			itemAttachedTo = null;
			RagdollManipulator.instance.removeActiveAttached();
		}
		piceceAttached = null;
	}

	/**
	 * The first call tears off the outer end of a random limb (leg or arm), the second takes the
	 * other, the third tears off a random outer upper limb, and the fourth the remaining one. From
	 * the fifth call on it returns without counting. explodePiece stores the piece at the current
	 * explodeCount before the count goes up.
	 */
	public void explode()
	{
		switch (explodeCount)
		{
			case 0:
				if (MathUtils.randomBoolean())
				{
					explodeSmallLeg();
				}
				else
				{
					explodeSmallArm();
				}
				break;
			case 1:
				if (legOutside1.isDisabled())
				{
					explodeSmallArm();
				}
				else
				{
					explodeSmallLeg();
				}
				break;
			case 2:
				if (MathUtils.randomBoolean())
				{
					explodeBigLeg();
				}
				else
				{
					explodeBigArm();
				}
				break;
			case 3:
				if (legOutside0.isDisabled())
				{
					explodeBigArm();
				}
				else
				{
					explodeBigLeg();
				}
				break;
			default:
				return;
		}
		explodeCount++;
	}

	public void setLinearVelocity(float vX, float vY)
	{
		for (Piece piece : pieces)
		{
			piece.setLinearVelocity(vX, vY);
		}
	}

	@Override
	public void move(float deltaX, float deltaY)
	{
		for (Piece piece : pieces)
		{
			piece.move(deltaX, deltaY);
		}
	}

	public void setBodyPosition(float bX, float bY, float angle)
	{
		ragdollModel.model.setOri(bX, bY, angle, true);
		syncModelPostion();
	}

	private void syncModelPostion()
	{
		for (Piece piece : pieces)
		{
			piece.syncModelPosition();
		}
	}

	/**
	 * The arm pose is used only when one of the four arm pieces is attached; any other piece, or
	 * none, gets the leg pose.
	 */
	public RagdollModel.CirclePose stickPose(float centerX, float centerY, float radius, float angle)
	{
		if (piceceAttached == armOutside0 || piceceAttached == armOutside1 || piceceAttached == armInside0
				|| piceceAttached == armInside1)
		{
			return initiateCirclePose(ragdollModel.armStickPose, centerX, centerY, radius, angle, 0.2f);
		}
		return initiateCirclePose(ragdollModel.legStickPose, centerX, centerY, radius, angle, 0.2f);
	}

	public RagdollModel.DeltaPose climbPose(float deltaX, float deltaY, float angle)
	{
		return initiateDeltaPose(ragdollModel.climbPose, deltaX, deltaY, angle, 0.3f);
	}

	public RagdollModel.DeltaPose slipPose(float deltaX, float deltaY, float angle)
	{
		return initiateDeltaPose(ragdollModel.slipPose, deltaX, deltaY, angle, 0.2f);
	}

	public RagdollModel.DeltaPose bladePose(float deltaX, float deltaY, float angle)
	{
		return initiateDeltaPose(ragdollModel.bladePose, deltaX, deltaY, angle, 0.12f);
	}

	public RagdollModel.DeltaPose blade2Pose(float deltaX, float deltaY, float angle)
	{
		return initiateDeltaPose(ragdollModel.blade2Pose, deltaX, deltaY, angle, 0.15f);
	}

	public RagdollModel.DeltaPose rocketPose(float deltaX, float deltaY, float angle)
	{
		return initiateDeltaPose(ragdollModel.rocketPose, deltaX, deltaY, angle, 0.1f);
	}

	/**
	 * Pieces are synced to the model pose before physics is switched back on, so the simulation
	 * resumes from where the pose left them.
	 */
	public void releasePose()
	{
		if (isPosing)
		{
			isPosing = false;
			syncModelPostion();
			setActive(true);
		}
	}

	public Body getBody()
	{
		return body;
	}

	public Head getHead()
	{
		return head;
	}

	public Piece getFoot()
	{
		return legInside1;
	}

	public Piece[] getPieces()
	{
		return pieces;
	}

	public Piece[] getTipPieces()
	{
		return tipPieces;
	}

	public boolean isBroken()
	{
		return isBroken;
	}

	public Piece getAttachedPiece()
	{
		return piceceAttached;
	}

	public RagdollModel getRagdollModel()
	{
		return ragdollModel;
	}

	public void setShining(boolean shining)
	{
		this.shining = shining;
	}

	/**
	 * Passes zero for both angle limits.
	 */
	public void attachJoint(b2Body itemBody, b2Body pieceBody, float anchorX, float anchorY)
	{
		attachJoint.jointBodies(itemBody, pieceBody, anchorX, anchorY, 0, 0);
	}

	public void removeAttachedJoint()
	{
		attachJoint.removeJoint();
	}

	/**
	 * Marks the model joint inactive and removes the physics joint, then launches the piece. Next,
	 * the remaining outer leg's texture is swapped for one chosen by MainActivity.role; other
	 * roles keep their texture.
	 */
	private void explodeSmallLeg()
	{
		ragdollModel.outsideLeg1Joint.isActive = false;
		outsideLeg1Joint.removeJoint();
		explodePiece(legOutside1);
		if (MainActivity.role == ChooseRoleActivity.Role_caho_Pos)
			legOutside0.getSprite().setTexId(R.array.altas22_legboody);
		else if(MainActivity.role == ChooseRoleActivity.Role_jin_Pos)
			legOutside0.getSprite().setTexId(R.array.altas2_legboody);
		else if(MainActivity.role == ChooseRoleActivity.Role_baby_Pos)
			legOutside0.getSprite().setTexId(R.array.altas21_legboody);
	}

	private void explodeBigLeg()
	{
		ragdollModel.outsideLeg0Joint.isActive = false;
		outsideLeg0Joint.removeJoint();
		explodePiece(legOutside0);
	}

	private void explodeSmallArm()
	{
		ragdollModel.outsideArm1Joint.isActive = false;
		outsideArm1Joint.removeJoint();
		explodePiece(armOutside1);
		if (MainActivity.role == ChooseRoleActivity.Role_caho_Pos)
			armOutside0.getSprite().setTexId(R.array.altas22_arm1blood);
		else if(MainActivity.role == ChooseRoleActivity.Role_jin_Pos)
			armOutside0.getSprite().setTexId(R.array.altas2_arm1blood);
		else if(MainActivity.role == ChooseRoleActivity.Role_baby_Pos)
			armOutside0.getSprite().setTexId(R.array.altas21_arm1blood);
	}

	private void explodeBigArm()
	{
		ragdollModel.outsideArm0Joint.isActive = false;
		outsideArm0Joint.removeJoint();
		explodePiece(armOutside0);
	}

	/**
	 * The horizontal push depends on where the piece sits across the screen: xConstant runs from
	 * -0.5 at the left edge to 0.5 at the right. For example, a piece at three quarters of the
	 * width gets 0.25, so vX is -0.075 times explodeVelocity, while vY is always -explodeVelocity.
	 */
	private void explodePiece(Piece piece)
	{
		float xConstant = piece.getX() / screenWidth - 0.5f;
		piece.setLinearVelocity(-xConstant * 0.3f * explodeVelocity, -explodeVelocity);
		piece.disable();
		disabledPieces[explodeCount] = piece;
	}

	/**
	 * Does nothing if the ragdoll is already broken or standing. Only the joints between pieces
	 * are removed here, not attachJoint.
	 */
	public void explodeAll()
	{
		if (isBroken)
		{
			return;
		}

		switch (status)
		{
			case StandTo:
				return;
			case Attached:
				piceceAttached = null;
				break;
			default:
				break;
		}

		isBroken = true;

		for (RevoluteJoint joint : joints)
		{
			joint.removeJoint();
		}

		for (Piece piece : pieces)
		{
			// Pieces that explode already disabled keep their earlier velocity; every other piece
			// gets a random horizontal speed within 0.2 of explodeVelocity either way, and a
			// vertical speed between -0.8 and -1 times it.
			if (!piece.isDisabled())
			{
				piece.setLinearVelocity(MathUtils.random(-0.2f, 0.2f) * explodeVelocity, -MathUtils.random(0.8f, 1f)
						* explodeVelocity);
				piece.disable();
			}
		}
	}

	/**
	 * Rotates the piece's offset from the pivot, then rotates the piece itself by the same amount.
	 */
	private void rotatePiece(Piece piece, float oriX, float oriY, float deltaAngle)
	{
		float[] vector = new float[2];
		vector[0] = piece.getX() - oriX;
		vector[1] = piece.getY() - oriY;
		MathUtils.RotateVector(vector, deltaAngle);
		piece.setPosition(vector[0] + oriX, vector[1] + oriY);
		piece.setAngle(piece.getAngle() + deltaAngle);
	}

	private Arm createArm(Config.PieceInfo pieceInfo)
	{
		return new Arm(ragdollModel.model.getImageByName(pieceInfo.name), pieceInfo.physicsWidthScale,
				pieceInfo.physicsHeightScale);
	}

	private Body createBody(Config.PieceInfo pieceInfo)
	{
		return new Body(ragdollModel.model.getImageByName(pieceInfo.name), pieceInfo.physicsWidthScale,
				pieceInfo.physicsHeightScale);
	}

	private Head createHead(Config.PieceInfo pieceInfo)
	{
		return new Head(ragdollModel.model.getImageByName(pieceInfo.name), pieceInfo.physicsWidthScale,
				pieceInfo.physicsHeightScale);
	}

	/**
	 * Returns the first piece whose name matches, or null when none does.
	 */
	private Piece getPieceByName(String name)
	{
		for (Piece piece : pieces)
		{
			if (piece.getName().equals(name))
			{
				return piece;
			}
		}
		return null;
	}

	/**
	 * Piece slots are fixed: body at 4 and head at 5, with the inner limbs before them and the
	 * outer limbs and blade after. Placement chains through the joint list, so each piece is
	 * placed from where its partner stands at that point, starting from the body at the origin.
	 */
	private void assemblyBody()
	{
		if (pieces != null || joints != null)
		{
			dispose();
		}

		int index;

		pieces = new Piece[pieceCount];
		joints = new RevoluteJoint[pieceCount - 1];

		pieces[0] = legInside0 = createArm(config.legInside0);
		pieces[1] = legInside1 = createArm(config.legInside1);
		pieces[2] = armInside0 = createArm(config.armInside0);
		pieces[3] = armInside1 = createArm(config.armInside1);
		pieces[4] = body = createBody(config.body);
		pieces[5] = head = createHead(config.head);
		pieces[6] = legOutside0 = createArm(config.legOutside0);
		pieces[7] = legOutside1 = createArm(config.legOutside1);
		pieces[8] = armOutside0 = createArm(config.armOutside0);
		pieces[9] = armOutside1 = createArm(config.armOutside1);
		pieces[10] = blade = createArm(config.blade);
		
		for(index=0; index<pieceCount; index++)
		{
			sprites[index] = pieces[index].copySprite();
		}

		tipPieces = new Piece[] { legInside1, armInside1, legOutside1, armOutside1 };

		// There is one joint for each pair of pieces after the first, ten in all for eleven
		// pieces.
		for (index = 0; index < joints.length; index++)
		{
			joints[index] = new RevoluteJoint();
		}

		// Init main body
		body.setPosition(0, 0);
		body.setAngle(0);

		index = 0;
		Vector2 anchorOffset0 = new Vector2();
		Vector2 anchorOffset1 = new Vector2();
		// The two offset vectors are reused; set overwrites them on each entry before adjustPiece
		// turns them into scaled, rotated positions.
		for (PhysicsJointInfo physicsJointInfo : ragdollModel.model.getPhysicsJointInfos())
		{
			anchorOffset0.set(physicsJointInfo.offsetX0, physicsJointInfo.offsetY0);
			anchorOffset1.set(physicsJointInfo.offsetX1, physicsJointInfo.offsetY1);
			// The model's angle limits are multiplied by pi to give the radians passed to
			// jointBodies; for example, limits of -0.5 and 0.5 become about -1.57 and 1.57.
			createJoint(getPieceByName(physicsJointInfo.node0.name), getPieceByName(physicsJointInfo.node1.name),
					anchorOffset0, anchorOffset1, joints[index], physicsJointInfo.lowerAngle * 3.1415927f,
					physicsJointInfo.upperAngle * 3.1415927f);
			if (physicsJointInfo.node0.name.equals("Body"))
			{
				if (physicsJointInfo.node1.name.equals("ArmOut0"))
				{
					outsideArm0Joint = joints[index];
				}
				else if (physicsJointInfo.node1.name.equals("LegOut0"))
				{
					outsideLeg0Joint = joints[index];
				}
			}
			else if (physicsJointInfo.node0.name.equals("LegOut0") && physicsJointInfo.node1.name.equals("LegOut1"))
			{
				outsideLeg1Joint = joints[index];
			}
			else if (physicsJointInfo.node0.name.equals("ArmOut0") && physicsJointInfo.node1.name.equals("ArmOut1"))
			{
				outsideArm1Joint = joints[index];
			}
			index++;
		}

		// The sum of the Box2D body masses, used in fire to scale the roll torque.
		mass = 0;
		for (Piece piece : pieces)
		{
			mass += piece.getBody().GetMass();
		}

		isBroken = false;
		explodeCount = 0;

	}

	private RagdollModel.CirclePose initiateCirclePose(RagdollModel.CirclePose circlePose, float circleCenterX,
			float circleCenterY, float radius, float angle, float timeInSecond)
	{
		circlePose.initiatePose(circleCenterX, circleCenterY, radius, angle, timeInSecond);
		setPosing();
		return circlePose;
	}

	private RagdollModel.DeltaPose initiateDeltaPose(RagdollModel.DeltaPose deltaPose, float deltaX, float deltaY,
			float angle, float timeInSecond)
	{
		deltaPose.initiatePose(deltaX, deltaY, angle, timeInSecond);
		setPosing();
		return deltaPose;
	}

	/**
	 * Physics is switched off so the pose can drive the pieces, and the stored velocity is zeroed.
	 */
	private void setPosing()
	{
		setActive(false);
		isPosing = true;
		linearVelocity.setZero();
	}

	/**
	 * adjustPiece changes anchorOffset0 into the world-space anchor, which is then used as the
	 * joint anchor, so the order of these two calls matters.
	 */
	private void createJoint(Piece part0, Piece part1, Vector2 anchorOffset0, Vector2 anchorOffset1,
			RevoluteJoint joint, float lowerAngle, float upperAngle)
	{
		adjustPiece(part0, part1, anchorOffset0, anchorOffset1, 0);
		joint.jointBodies(part0.getBody(), part1.getBody(), anchorOffset0.X, anchorOffset0.Y, lowerAngle, upperAngle);
	}

	/**
	 * The offsets are fractions of each piece's size. part0's offset is scaled, rotated by part0's
	 * angle and moved to part0's position, which gives the anchor; part1 is then placed so that
	 * its own scaled, rotated offset lands on that anchor. For example, with part0 at (100, 200),
	 * angle 0 and width 40, an offset of (0.5, 0) puts the anchor at (120, 200); with part1 20
	 * wide and an offset of (-0.5, 0), part1 goes to (130, 200).
	 */
	private void adjustPiece(Piece part0, Piece part1, Vector2 anchorOffset0, Vector2 anchorOffset1, float angle1)
	{
		anchorOffset0.X *= part0.getWidth();
		anchorOffset0.Y *= part0.getHeight();
		anchorOffset0.RotateVector(part0.getAngle());
		anchorOffset0.add(part0.getX(), part0.getY());
		float part1Angle = part0.getAngle() + angle1;

		anchorOffset1.X *= part1.getWidth();
		anchorOffset1.Y *= part1.getHeight();
		anchorOffset1.RotateVector(part1Angle);

		part1.setPosition(anchorOffset0.X - anchorOffset1.X, anchorOffset0.Y - anchorOffset1.Y);
		part1.setAngle(part1Angle);
	}
}
