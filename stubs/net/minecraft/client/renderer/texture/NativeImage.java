// Stand-in for the game's net.minecraft.client.renderer.texture.NativeImage: reads a PNG's size, keeps no pixels.
package net.minecraft.client.renderer.texture;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeImage implements AutoCloseable {
    private final int width, height;

    private NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** read: signature, then the IHDR chunk's width and height */
    public static NativeImage func_195713_a(InputStream in) throws IOException {
        DataInputStream d = new DataInputStream(in);
        if (d.readLong() != 0x89504E470D0A1A0AL || d.readInt() != 13 || d.readInt() != 0x49484452) {
            throw new IOException("not a PNG");
        }
        return new NativeImage(d.readInt(), d.readInt());
    }

    /** getWidth */
    public int func_195702_a() {
        return width;
    }

    /** getHeight */
    public int func_195714_b() {
        return height;
    }

    @Override
    public void close() {
    }
}
