/*
 * Builds the home menu on an 800x480 stretched view: a full-screen background, Play, Settings and
 * Exit image buttons, and a leaf animation. Each button acts as soon as it is pressed, not on
 * release. Play and Settings ask the owning GameScreen to create and install another stage, while
 * Exit and the Back key quit the app.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import smash.world.jungle.adventure.one.actor.LeafGenerator;
import smash.world.jungle.adventure.one.screen.GameScreen;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;
import smash.world.jungle.adventure.one.resource.WorldMapStage;

public class MenuStage extends StackStage{
    float startY = 100;
    float panelHeight = 500;
    float buttonSpacing = 60;


    public MenuStage() {
        super(new ScalingViewport(Scaling.stretch, 800, 480));

        // The init calls run in drawing order: the background first so it sits behind everything,
        // the leaves last so they float above the buttons.
        setAttribute(2);
        initBackGround();
        initPlayButton();
        initSettingButton();
        initExitButton();
        initLeafAnimation();
    }


    private void initLeafAnimation(){
        LeafGenerator leafGenerator = new LeafGenerator();
        leafGenerator.setName("leaf");
        addActor(leafGenerator);
    }

    public void act(float delta) {
        super.act(delta);
    }

    public void dispose() {

    }

    public void draw() {
        super.draw();
    }


    public void initBackGround(){

        Image background = new Image
                (NewAssetsManager.getInstance().getTextureRegion(TexturePath.homeMenuBackGround));
        background.setPosition(0,0);
        background.setSize(800,480);
        addActor(background);
    }

    public void initExitButton(){
        Image exitButton = new Image(NewAssetsManager.getInstance() .getTextureRegion(TexturePath.exitButton));


        // 183 - 112 - 29 puts the exit button at y 42, below the settings button, with its 71
        // height reaching y 113.
        exitButton.setPosition(421,183 - 112 - 29);
        exitButton.setSize(232,71);

        exitButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                Gdx.app.exit();


                return true;
            }
        });
        addActor(exitButton);
    }

    public void initPlayButton(){
        Image playButton = new Image(NewAssetsManager.getInstance() .getTextureRegion(TexturePath.playButton));
        // The play button spans y 183 to 295, the top of the right-hand button column at x 421.
        playButton.setPosition(421,183 );
        playButton.setSize(232,112);

        playButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                System.out.println("PlayButton is down");
                // Assumes the stage belongs to a GameScreen; any other screen type makes this cast
                // throw ClassCastException.
                GameScreen screen = (GameScreen) MenuStage.this.getScreen();
                // The world map stage receives setAttribute(2) before being installed, the same
                // attribute this menu sets on itself.
                screen.createStage(WorldMapStage.class).setAttribute(
                        2).install();

                return true;
            }
        });
        addActor(playButton);
    }

    public void initSettingButton(){
        Image settingButton = new Image(NewAssetsManager.getInstance() .getTextureRegion(TexturePath.settingButton));

        // The settings button spans y 112 to 190, between the play and exit buttons.
        settingButton.setPosition(421,112);
        settingButton.setSize(232,78);

        settingButton.addListener(new ClickListener() {

            @Override
            public boolean touchDown(InputEvent event, float x, float y,
                                     int pointer, int button) {
                System.out.println("click setting");
                GameScreen screen = (GameScreen) MenuStage.this.getScreen();


                // Unlike Play, the settings stage is installed without setAttribute.
                screen.createStage(SettingStage.class).install();

                return true;
            }

        });
        addActor(settingButton);
    }

    public void restore() {
    }

    @Override
    public boolean keyDown(int keyCode) {
        // Does not call the parent's keyDown, so actors never see key events; keys other than Back
        // return false and are left unhandled.
        boolean handled = false;

        if((keyCode == Input.Keys.BACK)){
            Gdx.app.exit();
            handled = true;
        }
        return handled;
    }

    @Override
    public boolean touchDown(int x, int y, int pointer, int button) {

        return super.touchDown(x, y, pointer, button);
    }

    @Override
    public boolean touchDragged(int x, int y, int button) {

        return super.touchDragged(x, y, button);
    }

    @Override
    public boolean touchUp(int x, int y, int pointer, int button) {


        return super.touchUp(x, y, pointer, button);
    }
}
