// Stand-in for NeoForge's block events: a block placed by an entity, or broken, in a level.
package net.neoforged.neoforge.event.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.neoforged.bus.api.Event;

public abstract class BlockEvent extends Event {
	private final Level level;
	private final BlockPos pos;

	protected BlockEvent(Level level, BlockPos pos) {
		this.level = level;
		this.pos = pos;
	}

	public Level getLevel() {
		return level;
	}

	public BlockPos getPos() {
		return pos;
	}

	public static class EntityPlaceEvent extends BlockEvent {
		private final Entity entity;

		public EntityPlaceEvent(Level level, BlockPos pos, Entity entity) {
			super(level, pos);
			this.entity = entity;
		}

		public Entity getEntity() {
			return entity;
		}
	}

	/**
	 * Has no player or block state and cannot be canceled, unlike NeoForge's BreakEvent, which
	 * carries both.
	 */
	public static class BreakEvent extends BlockEvent {
		public BreakEvent(Level level, BlockPos pos) {
			super(level, pos);
		}
	}
}
