/*
 * Robolectric tests of the loading dialog driven by the player's buffering broadcast, and of
 * ProtectedAndShared.isConnected. isConnected counts only some network types as connected and
 * otherwise shows an alert.
 */
package com.android.era.radio.phone;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class ProtectedAndSharedTest {

    private Main0Activity stations;

    @Before
    public void setUp() throws Exception {
        AppFlow.newProcess();
        stations = AppFlow.launch().get();
    }

    /**
     * Sends the buffer broadcast with the value as its buffering extra, or with no extra when the
     * value is null. It then idles so the receiver runs before the caller checks the dialog.
     */
    private void buffering(Integer value) {
        Intent intent = new Intent(MediaPlayerService.BROADCAST_BUFFER);
        if (value != null) intent.putExtra("buffering", value);
        stations.sendBroadcast(intent);
        AppFlow.idle();
    }

    @Test
    public void bufferingOneShowsTheLoadingDialogAndZeroOrNoValueDismissesIt() {
        buffering(1);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        buffering(0);
        assertFalse(loading.isShowing());

        buffering(1);
        loading = ShadowDialog.getLatestDialog();
        buffering(null);
        assertFalse(loading.isShowing());

        // Two ones in a row followed by a zero must still leave the first dialog closed.
        buffering(1);
        Dialog first = ShadowDialog.getLatestDialog();
        buffering(1);
        buffering(0);
        assertFalse(first.isShowing());
    }

    @Test
    public void onlyAWifiMobileOrBluetoothNetworkCountsAsConnected() {
        ConnectivityManager connectivity = (ConnectivityManager) stations.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Ethernet network is still not counted as connected, and an alert dialog is
        // shown.
        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_ETHERNET, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(ProtectedAndShared.isConnected(stations));
        Dialog asked = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(asked.isShowing());

        shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertTrue(ProtectedAndShared.isConnected(stations));
        // With Wi-Fi the check passes and no new alert is created, since the latest alert is still
        // the earlier one.
        assertSame(asked, ShadowAlertDialog.getLatestAlertDialog());
    }
}
