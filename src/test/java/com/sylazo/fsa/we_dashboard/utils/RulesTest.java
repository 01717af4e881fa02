/*
 * Tests the plain rules behind the jobs: shifter button configurations round-trip, firmware index
 * lookups and the JSON codes for boards, the 7z extractor, the nearest-delay lookup, and
 * permission result dispatch. Each test stands alone, except that permission listeners live in a
 * static map of PermissionUtils shared by the whole run.
 */
package com.sylazo.fsa.we_dashboard.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.pm.PackageManager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sylazo.fsa.ble_library.Enums;
import com.sylazo.fsa.ble_library.WeBootloader.BootloaderDevice;
import com.sylazo.fsa.we_dashboard.model.Firmwares;
import com.sylazo.fsa.we_dashboard.model.type_adapter.BootloaderDeviceTypeAdapter;

import org.apache.commons.compress.archivers.sevenz.SevenZArchiveEntry;
import org.apache.commons.compress.archivers.sevenz.SevenZMethod;
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Random;

/** Rules the jobs rest on that need no Android. */
public class RulesTest {

    /**
     * Holds the archives and output folders, removed after each test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void buttonConfigurationDecodesBackToWhatEncodedIt() {
        // Configurations 0 to 7 cover every mix of derailleur and both upper button directions.
        // For each one, the shifter's own derailleur and the two helpers' upper directions must
        // rebuild the configuration.
        for (Enums.Shifters shifter : new Enums.Shifters[]{Enums.Shifters.LEFT, Enums.Shifters.RIGHT})
            for (int configuration = 0; configuration < 8; configuration++) {
                ShifterButtonHelper left = new ShifterButtonHelper(Enums.Shifters.LEFT, configuration);
                ShifterButtonHelper right = new ShifterButtonHelper(Enums.Shifters.RIGHT, configuration);
                ShifterButtonHelper self = shifter == Enums.Shifters.LEFT ? left : right;
                assertEquals(configuration, new ShifterButtonHelper(shifter, 0).getConfiguration(
                        self.getDerailleur(), left.getUpperButtonDirection(), right.getUpperButtonDirection()));
                assertTrue(self.getLowerButtonDirection() != self.getUpperButtonDirection());
                assertTrue(left.getDerailleur() != right.getDerailleur());
            }
        // A configuration of -1 still gives the right shifter an outward upper button.
        assertEquals(Enums.DerailleurDirections.OUTWARD, new ShifterButtonHelper(Enums.Shifters.RIGHT, -1).getUpperButtonDirection());
    }

    @Test
    public void firmwareIndexLookups() {
        Gson gson = new GsonBuilder().registerTypeAdapter(BootloaderDevice.class, new BootloaderDeviceTypeAdapter()).create();
        // FD decodes to the mainboard, and XX, a code the adapter does not know, decodes to a null
        // key.
        Firmwares firmwares = gson.fromJson("{\"FD\": [{\"hw\": 1, \"sw\": 3}, {\"hw\": 2, \"sw\": 4}, {\"hw\": 2, \"sw\": 9}],"
                + " \"XX\": [{\"hw\": 1, \"sw\": 1}]}", Firmwares.class);

        assertEquals(4, firmwares.getFirmware(BootloaderDevice.Mainboard, 2).sw); // first match, not newest
        assertNull(firmwares.getFirmware(BootloaderDevice.Mainboard, 7));
        assertNull(firmwares.getFirmware(BootloaderDevice.JunctionBox, 1));
        // getNewerFirmware looks for the same hardware with higher software: hw 2 past 4 finds 9,
        // and past 9 finds nothing.
        assertEquals(9, firmwares.getNewerFirmware(BootloaderDevice.Mainboard, 2, 4).sw);
        assertNull(firmwares.getNewerFirmware(BootloaderDevice.Mainboard, 2, 9));
        assertTrue(firmwares.containsKey(null)); // unknown code
        // The adapter writes and reads the short codes, e.g. RightShifter as "SHR" and "JB" as
        // JunctionBox, and maps JSON null to null.
        assertEquals("\"SHR\"", gson.toJson(BootloaderDevice.RightShifter));
        assertEquals(BootloaderDevice.JunctionBox, gson.fromJson("\"JB\"", BootloaderDevice.class));
        assertNull(gson.fromJson("null", BootloaderDevice.class));
    }

    private File archive(String... names) throws IOException {
        // Each entry's content is its own name's bytes, so an extracted file shows which entry it
        // came from.
        File file = folder.newFile();
        try (SevenZOutputFile out = new SevenZOutputFile(file)) {
            for (String name : names) {
                SevenZArchiveEntry entry = new SevenZArchiveEntry();
                entry.setName(name);
                out.putArchiveEntry(entry);
                out.write(name.getBytes());
                out.closeArchiveEntry();
            }
        }
        return file;
    }

    @Test
    public void extractorWritesTheFirstEntryOnlyAndInsideItsFolder() throws Exception {
        File target = folder.newFolder("out");
        // Only the first entry, board.zip, is written, named as in the archive and holding its own
        // name.
        File extracted = new SevenZipExtractor(archive("board.zip", "notes.txt"), null).extractFile(target);
        assertEquals(new File(target, "board.zip"), extracted);
        assertEquals("board.zip", Files.readString(extracted.toPath()));
        assertFalse(new File(target, "notes.txt").exists());

        byte[] image = new byte[300000];
        // A fixed seed keeps the 300000 bytes the same each run; the copy must match byte for
        // byte, so the extractor has to keep reading past a short read.
        new Random(1).nextBytes(image);
        File deflated = folder.newFile();
        try (SevenZOutputFile out = new SevenZOutputFile(deflated)) {
            out.setContentCompression(SevenZMethod.DEFLATE); // its decoder gives a part of the entry a read
            SevenZArchiveEntry entry = new SevenZArchiveEntry();
            entry.setName("image.zip");
            out.putArchiveEntry(entry);
            out.write(image);
            out.closeArchiveEntry();
        }
        assertArrayEquals(image, Files.readAllBytes(new SevenZipExtractor(deflated, null).extractFile(target).toPath()));

        File evil = folder.newFolder("evil");
        // An entry named ../escaped.zip would resolve outside the target folder; the extractor
        // refuses it with IOException and writes nothing in the parent.
        assertThrows(IOException.class, () -> new SevenZipExtractor(archive("../escaped.zip"), null).extractFile(evil));
        assertFalse(new File(folder.getRoot(), "escaped.zip").exists());
    }

    @Test
    public void nearestDelayIsTheFirstClosestIndex() {
        // findNearest returns the index of the smallest distance: 500 is 300 from 200, 45 is 5
        // from 50 against 25 from 20, and -5 is 25 from 20.
        int[] delays = {200, 100, 50, 20};
        assertEquals(0, Utils.findNearest(delays, 500));
        assertEquals(2, Utils.findNearest(delays, 45));
        assertEquals(0, Utils.findNearest(delays, 150)); // 200 and 100 tie: the earlier index
        assertEquals(3, Utils.findNearest(delays, -5));
    }

    @Test
    public void permissionResultIsGrantedOnlyWhenAllAreAndReachesItsListenerOnce() {
        // An array cell lets the lambdas set the answer; null means no listener ran.
        Boolean[] answer = new Boolean[1];
        PermissionUtils.listenerMaps.put(7, granted -> answer[0] = granted);
        PermissionUtils.listenerMaps.put(8, granted -> answer[0] = granted);

        // One denied permission out of two makes the answer false.
        PermissionUtils.managePermissionsResult(7, new String[]{"a", "b"},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(false, answer[0]);
        answer[0] = null;
        // The listener for code 7 was removed after it answered, so a second result for 7 reaches
        // nothing.
        PermissionUtils.managePermissionsResult(7, new String[]{"a"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertNull(answer[0]); // already answered
        // Code 8 with every permission granted gets true.
        PermissionUtils.managePermissionsResult(8, new String[]{"a"}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(true, answer[0]);
    }
}
