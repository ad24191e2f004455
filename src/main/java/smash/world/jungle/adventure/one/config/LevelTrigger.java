/*
 * Drives tutorial events from trigger rectangles placed on the tile map: each trigger is built
 * from a map object, then updated every frame with the camera rectangle and the level stage. The
 * active and completed flags of all triggers live in two static maps keyed by object name, so one
 * trigger's state can depend on the others listed in its Level1, Level2 and Level3 properties.
 * update first recomputes this trigger's flags according to its kind, then compares them with the
 * values captured on entry. On the frame a flag flips it shows hint images and finger animations,
 * spawns coins, bricks and enemies, or toggles HUD buttons. The finger, touch and hold images are
 * static and shared, and each new finger loop clears the previous one.
 */
package smash.world.jungle.adventure.one.config;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import java.util.HashMap;

import smash.world.jungle.adventure.one.actor.GameActor;
import smash.world.jungle.adventure.one.actor.GameActorFactory;
import smash.world.jungle.adventure.one.actor.ItemBrick;
import smash.world.jungle.adventure.one.actor.Snail;
import smash.world.jungle.adventure.one.actor.Snake;
import smash.world.jungle.adventure.one.actor.WorldUtils;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.bodies.Brick;
import smash.world.jungle.adventure.one.bodies.SplittingPlatform;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;
import smash.world.jungle.adventure.one.stage.NewLevelStage;

/**
 * Extends the project's MapObject, which supplies the bounds rectangle and the type field used
 * below.
 */
public final class LevelTrigger extends MapObject
{
	/**
	 * Both are refreshed on every update call; the hint actions below read levelStage, and they
	 * are only attached from inside update, so it is set before they run.
	 */
	private Rectangle camera;
	private NewLevelStage levelStage;
	
	/**
	 * Static so that trigger 2 can remove the stone that trigger 0 spawns.
	 */
	static GameActor stoneActor;
	static Snake snake;
	static Snail snail;
	/**
	 * Slots stay null until the matching tutorial step first activates, and a filled slot is not
	 * rebuilt; because they are static this holds across all LevelTrigger instances.
	 */
	static GameActor[] coins = new GameActor[3];
	static GameActor[] coinLine = new GameActor[5];
	static ItemBrick[] bricks = new ItemBrick[2];
	
	/**
	 * Shared by every trigger and keyed by map object name. Each id named in a Level1, Level2 or
	 * Level3 list must have an entry before any update reads it, because a missing key unboxes
	 * null and throws.
	 */
	static HashMap<String, Boolean> completedTriggers = new HashMap<String, Boolean>();
	static HashMap<String, Boolean> activeTriggers = new HashMap<String, Boolean>();
	
	private boolean showBackground = true;
	
	private String triggerId;
	private int kind;
	private int triggerNumber;
	
	/**
	 * Comma-separated trigger ids from the Level1, Level2 and Level3 properties. The split keeps
	 * spaces, so names must match exactly. Level1 ids gate activation, Level2 ids must all be
	 * completed for the first activation, Level3 ids keep this trigger active and decide its
	 * completion.
	 */
	@SuppressWarnings("unchecked")
	private com.badlogic.gdx.utils.Array<String> level1Ids = new com.badlogic.gdx.utils.Array<String>();
	@SuppressWarnings("unchecked")
	private com.badlogic.gdx.utils.Array<String> level2Ids = new com.badlogic.gdx.utils.Array<String>();
	@SuppressWarnings("unchecked")
	private com.badlogic.gdx.utils.Array<String> level3Ids = new com.badlogic.gdx.utils.Array<String>();
	
	private com.badlogic.gdx.scenes.scene2d.ui.Image backgroundImage;
	private boolean backgroundAdded;
	
	/**
	 * True until every Level1 id is active at the same time while this trigger is active; from
	 * then on this trigger's active flag mirrors the Level1 ids each frame.
	 */
	private boolean waitingForLevel1;
	
	private com.badlogic.gdx.scenes.scene2d.ui.Image hintImage;
	
