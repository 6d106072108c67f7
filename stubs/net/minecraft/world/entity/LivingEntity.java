// Stand-in for Minecraft's LivingEntity: health, a brain and head/body rotation.
package net.minecraft.world.entity;

import java.util.List;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    public float yHeadRot, yBodyRot;
    private float health = 10;
    private Brain<?> brain;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) { super(type, level); }
    public float getHealth() { return health; }
    public boolean isDeadOrDying() { return health <= 0; }
    @Override public boolean isAlive() { return !isRemoved() && health > 0; }

    @Override public boolean hurt(DamageSource source, float amount) {
        if (level().isClientSide || isRemoved() || isDeadOrDying()) return false;
        health = Math.max(0, health - amount);
        // Removed at once; Minecraft calls die() and keeps the body for a death animation before
        // removing it.
        if (health <= 0) discard();
        return true;
    }

    public boolean isBaby() { return false; }

    public Brain<?> getBrain() {
        if (brain == null) brain = makeBrain();
        return brain;
    }

    protected Brain<?> makeBrain() { return new Brain<>(List.of()); }
}
