// Stand-in for Minecraft's Brain: registered memories with optional values, and the active activity.
package net.minecraft.world.entity.ai;

import java.util.*;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;
import net.minecraft.world.entity.schedule.Activity;
import org.jetbrains.annotations.Nullable;

/**
 * Memories here never expire, and there are no sensors, behaviours or brain tick.
 */
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Optional<?>> memories = new LinkedHashMap<>();
    // CORE is always the core activity; at most one other is active besides it.
    private final Set<Activity> activeActivities = new LinkedHashSet<>();

    public Brain(Collection<? extends MemoryModuleType<?>> memoryTypes) {
        for (MemoryModuleType<?> type : memoryTypes) memories.put(type, Optional.empty());
    }

    public boolean checkMemory(MemoryModuleType<?> type, MemoryStatus status) {
        Optional<?> value = memories.get(type);
        if (value == null) return false;
        return status == MemoryStatus.REGISTERED
                || status == MemoryStatus.VALUE_PRESENT && value.isPresent()
                || status == MemoryStatus.VALUE_ABSENT && value.isEmpty();
    }

    public boolean hasMemoryValue(MemoryModuleType<?> type) { return checkMemory(type, MemoryStatus.VALUE_PRESENT); }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> getMemory(MemoryModuleType<U> type) {
        Optional<?> value = memories.get(type);
        if (value == null) throw new IllegalStateException("Unregistered memory fetched: " + type);
        return (Optional<U>) value;
    }

    // Null (or an empty collection) erases; unregistered types are ignored.
    public <U> void setMemory(MemoryModuleType<U> type, @Nullable U value) {
        if (!memories.containsKey(type)) return;
        if (value instanceof Collection<?> c && c.isEmpty()) value = null;
        memories.put(type, Optional.ofNullable(value));
    }

    public <U> void eraseMemory(MemoryModuleType<U> type) { setMemory(type, null); }

    /**
     * Minecraft returns its raw map of optional values instead of this copy of the present ones.
     */
    public Map<MemoryModuleType<?>, Object> getMemories() {
        Map<MemoryModuleType<?>, Object> present = new LinkedHashMap<>();
        memories.forEach((type, value) -> value.ifPresent(v -> present.put(type, v)));
        return present;
    }

    public Optional<Activity> getActiveNonCoreActivity() {
        return activeActivities.stream().filter(a -> a != Activity.CORE).findFirst();
    }

    /**
     * Switches without checking the activity's memory requirements and without erasing memories
     * tied to other activities, both of which Minecraft does.
     */
    public void setActiveActivityIfPossible(Activity activity) {
        if (isActive(activity)) return;
        activeActivities.clear();
        activeActivities.add(Activity.CORE);
        activeActivities.add(activity);
    }

    public boolean isActive(Activity activity) { return activeActivities.contains(activity); }
}
