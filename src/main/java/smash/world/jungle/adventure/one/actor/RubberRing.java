/*
 * Ring platform whose physics body is fixed at 32x26 pixels in the top part of its map bounds.
 * Each active act copies the body's position into screen coordinates before running actions. draw
 * renders the current yellow or red region with the actor's origin, scale and rotation, so
 * rotation actions tilt the image. becomeRed and becomeYellow only swap the region, and
 * requestShake does nothing.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import smash.world.jungle.adventure.one.bodies.RingPlatform;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class RubberRing extends GameActor {
	private RingPlatform body;
	private TextureRegion region;
	private Action shakeAction;

	private static final float textureHeight = 26f;
	private static final float textureWidth = 32f;

	public RubberRing(MapObject object) {
		super(object);

		// The y offset puts the ring in the top 26 px of the bounds: y 100 with height 40 places
		// it at 114, spanning to 140.
		body = 
			WorldUtils.createRubberRing(
					object.bounds.x,
					object.bounds.y + (object.bounds.height - textureHeight),
					textureWidth,
					textureHeight
					);

		body.ring = this;
		// The body centre minus half its size gives the bottom-left corner, which is converted to
		// screen space.
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		this.screenRectangle.width = textureWidth;
		this.screenRectangle.height = textureHeight;

		region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_RubberRing_Yellow);

		// A centred origin makes rotations pivot around the middle of the ring.
		setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);

		// Four rounds of rotating to 15, -15 and 0 degrees take 0.015 + 0.015 + 0.01 = 0.04 s
		// each, or 0.16 s in total.
		shakeAction = 
			com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
					com.badlogic.gdx.scenes.scene2d.actions.Actions.repeat(4,
						com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
							com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo(15.0f, 0.015f),
							com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo(-15.0f, 0.015f),
							com.badlogic.gdx.scenes.scene2d.actions.Actions.rotateTo(0.0f, 0.01f)
							)
						)
					) ;		
	}	

	@Override
	public void act(float delta) {
		// While inactive, both the position sync and action processing are skipped.
		if(active) {

			screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
			screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);

			super.act(delta);
		}

	}

	public void requestShake() {
	}

	public void becomeRed() {
		region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_RubberRing_Red);
	}

	public void becomeYellow() {
		region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.TileSet1_RubberRing_Yellow);
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(active) {
			super.draw(batch, parentAlpha);

			batch.draw(
					region,
					screenRectangle.x,
					screenRectangle.y, 
					getOriginX(), 
					getOriginY(), 
					screenRectangle.width, 
					screenRectangle.height, 
					getScaleX(), 
					getScaleY(), 
					getRotation() 	
					);
		}
	}
}
