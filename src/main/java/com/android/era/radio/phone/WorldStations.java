/*
 * Lists radio stations by genre, fetching names and stream URLs from GetArrAndUrl and showing them
 * through CustomAdapterForListView. Two bottom navigation bars pick the genre, and the second bar
 * is toggled from the first. A tap first checks connectivity, then passes the station to the
 * attached fragment's callback, starts playback with the shared service intent and records the
 * selection in the default SharedPreferences. Static fields expose the current lists, service
 * intent and paused flag to other classes. The buffer receiver is registered in onResume and
 * unregistered in onPause, where the last title and position are also saved.
 */
package com.android.era.radio.phone;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.Arrays;

public class WorldStations extends AppCompatActivity
        implements BottomNavigationView.OnNavigationItemSelectedListener, AdapterView.OnItemClickListener {

    private BottomNavigationView otherBottomNavigationView;
    /**
     * Replaced on every genre switch, so other classes calling the getters see whichever genre was
     * loaded last.
     */
    private static String[] urlArray, arrayOfName;
    /**
     * Title and Position describe the last tapped station. They are written to preferences under
     * "title" and "poskey".
     */
    static private String Title = "";
    static private int Position = 0;
    private static boolean WorldStationIsPaused = false;
    /**
     * Created once in onCreate and then shared: it is used to stop the service, passed to playback
     * and handed out by getIntentFromWorldStations.
     */
    private static Intent intent;
    private static SharedPreferences preferences;
    /**
     * Set in BackButtonParameters and read, then cleared, by the onPause that follows finish().
     */
    private boolean backbuttonPressed = false;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world_stations);
        ProtectedAndShared.ScreenSetting(this);
        intent = ProtectedAndShared.ServiceCreate(this, intent);
        initNavigationView();

        ImageView backButton = (ImageView) findViewById(R.id.imageView5);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button goes to CircleButtonSelect or to Main0Activity, depending on
                // that class's flag. Both paths stop the service and the player and finish this
                // screen first.
                if (CircleButtonSelect.isClickedWorldStations()) {
                    BackButtonParameters();
                    startActivity(new Intent(WorldStations.this, CircleButtonSelect.class));
                    // Assigned after finish() but before this handler returns, so the onPause that
                    // follows stores "Radio Stations" as the saved title.
                    Title = "Radio Stations";
                    CircleButtonSelect.setClickedWorldStations();
                } else {
                    BackButtonParameters();
                    Intent i = new Intent(WorldStations.this, Main0Activity.class);
                    startActivity(i);
                }
                Main0Activity.setStartedWorldStations();
            }
        });

    }

    private void BackButtonParameters() {
        // Set before finish() so that onPause can tell a back-button exit from an ordinary pause.
        backbuttonPressed = true;
        stopService(intent);
        CustomMediaPlayer.stop();
        finish();
    }

    /**
     * Both bars report to this activity. The second bar starts hidden, and Classical is loaded as
     * the first genre.
     */
    private void initNavigationView() {
        BottomNavigationView bottomNavigationView =
                (BottomNavigationView) findViewById(R.id.bottom_navigator);
        bottomNavigationView.setOnNavigationItemSelectedListener(this);

        otherBottomNavigationView =
                (BottomNavigationView) findViewById(R.id.other_bottom_navigators);
        otherBottomNavigationView.setOnNavigationItemSelectedListener(this);

        MakeDisappear();
        //default Switch(classical)
        updateListView("Classical");


    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Genres on the first bar also hide the second bar. Genres on the second bar leave it
        // shown until item_close is chosen or the first bar is used.
        switch (item.getItemId()) {
            case R.id.item_classical:
                MakeDisappear();
                updateListView("Classical");
                break;
            case R.id.item_pop:
                MakeDisappear();
                updateListView("Pop");
                break;
            case R.id.item_rock:
                MakeDisappear();
                updateListView("Rock");
                break;
            case R.id.item_hiphop:
                MakeDisappear();
                updateListView("Hiphop");
                break;
            case R.id.item_others:
                // Shows the second bar, or hides it when it is shown.
                if (otherBottomNavigationView.getVisibility() == View.VISIBLE) {
                    MakeDisappear();
                } else {
                    MakeAppear();
                }

                break;
            case R.id.item_blues:
                updateListView("Blues");
                break;
            case R.id.item_reggea:
                updateListView("Reggea");
                break;
            case R.id.item_jazz:
                updateListView("Jazz");
                break;
            case R.id.item_others2:
                updateListView("Others");
                break;
            case R.id.item_close:
                MakeDisappear();
                break;

        }
        return true;
    }

    private void MakeDisappear() {
        if (otherBottomNavigationView != null &&
                otherBottomNavigationView.getVisibility() == View.VISIBLE) {
            otherBottomNavigationView.setVisibility(View.GONE);
        }
    }

    private void MakeAppear() {
        if (otherBottomNavigationView != null &&
                otherBottomNavigationView.getVisibility() == View.GONE) {
            otherBottomNavigationView.setVisibility(View.VISIBLE);
        }
    }


    private void updateListView(final String countryName) {
        urlArray = null;
        arrayOfName = null;
        // setCountryCode must come first, because getArr and getUrl return the lists for the code
        // set here.
        GetArrAndUrl.setCountryCode(countryName);
        arrayOfName = GetArrAndUrl.getArr();
        urlArray = GetArrAndUrl.getUrl();
        // When getArr returns null, the list keeps its previous adapter and click listener.
        if (arrayOfName != null) {
            ListAdapter eraListAdapter = new CustomAdapterForListView(this, Arrays.asList(
                    arrayOfName));
            ListView listView = (ListView) findViewById(R.id.list_world_station);
            listView.setAdapter(eraListAdapter);
            listView.setOnItemClickListener(this);
        }
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes urlArray and arrayOfName alike, so both arrays must list the stations
        // in the same order. isConnected shows the settings dialog when it returns false.
        if (urlArray != null && ProtectedAndShared.isConnected(this)) {
            String arrayString = String.valueOf(parent.getItemAtPosition(position));
            // actionW is assigned only in onAttachFragment, so a fragment must already be attached
            // when a station is tapped.
            actionW.getInfoFromWorldStation(parent, arrayString, position, urlArray, arrayOfName,
                    intent);
            CustomMediaPlayer.initPlayMediaPlayer(this, urlArray[position], intent);
            // This runs before Title and Position are updated, so it saves the previous station.
            // For example, tapping station 2 and then station 5 leaves position 2 stored until
            // onPause writes 5.
            setDefaults(Title, Position, this);
            MediaPlayerBar.setExitClickedForMediaPlayerBar();
            Title = arrayString;
            Position = position;
        }
    }

    private TopSecretFragmentWorldStation actionW;

    /**
     * Implemented by the fragment attached to this activity. It receives each tapped station
     * together with the current lists and the service intent.
     */
    protected interface TopSecretFragmentWorldStation {

        void getInfoFromWorldStation(AdapterView<?> parent, String arrayString, int position,
                                     String[] urlArray, String[] arrayOfName, Intent intent);
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // Makes sure the attached fragment implements the callback interface.
        // If not, it throws an exception
        try {
            // A fragment that does not implement the interface makes attachment fail. The new
            // exception's message is the fragment's toString().
            actionW = (TopSecretFragmentWorldStation) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString());
        }

    }

    /**
     * apply() writes asynchronously, so a read made immediately afterwards through the same
     * SharedPreferences still sees the new values in memory.
     */
    private static void setDefaults(String title, int position, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("title", title);
        editor.putInt("poskey", position);
        editor.apply();
    }

    /**
     * Returns null when no title has been saved yet.
     */
    static String getStringFromWorldStation(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return (preferences.getString("title", null));
    }

    /**
     * Returns 0 when no position has been saved, which is the same as the first list entry.
     */
    static int getIntFromWorldStation(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        return (preferences.getInt("poskey", 0));
    }

    @Override
    protected void onPause() {
        // Pairs with RegisterServiceWhenResume in onResume, so buffering broadcasts show dialogs
        // only while this screen is in the foreground.
        ProtectedAndShared.UnregisterServiceWhenPause(this);
        super.onPause();
        MakeDisappear();
        WorldStationIsPaused = true;
        MediaPlayerPage.setStartNotification(true);
        // After a back-button exit the paused flag is reset to false, so other classes do not
        // treat the closed screen as merely paused.
        if (backbuttonPressed) {
            WorldStationIsPaused = false;
            MediaPlayerPage.setStartedMediaPlayerPage();
            backbuttonPressed = false;
        }
        setDefaults(Title, Position, this);
    }


    @Override
    protected void onResume() {
        ProtectedAndShared.RegisterServiceWhenResume(this);
        super.onResume();
        WorldStationIsPaused = false;
    }

    static boolean isWorldStationIsPaused() {
        return WorldStationIsPaused;
    }

    /**
     * Returns the shared array itself, so a caller's changes to its elements are visible here.
     */
    static String[] getArrayOfName() {
        return arrayOfName;


    }

    static String[] getUrlArray() {
        return urlArray;
    }

    static Intent getIntentFromWorldStations() {
        return intent;
    }


}
