/*
 * Wraps a Context to build notifications on two channels, returning builders without posting them.
 * buildTextNotification uses the low-importance "channelId" channel; the image and picture
 * builders use the high-importance "channelIdForApp" channel, play the default notification sound,
 * and open SplashActivity as a launcher start when tapped. On Android O and later each build first
 * creates its channel, and the NotificationManager is looked up once and cached.
 */
package in.weldalix.viplay.utils;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import in.weldalix.viplay.R;
import in.weldalix.viplay.activity.SplashActivity;

public class NotificationHelper extends ContextWrapper {


    /**
     * Filled lazily by getNotificationManager and null until its first call.
     */
    private NotificationManager notificationManager;

    public NotificationHelper(Context base) {
        super(base);

    }

    /**
     * Low-importance channel without vibration, used only by buildTextNotification; creating a
     * channel whose id already exists leaves a single channel, so repeating this on every build
     * adds nothing.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createDefaultChannel() {
        NotificationChannel connectionChannel = new NotificationChannel("channelId","Notifications",NotificationManager.IMPORTANCE_LOW);
        connectionChannel.enableLights(true);
        connectionChannel.enableVibration(false);
        connectionChannel.setLightColor(R.color.colorPrimary);
        connectionChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getNotificationManager().createNotificationChannel(connectionChannel);

    }

    /**
     * High-importance channel with vibration, shared by buildImageNotification and
     * buildPictureNotification.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public void createAppChannel() {
        NotificationChannel connectionChannel = new NotificationChannel("channelIdForApp","Notifications",NotificationManager.IMPORTANCE_HIGH);
        connectionChannel.enableLights(true);
        connectionChannel.enableVibration(true);
        connectionChannel.setLightColor(R.color.colorPrimary);
        connectionChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        getNotificationManager().createNotificationChannel(connectionChannel);

    }

    public NotificationManager getNotificationManager(){
        if (notificationManager==null){
            notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        }
        return notificationManager;
    }

    /**
     * Sets no tap action, sound or auto-cancel; the expanded view repeats header as its title and
     * shows the full message.
     */
    public NotificationCompat.Builder buildTextNotification(String header, String message) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createDefaultChannel();
        }
        return new NotificationCompat.Builder(getApplicationContext(), "channelId")
                .setStyle( new NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(header))
                .setContentTitle(header)
                .setContentText(message)
                .setSmallIcon(R.drawable.app_notification);
    }

    public NotificationCompat.Builder buildImageNotification(Bitmap imageBitmap, String header, String message, String subMessage, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createAppChannel();
        }
        Intent intent = new Intent(this,SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        // Request code 0 with FLAG_CANCEL_CURRENT makes each build cancel the earlier
        // PendingIntent for this intent and create a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.ic_launcher);
        // A bitmap switches to BigPictureStyle; without one the expanded view shows the full
        // message instead. Both use the app name as the expanded title and the launcher icon as
        // the large icon.
        if (imageBitmap != null) {
            return new NotificationCompat.Builder(getApplicationContext(), "channelIdForApp")
                    .setStyle(new NotificationCompat.BigPictureStyle()
                            .bigPicture(imageBitmap).setBigContentTitle(getString(R.string.app_name)))
                    .setContentTitle(header)
                    .setContentText(message)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.app_notification)
                    .setLargeIcon(icon)
                    .setPriority(0);
        }else {
            return new NotificationCompat.Builder(getApplicationContext(), "channelIdForApp")
                    .setStyle( new NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(getString(R.string.app_name)))
                    .setContentTitle(header)
                    .setContentText(message)
                    .setSound(defaultSoundUri)
                    .setContentIntent(pendingIntent)
                    .setAutoCancel(true)
                    .setSmallIcon(R.drawable.app_notification)
                    .setLargeIcon(icon)
                    .setPriority(0);
        }

    }

    /**
     * Unlike buildImageNotification, the given bitmap becomes the large icon rather than a big
     * picture, and the expanded title is the header.
     */
    public NotificationCompat.Builder buildPictureNotification(Bitmap imageBitmap, String header, String message, String subMessage, String channelName) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createAppChannel();
        }
        Intent intent = new Intent(this,SplashActivity.class);
        intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        PendingIntent pendingIntent = PendingIntent.getActivity(this,0,intent,PendingIntent.FLAG_CANCEL_CURRENT);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        return new NotificationCompat.Builder(getApplicationContext(), "channelIdForApp")
                .setStyle( new NotificationCompat.BigTextStyle().bigText(message).setBigContentTitle(header))
                .setContentTitle(header)
                .setContentText(message)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .setSmallIcon(R.drawable.app_notification)
                .setLargeIcon(imageBitmap)
                .setPriority(0);

    }
}
