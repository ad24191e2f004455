/*
 * Enemy spawned by a CloudPig generator. It starts as an egg texture on a physics body pushed by
 * setInitPosition and launched by setMovementSpeed. requestBecomeWorm switches drawing to the
 * spine-worm animation starting from its first frame. requestRemove hands the worm back to its
 * generator, returns it to the egg state, unflips any vertically flipped frames of the shared
 * animation, and removes it from the stage.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.bodies.SpineWormBody;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

/**
 * Enemy that starts as an egg and turns into a worm.
 */
public class SpineWorm extends Enemy {

	private enum WORM_STATE {
		egg, worm
	}
	
	/**
	 * Must be set through setGenerator before requestRemove, which calls it without a null check.
	 */
	private CloudPig generator;

	private WORM_STATE state;

	private float textureWidth = 38;
	private float textureHeight = 38;

	private float stateTime;
	private SpineWormBody body;

	public SpineWorm(MapObject spiderWorm) {
		super(spiderWorm);
		body = WorldUtils.createSpineWorm(spiderWorm.bounds.x,
				spiderWorm.bounds.y, spiderWorm.bounds.width, spiderWorm.bounds.height);

		body.spineWorm = this;
		faceToLeft = false;
		faceToDown = false;
		stateTime = 0f;
		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;
		
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		// The rectangle's y is the body's bottom edge rather than its centre, so the sprite stands
		// on the body.
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight()*0.5f);
		state = WORM_STATE.egg;
	}

	public void setInitPosition(Vector2 initPosition) {
		body.push(initPosition);
	}

	public void setGenerator(CloudPig generator) {
		this.generator = generator;
	}

	@Override
	public void act(float delta) {
		// Time advances only in worm form, so the egg phase does not move the worm animation
		// forward.
		if (state == WORM_STATE.worm) {
			stateTime += delta;
		}
		
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight()*0.5f);
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (state == WORM_STATE.egg) {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.spine_egg);
		} else {
			region = NewAssetsManager.getInstance().getAnimation(
					AnimationPath.spineWorm).getKeyFrame(stateTime);	
		}
		super.draw(batch, parentAlpha);
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
		// Movement is handed to the physics body as a launch with the given vector.
		body.launch(speed);
	}

	/**
	 * egg becomes worm; the animation time starts from now
	 */
	public void requestBecomeWorm() {
		state = WORM_STATE.worm;
		stateTime = 0f;
	}

	public void requestFallDown() {
		this.turnDown();
	}

	@Override
	public void reset() {
		body.resetState();
	}

	/**
	 * Returns the worm to its generator as an egg and undoes the vertical flip
	 * of the worm frames.
	 */
	@Override
	public void requestRemove() {
		// The worm is recycled first, then its facing and state are reset to the egg defaults.
		generator.recycleObject(this);

		faceToLeft = false;
		state = WORM_STATE.egg;

		// The frames belong to the animation shared through the asset manager, so only frames that
		// are flipped on y are flipped back, restoring them for every worm.
		if (faceToDown) {
			for (TextureRegion frame : NewAssetsManager
					.getInstance().getAnimation(AnimationPath.spineWorm).getKeyFrames()) {
				if (faceToDown && frame.isFlipY())
					frame.flip(false, true);
			}
		}
		faceToDown = false;
		this.remove();
	}
}
