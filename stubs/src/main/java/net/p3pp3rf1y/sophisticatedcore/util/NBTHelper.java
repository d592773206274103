// Stand-in for the backpack mod's NBT helper: puts that return the tag.
package net.p3pp3rf1y.sophisticatedcore.util;

import net.minecraft.nbt.CompoundTag;

public final class NBTHelper {
	private NBTHelper() {}

	public static CompoundTag putInt(CompoundTag tag, String key, int value) {
		tag.putInt(key, value);
		return tag;
	}

	public static CompoundTag putBoolean(CompoundTag tag, String key, boolean value) {
		tag.putBoolean(key, value);
		return tag;
	}
}
