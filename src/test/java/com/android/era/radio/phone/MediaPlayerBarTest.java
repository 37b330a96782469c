/*
 * Checks the player bar under the station list: play toggles between pause and resume on the same
 * stream, next and previous step through the full list by index while the bar's title follows, the
 * title opens the player page, and both ends of the list hold.
 */
package com.android.era.radio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerBarTest {

    private String[] names;
    private String[] urls;
    private ActivityController<Main0Activity> stations;
    private ListView list;

    @Before
    public void setUp() throws Exception {
        AppFlow.newProcess();
        stations = AppFlow.launch();
        names = Main0Activity.getArr();
        urls = Main0Activity.getUrl();
        list = stations.get().findViewById(R.id.history_list);
    }

    @Test
    public void playPausePrevNextAndTitleOpenThePage() {
        AppFlow.tapRow(list, 4);

        // The first tap pauses the stream that row 4 started, and the second resumes it.
        AppFlow.tap(stations.get(), R.id.play_butt);
        assertFalse(AppFlow.player().isReallyPlaying());
        AppFlow.tap(stations.get(), R.id.play_butt);
        AppFlow.assertPlaying(urls[4]);

        AppFlow.tap(stations.get(), R.id.next_button);
        AppFlow.assertPlaying(urls[5]);
        assertEquals(names[5], AppFlow.text(stations.get(), R.id.text_media));
        // Two steps back from station 5 land on station 3.
        AppFlow.tap(stations.get(), R.id.prev_button);
        AppFlow.tap(stations.get(), R.id.prev_button);
        AppFlow.assertPlaying(urls[3]);
        assertEquals(names[3], AppFlow.text(stations.get(), R.id.text_media));

        AppFlow.openPage(stations);
    }

    @Test
    public void prevAndNextStopAtTheEndsOfTheList() {
        AppFlow.tapRow(list, 0);
        // Previous at row 0 stays on station 0 instead of wrapping to the last station.
        AppFlow.tap(stations.get(), R.id.prev_button);
        AppFlow.assertPlaying(urls[0]);
        assertEquals(names[0], AppFlow.text(stations.get(), R.id.text_media));

        int last = urls.length - 1;
        AppFlow.tapRow(list, last);
        // Next at the last row stays there; last is urls.length - 1, checked against both arrays.
        AppFlow.tap(stations.get(), R.id.next_button);
        AppFlow.assertPlaying(urls[last]);
        assertEquals(names[last], AppFlow.text(stations.get(), R.id.text_media));
    }
}
