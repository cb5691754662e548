package com.quarador.android.ouc;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import com.quarador.android.ouc.modulebase.appbase.AppContext;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Every layout of src/main/res inflates with the theme the activities set
 * (ModuleBase_AppcompatTheme_Style): attributes resolve, styles and ViewStub layouts exist, no view
 * contains itself. A view class that is not in the build yet (its part still excluded in the pom)
 * is printed, not failed: it comes in with its part. The plain Application keeps the app's
 * start-up out of a resource check; AppContext is registered as the app does at start.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LayoutsInflateTest {

    @Test
    public void everyLayoutInflates() {
        Application app = RuntimeEnvironment.getApplication();
        AppContext.register(app);
        ContextThemeWrapper themed = new ContextThemeWrapper(app, R.style.ModuleBase_AppcompatTheme_Style);
        LayoutInflater inflater = LayoutInflater.from(themed);
        FrameLayout parent = new FrameLayout(themed);
        List<String> failed = new ArrayList<>();
        TreeSet<String> notBuilt = new TreeSet<>();
        File[] files = new File("src/main/res/layout").listFiles();
        assertTrue("no layouts found", files != null && files.length > 0);
        for (File f : files) {
            String name = f.getName().replaceFirst("\\.xml$", "");
            int id = app.getResources().getIdentifier(name, "layout", app.getPackageName());
            try {
                // a <merge> root inflates only into the view that holds it, as its users do
                boolean merge = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("<merge");
                inflater.inflate(id, merge ? new FrameLayout(themed) : parent, merge);
            } catch (RuntimeException | StackOverflowError | IOException e) {
                Throwable c = e;
                while (c.getCause() != null) {
                    c = c.getCause();
                }
                if (c instanceof ClassNotFoundException) {
                    notBuilt.add(c.getMessage());
                } else {
                    failed.add(name + ": " + c);
                }
            }
        }
        if (!notBuilt.isEmpty()) {
            System.out.println("View classes not in the build yet: " + notBuilt);
        }
        assertTrue(failed.size() + " layouts do not inflate:\n" + String.join("\n", failed), failed.isEmpty());
    }
}
