/*
 * Routes Box2D contact callbacks to the owners of the colliding bodies. beginContact turns the two
 * bodies' names into a key and looks for a Filter under it, first as given and then swapped. A
 * filter that is found decides whether the contact stays enabled; without one, both owners get the
 * event. The other three callbacks skip filters and forward to each non-null owner, cast to
 * ContactListener.
 */
package smash.world.jungle.adventure.one.config;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import smash.world.jungle.adventure.one.bodies.BodyUserData;
import smash.world.jungle.adventure.one.stage.filter.BulletHitFilter;
import smash.world.jungle.adventure.one.stage.filter.ShieldFilter;

import java.util.HashMap;
import java.util.Map;

public final class ContactHandler implements ContactListener {

    private static ContactHandler instance;
    private Map<PairKey, Filter> handlers = new HashMap<PairKey, Filter>();

    protected ContactHandler() {
        PairKey.of("max", "fish");
        PairKey.of("max", "snail");
        PairKey.of("max", "snake");
        PairKey.of("max", "trap");
        // Each pair is registered once, in one order; beginContact also tries the reversed key, so
        // either fixture order matches.
        handlers.put(PairKey.of("bullet", "max"), new BulletHitFilter());
        handlers.put(PairKey.of("dragon", "max"), new ShieldFilter());
    }

    public static ContactHandler getInstance() {
        if (instance == null) {
            instance = new ContactHandler();
        }
        return instance;
    }

    @Override
    public void beginContact(Contact contact) {
        boolean customContactWork = false;
        // User data must be BodyUserData or null; any other type makes this cast throw.
        BodyUserData objectA = (BodyUserData) contact.getFixtureA().getBody().getUserData();
        BodyUserData objectB = (BodyUserData) contact.getFixtureB().getBody().getUserData();
        // When either body has no user data, the contact is left as Box2D made it: no filter, no
        // forwarding, and it stays enabled.
        if (objectA != null && objectB != null) {
            PairKey pairKey = PairKey.of(objectA.name, objectB.name);
            // Direct match: the filter judges the owner of body B. With A named bullet and B named
            // max, the key bullet/max matches and max's owner is passed.
            if (handlers.get(pairKey) != null) {
                Filter filter = handlers.get(pairKey);
                Object listener = objectB.owner;
                contact.getWorldManifold();
                customContactWork = filter.accept(listener);
            } else if (handlers.get(PairKey.reversed(pairKey)) != null) {
                Vector2 normal = new Vector2(contact.getWorldManifold().getNormal());
                Filter filter = handlers.get(PairKey.reversed(pairKey));
                Object listener = objectA.owner;
                normal.scl(-1.0F);
                customContactWork = filter.accept(listener);
            } else {
                // Without a filter both owners get the event, so every owner reached here must
                // implement ContactListener.
                if (objectA != null && objectA.owner != null) {
                    ((ContactListener) objectA.owner).beginContact(contact);
                }
                if (objectB != null && objectB.owner != null) {
                    ((ContactListener) objectB.owner).beginContact(contact);
                }
                customContactWork = true;
            }
            // A filter returning false disables the contact, so the solver does not resolve it;
            // Box2D re-enables contacts on each update, so this holds for the current step.
            if (!customContactWork) {
                contact.setEnabled(false);
            }
        }
    }

    @Override
    public void endContact(Contact contact) {
        BodyUserData objectA = (BodyUserData) contact.getFixtureA().getBody().getUserData();
        BodyUserData objectB = (BodyUserData) contact.getFixtureB().getBody().getUserData();
        // This is forwarded even for pairs a filter handled in beginContact, so owners can receive
        // endContact without a matching beginContact.
        if (objectA != null && objectA.owner != null) {
            ((ContactListener) objectA.owner).endContact(contact);
        }
        if (objectB != null && objectB.owner != null) {
            ((ContactListener) objectB.owner).endContact(contact);
        }
    }

    @Override
    public void preSolve(Contact contact, Manifold manifold) {
        BodyUserData objectA = (BodyUserData) contact.getFixtureA().getBody().getUserData();
        BodyUserData objectB = (BodyUserData) contact.getFixtureB().getBody().getUserData();
        if (objectA != null && objectA.owner != null) {
            ((ContactListener) objectA.owner).preSolve(contact, manifold);
        }
        if (objectB != null && objectB.owner != null) {
            ((ContactListener) objectB.owner).preSolve(contact, manifold);
        }
    }

    @Override
    public void postSolve(Contact contact, ContactImpulse impulse) {
        BodyUserData objectA = (BodyUserData) contact.getFixtureA().getBody().getUserData();
        BodyUserData objectB = (BodyUserData) contact.getFixtureB().getBody().getUserData();
        if (objectA != null && objectA.owner != null) {
            ((ContactListener) objectA.owner).postSolve(contact, impulse);
        }
        if (objectB != null && objectB.owner != null) {
            ((ContactListener) objectB.owner).postSolve(contact, impulse);
        }
    }

    /**
     * Ordered pair of body names used as the handlers key. Hashing and equality both come from the
     * string first + second, so swapping the names gives a different key, and a null name becomes
     * the text null instead of throwing.
     */
    private static final class PairKey {

        private String first;
        private String second;

        public static PairKey of(String fist, String second) {
            PairKey p = new PairKey();
            p.first = fist;
            p.second = second;
            return p;
        }

        public static PairKey reversed(PairKey origin) {
            PairKey p = new PairKey();
            p.second = origin.first;
            p.first = origin.second;
            return p;
        }

        @Override
        public int hashCode() {
            return (first + second).hashCode();
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof PairKey && this.hashCode() == obj.hashCode();
        }
    }
}
