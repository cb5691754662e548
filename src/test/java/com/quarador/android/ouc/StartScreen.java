package com.quarador.android.ouc;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;

import stubserver.StubServer;

/**
 * Starts the app as a user would on this machine (the README's start command): the launcher, or the
 * activity named by -Dscreen.activity with string extras from -Dscreen.extras=k1=v1,k2=v2, under
 * Robolectric with native graphics, against the local server stand-in; writes the screen to
 * target/screen/screen.png and the visible view tree to target/screen/view-tree.txt.
 * Not part of the test suite (its name does not end in Test): mvn -B test -Dtest=StartScreen
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartScreen {

    @Test
    public void start() throws Exception {
        StubServer.start();
        try {
            show();
        } finally {
            StubServer.stop();
        }
    }

    private void show() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String name = System.getProperty("screen.activity", "");
        Intent intent;
        if (name.isEmpty()) {
            intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            assertNotNull("no launcher in the manifest", intent);
            name = intent.getComponent().getClassName();
        } else {
            intent = new Intent().setClassName(app, name);
        }
        for (String pair : System.getProperty("screen.extras", "").split(",")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                intent.putExtra(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        @SuppressWarnings("unchecked")
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
        try (ActivityController<? extends Activity> controller =
                     Robolectric.buildActivity(cls, intent).setup().visible()) {
            shadowOf(Looper.getMainLooper()).idle();
            View root = controller.get().getWindow().getDecorView();
            File dir = new File("target/screen");
            dir.mkdirs();
            try (PrintWriter out = new PrintWriter(new File(dir, "view-tree.txt"), "UTF-8")) {
                dump(root, "", out);
            }
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream png = new FileOutputStream(new File(dir, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            System.out.println("Screen of " + name + " written to " + dir.getAbsolutePath());
        }
    }

    private static void dump(View v, String indent, PrintWriter out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = "";
        if (v.getId() != View.NO_ID) {
            try {
                id = " @" + v.getResources().getResourceEntryName(v.getId());
            } catch (RuntimeException e) {
                id = " #" + Integer.toHexString(v.getId());
            }
        }
        String text = v instanceof TextView ? " \"" + ((TextView) v).getText() + "\"" : "";
        out.printf("%s%s%s [%d,%d %dx%d]%s%n", indent, v.getClass().getSimpleName(), id,
                v.getLeft(), v.getTop(), v.getWidth(), v.getHeight(), text);
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                dump(g.getChildAt(i), indent + "  ", out);
            }
        }
    }
}
