// Stand-in for the backpack mod's translation helper: its error message keys.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

import net.minecraft.network.chat.Component;

public class TranslationHelper {
	public static final TranslationHelper INSTANCE = new TranslationHelper();

	public Component translError(String key, Object... args) {
		return Component.translatable("gui.sophisticatedcore.error." + key, args);
	}
}
