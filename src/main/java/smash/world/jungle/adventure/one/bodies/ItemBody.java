package smash.world.jungle.adventure.one.bodies;

import com.badlogic.gdx.math.l;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.Fixture;
import com.badlogic.gdx.physics.box2d.PolygonShape;

import java.util.Iterator;

import smash.world.jungle.adventure.one.actor.ItemActor;
import smash.world.jungle.adventure.one.actor.items.PieceActor;

/**
 * Starts as a static body in create and only turns dynamic when one of launch, pushRight,
 * launchFar, resetBody or crushDown runs.
 */
public final class ItemBody extends PhysicsActor
{
    private boolean movingRight;
    private boolean movingLeft;
    public ItemActor item;
    private boolean crushed;
    
    public ItemBody(final PhysicsWorld world, final float x, final float y, final float width, final float height) {
        super(world, x, y, width, height);
    }
    
    @Override
    public final void update() {
        // Inactive bodies skip all work until isOnScreen turns them back on, and the item is told
        // each time active flips.
        if (super.active) {
            // A pending restore destroys the body, and the move flags are left for a later frame.
            if (super.needsRestore) {
                super.world.destroyBody(super.body);
                super.needsRestore = false;
            }
            else if (this.movingRight) {
                this.movingRight = false;
                super.body.a(3.0f, super.body.e().e);
            }
            else if (this.movingLeft) {
                this.movingLeft = false;
                super.body.a(-3.0f, super.body.e().e);
            }
            if (this.shouldDeactivate()) {
                super.active = false;
                this.item.requestActive(false);
            }
        }
        else if (this.isOnScreen()) {
            super.active = true;
            this.item.requestActive(true);
        }
    }
    
    public final void launch(final float x, final float y) {
        super.body.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);
        super.body.b(3.0f);
        super.body.h();
        super.body.a(x, y, 0.0f);
        super.body.a(0.0f, 8.0f);
    }
    
    @Override
    public final void create(final float x, final float y, final float width, final float height) {
        super.userData = BodyUserData.create("item", this);
        final com.badlogic.gdx.physics.box2d.a_2 bodyDef = new com.badlogic.gdx.physics.box2d.a_2();
        bodyDef.a = com.badlogic.gdx.physics.box2d.a_2.a_3.StaticBody;
        bodyDef.b.a(x, y);
        final PolygonShape shape = new PolygonShape();
        shape.a(0.5f * width, 0.5f * height);
        final com.badlogic.gdx.physics.box2d.g fixtureDef = new com.badlogic.gdx.physics.box2d.g();
        fixtureDef.a = shape;
        fixtureDef.d = 1.0f;
        fixtureDef.b = 0.0f;
        super.body = super.world.world.a(bodyDef);
        super.body.a(fixtureDef);
        super.body.d = super.userData;
        super.body.a(true);
        // The shape is released once the fixture is attached, because it is not needed after that.
        shape.c();
        this.movingRight = false;
        this.movingLeft = false;
        this.crushed = false;
    }
    
    @Override
    public final void onContact(final Contact contact) {
        final boolean bodyA = this.isBodyA(contact);
        Fixture fixture = contact.b();
        if (bodyA) {
            fixture = contact.c();
        }
        final BodyUserData bodyUserData = (BodyUserData)fixture.a.d;
        if (bodyUserData != null) {
            final String type = bodyUserData.type;
            if ("max".equals(type)) {
                // Touches by a sensor fixture, or on a PieceActor item, never get it eaten.
                if (fixture.c() || this.item instanceof PieceActor) {
                    return;
                }
                // Once crushed, it is eaten only while its vertical speed is below 1.
                if (this.crushed && !(super.body.e().e < 1.0f)) {
                    return;
                }
                this.markForRestore();
                if (this.item != null) {
                    this.item.eaten();
                }
            }
            else if (!"brick".equals(type)) {
                if ("frame".equals(type)) {
                    // Frame sensors are ignored.
                    if ((bodyA && contact.b().c()) || (!bodyA && contact.c().c())) {
                        return;
                    }
                    final l normal = contact.a().a();
                    // The manifold normal points from A to B, so it is flipped to point out of the
                    // frame when this item is body B.
                    if (!bodyA) {
                        normal.a(-1.0f);
                    }
                    // bounce off the frame sideways; slow down when landing on it while crushed
                    if (normal.d < 0.0f) {
                        this.movingRight = true;
                    }
                    else if (normal.d > 0.0f) {
                        this.movingLeft = true;
                    }
                    else if (this.crushed && super.body.e().e < 0.0f && normal.e < -0.99f) {
                        super.body.a(0.5f * super.body.e().d, super.body.e().e);
                    }
                }
                else {
                    contact.a(false);
                }
            }
        }
    }
    
    @Override
    public final void onBeginContact(final Contact contact, final com.badlogic.gdx.physics.box2d.d contactImpulse) {
        super.onBeginContact(contact, contactImpulse);
        final BodyUserData bodyUserData = (BodyUserData)super.fixtureA.a.d;
        // Items never push against other items, the player or weapons at the start of a contact.
        if (bodyUserData != null && ("item".equals(bodyUserData.type) || "max".equals(bodyUserData.type) || "weapon".equals(bodyUserData.type))) {
            contact.a(false);
        }
    }
    
    @Override
    public final void onEndContact(final Contact contact, final com.badlogic.gdx.physics.box2d.j contactImpulse) {
        super.onEndContact(contact, contactImpulse);
        final BodyUserData bodyUserData = (BodyUserData)super.fixtureA.a.d;
        if (bodyUserData != null && ("item".equals(bodyUserData.type) || "max".equals(bodyUserData.type) || "weapon".equals(bodyUserData.type))) {
            contact.a(false);
        }
    }
    
    @Override
    public final void reset() {
    }
    
    public final void pushRight(final float velocityX, final float velocityY) {
        super.body.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);
        super.body.b(5.0f);
        super.body.h();
        super.body.a(velocityX, velocityY);
    }
    
    public final void applyImpulse(final float x, final float y) {
        super.body.a(x, y, 0.0f);
    }
    
    public final void moveBy(final float velocityX, final float velocityY) {
        super.body.a(velocityX, velocityY);
    }
    
    public final void launchFar() {
        super.body.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);
        super.body.b(5.0f);
        super.body.h();
        super.body.a(3.0f, 0.0f);
    }
    
    public final void enableFixtures() {
        final Iterator<Fixture> iterator = super.body.b.iterator();
        while (iterator.hasNext()) {
            iterator.next().a(true);
        }
    }
    
    public final void resetBody() {
        super.body.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);
        super.body.h();
    }
    
    /**
     * Fixtures are disabled and the crushed flag is set, so later player contacts depend on the
     * vertical-speed check in onContact.
     */
    public final void crushDown() {
        super.body.a(com.badlogic.gdx.physics.box2d.a_2.a_3.DynamicBody);
        super.body.b(5.0f);
        super.body.h();
        final Iterator<Fixture> iterator = super.body.b.iterator();
        while (iterator.hasNext()) {
            final Fixture fixture = iterator.next();
            fixture.a(false);
            fixture.e();
        }
        this.crushed = true;
    }
}
