// Stand-in for Minecraft's ServerLevel: the server's level, which ticks entities, keeps POIs in step with blocks and fires the loader's events.
package net.minecraft.server.level;

import java.util.*;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.ai.village.poi.PoiManager;
import net.minecraft.world.entity.ai.village.poi.PoiTypes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ServerLevel extends Level {
    private final List<ServerPlayer> players = new ArrayList<>();
    private final PoiManager poiManager = new PoiManager();

    public ServerLevel() { super(false); }

    @Override public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        super.setBlock(pos, state, flags);
        // Like MC: the record is replaced only when the POI type changes, so tickets survive state tweaks.
        var oldType = PoiTypes.forState(old).map(Holder::value);
        var newType = PoiTypes.forState(state);
        if (!Objects.equals(oldType, newType.map(Holder::value))) {
            poiManager.remove(pos);
            newType.ifPresent(type -> poiManager.add(pos, type));
        }
        // This always returns true, while Minecraft returns false for an unchanged block.
        return true;
    }

    @Override public List<ServerPlayer> players() { return players; }
    public PoiManager getPoiManager() { return poiManager; }

    @Override public boolean addFreshEntity(Entity entity) {
        super.addFreshEntity(entity);
        ServerEntityEvents.ENTITY_LOAD.invoker().onLoad(entity, this);
        // This always returns true, while Minecraft returns false when an entity with the same
        // UUID is already loaded.
        return true;
    }

    public Entity getEntity(UUID uuid) {
        for (Entity e : entities) if (e.getUUID().equals(uuid) && !e.isRemoved()) return e;
        return null;
    }

    public void addPlayer(ServerPlayer player) {
        players.add(player);
        addFreshEntity(player);
    }

    public void tick() {
        // Day time always advances here, while Minecraft stops it when the daylight cycle rule is
        // off.
        gameTime++; dayTime++;
        for (Entity entity : new ArrayList<>(entities)) if (!entity.isRemoved()) entity.tick();
        entities.removeIf(Entity::isRemoved);
        players.removeIf(Entity::isRemoved);
        ServerTickEvents.END_WORLD_TICK.invoker().onEndTick(this);
    }
}
