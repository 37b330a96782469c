/*
 * Robolectric tests of the playback notification. Each test launches the station list in a fresh
 * process and leaves it while a station plays. It then drives the notification's big view by
 * inflating it and clicking its buttons. Stations are checked by index into the name and URL
 * arrays read from Main0Activity, so station n plays urls[n] and is titled names[n]. Several tests
 * then return to the list or open the player page to check that the station chosen from the
 * notification carries over.
 */
package com.android.era.radio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    /**
     * Parallel arrays: the same index gives a station's title and its stream URL. Both are read
     * once, after launch.
     */
    private String[] names;
    private String[] urls;
    /**
     * The launched station list, kept as a controller so tests can stop it to leave and restart it
     * to come back.
     */
    private ActivityController<Main0Activity> stations;

    @Before
    public void setUp() throws Exception {
        AppFlow.newProcess();
        stations = AppFlow.launch();
        names = Main0Activity.getArr();
        urls = Main0Activity.getUrl();
    }

    /**
     * Starts playback by tapping the list row, then pauses and stops the activity so the app is
     * left while playing. nextBroadcast is called before the stop, and idle runs the queued work
     * afterwards.
     */
    private void leaveWhilePlaying(int row) {
        AppFlow.tapRow((ListView) stations.get().findViewById(R.id.history_list), row);
        AppFlow.nextBroadcast();
        stations.pause().stop();
        AppFlow.idle();
    }

    /**
     * Reads the notification posted with id 1 from the shadowed manager. It is null once the
     * notification is closed, as the first test checks.
     */
    private static Notification posted() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    /**
     * Inflates the notification's big content view into a real view with no parent, so its buttons
     * can be found and clicked. Each call inflates afresh, so it needs a notification to be
     * posted.
     */
    private static View shown() {
        return posted().bigContentView.apply(RuntimeEnvironment.getApplication(), null);
    }

    /** Taps a button of the posted notification. */
    private static void tapNotification(int id) {
        // Same order as when leaving: nextBroadcast before the click, then idle after it so the
        // player and notification update before the next assertion.
        AppFlow.nextBroadcast();
        shown().findViewById(id).performClick();
        AppFlow.idle();
    }

    /**
     * Checks both sides of a station: the player's URL and the title in the notification, so a
     * notification must be posted.
     */
    private void assertStation(int station) {
        AppFlow.assertPlaying(urls[station]);
        assertEquals(names[station], ((TextView) shown().findViewById(R.id.textView2)).getText());
    }

    @Test
    public void leavingWhilePlayingPostsTheNotificationWhoseButtonsControlThePlayer() {
        leaveWhilePlaying(4);
        assertStation(4);

        // Trace: from row 4, imageView2 twice gives 6, and imageView4 three times gives 3.
        // imageView3 then pauses and resumes station 3, and imageView6 removes the notification.
        tapNotification(R.id.imageView2);
        assertStation(5);
        tapNotification(R.id.imageView2);
        assertStation(6);
        tapNotification(R.id.imageView4);
        tapNotification(R.id.imageView4);
        tapNotification(R.id.imageView4);
        assertStation(3);

        tapNotification(R.id.imageView3);
        assertFalse(AppFlow.player().isReallyPlaying());
        tapNotification(R.id.imageView3);
        assertStation(3);

        tapNotification(R.id.imageView6);
        assertNull(posted());
    }

    @Test
    public void previousDoesNotMoveAtTheFirstStationNorNextAtTheLast() {
        // At index 0, previous leaves the station at 0. After coming back, the app is left again
        // at the last index, where next stays put instead of wrapping to 0.
        leaveWhilePlaying(0);
        tapNotification(R.id.imageView4);
        assertStation(0);

        stations.restart().start().resume();
        leaveWhilePlaying(names.length - 1);
        tapNotification(R.id.imageView2);
        assertStation(names.length - 1);
    }

    @Test
    public void backInTheAppTheBarAndPageGoOnFromTheNotificationsStationAndLeavingKeepsIt() {
        leaveWhilePlaying(4);
        tapNotification(R.id.imageView2);
        // The notification's next moved 4 to 5, so on return the bar must show 5. Play and then
        // next in the bar must play 6.
        stations.restart().start().resume();
        assertEquals(names[5], AppFlow.text(stations.get(), R.id.text_media));

        AppFlow.tap(stations.get(), R.id.play_butt);
        AppFlow.tap(stations.get(), R.id.next_button);
        AppFlow.assertPlaying(urls[6]);
        // Opening the page must not change the station, and leaving the page while playing posts a
        // notification for 6.
        ActivityController<MediaPlayerPage> page = AppFlow.openPage(stations);
        AppFlow.assertPlaying(urls[6]);
        assertEquals(names[6], AppFlow.text(page.get(), R.id.textView));

        AppFlow.nextBroadcast();
        page.pause().stop();
        AppFlow.idle();
        assertStation(6);
    }

    /**
     * Restarts the stopped list, as when the user returns to it.
     */
    private void comeBack() {
        stations.restart().start().resume();
    }

    /**
     * Title shown in the list's playback bar.
     */
    private String barTitle(ActivityController<Main0Activity> list) {
        return AppFlow.text(list.get(), R.id.text_media);
    }

    @Test
    public void afterTheNotificationsCloseThePageShowsTheStationTappedNext() {
        // Closing from the notification and then tapping row 20 must make the page follow row 20,
        // not 10, and its Next must play 21.
        leaveWhilePlaying(10);
        tapNotification(R.id.imageView6);
        comeBack();
        AppFlow.tapRow((ListView) stations.get().findViewById(R.id.history_list), 20);

        ActivityController<MediaPlayerPage> page = AppFlow.openPage(stations);
        assertEquals(names[20], AppFlow.text(page.get(), R.id.textView));
        AppFlow.tap(page.get(), "Next");
        AppFlow.assertPlaying(urls[21]);
    }

    @Test
    public void afterTheNotificationsNextAndCloseTheBarShowsThePlayingStation() {
        // Next in the notification moves 10 to 11 before the close, so on return the bar shows 11
        // and play starts 11.
        leaveWhilePlaying(10);
        tapNotification(R.id.imageView2);
        tapNotification(R.id.imageView6);
        comeBack();

        assertEquals(names[11], barTitle(stations));
        AppFlow.tap(stations.get(), R.id.play_butt);
        AppFlow.assertPlaying(urls[11]);
    }

    @Test
    public void theNotificationsNextAfterThePagesNextShowsOnTheReopenedList() {
        // Trace: row 10, then the page's Next gives 11, then leaving the page and tapping the
        // notification's next gives 12.
        AppFlow.tapRow((ListView) stations.get().findViewById(R.id.history_list), 10);
        ActivityController<MediaPlayerPage> page = AppFlow.openPage(stations);
        AppFlow.tap(page.get(), "Next");
        AppFlow.nextBroadcast();
        page.pause().stop();
        AppFlow.idle();
        tapNotification(R.id.imageView2);

        // Home on the page reopened the station list, which the user comes back to.
        Intent reopen = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The reopened list is built from the intent the page started and run through setup. It
        // must show 12 at first and still show 12 after playing, visiting the page and coming
        // back.
        ActivityController<Main0Activity> reopened = Robolectric.buildActivity(Main0Activity.class, reopen).setup();
        assertEquals(names[12], barTitle(reopened));
        AppFlow.tap(reopened.get(), R.id.play_butt);
        AppFlow.pressBack(AppFlow.openPage(reopened));
        reopened.restart().start().resume();
        assertEquals(names[12], barTitle(reopened));
    }

    @Test
    public void theBarsNextAfterAReturnStaysAfterThePage() {
        // After returning, the bar's next moves 10 to 11. After visiting the page and returning
        // again, the bar still shows 11, so the next tap of next plays 12.
        leaveWhilePlaying(10);
        comeBack();
        AppFlow.tap(stations.get(), R.id.play_butt);
        AppFlow.tap(stations.get(), R.id.next_button);
        AppFlow.pressBack(AppFlow.openPage(stations));
        comeBack();

        assertEquals(names[11], barTitle(stations));
        AppFlow.tap(stations.get(), R.id.next_button);
        AppFlow.assertPlaying(urls[12]);
    }
}
