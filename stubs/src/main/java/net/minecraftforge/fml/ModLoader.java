// Stand-in for FML (not the real loader): finds the mod by META-INF/mods.toml on the classpath,
// constructs its @Mod class, subscribes its @Mod.EventBusSubscriber classes and fires the loading events.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.RegisterEvent;

public class ModLoader {
    private static final String MODS_TOML = "META-INF/mods.toml";
    private static String loadedModId;

    /** Loads the mod on the classpath once per process and returns its id. */
    public static synchronized String load() {
        if (loadedModId != null) return loadedModId;
        try {
            // Bootstrap: the vanilla sounds and blocks exist before any mod code runs.
            Class.forName(SoundEvents.class.getName());
            Class.forName(Blocks.class.getName());
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            URL toml = loader.getResource(MODS_TOML);
            if (toml == null) throw new IllegalStateException("No " + MODS_TOML + " on the classpath");
            String modId;
            try (InputStream in = toml.openStream()) {
                // Takes only the first modId in the file by pattern, where FML parses the TOML and
                // may load several mods.
                Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"")
                    .matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                if (!m.find()) throw new IllegalStateException(MODS_TOML + " names no modId");
                modId = m.group(1);
            }
            Class<?> modClass = null;
            List<Class<?>> subscribers = new ArrayList<>();
            for (String name : classNames(toml)) {
                Class<?> c = Class.forName(name, false, loader);
                Mod mod = c.getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) modClass = c;
                if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
            }
            if (modClass == null) throw new IllegalStateException("No @Mod(\"" + modId + "\") class found");

            IEventBus modBus = new EventBus();
            // Requires a constructor taking the loading context, so a mod class with only a
            // no-argument constructor fails here, though Forge accepts one.
            modClass.getConstructor(FMLJavaModLoadingContext.class).newInstance(new FMLJavaModLoadingContext(modBus));
            // Ignores the annotation's Dist list and modid, so each marked class found is
            // subscribed, while Forge skips subscribers meant for the other side or another mod.
            for (Class<?> c : subscribers) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modBus : MinecraftForge.EVENT_BUS).register(c);
            }
            // Fires RegisterEvent only for the entity type and sound registries, whereas Forge
            // fires one for every registry.
            modBus.post(new RegisterEvent(BuiltInRegistries.ENTITY_TYPE));
            modBus.post(new RegisterEvent(BuiltInRegistries.SOUND_EVENT));
            modBus.post(new EntityAttributeCreationEvent());
            modBus.post(new FMLCommonSetupEvent());
            modBus.post(new EntityRenderersEvent.RegisterRenderers());
            loadedModId = modId;
            return modId;
        } catch (ReflectiveOperationException | IOException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    /** The classes that sit beside mods.toml, in a folder or a jar. */
    private static List<String> classNames(URL toml) throws IOException {
        String url = toml.toString();
        String root = url.substring(0, url.length() - MODS_TOML.length());
        List<String> paths = new ArrayList<>();
        if (root.startsWith("jar:file:")) {
            try (JarFile jar = new JarFile(Path.of(java.net.URI.create(root.substring(4, root.length() - 2))).toFile())) {
                jar.stream().forEach(e -> paths.add(e.getName()));
            }
        } else {
            Path dir = Path.of(java.net.URI.create(root));
            try (Stream<Path> files = Files.walk(dir)) {
                files.forEach(p -> paths.add(dir.relativize(p).toString().replace('\\', '/')));
            }
        }
        List<String> names = new ArrayList<>();
        for (String p : paths) {
            if (p.endsWith(".class") && !p.endsWith("module-info.class")) {
                names.add(p.substring(0, p.length() - 6).replace('/', '.'));
            }
        }
        return names;
    }
}
