// Stand-in for the backpack core's Dimension: a widget size.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public record Dimension(int width, int height) {
}
