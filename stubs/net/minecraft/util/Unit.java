// Stand-in for Minecraft's Unit: a value-less memory marker.
package net.minecraft.util;

public enum Unit {
    INSTANCE
}
