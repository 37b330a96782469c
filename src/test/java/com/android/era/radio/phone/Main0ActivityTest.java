package com.android.era.radio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Main0ActivityTest {

    private String[] names;
    private String[] urls;

    @Before
    public void setUp() throws Exception {
        AppFlow.newProcess();
        GetArrAndUrl.setGetCountryCode("Turkey");
        names = GetArrAndUrl.getArr();
        urls = GetArrAndUrl.getUrl();
        AppFlow.registerStreams(urls);
    }

    @Test
    public void startShowsTheDefaultStationsAndOpensThePickerOnTheFirstRun() {
        Main0Activity activity = AppFlow.launch().get();

        ListView list = activity.findViewById(R.id.history_list);
        assertEquals(names.length, list.getCount());
        assertEquals(names[0], list.getItemAtPosition(0));
        assertEquals(CircleButtonSelect.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapPlaysTheStationStartsTheServiceAndShowsItsName() {
        Main0Activity activity = AppFlow.launch().get();
        ListView list = activity.findViewById(R.id.history_list);

        AppFlow.tapRow(list, 2);
        AppFlow.assertPlaying(urls[2]);
        ShadowMediaPlayer first = AppFlow.player();
        assertEquals(MediaPlayerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        assertEquals(names[2], AppFlow.text(activity, R.id.text_media));

        AppFlow.tapRow(list, 5);
        AppFlow.assertPlaying(urls[5]);
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertEquals(names[5], AppFlow.text(activity, R.id.text_media));
    }

    @Test
    public void searchShowsTheFieldFiltersAndPlaysTheTappedResult() {
        Main0Activity activity = AppFlow.launch().get();
        EditText field = activity.findViewById(R.id.search_text);
        AppFlow.tap(activity, "Search");
        assertTrue(AppFlow.shown(field));
        AppFlow.tap(activity, "Search");
        assertFalse(AppFlow.shown(field));
        AppFlow.tap(activity, "Search");

        field.setText("pOWERt");
        ListView list = activity.findViewById(R.id.history_list);
        assertEquals(2, list.getCount());
        assertEquals("PowerTürk Akustik", list.getItemAtPosition(1));

        AppFlow.tapRow(list, 1);
        int station = Arrays.asList(names).indexOf("PowerTürk Akustik");
        AppFlow.assertPlaying(urls[station]);
        assertEquals(names[station], AppFlow.text(activity, R.id.text_media));
        AppFlow.tap(activity, R.id.next_button);
        AppFlow.assertPlaying(urls[station + 1]);
        assertEquals(names[station + 1], AppFlow.text(activity, R.id.text_media));
    }
}
