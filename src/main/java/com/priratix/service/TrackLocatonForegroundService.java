/*
 * Runs as a foreground service that, while stored preferences show a signed-in user with active
 * bookings, reads the device position every 15 seconds and posts it to the tracking endpoint.
 * onStartCommand shows a generic notification and calls startTrackingIfActive. That method either
 * stops the service or reposts a Runnable that calls it again after intervalMillis, so the loop
 * lasts until the stored ids empty out. Each pass reads last known positions into latitude and
 * longitude. When both id lists are stored, uploadLocation sends a position that has moved 200 m
 * or more since the last send. The server reply rewrites the stored ids, the shared
 * pending-bookings list and the notification, and a reply with no bookings stops the service.
 */
package com.priratix.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.priratix.R;
import com.priratix.authentication.activity.SplashActivity;

import app.api.ApiUrls;
import app.lock.AppHelper;
import app.lock.AppUtils;

import okhttp3.OkHttpClient;

import io.reactivex.Observer;

import com.google.gson.Gson;

import prefs.PrefsHelper;

import model.BookingResponse;

import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Registered as a LocationListener so it can request updates, but the callbacks below are empty;
 * positions come only from getLastKnownLocation.
 */
public class TrackLocatonForegroundService extends Service implements LocationListener {
    private static final String TAG = TrackLocatonForegroundService.class.getName();

    /**
     * Random id chosen on each start command; every startForeground call reuses it, so the booking
     * view replaces the thank-you notification instead of adding a second one.
     */
    int notificationId;
    NotificationManager notificationManager;
    private Context context;
    LocationManager locationManager;
    boolean gpsEnabled = false;
    boolean networkEnabled = false;
        /**
         * Copies of the latest last-known fix, written in startLocationTracking only when a
         * provider returns a location.
         */
        public double lastLatitude = 0.0;
        public double lastLongitude = 0.0;

    /**
     * Position this service found itself; 0.0 until the first fix, and it keeps its old value when
     * no provider returns a location.
     */
    double latitude;
    double longitude;
    Location lastLocation;
    String latitudeText = "";
    String longitudeText = "";
    /**
     * Position of the last upload, 0,0 before any; uploadLocation measures the 200 m threshold
     * from it.
     */
    double prevLatitude = 0.0;
    double prevLongitude = 0.0;

    long intervalMillis = 15000; // Interval to track location

    /**
     * Written in onNext and parsed in onComplete; it persists between cycles.
     */
    private String responseBody = "";
    /**
     * Created when the service is constructed, which happens on the main thread, so posted
     * Runnables run there.
     */
    private Handler handler = new Handler();

    /**
     * Each run re-checks the preferences, and startTrackingIfActive reposts this same Runnable,
     * which forms the 15 s loop.
     */
    private Runnable locationRunnable = new Runnable() {
        @Override
        public void run() {
            log("runnable");
            startTrackingIfActive();
        }
    };

    private void log(String msg) {
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The system passes a null intent when it recreates a START_STICKY service, and in that
        // case nothing is shown or scheduled.
        if (intent != null) {
            log("onStartCommand");
            // nextInt(10000) gives 0 to 9999.
            Random generator = new Random();
            notificationId= generator.nextInt(10000);
            // Puts the service in the foreground right away with the generic thank-you
            // notification. addBooking is false and all figures are empty.
            showNotification(notificationId,"","","","","","","",false,"");
            // Tracking starts before the extra is checked, so a start with service=false shows the
            // notification, and stopForegroundService then undoes it, including the Runnable that
            // was just posted.
            startTrackingIfActive();

            // Only an explicit false stops the service; a missing extra counts as a start.
            if (intent.hasExtra("service") && !intent.getBooleanExtra("service", false)) {
                stopForegroundService();
            }
        }
        // Asks the system to recreate the service if it is killed; see the null check above.
        return START_STICKY;
    }

