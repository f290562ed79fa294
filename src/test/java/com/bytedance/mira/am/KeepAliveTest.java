/*
 * Tests the keep-alive services under Robolectric. Starting asks for KeepAlive, which on create
 * goes to the foreground with notification id 32 on an existing channel and starts InnerService;
 * InnerService does the same and then stops itself. Stopping only asks KeepAlive to stop, and its
 * foreground state ends when the service is destroyed.
 */
package com.bytedance.mira.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Test
    public void keepAliveRunsInTheForegroundUntilStopped() {
        Application app = RuntimeEnvironment.getApplication();
        KeepAlive.startKeepAlive();
        // getNextStartedService pops a queue, so each later check sees the next service started.
        assertEquals(KeepAlive.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        ServiceController<KeepAlive> keepAlive = Robolectric.buildService(KeepAlive.class).create();
        assertEquals(32, shadowOf(keepAlive.get()).getLastForegroundNotificationId());
        // Android 8 and later refuse a foreground notification whose channel does not exist.
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        Notification notification = shadowOf(keepAlive.get()).getLastForegroundNotification();
        assertNotNull(notifications.getNotificationChannel(notification.getChannelId()));
        assertEquals(KeepAlive.InnerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        KeepAlive.InnerService inner = Robolectric.buildService(KeepAlive.InnerService.class).create().get();
        assertEquals(32, shadowOf(inner).getLastForegroundNotificationId());
        assertNotNull(notifications.getNotificationChannel(shadowOf(inner).getLastForegroundNotification().getChannelId()));
        assertTrue(shadowOf(inner).isStoppedBySelf());

        KeepAlive.stopKeepAlive();
        assertEquals(KeepAlive.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // stopKeepAlive only records a stop request, so the test destroys the service itself to
        // see foreground end.
        assertFalse(shadowOf(keepAlive.get()).isForegroundStopped());
        keepAlive.destroy();
        assertTrue(shadowOf(keepAlive.get()).isForegroundStopped());
    }
}
