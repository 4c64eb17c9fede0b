// Stand-in for Minecraft's particle render type (how a batch of particles is set up and drawn): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_3999 {
    /** Particles from the particle atlas, blended. */
    class_3999 field_17829 = new class_3999() {
        @Override
        public class_287 method_18130(class_289 tesselator, class_1060 textureManager) {
            return tesselator.method_60827(class_293.class_5596.field_27382, class_290.field_1584);
        }

        @Override
        public String toString() {
            return "PARTICLE_SHEET_TRANSLUCENT";
        }
    };

    /** Sets up drawing and starts the builder the batch's particles are drawn into. */
    class_287 method_18130(class_289 tesselator, class_1060 textureManager);
}
