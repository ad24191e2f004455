/*
 * A single shared controller drives the player every frame. update reads input from the stage and
 * state from the hero body, then runs a move-state machine for walking, turning, crouching and
 * jumping. It also runs a phase machine for pipes, vines, falls, level completion and pause, then
 * moves the screen camera with a shake, a fixed auto-scroll or a smooth scroll that carries
 * sub-pixel fractions between frames. The public fields max, body, stage, world, respawn,
 * screenCamera, cameraScroller and levelEnd are never assigned here, yet update and moveCamera
 * dereference them, so they must be set before the first frame. pause and resume save and restore
 * the phase and stop and restart the timer that scheduled heartbeats run on.
 */
package smash.world.jungle.adventure.one.config;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Timer;

import java.util.ArrayList;
import java.util.Random;

import smash.world.jungle.adventure.one.actor.NewMax;
import smash.world.jungle.adventure.one.actor.PipeSensor;
import smash.world.jungle.adventure.one.actor.projectile.FlyAxe;
import smash.world.jungle.adventure.one.constants.AdEvents;
import smash.world.jungle.adventure.one.audio.HeartbeatBase;
import smash.world.jungle.adventure.one.audio.WorldMapStore;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.PlayDataManager;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.bodies.Hero;
import smash.world.jungle.adventure.one.bodies.PhysicsWorld;
import smash.world.jungle.adventure.one.resource.LevelMap;
import smash.world.jungle.adventure.one.stage.NewLevelStage;

public final class PlayerController {
	/**
	 * Integer codes held in lifeState; SMALL is the starting value, and DEAD is written when a
	 * hurt or a fall kills the player.
	 */
	public static final class LifeState {
		public static final int SMALL = 1;
		public static final int BIG = 2;
		public static final int AXE = 3;
		public static final int DEAD = 4;

		protected LifeState() {
		}
	}

	/**
	 * Integer codes held in moveState. The aliases share values with jump and idle, so
	 * isJumpingLeft, isIdleRight and the update branches cannot tell them apart.
	 */
	public static final class MoveState {
		public static final int WALK_LEFT = 1;
		public static final int IDLE_LEFT = 2;
		public static final int TURN_LEFT = 3;
		public static final int CROUCH_LEFT = 4;
		public static final int JUMP_LEFT = 5;
		public static final int ACTION_LEFT = 6;
		public static final int WALK_RIGHT = 7;
		public static final int IDLE_RIGHT = 8;
		public static final int TURN_RIGHT = 9;
		public static final int CROUCH_RIGHT = 10;
		public static final int JUMP_RIGHT = 11;
		public static final int ACTION_RIGHT = 12;
		public static final int NEUTRAL = 13;
		public static final int CLIMB = 14;
		public static final int ROPE_LEFT = 15;
		public static final int ROPE_RIGHT = 16;
		// Thrown off a rope or out of a pipe: states the update machine leaves again
		public static final int SWING_LEFT = JUMP_LEFT;
		public static final int SWING_RIGHT = JUMP_RIGHT;
		public static final int PIPE_OUT = IDLE_RIGHT;

		protected MoveState() {
		}
	}

	/**
	 * Integer codes held in phase; update picks exactly one branch per frame from this value, and
	 * PAUSED matches none of them.
	 */
	public static final class PhaseKind {
		public static final int IN_PIPE = 1;
		public static final int EXIT_PIPE = 2;
		public static final int CLIMBING = 3;
		public static final int FALLEN = 4;
		public static final int LEVEL_COMPLETE = 5;
		public static final int PAUSED = 6;
		public static final int PLAYING = 7;

		protected PhaseKind() {
		}
	}

	/**
	 * Number of level states held by the LevelMap singleton, whatever level the stage is showing.
	 */
	static final class MapLevel {
		static int getCount() {
			return LevelMap.getInstance().levelStates.size();
		}
	}

	/**
	 * Heartbeats are scheduled on this timer, so pause stops them all and resume or resetInput
	 * starts them again.
	 */
	private Timer timer = new Timer();
	public NewMax max;
	public Hero body;
	public BodyState respawn;
	public NewLevelStage stage;
	public PhysicsWorld world;
	public int coins = 0;
	public int moveState = MoveState.IDLE_RIGHT;
	/**
	 * The pipe sensor's "To" value, read each frame while PLAYING inside a pipe. In IN_PIPE an
	 * "END" value starts the fade-out walk once and is then cleared to null, so the fade is not
	 * repeated.
	 */
	private String pipeTo;
	/**
	 * Map name picked from the pipe's "To" list when the body leaves an entry pipe; cleared again
	 * once an exit pipe is left.
	 */
	public String targetMap;
	public int phase = PhaseKind.PLAYING;
	/**
	 * Phase at the moment of pause; pause and resume must be paired one to one, because a second
	 * pause would save PAUSED itself.
	 */
	private int savedPhase;
	public int lifeState = LifeState.SMALL;
	/**
	 * Counts update calls, not seconds, since the climb started.
	 */
	private int climbTimer;
	private static PlayerController instance;
	public ArrayList<HeartbeatBase> heartbeats = new ArrayList<HeartbeatBase>();
	/**
	 * Set true on each transition into a walk state from idle, turn or crouch.
	 */
	public boolean turnPending = false;

