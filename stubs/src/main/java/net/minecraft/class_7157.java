// Stand-in for Minecraft's command build context (registry access for command arguments): only what swbb uses; not Minecraft's code.
package net.minecraft;

public interface class_7157 {
}
