/*
 * Starts MainActivity against an empty content folder. It then checks the daily alarm left
 * scheduled and the notification that the alarm receiver posts when it is called directly.
 */
package com.ixsarex.n55

import android.app.AlarmManager
import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.ixsarex.n55.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class NotificationTest {

    @Test
    fun aDailyAlarmForTomorrowPostsTheNotificationThatOpensMainActivity() {
        TestSupport.serve()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val alarm = shadowOf(activity.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.type)
        // The repeat interval must be one day: 24 * 60 * 60 * 1000 = 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000L, alarm.interval)
        // Calendar.add rolls over the year, so on 31 December tomorrow's day of year is 1.
        val tomorrow = Calendar.getInstance().apply { add(Calendar.DATE, 1) }
        val at = Calendar.getInstance().apply { timeInMillis = alarm.triggerAtTime }
        // The alarm must fall on tomorrow at 18:00 local time. One list shows all three fields on
        // a failure.
        assertEquals(
            listOf(tomorrow[Calendar.DAY_OF_YEAR], 18, 0),
            listOf(at[Calendar.DAY_OF_YEAR], at[Calendar.HOUR_OF_DAY], at[Calendar.MINUTE])
        )

        // The receiver gets an empty Intent, so this passes only if it needs nothing from the
        // alarm's intent.
        AlarmNotificationReceiver().onReceive(activity, Intent())
        val manager = activity.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val notification = shadowOf(manager).getNotification(1)
        assertEquals("New add-ons", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals("Fresh add-ons are waiting for you.", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
        assertEquals("daily", notification.channelId)
        // Masking keeps only the auto-cancel bit, so other flags do not affect the check.
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags and Notification.FLAG_AUTO_CANCEL)
        assertEquals(MainActivity::class.java.name, shadowOf(notification.contentIntent).savedIntent.component!!.className)
    }
}
