/*
 * Boots the app under Robolectric with native graphics and saves the launcher screen, plus any
 * latest dialog, as PNG files. The single test method resolves the launcher activity class from
 * the manifest's launch intent, creates and sets it up, and drains the main looper so that work
 * posted during startup, such as showing a dialog, has run. It then passes each window's decor
 * view to save.
 */
package com.alrovia.fresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (README), not a test: starts the app as its host would, through the
 * launcher intent of the manifest, as a new user who has granted nothing yet, and writes a PNG
 * of each window it shows to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test public void start() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Class.forName loads the component named by the intent, and asSubclass fails at once if
        // that class is not an Activity.
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idle();

        save(activity.getWindow().getDecorView(), "main");
        // Only the most recently shown dialog is captured; when there is none, only main.png is
        // written.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) {
            save(dialog.getWindow().getDecorView(), "dialog");
        }
    }

    private static void save(View view, String name) throws IOException {
        // The bitmap takes the view's laid-out size, so the view must have a nonzero width and
        // height by this point.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        File file = new File("target/screens", name + ".png");
        // Creates target/screens when absent; an existing file with the same name is overwritten.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Window '" + name + "' written to " + file.getAbsolutePath());
    }
}
