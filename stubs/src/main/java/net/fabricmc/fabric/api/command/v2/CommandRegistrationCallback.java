// Stand-in for Fabric API's command registration callback: only what swbb uses; not Fabric's code.
package net.fabricmc.fabric.api.command.v2;

import com.mojang.brigadier.CommandDispatcher;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_7157;

@FunctionalInterface
public interface CommandRegistrationCallback {
    /** Fired each time the server builds a command dispatcher. */
    Event<CommandRegistrationCallback> EVENT = new Event<>(listeners -> (dispatcher, registryAccess, environment) -> {
        for (CommandRegistrationCallback listener : listeners) {
            listener.register(dispatcher, registryAccess, environment);
        }
    });

    /** environment: which kind of server the commands are built for. */
    void register(CommandDispatcher<class_2168> dispatcher, class_7157 registryAccess,
            class_2170.class_5364 environment);
}
