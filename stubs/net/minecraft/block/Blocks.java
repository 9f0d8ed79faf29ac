// Stand-in for the game's net.minecraft.block.Blocks: only what the mod calls.
package net.minecraft.block;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.material.Material;

public class Blocks {
    private static final Map<String, Block> BY_ID = new LinkedHashMap<>();
    private static final double[] CAKE_BOX = {1 / 16.0, 0, 1 / 16.0, 15 / 16.0, 0.5, 15 / 16.0};

    public static final Block field_150350_a = reg(new Block("air", Material.AIR, 0.0F, null, false));
    public static final Block field_150348_b = reg(solid("stone", Material.ROCK, 1.5F));
    public static final Block field_196650_c = reg(solid("granite", Material.ROCK, 1.5F));
    public static final Block field_196654_e = reg(solid("diorite", Material.ROCK, 1.5F));
    public static final Block field_196656_g = reg(solid("andesite", Material.ROCK, 1.5F));
    public static final Block field_196657_h = reg(solid("polished_andesite", Material.ROCK, 1.5F));
    public static final Block field_196658_i = reg(solid("grass_block", Material.EARTH, 0.6F));
    public static final Block field_150346_d = reg(solid("dirt", Material.EARTH, 0.5F));
    public static final Block field_196660_k = reg(solid("coarse_dirt", Material.EARTH, 0.5F));
    public static final Block field_196661_l = reg(solid("podzol", Material.EARTH, 0.5F));
    public static final Block field_150347_e = reg(solid("cobblestone", Material.ROCK, 2.0F));
    public static final Block field_196662_n = reg(solid("oak_planks", Material.WOOD, 2.0F));
    public static final Block field_196664_o = reg(solid("spruce_planks", Material.WOOD, 2.0F));
    public static final Block field_150357_h = reg(solid("bedrock", Material.ROCK, -1.0F));
    public static final Block field_150354_m = reg(solid("sand", Material.EARTH, 0.5F));
    public static final Block field_150351_n = reg(solid("gravel", Material.EARTH, 0.6F));
    public static final Block field_150322_A = reg(solid("sandstone", Material.ROCK, 0.8F));
    public static final Block field_150343_Z = reg(solid("obsidian", Material.ROCK, 50.0F));
    public static final Block field_150478_aa = reg(new Block("torch", Material.MISCELLANEOUS, 0.0F, null, false));
    /**
     * No facing property on either wall torch here, unlike the game's.
     */
    public static final Block field_196591_bQ = reg(new Block("wall_torch", Material.MISCELLANEOUS, 0.0F, null, false));
    public static final Block field_235339_cQ_ = reg(new Block("soul_torch", Material.MISCELLANEOUS, 0.0F, null, false));
    public static final Block field_235340_cR_ = reg(new Block("soul_wall_torch", Material.MISCELLANEOUS, 0.0F, null, false));
    public static final Block field_150462_ai = reg(solid("crafting_table", Material.WOOD, 2.5F));
    public static final Block field_222384_bX = reg(new StandingSignBlock("oak_sign"));
    public static final Block field_180413_ao = reg(new DoorBlock("oak_door"));
    public static final Block field_180414_ap = reg(new DoorBlock("spruce_door"));
    public static final Block field_180409_at = reg(new DoorBlock("dark_oak_door"));
    public static final Block field_150424_aL = reg(solid("netherrack", Material.ROCK, 0.4F));
    /**
     * Cake has no bites property and a fixed box here; the game's cake has bites 0 to 6 and
     * shrinks along x as it is eaten.
     */
    public static final Block field_150414_aQ = reg(new Block("cake", Material.CAKE, 0.5F, CAKE_BOX, false));

    // Not named by the mod: the console's bed (!place … red_bed) and water for liquid checks.
    static {
        // Bed and water carry no properties here; the game's bed has facing, part and occupied,
        // and water a level.
        reg(new BedBlock("red_bed"));
        reg(new Block("water", Material.WATER, 100.0F, null, false));
    }

    private static Block solid(String id, Material material, float hardness) {
        return new Block(id, material, hardness, Block.FULL_CUBE, true);
    }

    private static Block reg(Block block) {
        BY_ID.put(block.standinId(), block);
        return block;
    }

    /** The block with the game id "stone" or "minecraft:stone", or null. */
    public static Block standinById(String id) {
        return BY_ID.get(id.indexOf(':') < 0 ? "minecraft:" + id : id);
    }
}
