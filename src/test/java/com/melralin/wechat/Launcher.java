/*
 * Runs the app inside Robolectric against a local AppServer as a single JUnit test. It finds the
 * launcher activity by resolving a MAIN/LAUNCHER intent instead of naming a class. It then builds
 * that activity through its full lifecycle and drains the main looper. Finally it prints the
 * visible texts with printTexts and renders the decor view into a PNG. The server URL is stored
 * before the activity is built, and the server is stopped last.
 */
package com.melralin.wechat;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melralin.wechat.common.Utils;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import server.AppServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of starting the app (README): starts the server replacement on 127.0.0.1, points
 * the app at it, launches the MAIN/LAUNCHER activity of the manifest, prints the texts on screen and
 * saves the screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    @Test
    public void start() throws Exception {
        AppServer server = AppServer.start(0);
        Utils.putString("server", server.url());
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolving through the package manager means the manifest decides which activity starts,
        // so renaming the launcher needs no change here.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        Activity activity = Robolectric.buildActivity(
                Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
        // Runs work already queued on the main looper, so the printed texts and the saved picture
        // include it.
        shadowOf(activity.getMainLooper()).idle();

        View screen = activity.getWindow().getDecorView();
        System.out.println("Started " + info.activityInfo.name + " against " + server.url());
        printTexts(screen);
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha
        // for the PNG.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to target/screen.png");
        server.stop();
    }

    /**
     * Walks the view tree depth-first and prints one line for each visible TextView, including
     * EditText and Button subclasses. A view that is not shown is skipped together with its whole
     * subtree, because isShown is false for it.
     */
    static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field prints its hint in brackets instead, so an empty phone field with
            // hint H prints "  [H]"; a field with no hint prints "  [null]".
            System.out.println("  " + (text.length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
