// Stand-in for Minecraft's resource (one file of a pack): only what swbb uses; not Minecraft's code.
package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class class_3298 {
    /** Opens the file's bytes. */
    @FunctionalInterface
    public interface Opener {
        InputStream open() throws IOException;
    }

    private final class_3262 pack;
    private final Opener opener;

    public class_3298(class_3262 pack, Opener opener) {
        this.pack = pack;
        this.opener = opener;
    }

    /** The id of the pack the file comes from. */
    public String method_14480() {
        return pack.method_14409();
    }

    public InputStream method_14482() throws IOException {
        return opener.open();
    }

    public BufferedReader method_43039() throws IOException {
        return new BufferedReader(new InputStreamReader(method_14482(), StandardCharsets.UTF_8));
    }
}
