/*
 * Loads the Tiled map of one world and turns it into scene actors: animated decorations from the
 * "MapObject" layer, one button per level, the player icon, a highlight and a play button.
 * initLevel builds the node graph, fills levelStates and then creates the actors, so unlock checks
 * work while the buttons are made. moveTo walks the player icon from node to node with one tween
 * per edge. Each edge's callback updates currentNode and the saved stand position, and the last
 * one runs onPathFinished. The class is a lazy singleton, and all actors collect in the actors
 * set, which a renderer reads when needsRedraw is set.
 */
package smash.world.jungle.adventure.one.resource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Set;

import smash.world.jungle.adventure.one.audio.ActionPresets;
import smash.world.jungle.adventure.one.audio.WorldMapStore;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.SettingsStore;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.audio.TweenHub;

public final class LevelMap {
	static LevelMap instance;

	private static String defaultLevel = "level1";
	com.badlogic.gdx.maps.tiled.TiledMap map;

	ArrayList<DigitLabel> levelButtons;
	AnimationActor maxIcon;
	AnimationActor lightIcon;

	public MapNode currentNode;
	/**
	 * Holds the map index last passed to initLevel, not the level under the player icon;
	 * getCurrentLevelId gives that.
	 */
	public int currentLevelId=-1;
	OffsetAnimationActor playButton;

	/**
	 * Set by addActor each time an actor is registered; this class never clears it.
	 */
	boolean needsRedraw;
	Set<com.badlogic.gdx.scenes.scene2d.Actor> actors;

	private WorldMap nodeGraph;
	/**
	 * Keyed by level number. The value is whether that level's file exists, and only the presence
	 * of a key is used by isLevelUnlocked.
	 */
	public HashMap<Integer, Boolean> levelStates;
	/**
	 * Walking speed in map units per second; a segment's tween lasts its length divided by this.
	 */
	private final float speed = 300;

	private aurelienribon.tweenengine.Timeline timeline;

	com.badlogic.gdx.audio.Sound walkSound;
	/**
	 * Sends every TMX and tileset lookup made by TmxMapLoader through the platform bridge rather
	 * than the loader's default resolver.
	 */
	private com.badlogic.gdx.assets.loaders.FileHandleResolver assetResolver = new com.badlogic.gdx.assets.loaders.FileHandleResolver() {

		@Override
		public final com.badlogic.gdx.files.FileHandle resolve(String fileName) {
			return PlatformBridge.getInstance().getFileHandle(fileName);
		}
	};
 
	private LevelMap() {
		// Runs when getInstance is first called, loading the world index saved in the store and
		// placing the player icon at the saved stand position, not the default level.
		initLevel(WorldMapStore.getInstance().getCurrentMapIndex(),false);
	}
	public final void unlockLevel(int idx){
		// Only the button whose level number equals idx gets the unlocked texture; the stored
		// unlock list and levelStates are left unchanged.
		for(DigitLabel label:levelButtons){
			if(label.info.count == idx){
		    	com.badlogic.gdx.graphics.g2d.TextureRegion tr =
				NewAssetsManager.getInstance().getTextureRegion(TexturePath.levelUnLock);
		    	label.setDrawable(new com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable(tr));
			}
		}
	}

	public final void initLevel(int count,boolean isInit) {
		// Every collection is replaced, so actors and buttons from a map loaded earlier drop out
		// of this object's state.
		currentLevelId = count;
		levelButtons = new ArrayList<DigitLabel>();
		levelStates = new HashMap<Integer, Boolean>();
		actors = new HashSet<com.badlogic.gdx.scenes.scene2d.Actor>();
		needsRedraw = false;
		maxIcon = null;
		String order = String.valueOf(count);
		WorldMapStore.getInstance().data.playmapOrder = order;

		String path = MapList.getInstance().getMapPath(count);
		map = new com.badlogic.gdx.maps.tiled.TmxMapLoader(assetResolver).load(path);
		nodeGraph = new WorldMap(map);
		// Must run before loadLevelObjects, since button textures and the play button call
		// isLevelUnlocked, which needs levelStates keys for this map.
		refreshUnlockStates();
		loadLevelObjects(isInit);
	}

