// The example host: plays the game around the mod, turning typed lines into host events.
package net.mehvahdjukaar.courier_owls.example;

import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayConnectionEvents;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderContext;
import net.fabricmc.fabric.api.client.rendering.v1.WorldRenderEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.courier_owls.BirdModClient;
import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.configs.AblationSwitches;
import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.mehvahdjukaar.courier_owls.configs.CommonConfigs;
import net.mehvahdjukaar.courier_owls.configs.DebugSwitches;
import net.mehvahdjukaar.moonlight.api.client.model.CustomBakedModel;
import net.mehvahdjukaar.moonlight.api.client.model.ExtraModelData;
import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.resources.model.BakedModel;
import net.minecraft.client.resources.model.ModelBaker;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * One server level with a client level beside it and a single player, driven by one text command
 * at a time through run. Replies, errors and the player's inbox all go to the stream given to the
 * constructor.
 */
public class ExampleHost {

    /**
     * The world every command changes; use fires its callback on both this and the client level.
     */
    public final ServerLevel server = new ServerLevel();
    public final ClientLevel client = new ClientLevel();
    public final ServerPlayer player;
    /**
     * Every reply goes here; only main's echo of the typed line writes to System.out directly.
     */
    private final PrintStream out;

    static {
        // the loader calls the entry points once per run, however many hosts there are
        BirdMod.init();
        // Running in the static block means both entry points have registered their handlers
        // before any host exists, so every command's events reach them.
        BirdModClient.init();
    }

    /**
     * Lays a 49 by 49 stone floor from -24 to 24 at y 63, then stands the player in the middle of
     * block (0, 64, 0), on the floor's top.
     */
    public ExampleHost(PrintStream out) {
        this.out = out;
        // a stone floor, its top at y 64
        for (BlockPos pos : BlockPos.betweenClosed(new BlockPos(-24, 63, -24), new BlockPos(24, 63, 24))) {
            this.server.setBlock(pos, Blocks.STONE.defaultBlockState(), 3);
        }
        this.player = new ServerPlayer(this.server);
        this.player.moveTo(new Vec3(0.5, 64, 0.5), 0, 0);
        this.server.addPlayer(this.player);
    }

    /**
     * Reads standard input to its end, skipping blank lines and lines starting with #, echoing
     * each with "> " and running it trimmed, so the split in run gets no empty first word.
     */
    public static void main(String[] args) throws Exception {
        ExampleHost host = new ExampleHost(System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            host.run(line.trim());
        }
    }

