/*
 * Runs MediaPlayerService by hand from the intent that a row tap started, and checks its loading
 * dialog and how it reacts to phone calls. The dialog stays up while the player buffers and goes
 * once music is active; a ringing call pauses playback and going idle resumes it, unless the user
 * paused first.
 */
package com.android.era.radio.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MediaPlayerServiceTest {

    private Main0Activity stations;
    private String[] urls;

    @Before
    public void setUp() throws Exception {
        AppFlow.newProcess();
        stations = AppFlow.launch().get();
        urls = Main0Activity.getUrl();
    }

    private static boolean loadingShown() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing()
                && "Loading....".equals(String.valueOf(shadowOf(dialog).getTitle()));
    }

    @Test
    public void loadingShowsWhileBufferingAndACallPausesPlaybackUntilItEnds() throws Exception {
        AppFlow.tapRow((ListView) stations.findViewById(R.id.history_list), 3);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric records started services without running them, so the service is built from
        // the recorded intent and sent one start command.
        MediaPlayerService service = Robolectric.buildService(MediaPlayerService.class, started)
                .create().startCommand(0, 1).get();
        AppFlow.idle();
        assertTrue(loadingShown());

        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        // The dialog is expected to close once music reports as active; the loop allows up to 100
        // rounds of 20 ms, about two seconds, and idles the main looper each round.
        shadowOf(audio).setIsMusicActive(true);
        for (int wait = 0; wait < 100 && loadingShown(); wait++) {
            Thread.sleep(20);
            AppFlow.idle();
        }
        shadowOf(audio).setIsMusicActive(false);
        assertFalse(loadingShown());

        AppFlow.assertPlaying(urls[3]);
        TelephonyManager phone = (TelephonyManager) service.getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call must pause the stream, and going idle must resume the same URL.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(AppFlow.player().isReallyPlaying());
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        AppFlow.assertPlaying(urls[3]);

        // After the user pauses, a call that rings and ends must not resume playback.
        AppFlow.tap(stations, R.id.play_butt);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        AppFlow.idle();
        assertFalse(AppFlow.player().isReallyPlaying());
    }
}
