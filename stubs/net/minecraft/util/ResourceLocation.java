// Stand-in for the game's net.minecraft.util.ResourceLocation: only what the mod calls.
package net.minecraft.util;

public class ResourceLocation {
    private final String namespace;
    private final String path;

    /**
     * Accepts any characters, unlike the game, which throws on an invalid namespace or path.
     */
    public ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** getPath */
    public String func_110623_a() {
        return path;
    }

    /** stand-in internal: the namespace */
    public String standinNamespace() {
        return namespace;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ResourceLocation)) {
            return false;
        }
        ResourceLocation r = (ResourceLocation) o;
        return namespace.equals(r.namespace) && path.equals(r.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
