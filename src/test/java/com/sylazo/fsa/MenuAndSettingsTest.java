/*
 * Walks the main screen's help buttons and side menu rows, then the settings screens for saving,
 * listing, loading, deleting and resetting presets. Presets are read back straight from the
 * default Realm, and values sent to a StandInUnit are read from its fields. Settings screens stack
 * on the SettingsActivity back stack, so onBackPressed steps back through save, list and detail
 * screens in the order they were opened.
 */
package com.sylazo.fsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.sylazo.fsa.host.Host;
import com.sylazo.fsa.host.StandInUnit;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.SettingsCache;
import com.sylazo.fsa.we_dashboard.activity.FirmwareUpdateActivity;
import com.sylazo.fsa.we_dashboard.activity.HelpActivity;
import com.sylazo.fsa.we_dashboard.activity.MainActivity;
import com.sylazo.fsa.we_dashboard.activity.SettingsActivity;
import com.sylazo.fsa.we_dashboard.activity.WebActivity;
import com.sylazo.fsa.we_dashboard.model.Preset;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import io.realm.Realm;

/** Help, side menu and presets. */
public class MenuAndSettingsTest extends AppTest {

    @Test
    public void eachDevicePageHelpOpensItsTextAndCloseReturns() throws Exception {
        MainActivity main = Host.launch();
        // The titles and help texts are index-aligned with the device pages 1 to 4; page 0,
        // Connection, has no help checked here.
        String[] titles = {"LEFT SHIFTER", "RIGHT SHIFTER", "DERAILLEUR", "POWER"};
        int[] texts = {R.string.left_shifter_help, R.string.right_shifter_help, R.string.derailleur_help, R.string.power_help};
        for (int i = 0; i < 4; i++) {
            page(main, i + 1).findViewById(R.id.btn_help).performClick();
            // The help screen is the activity main started from the tapped button; closing it must
            // finish it.
            HelpActivity help = Host.follow(main);
            assertEquals(titles[i], text(help, R.id.txt_headline));
            assertEquals(main.getString(texts[i]), text(help, R.id.txt_help));
            help.findViewById(R.id.btn_close).performClick();
            assertTrue(help.isFinishing());
        }
    }

    private static Intent selectMenuRow(MainActivity main, int row) {
        ListView menu = main.findViewById(R.id.lst_menu);
        // Only rows already laid out are children of the ListView, so the assertion fails if a row
        // is off screen.
        View shown = menu.getChildAt(row);
        assertNotNull(shown);
        menu.performItemClick(shown, row, 0);
        // peekNextStartedActivity leaves the intent queued, so callers that do not follow it drop
        // it with getNextStartedActivity before tapping the next row.
        Intent started = shadowOf(main).peekNextStartedActivity();
        return started;
    }

