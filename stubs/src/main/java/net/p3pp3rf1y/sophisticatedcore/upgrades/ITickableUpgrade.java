// Stand-in for the backpack mod's tickable upgrade: ticked with the storage.
package net.p3pp3rf1y.sophisticatedcore.upgrades;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;

public interface ITickableUpgrade {
	void tick(@Nullable Entity entity, Level level, BlockPos pos);
}
