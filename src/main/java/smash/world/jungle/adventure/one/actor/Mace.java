/*
 * Draws a rotating mace whose angle follows a MaceTrap body created at the centre of the map
 * bounds. act reads the body angle, and draw renders a 100×35 texture rotated about a pivot near
 * one end.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.bodies.MaceTrap;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class Mace extends StaticBrick {
	private MaceTrap maceBody;
	private float maceLength = 100;
	private float maceWidth = 35;

	/** 构造函数 */
	public Mace(MapObject mapObject) {
		super(mapObject);
		maceBody = WorldUtils.createMace(mapObject.bounds.x + mapObject.bounds.width * 0.5f,
										 mapObject.bounds.y + mapObject.bounds.height * 0.5f,
										 maceLength,
										 maceWidth);
		maceBody.mace = this;

		// Clockwise wins if both keys exist. With neither key, setReversed is not called and the
		// body keeps its default.
		if (mapObject.properties.containsKey("Clockwise")) {
			maceBody.setReversed(true);
		} else if (mapObject.properties.containsKey("AntiClockwise")) {
			maceBody.setReversed(false);
		}

		screenRectangle.x = mapObject.bounds.x + 8;
		screenRectangle.y = mapObject.bounds.y;
		screenRectangle.width = maceLength;
		screenRectangle.height = maceWidth;
		// The pivot is 8 units from the left (100 × 0.08) and at half the height (17.5).
		setOrigin(screenRectangle.width * 0.08f, screenRectangle.height * 0.5f);
	}

	@Override
	public void act(float delta) {
		// For example, a body angle of π/2 becomes a rotation of 90.
		if (active) {
			// 弧度转角度
			setRotation(maceBody.maceBody.getAngle() * 57.295776f);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			// Matches the z-index of the controller's max actor on every draw.
			setZIndex(PlayerController.getInstance().max.getZIndex());
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.mace),
					screenRectangle.x,
					screenRectangle.y,
					getOriginX(),
					getOriginY(),
					screenRectangle.width,
					screenRectangle.height,
					getScaleX(),
					getScaleY(),
					getRotation());
		}
	}
}
