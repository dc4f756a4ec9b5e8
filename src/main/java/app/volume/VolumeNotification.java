/*
 * Shows and updates the ongoing foreground notification of VbService, with custom collapsed and
 * expanded views. Their buttons send broadcasts for close, start/stop and the four levels 100, 80,
 * 60 and 40, and tapping the notification opens MainActivity. startForegroundNotification must run
 * first because it creates the views and builder; until then updatePlayState and setVolumeLevel
 * return at once. Those two methods set isPlaying and volume, restyle the views from them and
 * repost under id 1, the same id used by startForeground, so the shown notification is replaced.
 */
package app.volume;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.widget.RemoteViews;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;

import com.fenvaro.volumebooster.R;
import com.fenvaro.volumebooster.activity.MainActivity;
import com.fenvaro.volumebooster.service.VbService;

public class VolumeNotification {
    /**
     * isPlaying and volume are the state that getVolumeTextColor and getVolumeButtonIcon read;
     * only the two public update methods change them.
     */
    private boolean isPlaying = false;
    private int volume = 0;

    private VbService service;
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;
    /**
     * Held so later updates can edit these views and repost them; they are null until
     * buildNotification runs.
     */
    private RemoteViews collapsedView;
    private RemoteViews expandedView;


    public VolumeNotification(VbService service) {
        this.service = service;
        notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createChannel() {
        // The channel is created only once, and the settings of an existing "channel_1" are not
        // changed here.
        if (notificationManager.getNotificationChannel("channel_1") == null) {
            NotificationChannel channel = NotificationChannelUtil.createChannel("channel_1", "Volume Booster", NotificationManager.IMPORTANCE_LOW);
            channel.enableLights(false);
            channel.enableVibration(false);
            // The zero-length vibration pattern and null sound keep this low-importance channel
            // silent.
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            notificationManager.createNotificationChannel(channel);
        }
    }

    //获取PendingIntent
    private PendingIntent createContentIntent() {
        Intent intent = new Intent(service, MainActivity.class);
        int flags = 0;
        // From Android 12 a PendingIntent must state its mutability, so FLAG_IMMUTABLE is added
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            flags = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            return PendingIntent.getActivity(service, 0, intent, flags);
        } else {
            return PendingIntent.getActivity(service, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * 设置通知
     */

    private Notification buildNotification() {

        // Each build makes new views and replaces the fields, so earlier changes to the views are
        // not carried over.
        collapsedView = new RemoteViews(service.getPackageName(), R.layout.layout_notify_collapsed);
        expandedView = new RemoteViews(service.getPackageName(), R.layout.layout_notify_expanded);

        // Each click sends a broadcast with only this action set, which tells the receiver which
        // button was pressed.
        collapsedView.setOnClickPendingIntent(R.id.tv_close, createActionIntent("com.fenvaro.volumebooster.notify_close_action"));
        collapsedView.setOnClickPendingIntent(R.id.ivStartService, createActionIntent("com.fenvaro.volumebooster.notify_switch_action"));

        expandedView.setOnClickPendingIntent(R.id.tv_close, createActionIntent("com.fenvaro.volumebooster.notify_close_action"));
        expandedView.setOnClickPendingIntent(R.id.ivStartService, createActionIntent("com.fenvaro.volumebooster.notify_switch_action"));
        expandedView.setOnClickPendingIntent(R.id.rb100, createActionIntent("com.fenvaro.volumebooster.notify_btn100_action"));
        expandedView.setOnClickPendingIntent(R.id.rb80, createActionIntent("com.fenvaro.volumebooster.notify_btn80_action"));
        expandedView.setOnClickPendingIntent(R.id.rb60, createActionIntent("com.fenvaro.volumebooster.notify_btn60_action"));
        expandedView.setOnClickPendingIntent(R.id.rb40, createActionIntent("com.fenvaro.volumebooster.notify_btn40_action"));

        // On Android 8 and later the channel must exist before a notification is posted to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel();
        }
        builder = new NotificationCompat.Builder(service, "channel_1");
        // Marked ongoing with auto-cancel off, so the user cannot swipe it away and tapping it
        // does not remove it.
        builder.setSmallIcon(R.mipmap.bg_notify)
                .setOngoing(true)
                .setContentIntent(createContentIntent())
                .setWhen(System.currentTimeMillis())
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(false)
                .setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView);

        return builder.build();

    }

    /**
     * 动作Intent
     */
    private PendingIntent createActionIntent(String action) {
        // All buttons use request code 0, but their actions differ, so Android treats the intents
        // as distinct and FLAG_UPDATE_CURRENT does not merge them into one PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            return PendingIntent.getBroadcast(service, 0, new Intent(action), PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            return PendingIntent.getBroadcast(service, 0, new Intent(action), PendingIntent.FLAG_UPDATE_CURRENT);
        }
    }