    private void startTrackingIfActive() {
        // Stops when no userId is stored, or when booking_ids is empty or "0" and object_ids is
        // also empty. Example: userId "7", booking_ids "0" and object_ids "" stops the service,
        // while object_ids "3" keeps tracking going.
        if (PrefsHelper.getString("userId", "").equals("") ||
                (PrefsHelper.getString("booking_ids", "").equals("") || PrefsHelper.getString("booking_ids", "").equalsIgnoreCase("0")) && PrefsHelper.getString("object_ids", "").equals("")) {
            log("stopForegroundService");
            stopForegroundService();
        } else {
            log("fn_getlocation");
            // Posted before tracking runs, so the next pass still happens when
            // startLocationTracking returns early for lack of permission.
            handler.postDelayed(locationRunnable, intervalMillis);
            startLocationTracking();
        }
    }


    /**
     * Reads the network provider first and then GPS, so when both have a last known location the
     * GPS one wins. Each pass also registers this listener again with both providers at 1 s and 0
     * m.
     */
    private void startLocationTracking() {
        locationManager = (LocationManager) getApplicationContext().getSystemService(Context.LOCATION_SERVICE);

        gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        networkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gpsEnabled || networkEnabled) {
            log("location");
            if (networkEnabled) {
                lastLocation = null;
                // Returning here without permission also skips the upload for this pass; the
                // Runnable is already scheduled, so the check repeats in 15 s.
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    log("return");
                    return;
                }

                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, this);
                if (locationManager != null) {
                    // The value comes from the provider's cache; no fresh fix is awaited.
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                    if (lastLocation != null) {
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                            lastLatitude = latitude;
                            lastLongitude = longitude;
                    }
                }
            }

            if (gpsEnabled) {
                lastLocation = null;
                if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
                if (locationManager != null) {
                    lastLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                    if (lastLocation != null) {
                        latitude = lastLocation.getLatitude();
                        longitude = lastLocation.getLongitude();
                            lastLatitude = latitude;
                            lastLongitude = longitude;
                    }
                }
            }

            log("start_track" + PrefsHelper.getString("booking_ids", "") + " :  " + PrefsHelper.getString("object_ids", ""));
            // Unlike the stop check in startTrackingIfActive, uploading needs both id lists to be
            // non-empty; booking_ids "0" counts as non-empty here.
            if (!PrefsHelper.getString("booking_ids", "").equals("") && !PrefsHelper.getString("object_ids", "").equals("")) {
                log("start_track_start");
                uploadLocation(PrefsHelper.getString("booking_ids", ""), PrefsHelper.getString("object_ids", ""));
            }
        } else {
            log("no_location");
        }
    }

    /**
     * With addBooking true, shows the custom layout with one booking's figures; otherwise shows
     * the app name and thanks message. Both use channel "Foreground" and the id passed in.
     */
    private void showNotification(int customNotificationId, String totalTime, String totalPrice, String totalDistance, String bookingId, String objectId, String startDate, String endDate, boolean addBooking, String bookingBikeNO) {
        // An empty distance shows as "0.0" in the booking view; the other figures are shown as
        // given.
        String strTotalDistance = "";
        if (totalDistance.equals("")) {
            strTotalDistance = "0.0";
        } else {
            strTotalDistance = totalDistance;
        }
        if (addBooking) {

            RemoteViews notificationView = new RemoteViews(getPackageName(), com.priratix.R.layout.custom_notification_booking);
            // getText(0, default) finds no resource for id 0, so each field shows the default text
            // built here.
            notificationView.setTextViewText(com.priratix.R.id.tvNotificationBikeNo, getResources().getText(0,""+bookingBikeNO));
            notificationView.setTextViewText(com.priratix.R.id.tvNotificationAmount, getResources().getText(0,"$"+totalPrice));
            notificationView.setTextViewText(com.priratix.R.id.tvNotificationDistance, getResources().getText(0,""+strTotalDistance) );
            // Reads totalTime as hours:minutes, e.g. "01:25" becomes "01 hr. 25 min.".
            notificationView.setTextViewText(com.priratix.R.id.tvNotificationTime, getResources().getText(0,totalTime.replace(":", " hr. ") + " min.") );

            Intent customIntent = new Intent(this, SplashActivity.class);
            customIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(SplashActivity.class);
            stackBuilder.addNextIntent(customIntent);
            // A tap opens SplashActivity on top of its declared parent stack; newer Android
            // versions require a mutability flag such as FLAG_IMMUTABLE.
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
            Notification customNotification = new NotificationCompat.Builder(this, "Foreground")
                    .setSmallIcon( R.mipmap.ic_launcher_trns )
                    .setColor(getResources().getColor( R.color.colorPrimary ))
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                    .setContent(notificationView)
                    .setContentIntent(pendingIntent)
                    .build();

            // Channels exist only from Android O. The channel id has to match the "Foreground" id
            // given to the builder, and low importance with vibration off keeps the repeated
            // updates quiet.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel customNotificationChannel;

                customNotificationChannel = new NotificationChannel("Foreground", "Velora", NotificationManager.IMPORTANCE_LOW);

                long[] vibrationSilence = new long[]{0L};
                customNotificationChannel.setVibrationPattern(vibrationSilence);
                customNotificationChannel.enableVibration(false);
                customNotificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
                NotificationManager customnotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
                customnotificationManager.createNotificationChannel( customNotificationChannel );
            }

            // Calling startForeground again with the same id swaps the shown notification for this
            // one.
            startForeground(customNotificationId, customNotification);
        } else {

            Intent customIntent = new Intent(this, SplashActivity.class);
            customIntent.setFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(SplashActivity.class);
            stackBuilder.addNextIntent(customIntent);
            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
            Notification customNotification = new NotificationCompat.Builder(this, "Foreground")
                    .setSmallIcon( R.mipmap.ic_launcher_trns )
                    .setColor(getResources().getColor( R.color.colorPrimary ))
                    .setOngoing(true)
                    .setAutoCancel(false)
                    .setContentTitle(getResources().getString(R.string.app_name))
                    .setContentText(getResources().getString(R.string.thanks_message))
                    .setContentIntent(pendingIntent)
                    .build();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel customNotificationChannel;

                customNotificationChannel = new NotificationChannel("Foreground", "Velora", NotificationManager.IMPORTANCE_LOW);

                long[] vibrationSilence = new long[]{0L};
                customNotificationChannel.setVibrationPattern(vibrationSilence);
                customNotificationChannel.enableVibration(false);
                customNotificationChannel.setImportance(NotificationManager.IMPORTANCE_LOW);
                NotificationManager customnotificationManager = (NotificationManager) getSystemService( Context.NOTIFICATION_SERVICE );
                customnotificationManager.createNotificationChannel( customNotificationChannel );
            }

            // This branch is the one onStartCommand uses, before any server data exists.
            startForeground(customNotificationId, customNotification);
        }
    }

    /**
     * The getInstance result is discarded, so the first step only checks that TLSv1.2 is
     * available; installIfNeeded then asks Google Play services to update the security provider.
     * Failures are printed, and the upload goes ahead anyway.
     */
    private void initSecurityProvider(Context context) {
        try {
            SSLContext.getInstance("TLSv1.2");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {
            com.google.android.gms.security.ProviderInstaller.installIfNeeded(context.getApplicationContext());
        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pushed updates are ignored; the position is read on each 15 s pass instead.
     */
    @Override
    public void onLocationChanged(Location location) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    /**
     * Called when the server lists no bookings; the stopForeground(true) inside
     * stopForegroundService also removes the foreground notification.
     */
    private void removeNotification() {
        log("removeNotification");
        if (notificationManager != null) {
            notificationManager.cancel(555);
        }
        try {
            stopForegroundService();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Undoes tracking in order: the pending Runnable, the location listener, the foreground state
     * with its notification, and then the service itself. Exceptions are printed, not thrown, so
     * callers need no handling.
     */
    private void stopForegroundService() {
        log("stopForegroundService");
        try {
            if(handler != null && locationRunnable != null)
                handler.removeCallbacks(locationRunnable);
            if (locationManager != null)
                locationManager.removeUpdates(this);
            stopForeground(true);
            stopSelf();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the position to send and sends it with the id lists only after a move of 200 m or
     * more; the server reply is applied later, asynchronously, on the main thread.
     */
    private void uploadLocation(String strBookingIDS, String strObjectIDS) {
        // The position that is sent, shared or this service's own; the 200 m are measured on it.
        double sentLatitude = 0.0, sentLongitude = 0.0;
        try {
            // Rounds the shared coordinate to at most five decimals and writes it back;
            // Locale.ROOT keeps '.' as the separator so parseDouble accepts the text. Example:
            // 12.3456789 becomes 12.34568.
            AppHelper.lastLatitude = Double.parseDouble( new DecimalFormat( "##.#####", DecimalFormatSymbols.getInstance(Locale.ROOT) ).format( AppHelper.lastLatitude  ) );
            AppHelper.lastLongitude = Double.parseDouble( new DecimalFormat( "##.#####", DecimalFormatSymbols.getInstance(Locale.ROOT) ).format( AppHelper.lastLongitude  ) );
            // The shared position wins whenever both parts are non-zero; a point exactly on the
            // equator or the prime meridian falls through to this service's own fix.
            if (AppHelper.lastLatitude != 0.0 && AppHelper.lastLongitude != 0.0) {
                latitudeText = AppHelper.lastLatitude + "";
                longitudeText = AppHelper.lastLongitude + "";
                sentLatitude = AppHelper.lastLatitude;
                sentLongitude = AppHelper.lastLongitude;
            } else if (latitude == 0.0 && longitude == 0.0) {
                latitudeText = "";
                longitudeText = "";
            } else {
                latitudeText = latitude + "";
                longitudeText = longitude + "";
                sentLatitude = latitude;
                sentLongitude = longitude;
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Calculate the distance between the new location and the previous one
        double distance = AppHelper.distanceMeters(sentLatitude, sentLongitude, prevLatitude, prevLongitude);
        // prev starts at 0,0 and is the position of the last upload.
        if (distance >= 200.0 ) {  // Only upload if difference >= 200 meters

                // Every value is sent as a string; prefixing "" turns a null into "null" instead
                // of throwing.
                Map<String, String> map = new HashMap<>();
                String strUserID = PrefsHelper.getString("userId", "");
                map.put("booking_id", "" + strBookingIDS);
                map.put("user_id", "" + strUserID);
                map.put("object_id", "" + strObjectIDS);
                map.put("latitude", "" + latitudeText);
                map.put("longitude", "" + longitudeText);
                map.put("rssi_value", "" + AppHelper.defaultStatus);
            // context is set in onCreate, so this only skips the request if it runs before then.
            if (context != null) {
                try {
                    // On failure, the previously stored versionName is used for the query
                    // parameter.
                    AppHelper.versionName = AppHelper.getAppVersionName(TrackLocatonForegroundService.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    initSecurityProvider( TrackLocatonForegroundService.this );
                    // A new client with 60 s connect, read and write timeouts is built for every
                    // upload.
                    OkHttpClient okHttpClient = new OkHttpClient().newBuilder()
                            .connectTimeout( 60, TimeUnit.SECONDS )
                            .readTimeout(60 , TimeUnit.SECONDS)
                            .writeTimeout(60 , TimeUnit.SECONDS)
                            .build();
                    // subscribeOn runs the request on the io scheduler, and observeOn delivers
                    // results on the main thread, where onComplete updates the notification and
                    // the preferences.
                    Rx2AndroidNetworking.post( ApiUrls.trackLocationUrl ).setOkHttpClient(okHttpClient)
                                    .addQueryParameter("android_version" , AppHelper.versionName)
                            .addHeaders("Authorization" , AppUtils.authHeader)
                            .addBodyParameter(map).build().getStringObservable()
                            .subscribeOn( Schedulers.io() )
                            .observeOn( AndroidSchedulers.mainThread() )
                            .subscribe(new Observer<String>() {
                                @Override
                                public void onSubscribe(Disposable disposable) {
                                }

                                @Override
                                public void onNext(String s) {
                                    // Only stores the body. onComplete parses whatever was stored last,
                                    // which is the previous cycle's body if none arrived this
                                    // time.
                                    responseBody = "" + s;
                                }

                                @Override
                                public void onComplete() {
                                    try {
                                        // Any exception here, from empty or malformed JSON to a
                                        // null response, is caught below and leaves the stored ids
                                        // unchanged.
                                        BookingResponse bookingResponse = new Gson().fromJson(responseBody, BookingResponse.class);
                                        String strBooking_ids = "";
                                        String strObject_ids = "";

                                            // With bookings, the shared list is rebuilt from
                                            // scratch and the ids are joined with commas. For
                                            // example, bookings 12 and 15 on objects 4 and 9 give
                                            // "12,15" and "4,9".
                                            if ( bookingResponse.getBookings() != null && bookingResponse.getBookings().size() > 0) {
                                            AppHelper.pendingBookings.clear();
                                            for (int i = 0; i < bookingResponse.getBookings().size(); i++) {
                                                HashMap<String, String> data = new HashMap<>();
                                                data.put("booking_id", bookingResponse.getBookings().get(i).getBookingId());
                                                data.put("object_id", bookingResponse.getBookings().get(i).getObjectId());
                                                data.put("total_distance", bookingResponse.getBookings().get(i).getTotalDistance());
                                                data.put("calories", bookingResponse.getBookings().get(i).getCalories());
                                                data.put("total_price", bookingResponse.getBookings().get(i).getTotalPrice());
                                                if (strBooking_ids.equals("")) {
                                                    strBooking_ids = bookingResponse.getBookings().get(i).getBookingId();
                                                } else {
                                                    strBooking_ids = strBooking_ids + "," + bookingResponse.getBookings().get(i).getBookingId();
                                                }
                                                if (strObject_ids.equals("")) {
                                                    strObject_ids = bookingResponse.getBookings().get(i).getObjectId();
                                                } else {
                                                    strObject_ids = strObject_ids + "," + bookingResponse.getBookings().get(i).getObjectId();
                                                }
                                                AppHelper.pendingBookings.add(data);
                                            }
                                                // The notification shows only the first booking's
                                                // figures, even when several bookings are listed.
                                                showNotification(notificationId, bookingResponse.getBookings().get(0).getTotalTime(), bookingResponse.getBookings().get(0).getTotalPrice(), bookingResponse.getBookings().get(0).getTotalDistance(), bookingResponse.getBookings().get(0).getBookingId(), bookingResponse.getBookings().get(0).getObjectId(), bookingResponse.getBookings().get(0).getStartDate(), bookingResponse.getBookings().get(0).getEndDate(), true, bookingResponse.getBookings().get(0).getBikeNo());
                                        } else {
                                            // With no bookings, the ids stay empty and are stored
                                            // below, so the next start stops at once in
                                            // startTrackingIfActive.
                                            AppHelper.pendingBookings.clear();
                                            removeNotification();
                                        }

                                        // These stored lists drive both the stop check and the
                                        // upload in the next 15 s pass.
                                        PrefsHelper.putString("booking_ids", "" + strBooking_ids);
                                        PrefsHelper.putString("object_ids", "" + strObject_ids);

                                        // Send broadcast for updates
                                        if (context != null) {
                                            // Sent in both cases, after the preferences are
                                            // written, so any receiver reading them sees the new
                                            // ids.
                                            Intent intent = new Intent("updateCalroryDistanceReceiver");
                                            intent.putExtra("updateCalroryDistanceReceiver", "updateCalroryDistanceReceiver");
                                            context.sendBroadcast(intent);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                // Errors are only printed; the prev position set at the end of
                                // uploadLocation does not depend on the reply.
                                @Override
                                public void onError(Throwable e) {
                                    e.printStackTrace();
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Update previous coordinates once uploaded, so that short steps add up to the 200 m
        if (distance >= 200.0) {
            // Runs as soon as the request is queued, before any reply. Example: moving 150 m and
            // then 120 m further along a straight line gives 270 m from prev, which triggers an
            // upload.
            prevLatitude = sentLatitude;
            prevLongitude = sentLongitude;
        }
    }
}
