/*
 * Shows a sword fish enemy whose screen box tracks a physics body and whose picture comes from the
 * fishTurnDown animation. diveDown starts a dive: act then advances stateTime and draw plays the
 * animation until it ends, resets the timer, calls turnDown and ends the dive. When not diving,
 * only the animation's first frame is shown. Horizontal turns, speed changes, reset and defeated
 * do nothing.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.bodies.SwordFishPhysics;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class SwordFish extends Enemy {

	private SwordFishPhysics body;
	private static final float textureWidth = 48f;
	private static final float textureHeight = 60f;

	private float stateTime;

	private boolean isDiving;

	public SwordFish(MapObject mapObject) {
		super(mapObject);
		this.body = WorldUtils.createSwordFish(mapObject.bounds.x, mapObject.bounds.y, mapObject.bounds.width, mapObject.bounds.height);
		this.body.swordFish = this;
		// The screen box is fixed at the texture size, 48 by 60, not the map bounds.
		this.screenRectangle.width = textureWidth;
		this.screenRectangle.height = textureHeight;
		// Centre the box on the body: a body at screen x 100 gives box x 100 - 24 = 76.
		this.screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		this.screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
		this.stateTime = 0;
		this.isDiving = false;
	}

	@Override
	public void act(float delta) {
		if (active) {
			// The animation clock only runs while diving, so a new dive starts from frame 0.
			if (isDiving) stateTime += delta;
			screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
			screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
			super.act(delta);
		}
	}

	@Override
	public BODY_STATE getBodyState() {
		return super.getBodyState();
	}

	@Override
	public void turnLeft() {
	}

	@Override
	public void turnRight() {
	}

	@Override
	public void turnUp() {
		// Only clears the flag here; the parent's turnUp is not called.
		faceToDown = false;
	}

	@Override
	public void turnDown() {
		super.turnDown();
	}

	public void diveDown() {
		this.isDiving = true;
	}

	@Override
	public void requestRemove() {
		// The animation frames come from the shared asset manager, so any frame left flipped
		// vertically is flipped back before removal, leaving later users of the animation
		// unflipped.
		if (faceToDown)
			for (TextureRegion frame : NewAssetsManager.getInstance().getAnimation(AnimationPath.fishTurnDown).getKeyFrames()) {
				if (faceToDown) {
					if (frame.isFlipY())
						frame.flip(false, true);
				}
			}
		faceToDown = false;
		super.requestRemove();
	}

	@Override
	public void setMovementSpeed(Vector2 movementSpeed) {
	}

	@Override
	public void reset() {
	}

	public void defeated() {
	}

	@Override
	public void draw(Batch spriteBatch, float alpha) {
		if (active) {
			if (isDiving) {
				// Both the frame and the end check use the same stateTime, so the last frame is
				// shown on the draw where the dive ends.
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.fishTurnDown).getKeyFrame(stateTime);
				if (NewAssetsManager.getInstance().getAnimation(AnimationPath.fishTurnDown).isAnimationFinished(stateTime)) {
					stateTime = 0.0f;
					turnDown();
					isDiving = false;
				}
			}
			else region = NewAssetsManager.getInstance().getAnimation(AnimationPath.fishTurnDown).getKeyFrame(0);
			super.draw(spriteBatch, alpha);
		}
	}
}
