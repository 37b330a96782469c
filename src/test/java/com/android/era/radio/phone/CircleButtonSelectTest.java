/*
 * Checks the country picker as a fresh launch reaches it: a tap on a country saves it and opens
 * its station list, the circle opens the world genres, and a long press only shows a toast.
 */
package com.android.era.radio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleButtonSelectTest {

    private ActivityController<CircleButtonSelect> picker;

    @Before
    public void setUp() throws Exception {
        // Statics are reset before launching, because on a first run the station screen starts the
        // picker, which follow then opens.
        AppFlow.newProcess();
        picker = AppFlow.follow(AppFlow.launch(), CircleButtonSelect.class);
    }

    @Test
    public void tapSavesTheCountryAndOpensItsStations() {
        AppFlow.tap(picker.get(), R.id.germany);
        Main0Activity stations = AppFlow.follow(picker, Main0Activity.class).get();

        // The choice is stored in the "info" preferences under "selected", and the station screen
        // then lists that country's 44 names, starting with "Absolut Hot".
        assertEquals("Germany", stations.getSharedPreferences("info", 0).getString("selected", null));
        ListView list = stations.findViewById(R.id.history_list);
        assertEquals("Absolut Hot", list.getItemAtPosition(0));
        assertEquals(44, list.getCount());
    }

    @Test
    public void circleOpensWorldStations() {
        AppFlow.tap(picker.get(), R.id.circle);
        AppFlow.follow(picker, WorldStations.class);
    }

    @Test
    public void longPressShowsTheNameAndOpensNothing() {
        // performLongClick returns true only when a listener consumed the press, and the test also
        // expects that no activity was started.
        assertTrue(picker.get().findViewById(R.id.japan).performLongClick());

        assertEquals("Mexico", ShadowToast.getTextOfLatestToast());
        assertEquals(null, org.robolectric.Shadows.shadowOf(picker.get()).getNextStartedActivity());
    }
}
