/** Stand-in for Minecraft 1.21.1's LevelStorage. */
package net.minecraft;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_32 {
	private class_32() {
	}

	/** LevelStorage.Session: one world folder, made when missing. */
	public static final class class_5143 {
		private final Path root;

		public class_5143(Path root) {
			this.root = root;
			try {
				Files.createDirectories(root);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		}

		public Path method_27010(class_5218 path) {
			return root.resolve(path.path()).normalize();
		}

		public Path method_27424(class_5321<class_1937> key) {
			class_2960 id = key.method_29177();
			// Every dimension goes here; Minecraft uses the root, DIM-1 and DIM1 for the vanilla
			// three.
			return root.resolve("dimensions").resolve(id.namespace()).resolve(id.path());
		}
	}
}
