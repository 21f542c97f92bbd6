/*
 * Builds and posts one high-importance notification each time a broadcast arrives, and tapping it
 * opens MainActivity. onReceive first fills a legacy Notification object with a timestamp, icon,
 * defaults and flags. It then copies those fields into a platform Notification.Builder, branching
 * on SDK level so the channel, actions, extras and sound are set the way each API level accepts.
 * Title, text and info strings pass through f_2.a before use. The result is posted under a fixed
 * id, so a later broadcast replaces the shown notification instead of adding another.
 */
package com.ixsarex.n55

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.util.SparseArray
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import c.i.d.f_2
import c.i.d.g_2
import com.topirov.tnt.R
import com.ixsarex.n55.activities.MainActivity

class AlarmNotificationReceiver : BroadcastReceiver() {

    /**
     * The intent is never read, and context is force-unwrapped when the notification manager is
     * fetched, so a null context throws there.
     */
    override fun onReceive(context: Context?, intent: Intent?) {

        val actions = ArrayList<NotificationCompat.Action>()
        val invisibleActionList = ArrayList<NotificationCompat.Action>()

        // This object only holds values that the builder reads back below, such as when, icon,
        // defaults and flags; it is never posted itself.
        var notification = Notification()
        notification.`when` = System.currentTimeMillis()
        notification.audioStreamType = Notification.STREAM_DEFAULT
        val people = ArrayList<String>()
        /**
         * START creating notification
         */
        val notificationIntent = Intent(context, MainActivity::class.java)
        // With FLAG_ONE_SHOT and request code 0, the pending intent can be sent once.
        val pendingIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_ONE_SHOT)

        val defaults: Int = Notification.DEFAULT_SOUND or Notification.DEFAULT_LIGHTS
        val flags: Int = Notification.FLAG_SHOW_LIGHTS

        notification.flags = notification.flags or  Notification.FLAG_AUTO_CANCEL
        notification.defaults = Notification.DEFAULT_ALL
        // DEFAULT_ALL includes the default lights
        notification.flags = notification.flags or  Notification.FLAG_SHOW_LIGHTS
        notification.`when` = System.currentTimeMillis()
        notification.icon = R.mipmap.ic_launcher_round
        val contentTitle = f_2.a(context?.resources?.getString(R.string.notification_title))
        val contentText = f_2.a(context?.resources?.getString(R.string.notification_text))
        // This overwrites the DEFAULT_ALL set above, so defaults ends as DEFAULT_SOUND or
        // DEFAULT_LIGHTS, that is 1 or 4 = 5, without vibration. Flags ends as FLAG_AUTO_CANCEL or
        // FLAG_SHOW_LIGHTS (16 or 1 = 17), and ORing FLAG_SHOW_LIGHTS again below changes nothing.
        notification.defaults = defaults
        notification.flags = notification.flags or  flags

        val contentInfo: CharSequence? = f_2.a("Info")

