/*
 * Builds game bodies and box2dLights lights from tiled-map object data, all on one shared
 * PhysicsWorld held in a static field. Most body factories divide the map's pixel position and
 * size by 32 to get world units, move the point from the object's corner to its centre by adding
 * half the size, construct the body with the shared world, add it to world.updatables, and return
 * it. Item factories instead hand the centred box to world.createActor and register nothing here.
 * The three light factories do not touch the world: they parse string properties from a
 * BodyState's map properties and place the light at that state's position. setWorld must run
 * before any body or item factory, because each of them dereferences the static world.
 */
package smash.world.jungle.adventure.one.actor;

import box2dLight.ConeLight;
import box2dLight.DirectionalLight;
import box2dLight.PointLight;
import box2dLight.RayHandler;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.math.Rectangle;

import smash.world.jungle.adventure.one.bodies.OscillatingPlatform;
import smash.world.jungle.adventure.one.bodies.MovingPlatform;
import smash.world.jungle.adventure.one.bodies.MaceTrap;
import smash.world.jungle.adventure.one.bodies.PaddleBody;
import smash.world.jungle.adventure.one.bodies.PipeSensorBody;
import smash.world.jungle.adventure.one.bodies.PulleyFrameBody;
import smash.world.jungle.adventure.one.bodies.RingPlatform;
import smash.world.jungle.adventure.one.bodies.ScorpionBody;
import smash.world.jungle.adventure.one.bodies.SandPlatform;
import smash.world.jungle.adventure.one.bodies.WaterSensor;
import smash.world.jungle.adventure.one.bodies.SkeletonEnemy;
import smash.world.jungle.adventure.one.bodies.SkullEnemy;
import smash.world.jungle.adventure.one.bodies.Snail2;
import smash.world.jungle.adventure.one.bodies.Snake2;
import smash.world.jungle.adventure.one.bodies.SpiderBody;
import smash.world.jungle.adventure.one.bodies.SpiderKingBody;
import smash.world.jungle.adventure.one.bodies.SpineWormBody;
import smash.world.jungle.adventure.one.bodies.SpringBody;
import smash.world.jungle.adventure.one.bodies.StaticBody;
import smash.world.jungle.adventure.one.bodies.SwingPhysics;
import smash.world.jungle.adventure.one.bodies.SwordFishPhysics;
import smash.world.jungle.adventure.one.bodies.TrapPhysics;
import smash.world.jungle.adventure.one.bodies.VinePhysics;
import smash.world.jungle.adventure.one.bodies.WeaponPhysics;
import smash.world.jungle.adventure.one.bodies.PhysicsWorld;
import smash.world.jungle.adventure.one.bodies.Seesaw;
import smash.world.jungle.adventure.one.bodies.EnemyWeapon;
import smash.world.jungle.adventure.one.bodies.FallingBrick;
import smash.world.jungle.adventure.one.bodies.Bullet;
import smash.world.jungle.adventure.one.bodies.CactusChain;
import smash.world.jungle.adventure.one.bodies.CactusKingBoss;
import smash.world.jungle.adventure.one.bodies.CannonMount;
import smash.world.jungle.adventure.one.bodies.CannonBullet;
import smash.world.jungle.adventure.one.bodies.CloudLiftBody;
import smash.world.jungle.adventure.one.bodies.CloudPigBody;
import smash.world.jungle.adventure.one.bodies.SlidingPlatform;
import smash.world.jungle.adventure.one.bodies.DragonBody;
import smash.world.jungle.adventure.one.bodies.MovingPlatform2;
import smash.world.jungle.adventure.one.bodies.GuideBoardTrigger;
import smash.world.jungle.adventure.one.bodies.EnemyWeapon2;
import smash.world.jungle.adventure.one.bodies.HornetBody;
import smash.world.jungle.adventure.one.bodies.ItemBody;
import smash.world.jungle.adventure.one.physics.BodyState;

