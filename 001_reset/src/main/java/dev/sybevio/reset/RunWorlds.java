package dev.sybevio.reset;

import com.google.common.collect.ImmutableList;

import dev.sybevio.reset.mixin.MinecraftServerAccessor;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLevelEvents;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ai.village.VillageSiege;
import net.minecraft.world.entity.npc.CatSpawner;
import net.minecraft.world.entity.npc.wanderingtrader.WanderingTraderSpawner;
import net.minecraft.world.level.CustomSpawner;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.biome.BiomeManager;
import net.minecraft.world.level.dimension.LevelStem;
import net.minecraft.world.level.levelgen.PatrolSpawner;
import net.minecraft.world.level.levelgen.PhantomSpawner;
import net.minecraft.world.level.storage.DerivedLevelData;

import org.jspecify.annotations.Nullable;

/** Ciclo de vida de las dimensiones de cada run. */
final class RunWorlds {

    /** Carpetas de dimensión de las runs: {@code run_<n>_<tipo>}. */
    private static final Pattern RUN_FOLDER = Pattern
            .compile("^run_(\\d+)_(overworld|nether|end)$");

    private RunWorlds() {}

    /**
     * Crea y registra las tres dimensiones de la run, instanciando {@link ServerLevel} y
     * publicando {@link ServerLevelEvents#LOAD} para cada una.
     *
     * @return el Overworld de la run, o {@code null} si alguna dimensión base no existe
     */
    static @Nullable ServerLevel createRun(MinecraftServer server, int run, long seed) {
        ServerLevel overworld = null;
        // Stops at the first missing base dimension. Kinds created before it stay registered and
        // loaded, and a later call reuses them.
        for (RunDimensions.Kind kind : RunDimensions.Kind.values()) {
            ServerLevel level = createLevel(server, run, kind, seed);
            if (level == null) {
                return null;
            }
            if (kind == RunDimensions.Kind.OVERWORLD) {
                overworld = level;
            }
        }
        return overworld;
    }

    private static @Nullable ServerLevel createLevel(MinecraftServer server, int run, RunDimensions.Kind kind,
            long seed) {
        ResourceKey<Level> key = RunDimensions.key(run, kind);
        MinecraftServerAccessor access = (MinecraftServerAccessor) server;
        // An already loaded dimension is returned as is, so calling again is harmless; the seed
        // argument is not applied to it.
        ServerLevel existing = access.sybevio$getLevels().get(key);
        if (existing != null) {
            return existing;
        }

        // Se reutiliza el LevelStem de la dimensión vanilla correspondiente.
        ResourceKey<LevelStem> vanillaStem = ResourceKey.create(Registries.LEVEL_STEM,
                kind.vanilla.identifier());
        // The lookup throws if the LEVEL_STEM registry is absent. A missing entry in it only
        // yields null.
        LevelStem stem = server.registryAccess().lookupOrThrow(Registries.LEVEL_STEM)
                .getValue(vanillaStem);
        if (stem == null) {
            SybevioReset.LOGGER.error("No existe la dimensión base {}", vanillaStem);
            return null;
        }

        // Los mismos spawners que crea vanilla para el overworld.
        List<CustomSpawner> spawners = kind == RunDimensions.Kind.OVERWORLD
                ? ImmutableList.of(new PhantomSpawner(), new PatrolSpawner(), new CatSpawner(),
                        new VillageSiege(),
                        new WanderingTraderSpawner(server.getDataStorage()))
                : ImmutableList.of();

        // From here on RunDimensions.info(key) resolves for this key, which unloadEmptyOldRuns
        // uses to read the run number.
        RunDimensions.register(key, run, kind, seed);
        ServerLevel level = new ServerLevel(
                server,
                access.sybevio$getExecutor(),
                access.sybevio$getStorageSource(),
                new DerivedLevelData(server.getWorldData(), server.getWorldData().overworldData()),
                key,
                stem,
                server.getWorldData().isDebugWorld(),
                // Semilla ofuscada para el BiomeManager, como hace vanilla.
                BiomeManager.obfuscateSeed(seed),
                spawners,
                false);
        // Border setup and the listener mirror what vanilla does for its own dimensions.
        level.getWorldBorder().setAbsoluteMaxSize(server.getAbsoluteMaxWorldSize());
        server.getPlayerList().addWorldborderListener(level);
        // Must be in the server's level map before LOAD fires, so listeners can already look it
        // up.
        access.sybevio$getLevels().put(key, level);
        // Avisa a los mods de la carga de la dimensión.
        ServerLevelEvents.LOAD.invoker().onLevelLoad(server, level);
        SybevioReset.LOGGER.info("Dimensión {} creada (semilla {})", key.identifier(), seed);
        return level;
    }

