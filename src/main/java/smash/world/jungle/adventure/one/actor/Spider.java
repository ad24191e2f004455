/*
 * Places a spider enemy on a physics body, with a string drawn from the spider's centre up to
 * screen y = 480. It stays inactive, with act and draw doing nothing, until active is set
 * elsewhere. While hanging, act keeps the string attached and sized to the body. After requestFall
 * it rotates with the body while the string slides upward. The frame duration of the shared spider
 * animation is rescaled every act from the body's vertical velocity.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.bodies.SpiderBody;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

/**
 * Enemy hanging from a string; it starts inactive and falls when requested.
 */
public class Spider extends Enemy {

	private float stateTime;
	private boolean falling;
	private static final float textureWidth = 60;
	private static final float textureHeight = 45;
	
	/**
	 * Screen-space rectangle for the string texture, centred horizontally on the spider.
	 */
	private Rectangle stringRectange;
	
	private SpiderBody body;

	public Spider(final MapObject spiderObject) {
		super(spiderObject);

		body = WorldUtils.createSpider(spiderObject.bounds.x,
				spiderObject.bounds.y, spiderObject.bounds.width,
				spiderObject.bounds.height);

		body.spider = this;

		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
		
		/*
		 * space for spider string
		 */
		stringRectange  = new Rectangle();
		stringRectange.width = 20;
		// For example, y = 300 and height 45 give 480 - 300 - 22.5 = 157.5 pixels of string.
		stringRectange.height = 480 - screenRectangle.y - screenRectangle.height * 0.5f; 	// string reaches up to y = 480
		stringRectange.x = screenRectangle.x + (screenRectangle.width - stringRectange.width) * 0.5f;
		stringRectange.y = screenRectangle.y + screenRectangle.height * 0.5f;
		
		setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
		
		stateTime = 0;
		falling = false;

		active = false;
	}

	private void updateAnimation() {

		// HEIGHT holds the body's vertical velocity, not a height.
		float HEIGHT = body.getVelocityY();
		
		// Frame duration is 0.2 * timeScaling. A velocity of 0.5 (or any negative value) gives
		// 0.12 s, 3 gives 0.18 s, and 4 or more gives 0.2 s. The animation comes from the asset
		// manager, so the change applies wherever that animation is used.
		float timeScaling = 1;
		if (HEIGHT < 1)
			timeScaling = 0.6f;
		else if (HEIGHT < 2)
			timeScaling = 0.8f;
		else if (HEIGHT < 4)
			timeScaling = 0.9f;
		float originalScaling = 0.2f;
		// set animation speeds dynamically!
		NewAssetsManager.getInstance().getAnimation(AnimationPath.spider)
						.setFrameDuration(originalScaling * timeScaling);
	}

	@Override
	public void act(float delta) {
		if (active) {
			stateTime += delta;
			screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
			screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

			if (falling) {
				// The Box2D rotation is in radians; 57.295776 converts it to the degrees the actor
				// uses.
				setRotation(body.getBody().getTransform().getRotation() * 57.295776f);
				// Once falling, the string's bottom climbs 10 pixels per act while its height
				// stays the same, so it moves up and away from the spider.
				stringRectange.y += 10;
			}
			else {
				stringRectange.y = screenRectangle.y + screenRectangle.height * 0.5f;
				stringRectange.height = 480 - screenRectangle.y - screenRectangle.height * 0.5f; 
			}
			updateAnimation();
			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			// The frame is picked by direction rather than by stateTime: frame 0 while moving
			// down, and the frame at 0.2 s otherwise.
			if (body.getVelocityY() < 0)
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spider).getKeyFrame(0);
			else 
				region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spider).getKeyFrame(0.2f);
			
			// The string is drawn before super.draw so that the spider appears on top of it.
			batch.draw(NewAssetsManager.getInstance()
					.getTextureRegion(TexturePath.spiderString), 
					stringRectange.x, 
					stringRectange.y, 
					stringRectange.width,
					stringRectange.height);

			super.draw(batch, parentAlpha);
		}
	}

	/**
	 * Ignored; the spider's movement comes only from its physics body.
	 */
	@Override
	public void setMovementSpeed(Vector2 speed) {
	}

	@Override
	public void reset() {
	}
	
	public void requestFall() {
		falling = true;
	}
	
	@Override
	public void requestRemove() {
		super.requestRemove();
	}


}
