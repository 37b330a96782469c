package com.android.era.radio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Test helper: gives each test the app as a new process has it, with streams that play, and follows the
 * screens that the app starts, as the system does.
 */
final class AppFlow {

    private static final Class<?>[] APP = {Main0Activity.class, CircleButtonSelect.class,
            FavouritesList.class, WorldStations.class, MediaPlayerBar.class, MediaPlayerPage.class,
            NotificationReceiver.class, ProtectedAndShared.class, ProtectedAndShared.AppConstant.class,
            CustomMediaPlayer.class, MediaPlayerService.class, GetArrAndUrl.class};
    private static final Map<Field, Object> FRESH = new HashMap<>();
    private static ShadowMediaPlayer lastPlayer;

    /**
     * Puts every static field of the app back to its value at the first call. Every stream that
     * the app opens then plays for an hour, after half a second of buffering, and none is fetched.
     */
    static void newProcess() throws IllegalAccessException {
        for (Class<?> type : APP) {
            for (Field field : type.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                if (FRESH.containsKey(field)) field.set(null, FRESH.get(field));
                else FRESH.put(field, field.get(null));
            }
        }
        Main0Activity.getListOfFavourite().clear();
        ShadowMediaPlayer.setMediaInfoProvider(stream -> new ShadowMediaPlayer.MediaInfo(3_600_000, 500));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> lastPlayer = shadow);
    }

    /** Starts the app from its launcher activity. */
    static ActivityController<Main0Activity> launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Main0Activity.class, launch).setup();
    }

    /**
     * Opens the activity that was started next: the current one pauses, the new one comes up, and
     * the old one stops, or is destroyed when it finished.
     */
    static <T extends Activity> ActivityController<T> follow(ActivityController<?> from, Class<T> expected) {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        from.pause();
        ActivityController<T> to = Robolectric.buildActivity(expected, intent).setup();
        from.stop();
        if (from.get().isFinishing()) from.destroy();
        return to;
    }

    /**
     * Robolectric keeps one receiver from the manifest, where the system makes a new one for each
     * broadcast: making one here lets its constructor pick the lists, as the system's would.
     */
    static void nextBroadcast() {
        new NotificationReceiver();
    }

    /** Taps the player bar's title, which opens the player page. */
    static ActivityController<MediaPlayerPage> openPage(ActivityController<?> list) {
        tap(list.get(), R.id.text_media);
        return follow(list, MediaPlayerPage.class);
    }

    /** Presses the back key; the activity goes when it finished. */
    static void pressBack(ActivityController<?> controller) {
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        if (controller.get().isFinishing()) controller.pause().stop().destroy();
    }

    /** Taps the row of the list, as a finger does. */
    static void tapRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        idle();
    }

    /** Long-presses a row that the list shows. */
    static void longPressRow(ListView list, int row) {
        idle();
        list.getChildAt(row - list.getFirstVisiblePosition()).performLongClick();
        idle();
    }

    static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the view that shows the given word. */
    static void tap(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The player that the app made last. */
    static ShadowMediaPlayer player() {
        return lastPlayer;
    }

    /** Asserts that the player made last plays url, once its buffering time has passed. */
    static void assertPlaying(String url) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(DataSource.toDataSource(url), lastPlayer.getDataSource());
        assertTrue(lastPlayer.isReallyPlaying());
    }

    static String text(Activity activity, int id) {
        return String.valueOf(((android.widget.TextView) activity.findViewById(id)).getText());
    }

    static boolean shown(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    private AppFlow() {
    }
}
