// Stand-in for the backpack core's CompositeWidgetBase: a widget that renders and forwards input to its children.
package net.p3pp3rf1y.sophisticatedcore.client.gui.controls;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.client.gui.GuiGraphics;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;

public abstract class CompositeWidgetBase<T extends WidgetBase> extends WidgetBase {
	private final List<T> children = new ArrayList<>();

	protected CompositeWidgetBase(Position position, Dimension dimension) {
		super(position, dimension);
	}

	protected void addChild(T child) {
		children.add(child);
	}

	public List<T> children() {
		return children;
	}

	@Override
	protected void renderWidget(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTicks) {
		for (T child : children) {
			if (takesPart(child)) {
				child.render(guiGraphics, mouseX, mouseY, partialTicks);
			}
		}
	}

	/** Whether the child is rendered and offered input; subclasses can leave some out. */
	protected boolean takesPart(T child) {
		return true;
	}

	private boolean forwardToChildren(Predicate<T> action) {
		for (T child : children) {
			if (takesPart(child) && child.isVisible() && action.test(child)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean mouseClicked(double mouseX, double mouseY, int button) {
		return forwardToChildren(c -> c.mouseClicked(mouseX, mouseY, button));
	}

	@Override
	public boolean mouseReleased(double mouseX, double mouseY, int button) {
		return forwardToChildren(c -> c.mouseReleased(mouseX, mouseY, button));
	}

	@Override
	public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
		return forwardToChildren(c -> c.mouseDragged(mouseX, mouseY, button, dragX, dragY));
	}

	@Override
	public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
		return forwardToChildren(c -> c.keyPressed(keyCode, scanCode, modifiers));
	}

	@Override
	public boolean charTyped(char codePoint, int modifiers) {
		return forwardToChildren(c -> c.charTyped(codePoint, modifiers));
	}
}
