/*
 * Swamp version of WaterActor that starts its clock at a per-instance frame of the swamp
 * animation. Its draw renders only the water-drop splash while waterdrop is set, at
 * waterdropPosition on the swamp's y, and it clears the splash state once that animation finishes.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class Swamp extends WaterActor {
	
	private float animationDuration;
	public Swamp(MapObject swampObject) {
		super(swampObject);
		animationDuration = NewAssetsManager.getInstance().getAnimation(AnimationPath.swamp).getFrameDuration();
		// Offsets the start by whole frames: frame 2 with a 0.1 s frame duration starts at 0.2 s.
		stateTime = animationDuration * frame;	
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (waterdrop) {
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.waterDrop)
						.getKeyFrame(waterdropStateTime), 
						waterdropPosition, screenRectangle.y,
						72, 64
						);
			// Clearing the flag and the time lets the next splash play from its first frame.
			if (NewAssetsManager.getInstance().getAnimation(AnimationPath.waterDrop).isAnimationFinished(waterdropStateTime)) {
				waterdrop = false;
				waterdropStateTime = 0;
			}
		}
	}
	
}
