/*
 * Checks GetArrAndUrl's name and URL arrays: every country key the picker toasts and every genre
 * the world screen offers gives arrays of equal length, chosen names pair with known streams at
 * the same index, and a key that matches nothing leaves the previous arrays in place. Each lookup
 * sets the key through setCountryCode before reading getArr and getUrl, so the results depend on
 * that call order and on statics being reset between keys.
 */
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
        // Statics are reset so that a key set in one test cannot leave its arrays for the next.
        AppFlow.newProcess();
    }

    /** Looks the name up in a new process, where no earlier key has left its lists. */
    private static void assertListFor(String name) throws Exception {
        // Resetting inside the helper means a key that fills nothing yields null here, instead of
        // the previous country's arrays, which anUnknownKeyKeepsTheLastLists shows would otherwise
        // stay.
        AppFlow.newProcess();
        GetArrAndUrl.setCountryCode(name);
        String[] names = GetArrAndUrl.getArr();
        String[] urls = GetArrAndUrl.getUrl();
        // The key is the assertion message, so a failure names the country that broke.
        assertNotNull(name, names);
        assertEquals(name, names.length, urls.length);
    }

    @Test
    public void everyCountryOfThePickerHasAsManyUrlsAsNames() throws Exception {
        // The picker's buttons are walked through their shared parent, skipping the circle, so a
        // country button added to that layout is checked too; the toast text of each long press is
        // used as the key.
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
        // The genre menu items are listed by id, and each tap is expected to fill WorldStations'
        // name and URL arrays.
        for (int item : new int[]{R.id.item_classical, R.id.item_pop, R.id.item_rock, R.id.item_hiphop,
                R.id.item_blues, R.id.item_reggea, R.id.item_jazz, R.id.item_others2}) {
            // Statics are reset before each tap, so a genre that fills nothing fails the null
            // check instead of passing on the previous genre's arrays.
            AppFlow.newProcess();
            AppFlow.tap(world, item);
            assertNotNull(WorldStations.getArrayOfName());
            assertEquals(WorldStations.getArrayOfName().length, WorldStations.getUrlArray().length);
        }
    }

    private static void assertStream(String key, String name, String url) {
        GetArrAndUrl.setCountryCode(key);
        // Finds the name's index in getArr and reads getUrl at that index; a name not in the list
        // gives -1 and an ArrayIndexOutOfBoundsException, not an assertion message.
        assertEquals(name, url, GetArrAndUrl.getUrl()[Arrays.asList(GetArrAndUrl.getArr()).indexOf(name)]);
    }

    @Test
    public void namesPairWithTheirOwnStreams() {
        assertStream("Blues", "Radio Swiss Jazz (CH)", "http://stream.srg-ssr.ch/m/rsj/mp3_128");
        assertStream("Blues", "101.RU - Elvis Presley (RU)", "http://ic4.101.ru:8000/a111");
        // The Elvis Presley station must also be the last Blues entry, which pins down the end of
        // that list.
        assertEquals("101.RU - Elvis Presley (RU)", GetArrAndUrl.getArr()[GetArrAndUrl.getArr().length - 1]);

        assertStream("Italy", "105 Hip Hop/R&B", "http://icy.unitedradio.it/105HipHopRnB.mp3");
        assertStream("Italy", "105 Miami", "http://icy.unitedradio.it/105Miami.mp3");
        assertStream("Italy", "105 Classics", "http://icy.unitedradio.it:80/105Classics.mp3");
        assertStream("Italy", "Radio Piterpan", "http://wma01.fluidstream.net/piterpan");
        assertStream("Italy", "Radio 80", "http://cdn01.fluidstream.eu/radio80.aac");
        assertStream("Italy", "Radio 105 Network", "http://icecast.unitedradio.it/Radio105.mp3");
        // A URL with a query string must be kept whole, query included.
        assertStream("Switzerland", "Radio 24 102.8", "http://icecastgreen.radio24.ch/radio24-rc-96-aac?type=flv");
        assertStream("Switzerland", "RSI - Rete Tre", "http://stream.srg-ssr.ch/m/retetre/aacp_96");
        assertStream("Argentina", "Radio Del Plata", "http://streammax.alsolnet.com:443/amdelplata");
        assertStream("Classical", "Symphony 92.4FM (SG)", "http://mediacorp.rastream.com/924fm");
        assertStream("Others", "Radio Imagina (CL)", "http://18723.live.streamtheworld.com:3690/IMAGINA_SC");
    }

    @Test
    public void anUnknownKeyKeepsTheLastLists() {
        GetArrAndUrl.setCountryCode("Germany");
        String[] names = GetArrAndUrl.getArr();
        String[] urls = GetArrAndUrl.getUrl();
        // Keys are matched by case: lower-case "germany" matches nothing, so both arrays must stay
        // those of "Germany".
        GetArrAndUrl.setCountryCode("germany");
        assertArrayEquals(names, GetArrAndUrl.getArr());
        assertArrayEquals(urls, GetArrAndUrl.getUrl());
    }
}
