/*
 * Follows favourites from the station list to their own screen: two long-pressed rows appear
 * there, a tap plays the chosen one in that screen's bar, and its back button returns to the full
 * station list.
 */
package com.android.era.radio.phone;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FavouritesListTest {

    @Test
    public void listsTheFavouritesInOrderATapPlaysOneAndBackReturnsToTheStations() throws Exception {
        AppFlow.newProcess();
        ActivityController<Main0Activity> stations = AppFlow.launch();
        String[] names = Main0Activity.getArr();
        String[] urls = Main0Activity.getUrl();
        ListView list = stations.get().findViewById(R.id.history_list);
        // Row 5 is pressed before row 2, yet the saved list must show row 2 first, so the order
        // checked below is not the order of pressing.
        AppFlow.longPressRow(list, 5);
        AppFlow.longPressRow(list, 2);

        // scrollButton opens the menu panel before its favourites button is tapped.
        AppFlow.tap(stations.get(), R.id.scrollButton);
        AppFlow.tap(stations.get(), R.id.fav_button);
        ActivityController<FavouritesList> favourites = AppFlow.follow(stations, FavouritesList.class);
        ListView saved = favourites.get().findViewById(R.id.listview1);
        assertEquals(2, saved.getCount());
        assertEquals(names[2], saved.getItemAtPosition(0));
        assertEquals(names[5], saved.getItemAtPosition(1));

        // Row 1 of the saved list is station 5, so its own URL and name must follow, which shows
        // the saved entries map back to the full arrays.
        AppFlow.tapRow(saved, 1);
        AppFlow.assertPlaying(urls[5]);
        assertEquals(names[5], AppFlow.text(favourites.get(), R.id.text_media));

        // imageButton2 is expected to start Main0Activity again, and that screen must show every
        // name.
        AppFlow.tap(favourites.get(), R.id.imageButton2);
        Main0Activity back = AppFlow.follow(favourites, Main0Activity.class).get();
        assertEquals(names.length, ((ListView) back.findViewById(R.id.history_list)).getCount());
    }
}
