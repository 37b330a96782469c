/*
 * Shows the playing station with play/pause, previous/next, a music-volume bar, a VusikView
 * animation and two tap toggles, one for a colour and one for the background. onCreate takes
 * station names, stream URLs and the service intent from WorldStations when Main0Activity exists
 * and WorldStations is paused, and from Main0Activity otherwise. Each station change goes through
 * CustomMediaPlayer and is saved under keyTitle and keyPosition in the default preferences.
 * onPause saves state and, unless back was pressed or Main0Activity is started, posts the
 * notification and starts the source activity. onResume cancels that notification and restores
 * state. Static fields and getters share this state with other classes.
 */
package com.android.era.radio.phone;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import dyanamitechetan.vusikview.VusikView;

public class MediaPlayerPage extends Activity {

    /**
     * Keys in the private "colorSelected" preferences: the image switcher's background colour and
     * counterForPic, written in onPause and read in onResume.
     */
    private static final String SAVE_THEME = "Saving_Theme";
    private static final String SAVE_BACKGROUND = "Saving_Background";
    private VusikView vusikView;
    /**
     * Palette cycled by taps on the image view through colorCounter, which wraps back to 0 after
     * the last of the 40 entries.
     */
    private int[] colors = {0xff8a3ab9, 0xffcd486b, 0xff3d434c, 0xff949915, 0xff995715, 0xff5b10ef, 0xffa110ef, 0xff108471, 0xffdb3236, 0xff4885ed, 0xfff4c20d, 0xff3b5998, 0xff8b9dc3, 0xffdfe3ee, 0xff0084b4,
            Color.BLACK, Color.BLUE, Color.RED, Color.rgb(77, 120, 88), Color.CYAN, Color.MAGENTA, Color.rgb(58, 7, 51), Color.rgb(145, 19, 2), Color.rgb(22, 3, 1), Color.rgb(68, 66, 66), Color.rgb(6, 22, 18), Color.rgb(3, 47, 122),
            Color.rgb(142, 101, 13), Color.rgb(13, 23, 91), Color.rgb(226, 86, 4), Color.rgb(68, 31, 9), Color.rgb(43, 40, 39), Color.rgb(90, 109, 29), Color.rgb(193, 87, 5), Color.rgb(216, 27, 5), Color.rgb(6, 87, 216)
            , Color.rgb(24, 7, 66), Color.rgb(113, 6, 170), Color.rgb(21, 5, 30), Color.rgb(15, 51, 7)};
    /**
     * The parity of this static count decides what a tap on the layout shows: odd loads the
     * drawable, even sets black. onResume sets it to the saved count.
     */
    private static int counterForPic = 0;
    /**
     * Set true by every previous/next on this page; other classes read it and clear it through the
     * accessors below.
     */
    private static boolean ChangeInMediaPlayerPage = false;
    /**
     * True after onCreate and onPause, false from onResume, so after creation it is true whenever
     * the page is not in front; NotificationReceiver's constructor checks it to take this page's
     * arrays.
     */
    private static boolean startedMediaPlayerPage = false;
    private static boolean StartNotification = false;
    /**
     * Set true when onPause posts the notification and starts the source activity;
     * setInitNotification clears it.
     */
    private static boolean initNotification = false;
    /**
     * Set by the back key and cleared in onResume; while true, onPause neither posts the
     * notification nor starts another activity.
     */
    private static boolean backButtonPressed = false;
    /**
     * 0 when the stations came from Main0Activity, 1 when they came from WorldStations; onPause
     * starts the matching activity.
     */
    private static int startedByWhichActivity;
    private ImageSwitcher imageSwitcher;
    private Button playButton;
    private TextView textView;
    private int targetPosition = 1;
    /**
     * Station names and, below, stream URLs as parallel arrays indexed by position; they are
     * static so other classes can read them through getArr and getUrl.
     */
    private static String[] arr;
    private static String[] url;
    /**
     * Index into arr and url of the station shown; onResume reloads it, and prev/next move it by
     * one.
     */
    private int position;
    private int colorCounter = 0;
    /**
     * Service intent handed to CustomMediaPlayer.initPlayMediaPlayer on every station change.
     */
    private static Intent intent;
    private SharedPreferences preferences;
    private String prefenceName = "colorSelected";
    private static SharedPreferences sharedPreferences;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        ProtectedAndShared.ScreenSetting(MediaPlayerPage.this);
        // Marks the page as started before onResume clears the flag again.
        startedMediaPlayerPage = true;
        playButton = (Button) findViewById(R.id.button2);
        textView = (TextView) findViewById(R.id.textView);

