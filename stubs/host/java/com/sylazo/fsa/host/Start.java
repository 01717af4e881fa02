// The start in the stand-in host: Robolectric creates the Application from the manifest and
// launches the launcher activity, with the stand-in unit switched on and the stand-in download
// server up; screenshots go to target/start/. Run: mvn test -Dtest=Start
package com.sylazo.fsa.host;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        Host.phoneWithBle();
        try (DownloadServer server = new DownloadServer(DownloadServer.DATA)) {
            new StandInUnit(false).switchOn();
            Activity main = Host.launch();
            System.out.println("Main screen: " + Host.screenshot(main, "target/start/main.png"));

            main.findViewById(com.sylazo.fsa.we_dashboard.R.id.btn_connect).performClick();
            Host.runForResult(main, 20000);
            Host.idle(2000);
            System.out.println("Connected: " + Host.screenshot(main, "target/start/connected.png"));
        }
    }
}