    /**
     * 更新播放状态
     */
    public void updatePlayState(boolean isPlaying) {
        // Before the first build there is nothing to update, so the call is dropped and isPlaying
        // stays as it was.
        if (collapsedView == null || expandedView == null || builder == null || notificationManager == null) {
            return;
        }
        this.isPlaying = isPlaying;

        // The switch shows the pause icon while playing and the start icon otherwise.
        int playState = isPlaying ? R.drawable.ic_noti_pause : R.drawable.ic_noti_start;

        collapsedView.setImageViewResource(R.id.ivStartService, playState);
        expandedView.setImageViewResource(R.id.ivStartService, playState);

        // Label colours depend on both isPlaying and volume, so they are refreshed here as well as
        // in setVolumeLevel.
        expandedView.setTextColor(R.id.tv100, getVolumeTextColor(100));
        expandedView.setTextColor(R.id.tv80, getVolumeTextColor(80));
        expandedView.setTextColor(R.id.tv60, getVolumeTextColor(60));
        expandedView.setTextColor(R.id.tv40, getVolumeTextColor(40));

        expandedView.setImageViewResource(R.id.rb100_use, getVolumeButtonIcon(100));
        expandedView.setImageViewResource(R.id.rb80_use, getVolumeButtonIcon(80));
        expandedView.setImageViewResource(R.id.rb60_use, getVolumeButtonIcon(60));
        expandedView.setImageViewResource(R.id.rb40_use, getVolumeButtonIcon(40));

        builder.setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView);
        // Reposting under id 1 replaces the foreground notification rather than adding a second
        // one.
        notificationManager.notify(1, builder.build());
    }

    /**
     * 更新音量等级
     */

    public void setVolumeLevel(int volume) {
        if (collapsedView == null || expandedView == null || builder == null || notificationManager == null) {
            return;
        }
        // For example, volume 80 selects the rb80_use background, and tv80 gets the selected
        // colour only while isPlaying is true.
        this.volume = volume;

        collapsedView.setTextViewText(R.id.tv_volume, String.valueOf(volume));
        expandedView.setTextViewText(R.id.tv_volume, String.valueOf(volume));

        expandedView.setTextColor(R.id.tv100, getVolumeTextColor(100));
        expandedView.setTextColor(R.id.tv80, getVolumeTextColor(80));
        expandedView.setTextColor(R.id.tv60, getVolumeTextColor(60));
        expandedView.setTextColor(R.id.tv40, getVolumeTextColor(40));

        expandedView.setImageViewResource(R.id.rb100_use, getVolumeButtonIcon(100));
        expandedView.setImageViewResource(R.id.rb80_use, getVolumeButtonIcon(80));
        expandedView.setImageViewResource(R.id.rb60_use, getVolumeButtonIcon(60));
        expandedView.setImageViewResource(R.id.rb40_use, getVolumeButtonIcon(40));

        builder.setCustomContentView(collapsedView)
                .setCustomBigContentView(expandedView);
        notificationManager.notify(1, builder.build());
    }

    /**
     * 返回音量等级按钮的背景（选中/未选中
     */
    private int getVolumeButtonIcon(int volume) {
        // Matches only an exact level, so a volume such as 70 leaves all four buttons unselected.
        return this.volume == volume ? R.drawable.bg_rb_selected : R.drawable.bg_rb_normal;
    }
    /**
     * 返回音量文字的颜色
     */
    private int getVolumeTextColor(int volume) {
        // Both colours are read from resources on each call, and the selected one is used only
        // while playing at this level.
        int selectedColor = service.getResources().getColor(R.color.vb_notify_text_1);
        int normalColor = service.getResources().getColor(R.color.vb_notify_text_2);
        return this.isPlaying && this.volume == volume ? selectedColor : normalColor;
    }

    /**
     * 开启前台通知
     */
    public void startForegroundNotification() {
        // Builds the views and builder, which the update methods need, and makes the service a
        // foreground service under id 1.
        service.startForeground(1, buildNotification());
    }
    /**
     * 关闭前台通知
     */
    public void stopForegroundNotification() {
        // Removes the notification on leaving the foreground state, and cancel(1) also clears id 1
        // if it is still posted.
        service.stopForeground(true);
        notificationManager.cancel(1);
    }
}
