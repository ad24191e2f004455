/*
 * Draws the player character on screen and keeps its drawn box in step with the physics body held
 * by the shared PlayerController singleton. Each act() call advances the animation, blink and
 * axe-throw clocks, counts down the controller's invincible and hurt timers, and copies the body's
 * position into screenRectangle. A use* call pauses the stage and starts an item image flying
 * toward the player. When the item arrives, act() applies its effect: it either resumes the stage
 * at once or queues a flicker action sequence whose final action resizes the box and resumes the
 * stage. draw() then picks a texture from the controller's life state and movement state, tints or
 * fades it for invincibility or hurt, and draws the pipe effect and any flying item over it.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.bodies.Hero;
import smash.world.jungle.adventure.one.config.BodyState;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

/**
 * Stores position and size in screenRectangle, in screen units, instead of in the Actor fields.
 * The getX/getY/getWidth/getHeight overrides below return those values.
 */
public class NewMax extends GameActor {

    /**
     * Drawn sizes of the two body forms; the axe form uses the big size.
     */
    private static final float bigMaxWidth = 38f;
    private static final float bigMaxHeight = 58f;
    private static final float smallMaxWidth = 32f;
    private static final float smallMaxHeight = 40f;
    
    /**
     * Screen box of an item picked up with a use* method; it starts at the item's position and
     * act() pulls it toward the player.
     */
    private Rectangle itemRectangle;
    /**
     * "none" means no item is in flight; "burger", "baseball", "cola" and "speedboots" choose both
     * the drawing and the effect applied on arrival.
     */
    private String itemName;
    private TextureRegion itemRegion;
    /**
     * Created lazily by addSpeedBootsTimer; null means boots were never given through that method.
     */
    private ItemStopTimer stopTimer;
    
    
    private boolean playingPowerUpAnimation;
    /**
     * Z-index saved by setZIndexBelowPipe and restored by setZIndexAbovePipe; stays 0 until
     * something is saved.
     */
    private int ZIndex;
    private boolean isStartInPipeEffect;
    /**
     * Clock for the in-pipe effect animation; it only advances while isStartInPipeEffect is true.
     */
    private float inPipeEffectTime;
    private Rectangle pipeEffectRectangle;
    
    /**
     * One-shot action: returning true finishes it in the frame it runs. It sets only the height
     * and lifeState, so the width stays unchanged while the forms flicker.
     */
    Action smallMaxAction = new Action(){
        @Override
        public boolean act(float delta){
            screenRectangle.height = smallMaxHeight;
            screenRectangle.height = smallMaxHeight;
            PlayerController.getInstance().lifeState = PlayerController.LifeState.SMALL;
            return true;
        }
    };
    /**
     * Same as smallMaxAction, but for the big height and BIG life state.
     */
    Action bigMaxAction = new Action(){
        @Override
        public boolean act(float delta){
            screenRectangle.height = bigMaxHeight;
            screenRectangle.height = bigMaxHeight;
            PlayerController.getInstance().lifeState = PlayerController.LifeState.BIG;
            return true;
        }
    };
    /**
     * The axe form shares the big height; only lifeState differs from bigMaxAction.
     */
    Action axeMaxAction = new Action(){
        @Override
        public boolean act(float delta){
            screenRectangle.height = bigMaxHeight;
            screenRectangle.height = bigMaxHeight;
            PlayerController.getInstance().lifeState = PlayerController.LifeState.AXE;
            return true;
        }
    };
    
    /**
     * Final step of any transform that ends in the big or axe form: sets both dimensions and
     * recentres the origin so rotation pivots on the new box. It then stands the body up, resumes
     * the paused stage and clears the power-up flag. It leaves lifeState alone, so the last
     * flicker action decides BIG or AXE.
     */
    Action bigMaxTransformEnd = new Action() {
        @Override
        public boolean act(float delta) {
            screenRectangle.width = bigMaxWidth;
            screenRectangle.height = bigMaxHeight;
            
            NewMax.this.setOrigin(screenRectangle.width*0.5f, screenRectangle.height*0.5f);
            PlayerController.getInstance().body.standUp();
            PlayerController.getInstance().stage.resumeStage();
            NewMax.this.playingPowerUpAnimation = false;
            return true;
        }
    };
    