	private void refreshUnlockStates() {
		for (ItemInfo ii : nodeGraph.levelsByOrder.values()) {
			boolean isPassed = isLevelPassed(ii.path);
			levelStates.put(ii.count, isPassed);
		}
	}

	private static boolean isLevelPassed(String path) {
		boolean isPassed = false;
		if (path != null) {
			try {
				// A level counts as passed when its file exists. Any error, like a null path,
				// leaves it false.
				isPassed = PlatformBridge.getInstance().getFileHandle(path).exists();
			} catch (Throwable e) {
			}
		}
		return isPassed;
	}

	
	private void loadLevelObjects(boolean isInit) {
		for (com.badlogic.gdx.maps.MapObject mapObject : map.getLayers().get("MapObject").getObjects()) {
			com.badlogic.gdx.maps.MapProperties props = mapObject.getProperties();
			String animationPath = (String) props.get("animationPath");
			String Name = (String) props.get("Name");
			String hitBig = (String) props.get("hitbig");
			com.badlogic.gdx.maps.MapProperties memp = mapObject.getProperties();
			float x = (Float) memp.get("x");
			float y = (Float) memp.get("y");
			float width = (Float) memp.get("width");
			float height = (Float) memp.get("height");
			// Tiled gives the object's corner, so the actor goes at the centre: x=100 with
			// width=40 gives 120.
			com.badlogic.gdx.math.Vector2 point = new com.badlogic.gdx.math.Vector2(x + width / 2, y + height / 2);
			AnimationActor icon = new AnimationActor(NewAssetsManager
					.getInstance().getAnimation(animationPath));
			icon.setName(Name);
			icon.setPosition(point.x, point.y);
			icon.setPlay(true);
			if ("true".equals(hitBig)) {
				com.badlogic.gdx.maps.MapProperties mepm = props;
				float width2 = (Float) mepm.get("width");
				float height2 = (Float) mepm.get("height");
				// For hit-big objects the bounds are recentred on the same point with the object's
				// full size as the hit area.
				icon.setOrginalType(3);
				icon.setBounds(point.x - width2/2,
						point.y - height2/2,
						width2, height2);
			}
			com.badlogic.gdx.maps.MapProperties ps = mapObject.getProperties();
			if (ps.containsKey("upDown")) {
				String upDown = (String) ps.get("upDown");
				String[] arr = upDown.split(",");
				// 格式不对的对象不加入
				if (arr.length != 3) {
					continue;
				}
				icon.addAction(ActionPresets.bounceVertical(
						Integer.parseInt(arr[0]),
						Integer.parseInt(arr[1]),
						Integer.parseInt(arr[2])));
			}
			addActor(icon);
		}

		// Level buttons come after the decorations in the actors set, and levelButtons keeps the
		// graph's iteration order, which decides which level is index 0.
		for (ItemInfo ii : nodeGraph.levelsByOrder.values()) {
			com.badlogic.gdx.graphics.g2d.TextureRegion tr;
			if (isLevelUnlocked(ii.count)) {
				tr = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.levelUnLock);
			} else {

				tr = NewAssetsManager.getInstance().getTextureRegion(
						TexturePath.levelLock);
			}
			DigitLabel dl = new DigitLabel(tr, ii, ii.key);
			levelButtons.add(dl);
			addActor(dl);
		}

