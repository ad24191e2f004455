/*
 * Plays a one-shot title animation on a scene2d Stage: two black bars close in from above and
 * below over a shadow image, a text label slides across the centre, and each actor is removed when
 * its action sequence ends. All three sequences use the same timing of 0.5 s in, 0.2 s hold and
 * 0.5 s out, so each lasts 1.2 seconds. The optional listener action is invoked once, from the
 * label's final step.
 */
package smash.world.jungle.adventure.one.audio;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.Stage;

import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TextLabel;
import smash.world.jungle.adventure.one.resource.TexturePath;

public final class TitleBanner
{
  // Slides black bars in from the top and bottom with a shadow behind them, moves the text across, then removes everything
  public static void show(Stage stage, String text, final com.badlogic.gdx.scenes.scene2d.Action listener)
  {
    // A null stage only logs a message; nothing is created and the listener is not called.
    if (stage == null)
      System.out.println("updown  null stage");
    else {
      // A 1x1 pixmap is filled with one colour and turned into a texture shared by both bars.
      com.badlogic.gdx.graphics.Pixmap pixmap = new com.badlogic.gdx.graphics.Pixmap(1, 1, com.badlogic.gdx.graphics.Pixmap.Format.RGBA8888);
      pixmap.setColor(com.badlogic.gdx.graphics.Color.BLACK);
      pixmap.fill();
      com.badlogic.gdx.graphics.g2d.TextureRegion region = new com.badlogic.gdx.graphics.g2d.TextureRegion(new com.badlogic.gdx.graphics.Texture(pixmap));
      final Image bf = new Image(region);
      final Image bb = new Image(region);
      bf.setName("upmask");
      bb.setName("downmask");
      // Each bar is 2400 wide and centred on the camera x by the 1200 offset; the top bar's bottom
      // edge starts at y 480 and the bottom bar's top edge at y 0.
      bf.setSize(2400.0F, 240.0F);
      bb.setSize(2400.0F, 240.0F);
      bf.setPosition(stage.getCamera().position.x - 1200.0F, 480.0F);
      bb.setPosition(stage.getCamera().position.x - 1200.0F, -240.0F);
      stage.addActor(bf);
      stage.addActor(bb);
      final Image shadow = new Image(NewAssetsManager.getInstance().getTextureRegion(TexturePath.hud2Shadow));
      shadow.setPosition(stage.getCamera().position.x - 1200.0F, 0.0F);
      shadow.setSize(2400.0F, 500.0F);
      stage.addActor(shadow);
      shadow.setName("back");
      // The top bar moves down 160 to y 320, holds, returns to 480, and then a custom action
      // removes it; returning true marks that action finished.
      bf.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0F, -160.0F, 0.5F), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.2F), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0F, 160.0F, 0.5F), new com.badlogic.gdx.scenes.scene2d.Action()
      {
        @Override
        public boolean act(float delta)
        {
          bf.remove();
          return true;
        }
      }));
      // The bottom bar mirrors this, going from -240 to -80 and back, and its final step also
      // removes the shadow.
      bb.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0F, 160.0F, 0.5F), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.2F), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(0.0F, -160.0F, 0.5F), new com.badlogic.gdx.scenes.scene2d.Action()
      {
        @Override
        public boolean act(float delta)
        {
          bb.remove();
          shadow.remove();
          return true;
        }
      }));
      final TextLabel label = new TextLabel(text);
      stage.addActor(label);
      // The label starts 450 left of the camera centre and 20 above it; two 400-unit moves carry
      // it to 350 right of centre.
      label.setPosition(stage.getCamera().position.x - 400.0F - 50.0F, stage.getCamera().position.y + 20.0F);
      label.addAction(com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence(com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(400.0F, 0.0F, 0.5F), com.badlogic.gdx.scenes.scene2d.actions.Actions.delay(0.2F), com.badlogic.gdx.scenes.scene2d.actions.Actions.moveBy(400.0F, 0.0F, 0.5F), new com.badlogic.gdx.scenes.scene2d.Action()
      {
        @Override
        public boolean act(float delta)
        {
          // The listener's act is called directly with this frame's delta, once, before the label
          // leaves the stage.
          if (listener != null)
            listener.act(delta);
          label.remove();
          return true;
        }
      }));
    }
  }
}