	/**
	 * Created when the class is loaded, so NewAssetsManager is queried for these regions at that
	 * moment.
	 */
	static com.badlogic.gdx.scenes.scene2d.ui.Image fingerHint = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.finger));
	static com.badlogic.gdx.scenes.scene2d.ui.Image touchHint = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.touch));
	static com.badlogic.gdx.scenes.scene2d.ui.Image holdHint = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hold));
	
	/**
	 * Runs once per loop of the jump-button finger animation, right after the finger has risen.
	 */
	private com.badlogic.gdx.scenes.scene2d.Action fingerMoveAction = new com.badlogic.gdx.scenes.scene2d.Action()
	{
		@Override
		public boolean act(float delta)
		{
			// The touch mark sits 5 px left of the finger at y 40 and removes itself 0.4 s later.
			touchHint.setPosition(fingerHint.getX() - 5, 40);
			touchHint.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
													com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.4f), hideTouchAction));
			
			// Removing and re-adding the finger places it after touchHint in the HUD stage's child
			// order, so the finger is drawn on top.
			fingerHint.remove();
			levelStage.getHUDStage().addActor(touchHint);
			levelStage.getHUDStage().addActor(fingerHint);
			
			// Returning true ends this action at once, letting the enclosing sequence go on to its
			// delay.
			return true;
		}
	};

	private com.badlogic.gdx.scenes.scene2d.Action hideTouchAction = new com.badlogic.gdx.scenes.scene2d.Action()
	{
		@Override
		public boolean act(float delta)
		{	
			touchHint.remove();
			
			return true;
		}
	};
	
	/**
	 * Hold-button counterpart of fingerMoveAction: shows holdHint under the finger and grows it.
	 */
	private com.badlogic.gdx.scenes.scene2d.Action holdScaleAction = new com.badlogic.gdx.scenes.scene2d.Action()
	{
		@Override
		public boolean act(float delta)
		{
			holdHint.setPosition(fingerHint.getX() - 20, 18);
			
			// Centering the origin makes the scale to 1.2 grow evenly around the middle instead of
			// from the lower left corner.
			holdHint.setOrigin(holdHint.getWidth() * 0.5f, holdHint.getHeight() * 0.5f);
			
			holdHint.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
					com.badlogic.gdx.scenes.scene2d.actions.Actions.scaleTo(1.2f, 1.2f, 0.7f), hideHoldAction));
			
			fingerHint.remove();
			levelStage.getHUDStage().addActor(holdHint);
			levelStage.getHUDStage().addActor(fingerHint);
			
			return true;
		}
	};
	
	private com.badlogic.gdx.scenes.scene2d.Action hideHoldAction = new com.badlogic.gdx.scenes.scene2d.Action()
	{
		@Override
		public boolean act(float delta)
		{
			// scaleTo animates from the current scale, so the scale is reset to 1 before the next
			// loop shows the image again.
			holdHint.setScale(1);
			
			holdHint.remove();
			
			return true;
		}
	};
	
	/**
	 * Replaces the current hint with the move image. The field then refers to the new image, so
	 * the later remove and reposition calls in update act on it.
	 */
	private com.badlogic.gdx.scenes.scene2d.Action showMoveHintAction = new com.badlogic.gdx.scenes.scene2d.Action()
	{
		@Override
		public boolean act(float delta)
		{
			hintImage.remove();
			
			hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.move));
			// Centered horizontally on the camera and placed at 1.5 times the camera's y; e.g. a
			// camera at (400, 240) with a 200 by 50 image gives (300, 335).
			hintImage.setPosition(
					levelStage.getCamera().position.x - hintImage.getWidth() * 0.5f, 
					levelStage.getCamera().position.y * 1.5f - hintImage.getHeight() * 0.5f);
				
			levelStage.addActor(hintImage);
			
			return true;
		}
	};
	
	public LevelTrigger(com.badlogic.gdx.maps.MapObject mapObject)
    {
	    super(mapObject);
	    
	    // Names need a five-character prefix followed by an integer, e.g. tutor14 gives
	    // triggerNumber 14; any other suffix makes parseInt throw.
	    triggerId = mapObject.getName();
	    
	    type = "Trigger";
	    
	    triggerNumber = Integer.parseInt(triggerId.substring(5));
	    
	    // The TTYPE property must be present; any value other than level1 gives LEVEL2.
	    if(((String) mapObject.getProperties().get("TTYPE")).equals("level1"))
	    	kind = TriggerKind.LEVEL1;
	    else
	    	kind = TriggerKind.LEVEL2;
	    	
	    // Only tutor0 starts active. Constructing a trigger with an existing name resets its
	    // entries in the shared maps.
	    if(triggerId.equals("tutor0"))
	    {
	    	activeTriggers.put(triggerId, true);
	    	completedTriggers.put(triggerId, false);
	    }
	    else
	    {
	    	activeTriggers.put(triggerId, false);
	    	completedTriggers.put(triggerId, false);
	    }
	    
	    backgroundAdded = true;
	    waitingForLevel1 = true;
	    
	    level1Ids = new com.badlogic.gdx.utils.Array<String>();
	    level2Ids = new com.badlogic.gdx.utils.Array<String>();
	    level3Ids = new com.badlogic.gdx.utils.Array<String>();
	    
	    // Each list property is optional; a missing one leaves its array empty, which the update
	    // checks treat as satisfied.
	    if(mapObject.getProperties().get("Level1") != null)
	    	level1Ids.addAll(((String)mapObject.getProperties().get("Level1")).split(","));
	    
	    if(mapObject.getProperties().get("Level2") != null)
	    	level2Ids.addAll(((String)mapObject.getProperties().get("Level2")).split(","));
	    
	    if(mapObject.getProperties().get("Level3") != null)
	    	level3Ids.addAll(((String)mapObject.getProperties().get("Level3")).split(","));
	    
	    if(showBackground)
	    {
	    	if(kind == TriggerKind.LEVEL2)
	    		backgroundImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.level2BG));
	    	else
	    		backgroundImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.level1BG));
	    	
	    	// The background covers exactly this trigger's rectangle.
	    	backgroundImage.setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
	    }
	    
	    // Only steps 14 to 18 and 22 get a hint image; onTriggerStateChanged and the hint code in
	    // update assume it is non-null.
	    switch (triggerNumber)
        {
        case 14:
        	hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hey));
    		// Every hint takes the move region's height, while its width comes from its own
    		// region, except this one, which takes the move region's width as well.
    		hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
    		break;
    	case 15:
    		hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.jump));
    		hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.jump).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
    		break;
    	case 16:
    		hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.higher));
    		hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.higher).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
    		break;
    	case 17:
    		hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.movejump));
    		hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.movejump).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
    		break;
    	case 18:
    		hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.enemy));
    		hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.enemy).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
    		break;
    	case 22:
    		hintImage = new com.badlogic.gdx.scenes.scene2d.ui.Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.great));
    		hintImage.setBounds(0, 0, NewAssetsManager.getInstance().getTextureRegion(TexturePath.great).getRegionWidth(), NewAssetsManager.getInstance().getTextureRegion(TexturePath.move).getRegionHeight());
    		break;
    	default:
    		break;
        }
    }
	
	/**
	 * Takes tile coordinates and converts them to 32-pixel units, e.g. (27, 6) becomes a 32 by 32
	 * coin at (864, 192).
	 */
	private static GameActor buildCoin(float x, float y)
	{
		return GameActorFactory.build(new MapObject(new Vector2(x * 32, y * 32), new Vector2(32, 32), "Coin"));
	}
	
	/**
	 * Builds a breakable brick at a tile position. The physics body lives in world units, while
	 * the actor's map object uses pixels (x and y times 32). The caller must add the returned
	 * actor to the stage.
	 */
	private static ItemBrick buildBrick(float x, float y, String source)
	{	
		// The body is offset by 0.5 and 0.3 from the tile's lower left corner and registered with
		// the world's updatables so it is stepped.
		smash.world.jungle.adventure.one.bodies.Brick body = new Brick(WorldUtils.getWorld(), x + 0.5f, y + 0.3f);
		WorldUtils.getWorld().updatables.add(body);
		
		com.badlogic.gdx.graphics.g2d.TextureRegion texture;
		
		com.badlogic.gdx.maps.MapProperties props = new com.badlogic.gdx.maps.MapProperties();
		
		// Only the exact source Brick makes a plain brick that drops pieces; any other source
		// makes a coin box that becomes an EmptyBox.
		if(source.equals("Brick"))
		{
			props.put("Type", "ItemBrick");
			props.put("PropertyID", "Brick");
			props.put("Piece", "atlas:actor2.piece");
			texture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.brickBlock);
		}
		else
		{
			props.put("Type", "ItemBrick");
			props.put("PropertyID", "Coin");
			props.put("ReplaceID", "EmptyBox");
			texture = NewAssetsManager.getInstance().getTextureRegion(TexturePath.coinBlock);
		}
		
		MapObject mapObject = new MapObject(new Vector2(x * 32, y * 32), new Vector2(32, 32), props);
		mapObject.sprite = texture;
		mapObject.owner = body;
		ItemBrick brick = (ItemBrick) GameActorFactory.build(mapObject);
		
		// Back-link from the physics body to its actor, set after the factory returns the actor.
		mapObject.owner.item = brick;

		// The corners of the one-unit square under the brick, listed top left, bottom left, bottom
		// right, top right.
		Vector2[] pts = new Vector2[4];
		pts[0] = new Vector2(x, y+1);
		pts[1] = new Vector2(x, y);
		pts[2] = new Vector2(x+1, y);
		pts[3] = new Vector2(x+1, y+1);
		
		// The square platform is created in its split state, registered as a world effect, and
		// holds the brick body as its rock.
		SplittingPlatform splitPlatform = new SplittingPlatform(WorldUtils.getWorld(), pts, SplittingPlatform.State.SPLIT);
		WorldUtils.getWorld().effects.add(splitPlatform);
		splitPlatform.addRock(body);
		
		return brick;
	}
	
	/**
	 * Shared hint handling for steps 15 to 18: compares the active flag with its value at the
	 * start of update. Only call it for triggers that own a hintImage.
	 */
	private void onTriggerStateChanged(boolean prevActive)
	{
		if(prevActive != activeTriggers.get(triggerId))
		{
			if(activeTriggers.get(triggerId))
			{
				SoundManager.getInstance().playSound("audio/title.wav", 1);
				levelStage.addActor(hintImage);
			}
			else
				hintImage.remove();
		}
		else
		{
			// While the state is unchanged, the hint is re-centered on the camera each frame,
			// using the same placement as showMoveHintAction.
			hintImage.setBounds(
					levelStage.getCamera().position.x - hintImage.getWidth() * 0.5f, 
					levelStage.getCamera().position.y * 1.5f - hintImage.getHeight() * 0.5f,
					hintImage.getWidth(), hintImage.getHeight());
		}
	}
	
	/**
	 * Called once per frame for each trigger. Reads and writes the shared maps, so with several
	 * triggers the result in one frame can depend on the order in which they are updated.
	 */
	public void update(Rectangle camera, NewLevelStage levelStage)
	{	
		this.camera = camera;
		this.levelStage = levelStage;
		
		// Captured before any change so that the switches below can detect the frame on which a
		// flag flips.
		boolean prevActive = activeTriggers.get(triggerId);
		boolean prevCompleted = completedTriggers.get(triggerId);
		
		switch (kind)
	    {
	    case TriggerKind.LEVEL1:
	    	if(!backgroundAdded && showBackground)
	    	{
	    		backgroundAdded = true;
	    		levelStage.addActor(backgroundImage);
	    	}
	    	
	    	// A LEVEL1 trigger is active exactly while its rectangle overlaps the camera
	    	// rectangle.
	    	if(!activeTriggers.get(triggerId) && bounds.overlaps(camera))
	    		activeTriggers.put(triggerId, true);
	    	else
            {
                if(activeTriggers.get(triggerId) && !bounds.overlaps(camera))
                {
                	activeTriggers.put(triggerId, false);
                }
            }
    		break;
	    case TriggerKind.LEVEL2:
	    	// Inactive branch: decides whether this trigger should switch on.
	    	if(!activeTriggers.get(triggerId))
	    	{
	    		// An empty Level2 list counts as completed; so a trigger with no Level1 or Level2
	    		// ids, still waiting and not completed, activates on its first update.
	    		boolean level2Completed = true;
	    		for(String id : level2Ids)
	    		{
	    			if(!completedTriggers.get(id))
	    			{
	    				level2Completed = false;
	    				break;
	    			}
	    		}
	    		
	    		boolean firstIdsOneActive = false;
	    		for(String id : level1Ids)
	    		{
	    			if(activeTriggers.get(id))
	    			{
	    				firstIdsOneActive = true;
	    				break;
	    			}
	    		}
	    		
	    		// Any active Level1 id is enough, or, before the first full Level1 activation, all
	    		// Level2 ids being completed.
	    		if(firstIdsOneActive || (waitingForLevel1 && level2Completed))
	    		{
	    			// A completed trigger is never switched back on by this branch.
	    			if(!completedTriggers.get(triggerId))
		    		{
	    				activeTriggers.put(triggerId, true);
	    				if(showBackground)
	    					backgroundImage.setVisible(true);
		    		}
	    		}
	    	}
	    	else
	    	{
	    		// Active branch: an empty Level1 list counts as all active.
	    		boolean allLevel1Active = true;
	    		for(String id : level1Ids)
	    		{
	    			if(!activeTriggers.get(id))
	    			{
	    				allLevel1Active = false;
	    				break;
	    			}
	    		}
	    		
	    		if(waitingForLevel1 && allLevel1Active)
	    		{
	    			waitingForLevel1 = false;
	    		}
	    		// While still waiting, the trigger stays active whatever the Level1 ids do.
	    		if(!waitingForLevel1)
	    			activeTriggers.put(triggerId, allLevel1Active);
	    		
	    		// Any active Level3 id keeps this trigger active, overriding the Level1 result
	    		// just written.
	    		if(level3Ids.size > 0)
	    		{
		    		for(String id : level3Ids)
					{
		    			if(activeTriggers.get(id))
		    			{
		    				activeTriggers.put(triggerId, true);
		    				break;
		    			}
					}
	    		}
	    	}
	    	
	    	if(activeTriggers.get(triggerId))
            {
            	if(!backgroundAdded && showBackground)
            	{
            		backgroundAdded = true;
            		levelStage.addActor(backgroundImage);
            		backgroundImage.setVisible(true);
            	}
            	else
            	{
            		if(!completedTriggers.get(triggerId))
            		{
	            		// With Level3 ids, completion means every Level3 id is completed; the flag
	            		// is set true, then set back to false at the first id that is not.
	            		if(level3Ids.size > 0)
	            		{
	            			completedTriggers.put(triggerId, true);
	            			for(String id : level3Ids)
	        				{
	        					if(!completedTriggers.get(id))
	        					{
	        						completedTriggers.put(triggerId, false);
	        						break;
	        					}
	        				}
	            			
	            			if(!completedTriggers.get(triggerId) && activeTriggers.get(triggerId))
	            			{
	            				if(showBackground)
	            					backgroundImage.setVisible(true);
	            			}
	            			else
	            			{
	            				if(showBackground)
	            					backgroundImage.setVisible(false);
	            			}
	            		}
	            		else
	            		{
		            		// Without Level3 ids, an active trigger completes on the first frame
		            		// its rectangle overlaps the camera, and hides its background then.
		            		if(bounds.overlaps(camera))
		            		{
		            			completedTriggers.put(triggerId, true);
		            			if(showBackground)
		            				backgroundImage.setVisible(false);
		            		}
		            		else
		            		{
		            			if(showBackground)
		            				backgroundImage.setVisible(true);
		            		}
	            		}
            		}
            		else
            		{
            			if(showBackground)
            				backgroundImage.setVisible(false);
            		}
            	}
            }
            else
            {
            	// Inactive triggers keep their background hidden.
            	if(showBackground)
            		backgroundImage.setVisible(false);
            }
	    	break;
	    default:
	    	break;
	    }
		
		// Per-step effects fired on changes of the active flag; cases 14 and 22 repeat the logic
		// of onTriggerStateChanged with their own sounds.
		switch (triggerNumber)
        {
        // Same show, hide and re-center logic as onTriggerStateChanged, but it also stops the
        // music and swaps the image after a delay.
        case 14: // Press move button
        	if(prevActive != activeTriggers.get(triggerId))
    		{
    			if(activeTriggers.get(triggerId))
    			{
    				SoundManager.getInstance().stopMusic();
    				SoundManager.getInstance().playSound("audio/title.wav", 1);
    				
    				// Swap the hint for the move image after two seconds
    				com.badlogic.gdx.scenes.scene2d.actions.DelayAction delay = com.badlogic.gdx.scenes.scene2d.actions.Actions.action(com.badlogic.gdx.scenes.scene2d.actions.DelayAction.class);
    				delay.setDuration(2.0f);
    				delay.setAction(showMoveHintAction);
    				hintImage.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(delay));
        			levelStage.addActor(hintImage);
    			}
    			else
        			hintImage.remove();
    		}
    		else
    		{
    			// Each frame without a state change, the hint follows the camera.
    			hintImage.setBounds(
    					levelStage.getCamera().position.x - hintImage.getWidth() * 0.5f, 
    					levelStage.getCamera().position.y * 1.5f - hintImage.getHeight() * 0.5f,
    					hintImage.getWidth(), hintImage.getHeight());
    		}
            break;
        	
        case 15: // Press jump button
        	onTriggerStateChanged(prevActive);
        	
        	if(!prevActive && activeTriggers.get(triggerId))
    		{
        		// The two bricks are built once, whatever the completion state.
        		if(bricks[0] == null)
        		{
        			bricks[0] = buildBrick(20, 6, "Brick");
        			levelStage.addActor(bricks[0]);
        		}
        		if(bricks[1] == null)
        		{
        			bricks[1] = buildBrick(21, 6, "CoinBrick");
        			levelStage.addActor(bricks[1]);
        		}
        		
        		// The finger demo and the jump button are only set up while this step is not yet
        		// completed.
        		if(!completedTriggers.get(triggerId))
        		{
        			levelStage.getHUDStage().enableJumpButton();
        			
        			touchHint.setPosition(574, 35);
	    			// clear drops pending actions and listeners, so reactivating the step does not
	    			// stack a second loop or a second touch listener on the shared images.
	    			touchHint.clear();
	    			
	    			fingerHint.setPosition(700, -100);
	    			fingerHint.clear();
	    			// The finger starts below the screen at (700, -100) and bobs up 20 px and
	    			// back; one loop lasts 0.5 + 0.3 + 0.5 = 1.3 s, with the touch mark shown at
	    			// the top.
	    			fingerHint.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(
	    					com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
	    							com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, 20, 0.5f), fingerMoveAction, 
	    							com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.3f),
									com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -20, 0.5f))));
	    			
	    			// Tapping the finger itself presses jump and ends the demo.
	    			fingerHint.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener()
            		{
        				@Override
        				public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
        						int pointer, int button)
        				{
        					PlayerController.getInstance().stage.jumpPressed();
        					
        					fingerHint.remove();
        					touchHint.remove();
        					
        					return super.touchDown(event, x, y, pointer, button);
        				}
            		});

	    			levelStage.getHUDStage().addActor(fingerHint);
        		}
    		}
        	else if(prevActive && !activeTriggers.get(triggerId))
        	{
        		fingerHint.remove();
        		touchHint.remove();
        	}
            break;
        	
        case 16: // Coming up
        	onTriggerStateChanged(prevActive);
        					  	
        	if(!prevActive && activeTriggers.get(triggerId))
    		{
        		// Coins stack in one column at pixels (864, 192), (864, 224) and (864, 256).
        		if(coins[0] == null)
        		{
        			coins[0] = buildCoin(27, 6);
        			levelStage.addActor(coins[0]);
        		}
        		if(coins[1] == null)
        		{
        			coins[1] = buildCoin(27, 7);
        			levelStage.addActor(coins[1]);
        		}
        		if(coins[2] == null)
        		{
        			coins[2] = buildCoin(27, 8);
        			levelStage.addActor(coins[2]);
        		}
        		
        		if(!completedTriggers.get(triggerId))
        		{
        			// Same demo as step 15, with the hold image; one loop lasts 0.5 + 0.6 + 0.5 =
        			// 1.6 s.
        			holdHint.setPosition(568, 35);
	    			holdHint.clear();
	    			
	    			fingerHint.setPosition(700, -100);
	    			fingerHint.clear();
	    			fingerHint.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.forever(
	    					com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(
	    							com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, 20, 0.5f), holdScaleAction, 
	    							com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.6f),
									com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0, -20, 0.5f))));
	    			
	    			fingerHint.addListener(new com.badlogic.gdx.scenes.scene2d.InputListener()
            		{
        				@Override
        				public boolean touchDown(com.badlogic.gdx.scenes.scene2d.InputEvent event, float x, float y,
        						int pointer, int button)
        				{
        					PlayerController.getInstance().stage.jumpPressed();
        					
        					fingerHint.remove();
        					holdHint.remove();
        					
        					return super.touchDown(event, x, y, pointer, button);
        				}
            		});

	    			levelStage.getHUDStage().addActor(fingerHint);
        		}
    		}
        	else if(prevActive && !activeTriggers.get(triggerId))
        	{
        		fingerHint.remove();
        		holdHint.remove();
        	}
            break;
            
        case 17: // Move & jump
        	onTriggerStateChanged(prevActive);
    		
        	if(!prevActive && activeTriggers.get(triggerId))
    		{
        		// Only coinLine[0] guards this block; the bricks below are not stored, so they are
        		// built together with the coin line.
        		if(coinLine[0] == null)
        		{
        			coinLine[0] = buildCoin(32, 4);
        			levelStage.addActor(coinLine[0]);
        			coinLine[1] = buildCoin(36, 4);
        			levelStage.addActor(coinLine[1]);
        			coinLine[2] = buildCoin(43, 4);
        			levelStage.addActor(coinLine[2]);
        			coinLine[3] = buildCoin(51, 4);
        			levelStage.addActor(coinLine[3]);
        			coinLine[4] = buildCoin(52, 4);
        			levelStage.addActor(coinLine[4]);  
        			
        			@SuppressWarnings("unchecked")
	                com.badlogic.gdx.utils.Array<Vector2> positions = new com.badlogic.gdx.utils.Array<Vector2>();
        			// One lone brick at column 34 and a staircase rising to the right: three
        			// bricks at row 4, two at row 5, one at row 6.
        			positions.add(new Vector2(34, 4));
        			positions.add(new Vector2(38, 4));
        			positions.add(new Vector2(39, 4));
        			positions.add(new Vector2(40, 4));
        			positions.add(new Vector2(39, 5));
        			positions.add(new Vector2(40, 5));
        			positions.add(new Vector2(40, 6));
        			
        			for(Vector2 pos : positions)
        				levelStage.addActor(buildBrick(pos.x, pos.y, "Brick"));
    			}
    		}
            break;
            
        case 18: // Enemies
        	
        	onTriggerStateChanged(prevActive);
        
        	if(!prevActive && activeTriggers.get(triggerId))
    		{
	        	if(snake == null)
	        	{
	        		// Positions are in pixels here, not tiles.
	        		snake = new Snake(new MapObject(new Vector2(2160, 112), new Vector2(30, 30), "Snake"));
	        		levelStage.addActor(snake);
	        	}
	        	if(snail == null)
	        	{
	        		snail = new Snail(new MapObject(new Vector2(2464, 144), new Vector2(30, 30), "Snail"));
	        		levelStage.addActor(snail);
	        	}
    		}
            break;

        case 22: // Great job
        	// Plays the completion sound instead of the title sound; otherwise the same as
        	// onTriggerStateChanged.
        	if(prevActive != activeTriggers.get(triggerId))
    		{
    			if(activeTriggers.get(triggerId))
    			{
    				SoundManager.getInstance().playSound("audio/complete.wav", 1);
        			levelStage.addActor(hintImage);
    			}
    			else
        			hintImage.remove();
    		}
    		else
    		{
    			hintImage.setBounds(
    					levelStage.getCamera().position.x - hintImage.getWidth() * 0.5f, 
    					levelStage.getCamera().position.y * 1.5f - hintImage.getHeight() * 0.5f,
    					hintImage.getWidth(), hintImage.getHeight());
    		}
            break;

        case 23:
        	// Runs only on the frame the step turns active: marks the tutorial done in the play
        	// data, leaves tutorial mode, restores the pause button and calls back on the stage
        	// twice.
        	if(!prevActive && activeTriggers.get(triggerId))
            {
	        	PlayDataManager.getInstance().playData.tutorialDone = true;
	        	
	        	PlayerController.getInstance().inTutorial = false;
	        	
	        	levelStage.getHUDStage().enablePauseButton();
	        	
				levelStage.back();
	        	levelStage.back();
            }
            break;

        default:
            break;
        }
	    
	    // Effects fired on the frame a step becomes completed; this runs after the switch above,
	    // within the same update.
	    switch (triggerNumber)
        {
        case 0:
    		// On completion: a coin at tile (11, 4) and a stone at pixel (416, 128), which is tile
    		// (13, 4), with pause and jump disabled and the right-press finger shown.
    		if(!prevCompleted && completedTriggers.get(triggerId))	// Just completed
        	{
        		levelStage.addActor(buildCoin(11, 4));
        		
        		stoneActor = GameActorFactory.build(
            			new MapObject(new Vector2(416, 128), new Vector2(32, 32), "Stone"));
        		
        		levelStage.addActor(stoneActor);
        		
        		levelStage.getHUDStage().disablePauseButton();
        		levelStage.getHUDStage().disableJumpButton();
        		levelStage.getHUDStage().enableRightPressFinger();
        	}
    		else
    		if(activeTriggers.get(triggerId) && completedTriggers.get(triggerId) && 
				!bounds.overlaps(camera))
    		{
    			// After completion, leaving the camera clears the active flag; the right finger is
    			// hidden only if the player is moving right at that moment.
    			activeTriggers.put(triggerId, false);
    			
    			if(PlayerController.getInstance().body.getVelocityX() > 0)
    				levelStage.getHUDStage().disableRightPressFinger();
    		}
            break;
            
        case 1:
        	// On completion: a coin at tile (4, 4), and the left-press finger is shown.
        	if(!prevCompleted && completedTriggers.get(triggerId))	// Just completed
        	{
        		levelStage.addActor(buildCoin(4, 4));
        		
        		levelStage.getHUDStage().enableLeftPressFinger();
        	}
        	else
            if(activeTriggers.get(triggerId) && completedTriggers.get(triggerId) && 
				!bounds.overlaps(camera) && PlayerController.getInstance().body.getVelocityX() < 0)
            {
            	// Requires the player to be moving left when the rectangle leaves the camera.
            	activeTriggers.put(triggerId, false);
        		levelStage.getHUDStage().disableLeftPressFinger();
            }
            break;
            
        case 2: // After the stone
            if(!prevCompleted && completedTriggers.get(triggerId))	// Just completed
        	{
        		levelStage.addActor(buildCoin(14, 4));
        		
        		// stoneActor stays null if trigger 0 never completed.
        		if(stoneActor != null)
            		stoneActor.remove();
        	}
            break;
            
        case 3:
            if(!prevCompleted && completedTriggers.get(triggerId))	// Just completed
        	{
        		levelStage.addActor(buildCoin(18, 4));
        	}
            break;
            
        case 4:
        	if(!prevCompleted && completedTriggers.get(triggerId))	// Just completed
        	{
        		System.out.println("========> trigger 4 completed");
        	}
            break;
            
        case 11:
            if(!prevCompleted && completedTriggers.get(triggerId))	// Just completed
        	{
        		// Two coins side by side at tiles (58, 5) and (59, 5).
        		levelStage.addActor(buildCoin(58, 5));
        		levelStage.addActor(buildCoin(59, 5));
        	}
            break;
	        
	    case 14: // Hey!
	    case 15: // Jump
	    case 16: // Climb platform
	    case 17: // Move & jump
	    case 18: // Enemies
	    	// Hides the step's hint once it completes, and shows it again if the completed flag
	    	// flips back.
	    	if(prevCompleted != completedTriggers.get(triggerId))
    		{
    			if(completedTriggers.get(triggerId))
    				hintImage.remove();
    			else
            		levelStage.addActor(hintImage);
    		}
            break;
	    }
	}
	
	/**
	 * Values for the kind field, read from the TTYPE property; the protected constructor limits
	 * instantiation to this package and subclasses, and the class is final.
	 */
	public static final class TriggerKind
	{
		public final static int LEVEL1 = 0x01;
		public final static int LEVEL2 = 0x02;
		
		protected TriggerKind()
		{
			
		}
	}
}
