// Stand-in for NeoForge's mod loader: loads the mod as NeoForge does at start, and its main prints what was registered.
package net.neoforged.fml.loading;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraft.core.component.DataComponents;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;
import net.p3pp3rf1y.sophisticatedbackpacks.init.ModItems;
import net.p3pp3rf1y.sophisticatedcore.client.gui.UpgradeGuiManager;
import net.p3pp3rf1y.sophisticatedcore.common.gui.UpgradeContainerRegistry;

public final class StandInLoader {
	private static boolean loaded;

	private StandInLoader() {}

	/** Loads as a client, or as a dedicated server with the argument "dedicated", and prints the registrations. */
	public static void main(String[] args) {
		load(args.length > 0 && args[0].equals("dedicated") ? Dist.DEDICATED_SERVER : Dist.CLIENT);
		System.out.println("side: " + FMLEnvironment.dist);
		System.out.println("items: " + BuiltInRegistries.ITEM.keySet());
		System.out.println("data components: " + BuiltInRegistries.DATA_COMPONENT_TYPE.keySet());
		BuiltInRegistries.CREATIVE_MODE_TAB.keySet().forEach(id -> {
			CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
			System.out.println("creative tab " + id + " \"" + tab.getDisplayName().getString() + "\" icon " + tab.getIconItem().getItem()
					+ ": " + tab.getDisplayItems().stream().map(ItemStack::getItem).toList());
		});
		System.out.println("container types: " + UpgradeContainerRegistry.getTypes().keySet());
		PayloadRegistrar.PAYLOADS.forEach((id, payload) -> System.out.println("payload " + id + " version " + payload.version() + (payload.toClient() ? " server to client" : "")));
		UpgradeContainerRegistry.getTypes().forEach((id, type) -> {
			if (UpgradeGuiManager.getTabTypes().contains(type)) {
				System.out.println("client tab: " + id);
			}
		});
	}

	/** Once per JVM, as the game loads mods once. */
	public static synchronized void load(Dist dist) {
		if (loaded) {
			if (FMLEnvironment.dist != dist) {
				throw new IllegalStateException("Already loaded as " + FMLEnvironment.dist);
			}
			return;
		}
		loaded = true;
		FMLEnvironment.dist = dist;
		// The event bus logs through log4j's API; without an implementation it would first warn about that.
		System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
		// The built-in item and component types register themselves as their classes load.
		List.of(Items.AIR, DataComponents.CUSTOM_DATA);
		IEventBus modBus = BusBuilder.builder().build();
		ModItems.registerHandlers(modBus);
		List<Class<?>> subscribers = new ArrayList<>();
		try {
			for (String className : findAnnotated(Mod.class, EventBusSubscriber.class)) {
				Class<?> type = Class.forName(className);
				if (type.isAnnotationPresent(Mod.class)) {
					// Only a constructor taking exactly an IEventBus and a ModContainer is tried,
					// while NeoForge also accepts mod constructors with other mixes of IEventBus,
					// ModContainer and Dist.
					type.getConstructor(IEventBus.class, ModContainer.class).newInstance(modBus, new ModContainer(type.getAnnotation(Mod.class).value()));
				} else {
					subscribers.add(type);
				}
			}
		} catch (ReflectiveOperationException | IOException e) {
			throw new IllegalStateException("Failed to load the mod", e);
		}
		BuiltInRegistries.ALL.forEach(registry -> modBus.post(new RegisterEvent(registry)));
		modBus.post(new RegisterPayloadHandlersEvent());
		if (dist.isClient()) {
			// Only client setup is posted here; NeoForge also posts common setup on both sides,
			// and a dedicated server setup event on a server.
			modBus.post(new FMLClientSetupEvent());
		}
		// Each tab is filled once at load here, while NeoForge fires this event each time the game
		// rebuilds a tab's contents.
		BuiltInRegistries.CREATIVE_MODE_TAB.keySet().forEach(id -> {
			CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
			tab.buildContents();
			modBus.post(new BuildCreativeModeTabContentsEvent(tab));
		});
		// Every subscriber goes on the game bus whatever its side, unlike NeoForge, whose
		// annotation also names a bus and the sides to load on.
		subscribers.forEach(NeoForge.EVENT_BUS::register);
	}

	/** Reads the annotations of every class beside this one without loading the classes. */
	private static List<String> findAnnotated(Class<?>... annotations) throws IOException {
		List<String> descriptors = Stream.of(annotations).map(type -> "L" + type.getName().replace('.', '/') + ";").toList();
		Path root;
		try {
			root = Path.of(StandInLoader.class.getProtectionDomain().getCodeSource().getLocation().toURI());
		} catch (java.net.URISyntaxException e) {
			throw new IOException(e);
		}
		if (Files.isRegularFile(root)) {
			root = FileSystems.newFileSystem(root).getPath("/");
		}
		List<String> found = new ArrayList<>();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path file : files.filter(path -> path.toString().endsWith(".class")).toList()) {
				ClassReader reader = new ClassReader(Files.readAllBytes(file));
				reader.accept(new ClassVisitor(Opcodes.ASM9) {
					@Override
					public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
						String className = reader.getClassName().replace('/', '.');
						if (descriptors.contains(descriptor) && !found.contains(className)) {
							found.add(className);
						}
						return null;
					}
				}, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
			}
		}
		return found;
	}
}
