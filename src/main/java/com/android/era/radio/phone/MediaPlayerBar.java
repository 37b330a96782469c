/*
 * Player bar fragment that shows the current station name with play, previous and next controls,
 * and takes stations from the main list, favourites and world pages through their three callback
 * interfaces. Each callback accepts a station only when Main0Activity's favourites and world flags
 * match its page, and then stores the URL array, names, service intent and index that previous and
 * next step through. Title and positionCount are static, so every bar instance starts from the
 * last station, and they are saved as Title and Poskey in default preferences on pause and resume.
 * onResume pulls changes made in MediaPlayerPage or the notification, and the static
 * changeInMediaPlayerBar tells Main0Activity.onPause to read the saved station.
 */
package com.android.era.radio.phone;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.TextView;

public class MediaPlayerBar extends Fragment implements Main0Activity.TopSecretFragment,
        FavouritesList.TopSecretFragmentFavourite,
        WorldStations.TopSecretFragmentWorldStation {
    private TextView textView;
    private ImageSwitcher playImage;

    /**
     * True once a callback has given a station; play, previous and next depend on it.
     */
    private boolean booForCheckClicked = false;
    /**
     * Stream URLs of the current list; the name at the same index is in arrayOfName.
     */
    private String[] arr = null;
    private String[] arrayOfName = null;

    /**
     * Index of the current station in arr; static, so it is shared by bar instances.
     */
    private static int positionCount = 0;
    private static String Title = "";
    private Intent intent;

    private static SharedPreferences preferences;

    /**
     * Set when the notification's exit button was used; it blocks opening the player page until
     * Main0Activity.onItemClick clears it.
     */
    private static boolean exitClickedForMediaPlayerBar = false;
    private int targetPosition = 0;
    /**
     * Set by previous or next; Main0Activity.onPause reads it and clears it with
     * setChangeInMediaPlayerBar.
     */
    private static boolean changeInMediaPlayerBar = false;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.mediaplayer_attach, container, false);
        textView = (TextView) view.findViewById(R.id.text_media);
        playImage = (ImageSwitcher) view.findViewById(R.id.play_butt);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        playImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no player nothing happens. Playing pauses; paused with a station given
                // resumes; paused before any station stays paused and shows the play icon.
                if (CustomMediaPlayer.getExoPlayer() != null) {
                    if (CustomMediaPlayer.getExoPlayer().getPlayWhenReady()) {
                        CustomMediaPlayer.pause();
                        playImage.setBackgroundResource(R.drawable.play);
                    } else if (!CustomMediaPlayer.getExoPlayer().getPlayWhenReady() && booForCheckClicked) {
                        CustomMediaPlayer.play();
                        playImage.setBackgroundResource(R.drawable.pause);
                    } else {
                        CustomMediaPlayer.pause();
                        playImage.setBackgroundResource(R.drawable.play);
                    }
                }
            }
        });
        // Tapping the name may open the full player page, see updateDetail.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CustomMediaPlayer.getExoPlayer() != null) {
                    updateDetail();
                }
            }
        });
        ImageView prev_image = (ImageView) view.findViewById(R.id.prev_button);
        prev_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Acts only while a given station is playing. Example: positionCount 3 plays
                    // index 2 and becomes 2; at 0 nothing happens.
                    if (CustomMediaPlayer.getExoPlayer() != null && booForCheckClicked && CustomMediaPlayer.getExoPlayer().getPlayWhenReady()) {

                        targetPosition = positionCount - 1;
                        if (positionCount != 0) {
                            prevOrNextClicked(targetPosition);
                            positionCount--;
                        }

                    }
                } catch (Exception e) {
                    // Any exception inside the handler is printed and the click ends there.
                    e.printStackTrace();
                }
            }
        });


        final ImageView next_image = (ImageView) view.findViewById(R.id.next_button);
        next_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    if (CustomMediaPlayer.getExoPlayer() != null && booForCheckClicked && CustomMediaPlayer.getExoPlayer().getPlayWhenReady()) {

                        // Example: with 10 URLs and positionCount 8 it plays index 9; at 9, which
                        // is arr.length - 1, nothing happens.
                        targetPosition = positionCount + 1;
                        if (positionCount != arr.length - 1) {
                            prevOrNextClicked(targetPosition);
                            positionCount++;

                        }

                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

    }

    /**
     * Does nothing offline. After the notification was initialised, names come from Main0Activity
     * (when getStartedByWhichActivity is 0) or WorldStations. Otherwise they come from the names
     * that were given with the station, which pair with arr.
     */
    private void prevOrNextClicked(int position) {
        if (ProtectedAndShared.isConnected(getActivity().getBaseContext())) {
            if (MediaPlayerPage.isInitNotification()) {
                if (MediaPlayerPage.getStartedByWhichActivity() == 0)
                    arrayOfName = Main0Activity.getArr();
                else
                    arrayOfName = WorldStations.getArrayOfName();
                MediaPlayerPage.setInitNotification();
            }
            Title = arrayOfName[position];
            // The URL and the name come from the same index, so arr and arrayOfName must have the
            // same length and order.
            CustomMediaPlayer.initPlayMediaPlayer(getActivity().getBaseContext(), arr[position], intent);
            playImage.setBackgroundResource(R.drawable.pause);
            // Lets Main0Activity.onPause take this station from the saved preferences.
            changeInMediaPlayerBar = true;
            textView.setText(Title);
        }
    }

    @Override
    public void getInfo(AdapterView<?> parent, String name, int position, String[] arrUrl, String[] arrOfName, Intent serviceIntent) {
        // Accepts only while neither the favourites page nor World Stations is flagged; an empty
        // name is ignored, and name must not be null because isEmpty is called on it.
        if (!name.isEmpty() && !Main0Activity.isStartedFavouritePage() && !Main0Activity.isStartedWorldStations()) {
            SetFragmentParameters(name, position, arrUrl);

            intent = serviceIntent;
            arr = arrUrl;
            this.arrayOfName = arrOfName;
        }

    }

    @Override
    public void getInfoFromFavourites(AdapterView<?> parent, String name, int position, String[] arrUrl, String[] arrOfName, Intent intentFrom) {
        // Accepts only when the favourites page is flagged and World Stations is not.
        if (!name.isEmpty() && Main0Activity.isStartedFavouritePage() && !Main0Activity.isStartedWorldStations()) {
            SetFragmentParameters(name, position, arrUrl);

            intent = intentFrom;
            arr = arrUrl;
            this.arrayOfName = arrOfName;

        }
    }

    @Override
    public void getInfoFromWorldStation(AdapterView<?> parent, String name, int position, String[] arrUrl, String[] arrOfName, Intent serviceIntent) {
        // Accepts only when World Stations is flagged and the favourites page is not.
        if (!name.isEmpty() && !Main0Activity.isStartedFavouritePage() && Main0Activity.isStartedWorldStations()) {
            SetFragmentParameters(name, position, arrUrl);

            intent = serviceIntent;
            arr = arrUrl;
            this.arrayOfName = arrOfName;

        }
    }

    /**
     * Shows the pause icon because the station is taken as playing, and marks that a station was
     * given so the controls act.
     */
    private void SetFragmentParameters(String name, int position, String[] arrUrl) {
        textView.setText(name);
        playImage.setBackgroundResource(R.drawable.pause);
        booForCheckClicked = true;
        positionCount = position;
        arr = arrUrl;
        Title = name;
    }


    private void updateDetail() {

        // Opens the page only while playing, outside the favourites page and with no exit taken
        // from the notification; the start flag is then turned off, so the bar's onPause, which
        // checks isStartNotification, posts no notification.
        if (!exitClickedForMediaPlayerBar && CustomMediaPlayer.getExoPlayer().getPlayWhenReady() && !Main0Activity.isStartedFavouritePage()) {
            Intent intent = new Intent(getActivity(), MediaPlayerPage.class);
            startActivity(intent);
            MediaPlayerPage.setStartNotification(false);
        }
    }

    /**
     * Saved title and index, read back by the two static getters below and, through them, by
     * Main0Activity.onPause.
     */
    private static void setDefaults(String title, int position, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("Title", title);
        editor.putInt("Poskey", position);
        editor.apply();
    }


    static String getStringFromMediaPlayerBar(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns null when no title has been saved yet.
        return preferences.getString("Title", null);
    }

    static int getIntFromMediaPlayerBar(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when no index has been saved yet.
        return preferences.getInt("Poskey", 0);
    }


    /**
     * If still playing and a notification is allowed, one is posted for positionCount.
     */
    @Override
    public void onPause() {
        super.onPause();
        playImage.setBackgroundResource(R.drawable.play);
        if (CustomMediaPlayer.getExoPlayer() != null && CustomMediaPlayer.getExoPlayer().getPlayWhenReady() && MediaPlayerPage.isStartNotification()) {
            ProtectedAndShared.initNotification(getActivity().getBaseContext(), positionCount, Title);
        }
        // Saved on every pause, so the last station outlives this fragment.
        setDefaults(Title, positionCount, getActivity().getBaseContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        //if no player exists, set play button
        if (CustomMediaPlayer.getExoPlayer() != null) {
            // When the player is playing and a notification is flagged, the notification is
            // cancelled on return and the play icon is shown.
            if (CustomMediaPlayer.getExoPlayer().getPlayWhenReady() && ProtectedAndShared.isBooForNotification()) {
                playImage.setBackgroundResource(R.drawable.play);
                ProtectedAndShared.CancelNotification();
            } else if (CustomMediaPlayer.getExoPlayer().getPlayWhenReady()) {
                playImage.setBackgroundResource(R.drawable.pause);
            }
        } else {
            playImage.setBackgroundResource(R.drawable.play);

        }
//if the station was changed in MediaPlayerPage
        if (MediaPlayerPage.isChangeInMediaPlayerPage()) {
            Title = MediaPlayerPage.getStringFromMediPlayerPage(getActivity().getBaseContext());
            positionCount = MediaPlayerPage.getIntFromMediaPlayerPage(getActivity().getBaseContext());
            MediaPlayerPage.setChangeInMediaPlayerPage();
        }
//if the station was changed from the notification bar, which leaving the page also posts, so
// it is the later change when both are set
        if (NotificationReceiver.isChangeInNotif()) {
            Title = NotificationReceiver.getNewText();
            positionCount = NotificationReceiver.getPosition();
            NotificationReceiver.setChangeInNotif();
            // The bar holds the change now, and MediaPlayerPage reads the bar's saved station.
            NotificationReceiver.setChangeInNotifForMediaPlayerPage();
        }
        textView.setText(Title);
        //for update the title
        setDefaults(Title, positionCount, getActivity().getBaseContext());


//if exit button clicked from notification bar
        if (NotificationReceiver.isExitButtonClick()) {
            playImage.setBackgroundResource(R.drawable.play);
            exitClickedForMediaPlayerBar = true;
        }
        // Called on every resume, after the exit check above.
        NotificationReceiver.setExitButtonClick();

        // The title is reset after setDefaults has run, so the saved title keeps the station name
        // while the bar shows Radio Channel.
        if (Main0Activity.getMakeRadioChannel().equals("f") || Main0Activity.getMakeRadioChannel().equals("w")) {
            Title = "Radio Channel";
            textView.setText(Title);
            Main0Activity.setMakeRadioChannel("c");
        }
    }

    /**
     * Only clears the flag.
     */
    static void setExitClickedForMediaPlayerBar() {
        exitClickedForMediaPlayerBar = false;
    }

    static boolean isChangeInMediaPlayerBar() {
        return changeInMediaPlayerBar;
    }

    static void setChangeInMediaPlayerBar() {
        changeInMediaPlayerBar = false;
    }
}
