/*
 * Boss enemy that bobs up and down between two screen bounds and steps through three texture
 * frames. It spawns a leftward fireball each time the attacking frame sequence reaches frame 0.
 * Each act advances the timers, the flash countdown and the frame state, moves the drawing
 * rectangle, and copies the body's hit points into a blood bar drawn above it. When the body is
 * dead during the playing phase, the first act stops the music and plays a win sound, and later
 * calls do nothing. draw then shows a darkened frame 0. effect() adds flash time that makes draw
 * alternate gray tints.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.RemoveActorAction;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import smash.world.jungle.adventure.one.actor.projectile.DragonFire;
import smash.world.jungle.adventure.one.bodies.DragonBody;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.config.PlayerController;
import smash.world.jungle.adventure.one.audio.SoundManager;
import smash.world.jungle.adventure.one.resource.BloodBar;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class RedDragon extends GameActor {
	private static final float top_bound = -30;
	private static final float bottom_bound = 120;
	/**
	 * time1 is total elapsed act time; time2 marks the last frame step and time3 the last flash
	 * tick, so each difference against time1 is the time since that event.
	 */
	private float time1 = 0, time2 = 0, time3 = 0;
	private boolean attacking = true;
	/**
	 * Index into alltex, starting at 2 and moving between 0 and 2.
	 */
	private int st = 2;
	private TextureRegion[] alltex = new TextureRegion[3];
	private DragonBody body;
	private BloodBar label;
	private float velocity_y;
	private float flashing;
	private int seq;
	private boolean isOver;
	public RedDragon(MapObject object) {
		super(object);
		alltex[0] = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_down);
		alltex[1] = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_middle);
		alltex[2] = NewAssetsManager.getInstance().getTextureRegion(TexturePath.dragon_up);
		screenRectangle.height = alltex[0].getRegionHeight() * (screenRectangle.width / screenRectangle.height);
		screenRectangle.width = alltex[0].getRegionWidth();
		velocity_y = 50;
		float dw = screenRectangle.width / 32f;
		float dh = screenRectangle.height / 32f;
		// Converts to world units at 32 pixels per unit and passes the centre: bounds x 320 and
		// width 64 give 10 + 2/2 = 11.
		body = WorldUtils.createDragon(screenRectangle.x / 32f + dw / 2f, screenRectangle.y / 32f + dh / 2f, dw, dh);
		body.dragon = this;
		label = new BloodBar();
		label.fill = 1.0f;
		flashing = 0;
		seq = 0;
		isOver = false;
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		time1 += delta;
		// The early return freezes frames, movement and firing once the body is dead while
		// playing.
		if(body.isDead() && PlayerController.getInstance().phase == PlayerController.PhaseKind.PLAYING) {
			if(!isOver) {
				SoundManager.getInstance().stopMusic();
				SoundManager.getInstance().playSound("audio/win2.wav", 1.0f);
				isOver = true;
			}
			return;
		}
		// seq rises at most once per act call after more than 0.1 s; draw uses its parity to
		// alternate tints.
		if (time1 - time3 > 0.1f) {
			time3 = time1;
			++seq;
		}
		if(flashing > 0) {
			flashing -= delta;
		}
		// Trace from st 2 while attacking: st becomes 1, then 0 and fires, each after 0.5 s. The
		// next step clamps -1 back to 0 and stops attacking. Then 0.3 s steps go 1, 2, 3, clamped
		// to 2 and attacking again. So there is one shot per cycle.
		float delta_time = attacking ? 0.5f : 0.3f;
		if (time1 - time2 > delta_time) {
			time2 = time1;
			if (!attacking) {
				st += 1;
				if (st > 2) {
					st = 2;
					attacking = true;
				}
			} else {
				st -= 1;
				if (st < 0) {
					st = 0;
					attacking = false;
				}
			}
			// breathe fire once the mouth frame is reached; the fire moves left and is removed at the end
			if (attacking && st == 0) {
				// Spawns 80 px left of and 200 px above the dragon's drawing corner.
				DragonFire f = new DragonFire(screenRectangle.x - 80, screenRectangle.y + 200);
				f.fireBall.getBody().setLinearVelocity(-2.5f, 0);
				float td = f.getY();
				com.badlogic.gdx.scenes.scene2d.actions.MoveToAction mv = Actions.action(com.badlogic.gdx.scenes.scene2d.actions.MoveToAction.class);
				mv.setX(-50);
				mv.setY(td);
				mv.setDuration(0);
				mv.setInterpolation(null);
				// Overrides the zero duration with the distance to x = -50 at 80 px per second; a
				// fire at x 350 takes (50 + 350) / 80 = 5 s, after which RemoveActorAction takes
				// it off the stage.
				mv.setDuration((50 + f.getX()) / 80.0f);
				f.addAction(Actions.sequence(mv, new RemoveActorAction()));
				getParent().addActor(f);
			}
		}
		// Reverses only when this step would cross a bound in the direction of travel. A y already
		// past a bound and moving away keeps going.
		float dy = velocity_y * delta;
		float cur_y = screenRectangle.y;
		if(cur_y >= top_bound && cur_y + dy <= top_bound
				|| cur_y <= bottom_bound && cur_y + dy >= bottom_bound){
			velocity_y *= -1;
		}
		screenRectangle.y = cur_y + dy;
		// Casting hp to float keeps the ratio fractional; 30 of 60 gives 0.5.
		label.fill = (float)body.hp / body.maxHp;
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if(body.isDead()) {
			// The batch colour is copied so the tint can be restored for later draws.
			com.badlogic.gdx.graphics.Color pre = batch.getColor().cpy();
			batch.setColor(com.badlogic.gdx.graphics.Color.DARK_GRAY);
			// The dead frame is placed from the body centre converted back to pixels, not from
			// screenRectangle.
			batch.draw(alltex[0], (float)(body.getX() - body.getWidth() / 2) * 32, (body.getY() - body.getHeight() / 2) * 32, screenRectangle.width, screenRectangle.height);
			batch.setColor(pre);
			return;
		}
		com.badlogic.gdx.graphics.Color pre = null;
		if(flashing > 0) {
			pre = batch.getColor().cpy();
			switch(seq%2) {
			case 0:
				batch.setColor(com.badlogic.gdx.graphics.Color.DARK_GRAY);
				break;
			case 1:
				batch.setColor(com.badlogic.gdx.graphics.Color.GRAY);
				break;
			}
		}
		batch.draw(alltex[st], screenRectangle.x, screenRectangle.y, screenRectangle.width, screenRectangle.height);
		if(pre != null) {
			batch.setColor(pre);
		}
		label.setPosition(screenRectangle.x, screenRectangle.y + screenRectangle.height - 20);
		label.draw(batch, parentAlpha);
	}
	
	public void effect() {
		System.out.print("Effect\n");
		// Each call adds 0.5 s, so repeated hits lengthen the flashing.
		flashing += 0.5f;
	}
}
