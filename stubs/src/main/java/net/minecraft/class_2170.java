/** Stand-in for Minecraft 1.21.1's CommandManager: four vanilla commands, and what mods register. */
package net.minecraft;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.minecraft.server.MinecraftServer;

public class class_2170 {
	private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

	public class_2170() {
		CommandRegistrationCallback.EVENT.invoker().register(dispatcher, new class_7157(), class_5364.field_25421);
	}

	public static LiteralArgumentBuilder<class_2168> method_9247(String name) {
		return LiteralArgumentBuilder.literal(name);
	}

	/** Runs a command: time set day, weather clear, advancement revoke P everything, recipe take P *, or a mod's. */
	public void method_44252(class_2168 source, String command) {
		MinecraftServer server = source.method_9211();
		String[] words = command.split(" ");
		// These four match the exact text and skip any permission check, unlike Minecraft, which
		// registers them in the dispatcher and requires permission level 2.
		if (command.equals("time set day")) {
			server.method_27728().method_27859().timeOfDay = 1000;
		} else if (command.equals("weather clear")) {
			server.method_27728().method_27859().raining = false;
		} else if (command.matches("advancement revoke \\S+ everything")) {
			server.method_3760().method_14566(words[2]).advancements.clear();
		} else if (command.matches("recipe take \\S+ \\*")) {
			server.method_3760().method_14566(words[2]).recipes.clear();
		} else {
			try {
				dispatcher.execute(command, source);
			} catch (CommandSyntaxException e) {
				source.method_9213(class_2561.method_43470(e.getMessage()));
			}
		}
	}

	/** RegistrationEnvironment. */
	public enum class_5364 {
		field_25421 // DEDICATED
	}
}
