// Stand-in for Minecraft's generation shape config (the vertical range a generator fills): only what swbb uses; not Minecraft's code.
package net.minecraft;

/** comp_173: lowest Y; comp_174: height in blocks. */
public record class_5309(int comp_173, int comp_174) {
}
