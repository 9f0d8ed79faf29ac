package com.selravo.entity;

import com.selravo.event.StoryManager;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.SoundEvents;
import net.minecraft.world.World;

/**
 * NullEntity variant with a hidden name tag. Its first sighting grants the
 * Db through StoryManager and plays a sound.
 */
public class TheDbEntity extends NullEntity {

    public TheDbEntity(EntityType<? extends TheDbEntity> type, World world) {
        super(type, world);
        // Runs after the NullEntity constructor and reverses the true it set.
        this.func_174805_g(false);
    }

    @Override
    protected void onSeen(ServerPlayerEntity player) {
        // Runs at most once per entity, when the look count first reaches 10.
        StoryManager.grantTheDb(player);
        this.func_184185_a(SoundEvents.field_187533_aW, 1.0F, 0.3F);
    }
}
