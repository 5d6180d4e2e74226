/** Stand-in for Minecraft 1.21.1's EnderDragonFight: only whether the dragon was killed. */
package net.minecraft;

public class class_2881 {
	public boolean dragonKilled;

	public class_2881(class_3218 level, long seed, class_8576 data) {
		dragonKilled = data.dragonKilled();
	}

	public class_8576 method_12536() {
		return new class_8576(dragonKilled);
	}

	/** EnderDragonFight.Data. */
	public record class_8576(boolean dragonKilled) {
		public static final class_8576 field_44946 = new class_8576(false);
	}
}
