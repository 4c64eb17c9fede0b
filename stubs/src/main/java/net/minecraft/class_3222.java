// Stand-in for Minecraft's server player: only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.MinecraftServer;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.OptionalInt;

public class class_3222 extends class_1657 {
    /** The server this player is on. */
    public final MinecraftServer field_13995;
    /** The player's connection. */
    public class_3244 field_13987;

    private final class_2985 advancements = new class_2985();
    private final List<class_3213> bossBars = new ArrayList<>();
    private int nextContainerId;

    public class_3222(MinecraftServer server, class_3218 level, GameProfile profile) {
        super(level, class_2338.field_10980, 0.0F, profile);
        this.field_13995 = server;
        this.field_13987 = new class_3244(this);
    }

    public class_3218 method_51469() {
        return (class_3218) method_37908();
    }

    public class_2985 method_14236() {
        return advancements;
    }

    /** Read accessor for the launcher and tests: the boss bars this player sees, in the order shown. */
    public List<class_3213> bossBars() {
        return Collections.unmodifiableList(bossBars);
    }

    /** The bar is shown to (or hidden from) this player's screen. */
    void showBossBar(class_3213 bar, boolean shown) {
        bossBars.remove(bar);
        if (shown) {
            bossBars.add(bar);
        }
    }

    /** Shows a chat message to the player. */
    public void method_43496(class_2561 message) {
        method_7353(message, false);
    }

    /** Opens the provider's menu with the next container id; empty when the provider makes none. */
    @Override
    public OptionalInt method_17355(@Nullable class_3908 provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        nextContainerId = nextContainerId % 100 + 1;
        class_1703 menu = provider.createMenu(nextContainerId, method_31548(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        if (field_7512 != field_7498) {
            field_7512.method_7595(this);
        }
        field_7512 = menu;
        return OptionalInt.of(nextContainerId);
    }
}
