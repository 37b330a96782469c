/*
 * Static helpers shared by the app's screens: posting and cancelling one custom playback
 * notification, locking a screen to portrait with the display kept on, checking connectivity with
 * a prompt to open settings, and showing or dismissing a loading dialog in answer to buffering
 * broadcasts. All state lives in static fields, so every caller sees the same notification flag,
 * manager, RemoteViews and progress dialog. RegisterServiceWhenResume and
 * UnregisterServiceWhenPause are meant to bracket a screen's visible time. The buffer receiver
 * they manage hands each broadcast to showPd, which picks the dialog action from the intent's
 * "buffering" extra.
 */
package com.android.era.radio.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.view.WindowManager;
import android.widget.RemoteViews;
import android.widget.Toast;

public class ProtectedAndShared extends Activity {

    /**
     * Guards the receiver's registration state, because registering twice would add a duplicate
     * receiver and unregisterReceiver throws IllegalArgumentException for a receiver that is not
     * registered.
     */
    private static boolean mBufferBroadcastRegistered = false;
    /**
     * True from a successful initNotification until the next CancelNotification, and readable
     * through isBooForNotification.
     */
    static private boolean booForNotification = false;
    /**
     * Assigned only in initNotification, and then used again by CancelNotification.
     */
    static private NotificationManager notificationManager;

    static class AppConstant {
        static final int NOTIFICATION_ID = 1;
        static final String PREV_ACTION = "PREV_ACTION";
        static final String PLAY_ACTION = "PLAY_ACTION";
        static final String NEXT_ACTION = "NEXT_ACTION";
        static final String CLOSE_ACTION = "CLOSE_ACTION";
        /**
         * Rebuilt from scratch on every initNotification call; only the latest builder is kept.
         */
        static NotificationCompat.Builder notification;
        /**
         * One RemoteViews instance is reused for every post, so each initNotification call
         * overwrites its images, text and click targets rather than starting from an empty layout.
         */
        static RemoteViews remoteViews = new RemoteViews("pack.eras.radio.phone",
                R.layout.custom_notification);
    }

    /**
     * The incoming intent is ignored unless construction throws, in which case it is returned
     * unchanged and a toast shows the exception's class and message.
     */
    static Intent ServiceCreate(Context context, Intent intent) {
        try {
            intent = new Intent(context, MediaPlayerService.class);
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(context, e.getClass().getName() + " " + e.getMessage(),
                    Toast.LENGTH_SHORT).show();
        }
        return intent;
    }

    /**
     * The flag makes repeated resumes harmless: only the first call registers, and later calls do
     * nothing until UnregisterServiceWhenPause clears the flag.
     */
    static void RegisterServiceWhenResume(Context context) {
        if (!mBufferBroadcastRegistered) {
            context.registerReceiver(broadcastBufferReceiver,
                    new IntentFilter(MediaPlayerService.BROADCAST_BUFFER));
            mBufferBroadcastRegistered = true;
        }
    }

    static void UnregisterServiceWhenPause(Context context) {
        if (mBufferBroadcastRegistered) {
            context.unregisterReceiver(broadcastBufferReceiver);
            mBufferBroadcastRegistered = false;
        }
    }

