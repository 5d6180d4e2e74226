/** Stand-in for Minecraft 1.21.1's BossBarHud: the player's boss bars from the top down. */
package net.minecraft;

public class class_337 {
	public void method_1796(class_332 context) {
		int width = context.method_51421();
		int top = 12;
		class_327 font = class_310.method_1551().field_1772;
		for (class_1259 bar : class_310.method_1551().player.bossBars) {
			int x = width / 2 - 91;
			context.method_25294(x, top, x + 182, top + 5, 0xFFFFFFFF);
			context.method_27535(font, bar.method_5414(), (width - font.method_27525(bar.method_5414())) / 2, top - 9, 0xFFFFFF);
			top += 19;
		}
	}
}
