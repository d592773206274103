// Stand-in for NeoForge's client setup event, fired on the mod bus on a client.
package net.neoforged.fml.event.lifecycle;

import net.neoforged.bus.api.Event;

public class FMLClientSetupEvent extends Event {}
