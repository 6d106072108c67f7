/*
 * Checks that debug payloads survive encoding by ClientBoundDebugMessage, and that a payload sent
 * to a player ends up as overlay text. overTheWire writes a message and checks its header: the
 * channel index, then the number 12. It decodes the body with the channel's own reader and
 * requires that no bytes are left over. It then re-encodes the decoded value and requires
 * identical bytes, which catches fields that equals cannot compare. The payloads mix signs and
 * fractions and include nulls, empty lists, zeros and Double.MAX_VALUE, so both branches of each
 * optional field get written.
 */
package net.mehvahdjukaar.courier_owls.bird.debug;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;

import io.netty.buffer.ByteBufUtil;
import io.netty.buffer.Unpooled;

import java.util.List;

import net.mehvahdjukaar.courier_owls.bird.client.debug.DebugOverlays;
import net.mehvahdjukaar.courier_owls.bird.navigator.debug.TrimClip;
import net.mehvahdjukaar.courier_owls.bird.pathfinding.debug.RescueReport;
import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.mehvahdjukaar.courier_owls.example.ExampleHost;
import net.mehvahdjukaar.courier_owls.owls.debug.NestPoiInfo;
import net.mehvahdjukaar.courier_owls.owls.debug.StandoffCandidate;
import net.mehvahdjukaar.courier_owls.owls.debug.SwoopDebugInfo;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

/** Job 7: every channel's payload survives the wire and lands in its overlay. */
class ChannelsTest {

    /**
     * Fractional and negative coordinates make any loss of precision in the Vec3 encoding show up
     * in the equality checks.
     */
    private static final Vec3 A = new Vec3(1.5, 64.25, -3);
    private static final Vec3 B = new Vec3(-7, 70, 2.5);
    private static final List<TrailSample> TRAIL = List.of(new TrailSample(A, 0.03f, -0.01f, -0.25f),
            new TrailSample(B, -0.05f, 0.02f, 0.5f));

    /** Sends {@code info} as the message writes it and reads it back as the client does. */
    private static <T> Object overTheWire(DebugChannel<T> channel, T info) {
        var buf = new RegistryFriendlyByteBuf(Unpooled.buffer());
        new ClientBoundDebugMessage(channel, 12, info).write(buf);
        byte[] sent = ByteBufUtil.getBytes(buf);
        // The header is two varints, channel index first and then the number passed to the
        // message, so it must be read in that order before the body.
        assertSame(channel, DebugChannel.byIndex(buf.readVarInt()));
        assertEquals(12, buf.readVarInt());
        Object read = channel.read(buf);
        // Bytes left unread would mean the reader consumed less than the writer produced, which
        // would shift every later field on a real connection.
        assertFalse(buf.isReadable(), "everything written is read");
        // Encoding the decoded value again and comparing bytes covers float arrays and other
        // fields that equals may compare only by reference.
        var again = new RegistryFriendlyByteBuf(Unpooled.buffer());
        new ClientBoundDebugMessage(channel, 12, read).write(again);
        assertArrayEquals(sent, ByteBufUtil.getBytes(again));
        return read;
    }

    @Test
    void everyPayloadSurvivesTheWire() {
        var node = new DebugNode(new BlockPos(1, 64, -3), 1.5f, 2.5f, true, 0.4f, 1.2f, false);
        var path = new DebugPath(List.of(node, node), 1, new BlockPos(-7, 70, 2), true, List.of(node), List.of(), 0.5f, 30f,
                List.of(A, B), new float[]{0.4f, -1f}, List.of(B), List.of(new TrimClip(A, B, 2.5, true)),
                RescueReport.landingRing(40, true, false, 8, 12, true));
        var mob = new MobDebugInfo(false, true, false, "FLYING", A, B, A, 90f, 1, 2, 0.1, 300, 40, 3, 0.4, 2, TRAIL,
                0.04f, 0.06f, null, 1.5, 0.75, "direct to -7, 70, 2", new AABB(0, 64, 0, 1, 65, 1), "idle []");
        // The parts are compared one by one. smoothLimits is a float array, which needs
        // assertArrayEquals because Java's equals on arrays compares references.
        var pathInfo = (PathDebugInfo) overTheWire(DebugChannel.PATH, new PathDebugInfo(path, 0.25f, mob));
        assertEquals(mob, pathInfo.mob());
        assertEquals(path.nodes(), pathInfo.path().nodes());
        assertArrayEquals(path.smoothLimits(), pathInfo.path().smoothLimits());
        assertEquals(path.rescue(), pathInfo.path().rescue());
        // A second mob state takes the other branches: a null box, an empty trail, zero counters,
        // Double.MAX_VALUE and DebugPath.none for the path.
        var other = new MobDebugInfo(true, false, true, "LANDED", B, A, B, -45f, 0, 0, 0, 0, 0, 0, Double.MAX_VALUE, 0,
                List.of(), 0, 0, B, 0, 0, "nothing asked for yet", null, "rest []");
        assertEquals(other, ((PathDebugInfo) overTheWire(DebugChannel.PATH, new PathDebugInfo(DebugPath.none(BlockPos.ZERO), 0.3f, other))).mob());

        // Two perch forms: the full constructor with a null last field, and the nest factory.
        for (PerchDebugInfo perch : List.of(new PerchDebugInfo(A, new BlockPos(1, 2, 3), "search", List.of(BlockPos.ZERO), List.of(new BlockPos(-4, 60, 9)), 9, null),
                PerchDebugInfo.nest(B, new BlockPos(4, 5, 6), "homing"))) {
            assertEquals(perch, overTheWire(DebugChannel.PERCH, perch));
        }
        // The swoop carries a null position and candidates with both a rejection reason and
        // ACCEPTED, so both reasons are encoded.
        var swoop = new SwoopDebugInfo("dive", A, B, B, null, List.of(A, B), TRAIL, 0.04f, 0.06f, true,
                List.of(new StandoffCandidate(A, -150, -1, StandoffCandidate.Reason.TOO_LOW),
                        new StandoffCandidate(B, 30, 0, StandoffCandidate.Reason.ACCEPTED)));
        assertEquals(swoop, overTheWire(DebugChannel.SWOOP, swoop));
        // The nest channel carries a whole list as its payload, so equality here checks both order
        // and length.
        var nests = List.of(new NestPoiInfo(new BlockPos(1, 2, 3), true, false, true), new NestPoiInfo(BlockPos.ZERO, false, true, false));
        assertEquals(nests, overTheWire(DebugChannel.NEST_POI, nests));
    }

    @Test
    void aPayloadSentToAPlayerReachesItsOverlay() {
        var host = new ExampleHost(System.out);
        var player = host.player;
        DebugChannel.PERCH.sendTo(player, PerchDebugInfo.state(A, new BlockPos(3, 70, 3), "perched on a post"));
        var buffers = new MultiBufferSource.Recording();
        // The path debug setting is switched on through the config file before rendering, so
        // renderAll runs with it enabled.
        ClientConfigs.SPEC.set("debug.path_debug", "true");
        DebugOverlays.renderAll(new PoseStack(), buffers, 0, 0, 0);
        // The stub Font records drawn text on a Recording buffer, so a match here means the perch
        // state reached a drawn overlay label.
        assertTrue(buffers.texts().stream().anyMatch(text -> text.text().equals("perched on a post")));
    }
}
