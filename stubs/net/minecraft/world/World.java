// Stand-in for the game's net.minecraft.world.World: only what the mod calls.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;

import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.tileentity.SignTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.Direction;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.math.RayTraceContext;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.biome.Biome;

import standin.Game;

/**
 * A flat world: bedrock at y 0, stone up to 62, grass at 63, air above; the blocks changed since
 * are kept in a map over those defaults. Holds its entities and its game and day time.
 */
public abstract class World {
    /** OVERWORLD */
    public static final RegistryKey<World> field_234918_g_ = dimensionKey("overworld");
    /** THE_NETHER */
    public static final RegistryKey<World> field_234919_h_ = dimensionKey("the_nether");

    private static final int MAX_XZ = 30000000;
    private static final int HEIGHT = 256;
    private static final Biome PLAINS = new Biome(new ResourceLocation("minecraft", "plains"));

    /** isRemote */
    public final boolean field_72995_K;
    private final RegistryKey<World> dimension;
    private final Map<Long, BlockState> changed = new HashMap<>();
    private final Map<Long, TileEntity> tileEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private long gameTime;
    private long dayTime;

    protected World(RegistryKey<World> dimension, boolean remote) {
        this.dimension = dimension;
        this.field_72995_K = remote;
    }

    private static RegistryKey<World> dimensionKey(String name) {
        return RegistryKey.standinCreate(new ResourceLocation("minecraft", "dimension"),
                new ResourceLocation("minecraft", name));
    }

    /** getDimensionKey */
    public RegistryKey<World> func_234923_W_() {
        return dimension;
    }

    /** isRemote: true on the client's copy of a world. */
    public boolean func_201670_d() {
        return field_72995_K;
    }

    // ---------------------------------------------------------------- time

    /** getGameTime */
    public long func_82737_E() {
        return gameTime;
    }

    /** getDayTime */
    public long func_72820_D() {
        return dayTime;
    }

    public void standinSetDayTime(long time) {
        dayTime = time;
    }

    /** One server tick of this world: time moves on and every entity updates once. */
    public void standinTick() {
        gameTime++;
        dayTime++;
        dropRemoved();
        for (Entity e : new ArrayList<>(entities)) {
            if (!e.field_70128_L) {
                e.func_70071_h_();
            }
        }
        dropRemoved();
    }

    // ---------------------------------------------------------------- blocks

    private static boolean inBounds(int x, int y, int z) {
        return y >= 0 && y < HEIGHT && x >= -MAX_XZ && x < MAX_XZ && z >= -MAX_XZ && z < MAX_XZ;
    }

    private static long key(int x, int y, int z) {
        return ((x & 0x3FFFFFFL) << 38) | ((z & 0x3FFFFFFL) << 12) | (y & 0xFFFL);
    }

    private static BlockState flat(int y) {
        if (y == 0) {
            return Blocks.field_150357_h.func_176223_P();
        }
        if (y > 0 && y <= 62) {
            return Blocks.field_150348_b.func_176223_P();
        }
        if (y == 63) {
            return Blocks.field_196658_i.func_176223_P();
        }
        return Blocks.field_150350_a.func_176223_P();
    }

    private BlockState stateAt(int x, int y, int z) {
        if (!inBounds(x, y, z)) {
            return Blocks.field_150350_a.func_176223_P();
        }
        BlockState s = changed.get(key(x, y, z));
        return s != null ? s : flat(y);
    }

