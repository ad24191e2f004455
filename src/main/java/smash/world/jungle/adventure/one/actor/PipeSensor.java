/*
 * Wraps a PipeSensorBody built from the map bounds and exposes the pipe's map properties and its
 * edges.
 */
package smash.world.jungle.adventure.one.actor;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.bodies.PipeSensorBody;

public class PipeSensor extends GameActor {
	private MapObject obj;
	PipeSensorBody body;
	float bodyBottom;
	float bodyTop;
	float bodyLeft;
	float bodyRight;

	public PipeSensor(MapObject obj) {
		super(obj);

		this.obj = obj;
		body = WorldUtils.createPipeSensor(obj.bounds.x, obj.bounds.y,
				obj.bounds.width, obj.bounds.height);
		body.sensor = this;
		// The edges are divided by 32 once at construction and never refreshed. For example, y 64
		// and height 96 give bottom 2 and top 5.
		bodyBottom = screenRectangle.y / 32;
		bodyTop = (screenRectangle.y + screenRectangle.height) / 32;
		bodyLeft = screenRectangle.x / 32;
		bodyRight = (screenRectangle.x + screenRectangle.width) / 32;
	}

	public String getDirection() {
		// Returns the raw Dir property cast to String, unlike get, which goes through getProperty.
		return (String) obj.properties.get("Dir");
	}

	public String get(String key) {
		return obj.getProperty(key);
	}

	public float getBodyRight() {
		return bodyRight;
	}

	public float getBodyLeft() {
		return bodyLeft;
	}

	public float getBodyTop() {
		return bodyTop;
	}

	public float getBodyBottom() {
		return bodyBottom;
	}

	/**
	 * The centre coordinates are read live from the body, unlike the fixed edge values.
	 */
	public float getBodyX() {
		return body.getX();
	}

	public float getBodyY() {
		return body.getY();
	}

	public PipeSensorBody getBody() {
		return body;
	}
}
