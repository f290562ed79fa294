package com.bytedance.mira.am;

import lib.base.app.AppContext;
import lib.base.app.log.LogUtil;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

public class KeepAlive extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    public static void startKeepAlive() {
        LogUtil.log("mira/pam", "KeepAlive start KeepAlive");
        final Intent keepAliveIntent = new Intent(AppContext.context, KeepAlive.class);
        AppContext.context.startService(keepAliveIntent);
    }

    public static void stopKeepAlive() {
        LogUtil.log("mira/pam", "KeepAlive stop KeepAlive");
        final Intent keepAliveIntent = new Intent(AppContext.context, KeepAlive.class);
        AppContext.context.stopService(keepAliveIntent);
    }

    // Android 8 and later refuse a foreground notification whose channel does not exist
    static Notification foregroundNotification(Service service) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return new Notification();
        }
        NotificationChannel channel = new NotificationChannel("keep_alive", "KeepAlive", NotificationManager.IMPORTANCE_LOW);
        service.getSystemService(NotificationManager.class).createNotificationChannel(channel);
        return new Notification.Builder(service, channel.getId()).build();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtil.log("mira/pam", "KeepAlive onCreate");
        final int startForegroundId = 32;
        LogUtil.log("mira/pam", "KeepAlive start InnerService with startForeground");
        startService(new Intent(this, InnerService.class));
        startForeground(startForegroundId, foregroundNotification(this));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.log("mira/pam", "KeepAlive onDestroy");
        stopForeground(true);
    }

    public static final class InnerService extends Service {
        @Override
        public IBinder onBind(Intent intent) {
            return null;
        }

        @Override
        public void onCreate() {
            super.onCreate();
            LogUtil.log("mira/pam", "InnerService onCreate, then startForeground, then stopSelf");
            final int startForegroundId = 32;
            startForeground(startForegroundId, foregroundNotification(this));
            stopSelf();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            LogUtil.log("mira/pam", "InnerService onDestroy");
            stopForeground(true);
        }
    }
}
