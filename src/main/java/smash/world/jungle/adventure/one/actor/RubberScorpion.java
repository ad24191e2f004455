package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.b_2;
import com.badlogic.gdx.math.k;
import com.badlogic.gdx.math.l;
import com.badlogic.gdx.utils.a_2;

import smash.world.jungle.adventure.one.bodies.ScorpionBody;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class RubberScorpion extends Enemy {
	private a_2<k> bodyRectangles; 
	private ScorpionBody body;
	private float stateTime;
	private static final float headWidth = 35f;
	private static final float headHeight = 25f;
	private static final float tailWidth = 24f;
	private static final float tailHeight = 17f;
	
	public RubberScorpion(MapObject object) {
		super(object);
		// The body gets half the map object's width and height.
		this.body = 
			WorldUtils.createRubberScorpion(
				object.bounds.c,
				object.bounds.d,
				object.bounds.e * 0.5f,
				object.bounds.f * 0.5f 	     
		);

		this.body.scorpion = this;
		stateTime = 0;
		bodyRectangles = new a_2<k>();

		// index -1 is the head, 0..3 are the tail segments
		screenRectangle = new k(body.getLegPosition(-1).d, body.getLegPosition(-1).e, headWidth, headHeight);

		// Four tail segments are used, matching leg positions 0 through 3.
		for(int i = 0; i < 4; ++i) {
			bodyRectangles.a(new k(body.getLegPosition(i).d, body.getLegPosition(i).e, tailWidth, tailHeight));
		}
		
		faceToLeft = false;
	}

	@Override
	public void setMovementSpeed(l speed) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void act(float delta) {
		if(active) {
			stateTime += delta;

			// The head is centred horizontally on its body point and drawn 30 percent of its
			// height below it.
			screenRectangle.c = transformToScreen(body.getLegPosition(-1).d) - (headWidth * 0.5f);
			screenRectangle.d = transformToScreen(body.getLegPosition(-1).e) - (headHeight * 0.3f);

			// Each tail rectangle is centred on its leg position in both axes.
			for(int i = 0; i < bodyRectangles.b; ++i) {
				this.bodyRectangles.a(i).c = transformToScreen(body.getLegPosition(i).d) - (tailWidth * 0.5f);
				this.bodyRectangles.a(i).d = transformToScreen(body.getLegPosition(i).e) - (tailHeight * 0.5f);
			}
		}
	}

	@Override
	public void draw(b_2 batch, float parentAlpha) {
		boolean airBorne = false;
		if(active) {
			// The tail is drawn before super.draw so the head renders on top of it.
			for(int i = 0; i < bodyRectangles.b; ++i) {
				batch.a(
						NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowTailInAir), 
						bodyRectangles.a(i).c,
						bodyRectangles.a(i).d, 
						bodyRectangles.a(i).e,
						bodyRectangles.a(i).f
				       );
			}

			airBorne = body.leapLeft || body.leapRight;

			// The texture chosen here is the opposite of its name: the on-floor head is used while
			// leaping and the in-air head otherwise.
			if(airBorne) {
				this.region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowHeadOnFloor);
			}
			else {
				this.region = NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowHeadInAir);
			}

			super.draw(batch, parentAlpha);
		}
	}
}
