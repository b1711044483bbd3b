package standin;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

/**
 * The start command (README): starts the stand-in server on this machine, points the app at it,
 * launches the manifest's launcher activity as the system does, and reports the screen the app
 * reaches: its visible texts, and a picture in target/screenshots/start.png.
 * Run it with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        StandInServer server = StandInServer.start();
        System.setProperty("mutualAid.server", server.baseUrl());
        System.out.println("Stand-in server: " + server.baseUrl());
        try {
            Host host = new Host();
            Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity reached = host.launch(launcher);
            File picture = host.screenshot("start");
            System.out.println("Reached: " + reached.getClass().getName());
            System.out.println("Texts: " + host.texts());
            System.out.println("Picture: " + picture.getAbsolutePath());
        } finally {
            server.stop();
        }
    }
}
