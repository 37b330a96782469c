/*
 * Checks the full player page opened from the bar: the station name, prev and next, pause, the
 * volume bar, the colour and background taps, and what leaving the page does. Leaving with Home, a
 * pause and stop without finishing, posts a notification naming the station and reopens the
 * station list while the same player keeps its state; leaving with back posts nothing and starts
 * nothing. Each test taps a row on the station list before opening the page through the bar's
 * title.
 */
package com.android.era.radio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerPageTest {

    private String[] names;
    private String[] urls;
    private ActivityController<Main0Activity> stations;
    private ActivityController<MediaPlayerPage> page;

    @Before
    public void setUp() throws Exception {
        AppFlow.newProcess();
        stations = AppFlow.launch();
        names = Main0Activity.getArr();
        urls = Main0Activity.getUrl();
        // Activities started so far, the first-run picker included, are dropped so that follow in
        // openPage finds the page next.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    private void openPageAt(int row) {
        // The page is reached only through the bar, after a row has started playing.
        AppFlow.tapRow((ListView) stations.get().findViewById(R.id.history_list), row);
        page = AppFlow.openPage(stations);
    }

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void pageShowsTheStationAndItsControlsWork() {
        openPageAt(4);
        MediaPlayerPage activity = page.get();
        assertEquals(names[4], AppFlow.text(activity, R.id.textView));
        // vusik is expected to be activated while the stream plays.
        assertTrue(activity.findViewById(R.id.vusik).isActivated());

        AppFlow.tap(activity, "Next");
        AppFlow.assertPlaying(urls[5]);
        assertEquals(names[5], AppFlow.text(activity, R.id.textView));
        AppFlow.tap(activity, "Prev");
        AppFlow.tap(activity, "Prev");
        AppFlow.assertPlaying(urls[3]);
        assertEquals(names[3], AppFlow.text(activity, R.id.textView));

        // button2 pauses and then resumes the stream, as the bar's play button does.
        AppFlow.tap(activity, R.id.button2);
        assertFalse(AppFlow.player().isReallyPlaying());
        AppFlow.tap(activity, R.id.button2);
        AppFlow.assertPlaying(urls[3]);

        SeekBar volume = activity.findViewById(R.id.seekBar2);
        // setProgress alone is not what the test checks: calling the listener's
        // onStopTrackingTouch applies the value to the music stream and shows it in a toast.
        volume.setProgress(3);
        shadowOf(volume).getOnSeekBarChangeListener().onStopTrackingTouch(volume);
        AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals("3", ShadowToast.getTextOfLatestToast());

        // After two taps on imageView the color view must have the colour asserted next.
        AppFlow.tap(activity, R.id.imageView);
        AppFlow.tap(activity, R.id.imageView);
        assertEquals(0xffcd486b, ((ColorDrawable) activity.findViewById(R.id.color).getBackground()).getColor());

        // The first tap on the root turns its background black, and the second puts an image
        // background back.
        AppFlow.tap(activity, R.id.activity_main);
        assertEquals(Color.BLACK, ((ColorDrawable) activity.findViewById(R.id.activity_main).getBackground()).getColor());
        AppFlow.tap(activity, R.id.activity_main);
        assertTrue(activity.findViewById(R.id.activity_main).getBackground() instanceof BitmapDrawable);
    }

    @Test
    public void leavingByHomePostsTheNotificationAndReopensTheStations() {
        openPageAt(4);
        ShadowMediaPlayer playing = AppFlow.player();
        // A new receiver is made before leaving, so it picks up the current lists, as the system's
        // receiver for each broadcast would.
        AppFlow.nextBroadcast();
        // A pause and stop without finishing is how Home looks to the activity, and idle runs
        // whatever that posts.
        page.pause().stop();
        AppFlow.idle();

        // The same player is still the last one made, so leaving did not restart the stream.
        assertSame(playing, AppFlow.player());
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
        // Notification id 1 carries a big view whose textView2 shows the station name.
        TextView name = shadowOf(notifications()).getNotification(1).bigContentView
                .apply(RuntimeEnvironment.getApplication(), null).findViewById(R.id.textView2);
        assertEquals(names[4], name.getText());
        // Leaving this way also starts the station list.
        AppFlow.follow(page, Main0Activity.class);
    }

    @Test
    public void leavingByHomeAfterAPauseKeepsItPaused() {
        openPageAt(4);
        ShadowMediaPlayer paused = AppFlow.player();
        // Pausing before leaving must keep the player paused after the notification is posted.
        AppFlow.tap(page.get(), R.id.button2);
        AppFlow.nextBroadcast();
        page.pause().stop();
        AppFlow.idle();

        assertNotNull(shadowOf(notifications()).getNotification(1));
        assertSame(paused, AppFlow.player());
        assertFalse(paused.isReallyPlaying());
    }

    @Test
    public void backKeyReturnsWithoutNotification() {
        openPageAt(4);
        // Back finishes the page, so pressBack also destroys it.
        AppFlow.pressBack(page);
        assertTrue(page.get().isDestroyed());

        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
        assertNull(shadowOf(page.get()).getNextStartedActivity());
    }

    @Test
    public void prevAndNextStopAtTheEndsOfTheList() {
        openPageAt(0);
        AppFlow.tap(page.get(), "Prev");
        AppFlow.assertPlaying(urls[0]);
        assertEquals(names[0], AppFlow.text(page.get(), R.id.textView));

        int last = urls.length - 1;
        AppFlow.pressBack(page);
        // After back, the station list is brought up again so that a new page can be opened at the
        // last row.
        stations.restart().start().resume();
        openPageAt(last);
        AppFlow.tap(page.get(), "Next");
        AppFlow.assertPlaying(urls[last]);
        assertEquals(names[last], AppFlow.text(page.get(), R.id.textView));
    }
}