    @Test
    public void menuRowsOpenTheirScreens() throws Exception {
        MainActivity main = Host.launch();

        assertEquals(SettingsActivity.class.getName(), selectMenuRow(main, 0).getComponent().getClassName());
        shadowOf(main).getNextStartedActivity();
        assertEquals(FirmwareUpdateActivity.class.getName(), selectMenuRow(main, 1).getComponent().getClassName());
        shadowOf(main).getNextStartedActivity();

        // Rows 2, 4 and 5 open WebActivity with their own title and page address.
        selectMenuRow(main, 2);
        WebActivity help = Host.follow(main);
        assertEquals("Help", text(help, R.id.txt_title));
        assertEquals("http://www.maker.example/app/instruction.php",
                shadowOf((WebView) help.findViewById(R.id.web_view)).getLastLoadedUrl());

        // Row 3 sends an ACTION_VIEW intent to an outside browser instead of opening WebActivity,
        // so it is only inspected and then dropped.
        Intent site = selectMenuRow(main, 3);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://vendor.example/", site.getDataString());
        shadowOf(main).getNextStartedActivity();

        selectMenuRow(main, 4);
        WebActivity infos = Host.follow(main);
        assertEquals("Infos", text(infos, R.id.txt_title));
        assertEquals("http://www.maker.example/app/manual.php",
                shadowOf((WebView) infos.findViewById(R.id.web_view)).getLastLoadedUrl());

        selectMenuRow(main, 5);
        WebActivity terms = Host.follow(main);
        assertEquals("Terms", text(terms, R.id.txt_title));
        assertEquals("http://www.maker.example/app/termini.php",
                shadowOf((WebView) terms.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    private static SettingsActivity openSettings() throws Exception {
        MainActivity main = Host.launch();
        selectMenuRow(main, 0);
        return Host.follow(main);
    }

    /** Types the name on the Save preset screen and taps Save. */
    private static void savePreset(SettingsActivity settings, String name) {
        settings.findViewById(R.id.lay_save_preset).performClick();
        Host.idle(100);
        ((EditText) settings.findViewById(R.id.edt_preset_name)).setText(name);
        settings.findViewById(R.id.btn_save).performClick();
        Host.idle(100);
    }

    private static long presets() {
        // Counts every Preset row in the default Realm, whatever its name.
        return Realm.getDefaultInstance().where(Preset.class).count();
    }

    @Test
    public void savePresetStoresTheCachedValuesUnderANewNameOnly() throws Exception {
        SettingsCache cache = AppController.getInstance().settingsCache();
        // The cache is filled before opening Settings so that Save copies these values, which are
        // then checked field by field below.
        cache.setShifterButtonConfiguration(5);
        cache.setMaxMultipleShiftCount(4);
        cache.setMultipleShifterDelay(50);
        cache.setPowerOffTime(2);
        cache.setPowerLedBlick(6);
        SettingsActivity settings = openSettings();

        // An empty name stores nothing and leaves the save screen up, which onBackPressed then
        // pops.
        savePreset(settings, "");
        assertEquals(0, presets());
        settings.onBackPressed();

        savePreset(settings, "Race");
        Preset race = Realm.getDefaultInstance().where(Preset.class).equalTo("name", "Race").findFirst();
        assertEquals(5, race.shifterButtonConfiguration);
        assertEquals(4, race.maxMultipleShifter);
        assertEquals(50, race.multipleShifterDelay);
        assertEquals(2, race.powerOffTimeout);
        assertEquals(6, race.powerLedBlink);
        // A successful save pops the save screen, leaving the back stack empty.
        assertEquals(0, settings.getSupportFragmentManager().getBackStackEntryCount());

        // Saving under an existing name shows an alert and the count stays at 1.
        savePreset(settings, "Race");
        assertEquals("SETTING Race ALREADY EXISTS.", alertTitle());
        assertEquals(1, presets());

        // Still 1 after Realm is started again, so the preset was written to the files and not
        // only held in memory.
        Realm.init(RuntimeEnvironment.getApplication()); // the app started again on the same files
        assertEquals(1, presets());
    }

    @Test
    public void loadPresetListsOldestFirstShowsDetailAndDeletes() throws Exception {
        SettingsActivity settings = openSettings();
        // A max of 0 shows as "Unlimited" and a delay of 200 as "SLOW" on the detail screen below.
        AppController.getInstance().settingsCache().setMaxMultipleShiftCount(0);
        AppController.getInstance().settingsCache().setMultipleShifterDelay(200);
        savePreset(settings, "Race");
        // Idling between saves gives the two presets different creation times, which the list
        // orders oldest first.
        Host.idle(100);
        savePreset(settings, "Tour");

        settings.findViewById(R.id.lay_load_preset).performClick();
        Host.idle(100);
        ListView list = settings.findViewById(R.id.lst_presets);
        assertEquals(2, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Race", text(first, R.id.txt_name));
        assertTrue(text(first, R.id.txt_creation_date).startsWith("Created on "));

        list.performItemClick(first, 0, 0);
        Host.idle(100);
        assertEquals("SETTING Race", text(settings, R.id.txt_preset_name));
        assertEquals("Unlimited", text(settings, R.id.txt_max_multiple_shift));
        assertEquals("SLOW", text(settings, R.id.txt_multiple_shift_delay));

        // With no unit connected, loading a preset alerts instead of sending.
        settings.findViewById(R.id.btn_load_preset).performClick();
        assertEquals("DEVICE NOT CONNECTED!", alertTitle());
        latestAlert().dismiss();

        // After the delete is confirmed, the open list drops the row at once, leaving "Tour" at
        // position 0.
        settings.findViewById(R.id.btn_delete_preset).performClick();
        confirm();
        assertEquals(1, presets());
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Tour", text(list.getAdapter().getView(0, null, list), R.id.txt_name));
    }

    @Test
    public void applyPresetAndResetDefaultSendTheirValuesToTheUnit() throws Exception {
        StandInUnit unit = new StandInUnit(false);
        MainActivity main = connected(unit);
        SettingsCache cache = AppController.getInstance().settingsCache();
        // These values go through a saved preset to the unit: the cached delay 45 arrives as the
        // pair 50 and 200, and the power-off 3 arrives as 180, the same scale as 5 to 300 on the
        // power page.
        cache.setShifterButtonConfiguration(6);
        cache.setMaxMultipleShiftCount(4);
        cache.setMultipleShifterDelay(45);
        cache.setPowerOffTime(3);
        cache.setPowerLedBlick(8);
        selectMenuRow(main, 0);
        SettingsActivity settings = Host.follow(main);
        savePreset(settings, "Hill");
        settings.findViewById(R.id.lay_load_preset).performClick();
        Host.idle(100);
        ListView list = settings.findViewById(R.id.lst_presets);
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Host.idle(100);

        settings.findViewById(R.id.btn_load_preset).performClick();
        confirm();
        Host.idle(1000);
        assertEquals(6f, unit.buttonConfiguration, 0);
        assertEquals(4f, unit.maxMultipleShifts, 0);
        assertEquals(50f, unit.multipleShiftDelay1, 0);
        assertEquals(200f, unit.multipleShiftDelay2, 0);
        assertEquals(180f, unit.powerOffTimeout, 0);
        assertEquals(8, unit.powerLedBlink);
        settings.findViewById(R.id.btn_load_preset).performClick();
        // This second apply dialog stays open until after the unit is switched off.
        AlertDialog applyAgain = latestAlert(); // confirmed below, once the unit has gone

        // The first Back leaves the detail screen and the second the preset list, returning to the
        // main settings screen.
        settings.onBackPressed();
        settings.onBackPressed();
        Host.idle(100);
        settings.findViewById(R.id.lay_reset_default).performClick();
        confirm();
        Host.idle(1000);
        // Reset default sends button setup 0, unlimited shifts, delays 50 and 200, power-off 60
        // and LED blink 3.
        assertEquals(0f, unit.buttonConfiguration, 0);
        assertEquals(0f, unit.maxMultipleShifts, 0);
        assertEquals(50f, unit.multipleShiftDelay1, 0);
        assertEquals(200f, unit.multipleShiftDelay2, 0);
        assertEquals(60f, unit.powerOffTimeout, 0);
        assertEquals(3, unit.powerLedBlink);

        // The unit goes away while both confirmations are open: a YES sends nothing
        settings.findViewById(R.id.lay_reset_default).performClick();
        // The unit goes away before either YES is tapped.
        unit.switchOff();
        Host.idle(500);
        confirm();
        applyAgain.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Host.idle(100);
        // Only the apply and the first reset wrote code 0x3C; neither late YES added a write.
        assertEquals(2, unit.receivedCount(0x3C));
    }

    @Test
    public void resetDefaultWithoutAUnitAlerts() throws Exception {
        SettingsActivity settings = openSettings();
        settings.findViewById(R.id.lay_reset_default).performClick();
        // Reset default checks for a unit first, just as loading a preset does.
        assertEquals("DEVICE NOT CONNECTED!", alertTitle());
    }
}
