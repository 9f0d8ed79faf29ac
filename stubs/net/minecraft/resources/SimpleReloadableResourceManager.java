// Stand-in for the game's net.minecraft.resources.SimpleReloadableResourceManager: reads assets/<namespace>/<path> from the classpath.
package net.minecraft.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import net.minecraft.util.ResourceLocation;

public class SimpleReloadableResourceManager implements IResourceManager {

    /**
     * Looks only on the classpath, unlike the game, which searches the resource packs added to the
     * manager.
     */
    private static URL find(ResourceLocation id) {
        return SimpleReloadableResourceManager.class.getClassLoader()
                .getResource("assets/" + id.standinNamespace() + "/" + id.func_110623_a());
    }

    @Override
    public boolean func_219533_b(ResourceLocation id) {
        return find(id) != null;
    }

    @Override
    public IResource func_199002_a(ResourceLocation id) throws IOException {
        URL url = find(id);
        if (url == null) {
            throw new FileNotFoundException(id.toString());
        }
        InputStream in = url.openStream();
        return new IResource() {
            @Override
            public InputStream func_199027_b() {
                return in;
            }

            @Override
            public void close() throws IOException {
                in.close();
            }
        };
    }
}
