/*
 * Registers the op-only /selravo command tree when Forge fires the command registration event, and
 * maps each subcommand to a call on the story, dream, hunt, chase or event managers or on
 * EventRunner. Optional arguments are built as nested nodes that each have their own executes, so
 * a shorter form falls back to the player running the command or to a default count. Most handlers
 * report through msg, which sends feedback and returns 1 whether or not the action worked; only
 * chase start and stop return 0 on failure. Spawn and event handlers pass the manager's
 * null-or-error result straight into the feedback text.
 */
package com.selravo.event;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.selravo.HorrorEventType;
import com.selravo.JumpscareType;
import com.selravo.ModEntities;
import com.selravo.entity.SteveStalkerEntity;
import com.selravo.util.SpotFinder;

import net.minecraft.command.CommandSource;
import net.minecraft.command.Commands;
import net.minecraft.command.arguments.EntityArgument;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Admin commands for testing and fine-control:
 * <pre>
 * /selravo chase start [target]
 * /selravo chase stop [target]
 * /selravo jumpscare &lt;type&gt; [sound] [target]
 * /selravo spawn &lt;kind&gt; [count]   (steve | watcher | stalker | shadow)
 * /selravo stage &lt;0|1&gt;
 * /selravo dream start|stop
 * /selravo event &lt;name&gt;
 * /selravo events                (list the events)
 * /selravo ending
 * /selravo hunt [stop]
 * /selravo thedb                 (spawn The DB near you)
 * /selravo sign                  (place a sign)
 * /selravo null                  (spawn null near you)
 * /selravo cave                  (strange people nearby)
 * /selravo note                  (give the player a note)
 * /selravo fakejoin | fakeleave
 * /selravo killsteve
 * /selravo reset
 * </pre>
 * All require op level 2.
 */
