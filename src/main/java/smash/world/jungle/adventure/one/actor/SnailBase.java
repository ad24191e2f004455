/*
 * Holds the state machine, body and screen placement shared by snail enemies. Hits move a snail
 * between walking, shell, sliding shell and falling states. A falling snail with no generator
 * becomes removed once its body is below y -1. A snail with a generator is instead marked removed
 * through requestRemove, and the subclass recycles it. Subclasses choose frames from state and
 * stateTime.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.bodies.Snail2;
import smash.world.jungle.adventure.one.config.MapObject;

public class SnailBase extends Enemy
{
	enum SNAIL_STATE
	{
		smash,
		left_push_shell,
		right_push_shell,
		hit_shell,
		hit_snail,
		flying,
		shell,
		moving,
		moving_shell,
		falling_shell,
		falling_snail,
		removed;
	}
	
	private static final float body_size = 30.0f;
	private static final float textureHeight = 89.0f;	
	private static final float textureWidth = 106.0f;
	protected Snail2 snailBody;
	protected SnailGenerator generator;
	protected SNAIL_STATE state;
	protected float stateTime;
	

	public SnailBase(MapObject obj)
	{
		super(obj);
		
		faceToLeft = true;
		faceToDown = false;
		
		snailBody = WorldUtils.createSnail(screenRectangle.x, screenRectangle.y, body_size, body_size);
		snailBody.actor=this;
		
		screenRectangle.width = 58.0f;
		screenRectangle.height = 48.698112f;
		
		state = SNAIL_STATE.moving;
		body_state = BODY_STATE.active;
		stateTime = 0;
		
		generator = null;
	}

	
	@Override
	public void act(float delta)
	{		
		stateTime += delta;
		
		// The sprite is centred horizontally on the body, and its bottom sits at the body's bottom
		// edge (body y minus half the body height).
		screenRectangle.x = transformToScreen(snailBody.getX())-screenRectangle.width*0.5f;
		screenRectangle.y = transformToScreen(snailBody.getY()-snailBody.getHeight()*0.5f);
		
		// Snails that have a generator skip this check.
		if (generator == null)
		{
			if (state == SNAIL_STATE.falling_shell)
			{
				if ((snailBody.getY()<-1))
				{
					state=SNAIL_STATE.removed;
				}
			}
			else if (state == SNAIL_STATE.falling_snail)
			{
				if ((snailBody.getY()<-1))
				{
					state=SNAIL_STATE.removed;
				}
			}
		}
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{		
		super.draw(batch, parentAlpha);
	}
	
	public void hitByAxe()
	{
		turnDown();
		if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell)
		{
			state = SNAIL_STATE.falling_shell;
		}
		else if (state == SNAIL_STATE.moving)
		{
			state = SNAIL_STATE.falling_snail;
		}
		stateTime=0;
	}
	
	/**
	 * A stomp switches form: moving becomes shell, a shell starts sliding as moving_shell, and a
	 * second stomp on a sliding shell stops it again. Falling states stay as they are, but
	 * stateTime is still reset.
	 */
	public void hitByPlayer()
	{
		if (state == SNAIL_STATE.moving)
		{
			state = SNAIL_STATE.shell;
		}
		else if (state == SNAIL_STATE.shell)
		{
			state = SNAIL_STATE.moving_shell;
		}
		else if (state == SNAIL_STATE.moving_shell)
		{
			state = SNAIL_STATE.shell;
		}
		stateTime=0;
	}
	
	/**
	 * Same result as hitByAxe: the sprite turns upside down in any state, but only walking and
	 * shell states start to fall.
	 */
	public void hitFromBottom()
	{
		turnDown();
		if (state == SNAIL_STATE.shell || state == SNAIL_STATE.moving_shell)
		{
			state = SNAIL_STATE.falling_shell;
		}
		else if (state == SNAIL_STATE.moving)
		{
			state = SNAIL_STATE.falling_snail;
		}
		stateTime=0;
	}
	
	public void hitLeftBrick()
	{
		turnRight();
	}
	
	public void hitRightBrick()
	{
		turnLeft();
	}
	
	public void lostWings()
	{
		state = SNAIL_STATE.moving;
	}
	
	@Override
	public void requestRemove()
	{
		// A snail with a generator is only marked removed here; Snail.act then recycles it.
		if (generator != null)
		{
			state = SNAIL_STATE.removed;
		}
		else
		{
			super.requestRemove();
		}
	}
	
	@Override
	public void reset()
	{
		stateTime = 0;
		state = SNAIL_STATE.moving;
		faceToLeft = false;
		faceToDown = false;
		snailBody.reset3();
	}
	
	@Override
	public void setMovementSpeed(Vector2 v)
	{
		// x sets the horizontal direction and y the vertical direction, so (-1, 0) walks left.
		snailBody.direction = v.x;
		snailBody.verticalDirection = v.y;
	}
	
	public void setActorPosition(float x, float y)
	{
		// Divides by 32, so (320, 64) puts the body at (10, 2).
		snailBody.setPosition(x/32.0f, y/32.0f);
	}
	
	public void setActorPosition(Vector2 v)
	{
		setActorPosition(v.x, v.y);
	}
	
	public void setGenerator(SnailGenerator gen)
	{
		generator = gen;
	}
}
