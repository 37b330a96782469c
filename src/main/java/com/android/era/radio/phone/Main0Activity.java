/*
 * Shows the station list of the chosen country, filters it through a search box, plays a tapped
 * station and toggles a favourite on long press. onCreate reads the country from shared
 * preferences and loads the parallel name and stream URL arrays from GetArrAndUrl before it builds
 * the list. A tap hands the station to the attached fragment through TopSecretFragment and starts
 * playback. Static fields hold the arrays, the favourites and the navigation flags, which the
 * player bar, favourites and world pages read through the static accessors, and onPause and
 * onResume move the current station between this page, the bar's saved preferences, the player
 * page and the notification.
 */
package com.android.era.radio.phone;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Main0Activity extends Activity implements AdapterView.OnItemClickListener,
        AdapterView.OnItemLongClickListener,
        View.OnClickListener {

    /**
     * Stream URLs, parallel to arr: the same index in both is one station, as onItemClick picks
     * url[i] for the name found at arr[i].
     */
    static String[] url;
    private LinearLayout mRevealView;
    private FrameLayout historyContainer;
    private Button scrollButton;
    private ViewStub viewStub;
    private EditText searchText;
    private AdapterView<?> RadioParent;
    private String Title = "Radio Channel";
    /**
     * Static, so it outlives the activity, while Title resets with each new instance; onResume
     * passes both to the fragment.
     */
    private static int Position = 0;
    private static String[] arr;
    static private boolean Main0ActivityIsCreated = false;
    private static String country = "Turkey";
    private static boolean startedMain0Activity = false;
    /**
     * Rows the adapter shows; setUIElements refills this one list in place for every search.
     */
    private static final List<String> historyData = new ArrayList<>();
    private static boolean StartedWorldStations = false;
    private static Intent serviceIntent;
    /**
     * All station names, filled once from arr by setViewStub; searches filter a copy and leave
     * this list whole.
     */
    private List<String> historyList = new ArrayList<>();
    private boolean hidden = false;
    private boolean booForRemoveStar = false;
    private boolean booForAddStar = false;
    /**
     * c for this page, w after the world button, f after the favourites button;
     * MediaPlayerBar.onResume resets its title on w or f and sets this back to c.
     */
    private static String MakeRadioChannel = "c";
    private static boolean startedFavouritePage = false;
    /**
     * Indexes into arr of the favourite stations, written by saveArray and read back by loadArray
     * on each resume.
     */
    private static ArrayList<Integer> listOfFavourite = new ArrayList<>();
    private static boolean applyNotificationChanges = false;//set when onResume took the station from the notification
    private static int resumeCount = 0;//lets the title reset only on the first resume
    /**
     * The fragment stored by onAttachFragment; onItemClick and onResume call it, so one must be
     * attached before they run.
     */
    private static TopSecretFragment actionX;

    /**
     * Lets the activity pass the chosen station, the URL and name arrays and the service intent to
     * the player bar fragment.
     */
    protected interface TopSecretFragment {
        void getInfo(AdapterView<?> parent, String name, int position, String[] arrUrl, String[] arrOfName, Intent serviceIntent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main0);
        ProtectedAndShared.ScreenSetting(this);
        serviceIntent = ProtectedAndShared.ServiceCreate(this, serviceIntent);
        Main0ActivityIsCreated = true;
        startedFavouritePage = false;
        scrollButton = (Button) findViewById(R.id.scrollButton);
        initView();
        // A NullPointerException anywhere in this setup marks the app as on its first run again,
        // so SetCountrySettings in the catch starts the country picker.
        try {
            SetCountrySettings();//Set Country from sharedPreference
            // The country must be set before url and arr are read, since GetArrAndUrl builds them
            // for that code.
            GetArrAndUrl.setCountryCode(country);
            url = GetArrAndUrl.getUrl();
            arr = GetArrAndUrl.getArr();
            initCustomAdapterSearchThings();
        } catch (NullPointerException e) {
            e.printStackTrace();
            getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                    .edit()
                    .putBoolean("isFirstRun", true).apply();
            SetCountrySettings();
        }
    }

    /**
     * Shows the search box when it is gone and hides it otherwise; onItemLongClick and onPause
     * also hide it.
     */
    public void SearchButtonClicked(View view) {
        if (searchText.getVisibility() == View.GONE) {
            searchText.setVisibility(View.VISIBLE);
        } else {
            searchText.setVisibility(View.GONE);
        }

    }


    private void initCustomAdapterSearchThings() {
        searchText = (EditText) findViewById(R.id.search_text);
        historyContainer = (FrameLayout) findViewById(R.id.history_container_layout);
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                // Each keystroke drops the previous list and inflates a new ViewStub from
                // list_show.
                historyContainer.removeAllViews();
                // Filters a copy by a case-insensitive substring match, so entries can be removed
                // while historyList itself is iterated. Example: typing fm keeps Radio FM and
                // drops Jazz, and an empty text keeps every name.
                final List<String> tempHistoryList = new ArrayList<String>();
                tempHistoryList.addAll(historyList);
                for (String data : historyList) {

                    if (!data.toLowerCase().contains(s.toString().toLowerCase())) {
                        tempHistoryList.remove(data);

                    }
                }
                viewStub = new ViewStub(Main0Activity.this, R.layout.list_show);

                viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
                    @Override
                    public void onInflate(ViewStub stub, View inflated) {
                        setUIElements(inflated, tempHistoryList);
                    }
                });
                historyContainer.addView(viewStub);

                // Inflating runs the listener above, which binds the filtered names to the list
                // view.
                viewStub.inflate();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        setViewStub();

    }

    private void setViewStub() {
        // Called once, from initCustomAdapterSearchThings; arr must already be loaded, as onCreate
        // does.
        historyList.addAll(Arrays.asList(Main0Activity.arr));
        viewStub = new ViewStub(Main0Activity.this, R.layout.list_show);

        viewStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                setUIElements(inflated, historyList);
            }
        });
        historyContainer.addView(viewStub);

        viewStub.inflate();
    }

    /**
     * Refills historyData and attaches a fresh adapter and both click listeners; the list view is
     * looked up in the activity after inflation.
     */
    private void setUIElements(View v, List<String> historyLists) {
        if (v != null) {
            historyData.clear();
            historyData.addAll(historyLists);
            final CustomAdapterForListView customAdapter = new CustomAdapterForListView(this, historyData);
            ListView listView = (ListView) findViewById(R.id.history_list);
            listView.setAdapter(customAdapter);
            listView.setOnItemClickListener(this);
            listView.setOnItemLongClickListener(this);
            registerForContextMenu(listView);
        }
    }

    private void initView() {
        mRevealView = (LinearLayout) findViewById(R.id.reveal_item);
        mRevealView.setVisibility(View.GONE);
        findViewById(R.id.world_button).setOnClickListener(this);
        findViewById(R.id.fav_button).setOnClickListener(this);
        findViewById(R.id.select_button).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Each button closes the reveal menu first. Each page switch stops playback, finishes this
        // page and turns the leave notification off.
        hideRevealView();
        switch (v.getId()) {
            case R.id.world_button:
                startActivity(new Intent(this, WorldStations.class));
                CustomMediaPlayer.stop();
                finish();
                // Read through isStartedWorldStations, so the bar routes later stations to
                // getInfoFromWorldStation.
                StartedWorldStations = true;
                MakeRadioChannel = "w";
                MediaPlayerPage.setStartNotification(false);
                break;
            case R.id.fav_button:
                startActivity(new Intent(this, FavouritesList.class));
                CustomMediaPlayer.stop();
                finish();
                MakeRadioChannel = "f";
                startedFavouritePage = true;
                MediaPlayerPage.setStartNotification(false);
                break;
            case R.id.select_button:
                startActivity(new Intent(this, CircleButtonSelect.class));
                CustomMediaPlayer.stop();
                finish();
                // The favourites are indexes into the current arr; they are emptied here and
                // saveArray then stores a size of 0.
                listOfFavourite.clear();
                MediaPlayerPage.setStartNotification(false);
                saveArray();
                break;
            default:
                break;
        }

    }

    /**
     * Closes the menu with GONE only when it is visible, and resets hidden so the next toggle
     * opens it.
     */
    private void hideRevealView() {
        if (mRevealView.getVisibility() == View.VISIBLE) {
            mRevealView.setVisibility(View.GONE);
            hidden = false;
            scrollButton.setBackgroundResource(R.drawable.ic_unarchive_white_36dp);

        }
    }

    public void scrollMenuClicked(View view) {
        setmRevealView();
    }

    private void setmRevealView() {

        // hidden is true while the menu is shown; this toggle hides it with INVISIBLE, which keeps
        // its layout space, while hideRevealView uses GONE.
        if (!hidden) {
            mRevealView.setVisibility(View.VISIBLE);
            hidden = true;
            scrollButton.setBackgroundResource(R.drawable.ic_archive_white_36dp);
        } else {
            mRevealView.setVisibility(View.INVISIBLE);
            hidden = false;
            scrollButton.setBackgroundResource(R.drawable.ic_unarchive_white_36dp);
        }
    }

    /**
     * Does nothing while offline. Title, Position and RadioParent are kept so onResume can pass
     * them back to the fragment. position is the row in the list on screen, which the search may
     * have filtered, so the station's own index in url and arr is looked up by its name.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (ProtectedAndShared.isConnected(this)) {
            hideRevealView();
            final String arrayString = String.valueOf(parent.getItemAtPosition(position));
            // indexOf returns the first match, so two stations with the same name both map to the
            // first index.
            position = Arrays.asList(arr).indexOf(arrayString);
            actionX.getInfo(parent, arrayString, position, url, arr, serviceIntent);
            CustomMediaPlayer.initPlayMediaPlayer(this, url[position], serviceIntent);
            Title = arrayString;
            Position = position;
            RadioParent = parent;
            // Clears the bar's exit flag so tapping the bar title can open the player page again.
            MediaPlayerBar.setExitClickedForMediaPlayerBar();
        }
    }

    static void setStartedFavouritePage(boolean startedFavouritePage) {
        Main0Activity.startedFavouritePage = startedFavouritePage;
    }

    static boolean isStartedFavouritePage() {
        return startedFavouritePage;
    }

    /**
     * Toggles the station's index in arr in the favourites. With an empty list the loop does not
     * run and the add branch is taken. Returning true consumes the long press, so no context menu
     * opens for it.
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // Maps the row to the station's index in arr, as onItemClick does.
        position = Arrays.asList(arr).indexOf(String.valueOf(parent.getItemAtPosition(position)));
        searchText.setVisibility(View.GONE);
        // The flags are fields kept between presses. Example: list [3, 5] and position 5: at i 0
        // nothing changes because 5 is present, and at i 1 remove is set; position 7 sets add at
        // the first element.
        for (int i = 0; i < listOfFavourite.size(); i++)
            if (listOfFavourite.get(i) == position) {
                booForRemoveStar = true;
                booForAddStar = false;
            } else {
                if (!listOfFavourite.contains(position)) {
                    booForRemoveStar = false;
                    booForAddStar = true;
                }

            }
        if (booForRemoveStar && !listOfFavourite.isEmpty() && !booForAddStar) {
            // indexOf boxes position and returns an int, so remove takes the by-index overload and
            // drops the entry holding that value.
            listOfFavourite.remove(listOfFavourite.indexOf(position));
            Toast.makeText(this, "Removed To Favourites Succesfully!!", Toast.LENGTH_SHORT).show();
            booForRemoveStar = false;
        } else {
            listOfFavourite.add(position);
            Toast.makeText(this, "Added To Favourites Succesfully!!", Toast.LENGTH_SHORT).show();
        }


        return true;
    }

    /**
     * Writes the count as Status_size and each index as Status_0 onward in default preferences;
     * keys beyond a shorter new size stay stored, but loadArray reads only up to Status_size.
     */
    private void saveArray() {
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        SharedPreferences.Editor editor = mSharedPreference.edit();
        editor.putInt("Status_size", listOfFavourite.size());

        for (int i = 0; i < listOfFavourite.size(); i++) {
            editor.remove("Status_" + i);
            editor.putInt("Status_" + i, listOfFavourite.get(i));
        }

        editor.apply();
    }


    /**
     * Replaces the static list with the saved one; with nothing saved the size is 0 and the list
     * ends empty, and a missing entry reads as 0.
     */
    private void loadArray() {
        SharedPreferences mSharedPreference = PreferenceManager.getDefaultSharedPreferences(this);
        listOfFavourite.clear();
        int size = mSharedPreference.getInt("Status_size", 0);

        for (int i = 0; i < size; i++) {
            listOfFavourite.add(mSharedPreference.getInt("Status_" + i, 0));

        }
    }

    static ArrayList<Integer> getListOfFavourite() {
        return listOfFavourite;
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);

        try {
            // Every attached fragment must implement TopSecretFragment; otherwise a
            // ClassCastException carrying the fragment's toString is thrown.
            actionX = (TopSecretFragment) fragment;
        } catch (ClassCastException e) {
            throw new ClassCastException(fragment.toString());
        }
    }

    /**
     * When the previous onResume took the station from the notification, or a station changed in
     * the bar, the bar's station replaces Title and Position, and the bar's flag is cleared.
     */
    @Override
    protected void onPause() {
        ProtectedAndShared.UnregisterServiceWhenPause(this);
        super.onPause();
        // The page-switch buttons turned the notification off; it is enabled again here.
        MediaPlayerPage.setStartNotification(true);
        startedMain0Activity = false;

        if (searchText != null)
            searchText.setVisibility(View.GONE);
        if (applyNotificationChanges || MediaPlayerBar.isChangeInMediaPlayerBar()) {
            applyNotificationChanges = false;
            Title = MediaPlayerBar.getStringFromMediaPlayerBar(this);
            Position = MediaPlayerBar.getIntFromMediaPlayerBar(this);
            MediaPlayerBar.setChangeInMediaPlayerBar();
        }
        saveArray();
    }

    @Override
    protected void onResume() {
        ProtectedAndShared.RegisterServiceWhenResume(this);
        MediaPlayerPage.setStartNotification(true);
        super.onResume();
        // When both are set, the notification's change is the later one: leaving the page posts it.
        if (MediaPlayerPage.isChangeInMediaPlayerPage() && !NotificationReceiver.isChangeInNotif() && !FavouritesList.getFavouriteListIsCreated()) {
            // The player page's own name array is passed with its station, not arr.
            actionX.getInfo(RadioParent, MediaPlayerPage.getStringFromMediPlayerPage(this), MediaPlayerPage.getIntFromMediaPlayerPage(this), url, MediaPlayerPage.getArr(), serviceIntent);
        } else if (!FavouritesList.getFavouriteListIsCreated() && NotificationReceiver.isChangeInNotif()) {
            actionX.getInfo(RadioParent, NotificationReceiver.getNewText(), NotificationReceiver.getPosition(), url, arr, serviceIntent);
            // Tells the next onPause to take the bar's saved station instead of keeping Title and
            // Position.
            applyNotificationChanges = true;
        } else {
            // resumeCount is static, so the title is forced only on the first resume in the
            // process.
            if (resumeCount < 1) {
                Title = "Radio Channel";
                resumeCount++;
            }

            // Otherwise the station last tapped here, or taken from the bar in onPause, is passed
            // again.
            actionX.getInfo(RadioParent, Title, Position, url, arr, serviceIntent);
        }

        // Runs after the fragment update and replaces the static list with what saveArray last
        // wrote.
        loadArray();
    }

    /**
     * On first run starts the country picker and leaves country at its current value, Turkey in a
     * new process; the flag is then written false, so later runs read the saved selected code,
     * which is empty when none was saved.
     */
    private void SetCountrySettings() {
        SharedPreferences sharedPreferences = getSharedPreferences("info", MODE_PRIVATE);
        boolean isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                .getBoolean("isFirstRun", true);
        if (isFirstRun)
            startActivity(new Intent(this, CircleButtonSelect.class));

        getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                .edit()
                .putBoolean("isFirstRun", false).apply();
        if (!isFirstRun) {
            country = sharedPreferences.getString("selected", "");
        }
    }

    static String[] getUrl() {
        return url;
    }

    static String[] getArr() {
        return arr;
    }

    /**
     * World Stations is open when the world button started it, or when the picker's circle did.
     */
    static boolean isStartedWorldStations() {
        return StartedWorldStations || CircleButtonSelect.isClickedWorldStations();
    }

    static boolean isMain0ActivityIsCreated() {
        return Main0ActivityIsCreated;
    }

    static Intent getServiceIntent() {
        return serviceIntent;
    }

    static boolean isStartedMain0Activity() {
        return startedMain0Activity;
    }

    static String getMakeRadioChannel() {
        return MakeRadioChannel;
    }

    static void setMakeRadioChannel(String makeRadioChannel) {
        MakeRadioChannel = makeRadioChannel;
    }

    /**
     * Only ever sets the flag to false.
     */
    static void setStartedWorldStations() {
        StartedWorldStations = false;
    }
}