		maxIcon = new AnimationActor(getMaxAnimation("Right"));
		maxIcon.setName("max");
		maxIcon.setOrginalType(2);
		if (isInit) {
			// A fresh start always places the icon on the default level node, ignoring any saved
			// position.
			currentNode = nodeGraph.getNode(defaultLevel);
		} else {
			// Without a saved stand name, or if that name is not in this map's graph, the icon
			// starts on the first level button; a map with no levels would throw here.
			currentNode = levelButtons.get(0).info;
			String maxStandPosName = WorldMapStore.getInstance().data.maxStandPosName;
			if (maxStandPosName != null
					&& nodeGraph.getNode(maxStandPosName) != null) {
				currentNode = nodeGraph.getNode(maxStandPosName);
			}

		}
		maxIcon.setPosition(currentNode.x, currentNode.y);
		addActor(maxIcon);
		showLight();
	}

	public static int worldOf(int levelId) {
		// Maps a level number to a world index in tens: 23 falls in 21..30 and gives 2. Numbers up
		// to 0, over 50, or above a numeric max level all give 0.
		int world = 0;
		String maxLevel = StringResource.maxLevel;
		if (!WorldMapStore.isDigits(maxLevel)
				|| levelId <= Integer.parseInt(maxLevel)) {
			if (levelId > 0 && levelId <= 10) {

			} else if (levelId > 10 && levelId <= 20) {
				world = 1;
			} else if (levelId > 20 && levelId <= 30) {
				world = 2;
			} else if (levelId > 30 && levelId <= 40) {
				world = 3;
			} else if (levelId > 40 && levelId <= 50) {
				world = 4;
			}
		}
		return world;
	}

	private static com.badlogic.gdx.graphics.g2d.Animation<com.badlogic.gdx.graphics.g2d.TextureRegion> getMaxAnimation(
			String direction) {
		com.badlogic.gdx.graphics.g2d.Animation<com.badlogic.gdx.graphics.g2d.TextureRegion> resultAnimation = null;
		// An unknown or null direction gives null, so the icon gets a null animation.
		if (direction != null) {
			if (direction.equals("Right")) {
				resultAnimation = NewAssetsManager.getInstance().getAnimation(
						AnimationPath.mapMaxRight);
			} else if (direction.equals("Left")) {
				resultAnimation = NewAssetsManager.getInstance().getAnimation(
						AnimationPath.mapMaxLeft);
			} else if (direction.equals("Up")) {
				resultAnimation = NewAssetsManager.getInstance().getAnimation(
						AnimationPath.mapMaxUp);
			} else if (direction.equals("Down")) {
				resultAnimation = NewAssetsManager.getInstance().getAnimation(
						AnimationPath.mapMaxDown);

			}
		}
		return resultAnimation;
	}

	private static String findKeyFor(MapNode forNode, MapNode neighbor) {
		// A reverse lookup by identity: it returns the neighbour key whose node is neighbor, or
		// null if the two nodes are not linked.
		for (String k : forNode.neighbors.keySet()) {
			if (neighbor == forNode.neighbors.get(k)) {
				return k;
			}
		}
		return null;
	}

	private ArrayList<PathSegment> buildSegments(ArrayList<MapNode> steps) {
		ArrayList<PathSegment> segments = new ArrayList<PathSegment>();
		String lastSegmentDirection = null;
		// Each segment takes the direction from its end node toward the node after it, so the icon
		// turns on arriving. The last segment reuses the previous direction, or null if it is the
		// only segment.
		for (int i = 0; i < steps.size() - 1; i++) {
			MapNode from = steps.get(i);
			MapNode to = steps.get(i + 1);
			if (i != steps.size() - 2) {
				lastSegmentDirection = findKeyFor(to, steps.get(i + 2));
			}
			PathSegment s = new PathSegment(from, to, lastSegmentDirection);
			segments.add(s);
		}
		// Needs at least two steps; with fewer the list is empty and this lookup throws. moveTo
		// always supplies the start and the target.
		PathSegment lastSeg = segments.get(segments.size() - 1);
		lastSeg.isLast = true;
		return segments;
	}

	private final class PathSegment {

		public MapNode from;
		public MapNode to;
		public int length;
		public String direction;
		public boolean isLast;

		public PathSegment(MapNode from, MapNode to, String direction) {
			this.from = from;
			this.to = to;
			this.direction = direction;
			this.isLast = false;
			// Euclidean distance cut to an int: from (0,0) to (30,40) gives 50, so at speed 300
			// the tween lasts about 0.17 s.
			this.length = (int) Math.sqrt(((from.x - to.x) * (from.x - to.x))
					+ ((from.y - to.y) * (from.y - to.y)));
		}
	}
 

	 private final class SegmentEndListener implements aurelienribon.tweenengine.TweenCallback {
		AnimationActor maxIcon;
		PathSegment s;

		public SegmentEndListener(AnimationActor sprite, PathSegment s) {

			this.maxIcon = sprite;
			this.s = s;
		}
 
		@Override
		public final void onEvent(int type, aurelienribon.tweenengine.BaseTween<?> source) {
			// Fires as each segment's tween ends, so currentNode moves one hop at a time during a
			// walk.
			currentNode = this.s.to;
			{
				WorldMapStore sm = WorldMapStore.getInstance();
				MapNode serializable = currentNode;
				MapNode value = serializable;
				if (value == null) {
					sm.data.maxStandPosName = null;
				} else {
					sm.data.maxStandPosName = value.posName;
				}
				// Only level nodes trigger a write to storage; other stops just update the
				// in-memory stand name.
				if(value.posName.startsWith("level")){
					sm.save();
				}
			}
			if (s.isLast) {
				onPathFinished();
			} else {
				// On a middle segment the icon turns to the direction stored for the next edge
				// before the next tween starts.
				maxIcon.setAnimation(getMaxAnimation(s.direction));
			}
		}
	}

	final void moveTo(MapNode target) {
		moving = true;
 
		if( lightIcon!=null && lightIcon.isVisible()){
			lightIcon.setVisible(false);
		}
		if(playButton!=null){
			playButton.setVisible(false); 
		}

		// Clicking the node already occupied skips pathing and ends at once, which shows the
		// highlight and play button again.
		if (target == currentNode) {
			onPathFinished();
			return;
		}
		WorldMap mp = nodeGraph;
		MapNode start = currentNode;
		MapNode end = mp.findNeighborTowards(start, target);
		ArrayList<MapNode> steps = new ArrayList<MapNode>(mp.levels.size());
		steps.add(start);
		// Builds the route by asking the graph for the next hop until the target is reached; the
		// loop ends only if the hops lead to the target.
		while (end != target) {
			steps.add(end);
			end = mp.findNeighborTowards(end, target);
		}
		steps.add(end);
		ArrayList<PathSegment> segments = buildSegments(steps);

		String direction = findKeyFor(steps.get(0), steps.get(1));
		maxIcon.setAnimation(getMaxAnimation(direction));
		// Stops any tween still running on the icon, so a new walk starts from where the icon
		// stands.
		TweenHub.manager.killTarget(maxIcon);
		aurelienribon.tweenengine.Timeline tl = aurelienribon.tweenengine.Timeline.createSequence();

		for (PathSegment s : segments) {
			AnimationActor sprite = maxIcon;
			com.badlogic.gdx.math.Vector2 lp = new com.badlogic.gdx.math.Vector2(s.to.x, s.to.y);
			float duration = s.length / speed;
			aurelienribon.tweenengine.TweenCallback listener = new SegmentEndListener(sprite, s);
			maxIcon.setPlay(true);
			// Tween type 3 on the icon toward the segment's end point, with linear easing for
			// constant speed.
			aurelienribon.tweenengine.Tween t = aurelienribon.tweenengine.Tween.to(sprite, 3, duration);
			t.target(lp.x, lp.y);
			t.setCallback(listener);
			t.ease(aurelienribon.tweenengine.TweenEquations.easeNone);
			tl.push(t);
		}
		timeline = tl;
		// 把timeline交给管理器，需要时自动启动
		aurelienribon.tweenengine.TweenManager manager = TweenHub.manager;
		manager.add(timeline);
		TweenHub.manager.resume();
		if (SettingsStore.getInstance().soundEnabled) {
			walkSound = SoundManager.getInstance().getSound("audio/step1.wav");
			walkSound.loop();
			walkSound.play();
		}
	}

 
 
	boolean moving;
	LinkedList<MapNode> moveQueue = new LinkedList<MapNode>();

	private void onPathFinished() {
		// Only the last queued target is kept; earlier requests are dropped and the walk goes
		// straight to it.
		if (moveQueue.size() > 0) {
			MapNode nextNode = moveQueue.removeLast();
			moveQueue.clear();
			moveTo(nextNode);
		} else {
			moving = false;
			maxIcon.setPlay(false);
			showLight();
			if (walkSound != null) {
				walkSound.stop();
			}
		}
	}
 
	private void addActor(com.badlogic.gdx.scenes.scene2d.Actor actor) {
		if(actor == null){
			System.out.println("error  add null");
			return;
		}
		// Since actors is a set, repeated calls for the same highlight or play button do not add
		// duplicates.
		actors.add(actor);
		this.needsRedraw = true;
	}

	public final void clickLevel(final int clickButtonId) {
		ItemInfo btn = nodeGraph.getLevel(clickButtonId);
		if (btn != null) {
			moveTo(btn);
		}
	}
	public final void showLight(){
		// The highlight actor is made once and reused; each call moves it to the current node and
		// restarts its animation.
		if (lightIcon == null) {
			lightIcon = new AnimationActor();
			lightIcon.setOrginalType(1);
			lightIcon.setName("light");
		}
		lightIcon.setVisible(true);
		lightIcon.setPosition(currentNode.x, currentNode.y);
		lightIcon.setPlay(true);
		lightIcon.setAnimation(NewAssetsManager.getInstance().getAnimation(AnimationPath.lightOnButtonEffect));
		addActor(lightIcon);
		showPlayButton();
	}

	public final void showPlayButton() {
		// On a node that is not a level the button keeps its old state; if none was ever made,
		// playButton is null and addActor only logs.
		if (currentNode instanceof ItemInfo) {
			if (playButton == null) {
				playButton = new OffsetAnimationActor();
				playButton.setName("play button");
				playButton.setOrginalType(2);
				com.badlogic.gdx.scenes.scene2d.Action actions = ActionPresets
						.bounceVertical(5.0F, -1, 2.0F);

				playButton.addAction(actions);
			}
			int playMap = ((ItemInfo) currentNode).count;
			playButton.setVisible(true);
			// The button sits 55 units above the node and stores the level number in margin for
			// whoever handles the tap.
			playButton.setPosition(currentNode.x, currentNode.y + 55);
			playButton.margin = playMap;
			playButton.setPlay(true);

			OffsetAnimationActor middleIcon = playButton;
			if (isLevelUnlocked(playMap)) {
				middleIcon.setAnimation(NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.playButtonOut));
			} else {
				middleIcon.setAnimation(NewAssetsManager.getInstance()
						.getAnimation(AnimationPath.cannotPlayButtonOut));
			}
		}
		addActor(playButton);
	}

	public final int getCurrentLevelId() {
		if (currentNode instanceof ItemInfo) {
			int levelId = ((ItemInfo) currentNode).count;
			return levelId;
		}
		return -1;
	}

	public final boolean isLevelUnlocked(int levelId) {
		WorldMapStore sm = WorldMapStore.getInstance();
		// Both conditions must hold: the store lists the level as unlocked, and the level belongs
		// to this map's levelStates, passed or not.
		return sm.data.unlockLevels.contains(String.valueOf(levelId))
				&& levelStates.get(levelId) != null;
	}

	public final ItemInfo getLevel(int levelId) {
		return nodeGraph.getLevel(levelId);
	}

	public static LevelMap getInstance() {
		if(instance==null){
			instance = new LevelMap();
		}
		return instance;
	}

}