	public float levelWidth;
	public float levelEnd;
	public com.badlogic.gdx.graphics.OrthographicCamera screenCamera;
	public boolean smoothScroll;

	/**
	 * isInvincible is true while this is above zero; startInvincible sets it to 15.
	 */
	public float invincibleTimer = 0f;

	public float hurtTimer;

	public boolean cameraLocked;
	/**
	 * Only x is used: the scroll speed in world units per second, turned into pixels at 32 per
	 * unit.
	 */
	public Vector2 cameraScroller;
	public boolean resumePending;

	public Motion shakeEffect;
	public boolean inTutorial;
	public boolean timeUp;
	public boolean reviveUsed;
	public Object levelGoal;

	/**
	 * Fraction of a pixel not yet scrolled, kept between frames so slow speeds still move the
	 * camera on average.
	 */
	private float scrollRemainder;

	/**
	 * Camera position when the shake began; every shake frame resets the camera here before adding
	 * a new random offset, so offsets never add up.
	 */
	public Vector2 shakeOffset;

	/**
	 * Creates the instance on the first call and returns the same object on every later call.
	 */
	public static PlayerController getInstance() {
		if (instance == null) {
			instance = new PlayerController();
		}

		return instance;
	}

	private PlayerController() {
		heartbeats = new ArrayList<HeartbeatBase>();
	}

	/**
	 * With both timers at zero, isActive depends only on stage.isStop().
	 */
	public void resetTimers() {
		invincibleTimer = 0f;
		hurtTimer = 0f;
		moveState = MoveState.IDLE_RIGHT;
	}

	/**
	 * Pixel coordinates are world units times 32, so 12.5 units is 400 pixels. Example with
	 * levelEnd 100: body x 50 puts the camera at floor(52 * 32) = 1664 pixels and scrolls the
	 * world to 52. Body x 95 fails 95 + 12.5 < 100, so the camera pins at 87.5 units, 2800 pixels.
	 */
	public void moveCamera() {

		// The camera follows the player only while the body is more than 12.5 units from both ends
		// of the level. Outside that band it is pinned half a view, 12.5 units, from the nearer
		// end, so it never shows past the level's start or end.
		if (body.getX() > 12.5f
				&& (body.getX() + 12.5f) < levelEnd) {
			// The camera leads the body by 2 units and is floored to a whole pixel, so the world
			// scroll below matches the pixel position exactly.
			float camx = MathUtils.floor((body.getX() + 2.0f) * 32.0f);
			screenCamera.position.set(camx, screenCamera.viewportHeight * 0.5f, 0f);
			screenCamera.update();

			world.scrollTo(camx / 32.0f);
		} else if (body.getX() > 12.5f) {
			world.scrollTo(levelEnd - 12.5f);
			screenCamera.position.set((levelEnd - 12.5f) * 32.0f, screenCamera.viewportHeight * 0.5f, 0f);
			screenCamera.update();
		} else {
			world.scrollTo(12.5f);
			screenCamera.position.set(screenCamera.viewportWidth * 0.5f, screenCamera.viewportHeight * 0.5f, 0);
			screenCamera.update();

		}

	}

	/**
	 * Returns control to the player after a pause or a pipe exit. It drops any shake, restarts the
	 * theme music when one is set, and releases every direction and jump button, so a press held
	 * before the interruption does not carry over.
	 */
	public void resetInput() {
		phase = PhaseKind.PLAYING;
		shakeEffect = null;

		try {
			String music = stage.getLevel().theme.music;
			if (music != null && !music.equals("")) {
				SoundManager.getInstance().playMusic(music, true);
			}

		} catch (NullPointerException npe) {
			System.out.println("play NullPointerException : " + npe);
		}

		timer.start();

		stage.leftReleased();
		stage.downReleased();
		stage.rightReleased();
		stage.jumpReleased();

		if (stage.getHUDStage() != null) {
			stage.getHUDStage().releaseButtons();
		}

	}

	public void pause() {
		savedPhase = phase;
		phase = PhaseKind.PAUSED;
		timer.stop();
		SoundManager.getInstance().setMusicPaused(true);
	}

	/**
	 * Restores whatever phase pause saved, including IN_PIPE or CLIMBING.
	 */
	public void resume() {
		phase = savedPhase;
		SoundManager.getInstance().setMusicPaused(false);
		timer.start();
	}

	/**
	 * Starts invincibility, clears any hurt time and replaces the level music with the invincible
	 * track played once without looping.
	 */
	public void startInvincible() {
		invincibleTimer = 15f;
		hurtTimer = 0f;
		max.startBlinkEffect();
		SoundManager.getInstance().stopMusic();
		SoundManager.getInstance().playMusic("audio/music/invincible.mp3", false);
	}

