// Stand-in for the game's net.minecraft.resources.IResource: one resource's data.
package net.minecraft.resources;

import java.io.Closeable;
import java.io.InputStream;

public interface IResource extends Closeable {
    /** getInputStream */
    InputStream func_199027_b();
}
