/*
 * Checks that three server-side events each make the server persist the Omega upgrade once: a
 * backpack equipment change, placing a block with a backpack in either hand, and breaking a
 * backpack block. Client-side levels, non-backpack stacks and other block entities cause no save.
 * Each case is measured by the change in the Omega stack's revision counter across one event
 * posted to the NeoForge bus.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.backpackWith;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.omegaStack;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.onServer;
import static net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host.revision;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.function.Function;

import org.junit.jupiter.api.Test;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponents;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingEquipmentChangeEvent;
import net.neoforged.neoforge.event.level.BlockEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.BackpackBlockEntity;

/** Job 8: backpack equipment changes, placing and breaking persist the Omega upgrades on the server. */
class LifecycleTest {
	static {
		// Loads the mod and starts the server before the static overworld lookup below.
		Host.start();
	}

	private static final Level SERVER_LEVEL = Host.SERVER.overworld();
	private static final BlockPos POS = new BlockPos(1, 2, 3);

	/** The revision the event leaves on the backpack's Omega stack, less the one it had. */
	private static int persisted(Function<ItemStack, Event> event, boolean onServer) {
		// A first persist on the server gives the revision a known start. A result of 1 then means
		// exactly one further save, and 0 means none.
		ItemStack backpack = backpackWith(omegaStack());
		onServer(() -> Host.omega(backpack).persistNow());
		int before = revision(backpack);
		// The event is built from this backpack only when it is posted, so the factory can place
		// block entities or create players holding the backpack.
		Runnable post = () -> NeoForge.EVENT_BUS.post(event.apply(backpack));
		if (onServer) {
			onServer(post);
		} else {
			post.run();
		}
		return revision(backpack) - before;
	}

	/**
	 * Sets the hand fields directly, so the player holds exactly these two stacks.
	 */
	private static ServerPlayer holding(Level level, ItemStack mainHand, ItemStack offhand) {
		ServerPlayer player = new ServerPlayer(level);
		player.mainHandItem = mainHand;
		player.offhandItem = offhand;
		return player;
	}

	@Test
	void equipmentChangePersistsAndSavesTheBackpack() {
		ItemStack backpack = backpackWith(omegaStack());
		// A fresh backpack has no revision and reads -1; one equipment change leaves it at 1.
		onServer(() -> NeoForge.EVENT_BUS.post(new LivingEquipmentChangeEvent(new ServerPlayer(SERVER_LEVEL), ItemStack.EMPTY, backpack)));
		assertEquals(1, revision(backpack));
		// The backpack's own container component holds the updated Omega stack, which shows that
		// the backpack inventory was saved too.
		ItemStack saved = backpack.get(DataComponents.CONTAINER).stream().findFirst().orElseThrow();
		assertEquals(1, saved.get(ModDataComponents.SUB_UPGRADES_REVISION.get()));
		assertEquals(1, persisted(pack -> new LivingEquipmentChangeEvent(new ServerPlayer(SERVER_LEVEL), pack, ItemStack.EMPTY), true));
	}

	@Test
	void clientSideEventsAndOtherItemsOrBlocksDoNothing() {
		Level clientLevel = new Level(true);
		assertEquals(0, persisted(pack -> new LivingEquipmentChangeEvent(new ServerPlayer(clientLevel), ItemStack.EMPTY, pack), true));
		assertEquals(0, persisted(pack -> new LivingEquipmentChangeEvent(new ServerPlayer(SERVER_LEVEL), ItemStack.EMPTY, omegaStack()), true));
		assertEquals(0, persisted(pack -> new BlockEvent.EntityPlaceEvent(clientLevel, POS, holding(clientLevel, pack, pack)), true));
		assertEquals(0, persisted(pack -> new BlockEvent.EntityPlaceEvent(SERVER_LEVEL, POS, holding(SERVER_LEVEL, omegaStack(), ItemStack.EMPTY)), true));
		// This plain block entity at POS stays in the shared overworld, and breaking it is not a
		// backpack break.
		SERVER_LEVEL.setBlockEntity(new BlockEntity(POS));
		assertEquals(0, persisted(pack -> new BlockEvent.BreakEvent(SERVER_LEVEL, POS), true));
		assertEquals(0, persisted(pack -> new BlockEvent.BreakEvent(SERVER_LEVEL, POS), false));
	}

	@Test
	void placingWithABackpackInEitherHandAndBreakingOnePersistIt() {
		assertEquals(1, persisted(pack -> new BlockEvent.EntityPlaceEvent(SERVER_LEVEL, POS, holding(SERVER_LEVEL, pack, ItemStack.EMPTY)), true));
		assertEquals(1, persisted(pack -> new BlockEvent.EntityPlaceEvent(SERVER_LEVEL, POS, holding(SERVER_LEVEL, ItemStack.EMPTY, pack)), true));
		// This is a separate server-side level; it receives a backpack block entity holding the
		// pack just before the break event is built.
		Level level = new Level(false);
		assertEquals(1, persisted(pack -> {
			level.setBlockEntity(new BackpackBlockEntity(POS, pack));
			return new BlockEvent.BreakEvent(level, POS);
		}, true));
	}
}
