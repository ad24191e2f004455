/*
 * Drives a snake enemy that stays idle until requestActive(true) and then walks with its body
 * while alive. A stomp squashes it with a scale action into leakage, and once it is flat it
 * becomes removed. An axe or a hit from below turns it upside down and lets it fall. In removed it
 * turns frames upright again, moves off-screen, goes back to its SnakeGenerator if it has one, and
 * leaves the stage.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.bodies.Snake2;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.AnimationPath;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;

public class Snake extends Enemy
{
	enum SNAKE_STATE
	{
		hitbyaxe,
		alive,
		zombie,
		leakage,
		falling,
		removed;
	}
	
	private static final float minSize = 0.05f;	
	private static final float textureHeight = 81.0f;	
	private static final float textureWidth = 115.0f;
	private Snake2 snakeBody;
	private SnakeGenerator generator;
	SNAKE_STATE state;
	private float stateTime;
	
	public Snake(MapObject obj)
	{
		super(obj);
		
		faceToLeft = true;
		faceToDown = false;
		
		snakeBody = WorldUtils.createSnake(obj.bounds.x, obj.bounds.y, obj.bounds.width, obj.bounds.height);
		snakeBody.actor=this;
		
		// The sprite is drawn at 40% of the texture size, 46 by 32.4.
		screenRectangle.width = textureWidth*0.4f;
		screenRectangle.height = textureHeight*0.4f;
		
		stateTime = 0;
		state = SNAKE_STATE.alive;
		
		setMovementSpeed(new Vector2(-1, 0));
		active=false;
	}
	
	@Override
	public void act(float delta)
	{
		if (!active)
			return;
		
		// Only alive advances stateTime, so the frame stays still while the snake is falling or
		// being squashed.
		if (state == SNAKE_STATE.alive)
		{
			stateTime += delta;
			
			screenRectangle.x = transformToScreen(snakeBody.getX())-screenRectangle.width*0.5f;
			screenRectangle.y = transformToScreen(snakeBody.getY()-snakeBody.getHeight()*0.5f);
		}
		else if (state == SNAKE_STATE.leakage)
		{
			// The ScaleToAction from hitByPlayer takes scaleY from 1 to 0.05 over 0.2 s. Once
			// scaleY is 0.1 or less, the snake becomes removed.
			if (getScaleY() <= 0.1f)
			{
				state = SNAKE_STATE.removed;
			}
		}
		else if (state == SNAKE_STATE.falling)
		{
			screenRectangle.x = transformToScreen(snakeBody.getX())-screenRectangle.width*0.5f;
			screenRectangle.y = transformToScreen(snakeBody.getY()-snakeBody.getHeight()*0.5f);
		}
		else if (state == SNAKE_STATE.removed)
		{
			for (TextureRegion region : NewAssetsManager.getInstance().getAnimation(AnimationPath.snakemove).getKeyFrames())
			{
				if (faceToDown && region.isFlipY())
				{
					region.flip(false, true);
				}
			}
			// reset runs after the flip check because reset clears faceToDown. Without a generator
			// the snake leaves the stage but is not reset.
			screenRectangle.x = -100;//Set position off screen
			screenRectangle.y = -100;
			if (generator != null)
			{
				generator.recycleObject(this);
				reset();
			}
			remove();
		}
		
		super.act(delta);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
		if (!active)
			return;
		
		region = NewAssetsManager.getInstance().getAnimation(AnimationPath.snakemove).getKeyFrame(stateTime);
		
		super.draw(batch, parentAlpha);
	}
	
	public void hitByAxe()
	{
		turnDown();
		state = SNAKE_STATE.falling;
		stateTime=0;
	}
	
	public void hitByPlayer()
	{
		SoundManager.getInstance().playSound("audio/stomp.wav", 1f);
		System.out.println("Snake smash");
		com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction r = new com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction();
		// Squashes only Y, down to minSize, and keeps the width.
		r.setScale(1f, minSize);
		r.setDuration(0.2f);
		addAction(r);
		stateTime=0;
		state = SNAKE_STATE.leakage;
	}
	
	public void hitFromBottom()
	{
		turnDown();
		state = SNAKE_STATE.falling;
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
	
	@Override
	public void requestActive(boolean activate)
	{
		// Deactivating a snake that has a generator only marks it removed, so it stays active for
		// one more act in which it is recycled. A snake with no generator simply stops acting and
		// drawing.
		if (!activate)
		{
			if (generator != null)
			{
				state = SNAKE_STATE.removed;
			}
			else
			{
				active = false;
			}
		}
		else
		{
			active = true;
		}
	}
	
	@Override
	public void reset()
	{
		stateTime = 0;
		state = SNAKE_STATE.alive;
		faceToLeft = false;
		faceToDown = false;
		// Undoes the squash so a recycled snake is full height again.
		setScale(1);
		snakeBody.reset4();
	}
	
	@Override
	public void setMovementSpeed(Vector2 v)
	{
		snakeBody.direction = v.x;
	}
	
	public void setActorPosition(float x, float y)
	{
		// Divides by 32, so (320, 64) puts the body at (10, 2).
		snakeBody.setPosition(x/32.0f, y/32.0f);
	}
	
	public void setActorPosition(Vector2 v)
	{
		setActorPosition(v.x, v.y);
	}

	
	public void setGenerator(SnakeGenerator gen)
	{
		generator = gen;
	}
}
