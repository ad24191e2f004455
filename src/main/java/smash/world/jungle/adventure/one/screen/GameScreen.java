/*
 * Builds the board stage and menu stage at construction, then runs levels. The first startLevel
 * creates the HUD and level stages, and later calls reuse them. Level state lives in the
 * PlayerController singleton, whose stage field points at the level stage. startLevel,
 * restartLevel and respawn change that state and each ends by resetting input. respawn rebuilds
 * the hero from a saved BodyState, moves it to the nearest savepoint behind it and plays the music
 * of the nearest zone marker behind it.
 */
package smash.world.jungle.adventure.one.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;

import smash.world.jungle.adventure.one.audio.PlatformBridge;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.audio.TitleBanner;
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
        // The board stage is created but not installed here, while the menu stage is installed at
        // once. Catching the back key keeps Android's back button from being handled by the
        // system.
        this.boardStage = (BoardStage) this.createStage(BoardStage.class);
        Gdx.input.setCatchBackKey(true);
        this.createStage(MenuStage.class).install();
    }
    
    @Override
    public final void show() {
        System.out.println("GameScreen show");
    }
    
    public final void startLevel(final int level) {
        // levelStage is null only before the first level, so that call builds the stages and every
        // later call reloads into the existing ones.
        if (this.levelStage != null) {
            final PlayerController instance = PlayerController.getInstance();
            // The old level's stage content is cleared and the physics world disposed before load
            // builds the new level.
            instance.stage.clear();
            instance.world.dispose();
            instance.stage.load(level);
            instance.moveState = PlayerController.MoveState.IDLE_RIGHT;
            this.hudStage.reset();
            this.levelStage.install();
            this.hudStage.install();
        }
        else {
            this.hudStage = (HUDStage)this.createStage(HUDStage.class);
            this.hudStage.setAttribute(7);
            this.levelStage = (NewLevelStage)this.createStage(NewLevelStage.class);
            // The controller's stage is assigned before load, so it already points at the new
            // level stage during loading.
            PlayerController.getInstance().stage = this.levelStage;
            this.levelStage.load(level);
            this.hudStage.setup();
            this.levelStage.install();
            this.hudStage.install();
        }
        // The level stays stopped while the banner shows. The banner's action resumes it and
        // returns true, so the action finishes after one run.
        this.levelStage.stopStage();
        TitleBanner.show(this.peekStage(), "Level-" + level, new com.badlogic.gdx.scenes.scene2d.Action() {
            @Override
            public final boolean act(final float delta) {
                GameScreen.this.levelStage.resumeStage();
                return true;
            }
        });
        PlayerController.getInstance().resetInput();
    }
    
    public final void restartLevel() {
        // The same level and stages are kept, and only their state is reset.
        this.levelStage.reset();
        this.hudStage.reset();
        PlayerController.getInstance().resetInput();
    }
    
    public final void respawn(final boolean extended) {
        final PlayerController instance = PlayerController.getInstance();
        this.hudStage.reset();
        this.levelStage.revive();
        // The saved checkpoint state; its world field is the PlayerController that owns the hero,
        // and its timer, position and state are restored below.
        final BodyState saved = instance.respawn;
        saved.world.body.reset2();
        saved.world.body.clearHitFlags();
        saved.world.body.disablePhysics();
        saved.world.body.restoreState(saved.timer);
        saved.world.body.setVelocityX(new Vector2(0.0f, 0.0f));
        // A hero riding another body takes its x from that body and its y from the saved position.
        if (saved.world.body.ridingBody != null) {
            saved.world.body.setPosition(new Vector2(saved.world.body.ridingBody.getPosition().x, saved.position.y));
        }
        else {
            saved.world.body.setPosition(saved.position);
        }
        final Level level = saved.world.stage.getLevel();
        if (level.savepoints != null && level.savepoints.values().size() > 0) {
            // move the hero back to the closest checkpoint behind it
            final Hero hero = saved.world.body;
            final Level currentLevel = saved.world.stage.getLevel();
            final float heroX = saved.world.body.getX();
            final float heroY = saved.world.body.getY();
            Vector2 nearest = new Vector2(heroX, heroY);
            float bestDistance = Float.MAX_VALUE;
            for (final String key : currentLevel.savepoints.keySet()) {
                final float distance = Math.abs(currentLevel.savepoints.get(key).x - heroX);
                if (currentLevel.savepoints.get(key).x < heroX && distance < bestDistance) {
                    nearest = currentLevel.savepoints.get(key);
                    bestDistance = distance;
                }
            }
            hero.setPosition(nearest);
        }
        final Level zoneLevel = saved.world.stage.getLevel();
        if (zoneLevel.levelpoints != null && zoneLevel.levelpoints.values().size() > 0) {
            // pick the closest zone marker behind the hero
            final Level currentLevel = saved.world.stage.getLevel();
            // This x is read after the savepoint move, so the zone search starts from the
            // savepoint position.
            final float heroX = saved.world.body.getX();
            saved.world.body.getY();
            float bestDistance = Float.MAX_VALUE;
            // Stays null when no zone marker lies behind the hero, and that null goes to
            // playMusic.
            String zone = null;
            for (final String key : currentLevel.levelpoints.keySet()) {
                final float distance = Math.abs(currentLevel.levelpoints.get(key).x - heroX);
                if (currentLevel.levelpoints.get(key).x < heroX && distance < bestDistance) {
                    bestDistance = distance;
                    zone = key;
                }
            }
            SoundManager.getInstance().playMusic(zone, true);
        }
        // The hero comes back small and ducking, with the saved move state. The hurt time is 3.0
        // for an extended respawn and 1.0 otherwise.
        saved.world.body.enable();
        final PlayerController controller = saved.world;
        controller.body.duck();
        controller.max.setTextureAsSmallMax();
        controller.lifeState = PlayerController.LifeState.SMALL;
        saved.world.moveState = saved.state;
        saved.world.startHurt(extended ? 3.0f : 1.0f);
        // The camera is moved to the hero and its scroll reset, and invincibility and any pending
        // resume are cleared.
        instance.moveCamera();
        instance.cameraScroller.set(0.0f, 0.0f);
        instance.stage.playerRevive();
        instance.invincibleTimer = 0.0f;
        instance.resumePending = false;
        instance.resetInput();
    }
    
    /**
     * This replaces StageScreen.pause without calling it, so WorldMapStage instances are not
     * disposed here. resume likewise skips restoring the stages.
     */
    @Override
    public final void pause() {
        System.out.println("GameScreen pause");
    }
    
    @Override
    public final void resume() {
        System.out.println("GameScreen resume");
    }
    
    @Override
    public final void hide() {
        System.out.println("GameScreen hide");
    }
    
    @Override
    public final void resize(final int width, final int height) {
    }

    @Override
    public final void dispose() {
    }

    public final void refreshShop() {
        // rateApp runs first, then the board stage's shop button is updated.
        PlatformBridge.getInstance().rateApp();
        this.boardStage.updateShopButton();
    }
}