    /** Descarga las dimensiones de runs anteriores que ya no tengan jugadores. */
    static void unloadEmptyOldRuns(MinecraftServer server, int currentRun) {
        Map<ResourceKey<Level>, ServerLevel> levels =
                ((MinecraftServerAccessor) server).sybevio$getLevels();
        // Iterates over a copy because entries are removed from the map inside the loop.
        for (ResourceKey<Level> key : new ArrayList<>(levels.keySet())) {
            RunDimensions.Info info = RunDimensions.info(key);
            // Skips dimensions that are not run dimensions, as well as the current and any later
            // runs.
            if (info == null || info.run() >= currentRun) {
                continue;
            }
            ServerLevel level = levels.get(key);
            // Dimensions with players are kept and retried on a later call.
            if (!level.players().isEmpty()) {
                continue;
            }
            try {
                // Saved before any removal, so a throw here leaves map and table untouched.
                level.save(null, true, false);
                ServerLevelEvents.UNLOAD.invoker().onLevelUnload(server, level);
                levels.remove(key);
                // Solo cuando el mundo ya está a salvo en disco se quita de la tabla; si el guardado
                // lanzase, el mapping seguiría valiendo para reintentarlo.
                RunDimensions.unregister(key);
                level.close();
                SybevioReset.LOGGER.info("Dimensión {} cerrada", key.identifier());
            } catch (IOException | RuntimeException e) {
                SybevioReset.LOGGER.error("Error al cerrar la dimensión {}", key.identifier(), e);
            }
        }
    }

    /**
     * Indica si ya existen carpetas {@code run_N_*} en disco. Si no se puede listar el
     * directorio, devuelve {@code true}.
     */
    static boolean hasRunFolders(MinecraftServer server) {
        Path root = runFolderRoot(server);
        // Without the parent folder there can be no run folders.
        if (!Files.isDirectory(root)) {
            return false;
        }
        try (Stream<Path> folders = Files.list(root)) {
            return folders.anyMatch(folder ->
                    RUN_FOLDER.matcher(folder.getFileName().toString()).matches());
        } catch (IOException e) {
            SybevioReset.LOGGER.error("No se pudo listar {}", root, e);
            return true; // ante la duda, se asume que existen
        }
    }

    /** Borra del disco las carpetas de dimensión de las runs distintas de la actual. */
    static void deleteOldRunFolders(MinecraftServer server, int currentRun) {
        Path root = runFolderRoot(server);
        if (!Files.isDirectory(root)) {
            return;
        }
        try (Stream<Path> folders = Files.list(root)) {
            // The listing is collected first so folders are not deleted while the stream is open.
            for (Path folder : folders.toList()) {
                Matcher m = RUN_FOLDER.matcher(folder.getFileName().toString());
                // Deletes every run number other than the current one, higher numbers included.
                if (m.matches() && Integer.parseInt(m.group(1)) != currentRun) {
                    deleteRecursively(folder);
                    SybevioReset.LOGGER.info("Borrada la dimensión antigua {}", folder.getFileName());
                }
            }
        } catch (IOException e) {
            SybevioReset.LOGGER.error("No se pudieron borrar las dimensiones antiguas en {}", root, e);
        }
    }

    /**
     * Assumes every run folder shares the parent of the run 1 overworld folder.
     */
    private static Path runFolderRoot(MinecraftServer server) {
        // Carpeta padre de las dimensiones de run, tomada de la del overworld de la run 1.
        return ((MinecraftServerAccessor) server).sybevio$getStorageSource()
                .getDimensionPath(RunDimensions.key(1, RunDimensions.Kind.OVERWORLD))
                .getParent();
    }

    private static void deleteRecursively(Path folder) throws IOException {
        try (Stream<Path> paths = Files.walk(folder)) {
            // Reverse order puts children before their parents, so each directory is empty when
            // deleted. For example, run_2_nether/region/r.0.0.mca goes before run_2_nether/region,
            // which goes before run_2_nether.
            for (Path path : paths.sorted(Comparator.reverseOrder()).toList()) {
                Files.delete(path);
            }
        }
    }
}
