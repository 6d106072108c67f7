// Stand-in for Minecraft's Font: fixed 6 px glyphs; drawing only records the text on a Recording buffer.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;

public class Font {
    public int drawInBatch(String text, float x, float y, int color, boolean shadow, PoseStack.Pose pose,
                           MultiBufferSource buffers, DisplayMode mode, int background, int light) {
        if (buffers instanceof MultiBufferSource.Recording r) r.recordText(text, pose.transform(x, y, 0), color);
        return (int) x + width(text) + (shadow ? 1 : 0);
    }

    public int width(String text) { return 6 * text.length(); }

    public enum DisplayMode { NORMAL, SEE_THROUGH }
}
