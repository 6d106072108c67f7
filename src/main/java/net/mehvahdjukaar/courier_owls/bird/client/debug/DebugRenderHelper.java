/*
 * Draws lines, arrows, outlined and filled boxes, and camera-facing text into a MultiBufferSource
 * for the debug overlays. Shapes go to the line or debug-quad buffers, each vertex transformed by
 * the pose stack's top pose, so a caller can move them all by translating the stack first. Callers
 * can use tooFarFromCamera to skip distant things before drawing. Floating text subtracts the main
 * camera's position itself and pushes and pops its own pose, leaving the caller's stack as it was.
 */
package net.mehvahdjukaar.courier_owls.bird.client.debug;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/**
 * Drawing primitives for the debug overlays. Lines, arrows and boxes take camera-relative
 * positions; floating text takes a world position. Colours are 0xRRGGBB and lines and text are
 * drawn opaque.
 */
public final class DebugRenderHelper {

    /** Things further than this from the camera are not drawn. */
    private static final double MAX_DISTANCE = 128;
    /**
     * Packed light at full block and sky level, so text reads the same in the dark.
     */
    private static final int FULL_BRIGHT = 0xF000F0;

    private DebugRenderHelper() {
    }

    /**
     * Compares squared distances to skip a square root: a point exactly 128 away still gets drawn.
     */
    public static boolean tooFarFromCamera(double x, double y, double z, double camX, double camY, double camZ) {
        double dx = x - camX, dy = y - camY, dz = z - camZ;
        return dx * dx + dy * dy + dz * dz > MAX_DISTANCE * MAX_DISTANCE;
    }

    public static void renderLine(PoseStack poseStack, MultiBufferSource bufferSource, Vec3 from, Vec3 to, int color) {
        // OR-ing in the top byte forces alpha to 255, whatever alpha the caller passed.
        line(poseStack, bufferSource.getBuffer(RenderType.lines()), from, to, color | 0xFF000000);
    }

    /** A line with a two-stroke head of {@code headSize} at {@code to}. */
    public static void renderArrow(PoseStack poseStack, MultiBufferSource bufferSource, Vec3 from, Vec3 to,
                                   double headSize, int color) {
        VertexConsumer lines = bufferSource.getBuffer(RenderType.lines());
        int argb = color | 0xFF000000;
        line(poseStack, lines, from, to, argb);
        Vec3 dir = to.subtract(from).normalize();
        // the head lies in the vertical plane of the shaft, or across it when the shaft is vertical
        Vec3 side = dir.cross(new Vec3(0, 1, 0));
        // For a shaft along +x, dir crossed with up is (0, 0, 1), so the strokes spread along z. A
        // vertical shaft's cross product is near zero and x is used instead. With headSize 1 each
        // stroke ends 1 back along the shaft and 0.5 to one side.
        side = (side.lengthSqr() < 1e-6 ? new Vec3(1, 0, 0) : side.normalize()).scale(headSize * 0.5);
        Vec3 back = to.subtract(dir.scale(headSize));
        line(poseStack, lines, to, back.add(side), argb);
        line(poseStack, lines, to, back.subtract(side), argb);
    }

    public static void renderFilledBox(PoseStack poseStack, MultiBufferSource bufferSource, AABB box,
                                       float r, float g, float b, float a) {
        // Six faces of four vertices each; the colour floats pass through as given, so a filled
        // box can be see-through.
        VertexConsumer quads = bufferSource.getBuffer(RenderType.debugQuads());
        PoseStack.Pose pose = poseStack.last();
        float x0 = (float) box.minX, y0 = (float) box.minY, z0 = (float) box.minZ;
        float x1 = (float) box.maxX, y1 = (float) box.maxY, z1 = (float) box.maxZ;
        // Each row holds one face's four corners as x, y, z triples: the faces at y0, y1, z0, z1,
        // x0 and x1 in that order.
        float[][] faces = {
                {x0, y0, z0, x1, y0, z0, x1, y0, z1, x0, y0, z1}, {x0, y1, z0, x0, y1, z1, x1, y1, z1, x1, y1, z0},
                {x0, y0, z0, x0, y1, z0, x1, y1, z0, x1, y0, z0}, {x0, y0, z1, x1, y0, z1, x1, y1, z1, x0, y1, z1},
                {x0, y0, z0, x0, y0, z1, x0, y1, z1, x0, y1, z0}, {x1, y0, z0, x1, y1, z0, x1, y1, z1, x1, y0, z1}};
        for (float[] face : faces) {
            for (int i = 0; i < 12; i += 3) quads.addVertex(pose, face[i], face[i + 1], face[i + 2]).setColor(r, g, b, a);
        }
    }

