/*
 * Turns each incoming push into a system notification. The JSON under "message" is parsed into a
 * Push, and its four ids become extras of an intent for MainActivity. A counter kept in the app's
 * shared preferences object gives each notification and its PendingIntent a distinct id. A push
 * without that entry, or one that fails to parse, is dropped without a notification.
 */
package se.bratenia.mlearning.gcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GcmListenerService;

import se.bratenia.mlearning.App;
import se.bratenia.mlearning.MainActivity;
import se.bratenia.mlearning.R;
import se.bratenia.mlearning.model.domain.Push;
import se.bratenia.mlearning.model.helpers.MParserHelper;
import se.bratenia.mlearning.model.helpers.MSharedPreferencesHelper;

/**
 * Receives a push whose "message" entry holds the Push JSON and shows it as a notification that
 * opens MainActivity on the program, module and interaction it names.
 */
public class GcmMessageListenerService extends GcmListenerService {
    /**
     * The channel id is used both by the channel created on API 26 and up and by the builder; on
     * older systems no channel is created.
     */
    private static final String CHANNEL_ID = "push";

    @Override
    public void onMessageReceived(String from, Bundle data) {
        String json = data.getString("message");
        // A missing entry skips parsing, and a null result from parsePush is treated the same way.
        Push push = json == null ? null : MParserHelper.parsePush(json);
        if (push == null) {
            return;
        }

        Intent intent = new Intent(this, MainActivity.class);
        // If MainActivity is already in the task, CLEAR_TOP closes the activities above it instead
        // of stacking another copy.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("programId", push.getProgramId());
        intent.putExtra("moduleId", push.getModuleId());
        intent.putExtra("moduleItemId", push.getModuleItemId());
        intent.putExtra("moduleItemParentId", push.getModuleItemParentId());

        // Each push gets its own id, so its PendingIntent keeps its own extras.
        MSharedPreferencesHelper preferences = App.getInstance().getMlDataObject();
        // The stored value is used, then stored plus one: with 5 stored, this push takes id 5 and
        // the next push takes 6.
        int notificationId = preferences.restoreNotificationId();
        preferences.saveNotificationId(notificationId + 1);

        // The request code is the notification id, so FLAG_UPDATE_CURRENT only replaces extras
        // when an id repeats. FLAG_IMMUTABLE keeps whoever fires the intent from changing them.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Creating a channel whose id already exists adds no second channel, so this can run on
        // every push.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(push.getMessage())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);

        // This uses the same id as the PendingIntent's request code, so each push stays its own
        // entry, and setAutoCancel removes the entry once it is tapped.
        manager.notify(notificationId, builder.build());
    }
}