        vusikView = (VusikView) findViewById(R.id.vusik);

        vusikView.initRandom();

        // Picks the source of the station list; the choice is also recorded in
        // startedByWhichActivity, so onPause can return to the same activity.
        if (Main0Activity.isMain0ActivityIsCreated() && WorldStations.isWorldStationIsPaused()) {
            arr = WorldStations.getArrayOfName();
            url = WorldStations.getUrlArray();
            position = WorldStations.getIntFromWorldStation(MediaPlayerPage.this);
            intent = WorldStations.getIntentFromWorldStations();
            startedByWhichActivity = 1;

        } else {

            arr = Main0Activity.getArr();
            url = Main0Activity.getUrl();
            position = MediaPlayerBar.getIntFromMediaPlayerBar(MediaPlayerPage.this);
            intent = Main0Activity.getServiceIntent();
            startedByWhichActivity = 0;
        }

        //music lever
        SeekBar seekBar = (SeekBar) findViewById(R.id.seekBar2);
        final AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        // The bar uses the music stream's own index range, so each progress value is one volume
        // step; it starts at the current volume.
        int maxV = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int curV = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        seekBar.setMax(maxV);
        seekBar.setProgress(curV);

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Flags 0 sets the music stream volume without showing the system volume panel.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Shows the final volume index once the drag ends.
                Toast.makeText(MediaPlayerPage.this, "" + seekBar.getProgress(), Toast.LENGTH_SHORT).show();
            }
        });


        imageSwitcher = (ImageSwitcher) findViewById(R.id.color);
        // The factory supplies the child ImageViews the switcher needs; only the switcher's
        // background colour is changed here.
        imageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            public View makeView() {
                ImageView myView = new ImageView(getApplicationContext());
                myView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                return myView;
            }
        });
        findViewById(R.id.imageView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap shows the colour at colorCounter first and then advances it. For example,
                // at index 39, the last colour, the tap shows it and colorCounter wraps to 0.
                imageSwitcher.setBackgroundColor(colors[colorCounter]);
                if (colorCounter < colors.length - 1) colorCounter++;
                else {
                    colorCounter = 0;
                }
            }
        });


        final RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.activity_main);
        relativeLayout.setOnClickListener(new View.OnClickListener() {
            @SuppressLint("NewApi")
            @Override
            public void onClick(View v) {
                if (counterForPic % 2 != 0) {
                    relativeLayout.setBackground(setLoadBackgroundDrawable());
                    counterForPic++;
                } else {
                    relativeLayout.setBackgroundColor(Color.BLACK);
                    counterForPic++;
                }
            }
        });

    }

    /**
     * Loads R.drawable.draw with Context.getDrawable on API 21 and above, and through the
     * deprecated Resources.getDrawable on older releases.
     */
    @SuppressWarnings("deprecation")
    @SuppressLint("NewApi")
    private Drawable setLoadBackgroundDrawable() {
        Drawable drawable;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = getDrawable(R.drawable.draw);
        } else {

            Resources resources = getResources();
            drawable = resources.getDrawable(R.drawable.draw);
        }
        return drawable;
    }

    /**
     * Stores the station title and index in the default preferences; apply writes asynchronously.
     * The two getters below read them back.
     */
    private static void setDefaultsMediaPlayerToMain(String Key, int keyPosition, Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("keyTitle", Key);
        editor.putInt("keyPosition", keyPosition);
        editor.apply();
    }

    /**
     * Returns null when no title has been saved yet, and reassigns the static sharedPreferences
     * field on each call.
     */
    static String getStringFromMediPlayerPage( Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getString("keyTitle", null);
    }

    /**
     * Returns 0, the first station, when no index has been saved.
     */
    static int getIntFromMediaPlayerPage(Context context) {
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        return sharedPreferences.getInt("keyPosition", 0);
    }

    @Override
    protected void onPause() {
        ProtectedAndShared.UnregisterServiceWhenPause(MediaPlayerPage.this);
        startedMediaPlayerPage = true;
        // Resets the button to the play icon while the page is away; onResume sets it from the
        // player's state.
        playButton.setBackgroundResource(R.drawable.play);
        // arr[position] must be a valid index here, so position has to stay within arr.
        setDefaultsMediaPlayerToMain(arr[position], position,  MediaPlayerPage.this);
        super.onPause();
        vusikView.pauseNotesFall();

        preferences = getSharedPreferences(prefenceName, MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // The cast needs a ColorDrawable background, which the setBackgroundColor calls in
        // onResume and in the tap handler give the switcher.
        editor.putInt(SAVE_THEME, ((ColorDrawable) imageSwitcher.getBackground()).getColor());
        editor.putInt(SAVE_BACKGROUND, counterForPic);
        editor.apply();

        // Only a leave that is not by back, with Main0Activity not started, posts the notification
        // with the current station and reopens the activity the page came from.
        if (!backButtonPressed && !Main0Activity.isStartedMain0Activity()) {

            ProtectedAndShared.initNotification(MediaPlayerPage.this, position, arr[position]);

            if (startedByWhichActivity == 0)
                 startActivity(new Intent(MediaPlayerPage.this, Main0Activity.class));
            else {
                 startActivity(new Intent(MediaPlayerPage.this, WorldStations.class));
            }
            initNotification = true;
        }

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onResume() {
        ProtectedAndShared.RegisterServiceWhenResume(MediaPlayerPage.this);
        // Cleared while the page is in front, so NotificationReceiver no longer takes its arrays
        // from this page.
        startedMediaPlayerPage = false;
        backButtonPressed = false;
        // The page is visible again, so the playback notification is removed.
        ProtectedAndShared.CancelNotification();
        super.onResume();
        vusikView.resumeNotesFall();

        preferences = getSharedPreferences(prefenceName, MODE_PRIVATE);
        if (preferences != null) {
            // On the first run nothing is saved, so 0 gives a fully transparent colour.
            imageSwitcher.setBackgroundColor(preferences.getInt(SAVE_THEME, 0));
            int savedCounterForPic = preferences.getInt(SAVE_BACKGROUND, 0);
            RelativeLayout relativeLayout = (RelativeLayout) findViewById(R.id.activity_main);
            // This parity is the reverse of the tap handler's. For example, a tap at count 0 shows
            // black and leaves 1, and onPause saves 1. Here 1 is odd and shows black again, so the
            // screen looks the same after resuming.
            if (savedCounterForPic % 2 == 0) {
                relativeLayout.setBackground(setLoadBackgroundDrawable());
            } else {
                relativeLayout.setBackgroundColor(Color.BLACK);
                }
            // The count goes on from the saved one, so the next tap switches what is shown and a
            // pause without a tap saves it again.
            counterForPic = savedCounterForPic;
        }

        // Station name and index source. By default it is MediaPlayerBar's saved values, which
        // follow the bar's previous/next too. If a notification prev/next changed the station
        // outside WorldStations, the receiver's values are used, persisted, and the flag is
        // cleared so they apply once.
        if (!Main0Activity.isStartedWorldStations() && NotificationReceiver.isChangeInNotifForMediaPlayerPage()) {
            position = NotificationReceiver.getPosition();
            textView.setText(NotificationReceiver.getNewText());
            setDefaultsMediaPlayerToMain(NotificationReceiver.getNewText(), NotificationReceiver.getPosition(), MediaPlayerPage.this);
            NotificationReceiver.setChangeInNotifForMediaPlayerPage();
        } else {
            position = MediaPlayerBar.getIntFromMediaPlayerBar(MediaPlayerPage.this);
            textView.setText(MediaPlayerBar.getStringFromMediaPlayerBar(MediaPlayerPage.this));
        }

        // The button icon and the animation follow the player: play-when-ready shows the pause
        // icon and runs the notes, and anything else, including no player, shows the play icon.
        if (CustomMediaPlayer.getExoPlayer() != null && CustomMediaPlayer.getExoPlayer().getPlayWhenReady()) {
            playButton.setBackgroundResource(R.drawable.pause);
            vusikView.start();
        } else {
            playButton.setBackgroundResource(R.drawable.play);
            if (vusikView.isActivated()) {
                vusikView.stopNotesFall();
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key sets the flag, and every key is still passed on to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backButtonPressed = true;

        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Toggles playback from the player's play-when-ready state and does nothing when no player
     * exists yet.
     */
    public void onPlay(View view) {
        if (CustomMediaPlayer.getExoPlayer() != null) {
            if (CustomMediaPlayer.getExoPlayer().getPlayWhenReady()) {
                CustomMediaPlayer.pause();
                playButton.setBackgroundResource(R.drawable.play);
                vusikView.pauseNotesFall();
            } else {
                CustomMediaPlayer.play();
                playButton.setBackgroundResource(R.drawable.pause);
                vusikView.start();
            }
        }
    }

    /**
     * Starts the stream at url[pos] through the shared service intent, restarts the animation from
     * a stopped state, and saves the new title and index. pos must be a valid index into both
     * arrays.
     */
    private void prevOrNextClicked(int pos) {
        CustomMediaPlayer.initPlayMediaPlayer(MediaPlayerPage.this, url[pos],intent);
        ChangeInMediaPlayerPage = true;
        if (vusikView.isActivated()) {
            vusikView.stopNotesFall();
        }
        vusikView.start();
        setDefaultsMediaPlayerToMain(arr[pos], pos, MediaPlayerPage.this);
    }

    /**
     * Moves one station back; at index 0 nothing happens. For example, from position 3 it plays
     * url[2], shows arr[2] and leaves position at 2.
     */
    public void onPrev(View view) {
        targetPosition = position - 1;
        if (position != 0) {
            prevOrNextClicked(targetPosition);
            textView.setText(arr[targetPosition]);
            position -= 1;
        }
    }


    /**
     * Moves one station forward; at the last index nothing happens. For example, with 5 stations
     * and position 4, the call returns with nothing changed.
     */
    public void onForward(View view) {
        targetPosition = position + 1;
        if (position != arr.length - 1) {
            prevOrNextClicked(targetPosition);
            textView.setText(arr[targetPosition]);
            position += 1;
        }
    }

    static boolean isStartedMediaPlayerPage() {
        return startedMediaPlayerPage;
    }

    /**
     * Takes no value and only clears the flag, like the other set methods below.
     */
    static void setStartedMediaPlayerPage() {
        startedMediaPlayerPage = false;
    }

    static boolean isChangeInMediaPlayerPage() {
        return ChangeInMediaPlayerPage;
    }

    static void setChangeInMediaPlayerPage() {
        ChangeInMediaPlayerPage = false;
    }

    /**
     * Returns the field's own array, so changes made through it change the palette that taps
     * cycle.
     */
    int[] getColors() {
        return colors;
    }

    static String[] getArr() {
        return arr;
    }

    static String[] getUrl() {
        return url;
    }

    static Intent getIntentFromMediaPlayerPage() {
        return intent;
    }

    static boolean isStartNotification() {
        return StartNotification;
    }

    static void  setStartNotification(boolean startNotification) {
        MediaPlayerPage.StartNotification = startNotification;
    }

    static boolean isBackButtonPressed() {
        return backButtonPressed;
    }

    static int getStartedByWhichActivity() {
        return startedByWhichActivity;
    }

    static boolean isInitNotification() {
        return initNotification;
    }

    static void setInitNotification() {
        MediaPlayerPage.initNotification = false;
    }
}
