// Stand-in for NeoForge's @EventBusSubscriber: a class whose static listeners the loader registers on the game bus.
package net.neoforged.fml.common;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface EventBusSubscriber {
	/**
	 * Lacks NeoForge's side filter, so every subscriber loads on both sides.
	 */
	String modid();
}
