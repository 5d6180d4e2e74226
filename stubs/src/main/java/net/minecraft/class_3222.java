/** Stand-in for Minecraft 1.21.1's ServerPlayerEntity: what a player keeps, and the host's "hurt" and "command". */
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.minecraft.server.MinecraftServer;

import org.jspecify.annotations.Nullable;

public class class_3222 extends class_1297 {
	public final class_3244 field_13987;
	/** Total experience. */
	public int field_7495;
	/** Seen the credits. */
	public boolean field_13969;
	public @Nullable class_2338 enteredNetherPos;
	private final MinecraftServer server;
	private final String name;
	private float health = 20;
	private boolean dead;
	public class_1934 gameMode = class_1934.field_9215;
	public boolean sleeping;
	public boolean screenOpen;
	public int experienceLevel;
	public int experiencePoints;
	public int permissionLevel;
	public final Set<String> effects = new HashSet<>();
	public final Set<String> advancements = new HashSet<>();
	public final Set<String> recipes = new HashSet<>();
	private final class_1661 inventory = new class_1661();
	private final class_1730 enderChest = new class_1730();
	private final class_1702 hunger = new class_1702();
	private final class_1283 damageTracker = new class_1283(this);
	public class_5321<class_1937> spawnDimension = class_1937.field_25179;
	public @Nullable class_2338 spawnPos;
	/** Chat and system messages received, and the last action bar text. */
	public final List<class_2561> chat = new ArrayList<>();
	public @Nullable class_2561 actionBar;
	public final List<class_3213> bossBars = new ArrayList<>();