    /**
     * Posts the custom playback notification under NOTIFICATION_ID, choosing the pause or play
     * icon from the player's current playWhenReady state.
     */
    static void initNotification(Context context, int Position, String name) {

        AppConstant.remoteViews.setImageViewResource(R.id.imageView7, R.drawable.notif_image);
        AppConstant.remoteViews.setImageViewResource(R.id.imageView4, R.drawable.previous);
        if (CustomMediaPlayer.getExoPlayer().getPlayWhenReady()) {
            AppConstant.remoteViews.setImageViewResource(R.id.imageView3, R.drawable.pause);
        } else {
            AppConstant.remoteViews.setImageViewResource(R.id.imageView3, R.drawable.play);
        }
        AppConstant.remoteViews.setImageViewResource(R.id.imageView2, R.drawable.next);
        AppConstant.remoteViews.setImageViewResource(R.id.imageView6,
                android.R.drawable.ic_menu_close_clear_cancel);

        Intent prevRec = new Intent(AppConstant.PREV_ACTION);
        // Every PendingIntent uses request code 12345, but they stay distinct because their
        // intents have different actions. FLAG_UPDATE_CURRENT refreshes the extras of an existing
        // match instead of creating a new PendingIntent.
        PendingIntent prevPendingIntent = PendingIntent.getBroadcast(context, 12345, prevRec,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AppConstant.remoteViews.setOnClickPendingIntent(R.id.imageView4, prevPendingIntent);
        Intent playRec = new Intent(AppConstant.PLAY_ACTION);
        PendingIntent playPendingIntent = PendingIntent.getBroadcast(context, 12345, playRec,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AppConstant.remoteViews.setOnClickPendingIntent(R.id.imageView3, playPendingIntent);
        Intent nextRec = new Intent(AppConstant.NEXT_ACTION);
        PendingIntent nextPendingIntent = PendingIntent.getBroadcast(context, 12345, nextRec,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AppConstant.remoteViews.setOnClickPendingIntent(R.id.imageView2, nextPendingIntent);
        // The receiver's previous and next go on from the station that plays, which is left as it
        // is. The PendingIntents' own intents carry no position.
        NotificationReceiver.setPosition(Position);
        AppConstant.remoteViews.setTextViewText(R.id.textView2, name);
        Intent close = new Intent(AppConstant.CLOSE_ACTION);
        PendingIntent closePendingIntent = PendingIntent.getBroadcast(context, 12345, close,
                PendingIntent.FLAG_UPDATE_CURRENT);
        AppConstant.remoteViews.setOnClickPendingIntent(R.id.imageView6, closePendingIntent);
        final CharSequence[] charSequences = {"Live The Moment...", "Take A Break..",
                "Enjoy It:)", "Sometimes Just Need To Good Vibes...", "Sometimes Just Let It Go",
                "Close Your Eyes And Enjoy The Moment..."};
        // Math.random() is in [0, 1), so the index is 0 to 5 and never 6. For example, 0.99 * 6 =
        // 5.94 truncates to 5.
        CharSequence tickerText = charSequences[(int) (Math.random() * charSequences.length)];
        // NOTIFICATION_SERVICE is inherited from Context through Activity, which is why this
        // static method can name it without a qualifier.
        notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);
        AppConstant.notification = new NotificationCompat.Builder(context)
                .setCustomBigContentView(AppConstant.remoteViews)
                .setSmallIcon(R.drawable.notif_image)
                .setTicker(tickerText)
                .setWhen(System.currentTimeMillis())
                .setContentTitle("Radio Phone")
                .setAutoCancel(true)
                .setContentText(tickerText)
                .setOngoing(true);
        // Lock-screen visibility is set only on API 21 and later. Older releases keep the
        // builder's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            AppConstant.notification.setVisibility(Notification.VISIBILITY_PUBLIC);
        }
        // The same id as cancel, so a repost replaces the previous notification.
        notificationManager.notify(AppConstant.NOTIFICATION_ID, AppConstant.notification.build());
        // The flag is set only after notify returns, so CancelNotification finds a manager to
        // cancel through whenever the flag is true.
        booForNotification = true;
    }

    /**
     * Does nothing while no notification is posted; otherwise it removes it and pauses playback if
     * it is running.
     */
    static void CancelNotification() {

        // Because the flag is set only after initNotification assigns notificationManager, the
        // manager is non-null inside this branch. Clearing the flag first makes a second call a
        // no-op.
        if (booForNotification) {
            booForNotification = false;
            notificationManager.cancel(AppConstant.NOTIFICATION_ID);
            if (CustomMediaPlayer.getExoPlayer().getPlayWhenReady()) {
                CustomMediaPlayer.pause();

            }
        }

    }

    static boolean isBooForNotification() {
        return booForNotification;
    }


    /**
     * Must run on an Activity that has a window. The keep-screen-on flag lasts only while that
     * window is visible.
     */
    static void ScreenSetting(Activity activity) {

        activity.setRequestedOrientation(
                ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }


    /**
     * Only Wi-Fi, mobile and Bluetooth count as connected, and other network types return false. A
     * false result also shows a dialog, so the context must be able to host one, as an Activity
     * can.
     */
    static boolean isConnected(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                (activeNetwork.getType() == ConnectivityManager.TYPE_WIFI
                        || activeNetwork.getType() == ConnectivityManager.TYPE_MOBILE
                        || activeNetwork.getType() == ConnectivityManager.TYPE_BLUETOOTH);
        if (!isConnected) {
            showTheAlertBuild(context);
        }
        return isConnected;
    }

    /**
     * Holds the most recently shown loading dialog. It is not cleared on dismiss, so later dismiss
     * calls target that same dialog.
     */
    private static ProgressDialog progressDialog = null;

    /**
     * On API 21 and later the dialog uses the Material alert theme. The positive button opens
     * Wi-Fi settings and the negative button opens the data roaming settings screen.
     */
    private static void showTheAlertBuild(final Context context) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder =
                    new AlertDialog.Builder(context,
                            android.R.style.Theme_Material_Dialog_Alert);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle("Internet Connection is failed!")
                .setMessage("Do you wanna activate to Wifi or Mobile Network?")
                .setPositiveButton("Wifi", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Settings.ACTION_WIFI_SETTINGS);
                        context.startActivity(i);
                    }
                })
                .setNegativeButton("Mobile Network", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent i = new Intent(Settings.ACTION_DATA_ROAMING_SETTINGS);
                        context.startActivity(i);
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }

    /**
     * Registered for MediaPlayerService.BROADCAST_BUFFER. It passes each broadcast, with the
     * context it was delivered on, to showPd.
     */
    private static BroadcastReceiver broadcastBufferReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            showPd(intent, context);
        }
    };

    private static void showPd(Intent bufferIntent, Context context) {
        // An intent without a "buffering" extra reads as 0 and so takes the dismiss path.
        int bufferValue = bufferIntent.getIntExtra("buffering", 0);
        // Only 0, meaning dismiss, and 1, meaning show, are handled. Any other value leaves the
        // dialog as it is.
        switch (bufferValue) {
            case 0:
                if (progressDialog != null) {
                    progressDialog.dismiss();

                }
                break;
            case 1:
                BufferDialog(context);
                break;
        }
    }

    private static void BufferDialog(Context context) {
        try {
            // Exceptions from show(), for example when the context's window is gone, are only
            // logged, and progressDialog keeps its earlier value. A dialog still shown from an
            // earlier start is dismissed once the new one is up.
            ProgressDialog earlier = progressDialog;
            progressDialog = ProgressDialog.show(context,
                    "Loading....",
                    "Connecting to Radio Station",
                    true);
            if (earlier != null) earlier.dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
