/*
 * Draws a five-part boss whose positions come from a CactusKingBoss physics body. Each frame, act
 * converts every segment's world position to screen space and stores the lower-left corner for
 * that segment's sprite. draw then renders three body segments, the animated arm, the head (an
 * angry variant while lowering or hit) and, during body transitions, a smoke animation. While the
 * boss is defending, its sprites are tinted by alternating two greys every 200 ms. requestActive,
 * requestDefeat and shakeFloor cast group to CactusKingGroup, so the actor must belong to such a
 * group before these are called.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import java.util.LinkedList;

import smash.world.jungle.adventure.one.actor.group.CactusKingGroup;
import smash.world.jungle.adventure.one.bodies.CactusKingBoss;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class CactusKing extends Enemy {

	private static final float bodyWidth = 53;
	private static final float bodyHeight = 36;
	private static final float headWidth = 65;
	private static final float headHeight = 62;
	private static final float headMargin = 3;
	private static final float armWidth = 123;
	private static final float armHeight = 97;
	private static final float armMargin = 24;
	private static final float smokeWidth = 218;
	private static final float smokeHeight = 77;
	
	/**
	 * Joint layout: indices 0 to 2 are plain body segments, index 3 is the arm and index 4, the
	 * last, is the head.
	 */
	private int cactusJointNum = 5;
	private int cactusHeadIndex = cactusJointNum - 1;
	private int cactusArmIndex = cactusJointNum - 2;
	
	private CactusKingBoss body;
	private Array < Vector2 > bodyPosition; // size is cactusJointNum
	
	/**
	 * Rotating tint queue: the first element is the current defence colour, and startDefence moves
	 * it to the back when its time slot ends.
	 */
	private LinkedList<Color> effectColors;
	private long effectStartMillis;
	private long effectDeltaMillis;
	/**
	 * Captured once at construction and restored by endDefence after the tinted sprites are drawn.
	 */
	private Color parentColor;
	private float stateTime;
	
	private float smokeTime;
	
	private Vector2 smokePosition; 

	public CactusKing(MapObject mapObj) {
		super(mapObj);
		body = WorldUtils.createCactusKing(mapObj.bounds.x, mapObj.bounds.y, mapObj.bounds.width,
				mapObj.bounds.height);
		body.boss = this;
		// Horizontal limit handed to the body: for example, an 800-wide stage gives 800 / 32 - 1.2
		// = 23.8.
		float end = PlayerController.getInstance().stage.getWidth() / 32 - 1.2f;
		body.setLimits(end);

		bodyPosition = new Array <  > ();
		for (int i = 0; i < cactusJointNum; ++i) {
			// Parked off-screen at (-100, -100) until the first act computes real positions.
			bodyPosition.add(new Vector2(-100, -100));
		}
		
		effectColors = new LinkedList<Color > ();
		effectColors.add(Color.DARK_GRAY);
		effectColors.add(Color.LIGHT_GRAY);
		effectDeltaMillis = 200;
		parentColor = getColor();
		
		stateTime = 0;
		smokeTime = 0;
		smokePosition = new Vector2(0, 0);
	}

	@Override
	public void act(float deltaTime) {
		stateTime += deltaTime;
		// During a transition the boss drops to z index 0 and the smoke clock advances. Otherwise
		// it sits at z 100 and the smoke animation keeps its last time.
		if (body.isTransitioning()) {
			smokeTime += deltaTime;
			setZIndex(0);
		}
		else {
			setZIndex(100);
		}
		// Plain segments are centred on their physics point: a segment at screen x 200 gets sprite
		// x 200 - 53 / 2 = 173.5.
		for (int i = 0; i < (cactusJointNum - 2); ++i) {
			bodyPosition.get(i).x = transformToScreen(body.getSegmentPosition(i).x) - (bodyWidth / 2);
			bodyPosition.get(i).y = transformToScreen(body.getSegmentPosition(i).y) - (bodyHeight / 2);
		}
		if (cactusArmIndex >= 0) {
			// The arm is centred horizontally. Its y is taken 0.5 world units below the segment
			// and then lowered a further 24 px, so the sprite hangs below the joint.
			bodyPosition.get(cactusArmIndex).x = transformToScreen(body.getSegmentPosition(cactusArmIndex).x)
					- (armWidth / 2);
			bodyPosition.get(cactusArmIndex).y = transformToScreen(body.getSegmentPosition(cactusArmIndex).y - 0.5f)
					- armMargin;
		}
		if (cactusHeadIndex >= 0) {
			bodyPosition.get(cactusHeadIndex).x = transformToScreen(body.getSegmentPosition(cactusHeadIndex).x)
					- (headWidth / 2);
			// The head uses the same 0.5-unit drop but only a 3 px margin, so it sits higher on
			// its joint than the arm does.
			bodyPosition.get(cactusHeadIndex).y = transformToScreen(body.getSegmentPosition(cactusHeadIndex).y - 0.5f)
					- headMargin;
		}
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {

	}

	@Override
	public void reset() {

	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		boolean specialState = false;
		// The tint is applied before the boss sprites and removed before the smoke, so the smoke
		// is never tinted.
		if (isDefencing()) {
			startDefence(batch);
		}
		for (int i = 0; i < cactusJointNum - 2; ++i) {
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusKingBody),
					bodyPosition.get(i).x, bodyPosition.get(i).y, bodyWidth, bodyHeight);
		}
		if (cactusArmIndex >= 0) {
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.cactusKingArm).getKeyFrame(stateTime),
					bodyPosition.get(cactusArmIndex).x, bodyPosition.get(cactusArmIndex).y, armWidth, armHeight);
		}
		if (cactusHeadIndex >= 0) {
			// The angry head is shown only in the lowering and hit states. Every other state uses
			// the normal head.
			specialState = (body.state == CactusKingBoss.BossState.lowering)
					|| (body.state == CactusKingBoss.BossState.hit);
			if (specialState) {
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusKingAngryHead),
						bodyPosition.get(cactusHeadIndex).x, bodyPosition.get(cactusHeadIndex).y, headWidth, headHeight);
			}
			else {
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.cactusKingHead),
						bodyPosition.get(cactusHeadIndex).x, bodyPosition.get(cactusHeadIndex).y, headWidth, headHeight);
			}
		}
		if (isDefencing()) {
			endDefence(batch);
		}
		if (body.isTransitioning()) {
			// The smoke is keyed on smokeTime, which generateSmoke resets to 0, so each transition
			// starts its animation from the first frame.
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.cactusKingSmoke).getKeyFrame(smokeTime),
					smokePosition.x, smokePosition.y, smokeWidth, smokeHeight);
		}
	}

	@Override
	public void requestActive(boolean remain) {
		// When told not to remain, the boss clears every actor in its group and asks the group to
		// create the level exit.
		if (!remain) {
			group.removeAllActors();
			((CactusKingGroup) group).generateExit();
		}
	}

	public void requestDefeat() {
		((CactusKingGroup) group).generateExit();
	}

	@Override
	public void startDefence(Batch batch) {
		// The batch colour is set before the timing check, so a swap takes effect from the next
		// frame. effectStartMillis starts at 0, so the very first call rotates the queue at once.
		batch.setColor(effectColors.get(0));
		long milliCount = effectStartMillis;
		long duration = System.currentTimeMillis() - milliCount;
		if (duration > effectDeltaMillis) {
			Color  color = effectColors.remove(0);
			effectColors.add(color);
			effectStartMillis = System.currentTimeMillis();
		}
	}

	@Override
	public void endDefence(Batch batch) {
		if (parentColor != null) {
			batch.setColor(parentColor);
		}
	}

	public void shakeFloor() {
		((CactusKingGroup) group).shakeFloor();
	}
	
	public void generateSmoke() {
		smokeTime = 0;
		// The smoke is centred under the head (109 is half of the 218 smoke width), at a fixed
		// world height of 2.9.
		smokePosition.set(transformToScreen(body.getSegmentPosition(cactusHeadIndex).x) - 109, transformToScreen(2.9f));
	}
	
	@Override
	public boolean isDefencing() {
		// Every state other than alert and idle counts as defending, which drives the flashing
		// tint in draw.
		return (body.state != CactusKingBoss.BossState.alert) && (body.state != CactusKingBoss.BossState.idle);
	}
}
