/*
 * Drives the app's update flows end to end against a DownloadServer serving a data folder over
 * HTTPS, with a StandInUnit as the connected unit: the version check after connecting, the
 * firmware update that flashes each board in turn, the map update, their error paths and the DFU
 * notification. Each test opens its server in try-with-resources. While it is open, the server
 * points the JVM's HTTPS proxy properties and default socket factory at itself, and close puts
 * them back. The helpers must run in order: connect and wait for both indexes, open the update
 * screen from the main menu, act there, then hand its result back to the main screen.
 */
package com.sylazo.fsa;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.sylazo.fsa.ble_library.DFUService;
import com.sylazo.fsa.host.DownloadServer;
import com.sylazo.fsa.host.Host;
import com.sylazo.fsa.host.StandInUnit;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.activity.DFUActivity;
import com.sylazo.fsa.we_dashboard.activity.FirmwareUpdateActivity;
import com.sylazo.fsa.we_dashboard.activity.MainActivity;
import com.sylazo.fsa.we_dashboard.utils.SevenZipExtractor;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Update check, firmware update, map update and the DFU notification. */
public class UpdateTest extends AppTest {

    /**
     * Gives each test fresh folders for altered data copies and extracted packages, removed after
     * the test.
     */
    @Rule
    public TemporaryFolder temporary = new TemporaryFolder();

    /** A copy of the server's data folder with this file replaced. */
    private File dataWith(String name, byte[] content) throws Exception {
        // Copies every regular file of the data folder to the same relative path under a fresh
        // folder. Parent folders are created first because directories themselves are not copied,
        // and Files.copy needs no overwrite because the folder starts empty.
        Path from = DownloadServer.DATA.toPath();
        Path to = temporary.newFolder().toPath();
        // The walk's stream holds directory handles open, so try-with-resources closes it; the
        // cast to Iterable lets the for loop use the stream's iterator.
        try (var files = Files.walk(from)) {
            for (Path path : (Iterable<Path>) files::iterator)
                if (Files.isRegularFile(path)) {
                    Files.createDirectories(to.resolve(from.relativize(path)).getParent());
                    Files.copy(path, to.resolve(from.relativize(path)));
                }
        }
        // Files.write creates or truncates the file, so this either replaces a served file or adds
        // a new one; every name passed here lands under download/firmware.
        Files.write(to.resolve("download/firmware").resolve(name), content);
        return to.toFile();
    }

    /** Connects and waits for the available firmware and map to be known. */
    private static MainActivity connectedAndChecked(StandInUnit unit) throws Exception {
        // Both fields of the AppController singleton must be non-null before this returns, so
        // later steps find the available firmware and map already known.
        MainActivity main = connected(unit);
        assertTrue(Host.waitFor(() -> AppController.getInstance().lastAvailableFirmwares != null
                && AppController.getInstance().lastAvailableMap != null, 5000));
        return main;
    }

    private static FirmwareUpdateActivity openFirmwareUpdate(MainActivity main) throws Exception {
        // Row 1 of the main menu opens the firmware update screen.
        // peekNextStartedActivityForResult leaves the request queued, so returnResult can later
        // take the same one with getNextStartedActivityForResult.
        ListView menu = main.findViewById(R.id.lst_menu);
        menu.performItemClick(menu.getChildAt(1), 1, 0);
        return Host.start(shadowOf(main).peekNextStartedActivityForResult().intent);
    }

    /** Hands the result that FirmwareUpdateActivity finished with back to the main screen. */
    private static void returnResult(MainActivity main, FirmwareUpdateActivity update) {
        // Taking the queued request pairs the result with the request main made; only the result
        // code is passed, with null data.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        shadowOf(main).receiveResult(request, shadowOf(update).getResultCode(), null);
        // The idle lets main act on the result before the caller checks dialogs or toasts.
        Host.idle(200);
    }

    private static void tapMapUpdate(MainActivity main) throws Exception {
        FirmwareUpdateActivity update = openFirmwareUpdate(main);
        update.findViewById(R.id.btn_map_update).performClick();
        returnResult(main, update);
    }