    /**
     * Final step of a shrink. It also ducks the body to the small size and starts a 1-second hurt
     * period after resuming the stage.
     */
    Action smallMaxTransformEnd = new Action() {
        @Override
        public boolean act(float delta) {
            screenRectangle.width = smallMaxWidth;
            screenRectangle.height = smallMaxHeight;
            
            NewMax.this.setOrigin(screenRectangle.width*0.5f, screenRectangle.height*0.5f);
            PlayerController.getInstance().body.duck();
            PlayerController.getInstance().stage.resumeStage();
            NewMax.this.playingPowerUpAnimation = false;
            
            PlayerController.getInstance().startHurt(1.0f);
            return true;
        }
    };
    
    /**
     * Cached PlayerController singleton, set in the constructor.
     */
    private PlayerController controller;
    /**
     * Animation clock for the movement frames. It is reset when a turn is pending and when the
     * last queued axe throw ends.
     */
    private float stateTime = 0;
    private float step2 = 0;
    /**
     * Blink clock, advanced only while invincible or hurt; seq is derived from it, and
     * startBlinkEffect resets both.
     */
    private float step1 = 0;
    private boolean faceToRight;
    private float axeAnimTime;
    private boolean throwingAxe;
    /**
     * Number of queued axe throws; each plays the maxThrowAxe animation once.
     */
    private int throwAxeNum;

    /**
     * Blink phase index; draw() uses seq % 4 for the invincible tint and seq % 2 for the hurt
     * fade.
     */
    private int seq;

    /**
     * Sizes the box from the current life state and ducks or stands the body to match. It then
     * registers itself as controller.max and gives the controller a fresh respawn state.
     */
    public NewMax(MapObject object) {
        super(object);
        if(PlayerController.getInstance().isSmall()) {
            screenRectangle.width = smallMaxWidth;
            screenRectangle.height = smallMaxHeight;
            PlayerController.getInstance().body.duck();
        } else {
            screenRectangle.width = bigMaxWidth;
            screenRectangle.height = bigMaxHeight;
            PlayerController.getInstance().body.standUp();
        }
        
        faceToRight = true;
        axeAnimTime = 0;
        throwingAxe = false;
        throwAxeNum = 0;
        
        controller = PlayerController.getInstance();
        controller.max = this;
        controller.respawn = new BodyState();
        
        // x is the body's centre in screen units minus half the width, so the sprite is
        // horizontally centred. y is the body's bottom edge (centre minus half height), so the
        // sprite stands on it.
        screenRectangle.x = (float)transformToScreen(this.controller.body.getX())  - screenRectangle.width * 0.5f;
        screenRectangle.y = (float)transformToScreen(this.controller.body.getY() - this.controller.body.getHeight() * 0.5f);
        this.setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
        
        itemRectangle = new Rectangle();
        itemName = "none";
        
        pipeEffectRectangle = new Rectangle();
    }

