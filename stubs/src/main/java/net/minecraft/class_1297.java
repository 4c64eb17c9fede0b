// Stand-in for Minecraft's base entity: only what swbb uses; not Minecraft's code.
package net.minecraft;

import it.unimi.dsi.fastutil.objects.Object2DoubleArrayMap;
import it.unimi.dsi.fastutil.objects.Object2DoubleMap;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;

public abstract class class_1297 {
    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private final class_1299<?> type;
    private class_1937 level;
    private final int id = NEXT_ID.incrementAndGet();
    private UUID uuid = UUID.randomUUID();
    private double x;
    private double y;
    private double z;
    private float yaw;
    private float pitch;
    private class_243 velocity = class_243.field_1353;
    private boolean onGround;
    private class_238 boundingBox;
    private final List<class_1297> passengers = new ArrayList<>();
    private class_1297 vehicle;
    private class_5529 removalReason;
    private final Set<String> commandTags = new LinkedHashSet<>();
    private class_2561 customName;
    private boolean noGravity;
    private boolean invisible;
    private boolean sneaking;
    private boolean sprinting;
    private int fireTicks;

    /** The entity's own random source. */
    protected final class_5819 field_5974 = class_5819.method_43049(id * 31L);
    /** Ticks lived. */
    public int field_6012;
    /** Synced data of this entity. */
    protected final class_2945 field_6011;
    /** Moves through blocks when set. */
    public boolean field_5960;
    /** Whether the entity touches water. */
    protected boolean field_5957;
    /** Fluid heights the entity is submerged in, by fluid tag. */
    protected Object2DoubleMap<class_6862<class_3611>> field_5964 = new Object2DoubleArrayMap<>();
    /** Position at the start of the tick. */
    public double field_6014;
    public double field_6036;
    public double field_5969;
    /** Position used for the last render interpolation. */
    public double field_6038;
    public double field_5971;
    public double field_5989;
    /** Rotation at the start of the tick. */
    public float field_5982;
    public float field_6004;
    /** Collision flags from the last move. */
    public boolean field_5976;
    public boolean field_5992;
    public boolean field_36331;
    /** Set when the motion was changed and should be resent. */
    public boolean field_6007;
    public boolean field_6037;
    /** Distance fallen since last on the ground. */
    public float field_6017;

    public class_1297(class_1299<?> type, class_1937 level) {
        this.type = type;
        this.level = level;
        class_2945.class_9222 builder = new class_2945.class_9222();
        method_5693(builder);
        this.field_6011 = builder.build();
        this.boundingBox = boxAt(0.0, 0.0, 0.0);
    }

    // ---- identity ----

    public int method_5628() {
        return id;
    }

    public UUID method_5667() {
        return uuid;
    }

    /** Gives the entity a known UUID (a player takes its profile's id). */
    void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public class_1299<?> method_5864() {
        return type;
    }

    public class_1937 method_37908() {
        return level;
    }

    /** The server of the level this entity is in, or null on a level without one. */
    @Nullable
    public MinecraftServer method_5682() {
        return level == null ? null : level.method_8503();
    }

    /** The entity's random source. */
    public class_5819 method_59922() {
        return field_5974;
    }

    public class_8109 method_48923() {
        return level.method_48963();
    }

    /** The registries of the entity's level. */
    public class_5455 method_56673() {
        return level.method_30349();
    }

    // ---- data tracker ----

    protected abstract void method_5693(class_2945.class_9222 builder);

    // ---- position ----

    public void method_5814(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        this.boundingBox = method_33332();
    }

