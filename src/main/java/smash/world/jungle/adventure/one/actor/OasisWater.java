/*
 * Water actor that draws only while waterdrop is set. It places a 72×64 drop frame at
 * waterdropPosition on the actor's bottom edge.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class OasisWater extends WaterActor {
	private float animationDuration;

	/** 构造函数 */
	public OasisWater(MapObject mapObject) {
		super(mapObject);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (waterdrop) {
			// 绘制掉落动画
			batch.draw(NewAssetsManager.getInstance().getAnimation(AnimationPath.oasisWaterDrop).getKeyFrame(waterdropStateTime),
					waterdropPosition, screenRectangle.y, 72, 64);
			// Clearing the flag and state time when the animation ends stops the drawing and makes
			// the next drop start from the first frame.
			if (NewAssetsManager.getInstance().getAnimation(AnimationPath.oasisWaterDrop).isAnimationFinished(waterdropStateTime)) {
				// 动画播放完成
				waterdrop = false;
				waterdropStateTime = 0;
			}
		}
	}
}
