// Stand-in for Minecraft's Level: blocks in a map, entities, players, time.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import org.jetbrains.annotations.Nullable;

public abstract class Level {
    public final boolean isClientSide;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    protected final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create();
    protected long gameTime, dayTime;

    protected Level(boolean isClientSide) { this.isClientSide = isClientSide; }

    public BlockState getBlockState(BlockPos pos) { return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState()); }

    /**
     * The flags are ignored and true is always returned; Minecraft's setBlock notifies neighbours
     * and clients by the flags and can return false.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (state.isAir()) blocks.remove(pos); else blocks.put(pos, state);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }
    /**
     * Every position counts as loaded here, unlike Minecraft, which checks whether the chunk is
     * loaded.
     */
    public boolean hasChunkAt(BlockPos pos) { return true; }
    public long getGameTime() { return gameTime; }
    public void setDayTime(long time) { dayTime = time; }
    public boolean isDay() { return Math.floorMod(dayTime, 24000L) < 12000L; }
    public boolean addFreshEntity(Entity entity) { return entities.add(entity); }

    @Nullable
    public Entity getEntity(int id) {
        for (Entity e : entities) if (e.getId() == id && !e.isRemoved()) return e;
        return null;
    }

    public List<Entity> getEntities() { return entities; }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area, Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities) {
            if (clazz.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(area) && filter.test(clazz.cast(e))) found.add(clazz.cast(e));
        }
        return found;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> clazz, AABB area) { return getEntitiesOfClass(clazz, area, e -> true); }

    public List<? extends Player> players() {
        List<Player> found = new ArrayList<>();
        for (Entity e : entities) if (e instanceof Player p && !p.isRemoved()) found.add(p);
        return found;
    }

    public RandomSource getRandom() { return random; }
    /**
     * The build height is fixed at -64 to 320 here, where Minecraft takes it from the dimension
     * type.
     */
    public int getMinBuildHeight() { return -64; }
    public int getMaxBuildHeight() { return 320; }
}
