/*
 * Broadcast receiver that reads an int id, defaulting to 0, and four string extras (source,
 * destination, message and timestamp) from the incoming Intent, then returns without acting on
 * them.
 */
package com.quadevan.app.firebasemessaging;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MessageReceiver extends BroadcastReceiver {

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Extras are read but not used
        int id = intent.getIntExtra("id", 0);
        String source = intent.getStringExtra("source");
        String destination = intent.getStringExtra("destination");
        String message = intent.getStringExtra("message");
        String messageTimestamp = intent.getStringExtra("message_timestamp");
    }
}
