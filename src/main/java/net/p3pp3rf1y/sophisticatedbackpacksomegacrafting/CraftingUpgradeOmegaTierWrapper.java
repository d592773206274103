/*
 * Bundles a fixed set of constituent upgrades into one upgrade item and keeps their stacks in a
 * SUB_UPGRADES data component on the live stack in the upgrade handler, alongside a revision
 * counter and a CUSTOM_DATA backup copy. Each constituent gets a lazily built virtual wrapper
 * whose save handler routes back into save(). save() snapshots the wrappers' stacks onto the live
 * stack, bumps the revision, writes the backup, calls the outer save handler and sends the new
 * contents to players viewing this storage. Changes to stored data happen only on the server
 * thread; the client only reads and adopts what arrives on the stack.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.CustomData;
import net.minecraft.world.item.component.ItemContainerContents;
import net.minecraft.world.level.Level;
import net.neoforged.fml.util.thread.SidedThreadGroups;
import net.neoforged.neoforge.items.IItemHandler;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.anvil.AnvilUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.upgrades.smithing.SmithingUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.network.SyncOmegaSubUpgradesPayload;
import net.p3pp3rf1y.sophisticatedcore.api.IStorageWrapper;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.init.ModCoreDataComponents;
import net.p3pp3rf1y.sophisticatedcore.upgrades.ITickableUpgrade;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeAccessModifier;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeItem;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.IUpgradeWrapperAccessor;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeHandler;
import net.p3pp3rf1y.sophisticatedcore.upgrades.UpgradeWrapperBase;
import net.p3pp3rf1y.sophisticatedcore.upgrades.blockconverter.BlockConverterUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.cooking.AutoCookingUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.crafting.CraftingUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.upgrades.jukebox.JukeboxUpgradeWrapper;
import net.p3pp3rf1y.sophisticatedcore.util.InventoryHelper;
import net.p3pp3rf1y.sophisticatedcore.util.RegistryHelper;

public class CraftingUpgradeOmegaTierWrapper extends UpgradeWrapperBase<CraftingUpgradeOmegaTierWrapper, CraftingUpgradeOmegaTierItem>
		implements ITickableUpgrade, IUpgradeAccessModifier {
	/**
	 * Sizes the wrapper cache and bounds every per-constituent loop, so valid indexes run from 0
	 * to COUNT - 1.
	 */
	private static final int CONSTITUENT_COUNT = ConstituentUpgrade.COUNT;

	@Nullable
	private final IUpgradeWrapper[] virtualWrapperCache = new IUpgradeWrapper[CONSTITUENT_COUNT];

	@Nullable
	private SubUpgradeContents cachedSubUpgrades;
	/**
	 * Stored revisions start at 0, so -1 never matches and marks that nothing has been cached yet.
	 */
	private int cachedSubUpgradesRevision = -1;
	/**
	 * Makes the constituents' onAdded run at most once per wrapper instance, even though onAdded
	 * clears and rebuilds the cache each time.
	 */
	private boolean virtualWrappersOnAdded;
	private boolean migrated;
	private boolean legacyMigrated;
	/**
	 * These three guards stop recursion: a virtual wrapper's save handler, legacy migration and
	 * removal can all call back into save().
	 */
	private boolean flushingSubUpgrades;
	private boolean inSave;
	private boolean inBeforeRemoved;
	/**
	 * Limits pushes to viewers to one per overworld game tick.
	 */
	private long lastSubUpgradeSyncGameTime = -1L;

	protected CraftingUpgradeOmegaTierWrapper(IStorageWrapper storageWrapper, ItemStack upgrade, Consumer<ItemStack> upgradeSaveHandler) {
		super(storageWrapper, upgrade, upgradeSaveHandler);
	}

	public static List<ItemStack> getConstituentUpgradeStacks() {
		return ConstituentUpgrade.createDisplayStacks();
	}

	/**
	 * Decides the side from the current thread group, so it works where no Level is at hand.
	 */
	private static boolean isServerSide() {
		return Thread.currentThread().getThreadGroup() == SidedThreadGroups.SERVER;
	}

	/**
	 * The upgrade handler slot holds the live stack, which may be a different instance from the
	 * one this wrapper was built with. The slot mapped to this wrapper wins, then the first omega
	 * item in any slot, then the construction-time stack.
	 */
	private ItemStack stackForComponentAccess() {
		UpgradeHandler handler = storageWrapper.getUpgradeHandler();
		if (handler != null) {
			int omegaSlot = findOmegaUpgradeSlot(handler);
			if (omegaSlot >= 0) {
				return handler.getStackInSlot(omegaSlot);
			}
		}
		return upgrade;
	}

	/**
	 * Prefers the slot whose mapped wrapper is this exact instance, falls back to the first slot
	 * holding an omega item, and returns -1 when neither exists.
	 */
	private int findOmegaUpgradeSlot(UpgradeHandler handler) {
		for (Map.Entry<Integer, IUpgradeWrapper> entry : handler.getSlotWrappers().entrySet()) {
			if (entry.getValue() == this) {
				return entry.getKey();
			}
		}
		for (int slot = 0; slot < handler.getSlots(); slot++) {
			if (handler.getStackInSlot(slot).getItem() instanceof CraftingUpgradeOmegaTierItem) {
				return slot;
			}
		}
		return -1;
	}

	/**
	 * On the server with no cached wrappers, the CUSTOM_DATA backup overwrites the component,
	 * since every flush keeps that backup equal to the last snapshot. A missing component is
	 * created with defaults and revision 0 on the server, while the client just waits. After that
	 * the cache is reconciled against the component instance and revision on the stack.
	 */
	private void ensureSubUpgradesInitialized() {
		migrateLegacyCustomDataIfNeeded();
		ItemStack stack = stackForComponentAccess();
		if (isServerSide() && !hasCachedVirtualWrappers()) {
			applyCustomDataBackupToComponents(stack);
		}
		if (!stack.has(ModDataComponents.SUB_UPGRADES.get())) {
			if (isServerSide()) {
				stack.set(ModDataComponents.SUB_UPGRADES.get(), SubUpgradeContents.createDefault());
				stack.set(ModDataComponents.SUB_UPGRADES_REVISION.get(), 0);
				save();
			}
			return;
		}
		SubUpgradeContents current = stack.get(ModDataComponents.SUB_UPGRADES.get());
		int revision = stack.getOrDefault(ModDataComponents.SUB_UPGRADES_REVISION.get(), 0);
		if (cachedSubUpgrades != current) {
			// Existing wrappers are patched rather than dropped, so wrappers already handed out
			// keep tracking the stored data.
			if (cachedSubUpgrades != null && hasCachedVirtualWrappers()) {
				syncExistingVirtualWrapperStacks(current);
			} else {
				// With nothing live to patch, clearing the cache makes each wrapper rebuild from
				// the new contents on next access.
				Arrays.fill(virtualWrapperCache, null);
			}
			cachedSubUpgrades = current;
			cachedSubUpgradesRevision = revision;
		} else if (cachedSubUpgradesRevision != revision && hasCachedVirtualWrappers()) {
			syncExistingVirtualWrapperStacks(current);
			cachedSubUpgradesRevision = revision;
		}
	}

	private boolean hasCachedVirtualWrappers() {
		for (IUpgradeWrapper wrapper : virtualWrapperCache) {
			if (wrapper != null) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Copies only the component patch of each stored stack onto the matching wrapper's own stack;
	 * the wrapper's item is untouched, and indexes without a wrapper are skipped.
	 */
	private void syncExistingVirtualWrapperStacks(SubUpgradeContents live) {
		for (int i = 0; i < CONSTITUENT_COUNT; i++) {
			if (virtualWrapperCache[i] != null) {
				virtualWrapperCache[i].getUpgradeStack().applyComponents(live.get(i).getComponentsPatch());
			}
		}
	}

	/**
	 * Unlike ensureSubUpgradesInitialized, this adopts the stack's contents and revision
	 * unconditionally, which lets the client follow whatever the server last wrote.
	 */
	public void syncVirtualWrapperStacksFromHandlerStack() {
		if (isServerSide() && !hasCachedVirtualWrappers()) {
			ensureSubUpgradesInitialized();
			return;
		}
		ItemStack stack = stackForComponentAccess();
		if (isServerSide()) {
			migrateLegacyCustomDataIfNeeded();
			if (!hasCachedVirtualWrappers()) {
				applyCustomDataBackupToComponents(stack);
			}
		}
		if (!stack.has(ModDataComponents.SUB_UPGRADES.get())) {
			if (isServerSide()) {
				ensureSubUpgradesInitialized();
			}
			return;
		}
		SubUpgradeContents current = stack.get(ModDataComponents.SUB_UPGRADES.get());
		if (hasCachedVirtualWrappers()) {
			syncExistingVirtualWrapperStacks(current);
		}
		cachedSubUpgrades = current;
		cachedSubUpgradesRevision = stack.getOrDefault(ModDataComponents.SUB_UPGRADES_REVISION.get(), 0);
	}

	/**
	 * Public entry point for forcing a save; it does nothing on the client.
	 */
	public void persistNow() {
		if (isServerSide()) {
			save();
		}
	}

	/**
	 * The guard flag stops nested flushes. The revision is read, incremented and written back, so
	 * 3 becomes 4. The cache is updated to the same instance and revision, so the next
	 * ensureSubUpgradesInitialized sees no change.
	 */
	private void flushSubUpgradesToLiveStack() {
		if (flushingSubUpgrades) {
			return;
		}
		flushingSubUpgrades = true;
		try {
			migrateLegacyCustomDataIfNeeded();
			ItemStack live = stackForComponentAccess();
			SubUpgradeContents snapshot = buildSubUpgradeSnapshot(live);
			live.set(ModDataComponents.SUB_UPGRADES.get(), snapshot);
			int revision = live.getOrDefault(ModDataComponents.SUB_UPGRADES_REVISION.get(), 0) + 1;
			live.set(ModDataComponents.SUB_UPGRADES_REVISION.get(), revision);
			cachedSubUpgrades = snapshot;
			cachedSubUpgradesRevision = revision;
			if (hasCachedVirtualWrappers()) {
				syncExistingVirtualWrapperStacks(snapshot);
			}
			writeCustomDataBackup(live, snapshot);
		} finally {
			flushingSubUpgrades = false;
		}
	}

	/**
	 * Wrapper stacks win over stored ones and are copied, so later edits inside a wrapper cannot
	 * alter the snapshot. A stack without the component snapshots from defaults.
	 */
	private SubUpgradeContents buildSubUpgradeSnapshot(ItemStack live) {
		SubUpgradeContents current = live.getOrDefault(ModDataComponents.SUB_UPGRADES.get(), SubUpgradeContents.createDefault());
		NonNullList<ItemStack> list = NonNullList.withSize(CONSTITUENT_COUNT, ItemStack.EMPTY);
		for (int i = 0; i < CONSTITUENT_COUNT; i++) {
			if (virtualWrapperCache[i] != null) {
				list.set(i, virtualWrapperCache[i].getUpgradeStack().copy());
			} else {
				list.set(i, current.get(i).copy());
			}
		}
		return new SubUpgradeContents(list);
	}

	/**
	 * Runs only when the backup list exists; the active UI index is restored when present, and the
	 * revision is set to 0 only if it is absent.
	 */
	private void applyCustomDataBackupToComponents(ItemStack stack) {
		CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
		if (customData == null) {
			return;
		}
		CompoundTag tag = customData.copyTag();
		if (!tag.contains(ConstituentUpgrade.NBT_SUB_UPGRADES, Tag.TAG_LIST)) {
			return;
		}
		stack.set(ModDataComponents.SUB_UPGRADES.get(), loadSubUpgradesFromLegacyTag(tag));
		if (tag.contains(ConstituentUpgrade.NBT_ACTIVE_UI_INDEX)) {
			stack.set(ModDataComponents.ACTIVE_UI_INDEX.get(), tag.getInt(ConstituentUpgrade.NBT_ACTIVE_UI_INDEX));
		}
		if (!stack.has(ModDataComponents.SUB_UPGRADES_REVISION.get())) {
			stack.set(ModDataComponents.SUB_UPGRADES_REVISION.get(), 0);
		}
	}

	/**
	 * Serialising stacks needs registry access, so without it the backup is skipped silently. The
	 * whole CUSTOM_DATA value is replaced by a tag holding only these two keys.
	 */
	private void writeCustomDataBackup(ItemStack live, SubUpgradeContents contents) {
		RegistryAccess registryAccess = RegistryHelper.getRegistryAccess().orElse(null);
		if (registryAccess == null) {
			return;
		}
		ListTag list = new ListTag();
		for (int i = 0; i < CONSTITUENT_COUNT; i++) {
			list.add(contents.get(i).save(registryAccess));
		}
		CompoundTag tag = new CompoundTag();
		tag.put(ConstituentUpgrade.NBT_SUB_UPGRADES, list);
		if (live.has(ModDataComponents.ACTIVE_UI_INDEX.get())) {
			tag.putInt(ConstituentUpgrade.NBT_ACTIVE_UI_INDEX, live.get(ModDataComponents.ACTIVE_UI_INDEX.get()));
		}
		live.set(DataComponents.CUSTOM_DATA, CustomData.of(tag));
	}

	@Override
	public ItemStack getUpgradeStack() {
		return stackForComponentAccess();
	}

	@Override
	protected void save() {
		if (!isServerSide()) {
			return;
		}
		if (inSave) {
			return;
		}
		inSave = true;
		try {
			flushSubUpgradesToLiveStack();
			ItemStack live = stackForComponentAccess();
			upgradeSaveHandler.accept(live);
			syncSubUpgradesToOpenViewers(live);
		} finally {
			inSave = false;
		}
	}

	/**
	 * The game time is recorded only when at least one packet went out, so a save with no viewers
	 * does not block a later sync in the same tick. A player gets the payload only if their open
	 * menu wraps this very storage instance, and it carries that menu's container id and the omega
	 * slot.
	 */
	private void syncSubUpgradesToOpenViewers(ItemStack live) {
		try {
			MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
			if (server == null || !live.has(ModDataComponents.SUB_UPGRADES.get())) {
				return;
			}
			long gameTime = server.overworld().getGameTime();
			if (gameTime == lastSubUpgradeSyncGameTime) {
				return;
			}
			UpgradeHandler handler = storageWrapper.getUpgradeHandler();
			if (handler == null) {
				return;
			}
			int omegaSlot = findOmegaUpgradeSlot(handler);
			if (omegaSlot < 0) {
				return;
			}
			SubUpgradeContents snapshot = live.get(ModDataComponents.SUB_UPGRADES.get());
			int revision = live.getOrDefault(ModDataComponents.SUB_UPGRADES_REVISION.get(), 0);
			CompoundTag syncTag = buildSubUpgradeSyncTag(snapshot, revision);
			boolean sent = false;
			for (ServerPlayer player : server.getPlayerList().getPlayers()) {
				if (player.containerMenu instanceof StorageContainerMenuBase<?> menu && menu.getStorageWrapper() == storageWrapper) {
					PacketDistributor.sendToPlayer(player, new SyncOmegaSubUpgradesPayload(menu.containerId, omegaSlot, syncTag));
					sent = true;
				}
			}
			if (sent) {
				lastSubUpgradeSyncGameTime = gameTime;
			}
		} catch (RuntimeException ignored) {
			// Syncing to viewers is best-effort; failures are ignored.
		}
	}

	/**
	 * The revision is always written. Without registry access the list is left out, and
	 * subUpgradesFromSyncTag then decodes all-default contents.
	 */
	public static CompoundTag buildSubUpgradeSyncTag(SubUpgradeContents snapshot, int revision) {
		RegistryAccess registryAccess = RegistryHelper.getRegistryAccess().orElse(null);
		CompoundTag tag = new CompoundTag();
		tag.putInt("revision", revision);
		if (registryAccess == null) {
			return tag;
		}
		ListTag list = new ListTag();
		for (int i = 0; i < CONSTITUENT_COUNT; i++) {
			list.add(snapshot.get(i).save(registryAccess));
		}
		tag.put(ConstituentUpgrade.NBT_SUB_UPGRADES, list);
		return tag;
	}

	public static SubUpgradeContents subUpgradesFromSyncTag(CompoundTag tag) {
		// A tag without the list decodes to all-default contents.
		if (!tag.contains(ConstituentUpgrade.NBT_SUB_UPGRADES, Tag.TAG_LIST)) {
			return SubUpgradeContents.createDefault();
		}
		return loadSubUpgradesFromLegacyTag(tag);
	}

	@Nullable
	private SubUpgradeContents getSubUpgradeContents() {
		ensureSubUpgradesInitialized();
		ItemStack stack = stackForComponentAccess();
		if (!stack.has(ModDataComponents.SUB_UPGRADES.get())) {
			return null;
		}
		return stack.get(ModDataComponents.SUB_UPGRADES.get());
	}

	/**
	 * The flag is set before any work, so the save() at the end, which flushes and calls back
	 * here, returns at once. Only absent components are filled from the legacy tag, and the save
	 * runs whenever the tag held either key.
	 */
	private void migrateLegacyCustomDataIfNeeded() {
		if (legacyMigrated || !isServerSide()) {
			return;
		}
		legacyMigrated = true;
		ItemStack stack = stackForComponentAccess();
		CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
		if (customData == null) {
			return;
		}
		CompoundTag tag = customData.copyTag();
		if (!tag.contains(ConstituentUpgrade.NBT_SUB_UPGRADES, Tag.TAG_LIST) && !tag.contains(ConstituentUpgrade.NBT_ACTIVE_UI_INDEX)) {
			return;
		}
		if (tag.contains(ConstituentUpgrade.NBT_SUB_UPGRADES, Tag.TAG_LIST) && !stack.has(ModDataComponents.SUB_UPGRADES.get())) {
			stack.set(ModDataComponents.SUB_UPGRADES.get(), loadSubUpgradesFromLegacyTag(tag));
			stack.set(ModDataComponents.SUB_UPGRADES_REVISION.get(), 0);
		}
		if (tag.contains(ConstituentUpgrade.NBT_ACTIVE_UI_INDEX) && !stack.has(ModDataComponents.ACTIVE_UI_INDEX.get())) {
			stack.set(ModDataComponents.ACTIVE_UI_INDEX.get(), tag.getInt(ConstituentUpgrade.NBT_ACTIVE_UI_INDEX));
		}
		save();
	}

	/**
	 * Starts from defaults, so empty or unparsable entries keep the default stack for that index,
	 * entries past COUNT are ignored, and without registry access every index stays default.
	 */
	private static SubUpgradeContents loadSubUpgradesFromLegacyTag(CompoundTag tag) {
		SubUpgradeContents contents = SubUpgradeContents.createDefault();
		ListTag list = tag.getList(ConstituentUpgrade.NBT_SUB_UPGRADES, Tag.TAG_COMPOUND);
		RegistryAccess registryAccess = RegistryHelper.getRegistryAccess().orElse(null);
		if (registryAccess == null) {
			return contents;
		}
		for (int i = 0; i < CONSTITUENT_COUNT && i < list.size(); i++) {
			CompoundTag stackTag = list.getCompound(i);
			if (!stackTag.isEmpty()) {
				int index = i;
				ItemStack.parse(registryAccess, stackTag).ifPresent(stack -> contents.set(index, stack));
			}
		}
		return contents;
	}

	/**
	 * Returns -1 when no index has been stored.
	 */
	public int getActiveUiIndex() {
		ItemStack stack = stackForComponentAccess();
		return stack.getOrDefault(ModDataComponents.ACTIVE_UI_INDEX.get(), -1);
	}

	/**
	 * Saving here also refreshes the CUSTOM_DATA backup and the viewers' copies.
	 */
	public void setActiveUiIndex(int index) {
		if (!isServerSide()) {
			return;
		}
		stackForComponentAccess().set(ModDataComponents.ACTIVE_UI_INDEX.get(), index);
		save();
	}

	/**
	 * Before the component exists on the client, a fresh default stack for that constituent stands
	 * in.
	 */
	public ItemStack getVirtualUpgradeStack(int index) {
		SubUpgradeContents contents = getSubUpgradeContents();
		if (contents != null) {
			return contents.get(index);
		}
		return ConstituentUpgrade.byIndex(index).createDefaultStack();
	}

	/**
	 * The saved stack passed to the handler is ignored because flushing reads each wrapper's stack
	 * directly.
	 */
	private void onVirtualUpgradeSaved() {
		if (!isServerSide()) {
			return;
		}
		save();
	}

	/**
	 * Checks the component first, then the legacy backup. Only on the server does it initialise,
	 * build every wrapper and inspect their live inventories.
	 */
	public boolean hasAnyStoredItems() {
		ItemStack omegaStack = stackForComponentAccess();
		if (omegaStack.has(ModDataComponents.SUB_UPGRADES.get())) {
			SubUpgradeContents contents = omegaStack.get(ModDataComponents.SUB_UPGRADES.get());
			for (int i = 0; i < CONSTITUENT_COUNT; i++) {
				if (stackHasStoredItems(contents.get(i))) {
					return true;
				}
			}
			return false;
		}

		if (hasStoredItemsInLegacyCustomData(omegaStack)) {
			return true;
		}

		if (!isServerSide()) {
			return false;
		}
		ensureSubUpgradesInitialized();
		for (int i = 0; i < CONSTITUENT_COUNT; i++) {
			if (hasStoredItemsInWrapper(getOrCreateVirtualWrapper(i))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Checks each parsable non-empty entry in the list; this scan is not capped at COUNT.
	 */
	private static boolean hasStoredItemsInLegacyCustomData(ItemStack stack) {
		CustomData customData = stack.get(DataComponents.CUSTOM_DATA);
		if (customData == null) {
			return false;
		}
		CompoundTag tag = customData.copyTag();
		if (!tag.contains(ConstituentUpgrade.NBT_SUB_UPGRADES, Tag.TAG_LIST)) {
			return false;
		}
		RegistryAccess registryAccess = RegistryHelper.getRegistryAccess().orElse(null);
		if (registryAccess == null) {
			return false;
		}
		ListTag list = tag.getList(ConstituentUpgrade.NBT_SUB_UPGRADES, Tag.TAG_COMPOUND);
		for (int i = 0; i < list.size(); i++) {
			CompoundTag stackTag = list.getCompound(i);
			if (!stackTag.isEmpty()) {
				ItemStack subStack = ItemStack.parse(registryAccess, stackTag).orElse(ItemStack.EMPTY);
				if (stackHasStoredItems(subStack)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A stack counts as holding items if any of the three container component types has a
	 * non-empty entry.
	 */
	private static boolean stackHasStoredItems(ItemStack stack) {
		if (stack.isEmpty()) {
			return false;
		}
		return hasItemsInContainer(stack, ModCoreDataComponents.LENIENT_CONTAINER.get())
				|| hasItemsInContainer(stack, ModCoreDataComponents.COOKING_INVENTORY.get())
				|| hasItemsInContainer(stack, DataComponents.CONTAINER);
	}

	private static boolean hasItemsInContainer(ItemStack stack, DataComponentType<ItemContainerContents> type) {
		ItemContainerContents contents = stack.get(type);
		return contents != null && contents.stream().anyMatch(item -> !item.isEmpty());
	}

	private static boolean hasStoredItemsInWrapper(IUpgradeWrapper wrapper) {
		IItemHandler inventory = getInventoryHandler(wrapper);
		return inventory != null && !InventoryHelper.isEmpty(inventory);
	}

	/**
	 * Only the listed wrapper types expose an inventory; any other type yields null and is treated
	 * as empty.
	 */
	@Nullable
	private static IItemHandler getInventoryHandler(IUpgradeWrapper wrapper) {
		if (wrapper instanceof CraftingUpgradeWrapper crafting) {
			return crafting.getInventory();
		}
		if (wrapper instanceof AutoCookingUpgradeWrapper autoCooking) {
			return autoCooking.getCookingLogic().getCookingInventory();
		}
		if (wrapper instanceof JukeboxUpgradeWrapper jukebox) {
			return jukebox.getDiscInventory();
		}
		if (wrapper instanceof AnvilUpgradeWrapper anvil) {
			return anvil.getInventory();
		}
		if (wrapper instanceof SmithingUpgradeWrapper smithing) {
			return smithing.getInventory();
		}
		if (wrapper instanceof BlockConverterUpgradeWrapper<?, ?> blockConverter) {
			return blockConverter.getInputInventory();
		}
		return null;
	}

	/**
	 * The wrapper is built by the constituent item's own upgrade type and cached. Its saves come
	 * back through onVirtualUpgradeSaved, and an item that is not an upgrade item throws.
	 */
	public IUpgradeWrapper getOrCreateVirtualWrapper(int index) {
		ensureSubUpgradesInitialized();
		if (virtualWrapperCache[index] != null) {
			return virtualWrapperCache[index];
		}
		ItemStack stack = getVirtualUpgradeStack(index);
		Item item = stack.getItem();
		if (item instanceof IUpgradeItem<?> upgradeItem) {
			Consumer<ItemStack> saveHandler = saved -> onVirtualUpgradeSaved();
			IUpgradeWrapper wrapper = upgradeItem.getType().create(storageWrapper, stack, saveHandler);
			virtualWrapperCache[index] = wrapper;
			return wrapper;
		}
		throw new IllegalStateException("Constituent upgrade item is not an IUpgradeItem: " + item);
	}

	public IUpgradeWrapperAccessor wrapAccessor(IUpgradeWrapperAccessor accessor) {
		return new OmegaVirtualWrapperAccessor(this, accessor);
	}

	@Override
	public void onBeforeRemoved() {
		if (inBeforeRemoved || inSave) {
			return;
		}
		inBeforeRemoved = true;
		try {
			for (IUpgradeWrapper wrapper : virtualWrapperCache) {
				if (wrapper != null) {
					wrapper.onBeforeRemoved();
				}
			}
			if (isServerSide()) {
				save();
			}
		} finally {
			inBeforeRemoved = false;
		}
	}

	@Override
	public void onAdded() {
		if (!isServerSide()) {
			return;
		}
		cachedSubUpgrades = null;
		cachedSubUpgradesRevision = -1;
		Arrays.fill(virtualWrapperCache, null);
		ensureSubUpgradesInitialized();
		migrateFromPhysicalSlots();
		if (!virtualWrappersOnAdded) {
			virtualWrappersOnAdded = true;
			for (int i = 0; i < CONSTITUENT_COUNT; i++) {
				getOrCreateVirtualWrapper(i).onAdded();
			}
		}
	}

	/**
	 * Runs once. Any constituent item found in another upgrade slot is copied into its index and
	 * the slot is emptied, so a later slot with the same constituent overwrites an earlier one.
	 * The cached wrapper for that index is dropped so it rebuilds from the moved stack.
	 */
	private void migrateFromPhysicalSlots() {
		if (migrated) {
			return;
		}
		migrated = true;
		UpgradeHandler handler = storageWrapper.getUpgradeHandler();
		if (handler == null) {
			return;
		}
		boolean changed = false;
		SubUpgradeContents contents = getSubUpgradeContents();
		for (int slot = 0; slot < handler.getSlots(); slot++) {
			ItemStack slotStack = handler.getStackInSlot(slot);
			if (slotStack.isEmpty() || slotStack.getItem() instanceof CraftingUpgradeOmegaTierItem) {
				continue;
			}
			int index = ConstituentUpgrade.indexOf(slotStack.getItem());
			if (index >= 0) {
				if (contents != null) {
					contents.set(index, slotStack.copy());
				}
				virtualWrapperCache[index] = null;
				handler.setStackInSlot(slot, ItemStack.EMPTY);
				changed = true;
			}
		}
		if (changed) {
			save();
		}
	}

	/**
	 * On the client, ticking only adopts data the server has synced.
	 */
	public void clientTick(@Nullable Entity entity, Level level, BlockPos pos) {
		syncVirtualWrapperStacksFromHandlerStack();
	}

	@Override
	public void tick(@Nullable Entity entity, Level level, BlockPos pos) {
		if (level.isClientSide()) {
			return;
		}
		ensureSubUpgradesInitialized();
		migrateFromPhysicalSlots();
		for (int i = 0; i < CONSTITUENT_COUNT; i++) {
			IUpgradeWrapper wrapper = getOrCreateVirtualWrapper(i);
			if (wrapper instanceof ITickableUpgrade tickable) {
				tickable.tick(entity, level, pos);
			}
		}
	}

	@Override
	public boolean canBeDisabled() {
		return false;
	}
}
