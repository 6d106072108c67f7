// Stand-in for Minecraft's client singleton: just the font and the game renderer.
package net.minecraft.client;

import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.GameRenderer;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public final GameRenderer gameRenderer = new GameRenderer();

    private Minecraft() {}

    public static Minecraft getInstance() { return INSTANCE; }
}
