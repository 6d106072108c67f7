package net.mehvahdjukaar.courier_owls.bird.client.debug;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.Util;

import org.jetbrains.annotations.Nullable;

/** Per-entity debug entries that forget themselves after a lifetime. */
public final class ExpiringEntries<T> {
    /**
     * Lifetime is measured from the last put for an entity, not from first sight.
     */
    public ExpiringEntries(long lifetimeMillis) {
        this.lifetimeMillis = lifetimeMillis;
    }

    private record Timed<T>(T value, long createdAt) {}

    /**
     * Concurrent map so puts can arrive while render iterates; a put replaces the entity's entry
     * and restarts its timer.
     */
    private final Map<Integer, Timed<T>> entries = new ConcurrentHashMap<>();
    private final long lifetimeMillis;

    public void put(int entityId, T value) {
        entries.put(entityId, new Timed<>(value, Util.getMillis()));
    }

    /** The stored entry, or null when none is stored for the entity. */
    @Nullable
    public T get(int entityId) {
        // Does not check expiry; an entry past its lifetime is returned until forEachLive prunes
        // it.
        Timed<T> timed = entries.get(entityId);
        return timed != null ? timed.value() : null;
    }

    public void clear() {
        entries.clear();
    }

    /** Prune the expired entries, then feed every live one to the visitor. */
    public void forEachLive(Consumer<T> visitor) {
        long now = Util.getMillis();
        Iterator<Timed<T>> it = entries.values().iterator();
        while (it.hasNext()) {
            Timed<T> timed = it.next();
            // Strictly greater: an entry exactly lifetimeMillis old is still shown.
            if (now - timed.createdAt() > lifetimeMillis) {
                it.remove();
            } else {
                visitor.accept(timed.value());
            }
        }
    }
}
