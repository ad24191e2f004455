/*
 * Releases pooled Snail objects from the centre of its map rectangle at random gaps of 2 to 3
 * seconds. Each act checks the timer. When it has run out, the first pooled snail faces the set
 * direction, gets speed 1, is placed and is added to the stage, and the timer starts again only
 * while snails remain. recycleObject takes snails back and restarts the timer if the pool was
 * empty.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.config.MapObject;

public class SnailGenerator extends GameActor
{
	private Vector2 initPosition;
	private Array<Snail> SnailsOnScreen;
	private int maxNumOnScreen = 1;
	private long minDeltaMillis = 2000;
	private long maxDeltaMillis = 3000;
	private long startMillis;
	private long deltaMillis;
	private boolean faceRight;
	
	public SnailGenerator(MapObject obj)
	{
		initPosition = new Vector2(obj.bounds.x+obj.bounds.width*0.5f, obj.bounds.y+obj.bounds.height*0.5f);
		
		// Any Direction other than "Right", including no Direction at all, faces left.
		if ("Right".equals(obj.properties.get("Direction")))
			faceRight = true;
		else
			faceRight = false;
		
		SnailsOnScreen = new Array<Snail>();
		for (int i=0;i<maxNumOnScreen; i++)
		{
			// Pooled snails wait at x -100 with zero speed until they are released.
			MapObject snailObj = new MapObject(new Vector2(obj.bounds.x, obj.bounds.y), new Vector2(30, 30),"Snail");
			Snail snail = new Snail(snailObj);
			snail.setGenerator(this);
			snail.setMovementSpeed(new Vector2(0, 0));
			snail.setActorPosition(-100, initPosition.y);
			if (faceRight)
				snail.turnRight();
			else
				snail.turnLeft();
			SnailsOnScreen.add(snail);
		}
		
		startMillis = System.currentTimeMillis();
		deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
	}

	@Override
	public void act(float delta)
	{
		
		long time = startMillis;
		// A delay of Long.MAX_VALUE means nothing is left to release.
		if(System.currentTimeMillis()-time > deltaMillis)
		{
			//Add a new snail to stage
			Snail snail = SnailsOnScreen.get(0);
			SnailsOnScreen.removeIndex(0);
			if (faceRight)
				snail.turnRight();
			else
				snail.turnLeft();
			snail.setMovementSpeed(faceRight?new Vector2(1, 0):new Vector2(-1, 0));
			snail.setActorPosition(initPosition);
			getStage().addActor(snail);
			this.startMillis = System.currentTimeMillis();
			if (SnailsOnScreen.size>0)
				deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
			else
				deltaMillis = Long.MAX_VALUE;
		}
		
	}
	
	public void recycleObject(Snail snail)
	{
		// With one snail: after its release the timer is off. When it comes back the pool is
		// empty, so a new 2000 to 3000 ms delay starts before the snail is added.
		if (SnailsOnScreen.size==0)
		{
			startMillis = System.currentTimeMillis();
			deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
		}
		SnailsOnScreen.add(snail);
	}
	
	/**
	 * Java picks the overload by static type. Snail.act passes a Snail, so the method above
	 * receives it.
	 */
	public void recycleObject(SmartSnail snail)
	{
		
	}
	
	public void recycleObject(FlySnail snail)
	{
		
	}

}
