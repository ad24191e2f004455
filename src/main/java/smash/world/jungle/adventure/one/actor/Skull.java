/*
 * Drives a skull enemy. Its physics body, a SkullEnemy made by WorldUtils, sets its position, and
 * this actor picks the sprite and keeps its screen rectangle centred on that body. A
 * SkullGenerator makes skulls in a pool and launches them. Once a skull drops below the screen it
 * goes back through recycleObject, is reset and leaves the stage. The requestRun, requestSleep and
 * requestWalk calls only change which picture draw uses.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.bodies.SkullEnemy;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class Skull extends Enemy
{
	/**
	 * Chooses the picture in draw: animated walk frames, animated run frames, or a still sleep
	 * texture.
	 */
	private enum ACTOR_STATE
	{
		walk,
		sleep,
		run
	}
	
	private static final float textureHeight = 36.0f;	
	private static final float textureWidth = 48.0f;
	private SkullEnemy body;
	private SkullGenerator generator;
	private ACTOR_STATE state;
	private float stateTime;
	
	public Skull(MapObject obj)
	{
		super(obj);
		
		// The body gets a back reference to this actor and has resetSpeed called on it before the
		// patrol bounds are applied.
		body = WorldUtils.createSkull(obj.bounds.x, obj.bounds.y, obj.bounds.width, obj.bounds.height);
		body.skull = this;
		body.resetSpeed();
		
		// Patrol limits come from the map properties. Left defaults to 0 and Right to the stage
		// width, so with only Left="3" on an 800-wide stage the body gets bounds 3 to 800. A value
		// that is present but not a number makes parseFloat throw.
		float skullLeft = 0.0f;
		if (obj.properties != null && obj.properties.containsKey("Left") && obj.properties.get("Left")!=null)
			skullLeft = Float.parseFloat((String) obj.properties.get("Left"));
		float skullRight;
		if (obj.properties != null && obj.properties.containsKey("Right") && obj.properties.get("Right")!=null)
			skullRight = Float.parseFloat((String) obj.properties.get("Right"));
		else
			skullRight = PlayerController.getInstance().stage.getWidth();
		
		body.setBounds(skullLeft, skullRight);
		
		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;
		// Centres the 48 by 36 sprite on the body: x is the body's screen x minus 24, and y is its
		// screen y minus 18.
		screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*0.5f;
		screenRectangle.y = transformToScreen(body.getY())-screenRectangle.height*0.5f;
		
		stateTime = 0.0f;
		state = ACTOR_STATE.walk;
		
		turnLeft();
	}

	@Override
	public void act(float delta)
	{
		if (!active)
			return;
		
		screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*0.5f;
		screenRectangle.y = transformToScreen(body.getY())-screenRectangle.height*0.5f;	
		
		stateTime += delta;
		// Once the sprite is more than 32 units below the screen bottom, a skull that has a
		// generator goes back to the pool, is reset and leaves the stage. Skulls with no generator
		// stay.
		if (screenRectangle.y < -32 && generator != null)
		{
			generator.recycleObject(this);
			reset();
			remove();
		}
		
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (!active)
			return;
		
		// stateTime picks the frame in the walk and run animations; sleep shows one still texture.
		if (state == ACTOR_STATE.walk)
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.skullWalk).getKeyFrame(stateTime);
		else if (state == ACTOR_STATE.run)
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.skullRun).getKeyFrame(stateTime);
		else if (state == ACTOR_STATE.sleep)
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.skullSleep);
		
		super.draw(batch, parentAlpha);
	}
	
	public void requestRun()
	{
		state = ACTOR_STATE.run;
	}
	
	public void requestSleep()
	{
		System.out.println("request sleep");
		state = ACTOR_STATE.sleep;
	}
	
	public void requestWalk()
	{
		state = ACTOR_STATE.walk;
	}

	@Override
	public void reset()
	{
		// When the skull faces down, this turns any vertically flipped walk, run and sleep frames
		// upright again. These checks must run before faceToDown is cleared below, or they would
		// never fire.
		body.initState();
		for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.skullWalk).getKeyFrames())
		{
			if (faceToDown && region.isFlipY())
				region.flip(false, true);
		}
		for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.skullRun).getKeyFrames())
		{
			if (faceToDown && region.isFlipY())
				region.flip(false, true);
		}
		if (faceToDown && NewAssetsManager.getInstance().getTextureRegion(TexturePath.skullSleep).isFlipY())
			NewAssetsManager.getInstance().getTextureRegion(TexturePath.skullSleep).flip(false, true);
		
		state = ACTOR_STATE.walk;
		faceToDown = false;
		faceToLeft = false;
	}
	
	@Override
	public void setMovementSpeed(Vector2 v)
	{
		body.setSpeed(v.x);
	}
	
	/**
	 * Called by skull generator
	 */
	public void setActorPosition(float x, float y)
	{
		// Passes x and y divided by 32 to the body's setVelocity, so (64, -32) becomes (2, -1).
		body.setVelocity(x/32.0f, y/32.0f);
	}
	
	public void setGenerator(SkullGenerator gen)
	{
		generator = gen;
	}
}
