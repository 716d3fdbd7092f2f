/*
 * Opens the app as its launcher would, through AppStart.fromLauncher, with a location near
 * Toulouse. It prints the texts of the screen reached and saves a PNG of that screen's decor view.
 * NATIVE graphics mode makes the drawing produce real pixels.
 */
package fr.ixsadex;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, as a person would see it: `mvn -q test -Dtest=StartApp` starts the launcher
 * with the stand-in server running and a location near Toulouse, follows the app's own intents to
 * the screen it reaches, prints that screen's texts and writes its picture to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @BeforeClass
    public static void server() {
        StandIn.start();
    }

    @Test
    public void start() throws Exception {
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Activity screen = AppStart.fromLauncher(app, 43.6047, 1.4442);
        View root = screen.getWindow().getDecorView();
        System.out.println("Screen: " + screen.getClass().getSimpleName());
        AppStart.texts(root).forEach(text -> System.out.println("  " + text));
        // Each side is at least 1, because createBitmap rejects a zero width or height, which a
        // view that was never laid out would have.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs returns false when the folder already exists, and that result is ignored.
        dir.mkdirs();
        // The file is named after the screen's class, so each run overwrites the previous picture
        // of the same screen.
        try (FileOutputStream out = new FileOutputStream(new File(dir, screen.getClass().getSimpleName() + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
