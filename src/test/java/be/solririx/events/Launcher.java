/*
 * main runs the start test through JUnitCore, prints the trace of each failure, and exits with 0
 * on success or 1 otherwise. The test runs with native graphics on a 411 by 731 dp xhdpi screen,
 * so drawing the decor view produces real pixels for the screenshot. After saving the image, it
 * prints the action bar title, both drawer lists and every month header found in the view tree.
 */
package be.solririx.events;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import be.solririx.events.activities.StartActivity;
import be.solririx.events.views.calendar.MonthHeadView;

/**
 * The start command: runs the app in Robolectric as on a device. It brings up the server
 * replacements, starts StartActivity through its lifecycle, lets the first download finish, saves
 * a screenshot to target/screens/start.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h731dp-xhdpi")
public class Launcher {

    public static void main(String[] args) {
        // runClasses runs the test inside the Robolectric runner named on the class, so the
        // Android environment exists only within start().
        Result result = JUnitCore.runClasses(Launcher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        AppDevice.startServers();
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Up to 60 seconds is allowed because the first database download has to finish before the
        // screen shows its content.
        AppDevice.settle(60);

        View window = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; ARGB_8888 keeps full colour and alpha.
        Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(screen));
        File file = new File("target/screens/start.png");
        // The directory path is relative to the working directory and is created if it is missing.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 does not change the output.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Screenshot: " + file.getAbsolutePath());
        System.out.println("Title: " + activity.getActionBar().getTitle());
        printList("Drawer", activity.findViewById(ViewIds.left_drawer));
        printList("Drawer, below", activity.findViewById(ViewIds.drawer_bottom));
        printMonths(window);
    }

    private static void printList(String label, View view) {
        // Prints every adapter item through its toString, including items scrolled out of view.
        ListAdapter adapter = ((ListView) view).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            System.out.println(label + ": " + adapter.getItem(i));
        }
    }

    private static void printMonths(View view) {
        // The search is depth-first, and the children of a MonthHeadView are not searched.
        if (view instanceof MonthHeadView) {
            System.out.println("Calendar: " + ((MonthHeadView) view).getMonth());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printMonths(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