    /**
     * The first word picks the command and later words are its arguments. A missing word, a bad
     * number or an unknown registry name throws a RuntimeException, which is printed as "error:
     * ..."; the inbox is flushed after every command, even one that failed.
     */
    public void run(String line) {
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                // fill x1 y1 z1 x2 y2 z2 block: both corners are included, so fill 0 64 0 1 64 1
                // stone sets 4 blocks.
                case "fill" -> {
                    // The block is looked up before anything is set, so an unknown name leaves the
                    // world unchanged.
                    var state = lookup(BuiltInRegistries.BLOCK, w[7]).defaultBlockState();
                    int count = 0;
                    for (BlockPos pos : BlockPos.betweenClosed(pos(w, 1), pos(w, 4))) {
                        this.server.setBlock(pos, state, 3);
                        count++;
                    }
                    this.out.println("filled " + count + " with " + state);
                }
                // spawn type x y z; the id printed by describe is the one interact takes.
                case "spawn" -> {
                    Entity entity = lookup(BuiltInRegistries.ENTITY_TYPE, w[1]).create(this.server);
                    entity.moveTo(new Vec3(d(w[2]), d(w[3]), d(w[4])), 0, 0);
                    this.server.addFreshEntity(entity);
                    this.out.println("spawned " + describe(entity));
                }
                case "player" -> this.player.moveTo(new Vec3(d(w[1]), d(w[2]), d(w[3])), 0, 0);
                // use item x y z, where any sixth word makes the player sneak; the hit is the
                // block's centre on its top face.
                case "use" -> {
                    hold(w[1], w.length > 5);
                    BlockPos pos = pos(w, 2);
                    var hit = new BlockHitResult(Vec3.atCenterOf(pos), Direction.UP, pos, false);
                    // The callback fires first on the client level and then on the server level,
                    // so handlers on both sides see the click, and both results are printed.
                    var clientResult = UseBlockCallback.EVENT.invoker().interact(this.player, this.client, InteractionHand.MAIN_HAND, hit);
                    var serverResult = UseBlockCallback.EVENT.invoker().interact(this.player, this.server, InteractionHand.MAIN_HAND, hit);
                    this.out.println("client " + clientResult + ", server " + serverResult);
                }
                // interact item id, where any fourth word makes the player sneak; an id no entity
                // has prints "no entity" rather than failing.
                case "interact" -> {
                    hold(w[1], w.length > 3);
                    Entity entity = this.server.getEntity(Integer.parseInt(w[2]));
                    this.out.println(entity == null ? "no entity " + w[2] : "result " + entity.interact(this.player, InteractionHand.MAIN_HAND));
                }
                // Any word other than "night" sets 1000.
                case "time" -> this.server.setDayTime(w[1].equals("night") ? 14000 : 1000);
                case "tick" -> {
                    // A count of 0 or less runs no ticks but still lists every entity not removed.
                    for (int i = Integer.parseInt(w[1]); i > 0; i--) this.server.tick();
                    for (Entity entity : this.server.getEntities()) if (!entity.isRemoved()) this.out.println(describe(entity));
                }
                case "render" -> render();
                case "config" -> this.out.println(config(w[1], w[2]));
                case "leave" -> {
                    // BirdModClient's disconnect handler clears all debug overlays in response.
                    ClientPlayConnectionEvents.DISCONNECT.invoker().onPlayDisconnect(new ClientPacketListener(), Minecraft.getInstance());
                    this.out.println("disconnected");
                }
                case "model" -> model(w[1]);
                default -> this.out.println("unknown command " + w[0]);
            }
        } catch (RuntimeException e) {
            this.out.println("error: " + e);
        }
        // Clearing after printing makes each message appear once, under the command that produced
        // it.
        for (String message : this.player.inbox) this.out.println(message);
        this.player.inbox.clear();
    }

    /** One client frame, drawn from the player's eyes into a recording buffer. */
    private void render() {
        // The camera sits 1.62 above the player's feet.
        Vec3 cam = this.player.position().add(0, 1.62, 0);
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        camera.setPosition(cam);
        var buffers = new MultiBufferSource.Recording();
        PoseStack poseStack = new PoseStack();
        // the overlays draw camera-relative; moving the pose back by the camera records world positions
        poseStack.translate(cam.x, cam.y, cam.z);
        // BirdModClient's handler takes the camera position set above and passes it to
        // DebugOverlays.renderAll; the recorded buffers are then printed.
        WorldRenderEvents.AFTER_ENTITIES.invoker().afterEntities(new WorldRenderContext(poseStack, buffers, camera));
        this.out.print(buffers.describe());
        for (Entity entity : this.server.getEntities()) {
            if (entity instanceof BaseBirdMob bird) {
                var wings = bird.wingDrive();
                // %+.3f always shows the sign, so a braking bird prints a minus on forward thrust.
                this.out.printf(Locale.ROOT, "bird %d pose: wings forward %+.3f up %+.3f %s, body pitch %.0f, head yaw %.0f, head pitch %.0f%n",
                        bird.getId(), wings.forwardThrust(), wings.upThrust(), wings.grounded() ? "grounded" : "airborne",
                        bird.bodyPitch(), bird.headYaw(), bird.headPitch());
            }
        }
    }

    /** A debug switch (field of DebugSwitches, AblationSwitches or the client's DEBUG), else a config file key. */
    private String config(String key, String value) {
        // Owners are tried in this order and the first with a public field of that name wins. The
        // two classes hold static fields, so they are read and written with a null receiver;
        // ClientConfigs.DEBUG is an object and is used itself. Any value other than "true" in any
        // case sets false. A field that exists but is not boolean makes setBoolean throw
        // IllegalArgumentException, which run prints as an error.
        for (Object owner : new Object[]{DebugSwitches.class, AblationSwitches.class, ClientConfigs.DEBUG}) {
            Class<?> type = owner instanceof Class<?> c ? c : owner.getClass();
            try {
                Field field = type.getField(key);
                field.setBoolean(owner instanceof Class<?> ? null : owner, Boolean.parseBoolean(value));
                return type.getSimpleName() + "." + key + " = " + field.get(owner instanceof Class<?> ? null : owner);
            } catch (NoSuchFieldException | IllegalAccessException ignored) {
            }
        }
        // Only when no switch matches, the client config file is tried before the common one.
        if (ClientConfigs.SPEC.set(key, value)) return ClientConfigs.SPEC.fileName() + ": " + key + " = " + value;
        if (CommonConfigs.SPEC.set(key, value)) return CommonConfigs.SPEC.fileName() + ": " + key + " = " + value;
        return "no setting " + key;
    }

    /** A model of the mod's by name, or a model file by its path. */
    private void model(String name) {
        BakedModel model;
        try {
            // A name ending in .json is read as a file path and parsed; any other name is taken as
            // the mod's block/ model of that name.
            model = name.endsWith(".json")
                    ? ModelBaker.loadAndBake(JsonParser.parseString(Files.readString(Path.of(name))).getAsJsonObject())
                    : ModelBaker.loadAndBake(BirdMod.res("block/" + name));
        } catch (JsonParseException | IOException e) {
            // Only parse and read failures are reported here; other exceptions go up to run.
            this.out.println("model " + name + " failed: " + e.getMessage());
            return;
        }
        // Seeded with 0 so that any random choice of quads comes out the same every run.
        RandomSource random = RandomSource.create(0);
        // The null layer comes first, then three named layers. Only a CustomBakedModel is asked
        // per layer; any other model returns the same quads on each row.
        RenderType[] layers = {null, RenderType.solid(), RenderType.cutout(), RenderType.translucent()};
        for (RenderType layer : layers) {
            StringBuilder quads = new StringBuilder();
            int count = 0;
            // The null side gives the quads that are never culled, then the six faces; a row's
            // count is summed over all seven.
            for (Direction side : new Direction[]{null, Direction.DOWN, Direction.UP, Direction.NORTH, Direction.SOUTH, Direction.WEST, Direction.EAST}) {
                var list = model instanceof CustomBakedModel custom
                        ? custom.getBlockQuads(null, side, random, layer, ExtraModelData.EMPTY) : model.getQuads(null, side, random);
                for (var quad : list) {
                    count++;
                    quads.append(String.format(Locale.ROOT, " %s:%s(light %d%s)", quad.getDirection().getName(),
                            quad.getSprite().getName().getPath(), quad.getLightEmission(), quad.hasAmbientOcclusion() ? ", ao" : ""));
                }
            }
            this.out.println((layer == null ? "no layer" : layer) + ": " + count + " quads" + quads);
        }
    }

    /**
     * The player holds one of the item, and the sneak state stays as set until the next hold.
     */
    private void hold(String item, boolean sneak) {
        this.player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(lookup(BuiltInRegistries.ITEM, item)));
        this.player.setShiftKeyDown(sneak);
    }

    /**
     * Registry id, entity id and position to two decimals; birds add mode and trip state, living
     * entities other than players add health, and mobs add the class names of their goals.
     */
    private static String describe(Entity entity) {
        String text = String.format(Locale.ROOT, "%s %d at %.2f %.2f %.2f", BuiltInRegistries.ENTITY_TYPE.getKey(entity.getType()),
                entity.getId(), entity.getX(), entity.getY(), entity.getZ());
        if (entity instanceof BaseBirdMob bird) text += ", " + bird.getMode() + ", trip " + bird.trip().state();
        if (entity instanceof LivingEntity living && !(entity instanceof Player)) text += ", health " + living.getHealth();
        if (entity instanceof Mob mob) {
            text += ", goals " + mob.goalSelector.getAvailableGoals().stream().map(g -> g.getGoal().getClass().getSimpleName()).toList();
        }
        return text;
    }

    /** A registry entry by its id, the mod's namespace tried when a bare name isn't Minecraft's. */
    private static <T> T lookup(Registry<T> registry, String name) {
        // A bare name is parsed into Minecraft's namespace.
        T value = registry.get(ResourceLocation.parse(name));
        // Only a bare name that found nothing is tried again under the mod's namespace; a name
        // with a colon fails at once.
        if (value == null && !name.contains(":")) value = registry.get(BirdMod.res(name));
        if (value == null) throw new IllegalArgumentException("nothing named " + name);
        return value;
    }

    /**
     * Reads three integers starting at w[from]; pos(w, 4) takes words 4, 5 and 6.
     */
    private static BlockPos pos(String[] w, int from) {
        return new BlockPos(Integer.parseInt(w[from]), Integer.parseInt(w[from + 1]), Integer.parseInt(w[from + 2]));
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }
}
