/*
 * Drives a sophisticatedcore upgrade settings tab from outside its class through reflection: it
 * calls the tab's slot-moving and open/close hooks, reads its open size, sets its open flag and
 * moves it on screen. Every reflective handle is resolved once when the class loads, so a failed
 * lookup shows up as an ExceptionInInitializerError on first use rather than on a later call.
 * Opening and closing pair the tab's hook with the open flag on both the tab and its container, in
 * mirrored order. Repositioning shifts the tab and all its nested widgets by one offset.
 */
package net.p3pp3rf1y.sophisticatedbackpacksomegacrafting.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.client.gui.components.events.GuiEventListener;
import net.p3pp3rf1y.sophisticatedcore.client.gui.SettingsTabBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeSettingsTab;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.CompositeWidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.controls.WidgetBase;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Dimension;
import net.p3pp3rf1y.sophisticatedcore.client.gui.utils.Position;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerBase;

public final class SubUpgradeTabHelper {
	private static final Method MOVE_SLOTS_TO_TAB;
	private static final Method MOVE_SLOTS_OUT_OF_VIEW;
	private static final Method ON_TAB_OPEN;
	private static final Method ON_TAB_CLOSE;
	private static final Method GET_CONTAINER;
	private static final Field OPEN_TAB_DIMENSION;
	private static final Field TAB_IS_OPEN;

	static {
		// getDeclaredMethod and getDeclaredField search only the class named, so each member must
		// be declared there itself; setAccessible lets the later invoke, get and setBoolean calls
		// reach it whatever its access modifier.
		try {
			MOVE_SLOTS_TO_TAB = UpgradeSettingsTab.class.getDeclaredMethod("moveSlotsToTab");
			MOVE_SLOTS_TO_TAB.setAccessible(true);

			MOVE_SLOTS_OUT_OF_VIEW = UpgradeSettingsTab.class.getDeclaredMethod("moveSlotsOutOfView");
			MOVE_SLOTS_OUT_OF_VIEW.setAccessible(true);

			ON_TAB_OPEN = UpgradeSettingsTab.class.getDeclaredMethod("onTabOpen");
			ON_TAB_OPEN.setAccessible(true);

			ON_TAB_CLOSE = UpgradeSettingsTab.class.getDeclaredMethod("onTabClose");
			ON_TAB_CLOSE.setAccessible(true);

			GET_CONTAINER = UpgradeSettingsTab.class.getDeclaredMethod("getContainer");
			GET_CONTAINER.setAccessible(true);

			OPEN_TAB_DIMENSION = SettingsTabBase.class.getDeclaredField("openTabDimension");
			OPEN_TAB_DIMENSION.setAccessible(true);

			TAB_IS_OPEN = SettingsTabBase.class.getDeclaredField("isOpen");
			TAB_IS_OPEN.setAccessible(true);
		} catch (Exception e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	private SubUpgradeTabHelper() {}

	public static void moveSlotsToTab(UpgradeSettingsTab<?> tab) {
		invoke(tab, MOVE_SLOTS_TO_TAB);
	}

	public static void moveSlotsOutOfView(UpgradeSettingsTab<?> tab) {
		invoke(tab, MOVE_SLOTS_OUT_OF_VIEW);
	}

	/// Marks the embedded tab and its container open, then calls its {@code onTabOpen}.
	public static void openEmbeddedTab(UpgradeSettingsTab<?> tab) {
		setEmbeddedOpenState(tab, true);
		invoke(tab, ON_TAB_OPEN);
	}

	/// Calls {@code onTabClose} of the embedded tab, then marks it and its container closed.
	public static void closeEmbeddedTab(UpgradeSettingsTab<?> tab) {
		invoke(tab, ON_TAB_CLOSE);
		setEmbeddedOpenState(tab, false);
	}

	/**
	 * Writes the tab's isOpen field and then the container's open state, so the two always agree.
	 * Any reflective failure is rethrown as IllegalStateException.
	 */
	private static void setEmbeddedOpenState(UpgradeSettingsTab<?> tab, boolean open) {
		try {
			TAB_IS_OPEN.setBoolean(tab, open);
			UpgradeContainerBase<?, ?> container = (UpgradeContainerBase<?, ?>) GET_CONTAINER.invoke(tab);
			container.setIsOpen(open);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Failed to set embedded tab open state", e);
		}
	}

	/**
	 * Unlike the other helpers, an access failure does not throw here; the caller gets a 0 by 0
	 * size instead.
	 */
	public static Dimension getOpenTabDimension(UpgradeSettingsTab<?> tab) {
		try {
			return (Dimension) OPEN_TAB_DIMENSION.get(tab);
		} catch (IllegalAccessException e) {
			return new Dimension(0, 0);
		}
	}

	/**
	 * Takes an absolute target position and derives the offset from the tab's current corner. For
	 * example, a tab at (10, 20) moved to (15, 18) gives dx 5 and dy -2, and every child widget is
	 * shifted by the same amount. When there is no movement, the early return skips walking the
	 * widget tree.
	 */
	public static void setTabScreenPosition(UpgradeSettingsTab<?> tab, Position position) {
		int dx = position.x() - tab.getX();
		int dy = position.y() - tab.getY();
		if (dx == 0 && dy == 0) {
			return;
		}
		tab.setPosition(position);
		offsetWidgetChildren(tab, dx, dy);
	}

	/**
	 * Only children that are WidgetBase get moved; other event listeners are left where they are.
	 * A child that is itself composite is recursed into, so deeper descendants shift too.
	 */
	private static void offsetWidgetChildren(CompositeWidgetBase<?> composite, int dx, int dy) {
		for (GuiEventListener child : composite.children()) {
			if (child instanceof WidgetBase widget) {
				widget.setPosition(new Position(widget.getX() + dx, widget.getY() + dy));
				if (widget instanceof CompositeWidgetBase<?> nested) {
					offsetWidgetChildren(nested, dx, dy);
				}
			}
		}
	}

	/**
	 * When the target method throws, the resulting InvocationTargetException is a
	 * ReflectiveOperationException, so it is also wrapped, with the method name in the message.
	 */
	private static void invoke(UpgradeSettingsTab<?> tab, Method method) {
		try {
			method.invoke(tab);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException("Failed to invoke " + method.getName() + " on embedded upgrade tab", e);
		}
	}
}