    /**
     * Each play* method queues repeat(3, [from, 0.15 s, to, 0.15 s]) followed by an end action.
     * That is about 0.9 s of flicker, and the final form is the "to" form.
     */
    private void playAxeMaxToBigMaxAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(3, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(axeMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f), bigMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f))), bigMaxTransformEnd));
    }
    
    /**
     * Ends with smallMaxTransformEnd, so the player finishes small, ducked and briefly hurt.
     */
    private void playAxeMaxToSmallMaxAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(3, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(axeMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f), smallMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f))), smallMaxTransformEnd));
    }
    
    private void playBigMaxToAxeMaxAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(3, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(bigMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f), axeMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f))), bigMaxTransformEnd));
    }
    
    private void playBigMaxToSmallMaxAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(3, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(bigMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f), smallMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f))), smallMaxTransformEnd));
    }
    
    private void playSmallMaxToAxeMaxAnimation() {
        // Ends with bigMaxTransformEnd because the axe form uses the big box; the last flicker
        // action leaves lifeState at AXE.
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(3, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(smallMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f), axeMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f))), bigMaxTransformEnd));
    }

    private void playSmallMaxToBigMaxAnimation() {
        addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(3, com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(smallMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f), bigMaxAction, com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.15f))), bigMaxTransformEnd));
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        
        // The animation clock freezes while the body is idle and while a power-up is playing.
        if (controller.body.isIdle() == false && !playingPowerUpAnimation) {
            this.stateTime += delta;
        }
        
        // seq comes from step1. During the first 10 s, seq = floor(step1*10): at step1 = 2.37 it
        // is 23, changing every 0.1 s. From 10 to 15 s it changes every 0.4 s from 100: at step1 =
        // 12, floor(2*2.5) + 100 = 105. After 15 s seq is no longer updated.
        if(PlayerController.getInstance().isInvincible() || PlayerController.getInstance().isHurt()){
            step1 += delta;
            if(step1 < 10) {
                int x = MathUtils.floorPositive(step1 * 10);
                seq = x;
            } else if(step1 < 15) {
                int x = (int) MathUtils.floorPositive((step1 - 10) * 2.5f) + 100;
                seq = x;
            }
        }
        
        // A pending turn restarts the animation; the flag is consumed here so it only has an
        // effect once.
        if (controller.turnPending == true) {
            this.stateTime = 0;
            controller.turnPending = false;
        }
        
        // The music switch only happens on the frame the timer crosses zero, because on later
        // frames the outer check fails. The level's theme music then restarts looping, unless it
        // is null or empty.
        if (controller.invincibleTimer > 0) {
            controller.invincibleTimer -= delta;
            if (controller.invincibleTimer <= 0) {
                SoundManager.getInstance().stopMusic();
                String music = controller.stage.getLevel().theme.music;
                if(music != null && !music.equals("")){
                    SoundManager.getInstance().playMusic(music, true);
                }
            }
        }
        
        if (controller.hurtTimer > 0) {
            controller.hurtTimer -= delta;
        }
        
        
        // Sets the stage's run input each frame: run is held while the speed-boots timer is active
        // and released otherwise.
        if (controller.max.isSpeedBootsTimeOut()) {
            controller.stage.runReleased();
        } else {
            controller.stage.runPressed();
        }
        
        Hero body = controller.body;
        // Speed bands scale the walk frame time. For |velX| = 6 the band gives t = 0.6, so each
        // frame lasts 0.054 s. The Animation comes from the asset manager, so the new duration
        // applies wherever that animation is used.
        if(controller.isWalkingLeft() || controller.isWalkingRight()){
            float velX = body.getVelocityX();
            float step1 = 1, step2 = 0.8f, step3 = 0.6f, step4 = 0.4f;
            if(velX < 0){
                velX = 0 - velX;
            }
            
            // the faster the movement, the shorter each walk frame
            float t;
            if(velX < 2){
                t = step1;
            } else if(velX < 5){
                t = step2;
            } else if(velX < 10){
                t = step3;
            } else {
                t = step4;
            }
            
            if(controller.isSmall()){
                NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxMoving).setFrameDuration(t * 0.09f);
                
            } else if(controller.isBig()){
                NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxMoving).setFrameDuration(t * 0.09f);
                
            } else{
                NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxMoving).setFrameDuration(t * 0.09f);
            }
        }
        
        // The finished check uses the time before this frame's advance, so a throw always shows at
        // least its first frame. When the animation ends, the clock resets for the next queued
        // throw. Once the queue is empty, throwing ends and the movement animation restarts.
        if(throwAxeNum > 0){
            boolean isOver = NewAssetsManager.getInstance().getAnimation(AnimationPath.maxThrowAxe).isAnimationFinished(axeAnimTime);
            if(isOver){
                axeAnimTime = 0;
                throwAxeNum--;
                if(throwAxeNum <= 0){
                    throwingAxe = false;
                    stateTime = 0;
                }
            } else {
                throwingAxe = true;
                axeAnimTime += delta;
            }
            
        }
        
        // Recomputed from the body every frame, using the same centring as the constructor; both
        // offsets are zero.
        double startX =  transformToScreen(controller.body.getX()) - screenRectangle.width * 0.5;
        float xOffset = 0;
        double endX = startX + xOffset;
        screenRectangle.x = (float)endX;
        
        double startY = transformToScreen(controller.body.getY() - controller.body.getHeight() * 0.5f);
        float yOffset = 0;
        double endY = startY + yOffset;
        screenRectangle.y = (float)endY;
        
        if(!"none".equals(itemName)){
            // Each frame closes 10% of the remaining x gap and 5% of the y gap, so the item arcs.
            // A gap of 100 shrinks to 90 in x and 95 in y after one frame. The speed depends on
            // the frame rate, not on delta.
            itemRectangle.x = Interpolation.linear.apply(itemRectangle.x, screenRectangle.x, 0.1f);
            itemRectangle.y = Interpolation.linear.apply(itemRectangle.y, screenRectangle.y, 0.05f);
            
            // The item counts as arrived once both gaps are under 5 units; the effect then depends
            // on the current life state.
            if(Math.abs(itemRectangle.x - screenRectangle.x) < 5 && Math.abs(itemRectangle.y - screenRectangle.y) < 5){
                int lifeState = PlayerController.getInstance().lifeState;
                
                // Small: burger grows to big and baseball goes straight to the axe form, both
                // through a flicker that resumes the stage at its end. Cola and speed boots act at
                // once and resume the stage here. Small speed boots start the 18-unit stop timer;
                // big and axe speed boots go through giveSpeedBoots.
                if (lifeState == PlayerController.LifeState.SMALL) {
                    if ("burger".equals(itemName)) {
                        SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
                        playSmallMaxToBigMaxAnimation();
                    } else if("baseball".equals(itemName)) {
                        SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
                        playSmallMaxToAxeMaxAnimation();
                    } else if ("cola".equals(itemName)) {
                        PlayerController.getInstance().startInvincible();
                        PlayerController.getInstance().stage.resumeStage();
                        playingPowerUpAnimation = false;
                    } else if ("speedboots".equals(itemName)) {
                        addSpeedBootsTimer(18);
                        PlayerController.getInstance().stage.resumeStage();
                        playingPowerUpAnimation = false;
                    }
                } else if (lifeState == PlayerController.LifeState.BIG) {
                    if ("baseball".equals(itemName)) {
                        SoundManager.getInstance().playSound("audio/powerup.mp3", 1.0f);
                        playBigMaxToAxeMaxAnimation();
                    } else if ("cola".equals(itemName)) {
                        PlayerController.getInstance().startInvincible();
                        PlayerController.getInstance().stage.resumeStage();
                        playingPowerUpAnimation = false;
                    } else if ("speedboots".equals(itemName)) {
                        PlayerController.getInstance().giveSpeedBoots();
                        PlayerController.getInstance().stage.resumeStage();
                        playingPowerUpAnimation = false;
                    } else {
                        PlayerController.getInstance().stage.resumeStage();
                        playingPowerUpAnimation = false;
                    }
                } else if (lifeState == PlayerController.LifeState.AXE) {
                    if ("cola".equals(itemName)) {
                        PlayerController.getInstance().startInvincible();
                        PlayerController.getInstance().stage.resumeStage();
                        playingPowerUpAnimation = false;
                    } else if ("speedboots".equals(itemName)) {
                        PlayerController.getInstance().giveSpeedBoots();
                        PlayerController.getInstance().stage.resumeStage();
                        playingPowerUpAnimation = false;
                    } else {
                        PlayerController.getInstance().stage.resumeStage();
                        playingPowerUpAnimation = false;
                    }
                }
                // Clearing the name stops the item being drawn and ensures its effect is applied
                // only once.
                itemName = "none";
            }
        }
        
        if(isStartInPipeEffect){
            inPipeEffectTime += delta;
        }
    }

    /**
     * One timer is reused. remove() before addActor keeps it from being on the stage twice, and
     * setTotalTime restarts the countdown. It needs this actor to be on a stage, since getStage()
     * supplies the target.
     */
    public void addSpeedBootsTimer(float totalTime) {
        if(stopTimer == null){
            stopTimer = new ItemStopTimer();
        }
        stopTimer.setTotalTime(totalTime);
        stopTimer.remove();
        getStage().addActor(stopTimer);
    }

    @Override
    public void draw(com.badlogic.gdx.graphics.g2d.Batch batch, float parentAlpha) {
        com.badlogic.gdx.graphics.Color c = this.getColor();
        // Works on a copy so the tint changes never alter the actor's own colour.
        com.badlogic.gdx.graphics.Color color = new com.badlogic.gdx.graphics.Color(c);
        if(controller.isInvincible()){
            // Cycles four tints by seq; case 3 resets to plain white. Within the first 10 s the
            // tint changes every 0.1 s.
            switch ( ( seq ) % 4) {
                case 0: {
                    color.r = 0.050980393f;
                    color.g = 0.70980394f;
                    color.b = 0.06666667f;
                    break;
                }
                case 1: {
                    color.r = 0.7294118f;
                    color.g = 0.14509805f;
                    color.b = 0.14509805f;
                    break;
                }
                case 2: {
                    color.r = 0.14509805f;
                    color.g = 0.17254902f;
                    color.b = 0.7176471f;
                    break;
                }
                case 3: {
                    color = new com.badlogic.gdx.graphics.Color(com.badlogic.gdx.graphics.Color.WHITE);
                    break;
                }
            }
        }
        
        // On odd seq values the sprite is drawn at 0.2 alpha, which makes it flicker while hurt.
        if(controller.isHurt() && seq % 2 == 1){
            color.a = 0.2f;
        }
        
        if(stopTimer != null && !stopTimer.isTimeOut()){
            // Centres the timer horizontally over the sprite and places it 10 units above its top.
            // When the player is dead, the timer's time is zeroed instead of being drawn.
            stopTimer.setPosition(screenRectangle.x + screenRectangle.width * 0.5f - stopTimer.getWidth() * 0.5f, screenRectangle.y + screenRectangle.height + 10);
            if(controller.isDead()){
                stopTimer.setTotalTime(0);
            } else {
                stopTimer.draw(batch, parentAlpha);
            }
            
        }
        
        batch.setColor(color.r, color.g, color.b, color.a);
        
        TextureRegion frame = null;
        // The throw animation overrides every form and state.
        if(throwingAxe){
            frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.maxThrowAxe).getKeyFrame(axeAnimTime);
        } else {
            // Within each form the first matching state wins; for example, entering a pipe takes
            // priority over idle. Left and right variants share a frame, because direction is
            // handled by flipping below.
            if (controller.isBig()) {
                if (controller.isEnteringPipeDown()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxInPipe).getKeyFrame(stateTime);
                } else if (controller.isIdleLeft()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxStand).getKeyFrame(stateTime);
                } else if (controller.isIdleRight()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxStand).getKeyFrame(stateTime);
                } else if (controller.isWalkingLeft()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxMoving).getKeyFrame(stateTime);
                } else if (controller.isWalkingRight()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxMoving).getKeyFrame(stateTime);
                } else if (controller.isJumpingLeft()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxJump);
                } else if (controller.isJumpingRight()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxJump);
                } else if (controller.isCrouchingLeft()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxDoge);
                } else if (controller.isCrouchingRight()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxDoge);
                } else if (controller.isTurningLeft()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxCrouch);
                } else if (controller.isTurningRight()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxCrouch);
                } else if (controller.isClimbing()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxClimb).getKeyFrame(stateTime);
                } else if (controller.isInAction()) {
                    if (controller.isActionActive()) {
                        frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxSwingClimb).getKeyFrame(stateTime);
                    } else {
                        frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.bigMaxSwing);
                    }
                } else {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.bigMaxStand).getKeyFrame(stateTime);
                }
            } else if (controller.isSmall()) {
                if (controller.isEnteringPipeDown()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxInPipe).getKeyFrame(stateTime);
                } else if (controller.isIdleLeft()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxStand).getKeyFrame(stateTime);
                } else if (controller.isIdleRight()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxStand).getKeyFrame(stateTime);
                } else if (controller.isWalkingLeft()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxMoving).getKeyFrame(stateTime);
                } else if (controller.isWalkingRight()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxMoving).getKeyFrame(stateTime);
                } else if (controller.isJumpingLeft()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxJump);
                } else if (controller.isJumpingRight()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxJump);
                } else if (controller.isCrouchingLeft()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxDoge);
                } else if (controller.isCrouchingRight()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxDoge);
                } else if (controller.isTurningLeft()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxCrouch);
                } else if (controller.isTurningRight()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxCrouch);
                } else if (controller.isClimbing()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxClimb).getKeyFrame(stateTime);
                } else if (controller.isInAction()) {
                    if (controller.isActionActive()) {
                        frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxSwingClimb).getKeyFrame(stateTime);
                    } else {
                        frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.smallMaxSwing);
                    }
                } else {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxStand).getKeyFrame(stateTime);
                }
            } else if (controller.hasAxe()) {
                if (controller.isEnteringPipeDown()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxInPipe).getKeyFrame(stateTime);
                } else if (controller.isIdleLeft()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxStand).getKeyFrame(stateTime);
                } else if (controller.isIdleRight()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxStand).getKeyFrame(stateTime);
                } else if (controller.isWalkingLeft()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxMoving).getKeyFrame(stateTime);
                } else if (controller.isWalkingRight()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxMoving).getKeyFrame(stateTime);
                } else if (controller.isJumpingLeft()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxJump);
                } else if (controller.isJumpingRight()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxJump);
                } else if (controller.isCrouchingLeft()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxDoge);
                } else if (controller.isCrouchingRight()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxDoge);
                } else if (controller.isTurningLeft()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxCrouch);
                } else if (controller.isTurningRight()) {
                    frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxCrouch);
                } else if (controller.isClimbing()) {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxClimb).getKeyFrame(stateTime);
                } else if (controller.isInAction()) {
                    if (controller.isActionActive()) {
                        frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxSwingClimb).getKeyFrame(stateTime);
                    } else {
                        frame = NewAssetsManager.getInstance().getTextureRegion(TexturePath.superMaxSwing);
                    }
                } else {
                    frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.superMaxStand).getKeyFrame(stateTime);
                }
            } else {
                frame = NewAssetsManager.getInstance().getAnimation(AnimationPath.smallMaxRip).getKeyFrame(stateTime);
            }
        }
        
        // body angle in radians to degrees
        this.setRotation(PlayerController.getInstance().body.getBody().getAngle() * 57.295776f);
        
        // Texture regions are shared objects that stay flipped between frames, so the current flip
        // is checked first. The region is flipped when facing right and unflipped when facing
        // left.
        if (!controller.isFacingLeft() && !frame.isFlipX()) {
            frame.flip(true, false);
        } else if (controller.isFacingLeft() && frame.isFlipX()) {
            frame.flip(true, false);
        }
        
        // Rotates about the origin set from the box's centre, using the angle copied from the
        // physics body.
        batch.draw(frame, screenRectangle.x, screenRectangle.y, getOriginX(), getOriginY(), screenRectangle.width, screenRectangle.height, getScaleX(), getScaleY(), getRotation());
        
        // Restores the actor's RGB with alpha forced to 1, so the pipe effect and the item are
        // drawn untinted and opaque.
        batch.setColor(c.r, c.g, c.b, 1);
        
        // The pipe effect keeps the box set by startInPipeEffect and does not follow the player.
        if(isStartInPipeEffect){
            batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.inPipeEffect).getKeyFrame(inPipeEffectTime), pipeEffectRectangle.x, pipeEffectRectangle.y, pipeEffectRectangle.width, pipeEffectRectangle.height);
        }
        
        // The flying item is drawn last, so it appears over the player.
        if(!"none".equals(itemName)){
            batch.draw(itemRegion, itemRectangle.x, itemRectangle.y, itemRectangle.width, itemRectangle.height);
        }
    }

    /**
     * Overrides return screenRectangle so other code sees the drawn sprite box rather than the
     * Actor fields.
     */
    @Override
    public float getHeight() {
        return screenRectangle.height;
    }

    @Override
    public float getWidth() {
        return screenRectangle.width;
    }

    @Override
    public float getX() {
        return screenRectangle.x;
    }

    @Override
    public float getY() {
        return screenRectangle.y;
    }

    /**
     * True when boots were never given through addSpeedBootsTimer or the timer has run out; act()
     * uses it to release run.
     */
    public boolean isSpeedBootsTimeOut() {
        return stopTimer == null || stopTimer.isTimeOut();
    }

    /**
     * Pauses the stage and plays the flicker into the axe form. If the player is already in the
     * axe form, nothing plays and the flag is cleared again.
     */
    public void requestAxeMaxAnimation() {
        playingPowerUpAnimation = true;
        int lifeState = PlayerController.getInstance().lifeState;
        if(lifeState == PlayerController.LifeState.SMALL){
            PlayerController.getInstance().stage.stopStage();
            playSmallMaxToAxeMaxAnimation();
        } else if(lifeState == PlayerController.LifeState.BIG){
            PlayerController.getInstance().stage.stopStage();
            playBigMaxToAxeMaxAnimation();
        } else {
            playingPowerUpAnimation = false;
        }
    }

    /**
     * Pauses the stage and plays the flicker into the big form, which resumes the stage when it
     * ends. A request while already big changes nothing.
     */
    public void requestBigMaxAnimation() {
        playingPowerUpAnimation = true;
        int lifeState = PlayerController.getInstance().lifeState;
        if(lifeState == PlayerController.LifeState.SMALL){
            PlayerController.getInstance().stage.stopStage();
            playSmallMaxToBigMaxAnimation();
        } else if(lifeState == PlayerController.LifeState.AXE){
            PlayerController.getInstance().stage.stopStage();
            playAxeMaxToBigMaxAnimation();
        } else {
            playingPowerUpAnimation = false;
        }
    }

    /**
     * Pauses the stage and shrinks with the hurt-ending flicker. A request while already small
     * changes nothing.
     */
    public void requestSmallMaxAnimation() {
        playingPowerUpAnimation = true;
        int lifeState = PlayerController.getInstance().lifeState;
        if(lifeState == PlayerController.LifeState.BIG){
            PlayerController.getInstance().stage.stopStage();
            playBigMaxToSmallMaxAnimation();
        } else if(lifeState == PlayerController.LifeState.AXE){
            PlayerController.getInstance().stage.stopStage();
            playAxeMaxToSmallMaxAnimation();
        } else {
            playingPowerUpAnimation = false;
        }
    }

    /**
     * Queues a throw; several calls play the throw animation that many times in a row.
     */
    public void requestThrowAxe() {
        this.throwAxeNum++;
    }

    /**
     * Changes only the box size, not the origin, lifeState or body size.
     */
    public void setTextureAsBigMax() {
        screenRectangle.width = bigMaxWidth;
        screenRectangle.height = bigMaxHeight;
    }

    public void setTextureAsSmallMax() {
        screenRectangle.width = smallMaxWidth;
        screenRectangle.height = smallMaxHeight;
    }

    /**
     * Restores the z-index saved by setZIndexBelowPipe, or 0 if nothing was saved.
     */
    public void setZIndexAbovePipe() {
        setZIndex(ZIndex);
    }

    /**
     * Saves only when above 0, so a repeated call cannot overwrite the saved index with 0.
     */
    public void setZIndexBelowPipe() {
        if(this.getZIndex() > 0){
            ZIndex = this.getZIndex();
            this.setZIndex(0);
        }
    }

    /**
     * Restarts the blink clock so the tint and fade cycle begins again from phase 0.
     */
    public void startBlinkEffect() {
        step1 = 0;
        seq = 0;
    }

    /**
     * The effect box is horizontally centred on enterX, with its bottom at enterY and its size
     * taken from the animation's first frame.
     */
    public void startInPipeEffect(float enterX, float enterY) {
        isStartInPipeEffect = true;
        inPipeEffectTime = 0;
        
        TextureRegion f = NewAssetsManager.getInstance().getAnimation(AnimationPath.inPipeEffect).getKeyFrame(0);
        pipeEffectRectangle.set(enterX - f.getRegionWidth() * 0.5f, enterY, f.getRegionWidth(), f.getRegionHeight());
    }

    /**
     * Hides the effect; its clock restarts at the next startInPipeEffect.
     */
    public void stopInPipeEffect() {
        isStartInPipeEffect = false;
    }

    /**
     * Each use* pauses the stage and starts the item at the given screen position with its
     * texture's size; act() then moves it and applies the effect. A second call before arrival
     * replaces the item in flight.
     */
    public void useBaseball(float itemX, float itemY) {
        PlayerController.getInstance().stage.stopStage();
        playingPowerUpAnimation = true;
        itemName = "baseball";
        itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.weaponBaseball);
        itemRectangle.x = itemX;
        itemRectangle.y = itemY;
        itemRectangle.width = itemRegion.getRegionWidth();
        itemRectangle.height = itemRegion.getRegionHeight();
    }

    /**
     * Burger: on arrival it grows a small player to big and only resumes the stage in other forms.
     */
    public void useBurger(float itemX, float itemY) {
        PlayerController.getInstance().stage.stopStage();
        playingPowerUpAnimation = true;
        itemName = "burger";
        itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.burger);
        itemRectangle.x = itemX;
        itemRectangle.y = itemY;
        itemRectangle.width = itemRegion.getRegionWidth();
        itemRectangle.height = itemRegion.getRegionHeight();
    }

    /**
     * Cola: on arrival it starts invincibility in every form and resumes the stage at once.
     */
    public void useCola(float itemX, float itemY) {
        PlayerController.getInstance().stage.stopStage();
        playingPowerUpAnimation = true;
        itemName = "cola";
        itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.coke);
        itemRectangle.x = itemX;
        itemRectangle.y = itemY;
        itemRectangle.width = itemRegion.getRegionWidth();
        itemRectangle.height = itemRegion.getRegionHeight();
    }

    /**
     * Speed boots: on arrival it starts the stop timer or calls giveSpeedBoots, depending on the
     * form.
     */
    public void useSpeedboots(float itemX, float itemY) {
        PlayerController.getInstance().stage.stopStage();
        playingPowerUpAnimation = true;
        itemName = "speedboots";
        itemRegion = NewAssetsManager.getInstance().getTextureRegion(TexturePath.speedboots);
        itemRectangle.x = itemX;
        itemRectangle.y = itemY;
        itemRectangle.width = itemRegion.getRegionWidth();
        itemRectangle.height = itemRegion.getRegionHeight();
    }
}
