/*
 * Builds a fixed pool of Snake actors parked off-screen at construction, then releases them one at
 * a time from the centre of the generator's map bounds after a random delay. act picks each
 * released snake's direction from the "Direction" property, or from the player's position when
 * that property is neither "Right" nor "Left". recycleObject puts a snake back at the end of the
 * pool. The startMillis/deltaMillis countdown is shared by both methods: act stops it when the
 * pool empties, and recycleObject restarts it.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;

public class SnakeGenerator extends GameActor {

	/**
	 * Defaults that the map properties can override; Integer.parseInt throws NumberFormatException
	 * if a property is not a whole number.
	 */
	private int maxNumOnScreen = 1;
	private long startMillis, deltaMillis;
	private long minDeltaMillis = 2000;
	private long maxDeltaMillis = 3000;

	/**
	 * Snakes waiting to be released. act takes from index 0 and recycleObject appends, so snakes
	 * come out in first-in, first-out order.
	 */
	private Array<Snake> SnakesOnScreen;
	private Vector2 initPosition;
	private String moveDirection;

	public SnakeGenerator(MapObject generatorObj) {

		if (generatorObj.properties.containsKey("SnakeNumber"))
			maxNumOnScreen = Integer
					.parseInt((String) generatorObj.properties.get("SnakeNumber"));
		if (generatorObj.properties.containsKey("MinDeltaMillis"))
			minDeltaMillis = Integer.parseInt((String) generatorObj.properties.get("MinDeltaMillis"));
		if (generatorObj.properties.containsKey("MaxDeltaMillis"))
			maxDeltaMillis = Integer.parseInt((String) generatorObj.properties.get("MaxDeltaMillis"));
		// Centre of the generator's bounds; for example x = 100 and width = 40 give x = 120.
		initPosition = new Vector2(generatorObj.bounds.x + generatorObj.bounds.width * 0.5f,
				generatorObj.bounds.y + generatorObj.bounds.height * 0.5f);
		moveDirection = (String) generatorObj.properties.get("Direction");

		SnakesOnScreen = new Array<Snake>();
		// The pool size is fixed here at maxNumOnScreen. Each snake starts with zero speed at x =
		// -100, left of the screen, until it is released.
		for (int i = 0; i < maxNumOnScreen; i++) {
			MapObject SnakeObj = new MapObject(new Vector2(generatorObj.bounds.x,
					generatorObj.bounds.y), new Vector2(30,30), "Snail");
			Snake snake = new Snake(SnakeObj);
			snake.setGenerator(this);
			snake.setMovementSpeed(new Vector2(0, 0));
			snake.setActorPosition(-100, initPosition.y);
			SnakesOnScreen.add(snake);
		}
		startMillis = System.currentTimeMillis();
		// First delay before a release, between minDeltaMillis and maxDeltaMillis.
		deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
	}

	/**
	 * Spawns the next waiting snake once the delay has passed and chooses its
	 * moving direction.
	 */
	@Override
	public void act(float delta) {
		long start = startMillis;
		// While the pool is empty deltaMillis is Long.MAX_VALUE, so this test fails and get(0) is
		// never reached on an empty array.
		if (System.currentTimeMillis() - start > deltaMillis) {
			Snake snake = SnakesOnScreen.get(0);
			SnakesOnScreen.removeIndex(0);
			snake.reset();

			if ("Right".equals(moveDirection)) {
				snake.setMovementSpeed(new Vector2(1, 0));
				snake.turnRight();
			} else if ("Left".equals(moveDirection)) {
				snake.setMovementSpeed(new Vector2(-1, 0));
				snake.turnLeft();
			}
			// if moving direction is not specified, move towards the player
			else {
				// Player x in screen units minus half the snake's width, compared with the spawn
				// centre to send the snake toward the player.
				float playerPosX = transformToScreen(PlayerController
						.getInstance().body.getX())
						- snake.getWidth() * 0.5f;
				if (initPosition.x < playerPosX) {
					snake.setMovementSpeed(new Vector2(1, 0));
					snake.turnRight();
				} else {
					snake.setMovementSpeed(new Vector2(-1, 0));
					snake.turnLeft();
				}
			}
			snake.setActorPosition(initPosition);
			getStage().addActor(snake);

			startMillis = System.currentTimeMillis();
			// The next delay is randomised only while snakes remain. Otherwise spawning is
			// disabled until recycleObject refills the pool.
			if (SnakesOnScreen.size > 0) {
				deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
			} else {
				deltaMillis = Long.MAX_VALUE;
			}
		}
	}

	public void recycleObject(Snake snake) {
		// The countdown is restarted only when the pool was empty. A countdown that is already
		// running keeps its original start time.
		if (SnakesOnScreen.size == 0) {
			startMillis = System.currentTimeMillis();
			deltaMillis = MathUtils.random(minDeltaMillis, maxDeltaMillis);
		}
		SnakesOnScreen.add(snake);
	}

}