	public boolean isInvincible() {
		return invincibleTimer > 0f;
	}

	/**
	 * True only when the player is neither invincible nor hurt and the stage is not stopped.
	 */
	public boolean isActive() {
		return !isInvincible() && !isHurt()
				&& !stage.isStop();

	}

	public boolean isHurt() {
		return hurtTimer > 0f;
	}

	/**
	 * Counts the coin twice: in this session's counter and in the persistent play data.
	 */
	public void addCoin() {
		coins++;

		PlayDataManager.getInstance().addCoins(1);

	}

	/**
	 * Runs once per frame. First the phase branch updates move state and phase from input and body
	 * state, then the camera block below runs in every phase, including PAUSED.
	 */
	public void update(float delta) {
		if (phase == PhaseKind.PLAYING) {

			// In the idle states tryJump is called without checking isJumpPressed, so tryJump
			// alone decides whether a jump starts. The walk states ask for the jump button first.
			if (moveState == MoveState.IDLE_LEFT) {
				if (body.tryJump()) {
					moveState = MoveState.JUMP_LEFT;

					SoundManager.getInstance().playSound("audio/jump.wav", 1);
				} else if (stage.isLeftPressed()) {
					turnPending = true;
					moveState = MoveState.WALK_LEFT;
				} else if (stage.isRightPressed()) {
					// Pressing the other way from idle only turns to face it; walking starts on a
					// later frame while the press is held.
					moveState = MoveState.IDLE_RIGHT;
				} else if (stage.isDownPressed()) {
					moveState = MoveState.CROUCH_LEFT;
					body.crouch();
				}
			} else if (moveState == MoveState.WALK_LEFT) {
				if (stage.isJumpPressed() && body.tryJump()) {
					moveState = MoveState.JUMP_LEFT;

					SoundManager.getInstance().playSound("audio/jump.wav", 1);
				} else if (stage.isRightPressed()) {
					// Reversing while walking goes through a turn state, and isFacingLeft still
					// counts TURN_RIGHT as facing left.
					moveState = MoveState.TURN_RIGHT;

				} else if (stage.isDownPressed()) {
					moveState = MoveState.CROUCH_LEFT;
					body.crouch();
				} else if (!stage.isLeftPressed()
						&& body.getVelocityX() > -0.1f) {
					moveState = MoveState.IDLE_LEFT;
				}
			} else if (moveState == MoveState.IDLE_RIGHT) {
				if (body.tryJump()) {
					moveState = MoveState.JUMP_RIGHT;

					SoundManager.getInstance().playSound("audio/jump.wav", 1);
				} else if (stage.isLeftPressed()) {
					moveState = MoveState.IDLE_LEFT;
				} else if (stage.isRightPressed()) {
					turnPending = true;
					moveState = MoveState.WALK_RIGHT;
				} else if (stage.isDownPressed()) {
					moveState = MoveState.CROUCH_RIGHT;
					body.crouch();
				}
			} else if (moveState == MoveState.WALK_RIGHT) {
				if (stage.isJumpPressed() && body.tryJump()) {
					moveState = MoveState.JUMP_RIGHT;

					SoundManager.getInstance().playSound("audio/jump.wav", 1);
				} else if (stage.isLeftPressed()) {
					moveState = MoveState.TURN_LEFT;
				} else if (stage.isDownPressed()) {
					moveState = MoveState.CROUCH_RIGHT;
					body.crouch();
				} else if (!stage.isRightPressed()
						&& body.getVelocityX() < 0.1f) {
					moveState = MoveState.IDLE_RIGHT;
				}
			} else if (moveState == MoveState.TURN_LEFT) {
				if (stage.isJumpPressed()) {
					moveState = MoveState.JUMP_LEFT;

					SoundManager.getInstance().playSound("audio/jump.wav", 1);
				} else if (stage.isLeftPressed()) {
					if (body.getVelocityX() < 0) {
						moveState = MoveState.IDLE_LEFT;
					}
				} else if (stage.isRightPressed()) {
					turnPending = true;
					moveState = MoveState.WALK_RIGHT;
				} else if (body.getVelocityX() < 0.1f
						&& body.getVelocityX() >= 0f) {
					moveState = MoveState.IDLE_LEFT;
				}
			} else if (moveState == MoveState.TURN_RIGHT) {
				if (stage.isJumpPressed()) {
					moveState = MoveState.JUMP_RIGHT;

					SoundManager.getInstance().playSound("audio/jump.wav", 1);
				} else if (stage.isRightPressed()) {
					if (body.getVelocityX() > 0) {
						moveState = MoveState.IDLE_RIGHT;
					}
				} else if (stage.isLeftPressed()) {
					turnPending = true;
					moveState = MoveState.WALK_LEFT;
				} else if (body.getVelocityX() > -0.1f
						&& body.getVelocityX() <= 0f) {
					moveState = MoveState.IDLE_RIGHT;
				}
			} else if (moveState == MoveState.CROUCH_LEFT) {
				if (!stage.isDownPressed()) {
					if (body.getVelocityX() > -0.1f) {
						moveState = MoveState.IDLE_LEFT;
					} else {

						turnPending = true;
						moveState = MoveState.WALK_LEFT;
					}
					body.rise();
				}
			} else if (moveState == MoveState.CROUCH_RIGHT) {
				if (!stage.isDownPressed()) {

					if (body.getVelocityX() < 0.1f) {
						moveState = MoveState.IDLE_RIGHT;
					} else {

						turnPending = true;
						moveState = MoveState.WALK_RIGHT;
					}

					body.rise();
				}
			} else if (moveState == MoveState.JUMP_LEFT
					|| moveState == MoveState.JUMP_RIGHT) {
				// On landing the held jump is released so the press does not start another jump.
				// Example: in JUMP_RIGHT, velX -0.05 gives IDLE_RIGHT and velX -0.5 gives
				// WALK_LEFT. A velX of exactly ±0.1 matches no case, so the jump state stays until
				// a later frame.
				if (body.isOnGround()) {

					stage.jumpReleased();

					float velX = body.getVelocityX();
					if (velX > -0.1f && velX < 0.1f
							&& moveState == MoveState.JUMP_LEFT) {
						moveState = MoveState.IDLE_LEFT;
					} else if (velX < 0.1f && velX > -0.1f
							&& moveState == MoveState.JUMP_RIGHT) {
						moveState = MoveState.IDLE_RIGHT;
					} else if (velX < -0.1f) {
						moveState = MoveState.WALK_LEFT;
					} else if (velX > 0.1f) {
						moveState = MoveState.WALK_RIGHT;
					}

				}
			}

			// The hit kills the player when it is small or knocked back. It respawns at the
			// current position only when standing on a static floor, and at body.safePosition
			// otherwise. A big or axe-holding player instead drops to SMALL, and the death report
			// below runs in both cases.
			if (body.hurt) {
				if (!isBig() && !hasAxe() || body.knockedBack) {
					if (body.isOnGround()) {
						if (body.contacts.getFloor() != null
								&& body.contacts.getFloor().isStaticBody()) {
							respawn.update(body.getBody().getPosition());
						} else {
							respawn.update(body.safePosition);
						}
					} else {
						respawn.update(body.safePosition);
					}
					body.enablePhysics();
					lifeState = LifeState.DEAD;
					stage.playerFall();

					SoundManager.getInstance().playSound("audio/die.mp3", 1);
				} else {
					SoundManager.getInstance().playSound("audio/powerup.mp3", 1);

					max.requestSmallMaxAnimation();

					lifeState = LifeState.SMALL;
				}

				if (body.knockedBack) {

					AdEvents.reportMaxDie(stage.getLevel().levelId, "Fall into water", stage.getHUDStage().getLevelProgressPercentage());
				} else {
					System.out.println("onMaxDie");
					AdEvents.reportMaxDie(stage.getLevel().levelId, "Hurt by enemy", stage.getHUDStage().getLevelProgressPercentage());

				}
				// Clearing the hit flags makes each hit handled on a single frame.
				body.clearHitFlags();
			} else if (body.inPipe) {
				// The sensor's "Dir" is the way the pipe is entered, and "To" is where it leads;
				// without "To" nothing happens.
				PipeSensor it = body.pipe.sensor;
				String dir = it.get("Dir");
				String newDir = null;
				pipeTo = it.get("To");

				if (pipeTo != null) {
					if (pipeTo.equals("END")) {
						phase = PhaseKind.IN_PIPE;
						newDir = "END";
					} else {
						// Going down needs down held for at least downHoldNeeded and the body
						// strictly between the sensor's left and right edges. Otherwise the
						// direction is taken from downward motion at the top, then a side press,
						// then UP by default.
						if (body.pipeTimer >= body.downHoldNeeded
								&& body.getX() > it.getBodyLeft()
								&& body.getX() < it.getBodyRight()) {
							max.startInPipeEffect(0.5f * (body.pipe.sensor.getBodyRight() + body.pipe.sensor.getBodyLeft())
									* 32.0f, max.getY());

							newDir = "DOWN";
						} else {
							if (body.getVelocityY() < 0
									&& body.getY() <= it.getBodyTop()) {
								newDir = "DOWN";
							} else if (stage.isRightPressed()) {
								newDir = "RIGHT";
							} else if (stage.isLeftPressed()) {
								newDir = "LEFT";
							} else {
								newDir = "UP";
							}
						}

					}
				}

				// newDir is set on every path once pipeTo is non-null, and the player enters only
				// when it matches the pipe's own direction.
				if (pipeTo != null && newDir.equals(dir)) {
					// With collisions off the body passes into the pipe at 1.5 units per second.
					// Side pipes first snap the body to 0.6 of its height above the pipe bottom,
					// so it lines up with the opening.
					body.disableCollisions();

					if (dir.equals("UP")) {
						SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
						body.getBody().setLinearVelocity(0f, 1.5f);
					} else if (dir.equals("DOWN")) {
						SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
						body.getBody().setLinearVelocity(0f, -1.5f);
					} else if (dir.equals("RIGHT")) {
						body.getBody().setTransform(body.getX(), it.getBodyBottom()
								+ body.getHeight() * 0.6f, 0f);
						SoundManager.getInstance().playSound("audio/powerup.mp3", 1);
						body.getBody().setLinearVelocity(1.5f, 0f);
						moveState = MoveState.WALK_RIGHT;
						body.state = Hero.PlayerState.WALKING;
					} else if (dir.equals("LEFT")) {
						SoundManager.getInstance().playSound("audio/powerup.mp3", 1);

						body.getBody().setTransform(body.getX(), it.getBodyBottom()
								+ body.getHeight() * 0.6f, 0f);

						body.getBody().setLinearVelocity(-1.5f, 0f);
						moveState = MoveState.WALK_LEFT;
						body.state = Hero.PlayerState.WALKING;
					}

					phase = PhaseKind.IN_PIPE;
					// Drawing the sprite below the pipe hides it as it moves inside.
					max.setZIndexBelowPipe();
				}
			} else if (body.vine != null) {
				body.disableCollisions();

				body.jump();

				moveState = MoveState.CLIMB;
				phase = PhaseKind.CLIMBING;
				climbTimer = 0;
			} else if (body.getY() < -4f) {

				body.halt();
				phase = PhaseKind.FALLEN;
				lifeState = LifeState.SMALL;
			} else if (body.getY() < -1f) {
				if (body.isFalling()
						&& lifeState != LifeState.DEAD) {
					AdEvents.reportMaxDie(stage.getLevel().levelId, "Fall from platform", stage.getHUDStage().getLevelProgressPercentage());

					respawn.update(body.safePosition);
					SoundManager.getInstance().playSound("audio/die.mp3", 1);
					body.enabled = false;
					body.state = Hero.PlayerState.DYING;
					lifeState = LifeState.DEAD;
					stage.playerFall();
				}
			}
		} else if (phase == PhaseKind.IN_PIPE) {

			max.setZIndex(0);

			if (pipeTo != null) {
				// For the level-end pipe, once the body is grounded the sprite fades out over one
				// second while the body walks right.
				if (pipeTo.equals("END") && body.isOnGround()) {
					com.badlogic.gdx.scenes.scene2d.actions.AlphaAction action = new com.badlogic.gdx.scenes.scene2d.actions.AlphaAction();
					action.setAlpha(0);
					action.setDuration(1);
					max.addAction(action);

					body.disableCollisions();

					body.getBody().setLinearVelocity(1.5f, 0f);
					moveState = MoveState.WALK_RIGHT;
					body.state = Hero.PlayerState.WALKING;
					pipeTo = null;
				}
			}

			// The body has left the entry pipe once its centre passes the sensor edge it is moving
			// toward; no half-size margin is used here.
			if ((body.getVelocityY() < 0 && body.getY() < body.pipe.sensor.getBodyBottom())
					|| (body.getVelocityY() > 0 && body.getY() > body.pipe.sensor.getBodyTop())
					|| (body.getVelocityX() < 0 && body.getX() < body.pipe.sensor.getBodyLeft())
					|| (body.getVelocityX() > 0 && body.getX() > body.pipe.sensor.getBodyRight())) {

				String toStr = body.pipe.sensor.get("To");
				String mapPath = body.pipe.sensor.get("mapPath");
				body.getBody().setLinearVelocity(0f, 0f);
				// The body is stopped and parked at the origin before the level is cleared and
				// reloaded.
				body.getBody().setTransform(0f, 0f, 0f);

				if (toStr != null && toStr.equals("END")) {
					completeLevel();
				} else if (toStr != null) {
					// A comma list picks one target at random; MathUtils.random(int, int) includes
					// both ends, so for "a,b,c" each of the three can be chosen.
					if (toStr.contains(",")) {
						String strs[] = toStr.split("\\,");
						targetMap = strs[MathUtils.random(0, strs.length - 1)];
					} else {
						targetMap = toStr;
					}

					// The level id is read before stage.clear, while the stage still holds its
					// level.
					int levelId = getLevelId();

					stage.clear();
					world.dispose();
					stage.load(levelId, mapPath);
				}

				max.stopInPipeEffect();
			}

		} else if (phase == PhaseKind.EXIT_PIPE) {
			max.setZIndex(0);

			// An exit pipe is left only when the whole body is clear of the sensor. For example,
			// moving up, y minus half the height must pass the top; then physics is restored and
			// resetInput returns the phase to PLAYING.
			if ((body.getVelocityY() < 0 && body.getY() + body.getHeight() * 0.5f < body.pipe.sensor.getBodyBottom())
					|| (body.getVelocityY() > 0 && body.getY() - body.getHeight() * 0.5f > body.pipe.sensor.getBodyTop())
					|| (body.getVelocityX() < 0 && body.getX()
							+ body.getWidth() * 0.5f < body.pipe.sensor.getBodyLeft())
					|| (body.getVelocityX() > 0 && body.getX()
							- body.getWidth() * 0.5f > body.pipe.sensor.getBodyRight())) {
				body.getBody().setLinearVelocity(0f, 0f);
				targetMap = null;
				body.disablePhysics();
				body.enable(); // undoes the freeze() of the arrival pipe (NewLevelStage)
				body.inPipe = false;
				max.setZIndexAbovePipe();
				resetInput();
			}
		} else if (phase == PhaseKind.CLIMBING) {
			// From the 20th climbing frame a side press jumps off the vine that way. Climbing
			// above 15 units ends the climb on its own, facing left.
			climbTimer++;

			if (climbTimer >= 20.0f) {
				if (stage.isLeftPressed()) {
					body.dismount();
					moveState = MoveState.JUMP_LEFT;
					phase = PhaseKind.PLAYING;
				} else if (stage.isRightPressed()) {
					body.dismount();
					moveState = MoveState.JUMP_RIGHT;
					phase = PhaseKind.PLAYING;
				}
			}

			if(body.getY() > 15.0f) {
				body.dismount();
				moveState = MoveState.IDLE_LEFT;
				phase = PhaseKind.PLAYING;
			}

		} else if (phase == PhaseKind.LEVEL_COMPLETE) {
			// Called on every frame while the phase stays LEVEL_COMPLETE, not only once.
			PlatformBridge.getInstance().onLevelComplete(stage.getLevel().levelId);
		}

		// Each shake frame starts from shakeOffset and moves strength units in a random direction;
		// the angle is drawn in degrees and converted to radians. Once remaining is no more than
		// delta, the shake ends and moveCamera places the camera back on the player.
		if (shakeEffect != null && shakeEffect.remaining > 0) {
			Motion m = shakeEffect;
			if (m.remaining > delta) {
				float angle = MathUtils.random(0f, 720f) % 360f * MathUtils.degreesToRadians;
				float offsetX = MathUtils.sin(angle) * m.strength;
				float offsetY = MathUtils.cos(angle) * m.strength;
				screenCamera.position.x = shakeOffset.x;
				screenCamera.position.y = shakeOffset.y;
				screenCamera.update();
				screenCamera.translate(offsetX, offsetY);
				screenCamera.update();

				m.elapsed += delta;
				m.remaining -= delta;
			} else {
				m.remaining = 0f;
				moveCamera();
			}
		} else if (screenCamera.position.x + screenCamera.viewportWidth * 0.5f >= levelWidth
				|| (screenCamera.position.x < screenCamera.viewportWidth * 0.51f && body
						.inputX < 0)
				|| body.state == Hero.PlayerState.SWINGING
				|| lifeState == LifeState.DEAD
				|| body.getY() < -1f) {
			cameraScroller.x = 0f;
		} else {
			if (!smoothScroll) {
				// Fixed auto-scroll at 2 units per second. At delta 1/60 that is 32 * 2 / 60 ≈
				// 1.067 pixels: 1 whole pixel moves and 0.067 is carried. After about 15 frames
				// the carry passes 1, and one extra pixel is moved.
				cameraScroller.set(2f, 0f);
				float moveValue = 32.0f * (cameraScroller.x * delta);
				// Scroll by whole pixels and carry the fraction over to later frames.
				float s = MathUtils.floor(Math.abs(moveValue));
				if (cameraScroller.x <= 0) s *= -1;
				scrollRemainder = moveValue - s + scrollRemainder;
				if (Math.abs(scrollRemainder) > 1) {
					float integerPart = MathUtils.floor(Math
							.abs(scrollRemainder));
					// When |scrollRemainder| > 1, integerPart is at least 1, so the remainder's
					// own sign chooses a step of +1 or -1 pixel.
					float step = scrollRemainder * integerPart <= 0 ? -1f : 1f;
					s += step;
					scrollRemainder -= step;
				}

				screenCamera.position.x += s;
				screenCamera.update();

				// The world scrolls by the same step in units, so physics and pixels stay in step.
				world.scrollBy(s / 32.0f);
				stage.updateParallaxBackground(s, screenCamera.position.x - 400f);
			} else {
				// Pixel gap between the world camera and the player. The camera speed follows
				// body.getPosX() in bands: beyond 200 pixels it stops, beyond 120 it moves at
				// least 1, beyond 40 at least 2, and closer it moves at 1.2 times the player's
				// value. Example: posX 3 with a gap of 100 gives max(2.7, 2) = 2.7.
				float playerDiff = (world.camera.position.x - body.getX())
						* 32.0f;

				if (body.getPosX() > 0.001f) {
					if (playerDiff > 200f) {
						cameraScroller.x = 0f;
					} else if (playerDiff > 120.00001f) {
						cameraScroller.x = Math.max(0.8f * body.getPosX(),
								1f);
					} else if (playerDiff > 40f) {
						cameraScroller.x = Math.max(0.9f * body.getPosX(),
								2f);
					} else {
						cameraScroller.x = Math.abs(body
								.getPosX()) < 0.01f ? 0f
								: 1.2f * body
										.getPosX();
					}

				} else if (body.getPosX() < -0.001f) {
					if (playerDiff < -200f) {
						cameraScroller.x = 0f;
					} else if (playerDiff < -120.00001f) {
						cameraScroller.x = Math.min(0.8f * body.getPosX(), -1f);
					} else if (playerDiff < -40f) {
						cameraScroller.x = Math.min(0.9f * body.getPosX(), -2f);
					} else {
						cameraScroller.x = Math.abs(body
								.getPosX()) < 0.01f ? 0f
								: 1.2f * body
										.getPosX();
					}

				} else {
					cameraScroller.x = 0f;
				}

				float moveValue = 32.0f * (cameraScroller.x * delta);
				float s = MathUtils.floor(Math.abs(moveValue));
				if (cameraScroller.x <= 0) s *= -1;
				scrollRemainder = moveValue - s + scrollRemainder;
				if (Math.abs(scrollRemainder) > 1) {
					float integerPart = MathUtils.floor(Math
							.abs(scrollRemainder));
					float step = scrollRemainder * integerPart <= 0 ? -1f : 1f;
					s += step;
					scrollRemainder -= step;
				}

				screenCamera.position.x += s;
				screenCamera.update();

				world.scrollBy(s / 32.0f);

				stage.updateParallaxBackground(s, screenCamera.position.x - 400f);
			}

		}
	}

