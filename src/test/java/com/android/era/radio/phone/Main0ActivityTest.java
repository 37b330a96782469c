/*
 * Exercises the station list screen with Turkey's stations, which a first run shows by default. It
 * checks the list and the first-run picker, playing and switching stations, search filtering,
 * favourites kept in the default preferences as Status_size and Status_i, the menu panel, and the
 * offline dialog. setUp resets statics and reads Turkey's arrays through GetArrAndUrl, so each
 * test can compare rows and playing URLs against them.
 */
package com.android.era.radio.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class Main0ActivityTest {

    private String[] names;
    private String[] urls;

    @Before
    public void setUp() throws Exception {
        AppFlow.newProcess();
        // The default list is taken to be Turkey's, so names and urls hold its arrays for index
        // comparisons.
        GetArrAndUrl.setCountryCode("Turkey");
        names = GetArrAndUrl.getArr();
        urls = GetArrAndUrl.getUrl();
    }

    @Test
    public void startShowsTheDefaultStationsAndOpensThePickerOnTheFirstRun() {
        Main0Activity activity = AppFlow.launch().get();

        ListView list = activity.findViewById(R.id.history_list);
        assertEquals(names.length, list.getCount());
        assertEquals(names[0], list.getItemAtPosition(0));
        // On a first run nothing is saved yet, so the screen also starts the country picker.
        assertEquals(CircleButtonSelect.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tapPlaysTheStationStartsTheServiceAndShowsItsName() {
        Main0Activity activity = AppFlow.launch().get();
        ListView list = activity.findViewById(R.id.history_list);

        // Row 2 plays its URL and starts MediaPlayerService; the first player is kept so the test
        // can check later that it was released.
        AppFlow.tapRow(list, 2);
        AppFlow.assertPlaying(urls[2]);
        ShadowMediaPlayer first = AppFlow.player();
        assertEquals(MediaPlayerService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
                .getNextStartedService().getComponent().getClassName());
        assertEquals(names[2], AppFlow.text(activity, R.id.text_media));

        AppFlow.tapRow(list, 5);
        AppFlow.assertPlaying(urls[5]);
        // Switching to row 5 must end the earlier player, so only one stream plays at a time.
        assertEquals(ShadowMediaPlayer.State.END, first.getState());
        assertEquals(names[5], AppFlow.text(activity, R.id.text_media));

        ShadowMediaPlayer paused = AppFlow.player();
        // Pausing and then tapping another row must still release the paused player and play the
        // new stream.
        AppFlow.tap(activity, R.id.play_butt);
        AppFlow.tapRow(list, 1);
        AppFlow.assertPlaying(urls[1]);
        assertEquals(ShadowMediaPlayer.State.END, paused.getState());
    }

    @Test
    public void searchShowsTheFieldFiltersAndPlaysTheTappedResult() {
        Main0Activity activity = AppFlow.launch().get();
        EditText field = activity.findViewById(R.id.search_text);
        // The same "Search" view toggles the field: shown, hidden, then shown again for filtering.
        AppFlow.tap(activity, "Search");
        assertTrue(AppFlow.shown(field));
        AppFlow.tap(activity, "Search");
        assertFalse(AppFlow.shown(field));
        AppFlow.tap(activity, "Search");

        // Matching ignores case: "pOWERt" leaves two rows, and the second is the Akustik station.
        field.setText("pOWERt");
        ListView list = activity.findViewById(R.id.history_list);
        assertEquals(2, list.getCount());
        assertEquals("PowerTürk Akustik", list.getItemAtPosition(1));

        // Row 1 of the filtered list must map to that station's index in the full arrays, and next
        // then moves to station + 1 in the full list, not in the filtered one.
        AppFlow.tapRow(list, 1);
        int station = Arrays.asList(names).indexOf("PowerTürk Akustik");
        AppFlow.assertPlaying(urls[station]);
        assertEquals(names[station], AppFlow.text(activity, R.id.text_media));
        AppFlow.tap(activity, R.id.next_button);
        AppFlow.assertPlaying(urls[station + 1]);
        assertEquals(names[station + 1], AppFlow.text(activity, R.id.text_media));
    }

    @Test
    public void longPressAddsOrRemovesAFavouriteAndLeavingSavesThem() {
        ActivityController<Main0Activity> controller = AppFlow.launch();
        ListView list = controller.get().findViewById(R.id.history_list);

        // Row 3 is added, row 1 is added, and row 3 is pressed again to remove it, which leaves
        // only station 1.
        AppFlow.longPressRow(list, 3);
        assertEquals("Added To Favourites Succesfully!!", ShadowToast.getTextOfLatestToast());
        AppFlow.longPressRow(list, 1);
        AppFlow.longPressRow(list, 3);
        assertEquals("Removed To Favourites Succesfully!!", ShadowToast.getTextOfLatestToast());
        // Favourites are written on pause: one entry, with Status_0 holding station index 1.
        controller.pause();

        SharedPreferences saved = PreferenceManager.getDefaultSharedPreferences(controller.get());
        assertEquals(1, saved.getInt("Status_size", -1));
        assertEquals(1, saved.getInt("Status_0", -1));
    }

    @Test
    public void savedFavouritesLoadOnResumeAndALongPressedSearchResultIsItsOwnStation() {
        // With Status_size at 2 only Status_0 and Status_1 load, so the extra Status_2 value of 11
        // must be ignored.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("Status_size", 2).putInt("Status_0", 9).putInt("Status_1", 4)
                .putInt("Status_2", 11).commit();
        Main0Activity activity = AppFlow.launch().get();
        assertEquals(Arrays.asList(9, 4), Main0Activity.getListOfFavourite());

        ((EditText) activity.findViewById(R.id.search_text)).setText("powert");
        AppFlow.longPressRow((ListView) activity.findViewById(R.id.history_list), 1);
        assertEquals(Arrays.asList(9, 4, Arrays.asList(names).indexOf("PowerTürk Akustik")),
                Main0Activity.getListOfFavourite());
    }

    @Test
    public void menuPanelTogglesAndSelectReopensThePickerWithNoFavourites() {
        ActivityController<Main0Activity> controller = AppFlow.launch();
        Main0Activity activity = controller.get();
        View panel = activity.findViewById(R.id.reveal_item);
        assertFalse(AppFlow.shown(panel));
        AppFlow.tap(activity, R.id.scrollButton);
        assertTrue(AppFlow.shown(panel));
        AppFlow.tap(activity, R.id.scrollButton);
        assertFalse(AppFlow.shown(panel));
        // A favourite is added first, so that the select button's clearing can be seen.
        AppFlow.longPressRow((ListView) activity.findViewById(R.id.history_list), 2);

        AppFlow.tap(activity, R.id.scrollButton);
        AppFlow.tap(activity, R.id.select_button);
        AppFlow.follow(controller, CircleButtonSelect.class);
        // Reopening the picker saves a size of 0 and empties the list held in memory.
        assertEquals(0, PreferenceManager.getDefaultSharedPreferences(activity).getInt("Status_size", -1));
        assertTrue(Main0Activity.getListOfFavourite().isEmpty());
    }

    @Test
    public void offlineATapPlaysNothingAndTheDialogOpensTheNetworkSettings() {
        Main0Activity activity = AppFlow.launch().get();
        ConnectivityManager connectivity = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the tap plays nothing and shows a dialog instead.
        shadowOf(connectivity).setActiveNetworkInfo(null);

        AppFlow.tapRow((ListView) activity.findViewById(R.id.history_list), 2);
        assertNull(CustomMediaPlayer.getExoPlayer());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Internet Connection is failed!", shadowOf(dialog).getTitle());
        // The positive button opens Wi-Fi settings; a second tap shows the dialog again, and its
        // negative button opens data roaming settings.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppFlow.idle();
        assertEquals(Settings.ACTION_WIFI_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        AppFlow.tapRow((ListView) activity.findViewById(R.id.history_list), 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        AppFlow.idle();
        assertEquals(Settings.ACTION_DATA_ROAMING_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }
}