        val notificationBuilder: Notification.Builder
        val notificationManager = context!!.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Channels need API 26. Creating a channel whose id already exists leaves its importance
        // unchanged, so repeating this on every broadcast does not reset user settings.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance: Int = NotificationManager.IMPORTANCE_HIGH
            val channel = NotificationChannel(context.resources.getString(R.string.notification_channel_id), context.resources.getString(R.string.notification_channel_name), importance)
            notificationManager.createNotificationChannel(channel)
        }
        val channelId: String = context.resources.getString(R.string.notification_channel_id)
        val actionsBundle = ArrayList<Bundle>()
        val extrasBundle = Bundle()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder = Notification.Builder(context, channelId)
        } else {
            notificationBuilder = Notification.Builder(context)
        }
        // Boolean settings are derived from the flags built above. Auto-cancel comes out true,
        // while ongoing, only-alert-once and the full-screen high-priority flag come out false
        // because those bits were never set.
        notificationBuilder.setWhen(notification.`when`)
            .setSmallIcon(notification.icon, notification.iconLevel)
            .setContent(notification.contentView)
            .setTicker(notification.tickerText, null)
            .setVibrate(notification.vibrate)
            .setLights(notification.ledARGB, notification.ledOnMS, notification.ledOffMS)
            .setOngoing(notification.flags and Notification.FLAG_ONGOING_EVENT != 0)
            .setOnlyAlertOnce(notification.flags and Notification.FLAG_ONLY_ALERT_ONCE != 0)
            .setAutoCancel(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
            .setDefaults(notification.defaults)
            .setContentTitle(contentTitle)
            .setContentText(contentText)
            .setContentInfo(contentInfo)
            .setContentIntent(pendingIntent)
            .setDeleteIntent(notification.deleteIntent)
            .setFullScreenIntent(
                null, notification.flags and Notification.FLAG_HIGH_PRIORITY != 0
            )
            .setLargeIcon(null as Bitmap?)
            .setNumber(0)
            .setProgress(0, 0, false)
        // Below Lollipop the sound is set with a stream type. On Lollipop and later it is set
        // further down with audio attributes instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setSound(notification.sound, notification.audioStreamType)
        }
        notificationBuilder.setSubText(null)
            .setUsesChronometer(false)
            .setPriority(0)
        // On API 20 and later each compat action becomes a platform action, using an Icon on M and
        // later or a resource id otherwise. Its extras mark generated replies off, semantic action
        // 0 and no UI. On older levels the action is passed to g_2.d and the returned Bundle is
        // kept for the KitKat-and-below build paths.
        for (action: NotificationCompat.Action in actions) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
                val actionIcon: IconCompat? = action.iconCompat
                val builder: Notification.Action.Builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    Notification.Action.Builder(actionIcon?.toIcon(context), null, null)
                } else {
                    Notification.Action.Builder(actionIcon?.resId ?: 0, null, null)
                }
                val actionExtras = Bundle()
                actionExtras.putBoolean("android.support.allowGeneratedReplies", false)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    builder.setAllowGeneratedReplies(false)
                }
                actionExtras.putInt("android.support.action.semanticAction", 0)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                    builder.setSemanticAction(0)
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    builder.setContextual(false)
                }
                actionExtras.putBoolean("android.support.action.showsUserInterface", false)
                builder.addExtras(actionExtras)
                notificationBuilder.addAction(builder.build())
            } else {
                actionsBundle.add(g_2.d(notificationBuilder, action))
            }
        }
        // People go into the "android.people" extra only below Lollipop, because Lollipop and
        // later use addPerson.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            notificationBuilder.setShowWhen(true)
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (!people.isEmpty()) {
                    extrasBundle.putStringArray("android.people", people.toTypedArray())
                }
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            notificationBuilder.setLocalOnly(false)
                .setGroup(null)
                .setGroupSummary(false)
                .setSortKey(null)
        }
        var bundle: Bundle? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setCategory(null)
                .setColor(0)
                .setVisibility(0)
                .setPublicVersion(null)
                .setSound(notification.sound, notification.audioAttributes)
            for (person: String in people) {
                notificationBuilder.addPerson(person)
            }
            if (invisibleActionList.size > 0) {
                bundle = Bundle()
                // bundle was just created, so this lookup finds nothing and a new Bundle is used.
                var carExtender = bundle.getBundle("android.car.EXTENSIONS") ?: Bundle()
                val invisibleActions = Bundle()
                // Each action is stored under its index as a string key, giving "0", "1" and so
                // on.
                for (i in invisibleActionList.indices) {
                    invisibleActions.putBundle(i.toString(), g_2.b(invisibleActionList[i]))
                }
                carExtender.putBundle("invisible_actions", invisibleActions)
                bundle.putBundle("android.car.EXTENSIONS", carExtender)
                // The same car bundle goes into bundle, used by setExtras on N and later, and into
                // extrasBundle, used by the Lollipop to M build paths.
                extrasBundle.putBundle("android.car.EXTENSIONS", carExtender)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // bundle stays null when there are no invisible actions.
            notificationBuilder.setExtras(bundle)
                .setRemoteInputHistory(null as Array<CharSequence>?)
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationBuilder.setBadgeIconType(0)
                .setShortcutId(null)
                .setTimeoutAfter(0)
                .setGroupAlertBehavior(0)
            // On O and later the channel controls alerting, so sound, defaults, lights and
            // vibration are cleared on the builder whenever a channel id is present.
            if (!TextUtils.isEmpty(channelId)) {
                notificationBuilder.setSound(null)
                    .setDefaults(0)
                    .setLights(0, 0, 0)
                    .setVibrate(null)
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            notificationBuilder.setAllowSystemGeneratedContextualActions(true)
            notificationBuilder.setBubbleMetadata(null)
        }
        // The build differs by level. On N and later extras were already set. Lollipop and KitKat
        // Watch apply extrasBundle. KitKat also adds the action extras array from g_2.a. Older
        // levels build first and merge extras afterwards.
        var nb: Notification
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nb = notificationBuilder.build()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            nb = notificationBuilder.build()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            notificationBuilder.setExtras(extrasBundle)
            nb = notificationBuilder.build()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            notificationBuilder.setExtras(extrasBundle)
            nb = notificationBuilder.build()
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            val actionExtrasMap: SparseArray<Bundle>? = g_2.a(actionsBundle)
            if (actionExtrasMap != null) {
                extrasBundle.putSparseParcelableArray("android.support.actionExtras", actionExtrasMap)
            }
            notificationBuilder.setExtras(extrasBundle)
            nb = notificationBuilder.build()
        } else {
            nb = notificationBuilder.build()
            val extras: Bundle = NotificationCompat.getExtras(nb)!!
            val mergeBundle = Bundle(extrasBundle)
            // Keys the built notification already holds are dropped from the copy, so built values
            // win. For example, if both bundles hold "android.people", the built value is kept.
            for (key: String? in extrasBundle.keySet()) {
                if (extras.containsKey(key)) {
                    mergeBundle.remove(key)
                }
            }
            extras.putAll(mergeBundle)
            val actionExtrasMap: SparseArray<Bundle>? = g_2.a(actionsBundle)
            if (actionExtrasMap != null) {
                NotificationCompat.getExtras(nb)!!.putSparseParcelableArray("android.support.actionExtras", actionExtrasMap)
            }
        }
        // Id 1 is fixed, so each broadcast updates the same notification slot.
        notificationManager.notify(1, nb)
    }
}
