// Stand-in for Minecraft's DataComponentPatch: an unmodifiable copy of a stack's components.
package net.minecraft.core.component;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

public record DataComponentPatch(Map<DataComponentType<?>, Object> components) {
	public DataComponentPatch {
		components = Collections.unmodifiableMap(new LinkedHashMap<>(components));
	}
}