	/**
	 * Keeps the heartbeat in the list and runs it on this controller's timer, so pause and resume
	 * also stop and start it.
	 */
	public void schedule(HeartbeatBase heartbeat) {
		heartbeats.add(heartbeat);
		heartbeat.schedule(timer);

	}

	/**
	 * While the boots timer is still running, a speed-boots item is stored only if none is held,
	 * so at most one is added. Once it has timed out, 18 is added to the timer instead.
	 */
	public void giveSpeedBoots() {

		if (!max.isSpeedBootsTimeOut()) {
			if (PlayDataManager
					.getInstance().getItemCount("speedboots") == 0) {
				PlayDataManager
						.getInstance().addItem("speedboots");
			}
		} else {
			max.addSpeedBootsTimer(18f);
		}
	}

	public void act(float delta) {
		max.act(delta);

	}

	/**
	 * Starts a hurt period of the given length with blinking; isActive is false until hurtTimer
	 * drops back to zero.
	 */
	public void startHurt(float duration) {

		hurtTimer = duration;

		max.startBlinkEffect();
	}

	public boolean isBig() {
		return lifeState == LifeState.BIG;
	}

	public boolean isSmall() {
		return lifeState == LifeState.SMALL;
	}

	public boolean hasAxe() {
		return lifeState == LifeState.AXE;
	}

