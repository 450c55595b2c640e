package com.velrovan.clock.wallpaper;

import android.content.Context;
import android.content.Intent;

/**
 * Helper class used to communicate data between activities.
 */
public final class CommonUtilities {

    /**
     * Google API project id registered to use GCM.
     */
    public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

    /**
     * Tag used on log messages.
     */
    static final String TAG = "Floating Clock";

    /**
     * Intent used to display a message in the screen.
     */
    public static final String DISPLAY_MESSAGE_ACTION =
            "com.threed.digitalclock.wallpaper.DISPLAY_MESSAGE";

    /**
     * Intent's extra that contains the message to be displayed.
     */
    public static final String EXTRA_MESSAGE = "message";
   
    

    /**
     * Notifies UI to display a message.
     *
     * @param context application's context.
     * @param message message to be displayed.
     */
    static void displayMessage(Context context, String message) {
        // The message text travels in EXTRA_MESSAGE under DISPLAY_MESSAGE_ACTION.
        Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
        intent.putExtra(EXTRA_MESSAGE, message);
        // The broadcast is implicit, so any receiver registered for this action can get it.
        context.sendBroadcast(intent);
    }
    
    /**
     * GCM registration endpoint, under the same appServices path as WEBSERVICE_URL.
     */
    static final String SERVER_URL ="http://apps.example/ExtraApps/FloatingClock/appServices/registerGcm.php";
}
