/*
 * Robolectric tests of the world station screen, reached either from the list's scroll and world
 * buttons or from the circle on the picker. Expected names and URLs come from GetArrAndUrl for
 * each genre. The tests check that genre tabs switch the list and that a tapped row plays and
 * shows in the bar. They also check that imageView5 returns to whichever screen opened it.
 */
package com.android.era.radio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class WorldStationsTest {

    private ActivityController<Main0Activity> stations;

    @Before
    public void setUp() throws Exception {
        AppFlow.newProcess();
        stations = AppFlow.launch();
    }

    /**
     * GetArrAndUrl's getters take no genre, so each helper sets the country code first. The code
     * stays set to that genre after the call.
     */
    private static String[] list(String genre) {
        GetArrAndUrl.setCountryCode(genre);
        return GetArrAndUrl.getArr();
    }

    private static String[] urls(String genre) {
        GetArrAndUrl.setCountryCode(genre);
        return GetArrAndUrl.getUrl();
    }

    @Test
    public void genreBarsListStationsATapPlaysAndBackReturnsToTheStationList() {
        AppFlow.tap(stations.get(), R.id.scrollButton);
        AppFlow.tap(stations.get(), R.id.world_button);
        ActivityController<WorldStations> world = AppFlow.follow(stations, WorldStations.class);
        WorldStations activity = world.get();
        ListView list = (ListView) activity.findViewById(R.id.list_world_station);
        // The screen opens on the Classical list.
        assertEquals(list("Classical")[0], list.getItemAtPosition(0));

        AppFlow.tap(activity, R.id.item_pop);
        assertEquals(list("Pop")[0], list.getItemAtPosition(0));
        // The others tab shows the extra navigator row. Picking a genre there leaves the row open,
        // and close hides it.
        assertFalse(AppFlow.shown(activity.findViewById(R.id.other_bottom_navigators)));
        AppFlow.tap(activity, R.id.item_others);
        assertTrue(AppFlow.shown(activity.findViewById(R.id.other_bottom_navigators)));
        AppFlow.tap(activity, R.id.item_blues);
        assertEquals(list("Blues")[0], list.getItemAtPosition(0));
        AppFlow.tap(activity, R.id.item_close);
        assertFalse(AppFlow.shown(activity.findViewById(R.id.other_bottom_navigators)));

        // Row 3 of the Blues list plays that genre's URL 3 and shows its name in the bar.
        AppFlow.tapRow(list, 3);
        AppFlow.assertPlaying(urls("Blues")[3]);
        assertEquals(list("Blues")[3], AppFlow.text(activity, R.id.text_media));

        // imageView5 leads back to the station list that opened this screen.
        AppFlow.tap(activity, R.id.imageView5);
        AppFlow.follow(world, Main0Activity.class);
    }

    @Test
    public void opensFromThePickerCircleWorksAsFromTheStationListAndBackReturnsToThePicker() {
        // The launched list starts the picker without a tap, and the picker's circle opens the
        // world screen.
        ActivityController<CircleButtonSelect> picker = AppFlow.follow(stations, CircleButtonSelect.class);
        AppFlow.tap(picker.get(), R.id.circle);
        ActivityController<WorldStations> world = AppFlow.follow(picker, WorldStations.class);
        WorldStations activity = world.get();
        String[] names = list("Classical");
        String[] urls = urls("Classical");

        AppFlow.tapRow((ListView) activity.findViewById(R.id.list_world_station), 2);
        AppFlow.assertPlaying(urls[2]);
        assertEquals(names[2], AppFlow.text(activity, R.id.text_media));
        // play_butt pauses and then resumes the same station, and next moves from 2 to 3.
        AppFlow.tap(activity, R.id.play_butt);
        assertFalse(AppFlow.player().isReallyPlaying());
        AppFlow.tap(activity, R.id.play_butt);
        AppFlow.assertPlaying(urls[2]);
        AppFlow.tap(activity, R.id.next_button);
        AppFlow.assertPlaying(urls[3]);
        assertEquals(names[3], AppFlow.text(activity, R.id.text_media));

        ActivityController<MediaPlayerPage> page = AppFlow.openPage(world);
        assertEquals(names[3], AppFlow.text(page.get(), R.id.textView));
        AppFlow.pressBack(page);
        // After going back from the page, the world screen is restarted, and imageView5 now leads
        // to the picker.
        world.restart().start().resume();

        AppFlow.tap(activity, R.id.imageView5);
        AppFlow.follow(world, CircleButtonSelect.class);
    }
}
