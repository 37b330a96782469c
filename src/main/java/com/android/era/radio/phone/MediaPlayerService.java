/*
 * Started service that watches phone calls and signals buffering progress. On each start it
 * broadcasts "broadcastbuffer" with buffering 1 and replaces its call listener: the listener
 * pauses a playing player on ringing or off-hook, and resumes it on idle only if the call paused
 * it. A background thread then polls for up to 23 seconds and sends buffering 0 while music is
 * active. Removing the task cancels the notification, sends buffering 0 and stops the player.
 * Binding is not supported.
 */
package com.android.era.radio.phone;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

public class MediaPlayerService extends Service {

    /**
     * True only while playback is paused because of a call, so a pause the user made is not undone
     * when the call ends.
     */
    private boolean isPausedCall = false;
    private static TelephonyManager telephonyManager;
    private static PhoneStateListener phoneStateListener;
    /**
     * Broadcast action for buffering updates; the "buffering" extra is 1 while waiting and 0 once
     * music plays.
     */
    static final String BROADCAST_BUFFER = "broadcastbuffer";
    private Intent broadcastbufferIntent;



    @Override
    public void onCreate() {
        // One intent is reused, and each send overwrites its "buffering" extra before
        // broadcasting.
        broadcastbufferIntent = new Intent(BROADCAST_BUFFER);

    }


    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // Reports buffering at once, before the thread below can see any music.
        sendBufferingBroadCast();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // Each start makes a new listener, so the one from the start before stops listening.
        if (phoneStateListener != null) telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                switch (state) {
                    // The call ended: resume only what the call paused, and clear the mark first.
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (CustomMediaPlayer.getExoPlayer() != null) {
                            if (isPausedCall) {
                                isPausedCall = false;
                                CustomMediaPlayer.play();
                            }
                        }

                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        // Only playback that runs is paused by the call, and so resumed after it.
                        if (CustomMediaPlayer.getExoPlayer() != null && CustomMediaPlayer.getExoPlayer().getPlayWhenReady()) {
                            CustomMediaPlayer.pause();
                            isPausedCall = true;

                        }
                        break;
                }

            }
        };
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
       WaitThread();

        // START_STICKY asks the system to recreate the service if it is killed; it then calls
        // onStartCommand again, possibly with a null intent.
        return START_STICKY;
    }


    /**
     * Polls every 223 ms until 23000 ms after the start: while no music is active it waits, and
     * when music is active it sends the completion broadcast. After the deadline the thread ends,
     * whatever the state.
     */
    private void WaitThread() {
        Runnable r = new Runnable() {
            @Override
            public void run() {
                long futureTime = System.currentTimeMillis() + 23000;
                while (System.currentTimeMillis() < futureTime) {
                    // wait needs the monitor of the object it is called on, here the Runnable, or
                    // it throws IllegalMonitorStateException.
                    synchronized (this) {
                        try {
                            AudioManager audioManager = (AudioManager) getBaseContext().getSystemService(Context.AUDIO_SERVICE);
                            if (!audioManager.isMusicActive()) {
                                // Nothing calls notify, so this timed wait acts as a 223 ms sleep.
                                wait(223);
                            } else {
                                sendBufferCompleteBroadCast();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        };

        Thread thread = new Thread(r);
        thread.start();
    }

    private void sendBufferingBroadCast() {
        broadcastbufferIntent.putExtra("buffering", 1);
        sendBroadcast(broadcastbufferIntent);
    }

    private void sendBufferCompleteBroadCast() {
        broadcastbufferIntent.putExtra("buffering", 0);
        sendBroadcast(broadcastbufferIntent);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        this.stopSelf();
        // Stops call callbacks after the service is destroyed.
        if (phoneStateListener != null) telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);

    }


    /**
     * Runs when the app's task is removed from recents. It cleans up the notification and
     * playback, and the catch covers a missing player or notification.
     */
    @Override
    public void onTaskRemoved(Intent rootIntent) {

        super.onTaskRemoved(rootIntent);
        try {
            ProtectedAndShared.CancelNotification();
            sendBufferCompleteBroadCast();
            CustomMediaPlayer.stop();

        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        this.stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;

    }


}
