// Stand-in for the game's net.minecraft.server.MinecraftServer: only what the mod calls.
package net.minecraft.server;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.advancements.AdvancementManager;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.server.management.PlayerList;
import net.minecraft.tileentity.SignTileEntity;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.GameRules;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import standin.Console;
import standin.Game;

/** The server: an overworld and a nether, the player list, game rules, advancements and queued work. */
public class MinecraftServer {
    private final File worldDir;
    private final boolean dedicated;
    private final Map<RegistryKey<World>, ServerWorld> worlds = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList();
    private final GameRules gameRules = new GameRules();
    private final AdvancementManager advancements = new AdvancementManager();
    private final Queue<Runnable> tasks = new ConcurrentLinkedQueue<>();
    private int tickCounter;

    public MinecraftServer(File worldDir, boolean dedicated) {
        this.worldDir = worldDir;
        this.dedicated = dedicated;
        worlds.put(World.field_234918_g_, new ServerWorld(this, World.field_234918_g_));
        worlds.put(World.field_234919_h_, new ServerWorld(this, World.field_234919_h_));
    }

    public File standinWorldDir() {
        return worldDir;
    }

    public ServerWorld standinWorld(RegistryKey<World> key) {
        return worlds.get(key);
    }

    /** getWorld, or null for an unknown dimension. */
    public ServerWorld func_71218_a(RegistryKey<World> key) {
        return worlds.get(key);
    }

    /** getWorlds */
    public Iterable<ServerWorld> func_212370_w() {
        return worlds.values();
    }

    /** getPlayerList */
    public PlayerList func_184103_al() {
        return playerList;
    }

    /** getTickCounter: server ticks so far. */
    public int func_71259_af() {
        return tickCounter;
    }

    /** isDedicatedServer */
    public boolean func_71262_S() {
        return dedicated;
    }

    /** getGameRules */
    public GameRules func_200252_aR() {
        return gameRules;
    }

    /** getAdvancementManager */
    public AdvancementManager func_191949_aK() {
        return advancements;
    }

    /** Runs the work on the server thread at its next tick; callable from any thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public void runQueuedTasks() {
        int n = tasks.size();
        for (int i = 0; i < n; i++) {
            Runnable task = tasks.poll();
            if (task == null) {
                break;
            }
            try {
                task.run();
            } catch (RuntimeException e) {
                System.err.println("Error executing task on the server thread");
                e.printStackTrace();
            }
        }
    }

    /** The tick counter moves on, then every world ticks (time, entities). */
    public void tickWorlds() {
        tickCounter++;
        for (ServerWorld w : worlds.values()) {
            w.standinTick();
        }
    }

    /** The player joins the list and his world (his field_70170_p). */
    public void standinAddPlayer(ServerPlayerEntity player) {
        playerList.standinAdd(player);
        player.func_71121_q().func_217376_c(player);
    }

    public void standinRemovePlayer(ServerPlayerEntity player) {
        playerList.standinRemove(player);
        player.func_71121_q().standinRemoveEntity(player);
    }

    /** Writes every world's saved data that is marked dirty into the world folder. */
    public void standinSave() {
        for (ServerWorld w : worlds.values()) {
            w.func_217481_x().standinSave();
        }
    }

    /** Console word `!block X Y Z`: what stands there in the player's world (the overworld without him). */
    public static void standinConsole() {
        Console.register("block", args -> {
            if (args.length < 4) {
                Game.out("[block] usage: !block X Y Z");
                return;
            }
            BlockPos pos;
            try {
                pos = new BlockPos(Double.parseDouble(args[1]), Double.parseDouble(args[2]), Double.parseDouble(args[3]));
            } catch (NumberFormatException e) {
                Game.out("[block] usage: !block X Y Z");
                return;
            }
            ServerPlayerEntity p = Game.player();
            World w = p != null ? p.func_71121_q() : Game.server().standinWorld(World.field_234918_g_);
            BlockState state = w.func_180495_p(pos);
            StringBuilder sb = new StringBuilder("[block] ").append(pos.func_177958_n()).append(' ')
                    .append(pos.func_177956_o()).append(' ').append(pos.func_177952_p()).append(' ').append(state);
            TileEntity te = w.func_175625_s(pos);
            if (te instanceof SignTileEntity) {
                for (int i = 0; i < 4; i++) {
                    sb.append(i == 0 ? " " : " | ").append(((SignTileEntity) te).standinLine(i).getString());
                }
            }
            Game.out(sb.toString());
        });
    }
}
