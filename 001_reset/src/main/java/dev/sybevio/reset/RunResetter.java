package dev.sybevio.reset;

import java.util.Map;
import java.util.concurrent.CompletableFuture;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetTitlesAnimationPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.PlayerSpawnFinder;
import net.minecraft.server.level.ServerChunkCache;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.level.TicketType;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.portal.TeleportTransition;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.Vec3;

/**
 * Spawn de una ronda y acciones sobre un jugador: lo que se aplica a todos los
 * conectados al empezar la ronda y, cuando llegan atrasados, solo a quien entra.
 */
final class RunResetter {
	private static final String TAG_PREFIX = "sybevio_run_";

	/** Radio del ticket que mantiene cargado el spawn. */
	private static final int SPAWN_TICKET_RADIUS = 3;

	private RunResetter() {
	}

	/** Busca el spawn de la ronda de forma asíncrona y deja cargados sus chunks. */
	static CompletableFuture<BlockPos> findSpawn(ServerLevel level) {
		ServerChunkCache chunks = level.getChunkSource();
		// Starts at the centre of the generator's origin chunk (+8, +8 from its corner), at the
		// generator's spawn height.
		BlockPos suggestion = chunks.getGenerator().getOrigin(chunks.randomState()).getWorldPosition()
			.offset(8, chunks.getGenerator().getSpawnHeight(level), 8);
		return PlayerSpawnFinder.findSpawn(level, suggestion).thenApply(pos -> {
			BlockPos spawn = BlockPos.containing(pos);
			// Tickets are added as soon as the spot is known, so the chunks are loaded before
			// players are moved there.
			keepSpawnLoaded(level, spawn);
			return spawn;
		});
	}

	/** Spawn inmediato sobre el terreno junto al origen, por si la búsqueda falla. */
	static BlockPos fallbackSpawn(ServerLevel level) {
		ServerChunkCache chunks = level.getChunkSource();
		BlockPos origin = chunks.getGenerator().getOrigin(chunks.randomState()).getWorldPosition()
			.offset(8, 0, 8);
		// Takes the top non-leaf motion-blocking block at the origin chunk centre, without the
		// search findSpawn does.
		return level.getHeightmapPos(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES, origin);
	}

	/** Mantiene cargados los chunks alrededor del spawn. */
	static void keepSpawnLoaded(ServerLevel level, BlockPos spawn) {
		level.getChunkSource().addTicketWithRadius(TicketType.PORTAL, ChunkPos.containing(spawn), SPAWN_TICKET_RADIUS);
	}

	/** Si el jugador lleva la etiqueta de la ronda actual. */
	static boolean isInCurrentRun(ServerPlayer player, RunState state) {
		return player.entityTags().contains(runTag(state));
	}

	private static String runTag(RunState state) {
		// The seed is in hex: run 2 with seed 255 gives sybevio_run_2_ff. A tag with the same run
		// number but another seed does not count as the current run.
		return TAG_PREFIX + state.run() + "_" + Long.toHexString(state.seed());
	}

	/** Vuelve al jugador vivo y lo hace empezar de cero en el spawn de la ronda actual. */
	static void resetPlayer(MinecraftServer server, ServerPlayer player, RunState state, SybevioConfig config) {
		ServerLevel overworld = server.getLevel(RunDimensions.key(state.run(), RunDimensions.Kind.OVERWORLD));
		// The player is left untouched and keeps the old run tag, so tick() tries again on the
		// next tick.
		if (overworld == null) {
			SybevioReset.LOGGER.error("No está cargado el Overworld de la ronda {}", state.run());
			return;
		}
		BlockPos spawn = state.spawn();

		// Sleep and open menus end before the inventory is wiped and the player moves worlds.
		if (player.isSleeping()) player.stopSleeping();
		player.closeContainer();
		player.setGameMode(GameType.SURVIVAL);
		player.getInventory().clearContent();
		player.getEnderChestInventory().clearContent();
		player.removeAllEffects();
		player.setExperienceLevels(0);
		player.setExperiencePoints(0);
		// totalExperience is reset separately from level and progress.
		player.totalExperience = 0;
		player.setHealth(player.getMaxHealth());
		// 20 hunger and 5 saturation match a new player.
		player.getFoodData().setFoodLevel(20);
		player.getFoodData().setSaturation(5f);
		player.clearFire();
		player.resetFallDistance();
		player.seenCredits = false;

		// The ticket is added again on every reset, so the area is held whenever someone is sent
		// there.
		keepSpawnLoaded(overworld, spawn);
		player.teleport(new TeleportTransition(overworld, Vec3.atBottomCenterOf(spawn),
			Vec3.ZERO, 0f, 0f, TeleportTransition.DO_NOTHING));
		// The respawn is forced (true), so it applies without a bed or anchor.
		player.setRespawnPosition(new ServerPlayer.RespawnConfig(
			LevelData.RespawnData.of(overworld.dimension(), spawn, 0, 0), true), false);

		// The commands target the UUID string, so player names never reach the command parser.
		String target = player.getStringUUID();
		runCommand(server, "advancement revoke " + target + " everything");
		runCommand(server, "recipe take " + target + " *");

		// Sustituye la etiqueta de la ronda anterior por la actual.
		player.entityTags().removeIf(tag -> tag.startsWith(TAG_PREFIX));
		// Removing older tags first leaves exactly one run tag; tick() compares it against the
		// current run.
		player.addTag(runTag(state));

		// The attempt shown is run + 1, so run 0 is attempt 1.
		Component attempt = Component.literal(Integer.toString(state.run() + 1));
		// Title timing in ticks: 10 fade in, 60 stay, 20 fade out (0.5 s, 3 s, 1 s).
		player.connection.send(new ClientboundSetTitlesAnimationPacket(10, 60, 20));
		player.connection.send(new ClientboundSetTitleTextPacket(Messages.configured(config.newWorldTitle, "new_world_title",
			Map.of("attempt", attempt), "attempt").withStyle(ChatFormatting.GOLD)));

		// Quita el fundido y, si se configuró, reproduce el sonido de reaparición.
		if (config.fadeToBlack || config.respawnSound) {
			FadePayload.send(player, false, config.respawnSound);
		}
	}

	/** Ejecuta un comando interno como el servidor, sin mostrar su salida. */
	static void runCommand(MinecraftServer server, String command) {
		// Runs with the server's own command source and without feedback to that source.
		server.getCommands().performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(), command);
	}
}
