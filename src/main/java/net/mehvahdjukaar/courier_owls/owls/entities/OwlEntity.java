/*
 * Each server tick, the owl reads its brain's attack target and perch position and picks one of
 * four behaviours, in a fixed order of priority. When the pick differs from last tick's, the
 * behaviour that had the turn is stopped, or the nest is left, before the new one ticks that same
 * tick, so only one of them holds the flight at a time. The brain's activity is set on the same
 * tick from the target and the time of day. A right-click goes to the owl debug handler before the
 * base mob handling.
 */
package net.mehvahdjukaar.courier_owls.owls.entities;

import java.util.ArrayList;
import java.util.List;

import net.mehvahdjukaar.courier_owls.BirdMod;
import net.mehvahdjukaar.courier_owls.bird.brain.PatrolFlight;
import net.mehvahdjukaar.courier_owls.bird.brain.PerchFlight;
import net.mehvahdjukaar.courier_owls.bird.entity.BaseBirdMob;
import net.mehvahdjukaar.courier_owls.bird.envelope.FlightEnvelope;
import net.mehvahdjukaar.courier_owls.configs.AblationSwitches;
import net.mehvahdjukaar.courier_owls.owls.OwlMod;
import net.mehvahdjukaar.courier_owls.owls.debug.OwlDebug;
import net.mehvahdjukaar.courier_owls.owls.nest.VisitNest;
import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.Brain;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.schedule.Activity;
import net.minecraft.world.level.Level;

/**
 * The owl: a night bird that swoops on prey, perches, patrols and lives in a nest. Its brain's
 * memories are the orders; each server tick the first order that stands picks the one behaviour
 * that runs.
 */
public class OwlEntity extends BaseBirdMob {

    /** A slow, soft flier: gentle thrust and climb, a firmer brake. */
    private static final FlightEnvelope ENVELOPE = new FlightEnvelope(0.5, 0.04, 0.06, 0.03, 0.04);

    /**
     * Which behaviour had the turn last tick; comparing it with the new pick tells when the old
     * one must be stopped.
     */
    private enum Doing { NOTHING, SWOOP, PERCH, PATROL, HOME }

    /**
     * One instance of each behaviour lives as long as the owl and keeps its own state from tick to
     * tick.
     */
    private final SwoopAttack swoop = new SwoopAttack(this);
    private final PerchFlight perch = new PerchFlight(this);
    private final PatrolFlight patrol = new PatrolFlight(this);
    private final VisitNest home = new VisitNest(this);
    /**
     * Starts at NOTHING, so the first behaviour picked has nothing to stop.
     */
    private Doing doing = Doing.NOTHING;

    public OwlEntity(EntityType<? extends OwlEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public FlightEnvelope envelope() {
        return ENVELOPE;
    }

    @Override
    protected List<MemoryModuleType<?>> memoryTypes() {
        // A new list is built so the base's list is not changed; the added slot lets the swoop set
        // and erase its commitment memory in this brain.
        List<MemoryModuleType<?>> types = new ArrayList<>(super.memoryTypes());
        types.add(OwlMod.SWOOP_GO.get());
        return types;
    }

    @Override
    protected InteractionResult mobInteract(Player player, InteractionHand hand) {
        // The debug handler answers first; null means it did not take the click, so the base mob
        // handles it.
        InteractionResult debug = OwlDebug.onRightClick(this, player, hand);
        return debug != null ? debug : super.mobInteract(player, hand);
    }

    @Override
    public boolean isSleepTime() {
        // With the owlSleep switch off this is always false, so the owl never rests.
        return AblationSwitches.owlSleep && level().isDay();
    }

    public VisitNest visitNest() {
        return this.home;
    }

    @Override
    protected void customServerAiStep() {
        super.customServerAiStep();
        Brain<?> brain = getBrain();
        // Missing memories become null, which the pick below reads as "no such order".
        LivingEntity target = brain.getMemory(MemoryModuleType.ATTACK_TARGET).orElse(null);
        BlockPos perchPos = brain.getMemory(BirdMod.PERCH_POS.get()).orElse(null);
        // The activity follows its own order: a target means fight; otherwise day means rest, but
        // only while sleep is switched on.
        brain.setActiveActivityIfPossible(target != null ? Activity.FIGHT : isSleepTime() ? Activity.REST : Activity.IDLE);

        // The order is target, then perch, then patrol, then nest; for example, an owl flying home
        // that gains a target turns to SWOOP and leaves the nest first.
        Doing next = target != null ? Doing.SWOOP
                : perchPos != null ? Doing.PERCH
                : this.patrol.isWanted() ? Doing.PATROL
                : this.home.isActive() ? Doing.HOME
                : Doing.NOTHING;
        // a behaviour that loses its turn lets go of what it held (flight, nest, plans)
        if (next != this.doing) {
            // Only the outgoing behaviour is stopped, and only once, on the tick of the switch.
            if (this.doing == Doing.SWOOP) this.swoop.stop();
            else if (this.doing == Doing.PERCH) this.perch.stop();
            else if (this.doing == Doing.PATROL) this.patrol.stop();
            else if (this.doing == Doing.HOME) this.home.leave();
            this.doing = next;
        }
        // The chosen behaviour gets the memory it was chosen on, as read this tick; NOTHING runs
        // nothing.
        if (next == Doing.SWOOP) this.swoop.tick(target);
        else if (next == Doing.PERCH) this.perch.tick(perchPos);
        else if (next == Doing.PATROL) this.patrol.tick();
        else if (next == Doing.HOME) this.home.tick();
    }
}
