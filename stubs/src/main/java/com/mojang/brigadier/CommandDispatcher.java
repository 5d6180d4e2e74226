/** Stand-in for Brigadier's CommandDispatcher: literal commands without arguments. */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
	private final Map<String, LiteralArgumentBuilder<S>> commands = new HashMap<>();

	public void register(LiteralArgumentBuilder<S> command) {
		commands.put(command.getLiteral(), command);
	}

	/** Runs the command if it exists, the source meets its requirement and it takes no more words. */
	public int execute(String input, S source) throws CommandSyntaxException {
		// Only a bare literal matches; Brigadier also parses arguments.
		LiteralArgumentBuilder<S> command = commands.get(input);
		if (command == null || command.getCommand() == null || !command.getRequirement().test(source)) {
			throw new CommandSyntaxException("Unknown or incomplete command: " + input);
		}
		return command.getCommand().run(new CommandContext<>(source));
	}
}
