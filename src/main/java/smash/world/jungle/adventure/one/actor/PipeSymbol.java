/*
 * Animated marker placed beside a pipe sensor according to its Dir property. DOWN puts it above
 * the sensor with a bounce action, and RIGHT puts it to the left with an endless side-to-side
 * move. Any other direction leaves the 40×41 bounds at the origin with no action.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.audio.ActionPresets;
import smash.world.jungle.adventure.one.resource.AnimationActor;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class PipeSymbol extends AnimationActor {
	Rectangle symbolRectangle;
	
	public PipeSymbol(PipeSensor pipeSensor, Animation<TextureRegion> animation) {
		super(animation);
		
		symbolRectangle = new Rectangle();
		symbolRectangle.width = 40;
		symbolRectangle.height = 41;
		
		String direction = pipeSensor.getDirection();
		if ("DOWN".equals(direction)) {
			// The sensor x is truncated to an int before adding 17. The y value sits 91 units
			// above the sensor (41 plus 50).
			symbolRectangle.x = (int) (pipeSensor.getRect().x) + 17.0f;
			symbolRectangle.y = pipeSensor.getRect().y + symbolRectangle.height + 50;
			addAction(ActionPresets.bounceVertical(10.f, -1, 2));
		} else if ("RIGHT".equals(direction)) {
			// Without a supplied animation, a one-frame animation of the pipe_symbol_right texture
			// is built.
			if (animation == null) {
				Array<TextureRegion> frames = new Array<TextureRegion>();
				frames.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));
				Animation<TextureRegion> symbolAnimation = new Animation<TextureRegion>(0.01f, frames);
				setAnimation(symbolAnimation);
			}
			symbolRectangle.x = (int) (pipeSensor.getRect().x) - 50.0f;
			// Centres the marker vertically on the sensor; for example, bodyTop 5 and bodyBottom 2
			// give 1.5 × 32 = 48 above its y.
			symbolRectangle.y = pipeSensor.getRect().y
					+ (pipeSensor.getBodyTop() - pipeSensor.getBodyBottom()) * 0.5f * 32;
			// 左右来回移动，无限循环
			addAction(Actions.repeat(-1,
					Actions.sequence(
					Actions.moveBy(10.f, 0, 0.5f),
					Actions.moveBy(-10.f, 0, 0.5f))));
		}
		
		setBounds(symbolRectangle.x, symbolRectangle.y, symbolRectangle.width, symbolRectangle.height);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
	}

}
