// Stand-in for Minecraft's RegistryAccess: a marker the server hands out; lookups go to BuiltInRegistries.
package net.minecraft.core;

public final class RegistryAccess {
}
