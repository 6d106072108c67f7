// Stand-in for Minecraft's ChatFormatting: the chat colours the mod uses.
package net.minecraft;

public enum ChatFormatting {
    RED, AQUA, GRAY, DARK_AQUA, GOLD, WHITE, YELLOW, GREEN, LIGHT_PURPLE
}