// Most factories take map pixel coordinates and convert them to world units (32 pixels per unit).
public class WorldUtils {
	/**
	 * Shared target for every body and item factory. It stays null until setWorld is called, so a
	 * factory call before that fails with a NullPointerException on the first world access.
	 */
	private static PhysicsWorld world;

	/**
	 * Item path: the box is converted and centred, then created through world.createActor. It is
	 * not added to updatables here. Example: x=64, y=96, w=32, h=32 gives width 1 and height 1, so
	 * the centre is (2 + 0.5, 3 + 0.5) = (2.5, 3.5).
	 */
	public static ItemBody createAxe(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;
		return WorldUtils.world.createActor(x / 32.0f + width / 2.0f, y / 32.0f + height / 2.0f, width, height);
	}

	/**
	 * Unlike most factories, the position is only scaled by 32 and not shifted by half the size,
	 * so the Seesaw receives the corner in world units. The name is forwarded unchanged, and the
	 * bridge is registered for updates.
	 */
	public static Seesaw createBasculeBridge(final float x, final float y, final float w, final float h, final String name) {
		final Seesaw myBasculeBridge = new Seesaw(WorldUtils.world, x / 32.0f, y / 32.0f, w / 32.0f, h / 32.0f, name);
		WorldUtils.world.updatables.add(myBasculeBridge);
		return myBasculeBridge;
	}

	/**
	 * Standard centred pattern. Example: x=320, y=64, w=64, h=32 gives width 2 and height 1, so
	 * the centre is (10 + 1, 2 + 0.5) = (11, 2.5). Adding to updatables is what gets the body
	 * stepped with the world after creation.
	 */
	public static EnemyWeapon createBoomerangs(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final EnemyWeapon myBoomerang = new EnemyWeapon(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myBoomerang);
		return myBoomerang;
	}

	/**
	 * Same scale-and-centre pattern as the other registered bodies. The brick is registered for
	 * updates before it is returned.
	 */
	public static FallingBrick createBrokenBrick(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final FallingBrick myFallingBrick = new FallingBrick(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myFallingBrick);
		return myFallingBrick;
	}

	/**
	 * Only x is centred by half the width. y gets a fixed 0.5-unit offset whatever the height.
	 * Example: h=96 gives a height of 3, yet the centre y is still y/32 + 0.5, not y/32 + 1.5.
	 */
	public static CactusChain createCactus(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;

		final CactusChain myCactus = new CactusChain(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f, width, h / 32.0f);
		WorldUtils.world.updatables.add(myCactus);
		return myCactus;
	}

	/**
	 * Uses the same position rule as createCactus: x is centred by half the width, and y takes a
	 * fixed 0.5 offset instead of half the height.
	 */
	public static CactusKingBoss createCactusKing(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;

		final CactusKingBoss myCactusKing = new CactusKingBoss(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f, width, h / 32.0f);
		WorldUtils.world.updatables.add(myCactusKing);
		return myCactusKing;
	}

	/**
	 * Scale-and-centre pattern, with the cannon mount registered for updates.
	 */
	public static CannonMount createCannon(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final CannonMount myCannon = new CannonMount(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myCannon);
		return myCannon;
	}

	/**
	 * Takes map pixels like the other standard factories. createFireBall, by contrast, takes world
	 * units and does not register its body.
	 */
	public static CannonBullet createCannonBullet(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final CannonBullet myCannonBullet = new CannonBullet(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width,
				height);
		WorldUtils.world.updatables.add(myCannonBullet);
		return myCannonBullet;
	}

