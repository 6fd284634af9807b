/*
 * Starts the UpdateApp service for any broadcast it gets, without checking the intent's action or
 * extras.
 */
package com.teltavio.katalog.tools;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class UpdateAppReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
            context.startService(new Intent(context, UpdateApp.class));
    }
}
