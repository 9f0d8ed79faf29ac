package com.selravo.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** Reads the track length of an OGG Vorbis resource. */
public final class OggInfo {

    /**
     * NaN marks "not computed yet". Any result is stored, including the -1 failure, so the
     * resource is read at most once.
     */
    private static double chaseSeconds = Double.NaN;

    private OggInfo() {}

    /** Length of the chase track in seconds, or -1 if it can't be determined. The result is cached. */
    public static synchronized double chaseTrackSeconds() {
        if (!Double.isNaN(chaseSeconds)) return chaseSeconds;
        double seconds = -1;
        try (InputStream in = OggInfo.class
                .getResourceAsStream("/assets/selravo/sounds/chase_music.ogg")) {
            if (in != null) {
                ByteArrayOutputStream bos = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
                seconds = seconds(bos.toByteArray());
            }
        } catch (Exception ignored) {
        }
        chaseSeconds = seconds;
        return seconds;
    }

    /** Length of the OGG Vorbis resource at the given path, or -1 if it can't be read. */
    public static double secondsOf(String resourcePath) {
        try (InputStream in = OggInfo.class.getResourceAsStream(resourcePath)) {
            if (in == null) return -1;
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) bos.write(buf, 0, n);
            return seconds(bos.toByteArray());
        } catch (Exception ignored) {
            return -1;
        }
    }

    /** Sample rate from the Vorbis identification header and last-page decoded sample position. */
    public static double seconds(byte[] d) {
        // Vorbis identification header is packet type 1 then "vorbis". The sample rate sits 12
        // bytes after its start, past the 4-byte version and 1-byte channel count.
        byte[] sig = {1, 'v', 'o', 'r', 'b', 'i', 's'};
        int idx = -1;
        // Only the first 4096 bytes are searched, and the bound leaves room for the rate bytes
        // read below.
        for (int i = 0; i + sig.length + 9 < d.length && i < 4096; i++) {
            boolean ok = true;
            for (int j = 0; j < sig.length; j++) if (d[i + j] != sig[j]) { ok = false; break; }
            if (ok) { idx = i; break; }
        }
        if (idx < 0) return -1;
        int o = idx + 12;
        // Unsigned little-endian 32-bit read, e.g. bytes 44 AC 00 00 give 44100.
        long rate = (d[o] & 0xFFL) | ((d[o + 1] & 0xFFL) << 8)
                | ((d[o + 2] & 0xFFL) << 16) | ((d[o + 3] & 0xFFL) << 24);
        if (rate <= 0) return -1;
        // Scan backwards for the last "OggS" page with a positive granule position.
        for (int i = d.length - 27; i >= 0; i--) {
            if (d[i] == 'O' && d[i + 1] == 'g' && d[i + 2] == 'g' && d[i + 3] == 'S') {
                long g = 0;
                // 8-byte little-endian granule at offset 6 of the page header. All FF bytes turn
                // negative and are skipped like zero.
                for (int k = 7; k >= 0; k--) g = (g << 8) | (d[i + 6 + k] & 0xFFL);
                // E.g. granule 441000 at 44100 Hz gives 10.0 seconds.
                if (g > 0) return (double) g / rate;
            }
        }
        return -1;
    }
}