	public class_3222(MinecraftServer server, class_3218 level, String name) {
		super(level, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)));
		this.server = server;
		this.name = name;
		field_13987 = new class_3244(this);
		moveTo(level, level.method_43126());
	}

	/** Takes damage; at no health it dies unless a listener or a totem saves it. */
	public boolean hurt(class_1282 source, float amount) {
		if (dead || method_7325() && !source.method_48789(class_8103.field_42242)) {
			return false;
		}
		damageTracker.lastSource = source;
		// The full amount is taken, with no armor, resistance or hurt cooldown, unlike Minecraft.
		health = Math.max(0, health - amount);
		if (health > 0 || !ServerLivingEntityEvents.ALLOW_DEATH.invoker().allowDeath(this, source, amount)
				|| tryUseTotem(source)) {
			return true;
		}
		dead = true;
		server.method_3760().method_43514(damageTracker.method_5548(), false);
		ServerLivingEntityEvents.AFTER_DEATH.invoker().afterDeath(this, source);
		return true;
	}

	private boolean tryUseTotem(class_1282 source) {
		if (source.method_48789(class_8103.field_42242)) {
			return false;
		}
		for (class_1268 hand : class_1268.values()) {
			class_1799 stack = method_5998(hand);
			if (stack.method_31574(class_1802.field_8288)) {
				// Only one totem is spent and health set to 1; Minecraft also clears effects and
				// gives regeneration, absorption and fire resistance.
				stack.count--;
				health = 1;
				return true;
			}
		}
		return false;
	}

	/** The player's tick: health scores follow the health. */
	public void method_14226() {
		// Runs every tick and covers only health, while Minecraft updates this score only when
		// health plus absorption changes, and also updates food, air, armor and experience scores.
		server.method_3845().method_1162(class_274.field_1453, this, score -> score.method_55410((int) Math.ceil(health)));
	}

	/** Runs a command as this player. */
	public void command(String command) {
		server.method_3734().method_44252(new class_2168(server, this, name, permissionLevel, false), command);
	}

	public MinecraftServer method_5682() {
		return server;
	}

	@Override
	public class_2561 method_5476() {
		return class_2561.method_43470(name);
	}

	@Override
	public String method_5820() {
		return name;
	}

	public void method_43496(class_2561 message) {
		method_7353(message, false);
	}

	public void method_7353(class_2561 message, boolean overlay) {
		if (overlay) {
			actionBar = message;
		} else {
			chat.add(message);
		}
	}

	public boolean method_5805() {
		return !dead && health > 0;
	}

	public float method_6032() {
		return health;
	}

	public void method_6033(float health) {
		this.health = Math.clamp(health, 0, method_6063());
	}

	public float method_6063() {
		// Fixed here; Minecraft reads the max health attribute.
		return 20;
	}

	public class_1283 method_6066() {
		return damageTracker;
	}

	public class_1799 method_5998(class_1268 hand) {
		return hand == class_1268.field_5808 ? inventory.mainHand : inventory.offHand;
	}

	public boolean method_7336(class_1934 mode) {
		boolean changed = gameMode != mode;
		gameMode = mode;
		return changed;
	}

	public boolean method_7325() {
		return gameMode == class_1934.field_9219;
	}

	public boolean method_6113() {
		return sleeping;
	}

	public void method_18400() {
		sleeping = false;
	}

	public void method_7346() {
		screenOpen = false;
	}

	public class_1661 method_31548() {
		return inventory;
	}

	public class_1730 method_7274() {
		return enderChest;
	}

	public class_1702 method_7344() {
		return hunger;
	}

	public boolean method_6012() {
		boolean had = !effects.isEmpty();
		effects.clear();
		return had;
	}

	public void method_14252(int level) {
		experienceLevel = level;
	}

	public void method_14228(int points) {
		experiencePoints = points;
	}

	/**
	 * Ignores yaw and pitch, which Minecraft applies.
	 */
	public void method_14251(class_3218 level, double x, double y, double z, float yaw, float pitch) {
		moveTo(level, new class_2338((int) Math.floor(x), (int) y, (int) Math.floor(z)));
		this.x = x;
		this.z = z;
	}

	public void method_26284(class_5321<class_1937> dimension, class_2338 pos, float angle, boolean forced, boolean sendMessage) {
		// The angle and flags are ignored; Minecraft stores the angle and forced flag and can send
		// the respawn message.
		spawnDimension = dimension;
		spawnPos = pos;
	}

	/** Changes dimension; leaving the End brings the player back to their respawn point. */
	@Override
	public @Nullable class_1297 method_5731(class_3218 destination) {
		class_3218 origin = (class_3218) method_37908();
		class_5321<class_1937> from = origin.method_27983();
		if (from == class_1937.field_25181 && destination.method_27983() == class_1937.field_25179) {
			class_3218 level = server.method_3847(spawnDimension);
			class_3218 target = level != null ? level : destination;
			moveTo(target, spawnPos != null ? spawnPos : target.method_43126());
			return this;
		}
		class_5454 target = method_30329(destination);
		if (target == null) {
			return null;
		}
		field_13987.method_14364(new class_2724(destination.method_27983()));
		if (from == class_1937.field_25179 && destination.method_27983() == class_1937.field_25180) {
			enteredNetherPos = new class_2338((int) x, (int) y, (int) z);
		} else if (destination.method_27983() == class_1937.field_25181) {
			class_3218.method_29200(destination);
		}
		moveTo(destination, target.pos());
		return this;
	}

	/** A player reaching the End from the Overworld lands on the platform. */
	@Override
	protected @Nullable class_5454 method_30329(class_3218 destination) {
		class_5454 target = super.method_30329(destination);
		if (target != null && method_37908().method_27983() == class_1937.field_25179
				&& destination.method_27983() == class_1937.field_25181) {
			class_2338 pos = target.pos();
			return new class_5454(destination, new class_2338(pos.method_10263(), pos.method_10264() - 1, pos.method_10260()));
		}
		return target;
	}

	@Override
	protected void moveTo(class_1937 level, class_2338 pos) {
		if (level != world) {
			((class_3218) world).method_18456().remove(this);
			((class_3218) level).method_18456().add(this);
		}
		super.moveTo(level, pos);
	}
}
