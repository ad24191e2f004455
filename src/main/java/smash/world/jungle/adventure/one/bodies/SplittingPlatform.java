/*
 * Static four-cornered platform that breaks apart when struck from below. It holds bricks and
 * x-range triggers. In SPLIT mode, beginContact finds where a body hit its underside and either
 * bumps the brick near that spot or fires the trigger covering it. After activate, update cuts the
 * platform into left and right halves around the hit brick, hands the other bricks to the halves
 * and destroys its own body.
 */
package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.WorldManifold;
import com.badlogic.gdx.utils.Array;

public class SplittingPlatform extends Node implements ContactListener {

	PhysicsWorld world;
	Body body;
	Array<Brick> rocks;
	Array<Trigger> triggers;
	/**
	 * World-space copies of the corners; update keeps 0 and 1 for the left half and 2 and 3 for
	 * the right half.
	 */
	Vector2 points[];
	
	BodyUserData userData;	
	/**
	 * Brick last found under a hit; update cuts around its x, so it must be set first.
	 */
	Brick hitRock;
	SplittingPlatform left;
	SplittingPlatform right;
		
	public int mode;
	
	public static final class State
	{
		public static final int IDLE = 1;
		public static final int SPLIT = 2;
		public static final int FIRST = 3;
		public static final int SECOND = 4;
		public static final int THIRD = 5;
	}
	
	/**
	 * vs must hold at least four corners. The body sits at vs[0], and the chain loop vertices are
	 * stored relative to it.
	 */
	public SplittingPlatform(PhysicsWorld world, Vector2 vs[])
	{
		this.world = world;
		userData = new BodyUserData();
		userData.name = BodyUserData.UserDataType.FRAME;
		userData.name = "frame";
		userData.owner = this;

		BodyUserData ud = userData;

		// Body definition
		BodyDef bd = new BodyDef();
		bd.type = BodyDef.BodyType.StaticBody;
		bd.position.set(vs[0].x, vs[0].y);
		Body body = world.world.createBody(bd);
		body.setFixedRotation(true);
		body.setUserData(ud);
		
		// Build fixture
		Vector2 worldVs[] = new Vector2[]{
			new Vector2(0, 0),
			new Vector2(vs[1].x - vs[0].x, vs[1].y - vs[0].y),
			new Vector2(vs[2].x - vs[0].x, vs[2].y - vs[0].y),
			new Vector2(vs[3].x - vs[0].x, vs[3].y - vs[0].y)
		};
		
		ChainShape shape = new ChainShape();
		shape.createLoop(worldVs);		
		FixtureDef fd = new FixtureDef();
		fd.density = 1;
		fd.friction = 0.3f;
		fd.shape = shape;
		body.createFixture(fd);		
		shape.dispose();
		this.body = body;
		
		rocks = new Array<Brick>();
		triggers = new Array<Trigger>();
		
		this.points = new Vector2[4];
		this.points[0] = new Vector2(vs[0]);
		this.points[1] = new Vector2(vs[1]);
		this.points[2] = new Vector2(vs[2]);
		this.points[3] = new Vector2(vs[3]);
				
		hitRock = null;
		left = null;
		right = null;

		mode = State.IDLE;
	}
	
	public SplittingPlatform(PhysicsWorld world, Vector2 vs[], int m)
	{
		this(world, vs);
		mode = m;
	}
	
