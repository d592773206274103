/*
 * Tests the Omega crafting upgrade's settings tab, which lays out one button per constituent and
 * embeds the selected constituent's own settings tab below them. The static block starts the test
 * host and swaps in RecordingTab for the crafting upgrade's container type, so whatever input the
 * Omega tab forwards lands in the shared REACHED log. Each test instance builds a client player, a
 * storage menu over a backpack holding one Omega stack, and the tab for that menu's first upgrade
 * container. The first test checks button layout, selection, sizing, drawing, slot hiding and
 * persistence on close. The second checks that input is forwarded only while an embedded tab is
 * shown.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.p3pp3rf1y.sophisticatedbackpacks.backpack.wrapper.BackpackWrapper;
import net.p3pp3rf1y.sophisticatedbackpacks.client.gui.ConstituentUpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.CraftingUpgradeOmegaTierContainer;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.Host;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.StorageContainerMenuBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;

/** Job 9: the Omega settings tab with the constituents' tabs embedded; the crafting one records what reaches it. */
class OmegaTabTest {
	/**
	 * Static, so RecordingTab instances created by the GUI manager can write to it; it outlives
	 * each test instance and is cleared only partway through the second test.
	 */
	private static final List<String> REACHED = new ArrayList<>();

	static {
		Host.start();
		// Every crafting constituent tab the Omega tab builds after this is a RecordingTab.
		UpgradeGuiManager.registerTab(UpgradeContainerRegistry.getTypes().get(net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems.CRAFTING_UPGRADE.getId()), RecordingTab::new);
	}

	/**
	 * Each override logs one word and returns ArrayList.add's result, which is true, so key, char
	 * and click calls report themselves handled.
	 */
	static class RecordingTab extends ConstituentUpgradeSettingsTab {
		RecordingTab(UpgradeContainerBase<?, ?> container, Position position, StorageScreenBase<?> screen) {
			super(container, position, screen);
		}

		@Override
		public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
			return REACHED.add("key");
		}

		@Override
		public boolean charTyped(char codePoint, int modifiers) {
			return REACHED.add("char");
		}

		@Override
		public boolean mouseClicked(double mouseX, double mouseY, int button) {
			return REACHED.add("click");
		}

		@Override
		public void renderTooltip(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
			REACHED.add("tooltip");
		}