	/**
	 * Standard scale-and-centre pattern. The lift is registered for updates.
	 */
	public static CloudLiftBody createCloudLift(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final CloudLiftBody myCloudLift = new CloudLiftBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myCloudLift);
		return myCloudLift;
	}

	/**
	 * Standard scale-and-centre pattern. The pig body is registered for updates.
	 */
	public static CloudPigBody createCloudPig(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final CloudPigBody myCloudPig = new CloudPigBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myCloudPig);
		return myCloudPig;
	}

	/**
	 * Same item path as createAxe: centred world-unit box through createActor, with no updatables
	 * registration here.
	 */
	public static ItemBody createCoin(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;
		return WorldUtils.world.createActor(x / 32.0f + width / 2.0f, y / 32.0f + height / 2.0f, width, height);
	}

	/**
	 * Every value comes from the body's map properties as text. A property missing or non-numeric
	 * makes Integer.parseInt throw NumberFormatException, and a non-String value makes the cast
	 * throw ClassCastException. The light sits at body_state.position as stored, with no division
	 * by 32 here.
	 */
	public static ConeLight createConeLight(final RayHandler rayHandler, final BodyState body_state) {
        final MapProperties props = body_state.body.getProperties();
        // "rgb" is parsed in base 16 as a 24-bit value. For example, "ff8000" becomes 0xFF8000,
        // which rgb888ToColor turns into r=1, g=128/255, b=0.
        final int color_hex = Integer.parseInt((String) props.get("rgb"), 16);
        final int rays = Integer.parseInt((String) props.get("rays"));
        final int dist = Integer.parseInt((String) props.get("distance"));
        // direction and cone are whole numbers forwarded as the ConeLight's direction and cone
        // angles. The distance is an int widened to float.
        final int dir = Integer.parseInt((String) props.get("direction"));
        final int coneDeg = Integer.parseInt((String) props.get("cone"));
        final Color color = new Color();
		Color.rgb888ToColor(color, color_hex);
        final float x = body_state.position.x;
        final float y = body_state.position.y;
        final ConeLight coneLight = new ConeLight(rayHandler, rays, color, dist, x, y, dir, coneDeg);
        return coneLight;
	}

	/**
	 * Scale-and-centre pattern producing a SlidingPlatform, registered for updates.
	 */
	public static SlidingPlatform createDebugBody(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final SlidingPlatform myDebug = new SlidingPlatform(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width,
				height);
		WorldUtils.world.updatables.add(myDebug);
		return myDebug;
	}

	/**
	 * Only rgb, rays and direction are read. A directional light takes no position or distance, so
	 * body_state.position is unused. Each call also prints a line to standard output.
	 */
	public static DirectionalLight createDirectionalLight(final RayHandler rayHandler, final BodyState body_state) {
        final MapProperties props = body_state.body.getProperties();
        final int color_hex = Integer.parseInt((String) props.get("rgb"), 16);
        final int rays = Integer.parseInt((String) props.get("rays"));
        final int dir = Integer.parseInt((String) props.get("direction"));
        final Color color = new Color();
		Color.rgb888ToColor(color, color_hex);
        final DirectionalLight sun = new DirectionalLight(rayHandler, rays, color, dir);
        System.out.println("ok there is a sun");
        return sun;
	}

	/**
	 * No conversion at all: x, y, width and height go to DragonBody exactly as given. Callers must
	 * therefore already pass world units, and whatever anchor the DragonBody expects. The dragon
	 * is registered for updates.
	 */
	public static DragonBody createDragon(final float x, final float y, final float width, final float height) {
		final DragonBody myDragon = new DragonBody(WorldUtils.world, x, y, width, height);
		WorldUtils.world.updatables.add(myDragon);
		return myDragon;
	}

	/**
	 * Coordinates are passed through unconverted. The Bullet is neither stored nor added to
	 * updatables here, so the caller owns any further handling of it.
	 */
	public static Bullet createFireBall(final float x, final float y, final float width, final float height) {
		return new Bullet(WorldUtils.world, x, y, width, height);
	}

	/**
	 * Same item path as the other item factories, but it reads the box from a Rectangle in map
	 * pixels. Example: Rectangle(32, 64, 64, 32) gives width 2 and height 1, and a centre of (1 +
	 * 1, 2 + 0.5) = (2, 2.5).
	 */
	public static ItemBody createFish(final Rectangle rectangle) {
		final float width = rectangle.width / 32.0f;
		final float height = rectangle.height / 32.0f;
		final float x = rectangle.x / 32.0f + width / 2.0f;
		final float y = rectangle.y / 32.0f + height / 2.0f;
		return WorldUtils.world.createActor(x, y, width, height);
	}

	/**
	 * Like createDragon, the values go through unconverted, so they must already be in world
	 * units. The weapon is registered for updates.
	 */
	public static WeaponPhysics createFlyAxe(final float x, final float y, final float w, final float h) {
		final WeaponPhysics myWeapon = new WeaponPhysics(WorldUtils.world, x, y, w, h);
		WorldUtils.world.updatables.add(myWeapon);
		return myWeapon;
	}

	/**
	 * Scale-and-centre pattern producing a MovingPlatform2, registered for updates.
	 */
	public static MovingPlatform2 createGiantRock(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final MovingPlatform2 myGiantRock = new MovingPlatform2(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width,
				height);
		WorldUtils.world.updatables.add(myGiantRock);
		return myGiantRock;
	}

	/**
	 * Scale-and-centre pattern. The trigger is registered so the world updates it like the moving
	 * bodies.
	 */
	public static GuideBoardTrigger createGuideBoard(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final GuideBoardTrigger myGuideboard = new GuideBoardTrigger(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height,
				width, height);
		WorldUtils.world.updatables.add(myGuideboard);
		return myGuideboard;
	}

	/**
	 * Scale-and-centre pattern producing an EnemyWeapon2, registered for updates.
	 */
	public static EnemyWeapon2 createHammer(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final EnemyWeapon2 myEnemyWeapon = new EnemyWeapon2(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width,
				height);
		WorldUtils.world.updatables.add(myEnemyWeapon);
		return myEnemyWeapon;
	}

	/**
	 * Item path identical to createCoin. Nothing here distinguishes a hidden coin from a visible
	 * one.
	 */
	public static ItemBody createHiddenCoin(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;
		return WorldUtils.world.createActor(x / 32.0f + width / 2.0f, y / 32.0f + height / 2.0f, width, height);
	}

	/**
	 * Item path: centred world-unit box through createActor.
	 */
	public static ItemBody createHolyWater(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;
		return WorldUtils.world.createActor(x / 32.0f + width / 2.0f, y / 32.0f + height / 2.0f, width, height);
	}

	/**
	 * Scale-and-centre pattern. The hornet is registered for updates.
	 */
	public static HornetBody createHornet(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final HornetBody myHornet = new HornetBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myHornet);
		return myHornet;
	}

	/**
	 * Position and size are converted and centred as usual. The four int arguments right, up, left
	 * and down go to OscillatingPlatform untouched, without being scaled by 32.
	 */
	public static OscillatingPlatform createJointBrick(final float x, final float y, final float w, final float h, final int right, final int up, final int left, final int down) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final OscillatingPlatform myJointBrick = new OscillatingPlatform(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height,
				width, height, right, up, left, down);
		WorldUtils.world.updatables.add(myJointBrick);
		return myJointBrick;
	}

	/**
	 * Scale-and-centre pattern producing a MovingPlatform, registered for updates.
	 */
	public static MovingPlatform createLift(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final MovingPlatform myLift = new MovingPlatform(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myLift);
		return myLift;
	}

	/**
	 * As in createBasculeBridge, everything is divided by 32 but not centred, so the MaceTrap gets
	 * the corner position in world units.
	 */
	public static MaceTrap createMace(final float x, final float y, final float w, final float h) {
		final MaceTrap myMace = new MaceTrap(WorldUtils.world, x / 32.0f, y / 32.0f, w / 32.0f, h / 32.0f);
		WorldUtils.world.updatables.add(myMace);
		return myMace;
	}

	/**
	 * Scale-and-centre pattern. The paddle is registered for updates.
	 */
	public static PaddleBody createPaddle(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final PaddleBody myPaddle = new PaddleBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myPaddle);
		return myPaddle;
	}

	/**
	 * Item path: centred world-unit box through createActor.
	 */
	public static ItemBody createPiece(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;
		return WorldUtils.world.createActor(x / 32.0f + width / 2.0f, y / 32.0f + height / 2.0f, width, height);
	}

	/**
	 * Scale-and-centre pattern. The sensor body is registered so the world updates it.
	 */
	public static PipeSensorBody createPipeSensor(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final PipeSensorBody myPipeSensor = new PipeSensorBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width,
				height);
		WorldUtils.world.updatables.add(myPipeSensor);
		return myPipeSensor;
	}

	/**
	 * Same parsing as createConeLight without direction or cone: rgb (base 16), rays and distance.
	 * Each must be present as a numeric String, or parsing throws. The light is placed at
	 * body_state.position.
	 */
	public static PointLight createPointLight(final RayHandler rayHandler, final BodyState body_state) {
        final MapProperties props = body_state.body.getProperties();
        final int color_hex = Integer.parseInt((String) props.get("rgb"), 16);
        final int rays = Integer.parseInt((String) props.get("rays"));
        final int dist = Integer.parseInt((String) props.get("distance"));
        final Color color = new Color();
		Color.rgb888ToColor(color, color_hex);
        final float x = body_state.position.x;
        final float y = body_state.position.y;
        final PointLight pointLight = new PointLight(rayHandler, rays, color, dist, x, y);
        return pointLight;
	}

	/**
	 * Scale-and-centre pattern producing a PulleyFrameBody, registered for updates.
	 */
	public static PulleyFrameBody createPulleyLift(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final PulleyFrameBody myPulley = new PulleyFrameBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width,
				height);
		WorldUtils.world.updatables.add(myPulley);
		return myPulley;
	}

	/**
	 * Scale-and-centre pattern producing a RingPlatform, registered for updates.
	 */
	public static RingPlatform createRubberRing(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final RingPlatform myRubberRing = new RingPlatform(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myRubberRing);
		return myRubberRing;
	}

	/**
	 * Scale-and-centre pattern producing a ScorpionBody, registered for updates.
	 */
	public static ScorpionBody createRubberScorpion(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final ScorpionBody myScorpion = new ScorpionBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myScorpion);
		return myScorpion;
	}

	/**
	 * Scale-and-centre pattern producing a SandPlatform, registered for updates.
	 */
	public static SandPlatform createSandBrick(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final SandPlatform myJointBrick = new SandPlatform(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myJointBrick);
		return myJointBrick;
	}

	/**
	 * Scale-and-centre pattern producing a WaterSensor, registered for updates.
	 */
	public static WaterSensor createSensor(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final WaterSensor sensor = new WaterSensor(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(sensor);
		return sensor;
	}

	/**
	 * Scale-and-centre pattern. The skeleton is registered for updates.
	 */
	public static SkeletonEnemy createSkeleton(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final SkeletonEnemy mySkeleton = new SkeletonEnemy(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(mySkeleton);
		return mySkeleton;
	}

	/**
	 * Scale-and-centre pattern. The skull is registered for updates.
	 */
	public static SkullEnemy createSkull(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final SkullEnemy mySkull = new SkullEnemy(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(mySkull);
		return mySkull;
	}

	/**
	 * Scale-and-centre pattern producing a Snail2, registered for updates.
	 */
	public static Snail2 createSnail(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final Snail2 mySnail = new Snail2(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(mySnail);
		return mySnail;
	}

	/**
	 * Scale-and-centre pattern producing a Snake2, registered for updates.
	 */
	public static Snake2 createSnake(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final Snake2 mySnake = new Snake2(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(mySnake);
		return mySnake;
	}

	/**
	 * Scale-and-centre pattern producing a TrapPhysics, registered for updates.
	 */
	public static TrapPhysics createSpear(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final TrapPhysics mySpear = new TrapPhysics(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(mySpear);
		return mySpear;
	}

	/**
	 * Item path: centred world-unit box through createActor.
	 */
	public static ItemBody createSpeedBoots(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;
		return WorldUtils.world.createActor(x / 32.0f + width / 2.0f, y / 32.0f + height / 2.0f, width, height);
	}

	/**
	 * Scale-and-centre pattern. The spider is registered for updates.
	 */
	public static SpiderBody createSpider(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final SpiderBody mySpider = new SpiderBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(mySpider);
		return mySpider;
	}

	/**
	 * Scale-and-centre pattern producing a SpiderKingBody, registered for updates.
	 */
	public static SpiderKingBody createSpiderKing(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final SpiderKingBody mySpiderKing = new SpiderKingBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(mySpiderKing);
		return mySpiderKing;
	}

	/**
	 * Scale-and-centre pattern producing a SpineWormBody, registered for updates.
	 */
	public static SpineWormBody createSpineWorm(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final SpineWormBody mySpineWorm = new SpineWormBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(mySpineWorm);
		return mySpineWorm;
	}

	/**
	 * Scale-and-centre pattern. The spring is registered for updates.
	 */
	public static SpringBody createSpring(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final SpringBody mySpring = new SpringBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(mySpring);
		return mySpring;
	}

	/**
	 * Scale-and-centre pattern. The resulting StaticBody is also added to updatables, and
	 * destroyStone is the matching call that passes it to world.removeActor.
	 */
	public static StaticBody createStone(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final StaticBody myStone = new StaticBody(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myStone);
		return myStone;
	}

	/**
	 * The position gets a fixed 0.5-unit offset on both axes instead of half the size. Example:
	 * x=64, y=32, w=32, h=128 gives a position of (2.5, 1.5) and a size of (1, 4), whereas
	 * centring would have given y = 1 + 2 = 3.
	 */
	public static SwingPhysics createSwing(final float x, final float y, final float w, final float h) {
		final SwingPhysics mySwing = new SwingPhysics(WorldUtils.world, x / 32.0f + 0.5f, 0.5f + y / 32.0f, w / 32.0f, h / 32.0f);
		WorldUtils.world.updatables.add(mySwing);
		return mySwing;
	}

	public static SwordFishPhysics createSwordFish(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final SwordFishPhysics mySwordFish = new SwordFishPhysics(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width,
				height);
		WorldUtils.world.updatables.add(mySwordFish);
		return mySwordFish;
	}

	/**
	 * Scale-and-centre pattern producing a VinePhysics, registered for updates.
	 */
	public static VinePhysics createVine(final float x, final float y, final float w, final float h) {
		final float width = w / 32.0f;
		final float height = h / 32.0f;

		final VinePhysics myVine = new VinePhysics(WorldUtils.world, x / 32.0f + 0.5f * width, y / 32.0f + 0.5f * height, width, height);
		WorldUtils.world.updatables.add(myVine);
		return myVine;
	}

	/**
	 * Delegates removal to whichever world is current at call time. If setWorld has since switched
	 * worlds, this is not necessarily the world the stone was built in.
	 */
	public static void destroyStone(final StaticBody body) {
		WorldUtils.world.removeActor(body);
	}

	/**
	 * Reads the x of the current world's ground position. The value is in whatever units ground
	 * uses, not map pixels.
	 */
	public static float getScreenEdgePosition() {
		return WorldUtils.world.ground.getPosition().x;
	}

	public static PhysicsWorld getWorld() {
		return world;
	}

	/**
	 * Replaces the target for all later factory calls. Bodies already built keep the world
	 * reference that was passed to their constructors.
	 */
	public static void setWorld(final PhysicsWorld world) {
		WorldUtils.world = world;
	}
}
