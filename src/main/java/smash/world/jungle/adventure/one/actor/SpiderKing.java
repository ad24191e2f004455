/*
 * Boss version of the hanging spider. It is active from construction and draws itself rotated by
 * the actor rotation. A BloodBar above it shows stamina / 12. While the body's hitCooldown is
 * positive, the sprite is tinted with a colour that cycles every 200 ms. Once it has fallen below
 * screen y = -200 it deactivates and asks its group to remove all actors and add a pipe sensor.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.LinkedList;

import smash.world.jungle.adventure.one.actor.group.SpiderKingGroup;
import smash.world.jungle.adventure.one.bodies.SpiderKingBody;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.BloodBar;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class SpiderKing extends Enemy {

	private float stateTime;
	private boolean falling;
	private long effectDeltaMillis;
	private long effectStartMillis;
	private Color parentColor;
	private BloodBar label;
	/**
	 * Tint queue. The head colour is applied, and the list rotates each time effectDeltaMillis has
	 * passed.
	 */
	private LinkedList<Color> effectColors;

	private static final float textureWidth = 212;
	private static final float textureHeight = 146;
	private static final float stringWidth = 50;

	private Rectangle stringRectange;

	private SpiderKingBody body;

	public SpiderKing(final MapObject spiderObject) {
		super(spiderObject);

		body = WorldUtils.createSpiderKing(spiderObject.bounds.x,
				spiderObject.bounds.y, spiderObject.bounds.width,
				spiderObject.bounds.height);

		body.spiderKing = this;

		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;
		screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
		screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;
		
		/*
		 * space for spider string
		 */
		stringRectange  = new Rectangle();
		stringRectange.width = stringWidth;
		stringRectange.height = 480 - screenRectangle.y - screenRectangle.height * 0.5f; 	// string reaches up to y = 480
		stringRectange.x = screenRectangle.x + (screenRectangle.width - stringRectange.width) * 0.5f;
		stringRectange.y = screenRectangle.y + screenRectangle.height * 0.5f;
		
		setOrigin(screenRectangle.width * 0.5f, screenRectangle.height * 0.5f);
		
		stateTime = 0;
		falling = false;

		// Starts active, unlike Spider, so it acts and draws from the first frame.
		active = true;
		effectColors = new LinkedList<Color>();
		effectColors.add(Color.DARK_GRAY);
		effectColors.add(Color.LIGHT_GRAY);
		
		effectDeltaMillis = 200;
		
		// Colour restored to the batch by endDefence after the tinted sprite is drawn.
		parentColor = this.getColor();
		label = new BloodBar();
		label.fill = 1;
		label.setScale(0.5f);
	}
	
	@Override
	public void startDefence(Batch batch) {

		// The head colour is applied before any rotation, so a colour change shows on the next
		// draw. effectStartMillis starts at 0, so the first call rotates at once.
		batch.setColor(effectColors.get(0));
		long moment = effectStartMillis;
		if (System.currentTimeMillis() - moment > effectDeltaMillis) {
			Color color = effectColors.remove(0);
			effectColors.add(color);
			effectStartMillis = System.currentTimeMillis();
		}
	}
	
	@Override
	public void endDefence(Batch batch) {
		if (parentColor != null)
			batch.setColor(parentColor);
	}
	
	@Override
	public boolean isDefencing() {
		// Defending means the body is still in its hit cooldown, so the flashing tint is tied to
		// that cooldown.
		return body.hitCooldown > 0;
	}
	
	@Override
	public void act(float delta) {
		if (active) {
			stateTime += delta;
			screenRectangle.x = transformToScreen(body.getX()) - screenRectangle.width * 0.5f;
			screenRectangle.y = transformToScreen(body.getY()) - screenRectangle.height * 0.5f;

			if (falling) {
				setRotation(body.getBody().getTransform().getRotation() * 57.295776f);
				stringRectange.y += 10;
			} else {
				stringRectange.y = screenRectangle.y + screenRectangle.height * 0.5f;
				// Unlike Spider, x is also re-centred, so the string follows horizontal movement.
				stringRectange.x = screenRectangle.x + (screenRectangle.width - stringRectange.width) * 0.5f;
				stringRectange.height = 480 - screenRectangle.y - screenRectangle.height * 0.5f; 
			}
			
			// Below -200 the king is off the bottom of the screen. After this, act and draw do
			// nothing. The casts require the actor's group to be a SpiderKingGroup.
			if (screenRectangle.y < -200) {
				active = false;
				((SpiderKingGroup)group).removeAllActors();
				((SpiderKingGroup)group).addPipeSensor();
			}
			// A stamina of 12 fills the bar, and 6 gives 0.5.
			label.fill = body.stamina/12f;
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			batch.draw(NewAssetsManager.getInstance()
					.getTextureRegion(TexturePath.spiderString), 
					stringRectange.x, 
					stringRectange.y, 
					stringRectange.width,
					stringRectange.height);
			
			// Full bar width in pixels. Subtracting half of it (56) from the king's centre x
			// centres the bar, which sits 20 pixels above its top.
			final float FillBarFullWidth = 112;
			if (body.stamina/12f >= 0) {
				label.setPosition(screenRectangle.x + screenRectangle.width * 0.5f - FillBarFullWidth/2,
									screenRectangle.y + screenRectangle.height + 20);
				label.draw(batch, parentAlpha);
			}
			
			// The tint is set only around the king's own sprite; the string and the bar are drawn
			// before it, so they are not tinted.
			if (isDefencing()) 
				startDefence(batch);
			
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.spiderKing).getKeyFrame(stateTime);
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
					getRotation());
			if (isDefencing()) 
				endDefence(batch);
		}
	}
	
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
