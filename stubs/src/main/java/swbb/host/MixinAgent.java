// Stand-in for the Fabric loader's part in applying mixins: a Java agent that boots the real Mixin library
// with this stand-in's service and hands every swbb and Minecraft-stand-in class to Mixin's transformer.
package swbb.host;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

public final class MixinAgent {
    public static final String CONFIG = "swbb.mixins.json";

    private MixinAgent() {
    }

    /** args: "client" applies the client mixins too, as on a game client; otherwise the side is the server. */
    public static void premain(String args, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide("client".equals(args)
                ? MixinEnvironment.Side.CLIENT : MixinEnvironment.Side.SERVER);
        Mixins.addConfiguration(CONFIG);
        // As the loader does: leave the preinit phase so the configs are selected for the default phase.
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                                    ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null || !MixinHostService.transformable(className)) {
                    return null;
                }
                try {
                    return MixinHostService.transform(className.replace('/', '.'), bytes);
                } catch (Throwable t) {
                    // A failing mixin must stop the start, as it does under the loader.
                    System.err.println("Mixin failed on " + className + ": " + t);
                    t.printStackTrace();
                    Runtime.getRuntime().halt(1);
                    return null;
                }
            }
        });
    }
}
