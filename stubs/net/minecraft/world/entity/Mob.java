// Stand-in for Minecraft's Mob: goals, navigation and the server AI step; no built-in movement.
package net.minecraft.world.entity;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    private PathNavigation navigation;
    private boolean noAi, persistenceRequired;

    protected Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public PathNavigation getNavigation() {
        if (navigation == null) navigation = createNavigation(level());
        return navigation;
    }

    protected PathNavigation createNavigation(Level level) { return new PathNavigation(this, level); }
    public void setNoAi(boolean noAi) { this.noAi = noAi; }
    public void setPersistenceRequired() { this.persistenceRequired = true; }
    public boolean isPersistenceRequired() { return persistenceRequired; }
    protected float getAttackDamage() { return 2; }
    /**
     * Minecraft reads the damage from the attack damage attribute and adds knockback; here it is
     * the fixed value from getAttackDamage.
     */
    public boolean doHurtTarget(Entity target) { return target.hurt(damageSources().mobAttack(this), getAttackDamage()); }
    protected InteractionResult mobInteract(Player player, InteractionHand hand) { return InteractionResult.PASS; }
    @Override public final InteractionResult interact(Player player, InteractionHand hand) { return mobInteract(player, hand); }
    protected void customServerAiStep() { }

    @Override public void tick() {
        super.tick();
        if (noAi || level().isClientSide) return;
        goalSelector.tick();
        // Minecraft ticks navigation before customServerAiStep, and also runs a target selector
        // and move, look and jump controls; this stub does none of that.
        customServerAiStep();
        getNavigation().tick();
    }
}
