/*
 * A blaster bolt flies straight along its velocity, tests each update for an entity or block in
 * its path, and removes itself on impact, after 60 server updates, or once the distance it has
 * travelled reaches its range. Colour and length are synched values, while damage, range, distance
 * and life are plain fields that only the server advances and that round-trip through the save
 * tag. An entity hit either deals damage or, when LightsaberBlocking allows a block, goes to
 * deflect, which re-aims the bolt, hands ownership to the blocker and restarts its life and
 * distance. getOwner, canHitEntity and the damage source all rely on the owner being held both as
 * a cached entity and as a UUID.
 */
package com.norbeno.entity.projectile;

import com.norbeno.entity.SwbbEntities;
import com.norbeno.item.blaster.BoltColor;
import com.norbeno.item.lightsaber.LightsaberBlocking;
import com.norbeno.item.lightsaber.LightsaberSounds;
import com.norbeno.particle.BlasterImpactOptions;

import java.util.UUID;

import net.minecraft.class_1282;
import net.minecraft.class_1297;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1675;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2487;
import net.minecraft.class_2530;
import net.minecraft.class_2741;
import net.minecraft.class_2940;
import net.minecraft.class_2943;
import net.minecraft.class_2945;
import net.minecraft.class_3218;
import net.minecraft.class_3417;
import net.minecraft.class_3419;
import net.minecraft.class_3532;
import net.minecraft.class_3922;
import net.minecraft.class_3965;
import net.minecraft.class_3966;
import net.minecraft.class_5544;
import net.minecraft.class_5545;
import net.minecraft.class_5712;

import org.jetbrains.annotations.Nullable;

/**
 * Blaster bolt. Damage, block ignition and impact particles are resolved only
 * on the server; clients render from the synched data (color + length).
 * Lightsaber blocking is delegated to {@link LightsaberBlocking}.
 */
public class BlasterBoltEntity extends class_1297 {
    /**
     * Integer colour, defaulting to BoltColor.DEFAULT_RGB in method_5693 and saved under "Color".
     */
    private static final class_2940<Integer> COLOR =
            class_2945.method_12791(BlasterBoltEntity.class, class_2943.field_13327);
    /**
     * Float length read through getLength, defaulting to 1.0 and saved under "Length".
     */
    private static final class_2940<Float> LENGTH =
            class_2945.method_12791(BlasterBoltEntity.class, class_2943.field_13320);

    /**
     * Hard cap on server updates. Because life is pre-incremented and compared with >=, the bolt
     * is discarded on its 60th server update even when its range is infinite.
     */
    private static final int MAX_LIFE = 60;

    /**
     * Server updates since spawn or since the last deflection, saved as "Life".
     */
    private int life;

    /**
     * Amount passed to the target's method_5643 on an unblocked entity hit.
     */
    private float damage = 5.0f;
    /**
     * Range in blocks of travel. Infinity means only MAX_LIFE ends the flight, and an infinite
     * value is left out of the tag so that reading falls back to infinity.
     */
    private float maxDistance = Float.POSITIVE_INFINITY;
    /**
     * Running sum of per-update velocity lengths on the server, reset to 0 by deflect.
     */
    private float distanceTraveled;

    /** Persisted as a UUID so the owner can be looked up again after a reload. */
    private UUID ownerUUID;
    /**
     * May be null or removed, for example after a reload, when only ownerUUID is restored;
     * getOwner refills it.
     */
    private class_1297 cachedOwner;

    public BlasterBoltEntity(class_1299<? extends BlasterBoltEntity> type, class_1937 level) {
        super(type, level);
    }

    /**
     * Places the bolt at the owner's x and z, 0.10 below the owner's method_23320 height, with no
     * velocity of its own; shoot must be called to send it anywhere.
     */
    public BlasterBoltEntity(class_1937 level, class_1309 owner) {
        this(SwbbEntities.BLASTER_BOLT.get(), level);
        setOwner(owner);
        method_5814(owner.method_23317(), owner.method_23320() - 0.10, owner.method_23321());
    }

    @Override
    protected void method_5693(class_2945.class_9222 builder) {
        // Both synched values must be registered here with their defaults before getColor or
        // getLength can read them.
        builder.method_56912(COLOR, BoltColor.DEFAULT_RGB);
        builder.method_56912(LENGTH, 1.0f);
    }

    public int getColor() {
        return field_6011.method_12789(COLOR);
    }

    public void setColor(int rgb) {
        field_6011.method_12778(COLOR, rgb);
    }

