/*
 * Receives Firebase Cloud Messaging data pushes, sorts each one by its title and body into
 * message, incoming-call, voicemail, missed-call or rating types, and shows the matching Android
 * notification. onMessageReceived first recreates the default channel and registers copyReceiver.
 * It then resets the shared pendingAction and notificationType fields, bumps the unread counters
 * in shared preferences and broadcasts the type inside the package. Finally it either opens the
 * call screen, posts a call notification through showIncomingCallNotification, or posts an
 * ordinary notification through showNotification. onNewToken pushes refreshed tokens to
 * userRepository on a background coroutine, and onDestroy unregisters the receiver that
 * onMessageReceived registered.
 */
package com.quadevan.app.firebasemessaging;

import app.chat.AppBroadcastReceiver;

import android.Manifest;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.util.Log;
import android.widget.RemoteViews;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;
import androidx.core.app.RemoteInput;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.RemoteMessage;
import com.quadevan.app.R;
import com.quadevan.app.data.userInfoData.repository.UserRepositoryImpl;
import com.quadevan.app.firebasemessaging.receivers.CopyOtpReceiver;
import com.quadevan.app.firebasemessaging.receivers.ReplyReceiver;
import com.quadevan.app.presentation.MainActivity;
import com.quadevan.app.presentation.incommingcall.presentation.VoipCallsActivity;
import com.quadevan.app.presentation.incommingcall.receiver.DeclineCallReceiver;

import dagger.hilt.android.AndroidEntryPoint;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

import service.MessagingServiceBase;

@AndroidEntryPoint
public class PushNotificationService extends MessagingServiceBase {

