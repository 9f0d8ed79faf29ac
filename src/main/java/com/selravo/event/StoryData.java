/*
 * Keeps one integer story stage in saved data attached to the overworld, so every dimension reads
 * the same value. get returns the stored instance or creates one through the StoryData::new
 * supplier.
 */
package com.selravo.event;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;

/** Persists story stage in the overworld save. */
public class StoryData extends WorldSavedData {

    public static final String NAME = "selravo_story";
    /**
     * Saved and loaded under the NBT key "stage".
     */
    public int stage;

    public StoryData() { super(NAME); }

    @Override public void func_76184_a(CompoundNBT nbt) { stage = nbt.func_74762_e("stage"); }
    @Override public CompoundNBT func_189551_b(CompoundNBT nbt) { nbt.func_74768_a("stage", stage); return nbt; }

    public static StoryData get(MinecraftServer server) {
        ServerWorld overworld = server.func_71218_a(World.field_234918_g_);
        return overworld.func_217481_x().func_215752_a(StoryData::new, NAME);
    }
}
