/*
 * Places a water area from map bounds as a sensor body and keeps its on-screen span and a
 * water-drop timer. Each act works out which part of the span the camera sees, as leftMostTile and
 * rightMostTile, using -1 for both when none is visible. playDrop records where a drop lands and
 * starts its timer, which act then advances.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;

import smash.world.jungle.adventure.one.bodies.WaterSensor;
import smash.world.jungle.adventure.one.config.MapObject;

public class WaterActor extends GameActor {

	protected float stateTime;
	
	protected WaterSensor body;

	protected float leftEdge;
	protected float rightEdge;
	protected float leftMostTile;
	protected float rightMostTile;

	protected OrthographicCamera camera;

	protected float waterdropPosition;
	
	protected int frame;
	
	protected boolean waterdrop;
	protected float waterdropStateTime;

	public WaterActor(MapObject mapObject) {
		super(mapObject);
		this.body = WorldUtils.createSensor(
				mapObject.bounds.x,
				mapObject.bounds.y,
				mapObject.bounds.width,
				mapObject.bounds.height);
		this.body.waterActor = this;
		this.frame = 0;
		this.waterdrop = false;
		// Starts inactive; act below does not check this flag.
		this.active = false;
		this.waterdropStateTime = 0;
		// The body position is its centre, so half the size is subtracted to get the box's
		// lower-left corner.
		screenRectangle.x = transformToScreen(body.getX() - body.getWidth() * 0.5f);
		screenRectangle.y = transformToScreen(body.getY() - body.getHeight() * 0.5f);
		screenRectangle.width = transformToScreen(body.getWidth());
		screenRectangle.height = transformToScreen(body.getHeight());
		
		leftEdge = screenRectangle.x;
		rightEdge = screenRectangle.x + screenRectangle.width;
		leftMostTile = -1;
		rightMostTile = -1;
	}
	
	
	@Override
	public void act(float delta) {
		stateTime += delta;

		//Calculate left most tile and right most tile based on camera position
		//clip them with left edge and right edge.
		camera = (OrthographicCamera) getStage().getCamera();
		
		final float cameraCenterScreenX = camera.position.x;
		// An 800-wide view centred on the camera: camera x 1000 gives left 600 and right 1400.
		final float cameraRight = cameraCenterScreenX + 400;
		final float cameraLeft = cameraRight - 800;
		
		// Check whether the camera's view overlaps the span between left edge and right edge.
		if (cameraLeft <= rightEdge && cameraRight >= leftEdge) {
			
			// With edges 800 and 2000 and the view above, the left side clips to 800 / 32 = 25,
			// and the right uses (1400 + 32) / 32 = 44.75, floored to 44, before both go through
			// transformToScreen.
			leftMostTile = transformToScreen(
					MathUtils.floor(
							(cameraLeft < leftEdge ? leftEdge : cameraLeft) / 32.0f));
			rightMostTile = transformToScreen(
					MathUtils.floor(
							(cameraRight >= rightEdge ? rightEdge : cameraRight + 32.0f) / 32.0f));
		}
		else {
			// Not between left edge and right edge.
			leftMostTile = -1;
			rightMostTile = -1;
		}
		
		// The drop timer only runs once playDrop has been called.
		if (waterdrop) waterdropStateTime += delta;
	}
	
	public void playDrop(float positionX) {
		// While a drop is running, later calls are ignored, so the first landing position is kept.
		if (!waterdrop) {
			waterdrop = true;
			waterdropPosition = transformToScreen(positionX) - 36;
		}
	}
}
