// Stand-in for Minecraft's Screen: a plain base for GUI screens.
package net.minecraft.client.gui.screens;

public class Screen {
}
