/*
 * Checks logic that needs no running game: ChaseModel distances and intervals, OggInfo.seconds on
 * a hand-built byte array, the ChasePacket wire size and round trip, the order of setting
 * categories and the enum lookups by name and ordinal.
 */
package com.selravo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.selravo.config.HorrorConfig;
import com.selravo.network.ChasePacket;
import com.selravo.util.OggInfo;

import io.netty.buffer.Unpooled;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.network.PacketBuffer;

import org.junit.jupiter.api.Test;

/** Rules the jobs rest on that need no running game. */
class RulesTest {

    @Test
    void chaseModelStepsClampAndFall() {
        // 2^6 - 1 = 63 is the largest doubling total within half of 200.
        ChaseModel m = new ChaseModel(200, 20, 1.0, 10, 2, 2);
        // Before 2.0 nothing has moved. 199 and 197 are 200 minus 1 and minus 1 + 2, and by 12.0
        // the total has stopped at 63.
        assertEquals(200, m.distance(1.9), 1e-9);
        assertEquals(199, m.distance(2.0), 1e-9);
        assertEquals(197, m.distance(4.0), 1e-9);
        assertEquals(137, m.distance(12.0), 1e-9);
        assertEquals(0, m.distance(20.0), 1e-9);
        // After the steps the distance falls from 137: at 16.0 it is 137 * 0.75, it keeps
        // shrinking, and it reaches 0 at 20.0.
        assertEquals(137 * 0.75, m.distance(16.0), 1e-9);
        assertTrue(m.distance(14.0) > m.distance(15.0));
        // During the steps the countdown ticks at the minimum interval, then shrinks from the base.
        assertEquals(1, m.intervalTicks(5, 20, 1));
        assertEquals(10, m.intervalTicks(16, 20, 1));

        // Steps that would take more than 70 % of the duration are squeezed into it.
        ChaseModel squeezed = new ChaseModel(200, 10, 0, 5, 4, 4);
        // 7.0 is 70 % of the 10-second duration, and the drop there is 31 = 1 + 2 + 4 + 8 + 16.
        // Just before, at 6.9, it is still 15.
        assertEquals(200 - 31, squeezed.distance(7.0), 1e-9);
        assertEquals(200 - 15, squeezed.distance(6.9), 1e-9);
    }

    @Test
    void oggSecondsFromHeaderAndLastPage() {
        byte[] d = new byte[120];
        byte[] id = {1, 'v', 'o', 'r', 'b', 'i', 's'};
        System.arraycopy(id, 0, d, 28, id.length);
        // 44100 Hz, little endian, 12 bytes after the header start.
        d[40] = (byte) 0x44;
        d[41] = (byte) 0xAC;
        byte[] page = {'O', 'g', 'g', 'S', 0, 4};
        System.arraycopy(page, 0, d, 70, page.length);
        // 441000 granules at 44100 Hz gives the expected 10.0 seconds. The value is written little
        // endian into the 8 bytes that follow the page prefix.
        long granule = 441000L;
        for (int k = 0; k < 8; k++) {
            d[76 + k] = (byte) (granule >>> (8 * k));
        }
        assertEquals(10.0, OggInfo.seconds(d), 1e-9);
        // When no header is present the result is -1.
        assertEquals(-1, OggInfo.seconds(new byte[64]), 1e-9);
    }

    @Test
    void chasePacketRoundTripIs34Bytes() {
        // SECOND's ordinal is expected to come back as 2. loop is not set by jumpscare(...) and
        // decodes as false.
        ChasePacket p = ChasePacket.jumpscare(7, JumpscareType.SECOND.ordinal(), 100, true, true, true);
        p.volume = 0.5F;
        p.extra = -3;
        PacketBuffer buf = new PacketBuffer(Unpooled.buffer());
        ChasePacket.encode(p, buf);
        // 34 bytes, the same size the console prints for every ChasePacket.
        assertEquals(34, buf.readableBytes());
        ChasePacket q = ChasePacket.decode(buf);
        assertArrayEquals(new Object[] {ChasePacket.JUMPSCARE, 7, 2, 100, true, true, true, false, 0.5F, -3},
                new Object[] {q.type, q.session, q.jumpscare, q.ticks, q.sound, q.freeze, q.climax, q.loop,
                        q.volume, q.extra});
    }

    @Test
    void settingsCategoriesAndLookups() {
        // LinkedHashSet keeps the first-seen order, so the assertion checks both the category
        // names and the order in which they first appear in SETTINGS.
        Set<String> cats = new LinkedHashSet<>();
        for (HorrorConfig.Setting s : HorrorConfig.SETTINGS) {
            cats.add(s.category);
        }
        assertArrayEquals(new String[] {"General", "Chase", "Audio", "Jumpscares", "Steve AI", "Hunt & bed",
                "Events", "Strange world"}, cats.toArray(new String[0]));

        assertSame(HorrorEventType.NULL_STARE, HorrorEventType.byName("null_stare"));
        // "null_stare" and "Prison" both resolve, so case is ignored, but "null" alone is not an
        // event type. byOrdinal accepts 4 and rejects 5 and -1.
        assertNull(HorrorEventType.byName("null"));
        assertSame(JumpscareType.PRISON, JumpscareType.byName("Prison"));
        assertSame(JumpscareType.SUDDEN, JumpscareType.byOrdinal(4));
        assertNull(JumpscareType.byOrdinal(5));
        assertNull(JumpscareType.byOrdinal(-1));
    }
}
