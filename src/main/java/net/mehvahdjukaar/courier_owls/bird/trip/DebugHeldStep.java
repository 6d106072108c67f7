package net.mehvahdjukaar.courier_owls.bird.trip;

import net.mehvahdjukaar.courier_owls.configs.ClientConfigs;
import net.mehvahdjukaar.moonlight.api.platform.PlatHelper;
import net.minecraft.world.entity.Entity;

/**
 * Holds an entity at its last remembered pose while the client debug freeze is active.
 */
public final class DebugHeldStep {

    /**
     * The pose is saved from the previous-tick fields, so restoring it pins the interpolation
     * start as well as the current position.
     */
    private double x, y, z;
    private float yRot, xRot;
    private boolean captured;
    private int heldTicks;

    /** @return ticks held in place since the pose last advanced */
    public int heldTicks() {
        return this.heldTicks;
    }

    /** Records the entity's previous-tick position and rotation. */
    void remember(Entity entity) {
        this.x = entity.xOld;
        this.y = entity.yOld;
        this.z = entity.zOld;
        this.yRot = entity.yRotO;
        this.xRot = entity.xRotO;
        this.captured = true;
    }

    /** Writes the recorded pose back over the entity, if one was recorded. */
    void restore(Entity entity) {
        // Before the first remember there is nothing to write back, so the entity is left
        // untouched.
        if (!this.captured) {
            return;
        }
        // The current, old and previous-position fields all get the same value, so rendering
        // interpolates between two equal points and shows no motion.
        entity.setPos(this.x, this.y, this.z);
        entity.xOld = entity.xo = this.x;
        entity.yOld = entity.yo = this.y;
        entity.zOld = entity.zo = this.z;
        entity.yRotO = this.yRot;
        entity.xRotO = this.xRot;
        entity.setYRot(this.yRot);
        entity.setXRot(this.xRot);
    }

    /**
     * Restores the held pose and returns true while the entity is frozen on the physical client;
     * otherwise remembers the current pose and returns false.
     */
    public boolean tick(Entity mob) {
        // The physical-side check comes first, so a dedicated server never reads the client config
        // and never freezes.
        if (PlatHelper.getPhysicalSide().isClient() && ClientConfigs.DEBUG.isFrozenThisTick(mob.level())) {
            restore(mob);
            heldTicks++;
            return true;
        }
        this.remember(mob);
        // Any tick that is not frozen resets the count, so heldTicks only measures the current
        // freeze.
        this.heldTicks = 0;
        return false;
    }
}