    public static void renderLineBox(PoseStack poseStack, MultiBufferSource bufferSource, AABB box,
                                     float r, float g, float b, float a) {
        VertexConsumer lines = bufferSource.getBuffer(RenderType.lines());
        // Floats are scaled to 0 to 255 and packed as ARGB; r 1, g 0.5, b 0, a 1 gives 0xFF7F00
        // with alpha 0xFF, since 0.5 times 255 truncates to 127.
        int argb = ((int) (a * 255) << 24) | ((int) (r * 255) << 16) | ((int) (g * 255) << 8) | (int) (b * 255);
        Vec3[] c = new Vec3[8];
        for (int i = 0; i < 8; i++) {
            // Bit 1 picks max x, bit 2 max y and bit 4 max z, so corner 5 is (maxX, minY, maxZ).
            c[i] = new Vec3((i & 1) == 0 ? box.minX : box.maxX, (i & 2) == 0 ? box.minY : box.maxY, (i & 4) == 0 ? box.minZ : box.maxZ);
        }
        // the twelve edges join corners that differ in one axis bit
        for (int i = 0; i < 8; i++) {
            // Each corner joins the corner with one more bit set, only from the side where that
            // bit is clear: 8 corners times 3 bits, half of them clear, gives 12 lines, each drawn
            // once.
            for (int bit = 1; bit < 8; bit <<= 1) {
                if ((i & bit) == 0) line(poseStack, lines, c[i], c[i | bit], argb);
            }
        }
    }

    /** Text at a world position, facing the camera, {@code scale} blocks per pixel. */
    public static void renderFloatingText(PoseStack poseStack, MultiBufferSource bufferSource, String text,
                                          double x, double y, double z, int color, float scale,
                                          boolean centered, boolean seeThrough) {
        Minecraft minecraft = Minecraft.getInstance();
        Vec3 cam = minecraft.gameRenderer.getMainCamera().getPosition();
        Font font = minecraft.font;
        poseStack.pushPose();
        poseStack.translate(x - cam.x, y - cam.y, z - cam.z);
        // The negative y scale turns the font's downward-growing y upward in the world.
        poseStack.scale(scale, -scale, scale);
        // Centred text starts half its width to the left; alpha is forced opaque and no background
        // is drawn.
        font.drawInBatch(text, centered ? -font.width(text) / 2f : 0, 0, color | 0xFF000000, false, poseStack.last(),
                bufferSource, seeThrough ? Font.DisplayMode.SEE_THROUGH : Font.DisplayMode.NORMAL, 0, FULL_BRIGHT);
        poseStack.popPose();
    }

    private static void line(PoseStack poseStack, VertexConsumer lines, Vec3 from, Vec3 to, int argb) {
        PoseStack.Pose pose = poseStack.last();
        // Both vertices carry the segment's direction as their normal, which the line render type
        // uses to draw the line.
        Vec3 normal = to.subtract(from).normalize();
        lines.addVertex(pose, (float) from.x, (float) from.y, (float) from.z).setColor(argb)
                .setNormal(pose, (float) normal.x, (float) normal.y, (float) normal.z);
        lines.addVertex(pose, (float) to.x, (float) to.y, (float) to.z).setColor(argb)
                .setNormal(pose, (float) normal.x, (float) normal.y, (float) normal.z);
    }
}
