/*
 * Models a kinematic box platform whose motion comes from map properties. applyProperties reads
 * the direction and range, sets travel bounds around the body's current position, and gives the
 * body a constant velocity. Each update either wraps a one-way platform between heights 0 and 15
 * or reverses velocity once the body leaves its bounds. It then switches the attached target
 * active or inactive. attachActor must run before update, because update calls into target.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import smash.world.jungle.adventure.one.actor.GameActor;

public class MovingPlatform extends PhysicsActor {

	/**
	 * Speed is read when applyProperties sets the velocity, so change it before that call.
	 */
	public float speed = 2;

	protected GameActor target;

	private Vector2 startPosition;
	/**
	 * Holds one of the Direction constants. It stays 0 when "Dir" matches no known value, and then
	 * no bounds or velocity are set.
	 */
	private int direction;

	private float upperLimitY;
	private float lowerLimitY;
	private float minX;
	private float maxX;
	private Vector2 velocity = new Vector2();

	public MovingPlatform(PhysicsWorld world, float x, float y, float width, float height) {
		super(world, x, y, width, height);
	}

	@Override
	public void update() {
		// For a one-way platform, when the top edge reaches y 0 the body jumps so its bottom edge
		// sits at 15. For example, with height 2 and the centre at -1, the centre moves to 16.
		if (direction == Direction.DOWN) {
			if ((body.getPosition().y + (getHeight() * 0.5f)) <= 0f) {
				body.setTransform(body.getPosition().x, 15 + (getHeight() * 0.5f), 0);
			}
		} else if (direction == Direction.UP) {
			if ((body.getPosition().y - (getHeight() * 0.5f)) > 15) {
				body.setTransform(body.getPosition().x, -0.5f * getHeight(), 0);
			}
		} else if (direction == Direction.UP_DOWN
				|| direction == Direction.DOWN_UP) {
			// The platform flips when it passes either bound. For example, starting at y 10 with
			// range 7, it turns outside 3..17.
			if ((body.getPosition().y > upperLimitY)
					|| (body.getPosition().y < lowerLimitY)) {
				reverseVelocity();
			}
		} else if (direction == Direction.LEFT_RIGHT
				|| direction == Direction.RIGHT_LEFT) {
			if (body.getPosition().x < minX || body.getPosition().x > maxX) {
				reverseVelocity();
			}
		}

		// The target is switched off when shouldDeactivate holds, and switched on only while on
		// screen.
		if (shouldDeactivate())
			target.requestActive(false);
		else if (isOnScreen())
			target.requestActive(true);
	}

	private void reverseVelocity() {
		velocity.x = -velocity.x;
		velocity.y = -velocity.y;
		this.body.setLinearVelocity(velocity);
	}

	/**
	 * This stays false when "Dir" was unknown, because velocity is then never set.
	 */
	public final boolean isMoving() {
		return velocity.len() != 0;
	}

	/**
	 * Builds a fixed-rotation kinematic box centred on (x, y) with the given full width and
	 * height, and tags it with this actor as owner.
	 */
	@Override
	protected void init(float x, float y, float width, float height) {

		BodyUserData data = new BodyUserData();
		data.name = BodyUserData.UserDataType.ACTOR;
		data.name = "frame";
		data.owner = this;
		this.userData = data;

		BodyDef def = new BodyDef();
		def.type = BodyDef.BodyType.KinematicBody;
		def.position.set(x, y);

		PolygonShape shape = new PolygonShape();
		shape.setAsBox(width * 0.5f, 0.5f * height);
		FixtureDef fix = new FixtureDef();
		fix.shape = shape;
		fix.density = 1;
		fix.friction = 0.3f;
		this.body = world.world.createBody(def);
		this.body.createFixture(fix);
		this.body.setUserData(this.userData);
		this.body.setFixedRotation(true);

		shape.dispose();
	}

	/**
	 * "Dir" must be present, because it is compared with equals. If "Range" is missing, the range
	 * is 0, so a two-way platform turns back on its first frame away from the start.
	 */
	public void applyProperties(MapProperties props) {
		Object prop = props.get("Dir");

		if (prop.equals("UP"))
			direction = Direction.UP;
		else if (prop.equals("DOWN"))
			direction = Direction.DOWN;
		else if (prop.equals("U_D"))
			direction = Direction.UP_DOWN;
		else if (prop.equals("D_U"))
			direction = Direction.DOWN_UP;
		else if (prop.equals("L_R"))
			direction = Direction.LEFT_RIGHT;
		else if (prop.equals("R_L"))
			direction = Direction.RIGHT_LEFT;

		direction = direction;

		prop = props.get("Range");
		float range = 0f;
		if (prop == null)
			range = 0;
		else
			range = Float.parseFloat((String) prop);

		// The bounds are centred on the body's position at the time of the call, not on its spawn
		// position.
		switch (direction) {
		case Direction.DOWN_UP:
		case Direction.UP_DOWN:
			upperLimitY = body.getPosition().y + range;
			lowerLimitY = body.getPosition().y - range;
			break;
		case Direction.LEFT_RIGHT:
		case Direction.RIGHT_LEFT:
			minX = body.getPosition().x - range;
			maxX = body.getPosition().x + range;
			break;
		}

		// Single-direction and two-way modes start the same way. U_D starts upward and D_U starts
		// downward at the same speed.
		switch (direction) {
		case Direction.UP:
			velocity.y = speed;
			break;
		case Direction.DOWN:
			velocity.y = -speed;
			break;
		case Direction.DOWN_UP:
			velocity.y = -speed;
			break;
		case Direction.UP_DOWN:
			velocity.y = speed;
			break;
		case Direction.LEFT_RIGHT:
			velocity.x = speed;
			break;
		case Direction.RIGHT_LEFT:
			velocity.x = -speed;
			break;
		}

		body.setLinearVelocity(velocity);
	}

	/**
	 * The target receives the requestActive calls from update. The current body position is saved
	 * when it is attached.
	 */
	public void attachActor(GameActor target) {

		this.target = target;
		startPosition = new Vector2(this.body.getPosition());
	}

	@Override
	public void dispose() {
		super.dispose();
		body.setLinearVelocity(velocity);
	}

	/**
	 * Integer codes for the movement modes read from the "Dir" property.
	 */
	static final class Direction {
		public static final int UP = 1;
		public static final int DOWN = 2;
		public static final int LEFT_RIGHT = 3;
		public static final int RIGHT_LEFT = 4;
		public static final int UP_DOWN = 5;
		public static final int DOWN_UP = 6;

		protected Direction() {
		}
	}
}
