/*
 * Lists the stations whose indexes are in Main0Activity's favourites list and plays the one
 * tapped. onCreate sorts that index list in place, then looks up each index in Main0Activity's
 * name and url arrays, building two parallel arrays, array and urlArray, in the same order. The
 * list adapter and onItemClick share them by position. A tap, when connected, hands the item to
 * the attached fragment through TopSecretFragmentFavourite and starts streaming through
 * CustomMediaPlayer. Static fields and getters expose the built arrays, the service intent and the
 * created and paused flags to other classes, and pause and resume toggle Main0Activity's
 * favourite-page flag.
 */
package com.android.era.radio.phone;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

public class FavouritesList extends Activity implements AdapterView.OnItemClickListener {

    /**
     * Set only by the back button, so onPause can tell leaving by back from being covered by
     * another screen.
     */
    private boolean clickedBackedButton = false;
    /**
     * Set true in onCreate and never reset in this class, so it stays true for the rest of the
     * process.
     */
    private static Boolean FavouriteListIsCreated = false;
    /**
     * True only while the screen is paused with a non-empty list and without the back button;
     * onResume clears it.
     */
    private static boolean pausedFavouriteList = false;
    private static String[] array;
    private static String[] urlArray;
    private ArrayList<String> urlList = new ArrayList<>();
    private static Intent serviceIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favourites_list);
        ProtectedAndShared.ScreenSetting(this);
        serviceIntent = ProtectedAndShared.ServiceCreate(this, serviceIntent);
        FavouriteListIsCreated = true;
        pausedFavouriteList = false;
        try {
            serviceIntent = new Intent(this, MediaPlayerService.class);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, e.getClass().getName() + " " + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        findViewById(R.id.imageButton2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickedBackedButton = true;
                Main0Activity.setStartedFavouritePage(false);
                startActivity(new Intent(FavouritesList.this, Main0Activity.class));
                // Leaving by back also stops and releases the shared player, so the stream ends
                // with the screen.
                CustomMediaPlayer.stop();
                finish();
            }
        });
        // Sorts Main0Activity's own list in place, so rows appear in ascending index order and
        // that list stays sorted for other users.
        Collections.sort(Main0Activity.getListOfFavourite());
        String[] names = Main0Activity.getArr();
        ArrayList<String> list = new ArrayList<>();
        // Index k goes to position i in both array and urlArray, so the row position from
        // onItemClick picks the matching URL directly.
        for (int i = 0; i < Main0Activity.getListOfFavourite().size(); i++) {
            list.add(names[Main0Activity.getListOfFavourite().get(i)]);
            urlList.add(Main0Activity.url[Main0Activity.getListOfFavourite().get(i)]);
        }
        // Static, so the getters still return the last lists built after this activity is gone.
        array = list.toArray(new String[list.size()]);
        urlArray = urlList.toArray(new String[urlList.size()]);
        ListAdapter eraListAdapter = new CustomAdapterForListView(this, Arrays.asList(array));
        ListView listView = (ListView) findViewById(R.id.listview1);
        listView.setAdapter(eraListAdapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no connection the tap is ignored without any message.
        if (ProtectedAndShared.isConnected(this)) {
            String arrayString = String.valueOf(parent.getItemAtPosition(position));
            // Needs a fragment implementing TopSecretFragmentFavourite to be attached first,
            // because actionR is assigned only in onAttachFragment.
            actionR.getInfoFromFavourites(parent, arrayString, position, urlArray, array, serviceIntent);
            CustomMediaPlayer.initPlayMediaPlayer(this, urlArray[position], serviceIntent);
            MediaPlayerBar.setExitClickedForMediaPlayerBar();
        }
    }


    private TopSecretFragmentFavourite actionR;


    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        try {
            actionR = (TopSecretFragmentFavourite) fragment;
        } catch (ClassCastException e) {
            // Any attached fragment that does not implement the interface crashes the activity,
            // with the fragment's text as the message.
            throw new ClassCastException(fragment.toString());
        }
    }

    protected interface TopSecretFragmentFavourite {
        void getInfoFromFavourites(AdapterView<?> parent, String arrayString, int position, String[] urlArray, String[] array, Intent serviceIntent);
    }

    @Override
    protected void onPause() {
        ProtectedAndShared.UnregisterServiceWhenPause(this);
        super.onPause();
        // An empty favourites list never marks the screen as paused.
        if (!(clickedBackedButton) && urlList.size() > 0) {
            pausedFavouriteList = true;
        } else if (clickedBackedButton) {
            pausedFavouriteList = false;
        }
        // Cleared on every pause and set on every resume, so Main0Activity's flag is true only
        // while this screen is in the foreground.
        Main0Activity.setStartedFavouritePage(false);
    }

    @Override
    protected void onResume() {
        ProtectedAndShared.RegisterServiceWhenResume(this);
        super.onResume();
        Main0Activity.setStartedFavouritePage(true);
        pausedFavouriteList = false;
    }

    static Boolean getFavouriteListIsCreated() {
        return FavouriteListIsCreated;
    }

    static boolean isPausedFavouriteList() {
        return pausedFavouriteList;
    }

    static String[] getArray() {
        return array;
    }

    static String[] getUrlArray() {
        return urlArray;
    }

    static Intent getServiceIntent() {
        return serviceIntent;
    }
}
