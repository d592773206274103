/*
 * Settings tab for the omega crafting upgrade: a grid of selector buttons, one per constituent,
 * with the selected constituent's own settings tab hosted below it in an EmbeddedUpgradePanel. A
 * click runs selectUpgrade, which records the index locally, asks the container to store it, then
 * applyActivePanel opens only that panel, recomputes openTabDimension and lays the panel out. The
 * width is fixed at construction to the widest of TAB_W and every embedded tab's open width, so
 * switching selection only changes the height. render follows the container's index when it
 * changes elsewhere, and input events go to the base tab first and then to the active panel.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.client;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.ConstituentUpgrade;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.CraftingUpgradeOmegaTierContainer;
import net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.CraftingUpgradeOmegaTierWrapper;
import net.p3pp3rf1y.sophisticatedcore.client.gui.StorageScreenBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public class CraftingUpgradeOmegaTierTab extends UpgradeSettingsTab<CraftingUpgradeOmegaTierContainer> {
	private static final int COLS = 4;
	private static final int ROWS = 2;
	private static final int SLOT = 20;
	private static final int PAD = 4;
	private static final int PANEL_SIDE_PAD = 5;
	private static final int PANEL_BOTTOM_PAD = 5;
	private static final int EMBEDDED_TOP_GAP = 2;
	private static final int TAB_W = 100;
	private static final int SELECTOR_HEIGHT = 74;

	private final List<OmegaCraftingButton> buttons = new ArrayList<>();
	private final EmbeddedUpgradePanel[] embeddedPanels;
	private final int fixedContentWidth;
	private int displayedActiveIndex = -1;

	public CraftingUpgradeOmegaTierTab(CraftingUpgradeOmegaTierContainer upgradeContainer, Position position,
			StorageScreenBase<?> screen) {
		super(upgradeContainer, position, screen,
				Component.translatable("item.sophisticatedbackpacksomegacrafting.crafting_upgrade_omega_tier"),
				Component.translatable("tooltip.sophisticatedbackpacksomegacrafting.crafting_upgrade_omega_tier"));
		// One entry per constituent; entries stay null where the container has no sub-container,
		// which is why every later loop checks for null.
		embeddedPanels = new EmbeddedUpgradePanel[ConstituentUpgrade.COUNT];

		List<ItemStack> stacks = CraftingUpgradeOmegaTierWrapper.getConstituentUpgradeStacks();
		int maxContentWidth = TAB_W;

		for (int i = 0; i < ConstituentUpgrade.COUNT; i++) {
			final int index = i;
			// The real position is set by repositionSelectorButtons once fixedContentWidth is
			// known.
			OmegaCraftingButton btn = new OmegaCraftingButton(
					new Position(x, y),
					new Dimension(SLOT, SLOT),
					stacks.get(i),
					btnIndex -> selectUpgrade(index));
			buttons.add(btn);
			addHideableChild(btn);

			UpgradeContainerBase<?, ?> subContainer = upgradeContainer.getSubContainer(i);
			if (subContainer != null) {
				Position embeddedAnchor = embeddedContentPosition();
				UpgradeSettingsTab<?> embeddedTab = UpgradeGuiManager.getTab(subContainer, embeddedAnchor, screen);
				// Tracks the widest open embedded tab so the whole tab keeps one width for every
				// selection.
				maxContentWidth = Math.max(maxContentWidth, SubUpgradeTabHelper.getOpenTabDimension(embeddedTab).width());
				EmbeddedUpgradePanel panel = new EmbeddedUpgradePanel(embeddedAnchor, embeddedTab);
				embeddedPanels[i] = panel;
				addHideableChild(panel);
			}
		}

		fixedContentWidth = maxContentWidth;
		repositionSelectorButtons();
		// The starting size assumes no embedded content: selector height plus bottom padding.
		openTabDimension = new Dimension(panelWidth(fixedContentWidth), panelHeight(SELECTOR_HEIGHT, 0));
		// A negative index means nothing is selected; the checks throughout treat it that way.
		displayedActiveIndex = upgradeContainer.getActiveUiIndex();
		updateButtonStates();
	}

	private void repositionSelectorButtons() {
		// Centers the TAB_W-wide grid in the content area; with a content width of 140 the offset
		// is (140 - 100) / 2 = 20.
		int selectorOffsetX = (fixedContentWidth - TAB_W) / 2;

		for (int i = 0; i < buttons.size(); i++) {
			// Four buttons per row on a 24-pixel pitch (20 plus 4); for i = 5 with offset 20 this
			// gives column 1, row 1, so bx = x + 5 + 20 + 4 + 24 = x + 53 and by = y + 22 + 24 = y
			// + 46.
			int bx = x + PANEL_SIDE_PAD + selectorOffsetX + PAD + (i % COLS) * (SLOT + PAD);
			int by = y + 22 + (i / COLS) * (SLOT + PAD);
			buttons.get(i).setPosition(new Position(bx, by));
		}
	}

	private void selectUpgrade(int index) {
		// The local index is set before the container request so the buttons and panel switch
		// right away instead of waiting for the container.
		displayedActiveIndex = index;
		getContainer().requestSetActiveUiIndex(index);
		updateButtonStates();
		applyActivePanel(displayedActiveIndex, true);
	}

	private void updateButtonStates() {
		for (int i = 0; i < buttons.size(); i++) {
			buttons.get(i).setActive(displayedActiveIndex == i);
		}
	}

	/**
	 * Closes every panel except the active one, then sizes and lays out; the resize and slot move
	 * happen only when asked and the tab is open, with a width of at least 21.
	 */
	private void applyActivePanel(int activeIndex, boolean resizeIfOpen) {
		for (int i = 0; i < embeddedPanels.length; i++) {
			EmbeddedUpgradePanel panel = embeddedPanels[i];
			if (panel != null) {
				panel.setEmbeddedOpen(i == activeIndex);
			}
		}
		updateTabDimensions(activeIndex);
		if (activeIndex >= 0) {
			layoutEmbeddedPanel(activeIndex);
		}
		if (resizeIfOpen && isOpen) {
			setWidth(Math.max(openTabDimension.width(), 21));
			setHeight(openTabDimension.height());
			moveSlotsToTab();
		}
	}

	private void layoutEmbeddedPanel(int index) {
		if (index < 0 || index >= embeddedPanels.length) {
			return;
		}
		EmbeddedUpgradePanel panel = embeddedPanels[index];
		if (panel == null) {
			return;
		}
		UpgradeSettingsTab<?> tab = panel.getTab();
		Dimension subDim = SubUpgradeTabHelper.getOpenTabDimension(tab);
		// Centers the sub-tab in the fixed content width; for content 140 and sub-tab 100 it
		// starts 20 pixels in, and Math.max keeps it from moving left of the padding.
		int centeredX = x + PANEL_SIDE_PAD + Math.max(0, (fixedContentWidth - subDim.width()) / 2);
		Position centeredPos = new Position(centeredX, embeddedContentY());
		panel.setPosition(centeredPos);
		panel.refreshDimensions();
		// The panel and the hosted tab get the same position so the tab draws where the panel
		// sits.
		SubUpgradeTabHelper.setTabScreenPosition(tab, centeredPos);
	}

	private void updateTabDimensions(int activeIndex) {
		if (activeIndex >= 0 && embeddedPanels[activeIndex] != null) {
			EmbeddedUpgradePanel panel = embeddedPanels[activeIndex];
			panel.refreshDimensions();
			Dimension subDim = SubUpgradeTabHelper.getOpenTabDimension(panel.getTab());
			// With an embedded height of 60 this gives 74 + 2 + 60 + 5 = 141; with no active panel
			// it is 74 + 5 = 79.
			openTabDimension = new Dimension(panelWidth(fixedContentWidth), panelHeight(SELECTOR_HEIGHT, subDim.height()));
		} else {
			openTabDimension = new Dimension(panelWidth(fixedContentWidth), panelHeight(SELECTOR_HEIGHT, 0));
		}
	}

	private static int panelWidth(int contentWidth) {
		return contentWidth + PANEL_SIDE_PAD * 2;
	}

	private static int panelHeight(int selectorHeight, int embeddedHeight) {
		// Without embedded content the gap above it is left out as well.
		if (embeddedHeight <= 0) {
			return selectorHeight + PANEL_BOTTOM_PAD;
		}
		return selectorHeight + EMBEDDED_TOP_GAP + embeddedHeight + PANEL_BOTTOM_PAD;
	}

	private int embeddedContentY() {
		return y + SELECTOR_HEIGHT + EMBEDDED_TOP_GAP;
	}

	private Position embeddedContentPosition() {
		return new Position(x + PANEL_SIDE_PAD, embeddedContentY());
	}

	@Override
	protected void onTabOpen() {
		// Re-reads the container's index because it may have changed while the tab was closed;
		// openTabDimension is updated before super.onTabOpen runs.
		displayedActiveIndex = getContainer().getActiveUiIndex();
		updateButtonStates();
		applyActivePanel(displayedActiveIndex, false);
		super.onTabOpen();
	}

	@Override
	protected void onTabClose() {
		// Closes every panel and moves all embedded slots out of view before the base close logic
		// runs.
		getContainer().requestPersist();
		for (EmbeddedUpgradePanel panel : embeddedPanels) {
			if (panel != null) {
				panel.setEmbeddedOpen(false);
			}
		}
		for (UpgradeSettingsTab<?> tab : getEmbeddedTabs()) {
			if (tab != null) {
				SubUpgradeTabHelper.moveSlotsOutOfView(tab);
			}
		}
		super.onTabClose();
	}

	@Override
	protected void moveSlotsToTab() {
		// Moves every embedded tab's slots away, then lays out and brings back only the active
		// panel's slots; the base implementation is not called.
		for (UpgradeSettingsTab<?> tab : getEmbeddedTabs()) {
			if (tab != null) {
				SubUpgradeTabHelper.moveSlotsOutOfView(tab);
			}
		}
		if (displayedActiveIndex >= 0 && embeddedPanels[displayedActiveIndex] != null) {
			layoutEmbeddedPanel(displayedActiveIndex);
			SubUpgradeTabHelper.moveSlotsToTab(embeddedPanels[displayedActiveIndex].getTab());
		}
	}

	@Override
	public void tick() {
		super.tick();
		// Keep the virtual wrapper stacks in sync with the handler's stack
		getContainer().getUpgradeWrapper().syncVirtualWrapperStacksFromHandlerStack();
	}

	@Override
	public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		// Syncs before reading the container index so the panel drawn this frame matches the
		// handler's stack.
		syncVirtualStacksFromHandler();
		int containerActive = getContainer().getActiveUiIndex();
		// While the tab is open, follows the container's index when it changes elsewhere, and
		// resizes; a closed tab re-reads it in onTabOpen.
		if (isOpen && containerActive != displayedActiveIndex) {
			displayedActiveIndex = containerActive;
			updateButtonStates();
			applyActivePanel(displayedActiveIndex, true);
		}
		super.render(guiGraphics, mouseX, mouseY, partialTicks);
		// Panels are ticked once per frame after drawing; a closed panel ignores the tick.
		for (EmbeddedUpgradePanel panel : embeddedPanels) {
			if (panel != null) {
				panel.tick();
			}
		}
	}

	private void syncVirtualStacksFromHandler() {
		getContainer().getUpgradeWrapper().syncVirtualWrapperStacksFromHandlerStack();
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		// The base tab, including the selector buttons, gets the event first; the active panel
		// only sees it if that is not consumed.
		if (super.mouseClicked(mouseX, mouseY, button)) {
			return true;
		}
		return forwardToActivePanel(panel -> panel.mouseClicked(mouseX, mouseY, button));
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		if (super.mouseReleased(mouseX, mouseY, button)) {
			return true;
		}
		return forwardToActivePanel(panel -> panel.mouseReleased(mouseX, mouseY, button));
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		if (super.mouseDragged(mouseX, mouseY, button, dragX, dragY)) {
			return true;
		}
		return forwardToActivePanel(panel -> panel.mouseDragged(mouseX, mouseY, button, dragX, dragY));
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		if (super.keyPressed(keyCode, scanCode, modifiers)) {
			return true;
		}
		EmbeddedUpgradePanel panel = getActivePanel();
		return panel != null && panel.keyPressed(keyCode, scanCode, modifiers);
	}

	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		if (super.charTyped(codePoint, modifiers)) {
			return true;
		}
		EmbeddedUpgradePanel panel = getActivePanel();
		return panel != null && panel.charTyped(codePoint, modifiers);
	}

	@Override
	public void renderTooltip(Screen screen, GuiGraphics guiGraphics, int mouseX, int mouseY) {
		super.renderTooltip(screen, guiGraphics, mouseX, mouseY);
		EmbeddedUpgradePanel panel = getActivePanel();
		if (panel != null) {
			panel.renderTooltip(screen, guiGraphics, mouseX, mouseY);
		}
	}

	@Override
	public boolean slotIsNotCoveredAt(Slot slot, double mouseX, double mouseY) {
		EmbeddedUpgradePanel panel = getActivePanel();
		// A slot counts as covered if the active panel covers it, whatever the base tab reports.
		if (panel != null && !panel.slotIsNotCoveredAt(slot, mouseX, mouseY)) {
			return false;
		}
		return super.slotIsNotCoveredAt(slot, mouseX, mouseY);
	}

	private boolean forwardToActivePanel(Predicate<EmbeddedUpgradePanel> action) {
		EmbeddedUpgradePanel panel = getActivePanel();
		return panel != null && action.test(panel);
	}

	private EmbeddedUpgradePanel getActivePanel() {
		// Returns null for a negative or out-of-range index, and also when that constituent has no
		// panel.
		if (displayedActiveIndex >= 0 && displayedActiveIndex < embeddedPanels.length) {
			return embeddedPanels[displayedActiveIndex];
		}
		return null;
	}

	private List<UpgradeSettingsTab<?>> getEmbeddedTabs() {
		// Builds a new list of the hosted tabs, skipping constituents without a panel.
		List<UpgradeSettingsTab<?>> tabs = new ArrayList<>();
		for (EmbeddedUpgradePanel panel : embeddedPanels) {
			if (panel != null) {
				tabs.add(panel.getTab());
			}
		}
		return tabs;
	}
}
