package com.android.era.radio.phone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GetArrAndUrlTest {

    @Before
    public void setUp() throws Exception {
        AppFlow.newProcess();
    }

    /** Looks the name up in a new process, where no earlier key has left its lists. */
    private static void assertListFor(String name) throws Exception {
        AppFlow.newProcess();
        GetArrAndUrl.setGetCountryCode(name);
        String[] names = GetArrAndUrl.getArr();
        String[] urls = GetArrAndUrl.getUrl();
        assertNotNull(name, names);
        assertEquals(name, names.length, urls.length);
    }

    @Test
    public void everyCountryOfThePickerHasAsManyUrlsAsNames() throws Exception {
        CircleButtonSelect picker = Robolectric.setupActivity(CircleButtonSelect.class);
        ViewGroup buttons = (ViewGroup) picker.findViewById(R.id.circle).getParent();
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View button = buttons.getChildAt(i);
            if (button.getId() == R.id.circle) continue;
            button.performLongClick();
            assertListFor(ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void everyGenreOfTheBarsHasAsManyUrlsAsNames() throws Exception {
        WorldStations world = Robolectric.setupActivity(WorldStations.class);
        for (int item : new int[]{R.id.item_classical, R.id.item_pop, R.id.item_rock, R.id.item_hiphop,
                R.id.item_blues, R.id.item_reggea, R.id.item_jazz, R.id.item_others2}) {
            AppFlow.newProcess();
            AppFlow.tap(world, item);
            assertNotNull(WorldStations.getArrayOfName());
            assertEquals(WorldStations.getArrayOfName().length, WorldStations.getUrlArray().length);
        }
    }

    @Test
    public void bluesNamesPairWithTheirOwnStreams() {
        GetArrAndUrl.setGetCountryCode("Blues");
        int swissJazz = Arrays.asList(GetArrAndUrl.getArr()).indexOf("Radio Swiss Jazz (CH)");
        assertEquals("http://stream.srg-ssr.ch/m/rsj/mp3_128", GetArrAndUrl.getUrl()[swissJazz]);
        int last = GetArrAndUrl.getArr().length - 1;
        assertEquals("101.RU - Elvis Presley (RU)", GetArrAndUrl.getArr()[last]);
        assertEquals("http://ic4.101.ru:8000/a111", GetArrAndUrl.getUrl()[last]);
    }

    @Test
    public void anUnknownKeyKeepsTheLastLists() {
        GetArrAndUrl.setGetCountryCode("Germany");
        String[] names = GetArrAndUrl.getArr();
        String[] urls = GetArrAndUrl.getUrl();
        GetArrAndUrl.setGetCountryCode("germany");
        assertArrayEquals(names, GetArrAndUrl.getArr());
        assertArrayEquals(urls, GetArrAndUrl.getUrl());
    }
}
