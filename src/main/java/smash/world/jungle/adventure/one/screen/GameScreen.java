package smash.world.jungle.adventure.one.screen;

import com.badlogic.gdx.f_2;
import com.badlogic.gdx.math.l;

import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.Transition;
import smash.world.jungle.adventure.one.bodies.Hero;
import smash.world.jungle.adventure.one.config.BodyState;
import smash.world.jungle.adventure.one.config.Level;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.stage.BoardStage;
import smash.world.jungle.adventure.one.stage.HUDStage;
import smash.world.jungle.adventure.one.stage.MenuStage;
import smash.world.jungle.adventure.one.stage.NewLevelStage;

public final class GameScreen extends StageScreen
{
    public BoardStage boardStage;
    public HUDStage hudStage;
    public NewLevelStage levelStage;
    
    public GameScreen() {
        this.boardStage = (BoardStage) this.createStage(BoardStage.class);
        f_2.d.setCatchBackKey(true);
        this.createStage(MenuStage.class).install();
    }
    
    @Override
    public final void a() {
        System.out.println("GameScreen show");
    }
    
    /**
     * The first call creates the HUD and level stages once, and later calls reuse them by clearing
     * the old level and loading the new one.
     */
    public final void startLevel(final int level) {
        if (this.levelStage != null) {
            final PlayerController instance = PlayerController.getInstance();
            instance.stage.clear();
            instance.camera.c();
            instance.stage.load(level);
            instance.moveState = PlayerController.MoveState.START;
            this.hudStage.reset();
            this.levelStage.install();
            this.hudStage.install();
        }
        else {
            this.hudStage = (HUDStage)this.createStage(HUDStage.class);
            // This attribute is set only when the HUD is first created.
            this.hudStage.setAttribute(7);
            this.levelStage = (NewLevelStage)this.createStage(NewLevelStage.class);
            PlayerController.getInstance().stage = this.levelStage;
            this.levelStage.load(level);
            this.hudStage.setup();
            this.levelStage.install();
            this.hudStage.install();
        }
        // The level stays paused until the "Level-N" transition ends, and its callback returns
        // true so it runs once.
        this.levelStage.stopStage();
        Transition.play(this.peekStage(), "Level-" + level, new com.badlogic.gdx.f.a.a_2() {
            @Override
            public final boolean act(final float delta) {
                GameScreen.this.levelStage.resumeStage();
                return true;
            }
        });
        PlayerController.getInstance().resetInput();
    }
    
    /**
     * When extended is true the grace period is 3 instead of 1.
     */
    public final void respawn(final boolean extended) {
        final PlayerController instance = PlayerController.getInstance();
        this.hudStage.reset();
        this.levelStage.revive();
        final BodyState saved = instance.respawn;
        saved.controller.hero.resetBody();
        saved.controller.hero.resetState();
        saved.controller.hero.resetAnimation();
        saved.controller.hero.restoreState(saved.heroState);
        saved.controller.hero.setVelocity(new l(0.0f, 0.0f));
        // With a ground body, x comes from that body and y from the saved respawn position.
        if (saved.controller.hero.groundBody != null) {
            saved.controller.hero.setPosition(new l(saved.controller.hero.groundBody.b().d, saved.position.e));
        }
        else {
            saved.controller.hero.setPosition(saved.position);
        }
        final Level level = saved.controller.stage.getLevel();
        // Only checkpoints strictly left of the hero count, and the nearest one wins, e.g. hero at
        // x=50 with checkpoints at 10, 40 and 60 moves to 40. With none behind it the position
        // stays as it was.
        if (level.checkpoints != null && level.checkpoints.values().size() > 0) {
            // move the hero back to the closest checkpoint behind it
            final Hero hero = saved.controller.hero;
            final Level currentLevel = saved.controller.stage.getLevel();
            final float heroX = saved.controller.hero.getX();
            final float heroY = saved.controller.hero.getY();
            l nearest = new l(heroX, heroY);
            float bestDistance = Float.MAX_VALUE;
            for (final String key : currentLevel.checkpoints.keySet()) {
                final float distance = Math.abs(currentLevel.checkpoints.get(key).d - heroX);
                if (currentLevel.checkpoints.get(key).d < heroX && distance < bestDistance) {
                    nearest = currentLevel.checkpoints.get(key);
                    bestDistance = distance;
                }
            }
            hero.setPosition(nearest);
        }
        final Level zoneLevel = saved.controller.stage.getLevel();
        // The hero x used here is the one after the checkpoint move. If no zone lies behind the
        // hero, zone stays null and null goes to playMusic.
        if (zoneLevel.musicZones != null && zoneLevel.musicZones.values().size() > 0) {
            // pick the closest zone marker behind the hero
            final Level currentLevel = saved.controller.stage.getLevel();
            final float heroX = saved.controller.hero.getX();
            saved.controller.hero.getY();
            float bestDistance = Float.MAX_VALUE;
            String zone = null;
            for (final String key : currentLevel.musicZones.keySet()) {
                final float distance = Math.abs(currentLevel.musicZones.get(key).d - heroX);
                if (currentLevel.musicZones.get(key).d < heroX && distance < bestDistance) {
                    bestDistance = distance;
                    zone = key;
                }
            }
            PlatformBridge.getInstance().playMusic(zone);
        }
        saved.controller.hero.enablePhysics();
        final PlayerController controller = saved.controller;
        // A revived hero always comes back small, whatever power it had before.
        controller.hero.becomeSmall();
        controller.heroActor.setTextureAsSmallMax();
        controller.powerState = PlayerController.PowerState.SMALL;
        saved.controller.moveState = saved.moveState;
        saved.controller.startGracePeriod(extended ? 3.0f : 1.0f);
        instance.refreshStatus();
        instance.moveDirection.a(0.0f, 0.0f);
        instance.stage.playerRevive();
        // The invincibility timer is cleared here, so only the grace period above protects the
        // hero after reviving.
        instance.invincibleTimer = 0.0f;
        instance.revived = false;
        instance.resetInput();
    }
    
    @Override
    public final void b() {
        System.out.println("GameScreen pause");
    }
    
    @Override
    public final void c() {
        System.out.println("GameScreen resume");
    }
    
    @Override
    public final void d() {
        System.out.println("GameScreen hide");
    }
    
    public final void refreshShop() {
        PlatformBridge.getInstance().rateApp();
        this.boardStage.updateShopButton();
    }
}