    public float getLength() {
        return field_6011.method_12789(LENGTH);
    }

    public void setLength(float length) {
        field_6011.method_12778(LENGTH, length);
    }

    public void setDamage(float damage) {
        this.damage = damage;
    }

    public void setRange(float range) {
        // Negative ranges clamp to 0, so such a bolt is discarded on its first server update,
        // since any travelled distance is >= 0.
        this.maxDistance = Math.max(0.0f, range);
    }

    /**
     * Keeps the cache and the UUID in step; passing null clears both.
     */
    public void setOwner(class_1297 owner) {
        this.cachedOwner = owner;
        this.ownerUUID = owner == null ? null : owner.method_5667();
    }

    /**
     * A live cached owner is returned directly. Otherwise, on the server only, the UUID is looked
     * up again and the result is cached, even if it is null. A client with no live cache always
     * gets null.
     */
    public class_1297 getOwner() {
        if (cachedOwner != null && !cachedOwner.method_31481()) {
            return cachedOwner;
        }
        if (ownerUUID != null && method_37908() instanceof class_3218 server) {
            cachedOwner = server.method_14190(ownerUUID);
            return cachedOwner;
        }
        return null;
    }

    /**
     * Normalises the requested direction, adds a random offset per axis scaled by 0.0172275 ×
     * inaccuracy (0.0172275 for inaccuracy 1), then scales the result to speed. The offset is
     * applied before scaling, so the spread is independent of speed.
     */
    public void shoot(double x, double y, double z, float speed, float inaccuracy) {
        class_243 dir = new class_243(x, y, z)
                .method_1029()
                .method_1031(
                        field_5974.method_43385(0.0, 0.0172275 * inaccuracy),
                        field_5974.method_43385(0.0, 0.0172275 * inaccuracy),
                        field_5974.method_43385(0.0, 0.0172275 * inaccuracy))
                .method_1021(speed);

        method_18799(dir);

        double horizontal = dir.method_37267();
        // Yaw comes from the x/z components and pitch from y against the horizontal length, both
        // turned into degrees by the 180/π factor.
        method_36456((float) (class_3532.method_15349(dir.field_1352, dir.field_1350) * 57.29577951308232));
        method_36457((float) (class_3532.method_15349(dir.field_1351, horizontal) * 57.29577951308232));
        // The same angles are also copied into field_5982 and field_6004, so both rotation pairs
        // agree from the first frame.
        field_5982 = method_36454();
        field_6004 = method_36455();
    }

    /**
     * Order matters: the hit test runs on the path ahead before the move, so an impact is resolved
     * where the bolt still is, and only a surviving bolt then advances by its velocity.
     */
    @Override
    public void method_5773() {
        super.method_5773();

        // Records the position from before this update's move.
        field_6038 = method_23317();
        field_5971 = method_23318();
        field_5989 = method_23321();

        // The ray test uses canHitEntity as its filter, so the owner and the owner's vehicle are
        // never struck; a field_1333 result means nothing was in the way.
        class_239 hit = class_1675.method_49997(this, this::canHitEntity);
        if (hit.method_17783() != class_239.class_240.field_1333) {
            onHit(hit);
        }

        // A bolt that was discarded by the hit must not move on. A deflected bolt is still alive
        // and moves from its new muzzle position with its new velocity in this same update.
        if (method_31481()) {
            return;
        }

        class_243 vel = method_18798();
        method_5814(method_23317() + vel.field_1352, method_23318() + vel.field_1351, method_23321() + vel.field_1350);

        if (!method_37908().field_9236) {
            // Clamp by distance, not just tick count, so weapon range is exact.
            distanceTraveled += (float) vel.method_1033();
            if (++life >= MAX_LIFE || distanceTraveled >= maxDistance) {
                method_31472();
            }
        }
    }

    private void onHit(class_239 hit) {
        // Entity and block results go to their handlers; any other result type is ignored here.
        if (hit.method_17783() == class_239.class_240.field_1331) {
            onHitEntity((class_3966) hit);
        } else if (hit.method_17783() == class_239.class_240.field_1332) {
            onHitBlock((class_3965) hit);
        }
    }

