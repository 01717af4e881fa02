/*
 * Checks the four device pages of a connected app against a StandInUnit: what each page shows from
 * the unit's values, and what a tap or a drag sends back. drag feeds a SeekBar the start, move and
 * stop events of a touch, and the page writes to the unit. The power page also polls the signal
 * strength while it is in the pager, which the last test times.
 */
package com.sylazo.fsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;


import com.sylazo.fsa.host.Host;
import com.sylazo.fsa.host.StandInUnit;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.activity.MainActivity;
import com.sylazo.fsa.we_dashboard.view.CustomToogle;

import org.junit.Test;

/** Shifter pages, derailleur page and power page, against the stand-in unit. */
public class PagesTest extends AppTest {

    private static int image(View page, int id) {
        // Returns the resource id the ImageView's drawable was created from, so icons can be
        // compared with R.drawable ids.
        return shadowOf(((ImageView) page.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /** Drags the bar to this progress as a finger does: start, move, lift. */
    private static void drag(View page, int id, int progress) {
        SeekBar bar = page.findViewById(id);
        // The page's own listener is taken from the shadow and called directly, since Robolectric
        // performs no touch drag.
        SeekBar.OnSeekBarChangeListener listener = shadowOf(bar).getOnSeekBarChangeListener();
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        listener.onStopTrackingTouch(bar);
        // One second of idling lets the write reach the unit and the label update.
        Host.idle(1000);
    }

    @Test
    public void shifterPageShowsTheUnitsSetupAndSendsATappedOneUntilConfirmed() throws Exception {
        StandInUnit unit = new StandInUnit(false);
        unit.buttonConfiguration = 5; // left shifter on the rear derailleur, upper button outward
        MainActivity main = connected(unit);
        View left = page(main, 1);

        CustomToogle derailleur = left.findViewById(R.id.ct_derailleur);
        CustomToogle upper = left.findViewById(R.id.ct_upper_btn);
        CustomToogle lower = left.findViewById(R.id.ct_lower_btn);
        // Setup 5 shows as derailleur item 0, upper item 0 and lower item 1.
        assertEquals(0, derailleur.getSelectedItem());
        assertEquals(0, upper.getSelectedItem());
        assertEquals(1, lower.getSelectedItem());
        assertEquals("58", text(left, R.id.txt_shifter_battery));
        // A shifter battery of 58 picks the mid small icon, and a signal of 60 the mid signal
        // icon.
        assertEquals(R.drawable.battery_status_mid_small, image(left, R.id.img_shifter_battery));
        assertEquals("60", text(left, R.id.txt_shifter_signal));
        assertEquals(R.drawable.connection_icon_mid, image(left, R.id.img_shifter_signal));
        assertEquals("UPPER BUTTON", text(left, R.id.txt_upper_button));

        // A read of the old setup is under way when the user taps: the new one is sent again.
        AppController.getInstance().connectedDevice().getShifterButtonConfiguration();
        lower.findViewById(R.id.custom_toggle_button0).performClick();
        Host.idle(1000);

        // Tapping the lower button's item 0 flips the upper to item 1, so both never point the
        // same way; setup 5 becomes 7 on the unit and in the cache.
        assertEquals(0, lower.getSelectedItem());
        assertEquals(1, upper.getSelectedItem());
        assertEquals(7.0f, unit.buttonConfiguration, 0);
        // Two writes with code 0x3C reach the unit for the one tap.
        assertEquals(2, unit.receivedCount(0x3C));
        assertEquals(7, AppController.getInstance().settingsCache().getShifterButtonConfiguration());
    }

    @Test
    public void junctionBoxButtonsAreNumbered() throws Exception {
        // Built with true, the unit makes the shifter pages number the buttons instead of naming
        // them upper and lower.
        MainActivity main = connected(new StandInUnit(true));
        View right = page(main, 2);

        assertEquals("BUTTON 1", text(right, R.id.txt_upper_button));
        assertEquals("BUTTON 2", text(right, R.id.txt_lower_button));
    }

    @Test
    public void derailleurPageShowsCountsResetsPartialAndSendsMultipleShiftSettings() throws Exception {
        StandInUnit unit = new StandInUnit(false);
        MainActivity main = connected(unit);
        View derailleur = page(main, 3);

        assertEquals("70000", text(derailleur, R.id.txt_front_absolute));
        assertEquals("120000", text(derailleur, R.id.txt_rear_absolute));
        assertEquals("120", text(derailleur, R.id.txt_front_partial));
        assertEquals("340", text(derailleur, R.id.txt_rear_partial));
        assertEquals("50", text(derailleur, R.id.txt_front_last_charge));
        assertEquals("500", text(derailleur, R.id.txt_rear_last_charge));
        assertEquals("3", text(derailleur, R.id.txt_max_multiple_shifter));
        assertEquals("MEDIUM", text(derailleur, R.id.txt_multiple_shift_delay));

        // Tapping the front partial count and confirming resets only that count; the rear partial
        // stays at 340.
        derailleur.findViewById(R.id.txt_front_partial).performClick();
        confirm();
        Host.idle(1000);
        assertEquals("0", text(derailleur, R.id.txt_front_partial));
        assertEquals(340, unit.partialCounts[1]);

        // Progress 10 sends 0 and shows "Unlimited", while progress 4 sends and shows 5.
        drag(derailleur, R.id.sb_max_multiple_shifter, 10);
        assertEquals(0f, unit.maxMultipleShifts, 0);
        assertEquals("Unlimited", text(derailleur, R.id.txt_max_multiple_shifter));
        drag(derailleur, R.id.sb_max_multiple_shifter, 4);
        assertEquals(5f, unit.maxMultipleShifts, 0);
        assertEquals("5", text(derailleur, R.id.txt_max_multiple_shifter));

        // Progress 3 sends the delay pair 20 and 100, shows "FASTEST" and caches 20.
        drag(derailleur, R.id.sb_multiple_shift_delay, 3);
        assertEquals(20f, unit.multipleShiftDelay1, 0);
        assertEquals(100f, unit.multipleShiftDelay2, 0);
        assertEquals("FASTEST", text(derailleur, R.id.txt_multiple_shift_delay));
        assertEquals(20, AppController.getInstance().settingsCache().getMultipleShifterDelay());
    }

    @Test
    public void powerPageShowsBatteryAndSendsPowerSettings() throws Exception {
        StandInUnit unit = new StandInUnit(false);
        MainActivity main = connected(unit);
        page(main, 3); // reads the last-charge counts, which the estimate uses
        View power = page(main, 4);

        assertEquals("44", text(power, R.id.txt_main_battery_level));
        assertEquals(R.drawable.battery_status_mid, image(power, R.id.img_main_battery_level));
        assertEquals("650", text(power, R.id.txt_estimated_front_shifts));
        assertEquals("6506", text(power, R.id.txt_estimated_rear_shifts));
        assertEquals("2 H", text(power, R.id.txt_power_off_timeout));
        assertEquals("3 sec", text(power, R.id.txt_power_led_blink));
        assertEquals("-61", text(power, R.id.txt_rssi));
        unit.rssi = -70; // read anew by the next 10 s poll
        // Waits up to 12 s, enough for one 10 s poll to read the new value.
        assertTrue(Host.waitFor(() -> "-70".equals(text(power, R.id.txt_rssi)), 12000));

        // Progress 5 sends 300 and shows "5 H"; progress 0 sends 0 and shows "Disabled".
        drag(power, R.id.sb_power_off_timeout, 5);
        assertEquals(300f, unit.powerOffTimeout, 0);
        assertEquals("5 H", text(power, R.id.txt_power_off_timeout));
        drag(power, R.id.sb_power_led_blink, 0);
        assertEquals(0, unit.powerLedBlink);
        assertEquals("Disabled", text(power, R.id.txt_power_led_blink));

        page(main, 0); // the pager drops the power page, and its poll ends
        // Snapshot of the read count; no read may follow within 11 s, longer than one poll.
        int reads = unit.rssiReads;
        assertFalse(Host.waitFor(() -> unit.rssiReads > reads, 11000));
    }
}
