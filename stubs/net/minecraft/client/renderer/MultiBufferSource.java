// Stand-in for Minecraft's MultiBufferSource, plus a Recording source that keeps what was drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.*;
import java.util.*;
import net.minecraft.world.phys.Vec3;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType type);

    /**
     * Minecraft's MultiBufferSource has no recording source; this one keeps vertices and text in
     * memory so they can be inspected.
     */
    class Recording implements MultiBufferSource {
        public record Text(String text, Vec3 at, int color) {}
        public record Segment(Vec3 from, Vec3 to, int color) {}
        private record Vertex(Vec3 pos, int color) {}

        private final Map<RenderType, List<Vertex>> vertices = new LinkedHashMap<>();
        private final List<Text> texts = new ArrayList<>();

        // Positions are stored after the pose; setColor applies to the last vertex added.
        @Override public VertexConsumer getBuffer(RenderType type) {
            List<Vertex> list = vertices.computeIfAbsent(type, t -> new ArrayList<>());
            return new VertexConsumer() {
                public VertexConsumer addVertex(PoseStack.Pose pose, float x, float y, float z) {
                    list.add(new Vertex(pose.transform(x, y, z), -1));
                    return this;
                }

                public VertexConsumer setColor(float r, float g, float b, float a) {
                    int argb = 0;
                    for (float c : new float[]{a, r, g, b}) argb = argb << 8 | Math.clamp((int) (c * 255.0F), 0, 255);
                    return setColor(argb);
                }

                public VertexConsumer setColor(int argb) {
                    list.set(list.size() - 1, new Vertex(list.getLast().pos(), argb));
                    return this;
                }

                // Normals are dropped here, while Minecraft's vertex consumers store them with
                // each vertex.
                public VertexConsumer setNormal(PoseStack.Pose pose, float x, float y, float z) { return this; }
            };
        }

        public void recordText(String text, Vec3 at, int color) { texts.add(new Text(text, at, color)); }
        public int primitives(RenderType type) { return vertices.getOrDefault(type, List.of()).size() / type.verticesPerPrimitive; }
        public List<Text> texts() { return texts; }

        public List<Segment> lines() {
            List<Vertex> v = vertices.getOrDefault(RenderType.lines(), List.of());
            List<Segment> out = new ArrayList<>();
            for (int i = 0; i + 1 < v.size(); i += 2) out.add(new Segment(v.get(i).pos(), v.get(i + 1).pos(), v.get(i).color()));
            return out;
        }

        public String describe() {
            StringBuilder sb = new StringBuilder();
            vertices.forEach((type, v) -> sb.append(type).append(": ").append(primitives(type)).append(" primitives, ").append(v.size()).append(" vertices\n"));
            sb.append(texts.size()).append(" texts\n");
            for (Text t : texts) sb.append(String.format(Locale.ROOT, "  \"%s\" at (%.2f, %.2f, %.2f) #%08X%n", t.text(), t.at().x, t.at().y, t.at().z, t.color()));
            return sb.toString();
        }
    }
}
