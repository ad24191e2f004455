/*
 * Shows a modal dialog over an 800x480 stretched view, with a dimming shadow behind its content.
 * When built with a position, every actor added afterwards goes into one group that zooms in from
 * that point on open and shrinks back before closing. Closing runs through back(), which finishes
 * the parent's back step and then tells the optional DialogListener. Subclasses record the user's
 * choice with setResult and an optional number with setValue for callers to read.
 */
package smash.world.jungle.adventure.one.stage;

import com.badlogic.gdx.scenes.scene2d.actions.ScaleToAction;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RunnableAction;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Scaling;
import com.badlogic.gdx.utils.viewport.ScalingViewport;

import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class DialogStage extends StackStage {
    enum RESULT{
        UNKNOWN, YES, NO
    }
    private static final float duration =0.2f;
    private DialogListener listener;
    private Group dialogGroup;
    private RESULT result;
    private int value;
    protected OrthographicCamera camera;

    /**
     * No position means no zoom group, so content is added straight to the stage and back() closes
     * at once.
     */
    public DialogStage()
    {
        this(null);
    }

    public DialogStage(Vector2 position)
    {
        setAttribute(1);
        setAttribute(2);

        // setupCamera runs inside the constructor, so an override in a subclass runs before that
        // subclass's own fields are set.
        setupCamera();

        // shadow
        Image shadow = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Shadow));
        shadow.setName("shadow");
        // 820x500 placed at (-10, -10) overhangs the 800x480 view by 10 units on every side.
        shadow.setSize(800 + 20, 480 + 20);
        shadow.setPosition(-10, -10);
        // dialogGroup is still null here, so this goes to the stage root and the shadow stays full
        // size while the content zooms.
        addActor(shadow);


        if(position != null)
        {
            // actors added later go into this group so the dialog can zoom in and out around the given point
            dialogGroup = new Group();
            dialogGroup.setOrigin(position.x, position.y);
            super.addActor(dialogGroup);

            // The content starts at 0.2 scale around the origin and grows to full size over 0.2
            // seconds.
            dialogGroup.setScale(duration);
            dialogGroup.addAction(Actions.scaleTo(1.0f, 1.0f, duration));

        }
        result = RESULT.UNKNOWN;


    }

    @Override
    public void addActor(Actor actor) {
        // Sends content into the zoom group when there is one, so it scales with the dialog.
        if(dialogGroup != null){
            dialogGroup.addActor(actor);
        }else{
            super.addActor(actor);
        }
    }

    @Override
    public void back() {
        if(dialogGroup != null){
            ScaleToAction scaleTo = Actions.scaleTo(duration, duration, duration);
            // Forcing full scale first makes the shrink always start from 1, even if the opening
            // zoom has not finished.
            dialogGroup.setScale(1.0f);
            // The parent's back step and the listener wait until the 0.2 second shrink to 0.2
            // scale has played.
            dialogGroup.addAction(Actions.sequence(scaleTo, new RunnableAction() {
                @Override
                public void run() {
                    DialogStage.super.back();
                    if(listener != null){
                        listener.onClose();
                    }
                }
            }));
        }else{
            super.back();
            if(listener != null){
                listener.onClose();
            }
        }
    }

    protected DialogListener getDialogListener() {
        return listener;
    }

    public RESULT getResult()
    {
        return result;
    }

    public int getValue()
    {
        return value;
    }

    /**
     * Removes from the same place addActor put the actor: the zoom group if present, else the
     * stage root.
     */
    public void removeActor(Actor actor) {
        if(dialogGroup != null){
            dialogGroup.removeActor(actor);
        }else{
            getRoot().removeActor(actor);
        }
    }

    public void setDialogListener(DialogListener listener)
    {
        this.listener = listener;
    }

    protected void setResult(RESULT result)
    {
        this.result = result;
    }

    public void setValue(int value)
    {
        this.value = value;
    }
    protected void setupCamera() {
        camera = new OrthographicCamera(800, 480);
        // Centring the camera at (400, 240) makes world coordinates run from 0 to 800 and 0 to 480
        // across the screen.
        camera.position.set(camera.viewportWidth / 2f, camera.viewportHeight / 2f, 0);
        camera.update();

        setViewport(new ScalingViewport(Scaling.stretch, 800, 480, camera));
    }

    public interface DialogListener{
        void onClose();
    }
}
