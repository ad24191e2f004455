/*
 * Drives a plain snail that starts moving left. Unlike SmartSnail, it gives itself back to its
 * SnailGenerator once removed. SnailBase holds the state machine; this class picks frames from the
 * snail and shell animations.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class Snail extends SnailBase
{

	public Snail(MapObject obj)
	{
		super(obj);
		
		setMovementSpeed(new Vector2(-1, 0));
	}
	
	@Override
	public void act(float delta)
	{
		if (!active)
			return;
		
		super.act(delta);
		// Frames are turned upright before reset, because reset clears faceToDown and these checks
		// would then never fire. Only a snail that has a generator is recycled, reset and taken
		// off the stage here.
		if (state == SNAIL_STATE.removed)
		{
			for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.snailmove).getKeyFrames())
			{
				if (faceToDown && region.isFlipY())
				{
					region.flip(false, true);
				}
			}
			
			for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.snailshell).getKeyFrames())
			{
				if (faceToDown && region.isFlipY())
				{
					region.flip(false, true);
				}
			}
			
			if (generator != null)
			{
				generator.recycleObject(this);
				reset();
				remove();
			}
			
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (!active)
			return;
		
		if (state == SNAIL_STATE.moving)
		{
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snailmove).getKeyFrame(stateTime);
		}
		else if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell || state == SNAIL_STATE.falling_shell)
		{
			// Time 1 is passed so every shell state shows the same fixed frame.
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snailshell).getKeyFrame(1);
		}
		else if (state == SNAIL_STATE.falling_snail)
		{
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snailmove).getKeyFrame(0);
		}
		
		super.draw(batch, parentAlpha);
	}
}
