// Stand-in for NeoForge's LivingEquipmentChangeEvent: an entity's equipment went from one stack to another.
package net.neoforged.neoforge.event.entity.living;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

/**
 * Carries no equipment slot, unlike NeoForge's event, which also gives getSlot.
 */
public class LivingEquipmentChangeEvent extends Event {
	private final LivingEntity entity;
	private final ItemStack from;
	private final ItemStack to;

	public LivingEquipmentChangeEvent(LivingEntity entity, ItemStack from, ItemStack to) {
		this.entity = entity;
		this.from = from;
		this.to = to;
	}

	public LivingEntity getEntity() {
		return entity;
	}

	public ItemStack getFrom() {
		return from;
	}

	public ItemStack getTo() {
		return to;
	}
}
