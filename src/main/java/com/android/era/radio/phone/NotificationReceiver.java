/*
 * Handles the notification's previous, play/pause, next and close actions. Each new receiver takes
 * stream URLs, station names and the service intent from the first match of: FavouritesList
 * paused, WorldStations paused, MediaPlayerPage started, or else Main0Activity. Prev and next move
 * the static position, start the new stream and set two change flags; other classes read the flags
 * and clear them through the setters. Each handled action edits the shared RemoteViews and
 * re-posts the notification under the same id. The index and title stay in static fields that
 * other pages read.
 */
package com.android.era.radio.phone;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationReceiver extends BroadcastReceiver {

    /**
     * Station title shown in the notification; it is left unchanged while the favourites page is
     * started.
     */
    private static String NewText = "";
    /**
     * Index of the playing station, kept across broadcasts because it is static; setPosition lets
     * other classes set it.
     */
    private static int position = 0;
    private static String[] url;
    private static String[] arr;
    private static Intent intent;
    private static boolean ChangeInNotif = false;
    /**
     * A second flag, so MediaPlayerPage can clear its own copy without hiding the change from
     * others that read ChangeInNotif.
     */
    private static boolean ChangeInNotifForMediaPlayerPage = false;
    private static boolean ExitButtonClick = false;

    /**
     * The order of the checks sets the priority when more than one page qualifies.
     */
    public NotificationReceiver() {

        if (FavouritesList.isPausedFavouriteList()) {
            url = FavouritesList.getUrlArray();
            arr = FavouritesList.getArray();
            intent = FavouritesList.getServiceIntent();

        } else if (WorldStations.isWorldStationIsPaused()) {
            url = WorldStations.getUrlArray();
            arr = WorldStations.getArrayOfName();
            intent = WorldStations.getIntentFromWorldStations();

        } else if (MediaPlayerPage.isStartedMediaPlayerPage()) {
            url = MediaPlayerPage.getUrl();
            arr = MediaPlayerPage.getArr();
            intent = MediaPlayerPage.getIntentFromMediaPlayerPage();

        } else {
            url = Main0Activity.getUrl();
            arr = Main0Activity.getArr();
            intent = Main0Activity.getServiceIntent();

        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String action = intent.getAction();

        try {
            if (ProtectedAndShared.AppConstant.PREV_ACTION.equals(action)) {
                // Without extras, the position left by the previous broadcast, or by
                // initNotification, is used.
                if (intent.getExtras() != null) {
                    position = intent.getExtras().getInt("extra");
                }
                // Index 0 has no previous station, so nothing happens. For example, "extra" = 3
                // plays index 2 and leaves position at 2.
                if (position != 0) {
                    position -= 1;
                    prevOrNextClicked(position, context);
                    // On the favourites page, NewText keeps the earlier title rather than
                    // arr[position].
                    if (!Main0Activity.isStartedFavouritePage()) {
                        NewText = arr[position];
                    }
                    ProtectedAndShared.AppConstant.remoteViews.setTextViewText(R.id.textView2, NewText);
                    // Reusing the id replaces the existing notification with one rebuilt from the
                    // updated views.
                    notificationManager.notify(ProtectedAndShared.AppConstant.NOTIFICATION_ID,
                            ProtectedAndShared.AppConstant.notification.build());
                }

            } else if (ProtectedAndShared.AppConstant.PLAY_ACTION.equals(action)) {

                // Toggles playback like MediaPlayerPage.onPlay, swaps the notification's button
                // icon to match, and ignores the tap while no player exists.
                if (CustomMediaPlayer.getExoPlayer() != null) {
                    if (CustomMediaPlayer.getExoPlayer().getPlayWhenReady()) {
                        CustomMediaPlayer.pause();
                        ProtectedAndShared.AppConstant.remoteViews.setImageViewResource(R.id.imageView3, R.drawable.play);
                        notificationManager.notify(ProtectedAndShared.AppConstant.NOTIFICATION_ID,
                                ProtectedAndShared.AppConstant.notification.build());

                    } else {
                        CustomMediaPlayer.play();
                        ProtectedAndShared.AppConstant.remoteViews.setImageViewResource(R.id.imageView3, R.drawable.pause);
                        notificationManager.notify(ProtectedAndShared.AppConstant.NOTIFICATION_ID,
                                ProtectedAndShared.AppConstant.notification.build());

                    }
                }

            } else if (ProtectedAndShared.AppConstant.NEXT_ACTION.equals(action)) {
                if (intent.getExtras() != null) {
                    position = intent.getExtras().getInt("extra1");
                }
                // As PREV, position stays the playing index: it is incremented before playing. For
                // example, extra1 = 3 plays index 4 and leaves position at 4. Nothing happens at
                // the last index.
                if (position != arr.length - 1) {
                    position += 1;
                    prevOrNextClicked(position, context);
                    if (!Main0Activity.isStartedFavouritePage()) {
                        NewText = arr[position];
                    }
                    ProtectedAndShared.AppConstant.remoteViews.setTextViewText(R.id.textView2, NewText);
                    notificationManager.notify(ProtectedAndShared.AppConstant.NOTIFICATION_ID,
                            ProtectedAndShared.AppConstant.notification.build());
                }
            } else if (ProtectedAndShared.AppConstant.CLOSE_ACTION.equals(action)) {
                // Flags read by other classes. The notification is removed, but playback is not
                // touched here, and the station it chose stays for the bar.
                ExitButtonClick = true;
                ProtectedAndShared.CancelNotification();
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Starts url[pos] through the chosen service intent and marks the change for both flag
     * readers.
     */
    private void prevOrNextClicked(int pos, Context context) {
        CustomMediaPlayer.initPlayMediaPlayer(context, url[pos], intent);
        ChangeInNotif = true;
        ChangeInNotifForMediaPlayerPage = true;
    }

    static String getNewText() {
        return NewText;
    }

    static int getPosition() {
        return position;
    }

    /**
     * Lets another class set the index used by a later broadcast that carries no extras.
     */
    static void setPosition(int position) {
        NotificationReceiver.position = position;
    }

    static boolean isChangeInNotif() {
        return ChangeInNotif;
    }

    static boolean isExitButtonClick() {
        return ExitButtonClick;
    }

    /**
     * Clears the close flag, like the other set methods here, which take no value and only reset
     * their flag.
     */
    static void setExitButtonClick() {
        NotificationReceiver.ExitButtonClick = false;
    }

    static void setChangeInNotif() {
        NotificationReceiver.ChangeInNotif = false;
    }


    static boolean isChangeInNotifForMediaPlayerPage() {
        return ChangeInNotifForMediaPlayerPage;
    }

    static void setChangeInNotifForMediaPlayerPage() {
        NotificationReceiver.ChangeInNotifForMediaPlayerPage = false;
    }

}
