/*
 * Builds the role-specific 2D skinned character, plus the animation players and poses that drive
 * it. The constructor loads one model, looks up four named joints, creates ten players by
 * animation name, and wraps five of them in DeltaPose and two in CirclePose. Each pose keeps a tip
 * position and angle. initiatePose fades its player in from that tip. Once the fade ends,
 * changePose moves the tip and pins the shared outer model there through updatePosition.
 */
package com.ralreno.bomb.entities.ragdolls;

import com.brarotra.ndk.graphics.TextureManager;
import com.ralreno.bomb.manipulation.RagdollManipulator;
import com.ralreno.bomber.MainActivity;
import com.ralreno.framework.graphics.skinned2d.AnimationPlayer;
import com.ralreno.framework.graphics.skinned2d.ImageNode;
import com.ralreno.framework.graphics.skinned2d.Joint;
import com.ralreno.framework.graphics.skinned2d.SkinnedModel2D;
import com.ralreno.rollingman.ChooseRoleActivity;
import com.ralreno.rollingman.R;

public class RagdollModel
{
    public SkinnedModel2D model;
    public Joint outsideLeg0Joint, outsideLeg1Joint, outsideArm0Joint, outsideArm1Joint;
    public AnimationPlayer armStickAnim, legStickAnim, climbAnim, balanceAnim, slipAnim, bladeAnim, blade2Anim, blade2LoopAnim, rocketAnim, rocketLoopAnim;
    public DeltaPose climbPose, slipPose, bladePose, blade2Pose, rocketPose;
    public CirclePose armStickPose, legStickPose;
    
    public RagdollModel(float bodyWidth)
    {      
    	if(MainActivity.role == ChooseRoleActivity.Role_caho_Pos){
    		// The scale maps the role's body atlas width to the requested body width, so an atlas
    		// 200 wide with a bodyWidth of 50 loads the model at 0.25. Each role pairs its own
    		// body atlas with its own animation XML.
    		float scale = bodyWidth / TextureManager.getInstance().getTexture(R.array.altas22_body).getAltasWidth();
            model = SkinnedModel2D.loadFromXml(R.xml.anim1, scale);
    	}else if(MainActivity.role == ChooseRoleActivity.Role_jin_Pos){
    		float scale = bodyWidth / TextureManager.getInstance().getTexture(R.array.altas2_body).getAltasWidth();
            model = SkinnedModel2D.loadFromXml(R.xml.anim2, scale);
    	}else if(MainActivity.role == ChooseRoleActivity.Role_baby_Pos){
    		float scale = bodyWidth / TextureManager.getInstance().getTexture(R.array.altas21_body).getAltasWidth();
            model = SkinnedModel2D.loadFromXml(R.xml.anim, scale);
    	}
        

        // The joint lookups and player creation below dereference model, so the role must match
        // one of the three branches above.
        outsideLeg0Joint = model.getJointByName("OutLeg0");
        outsideLeg1Joint = model.getJointByName("OutLeg1");
        outsideArm0Joint = model.getJointByName("OutArm0");
        outsideArm1Joint = model.getJointByName("OutArm1");
        
        armStickAnim = model.createAnimationPlayer("armstick");
        armStickAnim.setLoop(true);
        legStickAnim = model.createAnimationPlayer("legstick");
        legStickAnim.setLoop(true);
        
        climbAnim = model.createAnimationPlayer("climb");
        climbAnim.setLoop(true);
        balanceAnim = model.createAnimationPlayer("ontop");
        balanceAnim.setLoop(true);
        slipAnim = model.createAnimationPlayer("ontrack");
        slipAnim.setLoop(true);
        
        // kill, kill2 and surperman1 are the only players not set to loop; kill2 and surperman1
        // each have a looping counterpart created right after them.
        bladeAnim = model.createAnimationPlayer("kill");
        
        blade2Anim = model.createAnimationPlayer("kill2");
        blade2LoopAnim = model.createAnimationPlayer("kill2loop");
        blade2LoopAnim.setLoop(true);
        
        rocketAnim = model.createAnimationPlayer("surperman1");
        
        rocketLoopAnim = model.createAnimationPlayer("surperman2");
        rocketLoopAnim.setLoop(true);
        
        climbPose = new DeltaPose(climbAnim);
        slipPose = new DeltaPose(slipAnim);
        bladePose = new DeltaPose(bladeAnim);
        blade2Pose = new DeltaPose(blade2Anim);
        rocketPose = new DeltaPose(rocketAnim);
        
        // The arm and leg stick poses differ only in their tip angle offset from the aim
        // direction: -π/2 for the arm and +π/2 for the leg.
        armStickPose = new CirclePose(armStickAnim, -(float) Math.PI / 2);
        legStickPose = new CirclePose(legStickAnim, (float) Math.PI / 2);
    }
    
