/*
 * Launches MainActivity with the package's launch intent under Robolectric, prints every project
 * row of the project list and renders the whole window into a PNG. Native graphics mode lets the
 * drawing produce real pixels.
 */
package org.i2e.ppp;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the program as the launcher does (README: mvn -q test -Dtest=StartApp), prints the
 * project list and writes a picture of the screen to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("org.i2e.ppp");
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        // Runs the work the activity posted during setup, such as filling the list, before the
        // list is read.
        ShadowLooper.idleMainLooper();

        ListView list = (ListView) main.findViewById(R.id.projectList);
        System.out.println("Projects: " + list.getCount());
        for (int i = 0; i < list.getCount(); i++) {
            // A null convertView builds each row fresh, so rows past the visible ones are printed
            // too.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("  " + text(row, R.id.project_id) + "  " + text(row, R.id.project_plan_name)
                    + "  " + text(row, R.id.project_plan_start) + "  " + text(row, R.id.project_plan_end));
        }
        View screen = main.getWindow().getDecorView();
        // Sized from the laid-out decor view; a zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The path is relative to the working directory the tests run in.
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + png.getAbsolutePath());
    }

    /**
     * The view found under id must be a TextView, else the cast throws.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
