// Stand-in for the game's net.minecraft.resources.SimpleReloadableResourceManager: reads assets/<namespace>/<path> from the classpath.
package net.minecraft.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import net.minecraft.util.ResourceLocation;

public class SimpleReloadableResourceManager implements IResourceManager {

    private static URL find(ResourceLocation location) {
        String id = location.toString();
        int colon = id.indexOf(':');
        String namespace = colon < 0 ? "minecraft" : id.substring(0, colon);
        ClassLoader loader = SimpleReloadableResourceManager.class.getClassLoader();
        return loader.getResource("assets/" + namespace + "/" + location.func_110623_a());
    }

    @Override
    public boolean func_219533_b(ResourceLocation location) {
        return find(location) != null;
    }

    @Override
    public IResource func_199002_a(ResourceLocation location) throws IOException {
        URL url = find(location);
        if (url == null) {
            throw new FileNotFoundException(location.toString());
        }
        final InputStream in = url.openStream();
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