    private void onHitEntity(class_3966 hit) {
        // Clients never resolve entity hits; the server's outcome reaches them through the
        // entity's removal or its new motion.
        if (method_37908().field_9236) {
            return;
        }

        class_1297 target = hit.method_17782();
        class_1297 owner = getOwner();
        // Uses method_48800 when the owner is a living entity, otherwise method_48811 with the
        // owner as it is, which may be null.
        class_1282 source = owner instanceof class_1309 living
                ? method_48923().method_48800(this, living)
                : method_48923().method_48811(this, owner);

        // The block check runs before any damage, and the bolt survives a successful block.
        if (target instanceof class_1309 living && LightsaberBlocking.canBlock(living, source)) {
            deflect(living);
            return;
        }

        // Uses the reversed velocity as the impact normal, so the particle faces back along the
        // incoming path.
        spawnImpact(target, hit.method_17784(), method_18798().method_1021(-1.0));
        target.method_5643(source, damage);
        this.method_31472();
    }

    /**
     * Lightsaber parry: send the bolt back. Authored only on the server (called
     * from {@link #onHitEntity}, which already gates on the client side).
     * Speed is preserved, owner flips to the blocker, and life/range reset so
     * the reflected bolt gets a full lifetime.
     * <p>
     * A perfect parry (see {@link LightsaberBlocking#isPerfectParry}) redirects
     * the bolt back at its original shooter instead of along the blocker's view.
     */
    private void deflect(class_1309 blocker) {
        // Must be read before setOwner below replaces the owner with the blocker.
        class_1297 originalShooter = getOwner();
        boolean perfect = LightsaberBlocking.isPerfectParry(blocker);

        class_243 eye = blocker.method_33571();
        class_243 look;
        // Falls back to the blocker's view direction when the parry is not perfect or the shooter
        // fails validReturnTarget.
        if (perfect && validReturnTarget(originalShooter, blocker)) {
            // Aim at the original shooter's body center.
            look = originalShooter.method_5829().method_1005().method_1020(eye).method_1029();
        } else {
            look = blocker.method_5828(1.0f).method_1029();
        }
        double speed = method_18798().method_1033();
        // Keeps the incoming speed, but a speed at or below 1e-4 becomes 1 so a reflected bolt
        // never stalls.
        class_243 reflected = look.method_1021(speed <= 1.0E-4 ? 1.0 : speed);
        method_18799(reflected);
        this.field_6007 = true;

        // Moves the bolt 0.6 blocks out from the blocker's eye along the new aim before its next
        // hit test.
        class_243 muzzle = eye.method_1019(look.method_1021(0.6));
        method_5814(muzzle.field_1352, muzzle.field_1351, muzzle.field_1350);
        method_36456((float) (class_3532.method_15349(look.field_1352, look.field_1350) * 57.29577951308232));
        method_36457((float) (class_3532.method_15349(look.field_1351, look.method_37267()) * 57.29577951308232));
        field_5982 = method_36454();
        field_6004 = method_36455();

        // From here on canHitEntity skips the blocker and its vehicle, the original shooter
        // becomes hittable, and later damage is attributed to the blocker.
        setOwner(blocker);
        life = 0;                  // full lifetime on the new flight
        distanceTraveled = 0f;

        // Particle burst at the muzzle on a perfect parry.
        if (perfect && method_37908() instanceof class_3218 server) {
            // Seven particles with a spread of 0.16 on each axis and a speed of 0.04.
            server.method_14199(class_2398.field_29644,
                    muzzle.field_1352, muzzle.field_1351, muzzle.field_1350, 7, 0.16, 0.16, 0.16, 0.04);
        }

        // Sound plays only when a blocking saber stack is found. The pitch is the saber's own
        // pitch, times 1.18 on a perfect parry, times 0.98 plus 0.06 × field_5974.method_43057().
        class_1799 saberStack = LightsaberBlocking.blockingSaber(blocker);
        if (!saberStack.method_7960()) {
            var sounds = LightsaberSounds.of(saberStack);
            method_37908().method_43128(null, method_23317(), method_23318(), method_23321(),
                    sounds.clash().get(), class_3419.field_15248,
                    0.9f,
                    LightsaberSounds.pitch(saberStack)
                            * (perfect ? 1.18f : 1.0f)
                            * (0.98f + field_5974.method_43057() * 0.06f));
        }
    }

    /**
     * A shooter qualifies only if it exists, is not the blocker, passes method_5805, is not
     * removed, and is in the bolt's own level.
     */
    private boolean validReturnTarget(@Nullable class_1297 target, class_1309 blocker) {
        return target != null
                && target != blocker
                && target.method_5805()
                && !target.method_31481()
                && target.method_37908() == method_37908();
    }

