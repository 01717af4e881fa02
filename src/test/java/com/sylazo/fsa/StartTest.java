/*
 * Starts the app without AppTest, so each test sets up the phone itself, and checks the main
 * screen: the toolbar menu button, the five-page pager, the six menu rows, the version label, the
 * drawer and the disconnect overlay. The second test rebuilds the main screen as after a
 * configuration change and checks that the pager is not filled twice.
 */
package com.sylazo.fsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.ViewPager;

import com.sylazo.fsa.host.Host;
import com.sylazo.fsa.we_dashboard.R;
import com.sylazo.fsa.we_dashboard.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The host creates AppController and launches the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherShowsToolbarMenuAndPagerWithOverlayOffTheConnectionPage() throws Exception {
        Host.phoneWithBle();
        MainActivity main = Host.launch();

        assertTrue(main.getApplication() instanceof AppController);
        assertEquals(View.VISIBLE, main.findViewById(R.id.btn_menu).getVisibility());

        ViewPager pager = main.findViewById(R.id.view_pager);
        // Five pages: Connection and the four device pages.
        assertEquals(5, pager.getAdapter().getCount());
        // On the first launch the first title found in the pager belongs to the Connection page.
        TextView title = pager.findViewById(R.id.txt_page_title);
        assertEquals("CONNECTION", title.getText().toString());

        ListView menu = main.findViewById(R.id.lst_menu);
        assertEquals(6, menu.getAdapter().getCount()); // a row for each menu item
        TextView firstRow = menu.getChildAt(0).findViewById(R.id.txt_menu_item);
        assertEquals("Settings", firstRow.getText().toString());
        assertEquals("v 1.1.2 (10102003)", ((TextView) main.findViewById(R.id.txt_app_version)).getText().toString());

        // The drawer slides open in frames that are only drawn on a screen: its settling is the sign.
        DrawerLayout drawer = main.findViewById(R.id.drawer);
        // An array so the anonymous listener can write the latest drawer state.
        int[] drawerState = {DrawerLayout.STATE_IDLE};
        drawer.addDrawerListener(new DrawerLayout.SimpleDrawerListener() {
            @Override
            public void onDrawerStateChanged(int newState) {
                drawerState[0] = newState;
            }
        });
        main.findViewById(R.id.btn_menu).performClick();
        assertEquals(DrawerLayout.STATE_SETTLING, drawerState[0]);

        View overlay = main.findViewById(R.id.view_disconnect_overlay);
        assertEquals(View.GONE, overlay.getVisibility());
        // Moving off the Connection page with no link shows the overlay.
        pager.setCurrentItem(1, false);
        Host.idle(200);
        assertEquals(View.VISIBLE, overlay.getVisibility());
    }

    @Test
    public void mainScreenMadeAgainAfterAConfigurationChangeShowsEachPageOnce() {
        Host.phoneWithBle();
        Application app = RuntimeEnvironment.getApplication();
        // Built from the launch intent, with setup running create, start and resume as a launch
        // would.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        Host.idle(300);

        main.recreate(); // as when the phone's theme or font size changes
        Host.idle(1000);
        ViewPager pager = main.get().findViewById(R.id.view_pager);
        // The pager keeps only the current page and its neighbour; more children would mean the
        // old pages were added again.
        assertEquals(2, pager.getChildCount()); // the Connection page and the one beside it
        // No @After here, so the activity is torn down and the host closed by hand.
        main.pause().stop().destroy();
        Host.closeAll();
    }
}