	public boolean isDead() {
		return lifeState == LifeState.DEAD;
	}

	// Level countdown in seconds; the HUD starts its display at 1,2,0
	public int getWorldIndex() {
		return 120;
	}

	public boolean isClimbing() {
		return moveState == MoveState.CLIMB;
	}

	public boolean isInAction() {
		return moveState == MoveState.ACTION_LEFT
				|| moveState == MoveState.ACTION_RIGHT;
	}

	public boolean isActionActive() {
		return isInAction() && body.actionValue != 0f;
	}

	/**
	 * Returns -1 when no stage is set.
	 */
	public int getLevelId() {
		int levelId = -1;
		if (stage != null) {
			levelId = stage.getLevel().levelId;
		}
		return levelId;
	}

	public int getLevelCount() {
		stage.getLevel();
		return MapLevel.getCount();
	}

	/**
	 * The phase guard makes a completion count once and never while paused. Every completion
	 * stores 3 stars. Example: level 7 with userLevel "5" raises userLevel to "7", tells the
	 * platform, and unlocks level 8 in both stores if it is not listed yet, then saves.
	 */
	public void completeLevel() {
		if (phase != PhaseKind.LEVEL_COMPLETE && phase != PhaseKind.PAUSED) {
			phase = PhaseKind.LEVEL_COMPLETE;
			WorldMapStore manager = WorldMapStore.getInstance();
			Integer levelId = stage.getLevel().levelId;
			Integer stars = 3;
			manager.data.levelStarMap.put(String.valueOf(levelId), String.valueOf(stars));
			if (WorldMapStore.isDigits(manager.data.userLevel)
					&& Integer.parseInt(manager.data.userLevel) < levelId.intValue()) {
				manager.data.userLevel = String.valueOf(levelId);
				PlatformBridge.getInstance().onUserLevelChanged(levelId);
			}
			int nextLevel = levelId.intValue() + 1;
			if (!manager.data.unlockLevels.contains(String.valueOf(nextLevel))) {
				manager.unlockLevel(nextLevel);
				LevelMap.getInstance().unlockLevel(nextLevel);
				System.out.println("unlock:" + nextLevel);
			}
			manager.save();
		}
	}

