// Stand-in (stubs/): not Forge's loader, only its part at a mod's start. It finds the @Mod class in
// the mod file that declares the mod id in META-INF/mods.toml, constructs it with a mod event bus
// of its own, then fires registration on that bus.
package net.minecraftforge.fml;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<String, Object> MODS = new HashMap<>();

    private ModLoader() {}

    /** Loads the mod once; later calls return the same instance. */
    public static synchronized Object load(String modId) throws IOException, URISyntaxException, ReflectiveOperationException {
        Object mod = MODS.get(modId);
        if (mod != null) return mod;
        String className = findModClass(modId);
        if (className == null) throw new IllegalStateException("No @Mod class for " + modId);

        IEventBus modBus = new EventBus();
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modBus));
        try {
            mod = Class.forName(className).getDeclaredConstructor().newInstance();
        } finally {
            FMLJavaModLoadingContext.set(null);
        }
        // Only registration is fired; Forge's loader also posts setup events such as
        // FMLCommonSetupEvent on the mod bus afterward.
        for (IForgeRegistry<?> registry : ForgeRegistries.ALL) {
            modBus.post(new RegisterEvent(registry));
        }
        MODS.put(modId, mod);
        return mod;
    }

    private static String findModClass(String modId) throws IOException, URISyntaxException {
        Enumeration<URL> tomls = ModLoader.class.getClassLoader().getResources("META-INF/mods.toml");
        while (tomls.hasMoreElements()) {
            URI uri = tomls.nextElement().toURI();
            if ("jar".equals(uri.getScheme())) {
                try {
                    FileSystems.newFileSystem(uri, Map.of());
                } catch (FileSystemAlreadyExistsException ignored) {
                }
            }
            Path toml = Path.of(uri);
            // Matches only a line that reads exactly modId="id"; Forge parses the TOML, so spaces
            // around the equals sign or a trailing comment would still count there.
            if (!Files.readAllLines(toml).contains("modId=\"" + modId + "\"")) continue;
            List<Path> classes;
            try (Stream<Path> files = Files.walk(toml.getParent().getParent())) {
                classes = files.filter(p -> p.toString().endsWith(".class")).toList();
            }
            for (Path file : classes) {
                ClassReader reader = new ClassReader(Files.readAllBytes(file));
                if (modId.equals(modIdOf(reader))) return reader.getClassName().replace('/', '.');
            }
        }
        return null;
    }

    /** The value of the class's @Mod annotation, read without loading the class. */
    private static String modIdOf(ClassReader reader) {
        String[] value = new String[1];
        reader.accept(new ClassVisitor(Opcodes.ASM9) {
            @Override
            public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                if (!"Lnet/minecraftforge/fml/common/Mod;".equals(descriptor)) return null;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override
                    public void visit(String name, Object annotationValue) {
                        if ("value".equals(name)) value[0] = (String) annotationValue;
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        return value[0];
    }
}
