/*
 * Draws a paddle wheel driven by a PaddleBody. A hub joint texture rotates with the hub body, and
 * four platform textures follow the body's pin positions without rotating. act converts body
 * positions into the joint and platform rectangles, and draw renders whatever act last computed.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.bodies.PaddleBody;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class Paddle extends GameActor {
	private PaddleBody body;
	private float platformWidth = 53;
	private float platformHeight = 24;
	private Rectangle joint;
	private Array<Rectangle> platforms;

	public Paddle(MapObject mapObject) {
		super(mapObject);

		body = WorldUtils.createPaddle(mapObject.bounds.x, mapObject.bounds.y,
								       mapObject.bounds.width, mapObject.bounds.height);
		body.paddle = this;

		float width = mapObject.bounds.width;
		float height = mapObject.bounds.height;
		// The -10,-10 positions are placeholders until the first act call moves the rectangles.
		joint = new Rectangle(-10, -10, width, height);

		platforms = new Array<Rectangle>();
		// There are four platforms, matching pin indices 0 to 3 read in act.
		for (int i = 0; i < 4; i++) {
			platforms.add(new Rectangle(-10, -10, platformWidth, platformHeight));
		}
	}

	@Override
	public void act(float delta) {
		if (active) {
			super.act(delta);
			for (int i = 0; i < 4; i++) {
				// Each 53×24 platform is centred on its pin; for example, a pin at screen x 200
				// gives x = 200 - 26.5 = 173.5.
				platforms.get(i).x = transformToScreen(body.getPinPosition(i).x) - platforms.get(i).width * 0.5f;
				platforms.get(i).y = transformToScreen(body.getPinPosition(i).y) - platforms.get(i).height * 0.5f;
			}
			joint.x = transformToScreen(body.hubBody.getPosition().x) - joint.width * 0.5f;
			joint.y = transformToScreen(body.hubBody.getPosition().y) - joint.height * 0.5f;
			// 弧度转角度
			setRotation(body.hubBody.getAngle() * 57.295776f);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			// Puts this actor first in its parent's draw order every frame, so it is drawn behind
			// its siblings.
			setZIndex(0);
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.paddleJoint),
					joint.x, joint.y, joint.width * 0.5f, joint.height * 0.5f,
					joint.width, joint.height, 1, 1, getRotation());
			for (int i = 0; i < 4; i++) {
				batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.paddlePlatform),
						platforms.get(i).x, platforms.get(i).y,
						platforms.get(i).width, platforms.get(i).height);
			}

			super.draw(batch, parentAlpha);
		}
	}
}