    /** The firmware image in a firmware package: the .bin of the DFU zip that the .7z holds. */
    private byte[] image(File firmwarePackage) throws Exception {
        // SevenZipExtractor writes only the archive's first entry, the DFU zip, into a fresh
        // folder. The first entry ending in .bin is the image, and get() throws if there is none.
        File zip = new SevenZipExtractor(firmwarePackage, null).extractFile(temporary.newFolder());
        try (ZipFile entries = new ZipFile(zip)) {
            ZipEntry bin = entries.stream().filter(entry -> entry.getName().endsWith(".bin")).findFirst().get();
            return entries.getInputStream(bin).readAllBytes();
        }
    }

    private static String progressMessage() {
        // Reads the text of the newest dialog as a ProgressDialog; callers use it only while the
        // update shows progress.
        return shadowOf((ProgressDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
    }

    @Test
    public void afterConnectingVersionsAreShownAndNewerFirmwareSetsTheMenuBadge() throws Exception {
        try (DownloadServer server = new DownloadServer(DownloadServer.DATA)) {
            MainActivity main = connectedAndChecked(new StandInUnit(false));

            // The toast after connecting names the mainboard version the StandInUnit reports, and
            // both index files must have been fetched from the server.
            assertTrue(ShadowToast.getTextOfLatestToast().contains("Mainboard: 2.10"));
            assertTrue(server.requests.contains("/download/firmware/we_firmware.json"));
            assertTrue(server.requests.contains("/download/firmware/we_map.json"));
            assertEquals("we_map_1_3.ini", AppController.getInstance().lastAvailableMap.filename); // this unit's entry
            ListView menu = main.findViewById(R.id.lst_menu);
            View row = menu.getAdapter().getView(1, null, menu);
            // A visible badge on menu row 1 marks that a newer firmware than 2.10 is on offer.
            assertEquals(View.VISIBLE, row.findViewById(R.id.txt_badge).getVisibility());
        }
    }

    @Test
    public void firmwareUpdateFlashesEachBoardInItsBootloaderInTurn() throws Exception {
        try (DownloadServer server = new DownloadServer(DownloadServer.DATA)) {
            StandInUnit unit = new StandInUnit(false);
            MainActivity main = connectedAndChecked(unit);
            FirmwareUpdateActivity update = openFirmwareUpdate(main);
            // Each row shows the installed version and, in brackets, the one the index offers:
            // mainboard 2.10 to 2.11, shifters 1.5 to 1.6, map 1.2 to 1.3.
            assertEquals("2.10", text(update, R.id.txt_mainboard_version));
            assertEquals("(2.11)", text(update, R.id.txt_mainboard_version_to_update));
            assertEquals("1.5", text(update, R.id.txt_left_shifter_version));
            assertEquals("(1.6)", text(update, R.id.txt_left_shifter_version_to_update));
            assertEquals("1.2", text(update, R.id.txt_map_version));
            assertEquals("(1.3)", text(update, R.id.txt_map_version_to_update));

            update.findViewById(R.id.btn_update).performClick();
            assertEquals("Update firmware from 2.10 to 2.11?", alertMessage());
            confirm();
            returnResult(main, update);

            // Boards are flashed shifters first and mainboard last; packages[i] is the package
            // expected for boards[i].
            String[] boards = {"EDT SHL", "EDT SHR", "EDT FD"};
            String[] packages = {"we_shl_1_6.7z", "we_shr_1_6.7z", "we_fd_2_11.7z"};
            for (int i = 0; i < boards.length; i++) {
                // The lambdas below need an effectively final copy of i.
                int board = i;
                // Each round starts with the bootloader scan that main runs for result, and the
                // unit records which bootloader was reached, in order.
                Host.runForResult(main, 15000);
                assertEquals(boards[i], unit.bootloaders.get(i));
                assertTrue(Host.waitFor(() -> "Uploading...".equals(progressMessage()), 15000));
                // During the upload, DFUService is set to open DFUActivity, the screen the
                // notification test checks.
                assertEquals(DFUActivity.class, DFUService.destinationActivity);
                assertTrue(Host.waitFor(() -> unit.flashed.size() > board, 15000));
                // The bytes flashed must equal the .bin inside the matching package of the default
                // data folder; for example, round 0 compares against we_shl_1_6.7z.
                assertArrayEquals(image(new File(DownloadServer.DATA, "download/firmware/" + packages[i])), unit.flashed.get(i));
            }
            assertTrue(Host.waitFor(() -> progressMessage().startsWith("Success!"), 10000));
            assertEquals("Success! The device will now turn off. Switch on to connect to it.", progressMessage());
            assertTrue(server.requests.contains("/download/firmware/we_fd_2_11.7z"));
        }
    }

    @Test
    public void junctionBoxUnitShowsItsVersionInPlaceOfTheShifters() throws Exception {
        try (DownloadServer server = new DownloadServer(DownloadServer.DATA)) {
            // StandInUnit(true) reports a junction box at 3.4. It takes the left shifter row with
            // its 3.5 offer, while the right shifter row is hidden.
            FirmwareUpdateActivity update = openFirmwareUpdate(connectedAndChecked(new StandInUnit(true)));

            assertEquals("JUNCTION BOX", text(update, R.id.txt_left_shifter));
            assertEquals("3.4", text(update, R.id.txt_left_shifter_version));
            assertEquals("(3.5)", text(update, R.id.txt_left_shifter_version_to_update));
            assertEquals(View.INVISIBLE, update.findViewById(R.id.txt_right_shifter).getVisibility());
        }
    }

    @Test
    public void firmwareIndexThatDoesNotParseLeavesNoUpdate() throws Exception {
        try (DownloadServer server = new DownloadServer(dataWith("we_firmware.json", "not an index".getBytes()))) {
            connected(new StandInUnit(false));
            // The request is logged before the reply is handled, so waiting for it alone is not
            // enough; the extra idle lets parsing finish before the field is checked.
            assertTrue(Host.waitFor(() -> server.requests.contains("/download/firmware/we_firmware.json"), 5000));
            Host.idle(500);
            assertNull(AppController.getInstance().lastAvailableFirmwares);
        }
    }

    /** Connects, taps Update, confirms and runs the scan for the first board's bootloader. */
    private static MainActivity updateStarted(StandInUnit unit) throws Exception {
        MainActivity main = connectedAndChecked(unit);
        FirmwareUpdateActivity update = openFirmwareUpdate(main);
        update.findViewById(R.id.btn_update).performClick();
        confirm();
        returnResult(main, update);
        Host.runForResult(main, 15000); // the first board's bootloader
        return main;
    }

    private void updateFailsWith(String file, String content, String message) throws Exception {
        try (DownloadServer server = new DownloadServer(dataWith(file, content.getBytes()))) {
            updateStarted(new StandInUnit(false));
            // The progress dialog is an android.app ProgressDialog, so waiting for an AndroidX
            // AlertDialog waits for the error message itself.
            assertTrue(Host.waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog, 5000));
            assertEquals(message, alertMessage());
        }
    }

    @Test
    public void firmwareUpdateErrorsAreShown() throws Exception {
        // This index offers only an FD package at 2.11 named missing.7z, which the server answers
        // with 404.
        updateFailsWith("we_firmware.json", "{\"FD\": [{\"hw\": 2, \"sw\": 11, \"filename\": \"missing.7z\"}]}",
                "Cannot download firmware. Check internet connectivity");
        // Ends the first run's screens between the two runs.
        Host.closeAll();
        // Here the index is the default one, but the first package, we_shl_1_6.7z, holds bytes
        // that are not a 7z archive.
        updateFailsWith("we_shl_1_6.7z", "not an archive", "Not a valid firmware file");
    }

    @Test
    public void imageThatFailsTheBootloadersCheckEndsTheUpdate() throws Exception {
        // A package from the test resources whose image the bootloader rejects.
        byte[] failing = UpdateTest.class.getResourceAsStream("/we_shl_1_6_failing_its_check.7z").readAllBytes();
        try (DownloadServer server = new DownloadServer(dataWith("we_shl_1_6.7z", failing))) {
            StandInUnit unit = new StandInUnit(false);
            updateStarted(unit);
            assertTrue(Host.waitFor(() -> "Uploading...".equals(progressMessage()), 15000));
            Dialog progress = ShadowDialog.getLatestDialog();
            // The progress dialog closing marks the end of that upload. The idle after it gives a
            // next board's scan time to appear, and it must not.
            assertTrue(Host.waitFor(() -> !progress.isShowing(), 15000));
            Host.idle(1000);

            assertTrue(unit.flashed.isEmpty());
            assertEquals(1, unit.bootloaders.size()); // no next board
        }
    }

    @Test
    public void updateWithoutAUnitOrWithoutNewFirmwareIsRefused() throws Exception {
        try (DownloadServer server = new DownloadServer(dataWith("we_firmware.json", "{}".getBytes()))) {
            MainActivity main = connectedAndChecked(new StandInUnit(false));
            FirmwareUpdateActivity update = openFirmwareUpdate(main);
            // Setting the result directly skips the confirm dialog and goes straight to main's
            // check; with the index "{}" there is no newer firmware.
            update.setResult(FirmwareUpdateActivity.RESULT_UPDATE_FIRMWARE);
            update.finish();
            returnResult(main, update);
            assertEquals("No new firmware right now", alertMessage());

            // Tapping connect on page 0 while connected disconnects, so the same request then
            // finds no unit.
            page(main, 0).findViewById(R.id.btn_connect).performClick(); // disconnect
            Host.idle(500);
            update = openFirmwareUpdate(main);
            update.setResult(FirmwareUpdateActivity.RESULT_UPDATE_FIRMWARE);
            update.finish();
            returnResult(main, update);
            assertEquals("The device is not connected", alertMessage());
        }
    }

    @Test
    public void mapUpdateUploadsTheMapEntryByEntryAndTheVersionLast() throws Exception {
        try (DownloadServer server = new DownloadServer(DownloadServer.DATA)) {
            StandInUnit unit = new StandInUnit(false);
            MainActivity main = connectedAndChecked(unit);
            tapMapUpdate(main);

            assertTrue(Host.waitFor(() -> "Map updated".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 10000));
            // All 30 entries of the default we_map_1_3.ini arrive in file order.
            assertEquals(30, unit.mapEntries.size());
            assertEquals('2', unit.mapEntries.get(0)[0]); // in the file's order: [FD] trimZero first
            assertEquals('7', unit.mapEntries.get(29)[0]); // [RD] overshiftDWone last
            // Software 3, from map 1.3, must land both on the unit and in the app's record of the
            // connected device.
            assertEquals(3, unit.mapSoftware);
            assertEquals(3, AppController.getInstance().connectedDevice().mapVersion.software);
        }
    }

    @Test
    public void mapUpdateCutOffByADisconnectGivesTheErrorToast() throws Exception {
        try (DownloadServer server = new DownloadServer(DownloadServer.DATA)) {
            StandInUnit unit = new StandInUnit(false);
            tapMapUpdate(connectedAndChecked(unit));
            // The unit is switched off once the first entry has arrived, so the upload breaks off
            // midway; the longer wait covers the app noticing the loss.
            assertTrue(Host.waitFor(() -> !unit.mapEntries.isEmpty(), 5000));
            unit.switchOff();

            assertTrue(Host.waitFor(() -> "Map update failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 25000));
        }
    }

    @Test
    public void mapThatDoesNotParseGivesTheErrorToast() throws Exception {
        // The FD value abc is not a number, which MapParser rejects with NumberFormatException, so
        // the update fails before any entry is sent.
        try (DownloadServer server = new DownloadServer(dataWith("we_map_1_3.ini", "[FD]\npos1=abc\n[RD]\npos1=2\n".getBytes()))) {
            StandInUnit unit = new StandInUnit(false);
            MainActivity main = connectedAndChecked(unit);
            tapMapUpdate(main);

            assertTrue(Host.waitFor(() -> "Map update failed".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 5000));
            assertEquals(0, unit.mapEntries.size());
        }
    }

    @Test
    public void dfuNotificationBringsTheMainScreenBack() {
        // The intent mirrors the notification's: DFUActivity started in a new task with no main
        // screen running.
        Intent notification = new Intent(RuntimeEnvironment.getApplication(), DFUActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        DFUActivity dfu = Robolectric.buildActivity(DFUActivity.class, notification).setup().get();

        Intent started = shadowOf(dfu).getNextStartedActivity();
        assertNotNull(started);
        // DFUActivity forwards to MainActivity and finishes itself.
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(dfu.isFinishing());
    }
}
