// Stand-in for Minecraft's built-in damage types: only what swbb uses; not Minecraft's code.
package net.minecraft;

/** The built-in damage types the stand-in's damage sources are made of. */
public final class class_8111 {
    private static final String[] NAMES = {"mob_attack", "mob_projectile", "thrown", "indirect_magic", "player_attack"};

    private class_8111() {
    }

    /**
     * Registers the built-in damage types (costing 0.1 exhaustion each) into a damage type
     * registry that lacks them; whoever builds a level's registries calls this.
     */
    public static void bootstrap(class_2378<class_8110> registry) {
        for (String name : NAMES) {
            class_2960 id = class_2960.method_60656(name);
            if (!registry.method_10250(id)) {
                class_2378.method_10230(registry, id, new class_8110(name, 0.1F));
            }
        }
    }
}
