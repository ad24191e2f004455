/*
 * Kinematic box platform that travels back and forth along one axis between two bounds, pausing at
 * each end. update teleports the body by velocity * step on each call; when it passes a bound,
 * update snaps it there and starts a wait, and when the wait ends the direction is reversed. Setup
 * must call setSpeed (which creates velocity), then setDirection, then computeBounds, because each
 * reads what the one before it wrote.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.PolygonShape;

public final class MovingPlatform2 extends PhysicsActor
{
	private static final class MoveState
	{
		public static final int WAITING = 1;
		public static final int MOVING_DOWN = 2;
		public static final int MOVING_UP = 3;
		public static final int MOVING_RIGHT = 4;
		public static final int MOVING_LEFT = 5;
	}
	
	/**
	 * Fixed increment per update for both the wait timer and movement, independent of frame time.
	 */
	private float step = 0.015f;

	private int state;
	Vector2 velocity;
	private float timer;
	/**
	 * Counted in step units: with step 0.015, a waitTime of 1.5 lasts 100 updates.
	 */
	public float waitTime;
	private Vector2 direction;
	private float range;
	private float minX, maxX, minY, maxY;	
	private float speed;
	
	public MovingPlatform2(PhysicsWorld world, float x, float y, float w, float h)
	{
		super(world, x, y, w, h);
		state = MoveState.WAITING;
	}

	@Override
	public final void update()
	{
		if (state == MoveState.WAITING)
		{
			timer += step;
			
			if (timer > waitTime)
			{
				// Reversing here makes each leg run opposite to the last. The moving state only
				// records which way the platform goes, since the else branch treats all moving
				// states alike.
				direction.scl(-1);
				velocity.set(direction);
				velocity.scl(speed);
				
				// With a zero direction, no state is chosen and the platform stays waiting.
				if (direction.x > 0)
					state = MoveState.MOVING_RIGHT;
				else if (direction.x < 0)
					state = MoveState.MOVING_LEFT;
				else if (direction.y > 0)
					state = MoveState.MOVING_UP;
				else if (direction.y < 0)
					state = MoveState.MOVING_DOWN;
			}
		} else
		{
			// Example: speed 2 moves the body 0.03 units per update. The off-axis bounds equal the
			// starting coordinate, so only the travel axis can trip a check.
			body.setTransform(body.getPosition().x + velocity.x * step, body.getPosition().y + velocity.y * step, body.getAngle());
			if (body.getPosition().x < minX)
			{
				state = MoveState.WAITING;					
				timer = 0;
				
				body.setTransform(minX, body.getPosition().y, body.getAngle());
				velocity.set(0, 0);
			}
			else if (body.getPosition().x > maxX)
			{
				state = MoveState.WAITING;					
				timer = 0;
				
				body.setTransform(maxX, body.getPosition().y, body.getAngle());
				velocity.set(0, 0);
			}		
			else if (body.getPosition().y < minY)
			{
				state = MoveState.WAITING;					
				timer = 0;
				
				body.setTransform(body.getPosition().x, minY, body.getAngle());
				velocity.set(0, 0);
			}
			else if (body.getPosition().y > maxY)
			{
				state = MoveState.WAITING;					
				timer = 0;
				
				body.setTransform(body.getPosition().x, maxY, body.getAngle());
				velocity.set(0, 0);
			}		
		}
	}
		
	public final void setSpeed(float s)
	{
		speed = s;
		velocity = new Vector2(0, 0);		
	}
	
	@Override
	protected final void init(float x, float y, float w, float h)
	{
		userData = new BodyUserData();
		userData.name = BodyUserData.UserDataType.FRAME;
		userData.name = "frame";
		userData.owner = this;

		BodyDef boxBodyDef = new BodyDef();
		boxBodyDef.type = BodyDef.BodyType.KinematicBody;
		boxBodyDef.position.set(x, y);
		
		PolygonShape boxPoly = new PolygonShape();
		boxPoly.setAsBox(w * 0.5f, h * 0.5f);
		
		FixtureDef boxFixtureDef = new FixtureDef();
		boxFixtureDef.shape = boxPoly;
		boxFixtureDef.density = 1.0f; 
		boxFixtureDef.friction = 0.5f;
		
		body = world.world.createBody(boxBodyDef);
		body.createFixture(boxFixtureDef);
		body.setUserData(userData);
		body.setFixedRotation(true);
		boxPoly.dispose();
	}
	
	public final void setDirection(String dir)
	{
		// An unrecognised string leaves direction at (0, 0), so velocity stays zero and the
		// platform never moves.
		direction = new Vector2(0, 0);
		
		if ("U_D".equals(dir))
			direction.set(0.0f, -1.0f);
		else if ("D_U".equals(dir))
			direction.set(0.0f, 1.0f);
		else if ("L_R".equals(dir))
			direction.set(1.0f, 0.0f);
		else if ("R_L".equals(dir))
			direction.set(-1.0f, 0.0f);
		else
			System.out.println("Direction is not set");
		
		velocity.set(direction.x * speed, direction.y * speed);
	}
	
	/**
	 * Bounds run from the current position a distance r along direction, and the other axis is
	 * pinned to the current coordinate. Example: direction (1, 0), x = 4, r = 3 gives minX 4 and
	 * maxX 7.
	 */
	public final void computeBounds(float r)
	{
		range = r;
		
		if (direction.x == 0)
		{
			if (direction.y == -1)
			{
				maxY = body.getPosition().y;
				minY = body.getPosition().y - Math.abs(direction.y) * range;
			} else
			{
				maxY = body.getPosition().y + Math.abs(direction.y) * range;
				minY = body.getPosition().y;				
			}
			
			minX = body.getPosition().x;
			maxX = body.getPosition().x;
		}
		else
		{
			if (direction.x == -1)
			{
				minX = body.getPosition().x- Math.abs(direction.x) * range;
				maxX = body.getPosition().x;					
			} else
			{
				minX = body.getPosition().x;
				maxX = body.getPosition().x + Math.abs(direction.x) * range;
			}
						
			maxY = body.getPosition().y;
			minY = body.getPosition().y;
		}
	}
};