    /**
     * Holds a tip pose and the active player. update, isFadingFinished and play all use the
     * animation field, which only physicsTransform or animationTransform assign, so one of those
     * must run first.
     */
    public abstract class Pose
    {
        protected ImageNode tipNode;
        
        protected AnimationPlayer animation;
        protected float tipX, tipY, tipAngle;
        public Pose(ImageNode tipNode)
        {
            this.tipNode = tipNode;
        }
        public float getTipX()
        {
            return tipX;
        }
        public float getTipY()
        {
            return tipY;
        }
        public float getTipAngle()
        {
            return tipAngle;
        }
        /**
         * Only stores the values; the model moves on the next updatePosition call.
         */
        public void setTipPosition(float x, float y, float angle)
        {
            tipX = x;
            tipY = y;
    
            tipAngle = angle;
        }
        
        public void releasePose()
        {
            
        }

        /**
         * Fades into next starting from the stored tip pose, recorded against tipNode.
         * animationTransform instead fades to an explicit position and angle and leaves the stored
         * tip untouched.
         */
        public void physicsTransform(AnimationPlayer next, float transitionTimeRatio)
        {
            animation = next;
            next.recordFadePlay(tipNode, tipX, tipY, tipAngle, transitionTimeRatio);
        }
        public void animationTransform(AnimationPlayer next, float x, float y, float angle, float transitionTimeRatio)
        {
        	animation = next;
            next.fadePlay(x, y, angle, transitionTimeRatio);
        }
        public boolean update(float dt)
        {
            return animation.update(dt);
        }

        /**
         * A null tipNode, which both subclasses pass, places the model origin at the tip;
         * otherwise the given node is placed there.
         */
        public void updatePosition()
        {
            if (tipNode == null)
                model.setOri(tipX, tipY, tipAngle, false);
            else
                model.setPosition(tipNode, tipX, tipY, tipAngle, false);
        }
        public boolean isFadingFinished()
        {
            return animation.isFadingFinished();
        }
        public void play()
        {
            animation.play();
        }
    }
    
    public class DeltaPose extends Pose
    {
        /**
         * Shadows Pose.animation. initiatePose passes this player to physicsTransform, so
         * afterwards both fields refer to the same player.
         */
        private AnimationPlayer animation;
        
        public DeltaPose(AnimationPlayer animation)
        {
            super(null);
            this.animation = animation;
        }
        
        public void initiatePose(float tipX, float tipY, float angle, float transitionTimeRatio)
        {
            this.tipX = tipX;
            this.tipY = tipY;
            this.tipAngle = angle;
            physicsTransform(animation, transitionTimeRatio);
        }
        
        /**
         * Deltas that arrive while the fade runs are dropped, not accumulated: with the fade
         * unfinished, a call with deltaX 3 leaves tipX unchanged.
         */
        public void changePose(float deltaX, float deltaY, float deltaAngle)
        {
            if(animation.isFadingFinished()){
	            tipX += deltaX;
	            tipY += deltaY;
	            tipAngle += deltaAngle;
	            updatePosition();
            }
        }
    }
    
    /**
     * Places the tip on a circle around a center, at radius plus offset, with a tip angle equal to
     * the aim angle plus offsetAngle.
     */
    public class CirclePose extends Pose
    {
        // angle between the aim direction and the tip angle
        private float offsetAngle;
        // offset / stick length
        private float offset = 1.5f * RagdollManipulator.ragdollBodyWidth;
        
        private AnimationPlayer animation;
        
        public CirclePose(AnimationPlayer animation, float offsetAngle)
        {
            super(null);
            this.offsetAngle = offsetAngle;
            this.animation = animation;
        }
        
        public void initiatePose(float centerX, float centerY, float radius, float aimAngle,
                                 float transitionTimeRatio)
        {
            // Example: center (0,0), radius 10, offset 3 and aimAngle 0 give a tip at (13, 0); for
            // the arm pose, tipAngle is -π/2.
            radius += offset;
            tipX = (float) Math.cos(aimAngle) * radius + centerX;
            tipY = (float) Math.sin(aimAngle) * radius + centerY;
            tipAngle = offsetAngle + aimAngle;
            
            physicsTransform(animation, transitionTimeRatio);
        }
        
        /**
         * Rotates the tip by deltaAngle around the center and recomputes its position from the aim
         * angle tipAngle - offsetAngle, so the stick direction and tip angle turn together. Like
         * DeltaPose, it ignores input until the fade is over.
         */
        public void changePose(float centerX, float centerY, float radius, float deltaAngle)
        {
            if(animation.isFadingFinished()){
	            radius += offset;
	            tipAngle += deltaAngle;
	            tipX = (float) Math.cos(tipAngle - offsetAngle) * radius + centerX;
	            tipY = (float) Math.sin(tipAngle - offsetAngle) * radius + centerY;
	            updatePosition();
            }
        }
        
        public float getAimAngle()
        {
            return tipAngle - offsetAngle;
        }
        
    }
}
