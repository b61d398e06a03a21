/*
 * Builds and posts a persistent notification whose custom layout shows four icons plus a "next"
 * image. `buildNotificationGoingApp` produces the `Notification`, and `notifyNotification` creates
 * the channel on API 26+ and posts it. Tapping an icon deep-links to `homeViewPagerFragment`,
 * while tapping the notification body restarts `MainActivity` with `EXTRA_NOTIFICATION_STATE` set
 * to true.
 */
package org.lanbenia.android.helper

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.widget.RemoteViews
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.navigation.NavDeepLinkBuilder
import org.lanbenia.android.R
import org.lanbenia.android.data.model.ConvertNotification
import org.lanbenia.android.ui.MainActivity

/**
 * A fixed ID, so each post replaces the same notification instead of adding another.
 */
const val ID_NOTIFICATION = 1
/**
 * Serves as both the channel ID and the channel name users see in settings.
 */
const val CHANNEL_ID = "Calculator_Notification"
const val EXTRA_NOTIFICATION_STATE = "extra_notification"

object NotificationHelper {
    /**
     * `notificationListAdded` needs at least four items, or indexing throws
     * `IndexOutOfBoundsException`; items past the fourth are ignored.
     */
    fun buildNotificationGoingApp(
        context: Context,
        notificationListAdded: List<ConvertNotification>
    ): Notification {

        // A single `PendingIntent` is shared by all four icons, so each of them opens the same
        // destination.
        val pendingIntent = NavDeepLinkBuilder(context)
            .setGraph(R.navigation.nav_graph)
            .setDestination(R.id.homeViewPagerFragment)
            .createPendingIntent()

        val contentView = RemoteViews(context.packageName, R.layout.layout_notification).apply {
            setImageViewResource(
                R.id.img_icon_1,
                notificationListAdded[0].sourceImage
            )
            setImageViewResource(
                R.id.img_icon_2,
                notificationListAdded[1].sourceImage
            )
            setImageViewResource(R.id.img_icon_3, notificationListAdded[2].sourceImage)
            setImageViewResource(
                R.id.img_icon_4,
                notificationListAdded[3].sourceImage
            )
            setImageViewResource(R.id.img_next, R.drawable.ic_group_next)
            setOnClickPendingIntent(R.id.img_icon_1, pendingIntent)
            setOnClickPendingIntent(R.id.img_icon_2, pendingIntent)
            setOnClickPendingIntent(R.id.img_icon_3, pendingIntent)
            setOnClickPendingIntent(R.id.img_icon_4, pendingIntent)
        }

        // `CLEAR_TASK` together with `NEW_TASK` discards the existing task, so `MainActivity`
        // starts as a fresh root carrying the extra.
        val mainIntent = Intent(context, MainActivity::class.java).apply{
            flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            putExtra(EXTRA_NOTIFICATION_STATE, true)
        }
        // Request code 0 with `FLAG_UPDATE_CURRENT` means repeated builds reuse one
        // `PendingIntent` and refresh its extras.
        val mainPendingIntent =
            PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT)

        val mBuilder = NotificationCompat.Builder(context, CHANNEL_ID)
        mBuilder.setSmallIcon(R.drawable.logo_app)
        // The decorated style keeps the system header and icon around the custom layout.
        mBuilder.setStyle(NotificationCompat.DecoratedCustomViewStyle())
        mBuilder.setCustomContentView(contentView)
        mBuilder.setVibrate(longArrayOf(1000, 1000, 1000, 1000, 1000))
        mBuilder.setShowWhen(false)
        mBuilder.setContentIntent(mainPendingIntent)
        // Ongoing with auto-cancel off, so the user cannot swipe the notification away and a tap
        // leaves it in place.
        mBuilder.setOngoing(true)
        mBuilder.setAutoCancel(false)
        return mBuilder.build()
    }

    fun notifyNotification(context: Context, notification: Notification) {
        // Channels exist only from API 26; creating a channel whose ID already exists does not
        // reset settings the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                CHANNEL_ID,
                CHANNEL_ID,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationChannel.enableLights(true)
            notificationChannel.lightColor = Color.RED
            notificationChannel.enableVibration(false)
            val manager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.createNotificationChannel(notificationChannel)
        }

        // Posting with `ID_NOTIFICATION` updates the notification in place if it is already
        // showing.
        val notificationManager = NotificationManagerCompat.from(context);
        notificationManager.notify(ID_NOTIFICATION, notification);

    }
}
