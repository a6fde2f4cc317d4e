/*
 * Runs a started foreground service that shows a non-clearable notification and plays the raw
 * audio resource R$raw.silent through one MediaPlayer. onCreate builds a looping player; each
 * onStartCommand posts the foreground notification again and starts a new thread that starts
 * playback, sleeps three seconds and pauses. onDestroy cancels the notification, sets the
 * destroyed flag, then releases the player. The worker thread and releasePlayer lock the same
 * instance monitor whenever they touch the player, so start, pause and release never interleave.
 * START_STICKY asks the system to recreate the service after it is killed.
 */
package com.galrenex.sdk.audio.record;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.annotation.Nullable;

public class QuecAudioCaptureService extends Service {
    private NotificationManager notificationManager;
    private MediaPlayer mediaPlayer;
    /**
     * Written only in onDestroy, before releasePlayer, so a worker that enters its first
     * synchronized block afterwards returns instead of creating a new player for a dead service.
     */
    private volatile boolean destroyed;
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service runs only through start commands.
        return null;
    }

    /**
     * Runs on the worker thread started by onStartCommand and blocks it for three seconds. If
     * the field is null and the service is not destroyed, the player is recreated here, and unlike
     * the one from onCreate it is not set to loop.
     */
    private void playSilentThenPause() {
        synchronized (this) {
            if (destroyed) {
                return;
            }
            if (mediaPlayer == null) {
                mediaPlayer = MediaPlayer.create(getApplicationContext(), R$raw.silent);
                Log.d("QuecAudioCaptureService", "音乐启动播放,播放对象为： " + mediaPlayer.hashCode());
                mediaPlayer.start();
            } else {
                mediaPlayer.start();
                Log.d("QuecAudioCaptureService", "音乐启动播放,播放对象为： " + mediaPlayer.hashCode());
            }
        }
        // The sleep happens outside the lock, so onDestroy can stop and release the player during
        // these three seconds without waiting for this thread.
        try {
            Thread.sleep(3000); // 等待 3 秒钟
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        synchronized (this) {
            // If releasePlayer ran during the sleep, the field is null and the pause is skipped.
            if (mediaPlayer != null) {
                mediaPlayer.pause();
                Log.d("QuecAudioCaptureService", "音乐启动播放,播放对象为： " + mediaPlayer.hashCode());
                Log.d("QuecAudioCaptureService", "音乐暂停，播放进度：" + mediaPlayer.getCurrentPosition());
            }
        }
    }

    private void cancelNotification() {
        if (notificationManager != null) {
            Log.d("QuecAudioCaptureService", "停止服务，销毁通知：");
            notificationManager.cancel(100);
        }
    }

    /**
     * Locks the same monitor as the worker's blocks. It stops before it releases, then nulls the
     * field, so a second call does nothing and later null checks see the player as gone.
     */
    private synchronized void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            Log.d("QuecAudioCaptureService", "音乐停止播放,播放对象为：" + mediaPlayer.hashCode());
            Log.d("QuecAudioCaptureService", "音乐播放器是否在循环：" + mediaPlayer.isLooping());
            Log.d("QuecAudioCaptureService", "音乐播放器是否还在播放：" + mediaPlayer.isPlaying());
            mediaPlayer.release();
            Log.d("QuecAudioCaptureService", "播放对象销毁,播放对象为：" + mediaPlayer.hashCode());
            mediaPlayer = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaPlayer = MediaPlayer.create(getApplicationContext(), R$raw.silent);
        mediaPlayer.setLooping(true);//设置循环播放
        Log.d("QuecAudioCaptureService", "onCreate（） 创建播放对象：" + mediaPlayer.hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelNotification();
        // The flag must be set before the release. Otherwise a worker that is waiting for the lock
        // could recreate the player right after it is freed.
        destroyed = true;
        releasePlayer();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        try {
            Notification notification = null;
            // A channel is created only on API 26 and above, where notifications need one.
            // notificationManager is assigned only in this branch, so on older versions
            // cancelNotification finds it null and cancels nothing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //id:渠道的字符串标识符
                // name: 此渠道的用户可见名称
                //importance： 此渠道通知的重要级别
                NotificationChannel channel = new NotificationChannel("10001", "音乐律动", NotificationManager.IMPORTANCE_HIGH);
                channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.createNotificationChannel(channel);
            }
            PendingIntent pendingIntent = null;
            // After a sticky restart the system may pass a null intent; the notification is then
            // built without a content intent.
            if (intent == null) {
                pendingIntent = null;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // From API 31 a PendingIntent must declare its mutability, so FLAG_IMMUTABLE is
                // used there, while older versions use FLAG_ONE_SHOT. Both use request code 123.
                pendingIntent = PendingIntent.getActivity(this, 123, intent, PendingIntent.FLAG_IMMUTABLE);
            } else {
                pendingIntent = PendingIntent.getActivity(this, 123, intent, PendingIntent.FLAG_ONE_SHOT);
            }
            Notification.Builder builder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                    ? new Notification.Builder(this, "10001") : new Notification.Builder(this);
            notification = builder
                    .setContentTitle("音乐律动")
                    .setContentText("音乐律动,为您提供优质的律动服务")
                    .setContentIntent(pendingIntent)
                    .build();
            notification.flags |= Notification.FLAG_NO_CLEAR;
            // Id 100 must match the id that cancelNotification passes to cancel.
            startForeground(100, notification);
        } catch (Exception e) {
            // Any failure while building the notification or calling startForeground is printed
            // and swallowed, and the playback thread below still starts.
            e.printStackTrace();
        }
        // 在后台线程播放静音音频3秒后暂停
        Thread thread = new Thread(new KeepAliveRunnable());
        // Each start command spawns its own thread, so repeated starts can have several workers
        // that overlap; only their locked sections are serialized.
        thread.start();
        return START_STICKY; // 返回 START_STICKY 以确保服务在被杀死后重新启动
    }

    /**
     * It is an inner class rather than a static one, so it can call the service's private playback
     * method.
     */
    class KeepAliveRunnable implements Runnable {
        @Override
        public void run() {
            playSilentThenPause();
        }
    }
}
