// Stand-in for the backpack core's Position: a screen point.
package net.p3pp3rf1y.sophisticatedcore.client.gui.utils;

public record Position(int x, int y) {
}
