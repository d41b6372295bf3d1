package evtetor.off_the_grid;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, under Robolectric: creates the app from its manifest, launches the launcher
 * activity as the system would, and writes what the screen shows to target/screens/ as PNG.
 * Each screen that the launch leads to is written: first on a fresh install, then with every
 * permission the app asks for granted.
 * Run: mvn -B test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @After
    public void tearDown() throws Exception {
        TestApp.clearSingletons();
    }

    @Test
    public void freshInstall() throws IOException {
        launch("fresh-install");
    }

    @Test
    public void allGranted() throws IOException {
        TestApp.grantEverything();
        launch("all-granted");
    }

    private static void launch(String name) throws IOException {
        OTG app = (OTG) RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        write(TestApp.launch(activityClass(launcher), launcher).get(), name);
        Intent next = shadowOf(app).getNextStartedActivity();
        while (next != null && next.getComponent() != null && next.getComponent().getPackageName().equals(app.getPackageName())) {
            write(TestApp.launch(activityClass(next), next).get(), name);
            next = shadowOf(app).getNextStartedActivity();
        }
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> activityClass(Intent intent) {
        try {
            return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Activity activity, String name) throws IOException {
        if (activity.isFinishing()) {
            return;
        }
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + "-" + activity.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
