/*
 * Turns Firebase data messages into local notifications that open HomeActivity. onMessageReceived
 * reads the "flag" value and copies the matching data keys into fields, or for flag 7 sends a
 * local broadcast. Then, if a user id is stored, it calls showNotification with the message text
 * and flag. showNotification reads the fields just set, such as bookingId, rentalData and
 * lastMessageTime, so it must run after them. Fields outlive a single message, so a value stays
 * until another message with a matching flag overwrites it.
 */
package com.priratix.social.fcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.priratix.R
import com.priratix.authentication.home.view.HomeActivity
import rental.model.RentalInfo
import app.lock.AppUtils
import app.lock.PrefKeys
import prefs.PrefsHelper
import java.util.Calendar

class MyFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Receive time in milliseconds; truncated to Int it becomes the PendingIntent request code, so
     * each notification gets its own pending intent instead of reusing an earlier one with old
     * extras.
     */
    private var lastMessageTime: Long = 0
    private var bookingId: String = ""
    private var objectId: String = ""
    private var flag: String = ""
    private var message: String = ""
    private var locationId: String = ""
    /**
     * One instance, filled in place for flag 6 and serialized to JSON when the notification is
     * built.
     */
    private var rentalData: RentalInfo = RentalInfo()

    /**
     * show notification
     *
     * @param messageBody message body
     * @param data data of message
     * @param flag flag for notification
     */
    private fun showNotification(messageBody: String?, data: Map<String, String>, flag: String) {
        val intent: Intent
        try {
            intent = Intent(this, HomeActivity::class.java)
            // CLEAR_TOP brings an existing HomeActivity forward and closes the activities above
            // it, rather than stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            // Flag "6" attaches the rental as JSON and flags "1" to "3" their booking id. Other flags
            // open HomeActivity without extras.
            if(flag=="6"){
                intent.putExtra("NOTIFICATION_RENTAL_PAUSE",
                    Gson().toJson(rentalData))
                intent.putExtra("NOTIFICATION_RENTAL_PAUSE_FLAG", flag)

            } else if (flag == "1" || flag == "2" || flag == "3") {
                intent.putExtra(PrefKeys.notificationBookingIdKey, bookingId)
            }


            // With FLAG_IMMUTABLE, the extras set above are fixed once the pending intent exists.
            val pendingIntent = PendingIntent.getActivity(
                    this, lastMessageTime.toInt(), intent,
                    PendingIntent.FLAG_IMMUTABLE
            )

            // The app name serves as channel id and as title; the builder and the channel below
            // must use the same id.
            val channelId = getString(R.string.app_name)
            val defaultSoundUri: Uri = RingtoneManager.getDefaultUri(
                    RingtoneManager.TYPE_NOTIFICATION
            )
            val notificationBuilder = NotificationCompat.Builder(this, channelId)
                .setSmallIcon(R.mipmap.ic_launcher_trns)
                .setContentTitle(getString(R.string.app_name))
                .setColor(resources.getColor(R.color.colorPrimary))
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            // Since android Oreo notification channel is needed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Creating a channel whose id already exists does not replace it, so this runs on
                // every message.
                val channel = NotificationChannel(
                        channelId,
                        "Velomar",
                    NotificationManager.IMPORTANCE_DEFAULT
                )
                notificationManager.createNotificationChannel(channel)
            }

            // The id is the current time truncated to Int, so each message posts its own
            // notification instead of replacing the last one.
            notificationManager.notify(Calendar.getInstance().timeInMillis.toInt(), notificationBuilder.build())
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * call when msg received from fcm
     *
     * @param remoteMessage message param
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        try {
            // A missing key gives the text "null" through toString(), so no branch below matches
            // and no fields change.
            flag = remoteMessage.data["flag"].toString() + ""
            if(flag.equals("1",true)||flag.equals("2",true)||flag.equals("3",true)){
                // Booking id and object id are stored; only bookingId is later attached to the
                // intent.
                bookingId = remoteMessage.data["booking_id"].toString() + ""
                objectId = remoteMessage.data["object_id"].toString() + ""
            }else if(flag.equals("4",true)||flag.equals("5",true)){
                locationId = remoteMessage.data["location_id"].toString() + ""
                message = remoteMessage.data["msg"].toString() + ""
            } else if (flag.equals("6", true)) {
                // Missing keys become the text "null" in these fields. dropzoneStatus is filled
                // from "popup_msg".
                rentalData.apply {
                    this.objectLocationType = remoteMessage.data["object_location_type"].toString()
                    this.lockStatus = remoteMessage.data["lock_status"].toString()
                    this.bookingId = remoteMessage.data["id"].toString()
                    this.objectId = remoteMessage.data["object_id"].toString()
                    this.objUniqueId = remoteMessage.data["obj_unique_id"].toString()
                    this.name = remoteMessage.data["name"].toString()
                    this.objectPrice = remoteMessage.data["object_price"].toString()
                    this.address = remoteMessage.data["address"].toString()
                    this.locationId = remoteMessage.data["location_id"].toString()
                    this.partnerId = remoteMessage.data["partner_id"].toString()
                    this.deviceId = remoteMessage.data["device_id"].toString()
                    this.userType = remoteMessage.data["user_type"].toString()
                    this.objectPrice = remoteMessage.data["object_price"].toString()
                    this.objectType = remoteMessage.data["object_type"].toString()
                    this.objectSubType = remoteMessage.data["object_sub_type"].toString()
                    this.lockId = remoteMessage.data["lock_id"].toString()
                    this.dropzoneStatus = remoteMessage.data["popup_msg"].toString()
                }
            } else if (flag.equals("7", true)){
                // The broadcast has the action AppUtils.appPackageName and no extras, and
                // LocalBroadcastManager delivers it only inside this app's process.
                Intent(AppUtils.appPackageName).apply {
                    LocalBroadcastManager.getInstance(this@MyFirebaseMessagingService)
                        .sendBroadcast(this)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Set after the branches and before showNotification, which uses it as the request code.
        lastMessageTime = Calendar.getInstance().timeInMillis
        val data = remoteMessage.data
        // The fields above are updated either way, but a notification is shown only when a
        // non-empty user id is stored.
        if (PrefsHelper.getString("userId", "") != "") {
            // If "msg" is absent, the notification shows no body text; the flag is read again from
            // the data rather than from the field.
            showNotification(
                remoteMessage.data["msg"], data,
                remoteMessage.data["flag"].toString() + ""
            )
        }
    }
    override fun onNewToken(token: String) {
        super.onNewToken(token)
    }
}
