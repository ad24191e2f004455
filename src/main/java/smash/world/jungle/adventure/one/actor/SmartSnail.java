/*
 * Drives a snail whose body is kept inside a box read from the map properties and which starts
 * moving left. SnailBase supplies movement and the state machine. This class picks its own snail
 * or shell picture and, once the snail is removed, turns upside-down frames upright again.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class SmartSnail extends SnailBase
{

	public SmartSnail(MapObject obj)
	{
		super(obj);
		
		// Each side is read only when its property exists; a side with no property keeps its
		// default here. A value that is present but not a number makes parseFloat throw.
		float leftBound = Float.MIN_VALUE;
		if (obj.properties.containsKey("Left"))
			leftBound = Float.parseFloat((String) obj.properties.get("Left"));
		
		float rightBound = Float.MAX_VALUE;
		if (obj.properties.containsKey("Right"))
			rightBound = Float.parseFloat((String) obj.properties.get("Right"));
		
		float topBound = Float.MAX_VALUE;
		if (obj.properties.containsKey("Top"))
			topBound = Float.parseFloat((String) obj.properties.get("Top"));
		
		float bottomBound = Float.MIN_VALUE;
		if (obj.properties.containsKey("Bottom"))
			bottomBound = Float.parseFloat((String) obj.properties.get("Bottom"));
		
		// Arguments go in the order left, right, top, bottom.
		snailBody.setBounds(leftBound, rightBound, topBound, bottomBound);
		
		setMovementSpeed(new Vector2(-1, 0));
	}
	
	@Override
	public void act(float delta)
	{
		if (!active)
			return;
		
		super.act(delta);
		// Checked after super.act, because that call may have just changed a falling snail to
		// removed.
		if (state == SNAIL_STATE.removed)
		{
			for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrames())
			{
				if (faceToDown && region.isFlipY())
				{
					region.flip(false, true);
				}
			}
			
			for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrames())
			{
				if (faceToDown && region.isFlipY())
				{
					region.flip(false, true);
				}
			}
		}
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (!active)
			return;
		
		// Every shell state shows the shell animation's frame at time 1 second, so the shell does
		// not animate. falling_snail shows the first walking frame, and any other state keeps the
		// previous region.
		if (state == SNAIL_STATE.moving)
		{
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(stateTime);
		}
		else if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell || state == SNAIL_STATE.falling_shell)
		{
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartShell).getKeyFrame(1);
		}
		else if (state == SNAIL_STATE.falling_snail)
		{
			region = NewAssetsManager.getInstance().getAnimation(AnimationPath.smartSnail).getKeyFrame(0);
		}
		
		super.draw(batch, parentAlpha);
	}
}
