/*
 * Checks how MapParser turns a map ini file into 8-byte entries, one per known key of the FD and
 * RD sections in file order, and which exceptions bad input raises.
 */
package com.sylazo.fsa.ble_library;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.net.Uri;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MapParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes the ini text to a temp file and parses it through a file Uri with the application
     * Context.
     */
    private List<byte[]> parse(String ini) throws Exception {
        File file = folder.newFile();
        Files.writeString(file.toPath(), ini);
        return new MapParser().parseMap(RuntimeEnvironment.getApplication(), Uri.fromFile(file));
    }

    @Test
    public void entriesCarryCodePositionAndLittleEndianFloat() throws Exception {
        List<byte[]> entries = parse("[FD]\npos1=25\ntrimZero=0.5\nunknown3=4\nOvershiftdelay=10\n"
                + "[RD]\npos300=1\novershiftDWone=2\n");

        assertEquals(5, entries.size()); // unknown3 is skipped
        // Each entry holds the key's code, its position byte, two zeros, then float bits. For
        // pos1=25 that gives code 0 and position 1; 25.0f is 0x41C80000, whose upper half C8 41
        // sits in bytes 4 and 5, low byte first.
        assertArrayEquals(new byte[]{'0', 1, 0, 0, (byte) 0xC8, 0x41, 0, 0}, entries.get(0));
        // trimZero carries no position number and gets 0xFF; 0.5f is 0x3F000000.
        assertArrayEquals(new byte[]{'2', (byte) 0xFF, 0, 0, 0, 0x3F, 0, 0}, entries.get(1));
        assertEquals('9', entries.get(2)[0]);
        // RD entries follow FD ones. Position 300 keeps only its low byte, 44, and 1.0f is
        // 0x3F800000.
        assertArrayEquals(new byte[]{'1', (byte) 300, 0, 0, (byte) 0x80, 0x3F, 0, 0}, entries.get(3));
        assertEquals('7', entries.get(4)[0]);
    }

    @Test
    public void valuesThatAreNoNumberAndMissingSectionsFail() {
        assertThrows(NumberFormatException.class, () -> parse("[FD]\npos1=abc\n[RD]\n"));
        // A missing RD section fails even when the FD section parses.
        assertThrows(NullPointerException.class, () -> parse("[FD]\npos1=1\n"));
    }
}