    /** isBlockLoaded: the whole world within its bounds is loaded. */
    public boolean func_175667_e(BlockPos pos) {
        return inBounds(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }

    /** getBlockState */
    public BlockState func_180495_p(BlockPos pos) {
        return stateAt(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p());
    }

    /** getTileEntity */
    public TileEntity func_175625_s(BlockPos pos) {
        return tileEntities.get(key(pos.func_177958_n(), pos.func_177956_o(), pos.func_177952_p()));
    }

    /** isAirBlock */
    public boolean func_175623_d(BlockPos pos) {
        return func_180495_p(pos).func_196958_f();
    }

    /** setBlockState with flags (block updates are not simulated); false outside the world. */
    public boolean func_180501_a(BlockPos pos, BlockState state, int flags) {
        int x = pos.func_177958_n();
        int y = pos.func_177956_o();
        int z = pos.func_177952_p();
        if (!inBounds(x, y, z)) {
            return false;
        }
        long k = key(x, y, z);
        BlockState old = stateAt(x, y, z);
        if (state.equals(flat(y))) {
            changed.remove(k);
        } else {
            changed.put(k, state);
        }
        if (old.func_177230_c() != state.func_177230_c()) {
            TileEntity te = state.func_177230_c().standinCreateTileEntity();
            if (te != null) {
                tileEntities.put(k, te);
            } else {
                tileEntities.remove(k);
            }
        }
        // Returns true even when the block already had this state, where the game returns false
        // because nothing changed.
        return true;
    }

    /** setBlockState */
    public boolean func_175656_a(BlockPos pos, BlockState state) {
        return func_180501_a(pos, state, 3);
    }

    /**
     * destroyBlock: the block breaks with its sound and becomes air (dropping its item when asked);
     * false when it was air already.
     */
    public boolean func_175655_b(BlockPos pos, boolean dropBlock) {
        BlockState old = func_180495_p(pos);
        // The block always becomes air here, where the game replaces it with the block of its
        // fluid state, so a waterlogged block leaves its water behind.
        if (old.func_196958_f() || !func_180501_a(pos, Blocks.field_150350_a.func_176223_P(), 3)) {
            return false;
        }
        String group = old.func_185904_a().standinSoundGroup();
        if (group != null) {
            // Volume and pitch are fixed here, where the game takes both from the block's sound
            // type.
            func_184133_a(null, pos, new SoundEvent(new ResourceLocation("minecraft", "block." + group + ".break")),
                    SoundCategory.BLOCKS, 1.0F, 0.8F);
        }
        // Only one item of the block itself drops here, and none from a block holding fluid, where
        // the game drops what the block's loot table gives.
        if (dropBlock && old.func_204520_s().func_206888_e()) {
            func_217376_c(new ItemEntity(this, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5,
                    pos.func_177952_p() + 0.5, new ItemStack(Items.standinForBlock(old.func_177230_c()))));
        }
        return true;
    }

    /** notifyBlockUpdate: the player is shown the block again; a sign shows its lines. */
    public void func_184138_a(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        TileEntity te = func_175625_s(pos);
        if (te instanceof SignTileEntity) {
            SignTileEntity sign = (SignTileEntity) te;
            StringBuilder sb = new StringBuilder("[sign] ").append(pos.func_177958_n()).append(' ')
                    .append(pos.func_177956_o()).append(' ').append(pos.func_177952_p());
            for (int i = 0; i < 4; i++) {
                sb.append(i == 0 ? " " : " | ").append(sign.standinLine(i).getString());
            }
            Game.out(sb.toString());
        }
    }

    /** canSeeSky: nothing but air above. */
    public boolean func_226660_f_(BlockPos pos) {
        int x = pos.func_177958_n();
        int z = pos.func_177952_p();
        for (int y = Math.max(0, pos.func_177956_o() + 1); y < HEIGHT; y++) {
            if (!stateAt(x, y, z).func_196958_f()) {
                return false;
            }
        }
        return true;
    }

    /** getLight: 15 under open sky, 0 below anything. */
    public int func_201696_r(BlockPos pos) {
        return func_226660_f_(pos) ? 15 : 0;
    }

    /** getBiome: the flat world is all plains. */
    public Biome func_226691_t_(BlockPos pos) {
        return PLAINS;
    }

    // ---------------------------------------------------------------- space and sight

    /** hasNoCollisions: no block's collision box overlaps the box. */
    public boolean func_226664_a_(AxisAlignedBB box) {
        // Only blocks are checked here; the game's check also counts the collision boxes of
        // entities such as boats.
        int x0 = floor(box.field_72340_a);
        int x1 = floor(box.field_72336_d);
        int y0 = floor(box.field_72338_b);
        int y1 = floor(box.field_72337_e);
        int z0 = floor(box.field_72339_c);
        int z1 = floor(box.field_72334_f);
        for (int x = x0; x <= x1; x++) {
            for (int y = y0; y <= y1; y++) {
                for (int z = z0; z <= z1; z++) {
                    double[] s = stateAt(x, y, z).standinShape();
                    if (s != null
                            && box.field_72340_a < x + s[3] && box.field_72336_d > x + s[0]
                            && box.field_72338_b < y + s[4] && box.field_72337_e > y + s[1]
                            && box.field_72339_c < z + s[5] && box.field_72334_f > z + s[2]) {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /** containsAnyLiquid: a liquid in any block cell the box touches. */
    public boolean func_72953_d(AxisAlignedBB box) {
        int x1 = Math.max(floor(box.field_72340_a) + 1, (int) Math.ceil(box.field_72336_d));
        int y1 = Math.max(floor(box.field_72338_b) + 1, (int) Math.ceil(box.field_72337_e));
        int z1 = Math.max(floor(box.field_72339_c) + 1, (int) Math.ceil(box.field_72334_f));
        for (int x = floor(box.field_72340_a); x < x1; x++) {
            for (int y = floor(box.field_72338_b); y < y1; y++) {
                for (int z = floor(box.field_72339_c); z < z1; z++) {
                    if (!stateAt(x, y, z).func_204520_s().func_206888_e()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * rayTraceBlocks: steps from block to block along the line from the context's start to its
     * end; BLOCK at the first collision box met, MISS when none.
     */
    public BlockRayTraceResult func_217299_a(RayTraceContext context) {
        // When start and end are the same point, the block there is still tested here, where the
        // game returns a miss at once.
        Vector3d a = context.standinStart();
        Vector3d b = context.standinEnd();
        double dx = b.field_72450_a - a.field_72450_a;
        double dy = b.field_72448_b - a.field_72448_b;
        double dz = b.field_72449_c - a.field_72449_c;
        int x = floor(a.field_72450_a);
        int y = floor(a.field_72448_b);
        int z = floor(a.field_72449_c);
        int sx = dx > 0 ? 1 : (dx < 0 ? -1 : 0);
        int sy = dy > 0 ? 1 : (dy < 0 ? -1 : 0);
        int sz = dz > 0 ? 1 : (dz < 0 ? -1 : 0);
        double tdx = sx == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dx);
        double tdy = sy == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dy);
        double tdz = sz == 0 ? Double.MAX_VALUE : 1.0 / Math.abs(dz);
        double tx = sx == 0 ? Double.MAX_VALUE : (sx > 0 ? x + 1 - a.field_72450_a : a.field_72450_a - x) * tdx;
        double ty = sy == 0 ? Double.MAX_VALUE : (sy > 0 ? y + 1 - a.field_72448_b : a.field_72448_b - y) * tdy;
        double tz = sz == 0 ? Double.MAX_VALUE : (sz > 0 ? z + 1 - a.field_72449_c : a.field_72449_c - z) * tdz;
        while (true) {
            // Each block here is a single box of six bounds, while the game traces the block's
            // full collision shape, which may join several boxes.
            double[] s = stateAt(x, y, z).standinShape();
            if (s != null) {
                BlockRayTraceResult hit = hitBox(a, dx, dy, dz, x, y, z, s);
                if (hit != null) {
                    return hit;
                }
            }
            if (tx > 1 && ty > 1 && tz > 1) {
                break;
            }
            if (tx <= ty && tx <= tz) {
                x += sx;
                tx += tdx;
            } else if (ty <= tz) {
                y += sy;
                ty += tdy;
            } else {
                z += sz;
                tz += tdz;
            }
        }
        return BlockRayTraceResult.func_216352_a(b, facing(dx, dy, dz),
                new BlockPos(floor(b.field_72450_a), floor(b.field_72448_b), floor(b.field_72449_c)));
    }

    /** Where the segment a + t·d (0 ≤ t ≤ 1) first enters the box s of cell (x, y, z), or null. */
    private static BlockRayTraceResult hitBox(Vector3d a, double dx, double dy, double dz, int x, int y, int z,
            double[] s) {
        double[] start = {a.field_72450_a, a.field_72448_b, a.field_72449_c};
        double[] d = {dx, dy, dz};
        double[] min = {x + s[0], y + s[1], z + s[2]};
        double[] max = {x + s[3], y + s[4], z + s[5]};
        double tMin = 0.0;
        double tMax = 1.0;
        int axis = -1;
        for (int i = 0; i < 3; i++) {
            if (Math.abs(d[i]) < 1.0E-12) {
                if (start[i] < min[i] || start[i] > max[i]) {
                    return null;
                }
                continue;
            }
            double t1 = (min[i] - start[i]) / d[i];
            double t2 = (max[i] - start[i]) / d[i];
            double near = Math.min(t1, t2);
            double far = Math.max(t1, t2);
            if (near > tMin) {
                tMin = near;
                axis = i;
            }
            tMax = Math.min(tMax, far);
            if (tMin > tMax) {
                return null;
            }
        }
        Vector3d hit = new Vector3d(start[0] + dx * tMin, start[1] + dy * tMin, start[2] + dz * tMin);
        Direction face;
        if (axis == 0) {
            face = dx > 0 ? Direction.WEST : Direction.EAST;
        } else if (axis == 1) {
            face = dy > 0 ? Direction.DOWN : Direction.UP;
        } else if (axis == 2) {
            face = dz > 0 ? Direction.NORTH : Direction.SOUTH;
        } else {
            face = facing(-dx, -dy, -dz);
        }
        return new BlockRayTraceResult(hit, face, new BlockPos(x, y, z), axis < 0);
    }

    /** The direction nearest to a vector. */
    private static Direction facing(double dx, double dy, double dz) {
        double ax = Math.abs(dx);
        double ay = Math.abs(dy);
        double az = Math.abs(dz);
        if (ax >= ay && ax >= az) {
            return dx >= 0 ? Direction.EAST : Direction.WEST;
        }
        if (ay >= az) {
            return dy >= 0 ? Direction.UP : Direction.DOWN;
        }
        return dz >= 0 ? Direction.SOUTH : Direction.NORTH;
    }

    private static int floor(double v) {
        return (int) Math.floor(v);
    }

    // ---------------------------------------------------------------- sounds

    /** playSound at the centre of a block. */
    public void func_184133_a(PlayerEntity player, BlockPos pos, SoundEvent sound, SoundCategory category,
            float volume, float pitch) {
        func_184148_a(player, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5,
                sound, category, volume, pitch);
    }

    /** playSound: printed as the player hears it. */
    public void func_184148_a(PlayerEntity player, double x, double y, double z, SoundEvent sound,
            SoundCategory category, float volume, float pitch) {
        // The player argument is ignored here; on the server the game sends the sound to every
        // nearby player except that one.
        Game.out("[sound] " + sound.func_187503_a() + " " + category.name() + " " + coords(x, y, z));
    }

    private static String coords(double x, double y, double z) {
        return String.format(Locale.ROOT, "%.1f %.1f %.1f", x, y, z);
    }

    // ---------------------------------------------------------------- entities

    /** addEntity: joins the world; all but players are announced. */
    public boolean func_217376_c(Entity entity) {
        if (entity.field_70128_L || entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        if (!(entity instanceof PlayerEntity)) {
            Game.out("[spawn] " + entity.func_200600_R().standinId() + " "
                    + coords(entity.func_226277_ct_(), entity.func_226278_cu_(), entity.func_226281_cx_()));
        }
        return true;
    }

    /** Takes an entity out without a word (a player who leaves or changes dimension). */
    public void standinRemoveEntity(Entity entity) {
        entities.remove(entity);
    }

    /** The entities in this world that are not removed. */
    public List<Entity> standinEntities() {
        List<Entity> live = new ArrayList<>();
        for (Entity e : entities) {
            if (!e.field_70128_L) {
                live.add(e);
            }
        }
        return live;
    }

    private void dropRemoved() {
        for (Entity e : new ArrayList<>(entities)) {
            if (e.field_70128_L) {
                entities.remove(e);
                if (!(e instanceof PlayerEntity)) {
                    Game.out("[remove] " + e.func_200600_R().standinId());
                }
            }
        }
    }

    /** getEntitiesWithinAABB: entities of the class whose boxes overlap, passing the filter. */
    public <T extends Entity> List<T> func_175647_a(Class<? extends T> clazz, AxisAlignedBB box,
            Predicate<? super T> filter) {
        List<T> found = new ArrayList<>();
        for (Entity e : standinEntities()) {
            if (!clazz.isInstance(e)) {
                continue;
            }
            if (e.func_174813_aQ().standinIntersects(box)) {
                T t = clazz.cast(e);
                if (filter == null || filter.test(t)) {
                    found.add(t);
                }
            }
        }
        return found;
    }

    /** getClosestPlayer to an entity within a distance (any distance when negative); spectators are left out. */
    public PlayerEntity func_217362_a(Entity entity, double distance) {
        PlayerEntity best = null;
        double bestSq = distance < 0 ? Double.MAX_VALUE : distance * distance;
        for (Entity e : standinEntities()) {
            if (e instanceof PlayerEntity && !((PlayerEntity) e).func_175149_v()) {
                double d = e.func_70068_e(entity);
                if (d < bestSq) {
                    bestSq = d;
                    best = (PlayerEntity) e;
                }
            }
        }
        return best;
    }

    /** getPlayerByUuid */
    public PlayerEntity func_217371_b(UUID id) {
        for (Entity e : standinEntities()) {
            if (e instanceof PlayerEntity && e.func_110124_au().equals(id)) {
                return (PlayerEntity) e;
            }
        }
        return null;
    }

    /** The entity with the UUID in this world, or null. */
    protected Entity standinEntity(UUID id) {
        for (Entity e : standinEntities()) {
            if (e.func_110124_au().equals(id)) {
                return e;
            }
        }
        return null;
    }
}