@Mod.EventBusSubscriber(modid = "selravo", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class HorrorCommands {

    /**
     * Used only through static methods.
     */
    private HorrorCommands() {
    }

    /**
     * Found through the annotation on the class, so no manual registration call is needed.
     */
    @SubscribeEvent
    public static void register(RegisterCommandsEvent event) {
        // Every subcommand hangs off the single root literal registered below.
        CommandDispatcher<CommandSource> d = event.getDispatcher();
        // The permission check sits on the root, so it applies to every branch under it. A branch
        // with executes at several depths accepts each length: chase start alone uses the caller,
        // and with a target uses the chosen player. For jumpscare, the type alone passes a null
        // sound flag, and a target can only be given after the sound, so there is no
        // type-plus-target form. Spawn count is limited to 1..10 by the argument type and defaults
        // to 1.
        d.register(Commands.func_197057_a("selravo")
                .requires(src -> src.func_197034_c(2))

                .then(Commands.func_197057_a("chase")
                        .then(Commands.func_197057_a("start")
                                .executes(ctx -> start(ctx,
                                        ctx.getSource().func_197035_h()))
                                .then(Commands.func_197056_a("target",
                                        EntityArgument.func_197096_c())
                                        .executes(ctx -> start(ctx,
                                                EntityArgument.func_197089_d(ctx, "target")))))
                        .then(Commands.func_197057_a("stop")
                                .executes(ctx -> stop(ctx,
                                        ctx.getSource().func_197035_h()))
                                .then(Commands.func_197056_a("target",
                                        EntityArgument.func_197096_c())
                                        .executes(ctx -> stop(ctx,
                                                EntityArgument.func_197089_d(ctx, "target"))))))

                .then(Commands.func_197057_a("jumpscare")
                        .then(Commands.func_197056_a("type", StringArgumentType.word())
                                .executes(ctx -> scare(ctx, null,
                                        ctx.getSource().func_197035_h()))
                                .then(Commands.func_197056_a("sound", BoolArgumentType.bool())
                                        .executes(ctx -> scare(ctx,
                                                BoolArgumentType.getBool(ctx, "sound"),
                                                ctx.getSource().func_197035_h()))
                                        .then(Commands.func_197056_a("target", EntityArgument.func_197096_c())
                                                .executes(ctx -> scare(ctx,
                                                        BoolArgumentType.getBool(ctx, "sound"),
                                                        EntityArgument.func_197089_d(ctx, "target")))))))

                .then(Commands.func_197057_a("spawn")
                        .then(Commands.func_197056_a("kind", StringArgumentType.word())
                                .executes(ctx -> spawn(ctx, 1))
                                .then(Commands.func_197056_a("count", IntegerArgumentType.integer(1, 10))
                                        .executes(ctx -> spawn(ctx,
                                                IntegerArgumentType.getInteger(ctx, "count"))))))

                .then(Commands.func_197057_a("stage")
                        .then(Commands.func_197056_a("value", IntegerArgumentType.integer(0, 1))
                                .executes(ctx -> {
                                    // The stage argument is limited to 0 or 1 by its type, and the
                                    // change applies to the executing player only.
                                    ServerPlayerEntity p = ctx.getSource().func_197035_h();
                                    StoryManager.setStage(p,
                                            IntegerArgumentType.getInteger(ctx, "value"));
                                    // Reads the stage back after setting it, so the message shows
                                    // the value actually stored.
                                    return msg(ctx, "Stage = " + StoryManager.getStage(p));
                                })))

                .then(Commands.func_197057_a("dream")
                        .then(Commands.func_197057_a("start")
                                .executes(ctx -> {
                                    // A false result is reported as a likely already-running dream
                                    // rather than as an error.
                                    boolean ok = DreamManager.start(
                                            ctx.getSource().func_197035_h());
                                    return msg(ctx, ok ? "Entering the strange world..."
                                            : "Could not start (already active?)");
                                }))
                        .then(Commands.func_197057_a("stop")
                                .executes(ctx -> {
                                    // Stop returns false when no dream was running for the player.
                                    boolean ok = DreamManager.stop(
                                            ctx.getSource().func_197035_h());
                                    return msg(ctx, ok ? "Woke up." : "Not in the strange world.");
                                })))

                .then(Commands.func_197057_a("event")
                        .then(Commands.func_197056_a("name", StringArgumentType.word())
                                .executes(ctx -> runEvent(ctx))))
                .then(Commands.func_197057_a("events")
                        .executes(ctx -> listEvents(ctx)))

                .then(Commands.func_197057_a("ending")
                        .executes(ctx -> {
                            // Passes the command source's object rather than a player, so the
                            // ending is not tied to the caller.
                            StoryManager.startEnding(ctx.getSource().func_197028_i());
                            return msg(ctx, "The ending starts (prison image, then the credits).");
                        }))

                .then(Commands.func_197057_a("hunt")
                        .executes(ctx -> {
                            // HuntManager returns null on success or a reason, as
                            // EventRunner.trigger does.
                            String err = HuntManager.start(ctx.getSource().func_197035_h());
                            // Both outcomes return 1, so failure is visible only in the message
                            // text.
                            return msg(ctx, err == null
                                    ? "Hunt started." : "Could not start: " + err);
                        })
                        .then(Commands.func_197057_a("stop")
                                .executes(ctx -> msg(ctx,
                                        HuntManager.cancel(ctx.getSource().func_197035_h())
                                                ? "Hunt cancelled." : "No hunt running."))))

                .then(Commands.func_197057_a("thedb")
                        .executes(ctx -> msg(ctx,
                                EventRunner.spawnTheDb(ctx.getSource().func_197035_h(), 26.0)
                                        ? "The DB is watching." : "No spot.")))

                .then(Commands.func_197057_a("sign")
                        .executes(ctx -> msg(ctx, StoryManager.placeSign(
                                ctx.getSource().func_197035_h()) ? "Sign placed." : "No spot.")))

                .then(Commands.func_197057_a("null")
                        .executes(ctx -> msg(ctx,
                                EventRunner.spawnNull(ctx.getSource().func_197035_h(), 22.0)
                                        ? "null is watching." : "No spot.")))

                .then(Commands.func_197057_a("cave")
                        .executes(ctx -> msg(ctx, "Spawned "
                                + StoryManager.spawnShadows(ctx.getSource().func_197035_h(),
                                1 + (int) (Math.random() * 3), false) + " strange people")))

                .then(Commands.func_197057_a("note")
                        .executes(ctx -> {
                            // The next few commands give no feedback of their own and always
                            // return 1.
                            StoryManager.giveNote(ctx.getSource().func_197035_h());
                            return 1;
                        }))
                .then(Commands.func_197057_a("fakejoin")
                        .executes(ctx -> {
                            // Calls the same fake join that the FAKE_CHAT event uses, without the
                            // automatic leave.
                            StoryManager.fakeJoin(ctx.getSource().func_197035_h());
                            return 1;
                        }))
                .then(Commands.func_197057_a("fakeleave")
                        .executes(ctx -> {
                            StoryManager.fakeLeave(ctx.getSource().func_197035_h());
                            return 1;
                        }))
                .then(Commands.func_197057_a("killsteve")
                        .executes(ctx -> {
                            // Calls the story's kill handling directly for the caller; no entity
                            // is involved.
                            StoryManager.onSteveKilled(ctx.getSource().func_197035_h());
                            return 1;
                        }))
                .then(Commands.func_197057_a("reset")
                        .executes(ctx -> {
                            // Only the executing player's story is reset.
                            StoryManager.reset(ctx.getSource().func_197035_h());
                            // The message states stage 0, which is what reset is expected to
                            // leave.
                            return msg(ctx, "Story reset to stage 0.");
                        })));
    }

    /**
     * Resolves the event name, then runs the same path as a random event through
     * EventRunner.trigger, including its busy check.
     */
    private static int runEvent(CommandContext<CommandSource> ctx)
            throws CommandSyntaxException {
        // byName returns null for a name it does not match, which is reported instead of thrown.
        HorrorEventType type = HorrorEventType.byName(
                StringArgumentType.getString(ctx, "name"));
        if (type == null) {
            return msg(ctx, "Unknown event. Use /selravo events to list them.");
        }
        ServerPlayerEntity p = ctx.getSource().func_197035_h();
        // A null result means the event started; any string is shown after "Could not run: ".
        String err = EventRunner.trigger(p, type);
        return msg(ctx, err == null
                ? "Event " + type.name() + " started."
                : "Could not run: " + err);
    }

    /**
     * Prints each event type as its lowercase name plus its description, one message per type.
     */
    private static int listEvents(CommandContext<CommandSource> ctx) {
        for (HorrorEventType type : HorrorEventType.values()) {
            ctx.getSource().func_197030_a(new StringTextComponent(
                    type.name().toLowerCase() + " - " + type.description), false);
        }
        // Always 1, even if the enum were empty.
        return 1;
    }

    /**
     * Shared feedback helper: the second argument is false here, unlike the chase handlers which
     * pass true.
     */
    private static int msg(CommandContext<CommandSource> ctx, String s) {
        ctx.getSource().func_197030_a(new StringTextComponent(s), false);
        return 1;
    }

    /**
     * Returns 1 when the chase starts and 0 with the manager's reason otherwise.
     */
    private static int start(CommandContext<CommandSource> ctx,
                             ServerPlayerEntity player) {
        String err = HorrorEventManager.startChase(player, true);
        // The player's display name is used in the success text so the chosen target is visible
        // when it differs from the caller.
        ctx.getSource().func_197030_a(new StringTextComponent(err == null
                ? "Chase started for " + player.func_200200_C_().getString()
                : "Could not start: " + err), true);
        return err == null ? 1 : 0;
    }

    /**
     * Returns 1 only when a chase was actually running and got stopped.
     */
    private static int stop(CommandContext<CommandSource> ctx,
                            ServerPlayerEntity player) {
        boolean stopped = HorrorEventManager.stopChase(player);
        ctx.getSource().func_197030_a(new StringTextComponent(
                stopped ? "Chase stopped." : "No chase running."), true);
        return stopped ? 1 : 0;
    }

    /**
     * sound is a boxed Boolean so the shortest command form can pass null instead of true or
     * false.
     */
    private static int scare(CommandContext<CommandSource> ctx,
                             Boolean sound,
                             ServerPlayerEntity player) {
        // An unknown type name gives a hint message and sends nothing to the player.
        JumpscareType type = JumpscareType.byName(
                StringArgumentType.getString(ctx, "type"));
        if (type == null) {
            return msg(ctx, "Unknown type. Use: peek, portrait, second, prison");
        }
        // The sound flag, possibly null, is forwarded unchanged to the manager.
        HorrorEventManager.sendJumpscare(player, type, sound);
        return 1;
    }

    /**
     * Dispatches on the kind word; count matters only for shadow and stalker.
     */
    private static int spawn(CommandContext<CommandSource> ctx, int count)
            throws CommandSyntaxException {
        ServerPlayerEntity player = ctx.getSource().func_197035_h();
        // Lowercased, so "Steve" and "STEVE" both match the steve case.
        String kind = StringArgumentType.getString(ctx, "kind").toLowerCase();

        switch (kind) {
            case "steve": {
                // The wish flag is set before spawning and stays set even when no room is found.
                StoryManager.setWantFriendly(player, true);
                return msg(ctx, StoryManager.spawnFriendly(player) != null
                        ? "Steve spawned." : "No room for Steve.");
            }
            case "watcher": {
                return msg(ctx, StoryManager.spawnWatcher(player, 25.0) != null
                        ? "Bloody Steve is watching you." : "No spot found.");
            }
            case "shadow": {
                return msg(ctx, "Spawned "
                        + StoryManager.spawnShadows(player, count, false)
                        + " strange people");
            }
            case "stalker": {
                // Each stalker is created, placed and added on its own, so one failure does not
                // stop the rest.
                ServerWorld world = player.func_71121_q();
                int spawned = 0;
                // With count 3 and one failed spot search, two stalkers are added and the message
                // says "Spawned 2".
                for (int i = 0; i < count; i++) {
                    SteveStalkerEntity stalker = ModEntities.STEVE_STALKER
                            .get().func_200721_a(world);
                    // A failed creation is skipped without adding anything.
                    if (stalker == null) {
                        continue;
                    }
                    // Search distance is fixed at 15.0 for every stalker.
                    Vector3d pos = SpotFinder.find(
                            world, player, stalker.func_200600_R(), 15.0, false, false);
                    if (pos == null) {
                        continue;
                    }
                    stalker.func_70012_b(pos.field_72450_a, pos.field_72448_b, pos.field_72449_c, 0.0F, 0.0F);
                    // Chase target and speed are set before the entity is added, so it starts
                    // chasing right away.
                    stalker.setChaseTarget(player.func_110124_au());
                    // Fixed speed value for every command-spawned stalker.
                    stalker.setDesiredSpeed(5.0);
                    world.func_217376_c(stalker);
                    spawned++;
                }
                // Reports how many were actually added, not the requested count.
                return msg(ctx, "Spawned " + spawned
                        + " chasing Steve(s). Use /kill @e[type="
                        + "selravo:steve_stalker] to remove.");
            }
            // Any other kind word lists the four accepted kinds.
            default:
                return msg(ctx, "Unknown kind. Use: steve, watcher, stalker, shadow");
        }
    }
}
