/*
 * Runs the app's launch in Robolectric the way the launcher would. It resolves the package's
 * launch intent to its activity class, builds and sets that activity up, and prints its view tree.
 * It then waits out the splash, builds whatever activity the splash started with that same intent,
 * and prints it too. print(Activity) starts from the window's content frame. print(View, String)
 * walks the tree depth first, adding two spaces of indent per level.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The start: does what Android does when the app's icon is tapped, waits out the splash screen
 * and prints what the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Robolectric plays no sound: every clip is taken as one second long.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        // getLaunchIntentForPackage gives the intent for the manifest's launcher activity; it is
        // null when there is none, and launch.getComponent() would then throw.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(pkg);
        ActivityController<? extends Activity> splashController = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Activity splash = splashController.get();
        print(splash);
        // A real wall-clock sleep, not a looper idle: 3.5 s is half a second past the three
        // seconds named by HomeTest's splash test.
        Thread.sleep(3500);
        // Null if the splash has not started anything yet, in which case next.getComponent()
        // throws; the sleep above must come first.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        // The splash is paused only after home is built, the order Android uses when one activity
        // starts another; HomeTest shows the splash is finishing by then.
        splashController.pause();
        print(home);
    }

    private static void print(Activity activity) {
        System.out.println("screen: " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Ids of zero or below, such as View.NO_ID (-1), are skipped, since getResourceEntryName
        // throws Resources.NotFoundException for an id that is no resource.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
        // Menu items are read from the Toolbar's Menu, not from child views, so items in the
        // overflow are listed too, each with its id's entry name and title.
        if (view instanceof Toolbar) {
            Menu menu = ((Toolbar) view).getMenu();
            for (int i = 0; i < menu.size(); i++) {
                System.out.println(indent + "  menu item #" + view.getResources().getResourceEntryName(menu.getItem(i).getItemId())
                        + " \"" + menu.getItem(i).getTitle() + "\"");
            }
        }
    }
}