	/**
	 * A throw needs the axe, the PLAYING phase, fewer than maxCount axes queued, and ready to be
	 * false. ready is set after each throw and cleared once more than pool.distance milliseconds
	 * have passed, so throws are spaced by that many milliseconds.
	 */
	public void throwAxe() {
		boolean launch = false;
		if (max != null && hasAxe() && phase == PhaseKind.PLAYING) {
			ActorPool pool = ActorPool.getInstance();

			long time = pool.startTime;

			if ((System.currentTimeMillis() - time) > pool.distance) {
				pool.ready = false;
			}
			if (pool.actorQueue.size() < pool.maxCount && !pool.ready) {
				float x = getInstance().body.getX();
				float y = getInstance().body.getY() + (0.6f);

				if (getInstance().isFacingLeft()) {
					// The axe spawns 0.8 body widths ahead and 0.6 units up, with pool.interval as
					// its speed plus the player's own horizontal speed, spinning the other way
					// when thrown left.
					x -= (getInstance().body.getWidth() * 0.8f);
				} else {
					x += (getInstance().body.getWidth() * 0.8f);
				}
				FlyAxe f = new FlyAxe(x, y);

				float flySpeed = pool.interval;
				boolean flipX = getInstance().isFacingLeft();

				if (!flipX) {
					f.axeBody.getBody().setLinearVelocity(flySpeed + getInstance().body.getVelocityX(), 0);
					f.axeBody.getBody().setAngularVelocity(-20f);
				} else {
					f.axeBody.getBody().setLinearVelocity(flySpeed * -1 + getInstance().body.getVelocityX(), 0);
					f.axeBody.getBody().setAngularVelocity(20f);
				}
				f.flipX = flipX;
				pool.actorQueue.add(f);
				SoundManager.getInstance().playSound("audio/shot.mp3", 1);
				pool.ready = true;
				pool.startTime = System.currentTimeMillis();
				launch = true;
			}

			if (launch) {
				max.requestThrowAxe();
			}

		}
	}

