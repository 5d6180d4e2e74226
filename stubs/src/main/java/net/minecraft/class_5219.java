/** Stand-in for Minecraft 1.21.1's SaveProperties: the world's seed, main properties and saved dragon fight. */
package net.minecraft;

public class class_5219 {
	private final class_5268 mainProperties = new class_5268();
	private final class_5285 generatorOptions;
	private class_2881.class_8576 dragonFight = class_2881.class_8576.field_44946;

	public class_5219(long seed) {
		generatorOptions = new class_5285(seed);
	}

	public class_5268 method_27859() {
		return mainProperties;
	}

	public boolean method_45556() {
		return false;
	}

	public class_5285 method_28057() {
		return generatorOptions;
	}

	public class_2881.class_8576 method_29036() {
		return dragonFight;
	}

	public void method_29037(class_2881.class_8576 fight) {
		dragonFight = fight;
	}
}
