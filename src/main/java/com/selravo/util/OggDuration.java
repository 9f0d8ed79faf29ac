package com.selravo.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.IResource;
import net.minecraft.util.ResourceLocation;

/**
 * Determines the duration of an Ogg audio resource in ticks.
 */
public final class OggDuration {

    private OggDuration() {}

    /**
     * Audio length in ticks (20/s, ceiled), or -1 when unknown.
     * Reads through the client resource manager.
     */
    public static long ticks(Minecraft mc, ResourceLocation file) {
        // Both resources close in reverse order. Any failure, including a missing file, ends in
        // -1.
        try (IResource res = mc.func_195551_G().func_199002_a(file);
                InputStream in = res.func_199027_b()) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                bos.write(buf, 0, n);
            }
            // The whole file is buffered, since the duration needs the last page.
            double seconds = seconds(bos.toByteArray());
            // For example, 12.01 s becomes 240.2 and is ceiled to 241 ticks. Zero or a negative
            // result maps to -1.
            return seconds > 0 ? (long) Math.ceil(seconds * 20) : -1;
        } catch (Exception ignored) {
            return -1;
        }
    }

    /**
     * Seconds of an Ogg Vorbis stream, or -1 when undeterminable.
     */
    public static double seconds(byte[] d) {
        return OggInfo.seconds(d);
    }
}
