package net.mehvahdjukaar.courier_owls.owls.debug;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

/**
 * The clearance sweep a strike's station triage made: where it looked, the yaw that took it
 * there, and what the world said. See {@link StandoffCandidate.Reason} for the verdicts.
 */
public class StandoffProbeLog {

    private final List<StandoffCandidate> probes = new ArrayList<>();

    public void clear() {
        probes.clear();
    }

    public void add(Vec3 at, int bearing, StandoffCandidate.Reason reason) {
        // Every probe starts unranked at -1 until rankAccepted runs.
        probes.add(new StandoffCandidate(at, bearing, -1, reason));
    }

    public int size() {
        return probes.size();
    }

    /** Ranks each accepted probe by its index in the ORDER the planner will try them. */
    public void rankAccepted(List<Vec3> order) {
        for (int i = 0; i < probes.size(); i++) {
            StandoffCandidate probe = probes.get(i);
            if (probe.reason() == StandoffCandidate.Reason.ACCEPTED) {
                // indexOf matches by Vec3 equality, so an accepted point missing from the order
                // gets -1 too, and a repeated point takes its first index.
                probes.set(i, new StandoffCandidate(probe.at(), probe.bearing(), order.indexOf(probe.at()), probe.reason()));
            }
        }
    }

    /** An immutable copy of the current probes. */
    public List<StandoffCandidate> snapshot() {
        // Taken as a copy so the log can be cleared and reused without changing what was already
        // sent.
        return List.copyOf(probes);
    }
}