		@Override
		public boolean slotIsNotCoveredAt(Slot slot, double mouseX, double mouseY) {
			// Negated, so the slot reports as covered while the call is still logged.
			return !REACHED.add("cover");
		}
	}

	private final ItemStack backpack = Host.backpackWith(Host.omegaStack());
	private final CraftingUpgradeOmegaTierContainer container;
	private final CraftingUpgradeOmegaTierTab tab;

	OmegaTabTest() {
		Player player = new Player(new Level(true));
		// Makes this player the client player with this menu open, so anything reached through the
		// client sees the same menu the tab is built on.
		Minecraft.getInstance().player = player;
		StorageContainerMenuBase<?> menu = new StorageContainerMenuBase<>(1, player, BackpackWrapper.fromStack(backpack));
		player.containerMenu = menu;
		// The cast throws if the first upgrade container is not the Omega one.
		container = (CraftingUpgradeOmegaTierContainer) menu.getUpgradeContainers().get(0);
		tab = (CraftingUpgradeOmegaTierTab) UpgradeGuiManager.getTab(container, new Position(0, 0), new StorageScreenBase<>(menu));
	}

	private static int buttonX(int index) {
		// Four buttons per row, 24 pixels apart, starting at x 9; for example, index 5 gives 5 + 4
		// + 1 * 24 = 33.
		return 5 + 4 + index % 4 * 24;
	}

	private static int buttonY(int index) {
		// Row is index / 4; for example, index 5 is in row 1, so y is 22 + 24 = 46.
		return 22 + index / 4 * 24;
	}

	private boolean inView(int index) {
		// A sub-container counts as shown only when none of its slots has been moved to a negative
		// x.
		return container.getSubContainer(index).getSlots().stream().allMatch(slot -> slot.x >= 0);
	}

	private void forwardInput() {
		tab.keyPressed(1, 2, 0);
		tab.charTyped('a', 0);
		// The point (30, 120) lies below both button rows (y 22 and 46), in the area where the
		// embedded tab appears.
		tab.mouseClicked(30, 120, 0);
		tab.renderTooltip(null, new GuiGraphics(1, 1), 30, 120);
		tab.slotIsNotCoveredAt(container.getSlots().get(0), 30, 120);
	}

	@Test
	void selectingAConstituentShowsItsTabBelowTheGridAndClosingPersists() {
		List<OmegaCraftingButton> buttons = tab.children().stream().filter(OmegaCraftingButton.class::isInstance).map(OmegaCraftingButton.class::cast).toList();
		assertEquals(8, buttons.size());
		for (int i = 0; i < 8; i++) {
			assertEquals(List.of(buttonX(i), buttonY(i)), List.of(buttons.get(i).getX(), buttons.get(i).getY()));
		}
		// Clicking at (1, 1) toggles the tab open; with nothing selected the height is 74 + 5 =
		// 79.
		tab.mouseClicked(1, 1, 0);
		assertEquals(List.of(110, 79), List.of(tab.getWidth(), tab.getHeight()));

		tab.mouseClicked(buttonX(1) + 10, buttonY(1) + 10, 0);
		assertEquals(1, container.getActiveUiIndex());
		// Selecting constituent 1 adds a 2-pixel gap and the crafting tab's 24 + 54 + 4 = 82
		// pixels, giving 74 + 2 + 82 + 5 = 163.
		assertEquals(74 + 2 + (24 + 3 * 18 + 4) + 5, tab.getHeight());
		for (int i = 0; i < 8; i++) {
			assertEquals(i == 1, inView(i), "constituent " + i);
		}

		GuiGraphics graphics = new GuiGraphics(120, 200);
		tab.render(graphics, buttonX(2) + 5, buttonY(2) + 5, 0);
		// With the mouse over button 2, its corner is white; the selected button 1 is green and
		// the others are grey.
		assertEquals(0xFFFFFFFF, graphics.getImage().getRGB(buttonX(2), buttonY(2)));
		assertEquals(0xFF4CAF50, graphics.getImage().getRGB(buttonX(1), buttonY(1)));
		assertEquals(0xFF777777, graphics.getImage().getRGB(buttonX(0), buttonY(0)));
		// The inner pixel is the grey square that the GuiGraphics stub paints for a non-empty
		// stack.
		assertEquals(0xFFC6C6C6, graphics.getImage().getRGB(buttonX(0) + 2, buttonY(0) + 2));

		int revision = Host.revision(backpack);
		// Closing the tab saves its state to the backpack, which raises the revision by exactly
		// one.
		tab.mouseClicked(1, 1, 0);
		assertEquals(revision + 1, Host.revision(backpack));
		for (int i = 0; i < 8; i++) {
			assertFalse(inView(i));
		}

		// Another viewer picks constituent 2 while this tab is closed: it shows only once the tab opens.
		Host.onServer(() -> container.getUpgradeWrapper().setActiveUiIndex(2));
		// A render while closed must not show the sub-container that was picked remotely.
		tab.render(graphics, 0, 0, 0);
		assertFalse(inView(2));
		tab.mouseClicked(1, 1, 0);
		assertTrue(inView(2));
	}

	@Test
	void inputReachesTheEmbeddedTabOnlyWhileItIsShown() {
		// The tab is now open, but with no constituent selected nothing is forwarded.
		tab.mouseClicked(1, 1, 0);
		forwardInput();
		assertTrue(REACHED.isEmpty());
		tab.mouseClicked(buttonX(1) + 10, buttonY(1) + 10, 0);
		forwardInput();
		assertEquals(List.of("key", "char", "click", "tooltip", "cover"), REACHED);
		REACHED.clear();
		// Closing the tab hides the embedded tab again, so the input goes nowhere.
		tab.mouseClicked(1, 1, 0);
		forwardInput();
		assertTrue(REACHED.isEmpty());
	}
}
