/*
 * Scorpion enemy drawn as a head plus four tail segments, each following a point that
 * getLegPosition gives on the physics body. act recomputes their screen rectangles. draw paints
 * every tail segment with one texture, then picks the head region from the body's leap flags and
 * leaves drawing the head to the superclass through region and screenRectangle. The movement-speed
 * and reset overrides do nothing.
 */
package smash.world.jungle.adventure.one.actor;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;

import smash.world.jungle.adventure.one.bodies.ScorpionBody;
import smash.world.jungle.adventure.one.config.MapObject;
import smash.world.jungle.adventure.one.resource.NewAssetsManager;
import smash.world.jungle.adventure.one.resource.TexturePath;

public class RubberScorpion extends Enemy {
	private Array<Rectangle> bodyRectangles; 
	private ScorpionBody body;
	private float stateTime;
	private static final float headWidth = 35f;
	private static final float headHeight = 25f;
	private static final float tailWidth = 24f;
	private static final float tailHeight = 17f;
	
	public RubberScorpion(MapObject object) {
		super(object);
		// The body is created at half the map bounds' width and height.
		this.body = 
			WorldUtils.createRubberScorpion(
				object.bounds.x,
				object.bounds.y,
				object.bounds.width * 0.5f,
				object.bounds.height * 0.5f 	     
		);

		this.body.scorpion = this;
		stateTime = 0;
		bodyRectangles = new Array<Rectangle>();

		// index -1 is the head, 0..3 are the tail segments
		screenRectangle = new Rectangle(body.getLegPosition(-1).x, body.getLegPosition(-1).y, headWidth, headHeight);

		for(int i = 0; i < 4; ++i) {
			bodyRectangles.add(new Rectangle(body.getLegPosition(i).x, body.getLegPosition(i).y, tailWidth, tailHeight));
		}
		
		faceToLeft = false;
	}

	@Override
	public void setMovementSpeed(Vector2 speed) {
	}

	@Override
	public void reset() {
	}

	@Override
	public void act(float delta) {
		if(active) {
			stateTime += delta;

			// The head is centred horizontally, but its anchor point sits 30% up from its bottom
			// edge, while tail segments are centred on both axes.
			screenRectangle.x = transformToScreen(body.getLegPosition(-1).x) - (headWidth * 0.5f);
			screenRectangle.y = transformToScreen(body.getLegPosition(-1).y) - (headHeight * 0.3f);

			for(int i = 0; i < bodyRectangles.size; ++i) {
				this.bodyRectangles.get(i).x = transformToScreen(body.getLegPosition(i).x) - (tailWidth * 0.5f);
				this.bodyRectangles.get(i).y = transformToScreen(body.getLegPosition(i).y) - (tailHeight * 0.5f);
			}
		}
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		boolean airBorne = false;
		if(active) {
			// Tail segments are drawn first so the head, drawn by the superclass afterwards,
			// overlaps them.
			for(int i = 0; i < bodyRectangles.size; ++i) {
				batch.draw(
						NewAssetsManager.getInstance().getTextureRegion(TexturePath.yellowTailInAir), 
						bodyRectangles.get(i).x,
						bodyRectangles.get(i).y, 
						bodyRectangles.get(i).width,
						bodyRectangles.get(i).height
				       );
			}

			// A leap in either direction counts as airborne for choosing the head region.
			airBorne = body.leapLeft || body.leapRight;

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
