/*
 * Spawns skulls from a fixed pool at a debug body that is never drawn. generateSkull starts a
 * timer of 200 to 1000 ms. On the first act after the timer runs out, the first pooled skull turns
 * toward the player, gets speed 2 in that direction, is placed at this generator's screen position
 * and is added to the stage. Skulls give themselves back through recycleObject.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.bodies.SlidingPlatform;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;

public class SkullGenerator extends GameActor
{
	private SlidingPlatform body;
	private Array<Skull> SkullOnScreen;
	private Vector2 initPosition;
	/**
	 * Pool size, replaced by the NumOnScreen property when it exists.
	 */
	private int maxNumOnScreen = 1;
	private long startMillis;
	private long deltaMillis;
	
	public SkullGenerator(MapObject obj)
	{
		super(obj);
		
		body = WorldUtils.createDebugBody(obj.bounds.x, obj.bounds.y, obj.bounds.width, obj.bounds.height);
		
		initPosition = new Vector2(obj.bounds.x+obj.bounds.width*0.5f, obj.bounds.y+obj.bounds.height*0.5f);
		
		if (obj.properties.containsKey("NumOnScreen"))
			maxNumOnScreen = Integer.parseInt((String) obj.properties.get("NumOnScreen"));
		
		// The body's range is set only when both Left and Right exist.
		if (obj.properties.containsKey("Left") && obj.properties.containsKey("Right"))
		{
			float left = Float.parseFloat((String) obj.properties.get("Left"));
			float right = Float.parseFloat((String) obj.properties.get("Right"));
			body.setRange(left, right);
		}
			
		
		//Create Skull objects
		SkullOnScreen = new Array<Skull>();
		for (int i=0; i<maxNumOnScreen; i++)
		{
			MapObject skullObj = new MapObject(new Vector2(-100, -100), new Vector2(28, 28),"Skull");
			Skull skull = new Skull(skullObj);
			skull.setGenerator(this);
			skull.setActorPosition(-100, initPosition.y);
			SkullOnScreen.add(skull);
		}
		
		active = true;
		startMillis = System.currentTimeMillis();
		// Long.MAX_VALUE means no spawn is pending, because the elapsed time can never be larger
		// than it.
		deltaMillis = Long.MAX_VALUE;
	}
	
	@Override
	public void act(float delta)
	{
		screenRectangle.x = transformToScreen(body.getX())-screenRectangle.width*0.5f;
		screenRectangle.y = transformToScreen(body.getY())-screenRectangle.height*0.5f;
		
		long time = startMillis;
		
		// The test is strictly greater. If the timer starts at 5000 with a delay of 600, a frame
		// at 5600 still waits and a frame at 5601 spawns.
		if(System.currentTimeMillis()-time > deltaMillis)
		{
			//Add a new skull to stage
			Skull skull = SkullOnScreen.get(0);
			SkullOnScreen.removeIndex(0);
			// Compares the x values of the two bodies. A generator left of the player sends the
			// skull right at +2; otherwise the skull goes left at -2.
			if (body.getX() < PlayerController.getInstance().body.getX())
			{
				skull.turnRight();
				skull.setMovementSpeed(new Vector2(2, 0));
			}
			else
			{
				skull.turnLeft();
				skull.setMovementSpeed(new Vector2(-2, 0));
			}
			skull.setActorPosition(screenRectangle.x, screenRectangle.y);
			getStage().addActor(skull);
			deltaMillis = Long.MAX_VALUE;
		}
		
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha)
	{
	}
	
	public boolean canGenerateSkull()
	{
		return (SkullOnScreen.size>0);
	}
	
	public void generateSkull()
	{
		if (SkullOnScreen.size > 0)
		{
			// Does nothing when the pool is empty. Calling it again while a spawn is pending
			// restarts the timer with a new random delay.
			startMillis = System.currentTimeMillis();
			deltaMillis = MathUtils.random(200, 1000);
		}
	}
	
	public void recycleObject(Skull skull)
	{
		SkullOnScreen.add(skull);
	}

}
