/*
 * Runs one game level as a stage. load builds a Level from a map path, wires the shared
 * PlayerController singleton to the level's physics world and camera, turns the level objects into
 * actors and triggers, and ends in the play state. Each act call then branches on levelState: play
 * advances the player, the physics world in fixed 1/60 s steps, the actors and the triggers, while
 * player_fall advances only the hero. The input methods set flags on the inner Controller, whose
 * update turns them into the speeds the physics step reads. level, world, camera and background
 * are created in load, so load must run before act or draw.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.maps.tiled.TiledMapRenderer;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Scaling;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import smash.world.jungle.adventure.one.actor.ActorGroup;
import smash.world.jungle.adventure.one.actor.GameActor;
import smash.world.jungle.adventure.one.actor.GameActorFactory;
import smash.world.jungle.adventure.one.actor.GroupActor;
import smash.world.jungle.adventure.one.actor.ItemBrick;
import smash.world.jungle.adventure.one.actor.PipeSensor;
import smash.world.jungle.adventure.one.actor.PipeSymbol;
import smash.world.jungle.adventure.one.actor.group.Group;
import smash.world.jungle.adventure.one.actor.group.GroupFactory;
import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.bodies.Hero;
import smash.world.jungle.adventure.one.bodies.Node;
import smash.world.jungle.adventure.one.bodies.PhysicsWorld;
import smash.world.jungle.adventure.one.bodies.Updatable;
import smash.world.jungle.adventure.one.config.Level;
import smash.world.jungle.adventure.one.config.LevelTrigger;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.config.StageSettings;
import smash.world.jungle.adventure.one.resource.LevelMap;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;
import smash.world.jungle.adventure.one.screen.GameScreen;

public class NewLevelStage extends StackStage {
    /**
     * When true, act and draw print phase timings. The timestamps chain from act into draw, so
     * draw measures from the actStart of the last play frame.
     */
    private boolean debug = false;
    /**
     * Millisecond timestamps used only for debug output. actorStart holds the start of the
     * previous act call, and box2dStart and actStart mark the end of the physics phase and of the
     * actor phase.
     */
    private long actorStart;
    private long box2dStart;
    private long actStart;
    private long drawStart;

    private Level level;
    private PhysicsWorld world;
    private OrthographicCamera levelCamera;
    // 背景
    private ParallaxBackground parallax_bg;
    // 水面
    private WaterSurface waterSurface;

    // 关卡
    private TiledMapRenderer levelRenderer;
    /**
     * The level camera and the GUI viewport are both 800 by 480. The -400 offsets used with the
     * camera position are half this width, which turns the camera centre into the view's left
     * edge.
     */
    private static final float VIEWPORT_WIDTH = 800.0f;
    private static final float VIEWPORT_HEIGHT = 480.0f;
    private static final float VIEWPORT_GUI_WIDTH = 800.0f;
    private static final float VIEWPORT_GUI_HEIGHT = 480.0f;

    /**
     * Rebuilt on each load and filled by createGameActor instead of becoming actors. Each play
     * frame tests every trigger against the player's rectangle.
     */
    private List<LevelTrigger> triggers;
    /**
     * Frame time not yet consumed by fixed steps. It carries over between frames and is shared by
     * updatePhysicWorld and updatePlayerPhysic.
     */
    private float accumulator = 0;

    /**
     * act handles play, stop, player_fall and resume, and does nothing in pause. resume lasts one
     * frame before switching to play.
     */
    public static enum LEVEL_STATE {play, stop, pause, resume, player_fall};

    LEVEL_STATE levelState;

    /**
     * Holds the raw input flags. update derives horizontalSpeed and verticalSpeed from them, and
     * the physics step copies those speeds onto the hero.
     */
    class Controller {
        public float runHorizontalSpeed = 1.2f;
        public float walkHorizontalSpeed = 0.6f;
        public float horizontalSpeed;
        public float verticalSpeed;

        public boolean isCrouch = false;
        public boolean isClimb = false;
        public boolean isJumping = false;
        public boolean mvLPressed = false;
        public boolean mvRPressed = false;
        public boolean runPressed = false;

        /**
         * Clears the movement flags and horizontal speed. isClimb and verticalSpeed are left
         * unchanged, so the next update still honours a held up key.
         */
        public void reset() {
            horizontalSpeed = 0;
            isCrouch = false;
            isJumping = false;
            mvLPressed = false;
            mvRPressed = false;
            runPressed = false;
        }

        /**
         * With run and right held, the speed is 1.2 and the result is 1.2. With only left held
         * while walking, the result is 0 - 0.6 = -0.6. With both left and right held, the result
         * is 1.2 - 1.2 = 0 when running. Crouching zeroes the horizontal speed and sets vertical
         * to -2, and it wins over climbing.
         */
        public void update() {
            float holrizontalSpeed = runPressed ? runHorizontalSpeed : walkHorizontalSpeed;
            float speed = mvRPressed && !isCrouch ? holrizontalSpeed : 0;
            horizontalSpeed = mvLPressed && !isCrouch ? speed - holrizontalSpeed : speed;
            verticalSpeed = isCrouch ? -2f : isClimb ? 2f : 0;
        }
    }

    private Controller controller;


    /**
     * Starts in stop, so act only advances the player until load switches to play. actorStart is
     * seeded so the first debug gap is measured from construction.
     */
    public NewLevelStage() {
        super();
        setAttribute(4);
        controller = new Controller();
        levelState = LEVEL_STATE.stop;
        actorStart = System.currentTimeMillis();
    }

    /**
     * Walks level.objects once, in order. Each trigger is kept aside. Every other object is built
     * into an actor and added to the stage, and an exit pipe that matches the player's target map
     * places the player there. Grouped actors are collected per GroupTag.
     */
    private void createGameActor() {
        boolean added = false;
        StageSettings setting = level.theme;
        // A missing or empty texture name passes null, and ParallaxBackground then leaves out that
        // layer.
        parallax_bg = new ParallaxBackground(
                setting.backGround == null || setting.backGround.equals("") ? null : StageSettings.loadTexture(setting.backGround),
                setting.foreGround == null || setting.foreGround.equals("") ? null : StageSettings.loadTexture(setting.foreGround),
                setting.foreShadow == null || setting.foreShadow.equals("") ? null : StageSettings.loadTexture(setting.foreShadow));

        // Local to this call, so a group tag only joins actors loaded together in this level.
        Map<String, ActorGroup> groupTagToActorGroup = new HashMap<>();
        Map<String, Group> groupTagToGroup = new HashMap<>();
        for (MapObject mapObject : level.objects) {
            if (mapObject instanceof LevelTrigger) {
                triggers.add((LevelTrigger) mapObject);
                continue;
            }

            GameActor actor = GameActorFactory.build(mapObject);
            // An item brick is linked back to its owning object's item field when that object has
            // an owner.
            if (actor instanceof ItemBrick) {
                if (mapObject.owner != null)
                    mapObject.owner.item = (ItemBrick) actor;
            }
            this.addActor(actor);
            // PipeSensor 水管入口
            if (actor instanceof PipeSensor) {
                PipeSensor sensor = (PipeSensor) actor;
                // A sensor with no To property is a pipe exit, and one with a To property is an
                // entrance.
                if (mapObject.getProperty("To") == null) {
                    // Only the exit whose PosTag equals the player's targetMap receives the
                    // player. When that happens, added is set so the player is later drawn below
                    // the pipe.
                    if (sensor.get("PosTag").equals(PlayerController.getInstance().targetMap)) {
                        added = true;
                        PlayerController player = PlayerController.getInstance();
                        // The body is frozen, then given a 1.5 speed in the pipe's direction and
                        // placed on the sensor edge opposite that direction, for example at the
                        // bottom for UP. Any other Dir leaves it frozen where it was.
                        player.body.freeze();
                        String gotoDir = sensor.get("Dir");
                        if (gotoDir.equals("UP")) {
                            SoundManager.getInstance().playSound("audio/powerup.mp3", 1.f);
                            player.body.getBody().setLinearVelocity(0, 1.5f);
                            player.body.getBody().setTransform(sensor.getBodyX(), sensor.getBodyBottom(), 0);
                        } else if (gotoDir.equals("DOWN")) { //down
                            SoundManager.getInstance().playSound("audio/powerup.mp3", 1.f);
                            player.body.getBody().setLinearVelocity(0, -1.5f);
                            player.body.getBody().setTransform(sensor.getBodyX(), sensor.getBodyTop(), 0);
                        } else if (gotoDir.equals("RIGHT")) { //right
                            SoundManager.getInstance().playSound("audio/powerup.mp3", 1.f);
                            player.body.getBody().setLinearVelocity(1.5f, 0f);

                            player.body.getBody().setTransform(sensor.getBodyLeft(), sensor.getBodyY(), 0);

                        } else if (gotoDir.equals("LEFT")) { //left
                            SoundManager.getInstance().playSound("audio/powerup.mp3", 1.f);
                            player.body.getBody().setLinearVelocity(-1.5f, 0f);
                            player.body.getBody().setTransform(sensor.getBodyRight(), sensor.getBodyY(), 0);

                        }

                        // The camera is moved to the player only when the player's x is at least
                        // 12.5.
                        if (player.body.getX() >= 12.5f) {
                            player.moveCamera();
                        }
                        player.body.pipe = sensor.getBody();
                        player.phase = PlayerController.PhaseKind.EXIT_PIPE;
                        // Puts every background layer's left edge at the camera's left edge, which
                        // is the camera centre minus 400.
                        player.stage.resetParallaxBackground(player.screenCamera.position.x - 400);
                        player.moveState = PlayerController.MoveState.PIPE_OUT;
                    }
                } else {
                    //add pipe guide
                    if (!"END".equals(mapObject.getProperty("To")) && mapObject.getProperty("Guide") != null) {
                        com.badlogic.gdx.utils.Array regions = new com.badlogic.gdx.utils.Array();
                        if ("DOWN".equals(mapObject.getProperty("Dir"))) {
                            regions.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_down));
                        } else if ("RIGHT".equals(mapObject.getProperty("Dir"))) {
                            regions.add(NewAssetsManager.getInstance().getTextureRegion(TexturePath.pipe_symbol_right));
                        }
                        com.badlogic.gdx.graphics.g2d.Animation animation =
                                new com.badlogic.gdx.graphics.g2d.Animation(0.01f, regions);
                        //addActor
                        this.addActor(new PipeSymbol(sensor, animation));
                    }
                }
            }
            // Actors that are GroupActors join an ActorGroup, which is created and added to the
            // stage the first time its tag appears. Other objects with a Group key join a
            // GroupFactory group that is keyed by GroupTag, not by the Group value.
            if (actor instanceof GroupActor) {
                String groupTag = (String) mapObject.properties.get("GroupTag");
                ActorGroup actorGroup;
                if (groupTagToActorGroup.containsKey(groupTag))
                    actorGroup = groupTagToActorGroup.get(groupTag);
                else {
                    actorGroup = new ActorGroup(groupTag);
                    groupTagToActorGroup.put(groupTag, actorGroup);
                    this.addActor(actorGroup);
                }
                actorGroup.addActor((GroupActor) actor);
            } else if (mapObject.properties.containsKey("Group")) {
                String groupTag = (String) mapObject.properties.get("GroupTag");
                Group actorGroup;
                if (groupTagToGroup.containsKey(groupTag))
                    actorGroup = groupTagToGroup.get(groupTag);
                else {
                    actorGroup = GroupFactory.build(groupTag, this);
                    groupTagToGroup.put(groupTag, actorGroup);
                }

                actorGroup.addActor(actor);
            }
        }
        // Runs after all actors exist, so the player's z-index is set relative to the pipes that
        // were added.
        if (added) {
            PlayerController.getInstance().max.setZIndexBelowPipe();
        }

    }

    /**
     * Centres the camera at (400, 240), so the view starts at the world origin. It then wires
     * camera and scroll state into the player. levelEnd is the level width divided by 32, so a
     * width of 3200 gives 100.
     */
    private void setupCamera() {
        // 新建 OrthographicCamera camera，并配置它
        levelCamera = new OrthographicCamera(VIEWPORT_WIDTH, VIEWPORT_HEIGHT);
        levelCamera.position.set(levelCamera.viewportWidth / 2, levelCamera.viewportHeight / 2, 0);
        levelCamera.update();

        // Scaling.stretch fills the screen with the 800 by 480 view whatever the screen's aspect
        // ratio.
        setViewport(new com.badlogic.gdx.utils.viewport.ScalingViewport(Scaling.stretch,
                VIEWPORT_GUI_WIDTH, VIEWPORT_GUI_HEIGHT, levelCamera));
        // 裝載 地圖
        levelRenderer = new OrthogonalTiledMapRenderer(level.map);

        PlayerController player = PlayerController.getInstance();
        boolean cameraFollowPlayer = level.theme.cameraFollowPlayer;
        player.screenCamera = levelCamera;
        player.cameraScroller = new Vector2(0, 0);
        // Reads the level through player.stage rather than this.level.
        player.levelWidth = player.stage.getLevel().mapSize.x;
        player.levelEnd = player.levelWidth / 32;
        player.smoothScroll = cameraFollowPlayer;
    }

    /**
     * Feeds the controller's speeds to the hero, then runs as many fixed steps as the accumulated
     * time allows.
     */
    private void updatePhysicWorld(float deltaTime) {
        controller.update();
        Hero player = world.currentActor;
        float inputX = controller.horizontalSpeed;
        // While swinging, a new input from rest resets spinCount. canSpin is true only when the
        // old and new input share a sign: 0.6 then 1.2 gives a product of 0.72, which is true, and
        // 0.6 then -0.6 gives false.
        if (player.state == Hero.PlayerState.SWINGING) {
            if (player.inputX == 0 && inputX != 0) {
                player.spinCount = 0;
            }
            if (player.inputX * inputX > 0) {
                player.canSpin = true;
            } else {
                player.canSpin = false;
            }
        }

        // The inputs are set once per frame, so every fixed step in this frame uses the same
        // input.
        player.inputX = inputX;
        world.currentActor.inputY = controller.verticalSpeed;

        accumulator += deltaTime;

        // The loop runs while the accumulator holds at least one 1/60 s step, and each pass takes
        // off one step. A 1/30 s frame therefore gives two steps, while a shorter frame may give
        // none and carries its time over.
        while (accumulator >= 1f / 60f) {

            // Each step runs in this order: update the updatables, step the world, process
            // effects, then reset the updatables.
            for (Updatable obj : world.updatables) {
                obj.update();
            }
            world.step();
            // one fixed physics step (1/60 s)
            accumulator -= 1f / 60f;

            // Iterates over a copy, so adding and removing effects inside the loop does not
            // disturb the walk. An active node is replaced by its previous and next neighbours,
            // which first update on the following step. Inactive nodes stay in the list unchanged.
            for (Node node : new com.badlogic.gdx.utils.Array<Node>(world.effects)) {
                if (node.isActive()) {
                    node.update();

                    if (node.getPrevious() != null)
                        world.effects.add(node.getPrevious());

                    if (node.getNext() != null)
                        world.effects.add(node.getNext());

                    world.effects.removeValue(node, true);
                }
            }

            for (Updatable obj : world.updatables) {
                obj.reset();
            }

        }

    }

    //	下一關前，只有玩家需要更新
    private void updatePlayerPhysic(float deltaTime) {
        // Only horizontal input reaches the hero here, and only the hero is updated and reset. The
        // world still steps as a whole.
        world.currentActor.inputX = controller.horizontalSpeed;
        accumulator += deltaTime;

        while (accumulator >= 1f / 60f) {
            world.currentActor.update();
            world.step();
            // one fixed physics step (1/60 s)
            accumulator -= 1f / 60f;
            world.currentActor.reset();
        }

    }

    /**
     * In play, the physics step runs before the actors act, so actors see the positions after the
     * step. Triggers are tested last. stop and player_fall advance the player through
     * PlayerController.act.
     */
    @Override
    public void act(float deltaTime) {
        // Prints when more than 20 ms passed since the previous act call.
        if (debug) {
            if (System.currentTimeMillis() - actorStart > 20)
                System.out.println("******* stage update: " + (System.currentTimeMillis() - actorStart));
        }
        actorStart = System.currentTimeMillis();
        if (levelState == LEVEL_STATE.play) {
            // 更新 player
            PlayerController.getInstance().update(deltaTime);
            // 刷新 物理世界
            updatePhysicWorld(deltaTime);
            if (debug) {
                box2dStart = System.currentTimeMillis();
                if (box2dStart - actorStart > 7)
                    System.out.println("@@@@ update box2d world: " + (box2dStart - actorStart));
            }
            super.act(deltaTime);
            for (LevelTrigger trigger : triggers) {
                trigger.update(PlayerController.getInstance().max.getRect(), this);
            }
            if (debug) {
                actStart = System.currentTimeMillis();
                if (actStart - box2dStart > 2)
                    System.out.println("#### call actor act: " + (actStart - box2dStart));
            }

        } else if (levelState == LEVEL_STATE.stop) {
            PlayerController.getInstance().act(deltaTime);


        } else if (levelState == LEVEL_STATE.player_fall) {
            PlayerController.getInstance().update(deltaTime);
            updatePlayerPhysic(deltaTime);
            PlayerController.getInstance().act(deltaTime);

        } else if (levelState == LEVEL_STATE.pause) {

        } else if (levelState == LEVEL_STATE.resume) {
            // The resume frame runs no step. It switches to play and calls world.updateActors, so
            // the next frame simulates normally.
            levelState = LEVEL_STATE.play;
            world.updateActors();
        }

    }

    /**
     * Releases nothing: the world, map, background and water surface are left as they are.
     */
    @Override
    public void dispose() {
        System.out.println("NewLevelStage dipose");
    }

    /**
     * Crouching makes Controller.update zero the horizontal speed and set the vertical speed to
     * -2.
     */
    public void downPressed() {
        controller.isCrouch = true;
        controller.update();
    }

    public void downReleased() {
        controller.isCrouch = false;
        controller.update();
    }

    /**
     * Draws in layers: a black clear, the parallax background in its own batch pass, the tile map
     * through levelCamera, the actors, the foreshadow over the actors, and then the water surface
     * last.
     */
    @Override
    public void draw() {
        // clear the screen (GL_COLOR_BUFFER_BIT)
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        // draw background
        parallax_bg.render(getBatch());
        // draw level
        levelRenderer.setView(levelCamera);
        levelRenderer.render();

        //super draw actors
        super.draw();
        if (debug) {
            drawStart = System.currentTimeMillis();
            if (drawStart - actStart > 7)
                System.out.println("$$$$ call actor draw: " + (drawStart - actStart));
        }
        //draw foreground image on top of the actors
        parallax_bg.renderForeShadow(getBatch());

        if (waterSurface != null) {
            // The water scrolls with cameraScroller.x only while playing, and gets 0 otherwise.
            if (levelState == LEVEL_STATE.play)
                waterSurface.render(PlayerController.getInstance().cameraScroller.x, Gdx.graphics.getDeltaTime());
            else
                waterSurface.render(0, Gdx.graphics.getDeltaTime());
        }
    }

    /**
     * Requires the stage's screen to be a GameScreen, because of the cast.
     */
    public HUDStage getHUDStage() {
        return ((GameScreen) getScreen()).hudStage;
    }

    public Level getLevel() {
        return level;
    }

    public boolean isDownPressed() {
        return controller.isCrouch;
    }

    /**
     * The input queries below mask jump, left and right while crouching. Down and up are reported
     * unmasked.
     */
    public boolean isJumpPressed() {
        return controller.isJumping && !controller.isCrouch;
    }

    public boolean isLeftPressed() {
        return controller.mvLPressed && !controller.isCrouch;
    }

    public boolean isRightPressed() {
        return controller.mvRPressed && !controller.isCrouch;
    }

    public boolean isStop() {
        return this.levelState == LEVEL_STATE.stop;
    }

    public boolean isUpPressed() {
        return controller.isClimb;
    }

    /**
     * Ignored while crouching. A FALLING or LANDING hero only records jumpRequested. Otherwise the
     * hold and press flags are set and any active lift is cancelled with its timer cleared.
     */
    public void jumpPressed() {

        if (!controller.isCrouch) {
            controller.isJumping = true;
            Hero player = world.currentActor;

            if (player.state == Hero.PlayerState.FALLING || player.state == Hero.PlayerState.LANDING) {
                if (!player.jumpRequested) {
                    player.jumpRequested = true;
                }
            } else {
                player.jumpHeld = true;
                player.jumpPressed = true;
                if (player.liftActive) {
                    player.liftActive = false;
                    player.liftTimer = 0;
                }
            }
            controller.update();
        }
    }

    /**
     * Not guarded by crouch. A FALLING hero keeps jumpHeld and jumpPressed as they were.
     */
    public void jumpReleased() {
        controller.isJumping = false;
        Hero player = world.currentActor;

        if (player.state != Hero.PlayerState.FALLING) {
            player.jumpHeld = false;
            player.jumpPressed = false;
        }
        controller.update();
    }

    /**
     * The press is ignored while crouching, but leftReleased always clears the flag.
     */
    public void leftPressed() {
        if (!controller.isCrouch) {
            controller.mvLPressed = true;
            controller.update();
        }
    }

    public void leftReleased() {
        controller.mvLPressed = false;
        controller.update();
    }

    /**
     * Id 0 loads the tutorial map and sets inTutorial. Any other id takes its map path from
     * LevelMap. showAd is called before the map loads.
     */
    public void load(int worldId) {
        if (worldId == 0) {
            PlatformBridge.getInstance().showAd(0);
            this.load(0, "map/tutorial.tmx");
            PlayerController.getInstance().inTutorial = true;
        } else {
            PlatformBridge.getInstance().showAd(worldId);
            this.load(worldId, LevelMap.getInstance().getLevel(worldId).path);
        }
    }

    /**
     * The level and world are set first because setupCamera and the player wiring read them. The
     * player's body and world are set before moveCamera. A DEAD player restarts as SMALL. triggers
     * must exist before createGameActor, which fills it. The previous water surface is disposed,
     * and a new one is made only if the theme has water.
     */
    public void load(int levelId, String raw) {
        Level level = Level.create(levelId, raw);
        this.level = level;

        this.world = level.world;
        setupCamera();
        // 設置player
        PlayerController player = PlayerController.getInstance();
        Hero hero = world.currentActor;
        player.body = hero;
        player.world = world;
        // 点位 跟相機
        player.moveCamera();
        if (player.lifeState == PlayerController.LifeState.DEAD) {
            player.lifeState = PlayerController.LifeState.SMALL;
        }
        // 復位计时器
        PlayerController.getInstance().resetTimers();

        controller.reset();
        triggers = new ArrayList<>();
        // 创建所有 actor
        createGameActor();
        if (waterSurface != null) {
            waterSurface.dispose();
            waterSurface = null;
        }
        if (level.theme.getWater() != null)
            waterSurface = new WaterSurface(level.theme.getWater(), level.theme.waterHeight);
        levelState = LEVEL_STATE.play;
    }

    public void pauseStage() {
        this.levelState = LEVEL_STATE.pause;

    }

    /**
     * Every updatable except the hero gets onSwitch. player_fall then keeps only the hero
     * simulated through updatePlayerPhysic.
     */
    public void playerFall() {
        for (Updatable obj : world.updatables) {
            if (obj != world.currentActor)
                obj.onSwitch();
        }
        this.levelState = LEVEL_STATE.player_fall;
        controller.reset();
    }

    /**
     * Realigns the background with the camera's left edge. The resume state makes the next act
     * switch to play and call world.updateActors.
     */
    public void playerRevive() {
        resetParallaxBackground(levelCamera.position.x - 400);
        this.levelState = LEVEL_STATE.resume;
        controller.reset();
    }

    /**
     * Removes the stage's actors, disposes the world and map, and resets timers, coins and size
     * before reloading by levelId. Reloading goes through load(int), so id 0 again loads the
     * tutorial and showAd runs again.
     */
    public void reset() {
        clear();
        world.dispose();
        PlayerController.getInstance().resetTimers();
        PlayerController.getInstance().coins = 0;
        PlayerController.getInstance().lifeState = PlayerController.LifeState.SMALL;
        if (level.map != null) {
            level.map.dispose();
        }
        load(level.levelId);

        controller.reset();
        this.levelState = LEVEL_STATE.play;
    }

    /**
     * Puts every layer's left edge at x, with each second copy placed directly after its first.
     */
    public void resetParallaxBackground(float x) {
        parallax_bg.setX(x);
    }

    /**
     * Goes straight to play, without the world.updateActors call that the resume state makes.
     */
    public void resumeStage() {
        this.levelState = LEVEL_STATE.play;
    }

    public void revive() {
        this.resumeStage();
    }

    public void rightPressed() {
        if (!controller.isCrouch) {
            controller.mvRPressed = true;
            controller.update();
        }
    }

    public void rightReleased() {
        controller.mvRPressed = false;
        controller.update();
    }

    public void runPressed() {
        if (!controller.isCrouch) {
            controller.runPressed = true;
            controller.update();
        }
    }

    /**
     * Also guarded by crouch, so releasing run while crouched leaves runPressed set.
     */
    public void runReleased() {
        if (!controller.isCrouch) {
            controller.runPressed = false;
            controller.update();
        }
    }

    public void stopStage() {
        this.levelState = LEVEL_STATE.stop;
    }

    /**
     * Not guarded by crouch. While crouching, verticalSpeed stays -2 whatever isClimb is.
     */
    public void upPressed() {
        controller.isClimb = true;
        controller.update();
    }

    public void upReleased() {
        controller.isClimb = false;
        controller.update();
    }

    /**
     * Passes both values to each layer. ParallaxLayer.update uses the second value as its wrap
     * threshold cx.
     */
    public void updateParallaxBackground(float deltaX, float deltaY) {
        parallax_bg.update(deltaX, deltaY);
    }

}