    public final void method_33574(class_243 pos) {
        method_5814(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    /** Sets position and rotation and makes the start-of-tick values match. */
    public void method_5808(double x, double y, double z, float yaw, float pitch) {
        method_5814(x, y, z);
        method_36456(yaw);
        method_36457(pitch);
        method_22862();
        this.field_5982 = yaw;
        this.field_6004 = pitch;
    }

    /** Copies the current position into the previous and render positions. */
    public void method_22862() {
        this.field_6014 = x;
        this.field_6036 = y;
        this.field_5969 = z;
        this.field_6038 = x;
        this.field_5971 = y;
        this.field_5989 = z;
    }

    /** Position update received over the network: applied at once. */
    public void method_5759(double x, double y, double z, float yaw, float pitch, int steps) {
        method_5814(x, y, z);
        method_5710(yaw, pitch);
    }

    public final class_243 method_19538() {
        return new class_243(x, y, z);
    }

    /** Position between the start of the tick and now. */
    public final class_243 method_31166(float partialTick) {
        return new class_243(field_6014 + (x - field_6014) * partialTick, field_6036 + (y - field_6036) * partialTick,
                field_5969 + (z - field_5969) * partialTick);
    }

    public final double method_23317() {
        return x;
    }

    public final double method_23318() {
        return y;
    }

    public final double method_23321() {
        return z;
    }

    public class_2338 method_24515() {
        return class_2338.method_49637(x, y, z);
    }

    /** Eye height above the feet, from the type's height. */
    public float method_5751() {
        return method_17682() * 0.85F;
    }

    public final double method_23320() {
        return y + method_5751();
    }

    public final class_243 method_33571() {
        return new class_243(x, method_23320(), z);
    }

    /** Eye position between the previous and current position. */
    public final class_243 method_5836(float partialTick) {
        double px = field_6014 + (x - field_6014) * partialTick;
        double py = field_6036 + (y - field_6036) * partialTick + method_5751();
        double pz = field_5969 + (z - field_5969) * partialTick;
        return new class_243(px, py, pz);
    }

    public float method_17681() {
        return type.dimensions().width();
    }

    public float method_17682() {
        return type.dimensions().height();
    }

    /** Box of the type's width and height standing at this position. */
    protected class_238 method_33332() {
        return boxAt(x, y, z);
    }

    private class_238 boxAt(double x, double y, double z) {
        return type.dimensions().method_30757(new class_243(x, y, z));
    }

    public final class_238 method_5829() {
        return boundingBox;
    }

    public final void method_5857(class_238 box) {
        this.boundingBox = box;
    }

    /** Box used to decide whether the entity is drawn. */
    public class_238 method_5830() {
        return method_5829().method_1014(0.5);
    }

    /** Dimensions of this entity in the given pose. */
    public class_4048 method_18377(class_4050 pose) {
        return type.dimensions();
    }

    public float method_5871() {
        return 0.0F;
    }

    // ---- distance ----

    public double method_5649(double x, double y, double z) {
        double dx = this.x - x;
        double dy = this.y - y;
        double dz = this.z - z;
        return dx * dx + dy * dy + dz * dz;
    }

    public double method_5858(class_1297 other) {
        return method_5649(other.x, other.y, other.z);
    }

    public double method_5707(class_243 pos) {
        return method_5649(pos.field_1352, pos.field_1351, pos.field_1350);
    }

    public float method_5739(class_1297 other) {
        return (float) Math.sqrt(method_5858(other));
    }

    // ---- rotation ----

    public float method_36454() {
        return yaw;
    }

    public float method_36455() {
        return pitch;
    }

    public void method_36456(float yaw) {
        this.yaw = yaw;
    }

    public void method_36457(float pitch) {
        this.pitch = pitch;
    }

    protected void method_5710(float yaw, float pitch) {
        method_36456(yaw % 360.0F);
        method_36457(pitch % 360.0F);
    }

    /** Head yaw; a plain entity's head follows its body. */
    public float method_5791() {
        return yaw;
    }

    public void method_5847(float headYaw) {
    }

    public void method_5636(float bodyYaw) {
    }

    /** Unit vector the entity faces at the given tick fraction. */
    public final class_243 method_5828(float partialTick) {
        return class_243.method_1030(pitch, yaw);
    }

    public final class_243 method_5720() {
        return method_5828(1.0F);
    }

    // ---- motion ----

    public class_243 method_18798() {
        return velocity;
    }

    public void method_18799(class_243 velocity) {
        this.velocity = velocity;
    }

    public void method_18800(double x, double y, double z) {
        method_18799(new class_243(x, y, z));
    }

    public void method_5762(double x, double y, double z) {
        method_18799(velocity.method_1031(x, y, z));
        this.field_6007 = true;
    }

    public void method_60491(class_243 push) {
        method_5762(push.field_1352, push.field_1351, push.field_1350);
    }

    /** Marks the motion as changed so it is sent again. */
    protected void method_5785() {
        this.field_6037 = true;
    }

    public boolean method_24828() {
        return onGround;
    }

    public void method_24830(boolean onGround) {
        this.onGround = onGround;
    }

    /**
     * Moves by the given amount. Unless it moves through blocks, an entity moving down (or standing)
     * lands on the highest non-air block under its feet along the way; it is on the ground when it
     * landed.
     */
    public void method_5784(class_1313 type, class_243 movement) {
        double nx = x + movement.field_1352;
        double ny = y + movement.field_1351;
        double nz = z + movement.field_1350;
        boolean landed = false;
        if (!field_5960 && movement.field_1351 <= 0.0 && level != null) {
            int column = (int) Math.floor(nx);
            int row = (int) Math.floor(nz);
            for (int by = (int) Math.floor(y - 1.0E-4); by >= (int) Math.floor(ny - 1.0E-4); by--) {
                if (!level.method_8320(new class_2338(column, by, row)).method_26215()) {
                    ny = by + 1.0;
                    landed = true;
                    break;
                }
            }
        }
        method_5814(nx, ny, nz);
        this.field_5976 = false;
        this.field_5992 = landed && movement.field_1351 < 0.0;
        this.field_36331 = this.field_5992;
        method_24830(landed);
        if (landed) {
            field_6017 = 0.0F;
        } else if (movement.field_1351 < 0.0) {
            field_6017 -= (float) movement.field_1351;
        }
    }

    /** Called on landing: the fall is over. */
    public void method_38785() {
        field_6017 = 0.0F;
    }

    /** Takes the outcome of a move: whether the entity stands on the ground now. */
    public void method_60607(boolean onGround, class_243 movement) {
        method_24830(onGround);
    }

    public boolean method_5740() {
        return noGravity;
    }

    public void method_5875(boolean noGravity) {
        this.noGravity = noGravity;
    }

    /** Whether this side moves the entity (the server, unless a player controls it). */
    public boolean method_5787() {
        return level != null && !level.field_9236;
    }

    /** Clears the water state; returns whether the entity touches water. */
    protected boolean method_5876() {
        field_5964.clear();
        field_5957 = false;
        return false;
    }

    // ---- ticking ----

    public void method_5773() {
        field_5982 = yaw;
        field_6004 = pitch;
        field_6014 = x;
        field_6036 = y;
        field_5969 = z;
        field_6012++;
        if (fireTicks > 0) {
            fireTicks--;
        }
        for (class_1297 passenger : List.copyOf(passengers)) {
            method_24201(passenger);
        }
    }

    // ---- flags ----

    public boolean method_5767() {
        return invisible;
    }

    public void method_5648(boolean invisible) {
        this.invisible = invisible;
    }

    public boolean method_5715() {
        return sneaking;
    }

    /** Sets sneaking (the host does this from a player's input). */
    public void method_5660(boolean sneaking) {
        this.sneaking = sneaking;
    }

    /** Whether a use action should be cancelled (the entity is sneaking). */
    public boolean method_21823() {
        return method_5715();
    }

    public boolean method_5624() {
        return sprinting;
    }

    public void method_5728(boolean sprinting) {
        this.sprinting = sprinting;
    }

    public boolean method_5809() {
        return fireTicks > 0;
    }

    public void method_5646() {
        fireTicks = 0;
    }

    /** Whether other entities can hit it. */
    public boolean method_5863() {
        return false;
    }

    /** Whether other entities push it. */
    public boolean method_5810() {
        return false;
    }

    /** Whether it blocks other entities like a solid. */
    public boolean method_30948() {
        return false;
    }

    /** Whether the two collide: both must be collidable and not ride together. */
    public boolean method_30949(class_1297 other) {
        return other.method_30948() && !method_5794(other);
    }

    /** A yes/no trait entities may turn off (swbb's seat does); nothing in the stand-in reads it. */
    public boolean method_31746() {
        return true;
    }

    public boolean method_5805() {
        return !method_31481();
    }

    /** Whether this is a spectating player; other entities never are. */
    public boolean method_7325() {
        return false;
    }

    /** The outline colour of the entity's team: white, as teams are not modelled. */
    public int getTeamColor() {
        return 0xFFFFFF;
    }

    /** Whether the other is on this entity's team; teams are not modelled, so none is. */
    public boolean method_5722(class_1297 other) {
        return false;
    }

    /** How high a step the entity walks up; plain entities step up nothing. */
    public float method_49476() {
        return 0.0F;
    }

    // ---- removal ----

    public void method_5650(class_5529 reason) {
        this.removalReason = reason;
        if (reason.method_31486()) {
            method_5772();
        }
        if (vehicle != null) {
            vehicle.method_5793(this);
            vehicle = null;
        }
    }

    public final void method_31472() {
        method_5650(class_5529.field_26999);
    }

    public final boolean method_31481() {
        return removalReason != null;
    }

    /** Removes the entity from its level when it changes level. */
    protected void method_30076() {
        this.removalReason = class_5529.field_27002;
    }

    /**
     * Moves this entity and its riders to the target level and position. The same instances move;
     * they leave the old level's entity list and join the new one, riders keep riding.
     */
    @Nullable
    public class_1297 method_5731(class_5454 target) {
        class_3218 destination = target.world();
        List<class_1297> moving = method_24204().toList();
        for (class_1297 entity : moving) {
            class_1937 from = entity.level;
            entity.method_30076();
            from.purgeRemovedEntities();
            entity.removalReason = null;
            entity.level = destination;
        }
        method_33574(target.pos());
        method_18799(target.velocity());
        method_5710(target.yaw(), target.pitch());
        method_22862();
        for (class_1297 entity : moving) {
            destination.method_8649(entity);
            if (entity != this) {
                entity.method_5854().method_24201(entity);
                entity.method_22862();
            }
        }
        target.postDimensionTransition().onTransition(this);
        return this;
    }

    // ---- tags and names ----

    public Set<String> method_5752() {
        return commandTags;
    }

    public boolean method_5780(String tag) {
        return commandTags.add(tag);
    }

    public void method_5665(@Nullable class_2561 name) {
        this.customName = name;
    }

    @Nullable
    public class_2561 method_5797() {
        return customName;
    }

    public boolean method_16914() {
        return customName != null;
    }

    /** Name of the entity type, used when no custom name is set. */
    protected class_2561 method_23315() {
        return type.method_5897();
    }

    public class_2561 method_5477() {
        return customName != null ? customName : method_23315();
    }

    public class_2561 method_5476() {
        return method_5477();
    }

    // ---- riding ----

    public List<class_1297> method_5685() {
        return Collections.unmodifiableList(passengers);
    }

    @Nullable
    public class_1297 method_31483() {
        return passengers.isEmpty() ? null : passengers.getFirst();
    }

    public boolean method_5782() {
        return !passengers.isEmpty();
    }

    public boolean method_5626(class_1297 passenger) {
        return passengers.contains(passenger);
    }

    /** The passenger steering this entity; plain entities have none. */
    @Nullable
    public class_1309 method_5642() {
        return null;
    }

    @Nullable
    public class_1297 method_5854() {
        return vehicle;
    }

    public boolean method_5765() {
        return vehicle != null;
    }

    public class_1297 method_5668() {
        class_1297 root = this;
        while (root.vehicle != null) {
            root = root.vehicle;
        }
        return root;
    }

    /** This entity followed by all its passengers, depth first. */
    public Stream<class_1297> method_24204() {
        return Stream.concat(Stream.of(this), passengers.stream().flatMap(class_1297::method_24204));
    }

    /** Whether the two share a root vehicle. */
    public boolean method_5794(class_1297 other) {
        return method_5668() == other.method_5668();
    }

    public boolean method_5804(class_1297 vehicle) {
        return method_5873(vehicle, false);
    }

    public boolean method_5873(class_1297 vehicle, boolean force) {
        if (vehicle == this || vehicle.method_5668() == this) {
            return false;
        }
        if (!force && !vehicle.method_5818(this)) {
            return false;
        }
        if (this.vehicle != null) {
            this.vehicle.method_5793(this);
        }
        this.vehicle = vehicle;
        vehicle.method_5627(this);
        vehicle.method_24201(this);
        return true;
    }

    /** Gets off the vehicle, to where the vehicle lets a living rider dismount. */
    void stopRiding() {
        if (vehicle == null) {
            return;
        }
        class_1297 old = vehicle;
        vehicle = null;
        old.method_5793(this);
        if (this instanceof class_1309 living) {
            method_33574(old.method_24829(living));
        }
    }

    protected boolean method_5818(class_1297 passenger) {
        return passengers.isEmpty();
    }

    protected void method_5627(class_1297 passenger) {
        passengers.add(passenger);
    }

    protected void method_5793(class_1297 passenger) {
        passengers.remove(passenger);
    }

    public void method_5772() {
        for (class_1297 passenger : List.copyOf(passengers)) {
            passenger.vehicle = null;
            method_5793(passenger);
        }
    }

    /** Places a passenger at its riding position. */
    public final void method_24201(class_1297 passenger) {
        method_5865(passenger, class_1297::method_5814);
    }

    /** Places a passenger at its riding position through the given mover. */
    protected void method_5865(class_1297 passenger, class_4738 moveFunction) {
        class_243 at = method_52538(passenger);
        moveFunction.accept(passenger, at.field_1352, at.field_1351, at.field_1350);
    }

    /** Where a passenger sits: on top of the box. */
    public class_243 method_52538(class_1297 passenger) {
        return new class_243(x, y + method_17682(), z);
    }

    /** Where a passenger stands after dismounting: the vehicle's position. */
    public class_243 method_24829(class_1309 passenger) {
        return new class_243(x, boundingBox.field_1325, z);
    }

    // ---- interaction and damage ----

    public class_1269 method_5688(class_1657 player, class_1268 hand) {
        return class_1269.field_5811;
    }

    public boolean method_5643(class_1282 source, float amount) {
        return !method_5679(source);
    }

    /** Whether the source cannot hurt this entity: removed entities are not hurt. */
    public boolean method_5679(class_1282 source) {
        return method_31481();
    }

    /** Drops a stack at the entity as an item entity. */
    @Nullable
    public class_1542 method_5775(class_1799 stack) {
        if (stack.method_7960() || level.field_9236) {
            return null;
        }
        class_1542 item = new class_1542(level, x, y, z, stack);
        level.method_8649(item);
        return item;
    }

    /** The stack a pick-block on this entity gives; none by default. */
    @Nullable
    public class_1799 method_31480() {
        return null;
    }

    /** Plays a sound at the entity (recorded by the level). */
    public void method_5783(@Nullable class_3414 sound, float volume, float pitch) {
        if (sound != null) {
            level.method_43128(null, x, y, z, sound, class_3419.field_15254, volume, pitch);
        }
    }

    protected void method_5712(class_2338 pos, class_2680 state) {
    }

    // ---- saved data ----

    protected abstract void method_5749(class_2487 tag);

    protected abstract void method_5652(class_2487 tag);

    /** Why an entity was removed. */
    public enum class_5529 {
        /** Killed. */
        field_26998(true),
        /** Discarded without dying. */
        field_26999(true),
        /** Moved to another level. */
        field_27002(false);

        private final boolean destroy;

        class_5529(boolean destroy) {
            this.destroy = destroy;
        }

        /** Whether the entity is gone for good. */
        public boolean method_31486() {
            return destroy;
        }
    }

    /** Places a passenger at a position. */
    @FunctionalInterface
    public interface class_4738 {
        void accept(class_1297 entity, double x, double y, double z);
    }
}
