/** Stand-in for Fabric Loader's launcher: a Java agent that boots Mixin with every mod's configs and passes each class the app loader defines through it. */
package net.fabricmc.loader.impl.launch;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

import net.fabricmc.loader.impl.FabricLoaderImpl;

public final class MixinAgent {
	/** Packages never transformed: the JDK, ASM, Mixin, MixinExtras and this agent. */
	private static final String[] SKIP = {"java/", "javax/", "jdk/", "sun/", "com/sun/",
			"org/objectweb/asm/", "org/spongepowered/", "com/llamalad7/mixinextras/", "net/fabricmc/loader/impl/launch/"};

	/** Runs before {@code main}: Fabric Loader's launch steps, then the class transformer. */
	public static void premain(String args, Instrumentation inst) throws ReflectiveOperationException {
		// Mixin's own services (LaunchWrapper, ModLauncher) break the service lookup when tried first
		System.setProperty("mixin.service", AgentMixinService.class.getName());
		MixinBootstrap.init();
		// Always client; Fabric Loader picks the side from the environment.
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		for (JsonObject mod : FabricLoaderImpl.modJsons()) {
			JsonArray configs = mod.getAsJsonArray("mixins");
			for (JsonElement config : configs == null ? new JsonArray() : configs) {
				// An object entry's environment is ignored; Fabric Loader skips configs for the
				// other side.
				Mixins.addConfiguration(config.isJsonObject() ? config.getAsJsonObject().get("config").getAsString() : config.getAsString());
			}
		}
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		IMixinTransformer transformer = AgentMixinService.factory.createTransformer();
		MixinExtrasBootstrap.init();
		ClassLoader app = ClassLoader.getSystemClassLoader();
		inst.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				if (loader != app || name == null) {
					return null;
				}
				for (String prefix : SKIP) {
					if (name.startsWith(prefix)) {
						return null;
					}
				}
				try {
					String dotted = name.replace('/', '.');
					return transformer.transformClassBytes(dotted, dotted, bytes);
				} catch (Throwable t) {
					// the JVM would swallow it and load the class unmixed
					t.printStackTrace();
					Runtime.getRuntime().halt(1);
					return null;
				}
			}
		});
	}
}
