/*
 * One platform of a pulley pair, positioned from a PulleyFrameBody. It draws a rope of 32-unit
 * tiles from the Top height down to the platform, then the wood platform. Movement requests go to
 * the partner from getOtherActor, and the partner must be a PulleyLift or the cast throws
 * ClassCastException. While freefall is set, act stops recomputing the rope, until resetActorState
 * clears it.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.bodies.PulleyFrameBody;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class PulleyLift extends GroupActor {
	private static final float bodyWidth = 96;
	private static final float bodyHeight = 16;
	private static final float textureWidth = 98;
	private static final float textureHeight = 16;

	private String side;
	private float ropeTextureX;
	private float topPosition;
	private int ropeTextureNum;
	private float ropeTextureY;
	private int ropeTargetX;
	private int ropeTargetY;
	private int ropeTargetWidth;
	private int ropeTargetHeight;
	private TextureRegion ropeTexture;
	private TextureRegion region;
	private PulleyFrameBody body;
	private boolean freefall;


	/**
	 * 构造函数
	 */
	public PulleyLift(MapObject mapObject) {
		super(mapObject);
		body = WorldUtils.createPulleyLift(mapObject.bounds.x, mapObject.bounds.y,
								bodyWidth, bodyHeight);
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;

		body.lift = this;
		// Top is required and must parse as a float. The same value sets the body's fall limit
		// (minus 0.25) and the screen-space top of the rope.
		body.fallLimit = Float.valueOf((String) mapObject.properties.get("Top")) - 0.25f;
		topPosition = transformToScreen(Float.valueOf((String) mapObject.properties.get("Top")));
		ropeTexture = new TextureRegion();
		side = (String) mapObject.properties.get("Side");
		// Any Side other than Left uses the right rope texture; Left shifts the rope 2 units
		// further right.
		if ("Left".equals(side)) {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.rope_left);
			ropeTextureX = screenRectangle.x + region.getRegionWidth() + 2;
		} else {
			region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.rope_right);
			ropeTextureX = screenRectangle.x + region.getRegionWidth();
		}
		// Example: platform y 100, height 16 and topPosition 288 give ropeTextureNum = 9 - 3 = 6,
		// ropeTextureY = 96, ropeTargetY = 116 % 32 = 20 and ropeTargetHeight = 12.
		ropeTextureNum = (int) (topPosition  / 32) - (int) ((screenRectangle.y + screenRectangle.height) / 32);

		ropeTextureY = (int) ((screenRectangle.y + screenRectangle.height) / 32) * 32;
		ropeTargetX = 0;
		ropeTargetY = (int) ((screenRectangle.y + screenRectangle.height) % 32);
		ropeTargetWidth = region.getRegionWidth();
		ropeTargetHeight = (int)(32 - ropeTargetY);
		freefall = false;
	}

	@Override
	public void act(float delta) {
		if (active) {
			screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
			screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);

			if (!freefall) {
				ropeTextureNum = (int) (topPosition  / 32) - (int) ((screenRectangle.y + screenRectangle.height) / 32);
				ropeTextureY = (int) ((screenRectangle.y + screenRectangle.height) / 32) * 32;
				ropeTargetY = (int) ((screenRectangle.y + screenRectangle.height) % 32);
				ropeTargetWidth = region.getRegionWidth();
				ropeTargetHeight = (int)(32 - ropeTargetY);
			}

			super.act(delta);
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (active) {
			// 绘制绳子
			for (int i = 1; i < ropeTextureNum; i++) {
				// With the numbers above, i runs from 1 to 5 and draws full tiles at 256 down to
				// 128, covering 128 to 288.
				batch.draw(region, ropeTextureX, topPosition - i * 32, 32, 32);
			}

			// The partial piece is drawn from the platform top (116) up to the next multiple of 32
			// (128), so it joins the full tiles.
			ropeTexture.setRegion(region, ropeTargetX, ropeTargetY, ropeTargetWidth, ropeTargetHeight);
			// Skipped once the platform top reaches topPosition, so no rope appears above the top.
			if (ropeTextureY + ropeTargetY < topPosition) {
				batch.draw(ropeTexture, ropeTextureX, ropeTextureY + ropeTargetY, ropeTargetWidth, ropeTargetHeight);
			}
			batch.draw(NewAssetsManager.getInstance().getTextureRegion(TexturePath.long_wood_lift),
					screenRectangle.x, screenRectangle.y+2, screenRectangle.width, screenRectangle.height);
		}
	}

	/** 申请断绳运动 */
	public void requestBreakRail() {
		body.launch();
		// Freezes the rope geometry as it was when the rail broke.
		freefall = true;
	}

	/** 申请压制下降 */
	public void requestDampDown() {
		((PulleyLift)this.getOtherActor()).requestDampUp();

	}

	/** 申请压制上升 */
	public void requestDampUp() {
		// Sets only this body's phase. The partner's requestDampDown calls this, so damping one
		// side down holds the other side high.
		body.phase = PulleyFrameBody.PulleyState.HOLDING_HIGH;
	}

	/** 申请自由落体 */
	public void requestFreeFall() {
		((PulleyLift)this.getOtherActor()).requestBreakRail();
		// The partner gets launch and freefall through requestBreakRail, and this side also stops
		// updating its rope.
		freefall = true;
	}

	/** 申请向下运动 */
	public void requestMoveDown() {
		((PulleyLift)this.getOtherActor()).requestMoveUp();
	}

	/** 申请向上运动 */
	public void requestMoveUp() {
		// Reached from the partner's requestMoveDown, so when one side asks to go down, the other
		// side's body is set to RISING.
		body.phase = PulleyFrameBody.PulleyState.RISING;
	}

	/**
	 * Repeats the constructor's geometry from the body's current position and clears freefall so
	 * rope updates resume; topPosition and region are kept.
	 */
	public void resetActorState() {
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		screenRectangle.width = textureWidth;
		screenRectangle.height = textureHeight;

		if ("Left".equals(side)) {
			ropeTextureX = screenRectangle.x + region.getRegionWidth() + 2;
		} else {
			ropeTextureX = screenRectangle.x + region.getRegionWidth();
		}
		ropeTextureNum = (int) (topPosition  / 32) - (int) ((screenRectangle.y + screenRectangle.height) / 32);

		ropeTextureY = (int) ((screenRectangle.y + screenRectangle.height) / 32) * 32;
		ropeTargetX = 0;
		ropeTargetY = (int) ((screenRectangle.y + screenRectangle.height) % 32);
		ropeTargetWidth = region.getRegionWidth();
		ropeTargetHeight = (int) (32 - ropeTargetY);
		freefall = false;
	}
}
