// Stand-in for Minecraft's RenderType: named layers that only know how many vertices make a primitive.
package net.minecraft.client.renderer;

/**
 * Unlike Minecraft's, these types carry no vertex format, shader or render state.
 */
public final class RenderType {
    private static final RenderType LINES = new RenderType("lines", 2), DEBUG_QUADS = new RenderType("debug_quads", 4),
            SOLID = new RenderType("solid", 4), TRANSLUCENT = new RenderType("translucent", 4), CUTOUT = new RenderType("cutout", 4);
    private final String name;
    final int verticesPerPrimitive;

    private RenderType(String name, int verticesPerPrimitive) { this.name = name; this.verticesPerPrimitive = verticesPerPrimitive; }

    public static RenderType lines() { return LINES; }
    public static RenderType debugQuads() { return DEBUG_QUADS; }
    public static RenderType solid() { return SOLID; }
    public static RenderType translucent() { return TRANSLUCENT; }
    public static RenderType cutout() { return CUTOUT; }
    @Override public String toString() { return name; }
}
