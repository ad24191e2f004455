/*
 * Water actor whose draw shows only the sea splash animation. While the inherited waterdrop flag
 * is set, it draws a 72x64 frame at waterdropPosition and the water's y, chosen by
 * waterdropStateTime. Once the animation finishes, the flag is cleared and the time rewound.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class SeaWater extends WaterActor {
	private float animationDuration;

	public SeaWater(MapObject object) {
		super(object);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (waterdrop) {
			batch.draw(NewAssetsManager.getInstance().getAnimation(
							AnimationPath.seaWaterDrop
							).getKeyFrame(waterdropStateTime), 
					waterdropPosition,
					screenRectangle.y,
					72,
					64);

			// The finish check runs after drawing, so the last frame is still shown once.
			if(NewAssetsManager.getInstance().getAnimation(
						AnimationPath.seaWaterDrop
						).isAnimationFinished(waterdropStateTime)) {
				waterdrop = false;
				waterdropStateTime = 0;
			}
		}		
	}
}