	/**
	 * Reuses one Motion object and records the current camera position as the base the shake
	 * jitters around, with strength 2 for a remaining time of 2.
	 */
	public void startShake() {
		if (shakeEffect == null) {
			shakeEffect = new Motion();
		}
		if (shakeOffset == null) {
			shakeOffset = new Vector2();
		}
		shakeOffset.set(screenCamera.position.x, screenCamera.position.y);
		Motion m = shakeEffect;
		m.random = new Random();

		m.strength = 2;
		m.remaining = 2;
		m.elapsed = 0f;

		SoundManager.getInstance().playSound("audio/crash.mp3", 1);

	}

	/**
	 * TURN_RIGHT is entered from WALK_LEFT, so it counts as facing left, while TURN_LEFT, CLIMB,
	 * NEUTRAL and the rope states all return false.
	 */
	public boolean isFacingLeft() {
		return moveState == MoveState.IDLE_LEFT
				|| moveState == MoveState.WALK_LEFT
				|| moveState == MoveState.JUMP_LEFT
				|| moveState == MoveState.CROUCH_LEFT
				|| moveState == MoveState.TURN_RIGHT
				|| moveState == MoveState.ACTION_LEFT;
	}

	/**
	 * True while inside a pipe and moving downward.
	 */
	public boolean isEnteringPipeDown() {
		return phase == PhaseKind.IN_PIPE
				&& body.getVelocityY() < 0;
	}

