// Stand-in for Minecraft's GoalSelector: runs one goal at a time, the usable one with the lowest priority number.
package net.minecraft.world.entity.ai.goal;

import java.util.*;

public class GoalSelector {
    private final Set<WrappedGoal> availableGoals = new LinkedHashSet<>();
    /**
     * The game may run several goals whose control flags don't clash.
     */
    private WrappedGoal running;

    public void addGoal(int priority, Goal goal) { availableGoals.add(new WrappedGoal(priority, goal)); }

    public void tick() {
        if (running != null && !running.getGoal().canContinueToUse()) {
            running.getGoal().stop();
            running = null;
        }
        // Only a goal with a strictly lower number may replace the running one.
        for (WrappedGoal candidate : availableGoals.stream().sorted(Comparator.comparingInt(WrappedGoal::getPriority)).toList()) {
            if (running != null && candidate.getPriority() >= running.getPriority()) break;
            if (candidate.getGoal().canUse()) {
                if (running != null) running.getGoal().stop();
                running = candidate;
                running.getGoal().start();
                break;
            }
        }
        if (running != null) running.getGoal().tick();
    }

    public Set<WrappedGoal> getAvailableGoals() { return availableGoals; }
}
