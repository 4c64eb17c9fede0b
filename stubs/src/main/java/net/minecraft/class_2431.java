// Stand-in for Minecraft's experience-dropping block (ores): only what swbb uses; not Minecraft's code.
package net.minecraft;

import com.mojang.serialization.MapCodec;

public class class_2431 extends class_2248 {
    private final class_6019 experience;

    public class_2431(class_6019 experience, class_2251 properties) {
        super(properties);
        this.experience = experience;
    }

    @Override
    protected MapCodec<? extends class_2431> method_53969() {
        return method_54094(properties -> new class_2431(experience, properties));
    }
}
