/** Stand-in for Minecraft 1.21.1's Entity: level, position, tags, fire, fall and the trip through a portal. */
package net.minecraft;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.jspecify.annotations.Nullable;

public abstract class class_1297 implements class_9015 {
	protected class_1937 world;
	public double x;
	public double y;
	public double z;
	public double velocityX;
	public double velocityY;
	public double velocityZ;
	public int fireTicks;
	public float fallDistance;
	private final UUID uuid;
	private final Set<String> tags = new HashSet<>();
	private @Nullable class_9797 portal;
	private @Nullable class_2338 portalPos;

	protected class_1297(class_1937 world, UUID uuid) {
		this.world = world;
		this.uuid = uuid;
	}

	public abstract class_2561 method_5476();

	public class_1937 method_37908() {
		return world;
	}

	public UUID method_5667() {
		return uuid;
	}

	public String method_5845() {
		return uuid.toString();
	}

	public Set<String> method_5752() {
		return tags;
	}

	public boolean method_5780(String tag) {
		return tags.add(tag);
	}

	public void method_18800(double x, double y, double z) {
		velocityX = x;
		velocityY = y;
		velocityZ = z;
	}

	public void method_5646() {
		fireTicks = 0;
	}

	public void method_38785() {
		fallDistance = 0;
	}

	/** Stepped into a portal: used on the next tick. */
	public void method_60697(class_9797 portal, class_2338 pos) {
		this.portal = portal;
		portalPos = pos;
	}

	/** The portal tick: a nether portal works only where the other side exists. */
	public void method_18379() {
		if (portal == null) {
			return;
		}
		class_9797 used = portal;
		portal = null;
		class_3218 level = (class_3218) method_37908();
		if (used instanceof class_2423) {
			class_5321<class_1937> key = method_37908().method_27983() == class_1937.field_25180
					? class_1937.field_25179 : class_1937.field_25180;
			if (level.method_8503().method_3847(key) == null) {
				return;
			}
		}
		class_5454 target = used.method_60770(level, this, portalPos);
		if (target != null) {
			method_5731(target.world());
		}
	}

	/** Changes dimension. */
	public @Nullable class_1297 method_5731(class_3218 destination) {
		class_5454 target = method_30329(destination);
		if (target == null) {
			return null;
		}
		if (destination.method_27983() == class_1937.field_25181) {
			class_3218.method_29200(destination);
		}
		moveTo(destination, target.pos());
		return this;
	}

	/** Where the entity arrives in another dimension: the End platform, the spawn, or the nether's scale. */
	protected @Nullable class_5454 method_30329(class_3218 destination) {
		class_5321<class_1937> from = method_37908().method_27983();
		class_5321<class_1937> to = destination.method_27983();
		if (to == class_1937.field_25181) {
			return new class_5454(destination, class_3218.field_25144);
		}
		if (from == class_1937.field_25181 && to == class_1937.field_25179) {
			return new class_5454(destination, destination.method_43126());
		}
		if (from != class_1937.field_25180 && to != class_1937.field_25180) {
			return null;
		}
		// The position is only scaled, by 1/8 into the nether or 8 out of it, with no portal
		// search or creation, unlike Minecraft, which finds or builds a portal near the scaled
		// point.
		double scale = to == class_1937.field_25180 ? 1 / 8.0 : 8.0;
		return new class_5454(destination, new class_2338((int) Math.floor(x * scale), (int) y, (int) Math.floor(z * scale)));
	}

	/**
	 * Lands on the block's center, whereas Minecraft's teleport target keeps the exact position.
	 */
	protected void moveTo(class_1937 level, class_2338 pos) {
		world = level;
		x = pos.method_10263() + 0.5;
		y = pos.method_10264();
		z = pos.method_10260() + 0.5;
	}
}
