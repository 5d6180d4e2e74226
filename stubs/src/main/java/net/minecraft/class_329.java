/** Stand-in for Minecraft 1.21.1's InGameHud: the HUD pass, boss bars, the tab list, then mods' HUD callbacks. */
package net.minecraft;

import net.fabricmc.fabric.api.client.rendering.v1.HudRenderCallback;

public class class_329 {
	private final class_310 client;
	private final class_337 bossBarHud = new class_337();
	private final class_355 playerListHud = new class_355();

	public class_329(class_310 client) {
		this.client = client;
	}

	public void method_1753(class_332 context, class_9779 tickCounter) {
		method_55801(context, tickCounter);
		bossBarHud.method_1796(context);
		if (client.tabListShown) {
			class_269 scoreboard = client.player.method_5682().method_3845();
			playerListHud.method_1919(context, context.method_51421(), scoreboard, scoreboard.method_1189(class_8646.field_45156));
		}
		HudRenderCallback.EVENT.invoker().onHudRender(context, tickCounter);
	}

	/** The main HUD (hotbar, crosshair): nothing of it is drawn here. */
	private void method_55801(class_332 context, class_9779 tickCounter) {
	}
}
