/*
 * Each test gets a fresh static state from AppHost.reset. It then finds the launcher activity
 * through the package manager and loads its class by name. It builds that activity and lets
 * AppHost.next turn the intent it sent into a running MainActivity. The main screen's view tree is
 * then walked depth-first for visible texts, and the decor view is drawn into a bitmap.
 */
package app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import ru.ixmelin.obraztsov_develop.codesamples.MainActivity;

/**
 * The start: launches the launcher activity the manifest declares, follows the intent it sends,
 * prints the main screen's visible texts and writes target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Without this reset, a database, activity or preferences left by an earlier test would be
     * reused.
     */
    @Before
    public void freshProcess() {
        AppHost.reset();
    }

    @Test
    public void splashOpensMainActivityWithTheShippedTopics() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // Exactly one activity in this package must answer MAIN with the LAUNCHER category.
        assertEquals(1, found.size());
        launcher.setClassName(app, found.get(0).activityInfo.name);
        // The cast cannot be checked because the class comes by name from the manifest.
        @SuppressWarnings("unchecked")
        Class<? extends android.app.Activity> splashClass =
                (Class<? extends android.app.Activity>) Class.forName(found.get(0).activityInfo.name);
        Robolectric.buildActivity(splashClass, launcher).setup();

        // Fails unless the intent started last targets MainActivity, and idles the main looper so
        // the topic rows are bound.
        MainActivity main = AppHost.next();

        View root = main.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("Main screen: " + main.getTitle());
        for (String text : texts) System.out.println("  " + text);
        // The message holds every text found, so a failure shows what the screen showed instead.
        assertTrue(texts.toString(), texts.contains("Basics"));

        // With native graphics mode, draw renders real pixels; a zero-sized decor view makes
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + png.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // The check returns here, so the children of an invisible view are skipped too.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), texts);
        }
    }
}
