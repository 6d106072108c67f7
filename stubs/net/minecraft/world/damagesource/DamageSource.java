// Stand-in for Minecraft's DamageSource: a damage type name and the entity that caused it.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import org.jetbrains.annotations.Nullable;

public class DamageSource {
    private final String msgId;
    @Nullable
    private final Entity causingEntity;

    public DamageSource(String msgId, @Nullable Entity causingEntity) {
        this.msgId = msgId;
        this.causingEntity = causingEntity;
    }

    public String getMsgId() { return msgId; }

    @Nullable
    public Entity getEntity() { return causingEntity; }
    @Override public String toString() { return "DamageSource (" + msgId + ")"; }
}
