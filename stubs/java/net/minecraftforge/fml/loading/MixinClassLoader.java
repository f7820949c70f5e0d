// Stand-in (stubs/): not Forge's launcher, only its part that applies this mod's mixins.
package net.minecraftforge.fml.loading;

import java.io.IOException;
import java.io.InputStream;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Loads JujutsuCraft's procedures child-first with this mod's mixins applied; everything else, the
 * mixin classes included, comes from the parent. Reach the transformed procedures only through
 * {@link #loadProcedure}: a direct reference to them loads the untransformed copy.
 */
public final class MixinClassLoader extends ClassLoader {
    private static final String TARGETS = "net.mcreator.jujutsucraft.procedures.";
    /** One per JVM: Mixin allows only one transformer. */
    private static final MixinClassLoader INSTANCE;

    static {
        MixinBootstrap.init();
        Mixins.addConfiguration("jjclibrary.mixins.json");
        INSTANCE = new MixinClassLoader(StandInMixinService.transformerFactory.createTransformer());
    }

    private final IMixinTransformer transformer;

    private MixinClassLoader(IMixinTransformer transformer) {
        super("jjclibrary-mixins", MixinClassLoader.class.getClassLoader());
        this.transformer = transformer;
    }

    /** The class of the given name (e.g. "net.mcreator.jujutsucraft.procedures.ReturnEnergyColorProcedure"), mixins applied. */
    public static Class<?> loadProcedure(String className) throws ClassNotFoundException {
        return INSTANCE.loadClass(className);
    }

    @Override
    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
        if (!name.startsWith(TARGETS)) return super.loadClass(name, resolve);
        synchronized (getClassLoadingLock(name)) {
            Class<?> loaded = findLoadedClass(name);
            if (loaded == null) {
                byte[] bytes;
                try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                    if (in == null) throw new ClassNotFoundException(name);
                    bytes = in.readAllBytes();
                } catch (IOException e) {
                    throw new ClassNotFoundException(name, e);
                }
                bytes = this.transformer.transformClassBytes(name, name, bytes);
                loaded = defineClass(name, bytes, 0, bytes.length);
            }
            if (resolve) resolveClass(loaded);
            return loaded;
        }
    }
}