    private void onHitBlock(class_3965 hit) {
        // Block hits are resolved only on the server; the client copy is not discarded here.
        if (!(method_37908() instanceof class_3218 server)) {
            return;
        }

        // Blasters ignite what they strike: TNT is primed, campfires and
        // candles are lit.
        igniteStruckBlock(server, hit.method_17777());

        // The impact normal is the struck face's direction vector.
        spawnImpact(null, hit.method_17784(), class_243.method_24954(hit.method_17780().method_10163()));
        method_31472();
    }

    private void igniteStruckBlock(class_3218 server, class_2338 pos) {
        var state = server.method_8320(pos);
        // class_2530 blocks are removed without a drop flag, primed through
        // class_2530.method_10738 and reported as a game event credited to the owner.
        if (state.method_26204() instanceof class_2530) {
            server.method_8650(pos, false);
            class_2530.method_10738(server, pos);
            server.method_33596(getOwner(), class_5712.field_28727, pos);
        } else if (class_3922.method_30035(state) || class_5544.method_31630(state)
                || class_5545.method_31635(state)) {
            // Other blocks that pass any of the three checks get their class_2741.field_12548
            // property set to true, plus a sound at pitch 0.8 + 0.4 × random and a game event.
            server.method_8501(pos, state.method_11657(class_2741.field_12548, true));
            server.method_8396(null, pos, class_3417.field_15145, class_3419.field_15245, 1.0f,
                    server.method_8409().method_43057() * 0.4f + 0.8f);
            server.method_33596(getOwner(), class_5712.field_28733, pos);
        }
    }

    /**
     * Sends the impact particle for a hit. {@code struck} is null for block
     * hits; for entity hits the particle is attached to the struck entity.
     */
    private void spawnImpact(@Nullable class_1297 struck, class_243 hitPosition, class_243 surfaceNormal) {
        // Particles are sent only from the server level.
        if (!(method_37908() instanceof class_3218 server)) {
            return;
        }
        // Guard a zero/tiny normal so the particle never gets a degenerate axis from it.
        class_243 normal =
                surfaceNormal.method_1027() < 1.0E-8 ? new class_243(0.0, 1.0, 0.0) : surfaceNormal.method_1029();

        // Lift the particle slightly off the struck surface.
        class_243 origin = hitPosition.method_1019(normal.method_1021(0.0125));
        BlasterImpactOptions options = struck == null
                ? BlasterImpactOptions.atWorldPosition(normal)
                : BlasterImpactOptions.onEntity(struck, origin, normal);
        // Sent with a count of 0 and zero spread and speed; all placement comes from the origin
        // and the options.
        server.method_14199(options, origin.field_1352, origin.field_1351, origin.field_1350, 0, 0.0, 0.0, 0.0, 0.0);
    }

    private boolean canHitEntity(class_1297 target) {
        // Targets that fail method_7325, method_5805 or method_5863 are rejected before any owner
        // checks.
        if (target.method_7325() || !target.method_5805() || !target.method_5863()) {
            return false;
        }

        class_1297 owner = getOwner();
        // With no owner, every remaining target can be hit. Otherwise the owner and the entity it
        // rides (method_5854) are skipped.
        return owner == null || (!target.equals(owner) && !target.equals(owner.method_5854()));
    }

    @Override
    public boolean method_5740() {
        return true;
    }

    @Override
    protected void method_5749(class_2487 tag) {
        // Missing keys read back as zero values, except MaxDistance and Owner, which are tested
        // first. Only the UUID is restored, so getOwner must resolve the owner entity later.
        setColor(tag.method_10550("Color"));
        setLength(tag.method_10583("Length"));
        damage = tag.method_10583("Damage");
        life = tag.method_10550("Life");
        maxDistance = tag.method_10545("MaxDistance") ? tag.method_10583("MaxDistance") : Float.POSITIVE_INFINITY;
        distanceTraveled = tag.method_10583("DistanceTraveled");
        ownerUUID = tag.method_25928("Owner") ? tag.method_25926("Owner") : null;
    }

    @Override
    protected void method_5652(class_2487 tag) {
        tag.method_10569("Color", getColor());
        tag.method_10548("Length", getLength());
        tag.method_10548("Damage", damage);
        tag.method_10569("Life", life);
        // Infinite range is not written, and on reading a missing key means infinity, so the two
        // stay consistent.
        if (Float.isFinite(maxDistance)) {
            tag.method_10548("MaxDistance", maxDistance);
        }
        tag.method_10548("DistanceTraveled", distanceTraveled);
        if (ownerUUID != null) {
            tag.method_25927("Owner", ownerUUID);
        }
    }
}