	public boolean isIdleLeft() {
		return moveState == MoveState.IDLE_LEFT;
	}

	public boolean isIdleRight() {
		return moveState == MoveState.IDLE_RIGHT;
	}

	public boolean isStanding() {
		return isIdleLeft() || isIdleRight();
	}

	/**
	 * True only in a jump state while the body still rises.
	 */
	public boolean isJumpingUp() {
		return (isJumpingLeft() || isJumpingRight()) && body.getVelocityY() > 0;
	}

	public boolean isWalkingLeft() {
		return moveState == MoveState.WALK_LEFT;
	}

	public boolean isWalkingRight() {
		return moveState == MoveState.WALK_RIGHT;
	}

	public boolean isTurningLeft() {
		return moveState == MoveState.TURN_LEFT;
	}

	public boolean isTurningRight() {
		return moveState == MoveState.TURN_RIGHT;
	}

	public boolean isCrouchingLeft() {
		return moveState == MoveState.CROUCH_LEFT;
	}

	public boolean isCrouchingRight() {
		return moveState == MoveState.CROUCH_RIGHT;
	}

	public boolean isJumpingLeft() {
		return moveState == MoveState.JUMP_LEFT;
	}

	public boolean isJumpingRight() {
		return moveState == MoveState.JUMP_RIGHT;
	}
}
