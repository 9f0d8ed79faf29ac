// Stand-in for the game's net.minecraft.client.renderer.texture.NativeImage: reads a PNG's size, keeps no pixels.
package net.minecraft.client.renderer.texture;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class NativeImage implements AutoCloseable {
    private static final long PNG_SIGNATURE = 0x89504E470D0A1A0AL;

    private final int width;
    private final int height;

    private NativeImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** read: the size from the PNG's IHDR chunk */
    public static NativeImage func_195713_a(InputStream in) throws IOException {
        DataInputStream data = new DataInputStream(in);
        if (data.readLong() != PNG_SIGNATURE) {
            throw new IOException("not a PNG");
        }
        data.readInt();                                // IHDR length
        if (data.readInt() != 0x49484452) {            // "IHDR"
            throw new IOException("PNG without IHDR");
        }
        return new NativeImage(data.readInt(), data.readInt());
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
