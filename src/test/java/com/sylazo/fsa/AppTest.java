package com.sylazo.fsa;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import com.sylazo.fsa.host.Host;
import com.sylazo.fsa.host.StandInUnit;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.activity.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** A phone with BLE and the app's permissions; the app is closed after each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void phone() {
        Host.phoneWithBle();
    }

    @After
    public void closeApp() {
        Host.closeAll();
    }

    /** Taps Connect on the Connection page and runs ConnectionActivity until the unit is ready. */
    static void connect(MainActivity main) throws Exception {
        main.findViewById(R.id.btn_connect).performClick();
        Host.runForResult(main, 20000);
        Host.idle(1500);
        assertTrue(AppController.getInstance().connectedDevice() != null);
    }

    /** Launches the app with this unit switched on and connects to it. */
    static MainActivity connected(StandInUnit unit) throws Exception {
        unit.switchOn();
        MainActivity main = Host.launch();
        connect(main);
        return main;
    }

    /** Shows this page of the main pager and returns its view. */
    static View page(MainActivity main, int index) {
        ViewPager pager = main.findViewById(R.id.view_pager);
        pager.setCurrentItem(index, false);
        Host.idle(1000);
        String[] titles = main.getResources().getStringArray(R.array.pages_titles);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            TextView title = page.findViewById(R.id.txt_page_title);
            if (title != null && titles[index].contentEquals(title.getText()))
                return page;
        }
        throw new AssertionError("page " + index + " not shown");
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static AlertDialog latestAlert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return (AlertDialog) dialog;
    }

    static String alertTitle() {
        return text(latestAlert().getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle);
    }

    static String alertMessage() {
        return text(latestAlert().getWindow().getDecorView(), android.R.id.message);
    }

    /** Taps the positive button of the alert that is showing. */
    static void confirm() {
        Button yes = latestAlert().getButton(DialogInterface.BUTTON_POSITIVE);
        yes.performClick();
        Host.idle(100);
    }
}