    /**
     * Registered for the "ACTION_COPY" broadcast on every onMessageReceived call and unregistered
     * in onDestroy; the "Copy" action of message notifications broadcasts that action.
     */
    public final AppBroadcastReceiver copyReceiver = new AppBroadcastReceiver(this, 3);
    /**
     * Icon chosen per message by onMessageReceived; it is reset to the default icon before each
     * message is classified and then handed to showNotification.
     */
    public int smallIconRes;
    /** Set by MessagingServiceBase's injection. */
    public UserRepositoryImpl userRepository;
    /**
     * Id of the latest incoming call, taken from the low 32 bits of the current time; it only
     * feeds the call channel id.
     */
    public int callNotificationId;
    /**
     * Maps the "ringtone" preference to a bundled raw sound. Names "ringtone_1.wav" to
     * "ringtone_7.wav" resolve to the matching R.raw entry, and anything else, including the unset
     * default, resolves to the system ringtone.
     */
    public final Uri getRingtoneUri(){
        try{
            // When the key is missing, "default_ringtone" is used, which matches no case and falls
            // to the default branch.
            String file=getSharedPreferences("com.quadevan.store",MODE_PRIVATE).getString("ringtone","default_ringtone");

            Log.d("PushNotificationService", "getRingtoneUri: "+file);
            int id=0;
            switch (file){
                case "ringtone_1.wav":
                    id=R.raw.ringtone_1;
                    break;
                case "ringtone_2.wav":
                    id=R.raw.ringtone_2;
                    break;
                case "ringtone_3.wav":
                    id=R.raw.ringtone_3;
                    break;
                case "ringtone_4.wav":
                    id=R.raw.ringtone_4;
                    break;
                case "ringtone_5.wav":
                    id=R.raw.ringtone_5;
                    break;
                case "ringtone_6.wav":
                    id=R.raw.ringtone_6;
                    break;
                case "ringtone_7.wav":
                    id=R.raw.ringtone_7;
                    break;
                default:
                    Log.d("PushNotificationService", "getRingtoneUri: ringtone name not found, returning default ringtone");
                    return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
            }
            Log.d("PushNotificationService", "getRingtoneUri: return the ringtone "+file);
            return Uri.parse("android.resource://" + getPackageName() + "/" + id);
        }
        catch (Exception e){
            Log.d("PushNotificationService", "getRingtoneUri error: "+e.getMessage());
            return RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);
        }
    }

    /**
     * Writes one int into the shared preferences file that onMessageReceived reads its counters
     * from; apply() saves asynchronously, so a read right after it in the same process already
     * sees the new value.
     */
    public final void saveIntPreference(int value,String key) {
        SharedPreferences sharedPref = getSharedPreferences("com.quadevan.store", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putInt(key, value);
        editor.apply();
    }

    /**
     * Creates a fresh high-importance channel for this call, then posts an ongoing CallStyle
     * notification with answer and decline buttons. The notification is always posted under id
     * 1024, so a newer call replaces the older one, and onMessageReceived cancels 1024 before it
     * shows any ordinary notification.
     */
    public final void showIncomingCallNotification(int notId, String phoneNumber, String displayName) {
        Log.d("PushNotificationService", "createCallingNotificationChannel: create calling channel");

        CharSequence name = "Incoming call notification";
        String description = getString(R.string.incoming_call_notification_channel_description);
        Uri ringtoneUri=getRingtoneUri();

        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_NOTIFICATION)
                .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                .build();

        int importance = NotificationManager.IMPORTANCE_HIGH;
        // The channel id embeds notId, e.g. notId -1234 gives "-1234incoming_calls". The builder
        // below must use the same string, or the notification is posted to a channel that does not
        // exist.
        NotificationChannel channel = new NotificationChannel(notId + "incoming_calls", name, importance);
        channel.setDescription(description);
                    channel.enableVibration(true);
                    channel.setSound(ringtoneUri, audioAttributes);

        // Register the channel with the system. You can't change the importance or behavior later.
        NotificationManager notificationManager = getSystemService(NotificationManager.class);
        notificationManager.createNotificationChannel(channel);


        RemoteViews customNotificationSmallView = new RemoteViews(getPackageName(), R.layout.collapse_call_view);
        RemoteViews customNotificationBigView = new RemoteViews(getPackageName(), R.layout.calling_expand_view);

        // The collapsed view names the caller by display name, while the expanded view shows the
        // number.
        customNotificationSmallView.setTextViewText(R.id.caller_name, "Incoming call from " + displayName);
        customNotificationBigView.setTextViewText(R.id.caller_name_expanded, "Incoming call from " + phoneNumber);


        Intent answerIntent = new Intent(getApplicationContext(), VoipCallsActivity.class);
        answerIntent.setPackage("com.quadevan.app");
        answerIntent.putExtra("callerNumber", phoneNumber);
        answerIntent.putExtra("displayName", displayName);
        // "no" opens the call screen without answering; answerYesIntent below carries "yes" for
        // the answer button.
        answerIntent.putExtra("answer","no");

        answerIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Intent answerYesIntent = new Intent(getApplicationContext(), VoipCallsActivity.class);
        answerYesIntent.setPackage("com.quadevan.app");
        answerYesIntent.putExtra("callerNumber", phoneNumber);
        answerYesIntent.putExtra("displayName", displayName);
        answerYesIntent.putExtra("answer","yes");

        answerYesIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        Intent declineIntent = new Intent(getApplicationContext(), DeclineCallReceiver.class);
        declineIntent.setPackage("com.quadevan.app");
        declineIntent.putExtra("callerNumber", phoneNumber);
        declineIntent.putExtra("displayName", displayName);
        declineIntent.putExtra("answer","no");

        // Request codes 0, 1 and 2 keep the three PendingIntents distinct. Answer and decline are
        // FLAG_ONE_SHOT, so each can fire only once, while the content intent is reused by tapping
        // and by the full-screen launch.
        PendingIntent contentIntent = PendingIntent.getActivity(
                getApplicationContext(), 0, answerIntent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
        PendingIntent answerPendingIntent = PendingIntent.getActivity(
                getApplicationContext(), 1, answerYesIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);
        PendingIntent declinePendingIntent = PendingIntent.getBroadcast(
                getApplicationContext(), 2, declineIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_ONE_SHOT);

        customNotificationSmallView.setOnClickPendingIntent(R.id.answerCallBtn, answerPendingIntent);
        customNotificationSmallView.setOnClickPendingIntent(R.id.declineCallBtn, declinePendingIntent);
        customNotificationBigView.setOnClickPendingIntent(R.id.answerCallBtnExpanded, answerPendingIntent);
        customNotificationBigView.setOnClickPendingIntent(R.id.declineCallBtnExpanded, declinePendingIntent);

        NotificationManager notificationManager1= (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), notId + "incoming_calls");
        try {
            // A blank display name falls back to the number. If building the style throws, for
            // example because displayName is null and trim() fails, the catch below rebuilds it
            // with the number only.
            String nameToUse = displayName.trim().isEmpty() ? phoneNumber : displayName;

            Person caller = new Person.Builder()
                    .setName(nameToUse)
                    .setImportant(true)
                    .build();

            builder.setStyle(
                    NotificationCompat.CallStyle.forIncomingCall(
                            caller,
                            declinePendingIntent,
                            answerPendingIntent
                    )
            );

        }
        catch (Exception e) {
            // Same CallStyle as above, but named by phoneNumber; if that also fails, the exception
            // reaches the catch in onMessageReceived.
            Person caller = new Person.Builder()
                    .setName(phoneNumber)
                    .setImportant(true)
                    .build();

            builder.setStyle(
                    NotificationCompat.CallStyle.forIncomingCall(
                            caller,
                            declinePendingIntent,
                            answerPendingIntent
                    )
            );

        }
        builder.setSmallIcon(R.drawable.ic_call_notification);
        builder.setPriority(NotificationCompat.PRIORITY_HIGH);
        builder.setCategory(NotificationCompat.CATEGORY_CALL);
        builder.setContentIntent(contentIntent);
        // Ongoing and not auto-cancelled, so the call notification stays until something cancels
        // id 1024, such as the cancel in onMessageReceived.
        builder.setOngoing(true);
        builder.setAutoCancel(false);

        builder.setCustomContentView(customNotificationSmallView);
        builder.setCustomBigContentView(customNotificationBigView);
        // With the high-priority flag set, the system may launch contentIntent straight away on a
        // locked or idle device instead of only showing a heads-up notification.
        builder.setFullScreenIntent(contentIntent,true);
        builder.setContent(customNotificationSmallView);
        builder.setSound(getRingtoneUri());
        Notification notification = builder.build();
        notificationManager1.notify(1024, notification);
    }

    /**
     * Shared per-message state: onMessageReceived resets both fields to null before classifying,
     * so one push never inherits the type of the previous one.
     */
    public String pendingAction;
    public String notificationType;

    /**
     * Posts a normal notification on the "quadevan.com" channel and silently does nothing without
     * POST_NOTIFICATIONS. When the title contains "Message", it adds a copy action (OTP-aware)
     * and, if a number is given, an inline reply.
     */
    public final void showNotification(int smallIcon, String title, String body, String navigateTo,String thirdparty) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            return;
        }

        long stringToInt;
        if (thirdparty != null) {
            // The notification id comes from the digits of the number. For example, "+1 (555)
            // 010-0199" gives 15550100199, and 15550100199 % 2147483647 is 517714670, so repeated
            // messages from one number replace each other. More than 18 digits can make parseLong
            // throw, which ends in onMessageReceived's catch.
            String numericPart = thirdparty.replaceAll("[^\\d]", "");

            // Ensure it fits within an integer range
            stringToInt = !numericPart.isEmpty() ? Long.parseLong(numericPart) % Integer.MAX_VALUE : System.currentTimeMillis();
        } else {
            stringToInt = System.currentTimeMillis();  // Generate unique ID based on time
        }
        // The cast keeps the low 32 bits, so a time-based id can be negative.
        int notificationId = (int) stringToInt;

        Log.d("PushNotificationService", "showNotification: notID "+notificationId);
        Log.d("PushNotificationService", "showNotification: action "+navigateTo);
        Class<?> targetClass;

        if (navigateTo != null && navigateTo.equals("incomingCall")) {
            targetClass = VoipCallsActivity.class;
        } else  {
            targetClass = MainActivity.class;
        }

        Intent intent = new Intent(this, targetClass);
        // CLEAR_TASK together with NEW_TASK replaces any existing task of the target activity when
        // the notification is tapped.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("navigateTo", navigateTo);

        // Every notification aimed at the same activity shares request code 1. PendingIntents
        // match without comparing extras, so FLAG_UPDATE_CURRENT rewrites navigateTo to the value
        // of the latest notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);

        if (title.contains("Message")) {
            Intent copyIntent = new Intent("ACTION_COPY");
            copyIntent.setPackage("com.quadevan.app");
            copyIntent.putExtra("body", body);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this
            // broadcast and creates a new one, so the extra always holds the latest body.
            PendingIntent copyPendingIntent = PendingIntent.getBroadcast(
                    this, 0, copyIntent, PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_CANCEL_CURRENT);
            String otpPattern = "\\b(OTP|code|verification code|use the code|secure code|authentication code)\\b";
            Pattern otpTextPattern = Pattern.compile(otpPattern, Pattern.CASE_INSENSITIVE);
            // An OTP button needs both a keyword here and a code match below.
            boolean hasOtpText = otpTextPattern.matcher(body).find();
            // Finds a 4 to 6 digit run or a split code. For "Your verification code is 123-456",
            // no 4 to 6 digit run exists, so "123-456" matches and becomes "123456", and the
            // action reads "Copy 123456". "Use 48213 to sign in" has a code but no keyword, so it
            // gets the plain "Copy" action.
            Pattern pattern1 = Pattern.compile("\\b\\d{4,6}\\b|\\b\\d{2,3}-\\d{2,3}\\b");
            Matcher matcher1 = pattern1.matcher(body);
            String otpCode = null;
            if (matcher1.find()) {
                otpCode = matcher1.group().replaceAll("[- ]", "");
            }
            Intent copyOtpIntent = new Intent(this, CopyOtpReceiver.class);
            copyOtpIntent.setAction("COPY_OTP_ACTION");
            copyOtpIntent.putExtra("otp_code", otpCode);
            // Using notificationId as the request code gives each notification its own OTP
            // PendingIntent, so older notifications keep their own code.
            PendingIntent copyOtpPendingIntent = PendingIntent.getBroadcast(
                    this,
                    notificationId,
                    copyOtpIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
            );
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "quadevan.com")
                    .setSmallIcon(smallIcon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setShowWhen(true)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            if (hasOtpText && otpCode != null) {
                builder.addAction(R.drawable.baseline_copy_24, "Copy " + otpCode, copyOtpPendingIntent);
            } else {
                builder.addAction(R.drawable.baseline_copy_24, "Copy", copyPendingIntent);
            }
            // Reply from the notification: ReplyReceiver sends the typed text to the sender.
            if (thirdparty != null) {
                Intent replyIntent = new Intent(this, ReplyReceiver.class);
                replyIntent.putExtra("NOTIFICATION_ID", notificationId);
                replyIntent.putExtra("number", thirdparty);
                // FLAG_MUTABLE is required so the system can add the RemoteInput text under
                // "key_text_reply" before ReplyReceiver gets the intent.
                PendingIntent replyPendingIntent = PendingIntent.getBroadcast(this, notificationId, replyIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);
                builder.addAction(new NotificationCompat.Action.Builder(R.drawable.ic_send, "Reply", replyPendingIntent)
                        .addRemoteInput(new RemoteInput.Builder("key_text_reply").setLabel("Reply").build()).build());
            }
            NotificationManagerCompat.from(this).notify(notificationId, builder.build());

        } else {
            // Messages without "Message" in the title get no copy or reply actions.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "quadevan.com")
                    .setSmallIcon(smallIcon)
                    .setContentTitle(title)
                    .setContentText(body)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setStyle(new NotificationCompat.BigTextStyle().bigText(body))
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);

            NotificationManagerCompat.from(this).notify(notificationId, builder.build());
        }
    }
    /**
     * A refreshed FCM token is sent to the backend (PUT fcm/devices/{id}/); the repository sends
     * nothing while no user is signed in.
     */
    @Override
    public final void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // Runs on GlobalScope with the IO dispatcher, so the upload is not tied to this service
        // and continues after it is destroyed. The lambda passes the coroutine continuation to the
        // suspend function directly from Java.
        BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getIO(), CoroutineStart.DEFAULT,
                (scope, continuation) -> userRepository.updateFcmToken(token, continuation));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        try {
            // onDestroy can run before any message registered the receiver, and then
            // unregisterReceiver throws IllegalArgumentException.
            unregisterReceiver(copyReceiver);
        } catch (IllegalArgumentException e) {
            Log.w("PushNotificationService", "BroadcastReceiver was not registered or already unregistered");
        }
    }


    @Override
    public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        try {
            String description = getString(R.string.channel_description);
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Created on every message so the "quadevan.com" channel exists before
            // showNotification posts to it; recreating an existing channel only updates its name
            // and description.
            NotificationChannel channel = new NotificationChannel("quadevan.com", "Brightline notifications", importance);
            channel.setDescription(description);
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
            IntentFilter filter = new IntentFilter("ACTION_COPY");
            // RECEIVER_NOT_EXPORTED limits "ACTION_COPY" to broadcasts from this app, such as the
            // copy action's own PendingIntent.
            ContextCompat.registerReceiver(
                    this,
                    copyReceiver,
                    filter,
                    ContextCompat.RECEIVER_NOT_EXPORTED
            );
            smallIconRes=R.drawable.ic_whitelabel_notification;
            // Pushes with an empty data map are ignored here, even if they carry a notification
            // payload.
            if (!remoteMessage.getData().isEmpty()) {
                Log.d("PushNotificationService", "onMessageReceived: "+remoteMessage.getData());
                pendingAction = null;
                notificationType = null;  // Reset each time before processing a new notification
                // Data fields win over the notification payload; the message is handled only if
                // both title and body end up non-null.
                String title = remoteMessage.getData().containsKey("title") ? remoteMessage.getData().get("title") : (remoteMessage.getNotification() != null ? remoteMessage.getNotification().getTitle() : null);
                String body = remoteMessage.getData().containsKey("body") ? remoteMessage.getData().get("body") : (remoteMessage.getNotification() != null ? remoteMessage.getNotification().getBody() : null);
                String thirdparty = remoteMessage.getData().getOrDefault("chat_id", null);
                String number = remoteMessage.getData().getOrDefault("thirdpartynumber", null);
                String displayName = remoteMessage.getData().getOrDefault("callerName", null);
                String doNotDisturb = remoteMessage.getData().getOrDefault("doNotDisturb", null);
                // The counters are read once here and written back as value+1 by the branch that
                // matches.
                int unReadMessageNumber=getApplicationContext().getSharedPreferences("com.quadevan.store", MODE_PRIVATE).getInt("unreadMessages",0);
                int missedCallCount=getApplicationContext().getSharedPreferences("com.quadevan.store", MODE_PRIVATE).getInt("missedcalls",0);
                int voiceMessageCount=getApplicationContext().getSharedPreferences("com.quadevan.store", MODE_PRIVATE).getInt("voicemails",0);
                if (title != null && body != null) {
                    // Checks run in this order and the first match wins. For example, title
                    // "Missed call" with body "Incoming call ended" is treated as an incoming
                    // call, because the body test comes before the title test for missed calls.
                    if (title.contains("Message")||title.contains("SlyAI")||title.contains("QUADEVAN")) {
                        smallIconRes=R.drawable.ic_whitelabel_notification;
                        notificationType = "message";
                        saveIntPreference(unReadMessageNumber+1,"unreadMessages");
                    }
                    else if (body.contains("Incoming call")) {
                        smallIconRes=R.drawable.ic_call_notification;
                        pendingAction = "incomingCall";
                        notificationType = "incomingCall";
                    }

                    else if (title.contains("Voicemail")) {
                        smallIconRes=R.drawable.baseline_voicemail_24;
                        notificationType = "voicemails";
                        saveIntPreference(voiceMessageCount+1,"voicemails");

                    }
                    else if (title.contains("Missed call")) {
                        Log.d("PushNotificationService", "onMessageReceived: Missed call");
                        smallIconRes=R.drawable.ic_missed_call_notification;
                        notificationType = "missedcall";
                        saveIntPreference(missedCallCount+1,"missedcalls");
                    }
                    else if (title.contains("rating")) {
                        notificationType = "rating";
                    }

                    // The broadcast action is the type string, e.g. "voicemails", so receivers in
                    // this package can refresh their counts; it is sent before the do-not-disturb
                    // check and so happens even when nothing is shown.
                    Intent intent = new Intent(notificationType);
                    intent.setPackage("com.quadevan.app");
                    sendBroadcast(intent);

                    // Any value, even "false", suppresses display, while the counters and the
                    // broadcast above have already been updated.
                    if (doNotDisturb != null) {
                        return;
                    }

                    if ("incomingCall".equals(notificationType)) {
                        callNotificationId = (int) System.currentTimeMillis();
                        Context context = getApplicationContext();
                        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
                        List<ActivityManager.RunningAppProcessInfo> runningProcesses = manager.getRunningAppProcesses();
                        boolean inForeground = false;
                        if (runningProcesses != null) {
                            String packageName = context.getPackageName();
                            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                                // The app counts as in the foreground only if its main process,
                                // whose name equals the package name, has IMPORTANCE_FOREGROUND.
                                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND &&
                                        processInfo.processName.equals(packageName)) {
                                    inForeground = true;
                                    break;
                                }
                            }
                        }

                        // In the foreground, the call screen opens directly with answer "no";
                        // otherwise the call notification is used.
                        if (inForeground) {
                            Intent voipIntent = new Intent(getApplicationContext(), VoipCallsActivity.class);
                            voipIntent.putExtra("callerNumber", number);
                            voipIntent.putExtra("displayName", displayName);
                            voipIntent.putExtra("answer", "no");
                            voipIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            startActivity(voipIntent);
                        }
                        else {
                            // Without a caller name, the push title stands in as the display name.
                            if (displayName!=null){
                                showIncomingCallNotification(callNotificationId, number, displayName);
                            }
                            else{
                                showIncomingCallNotification(callNotificationId, number, title);
                            }

                        }
                    }
                    else {
                        // A body with "showFeedbackDialog" only sets the showRating flag and shows
                        // nothing.
                        if (body.contains("showFeedbackDialog")){
                            saveIntPreference(1,"showRating");
                        }
                        else{
                            NotificationManager activeNotificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                            if (activeNotificationManager != null){
                                // Any visible call notification, always id 1024, is removed before
                                // a new ordinary notification is shown.
                                activeNotificationManager.cancel(1024);
                            }
                            // pendingAction is set only for calls, so other types navigate by
                            // their notificationType.
                            if (pendingAction == null) {
                                pendingAction = notificationType;
                            }
                            // The "thirdpartynumber" value is passed as thirdparty, so it drives
                            // both the notification id and the reply target.
                            showNotification(smallIconRes,title, body, pendingAction, number);}
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while handling a message is logged and dropped, so one bad push doesn't
            // crash the service.
            e.printStackTrace();
            Log.d("PushNotificationService", "onMessageReceived: "+e.getMessage());

        }
    }


}