	@Override
	public final void beginContact(Contact contact)
	{
		// multiplier is 1 when this platform is fixture A, so the other body is on fixture B;
		// otherwise the other body is on fixture A.
		int multiplier = contact.getFixtureA().getBody() == body ? 1 : 0;
		WorldManifold wm = contact.getWorldManifold();
		Vector2 worldNormal = wm.getNormal();
		
		// the normal now points from this platform towards the other body
		if (multiplier == 0)
			worldNormal.scl(-1);
		
		if (mode == State.SPLIT)
		{
			Fixture fixture = multiplier == 0 ? contact.getFixtureA() : contact.getFixtureB();		
			Body b = multiplier == 0 ? contact.getFixtureA().getBody() : contact.getFixtureB().getBody();
			
			Object o = fixture.getUserData();
			Brick r = (Brick)o;
	
			// ignore bricks that do not belong to this platform
			if (r != null)
			{
				boolean isInside = false;
				for (Brick br : rocks)
					if (br == r)
					{
						isInside = true;
						break;
					}
				
				if (!isInside)
					return;
			}
			
			// With the normal pointing toward the other body, a negative y means that body is
			// below, so only hits on the underside count.
			boolean isHit = (worldNormal.y < 0);
			if (isHit)
			{
				Vector2 points[] = wm.getPoints();
				Vector2 p1 = points[0], p2 = points[0];
	
				for (int i = 1; i < wm.getNumberOfContactPoints(); ++i)
				{
					if (points[i].x > p2.x)
						p2 = points[i];
					if (points[i].x < p1.x)
						p1 = points[i];
				}
					
				// A single contact point, or points with equal x, gives no width and is ignored.
				if (p1.x == p2.x)
					return;
				
				float x = (p1.x + p2.x) * 0.5f;
				int count = rocks.size;
				for (int i = 0; i < count; ++i)
				{
					Brick brick = rocks.get(i);
					// Each brick more than 1.5 widths from the hit x fires the covering trigger,
					// so one hit can fire it several times. Example: hit x 10 and a brick at 4
					// with width 1 are 6 apart, which counts as far.
					boolean really_fall = !(x <= brick.getX() + brick.getWidth() * 1.5f &&
						x >= brick.getX() - brick.getWidth() * 1.5f);
					if (really_fall)
					{
						// a trigger covers the x range [position.x, position.y)
						Trigger trigger = null;
						for (int index = 0; index < triggers.size; ++index)
						{
							if (x >= triggers.get(index).getPosition().x &&
								x < triggers.get(index).getPosition().y)
							{
								trigger = triggers.get(index);
								break;
							}
						}
						
						if (trigger != null)
							trigger.trigger();
					}
					else
					{
						// Each nearby brick overwrites hitRock, so the last one in the list wins.
						// It is bumped only when the hitting body is the world's current actor.
						hitRock = brick;
						
						if (b == world.currentActor.getBody())
							brick.bump();
					}
				}
			}
		}
	}
	
	public final void addRock(Brick r)
	{
		rocks.add(r);
		r.holder = this;
		r.spawnedItem = this;
	}
	
	public final void addTrigger(Trigger t)
	{
		// Duplicates are skipped by identity.
		for (int i = 0; i < triggers.size; ++i)
			if (t == triggers.get(i))
				return;
		
		triggers.add(t);
	}
		
	@Override
	public final void endContact(Contact contact)
	{
	}
	
	@Override
	public final void preSolve(Contact contact, Manifold oldManifold)
	{
	}
	
	@Override
	public final void postSolve(Contact contact, ContactImpulse impulse)
	{
	}
	
	@Override
	public final boolean isActive()
	{
		return active;
	}
	
	@Override
	public final void update()
	{
		active = false;
		float bumpedX = hitRock.getX();
		
		// left part
		Vector2 leftPoints[] = new Vector2[4];
		Vector2 rightPoints[] = new Vector2[4];

		leftPoints[0] = new Vector2(points[0]);
		leftPoints[1] = new Vector2(points[1]);
		// The halves leave a one-unit gap centred on the hit brick. Example: corners from x 0 to
		// 10 with the brick at 4 give halves 0..3.5 and 4.5..10; a half with no width is not
		// created.
		leftPoints[2] = new Vector2(bumpedX - 0.5f, points[2].y);
		leftPoints[3] = new Vector2(bumpedX - 0.5f, points[3].y);
		
		if (leftPoints[0].x < leftPoints[3].x)
		{
			left = new SplittingPlatform(world, leftPoints);
			left.mode = mode;
		}
				
		rightPoints[0] = new Vector2(bumpedX + 0.5f, points[0].y);
		rightPoints[1] = new Vector2(bumpedX + 0.5f, points[1].y);
		rightPoints[2] = new Vector2(points[2]);
		rightPoints[3] = new Vector2(points[3]);
		
		if (rightPoints[0].x < rightPoints[3].x)
		{
			right = new SplittingPlatform(world, rightPoints);
			right.mode = mode;
		}
		
		for (Brick rock : rocks)
		{
			// The strict comparisons keep the hit brick, which sits inside the gap, out of both
			// halves.
			if (rock.getX() > leftPoints[0].x && rock.getX() < leftPoints[2].x)
				left.addRock(rock);
			else if (rock.getX() > rightPoints[0].x && rock.getX() < rightPoints[2].x)
				right.addRock(rock);
		}
		rocks.removeRange(0, rocks.size - 1);
		
		// The halves have their own bodies, so the original body is removed.
		world.destroyBody(body);		
	}

	@Override
	public final Node getPrevious()
	{
		// Null until update has made a left half, and stays null if that half had no width.
		return left;
	}

	@Override
	public final Node getNext()
	{
		return this.right;
	}

	public final void activate()
	{
		active = true;		
	}
};
