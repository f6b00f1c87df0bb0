/*
 * Builds lock activity reports and error reports and sends them to the merchant API.
 * saveLinkaMerchantActivity and saveLinkaMerchantError each read the last known location and store
 * it as strings on the Linka, empty when unknown, before building their report. Activity reports
 * go through postLinkaActivity, which copies lock data into a LinkaMerchantActivity, picks a
 * message and alarm flag from the ActivityStatus, posts a change event and sends the record. Error
 * reports add the device name, app name and app version from the static helpers. Neither request's
 * reply is acted on.
 */
package com.pritazo.linkaapikit.module.model;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;

import com.pritazo.linkaapikit.module.api.LinkaAPIServiceConfig;
import com.pritazo.linkaapikit.module.api.LinkaMerchantAPIServiceImpl;
import com.pritazo.linkaapikit.module.api.LinkaMerchantlockAPIServiceResponse;

import retrofit2.Callback;
import retrofit2.Response;

import java.io.Serializable;

/**
 * Serializable record whose public fields form the body of one activity report; a field
 * postLinkaActivity never sets, such as platform, goes out with the default given here.
 */
public class LinkaMerchantActivity implements Serializable {
    /**
     * Coordinates are kept as text, and "" stands for no known location.
     */
    public String latitude = "";
    public String longitude = "";
    public boolean alarm = false;
    public long linka_id = 0;
    public String linka_uuid = "";
    public String lock_serial_no = "";
    public String platform = "Android";
    public String os_version = "";
    public String fw_version = "";
    public String api_version = "";
    public int pac = 0;
    public long actuations = 0;
    public double temperature = -100;
    public int battery_percent = 0;
    /**
     * Holds the numeric code from ActivityStatus.getCode, not the enum constant.
     */
    public int linka_activity_status = 0;
    public String msg_desc = "";


    /**
     * Upper-cases only the first character and leaves the rest alone, so "foo bar" becomes "Foo
     * bar"; null or empty input gives "", and a string already starting upper case comes back as
     * is.
     */
    private static String capitalize(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }
    /**
     * Looks up this app's own package through the context held by LinkaAPIServiceConfig; if the
     * lookup throws NameNotFoundException, the stack trace is printed and "" is returned.
     */
    public static String getAppVersion() {
        String version = "";
        try {
            PackageInfo pInfo = LinkaAPIServiceConfig.getApplicationContext().getPackageManager().getPackageInfo(LinkaAPIServiceConfig.getApplicationContext().getPackageName(), 0);
            version = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * A non-zero labelRes is resolved through the context, so the name follows the current locale;
     * zero means the label was set as plain text, and nonLocalizedLabel is used instead.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString
                (stringId);
    }
    /**
     * Avoids repeating the maker: manufacturer "foo" with model "foo X1" gives "Foo X1", and with
     * model "X1" gives "Foo X1" too. The prefix test is case-sensitive, so manufacturer "Foo" with
     * model "foo X1" gives "Foo foo X1".
     */
    public static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalize(model);
        } else {
            return capitalize(manufacturer) + " " + model;
        }
    }

    /**
     * The first eleven constants take codes 0 to 10 from StatusCodes, and the last four use the
     * literals 11 to 14. postLinkaActivity compares these codes to choose the message.
     */
    public enum ActivityStatus {
        isUnknown(StatusCodes.unknown),
        isConnected(StatusCodes.connected),
        isDisconnected(StatusCodes.disconnected),
        isRenamed(StatusCodes.renamed),
        isLocked(StatusCodes.locked),
        isUnlocked(StatusCodes.unlocked),
        isBatteryLow(StatusCodes.batteryLow),
        isBatteryCriticallyLow(StatusCodes.batteryCriticallyLow),
        isTamperAlert(StatusCodes.tamperAlert),
        isSystem(StatusCodes.system),
        isOutOfRange(StatusCodes.outOfRange),
        isBackInRange(11),
        isStalled(12),
        isLockJam(13),
        isUnlockJam(14);

        private int code = StatusCodes.unknown;

        ActivityStatus(int code) {
            this.code = code;
        }

        public int getCode() {
            return this.code;

        }
    }

    /**
     * Posted on the default EventBus as a plain String each time postLinkaActivity builds a
     * report, so a subscriber sees a String event equal to this value.
     */
    public static final String LINKA_ACTIVITY_ON_CHANGE = "LINKA_ACTIVITY_ON_CHANGE";


    /**
     * These fields are static but not final. ActivityStatus copies their values when its constants
     * are first created, so a later change here does not change any getCode result.
     */
    public static class StatusCodes {
        public static int unknown = 0;
        public static int connected = 1;
        public static int disconnected = 2;
        public static int renamed = 3;
        public static int locked = 4;
        public static int unlocked = 5;
        public static int batteryLow = 6;
        public static int batteryCriticallyLow = 7;
        public static int tamperAlert = 8;
        public static int system = 9;
        public static int outOfRange = 10;
    }

    public static boolean removeAllActivitiesForLinka(Linka linka) {
        return true;
    }

    /**
     * Worker behind saveLinkaMerchantActivity. The boxed coordinates are unboxed for the 0.0 test.
     * It returns true once the request is queued, because nothing waits for the reply.
     */
    static boolean postLinkaActivity(Linka linka, ActivityStatus activity_status, Double
            latitude, Double
                                             longitude) {
        LinkaMerchantActivity activity = new LinkaMerchantActivity();
        activity.linka_id = linka.getId();
        activity.lock_serial_no = linka.lock_mac_address;
        activity.linka_uuid = LinkaAPIServiceConfig.getSecureAndroidId();
        activity.os_version = Build.VERSION.RELEASE;
        activity.fw_version = linka.fw_version;
        // A fixed version string, the same one saveLinkaMerchantError sends.
        activity.api_version = "3.1.0";
        activity.pac = linka.pac;
        activity.actuations = linka.actuations;
        activity.temperature = linka.temperature;
        activity.battery_percent = linka.batteryPercent;
        //start with user friendly text
        if (activity_status.getCode() == ActivityStatus.isLocked.getCode())
            activity.msg_desc = "Locked";
        else if (activity_status.getCode() == ActivityStatus.isUnlocked.getCode()) {
            activity.msg_desc = "Unlocked";
        } else if (activity_status.getCode() == ActivityStatus.isBatteryLow.getCode()) {
            // Example: battery_percent 15 gives "Battery low at 15%". Statuses with no branch here
            // (unknown, connected, disconnected, renamed, system) fall to the final else and send
            // an empty message.
            activity.msg_desc = "Battery low at " + activity.battery_percent
                    + "%";
        } else if (activity_status.getCode() == ActivityStatus.isBatteryCriticallyLow.getCode()) {
            activity.msg_desc = "Battery critically low at " + activity.battery_percent + "%";
        } else if (activity_status.getCode() == ActivityStatus.isTamperAlert.getCode()) {
            activity.msg_desc = "Tamper Alert";
        } else if (activity_status.getCode() == ActivityStatus.isBackInRange.getCode()) {
            activity.msg_desc = "Back in Range";
        } else if (activity_status.getCode() == ActivityStatus.isOutOfRange.getCode()) {
            activity.msg_desc = "Out of Range";
        } else if (activity_status.getCode() == ActivityStatus.isStalled.getCode()) {
            activity.msg_desc = "Stalled";
        } else if (activity_status.getCode() == ActivityStatus.isLockJam.getCode()) {
            activity.msg_desc = "Locked Jam";
        } else if (activity_status.getCode() == ActivityStatus.isUnlockJam.getCode()) {
            activity.msg_desc = "Unlocked Jam";
        } else
            activity.msg_desc = "";


        // Only when both coordinates are exactly 0.0 are both sent as ""; otherwise each Double
        // becomes its decimal text, for example 51.5 becomes "51.5", even if one of them is 0.0.
        if (latitude == 0.0 && longitude == 0.0) {
            activity.latitude = "";
            activity.longitude = "";
        } else {
            activity.latitude = latitude + "";
            activity.longitude = longitude + "";
        }


        activity.linka_activity_status = activity_status.getCode();

        // Tamper sets the alarm only when the lock's tamper siren setting is on. The seven
        // statuses tested below always set it. Every other status, locked and unlocked included,
        // leaves it false.
        if (activity_status == ActivityStatus.isTamperAlert) {
            if (linka.settings_tamper_siren)
                activity.alarm = true;
        }
        if (activity_status == ActivityStatus.isBatteryLow)
            activity.alarm = true;
        if (activity_status == ActivityStatus.isBatteryCriticallyLow)
            activity.alarm = true;
        if (activity_status == ActivityStatus.isBackInRange)
            activity.alarm = true;
        if (activity_status == ActivityStatus.isOutOfRange)
            activity.alarm = true;
        if (activity_status == ActivityStatus.isStalled)
            activity.alarm = true;
        if (activity_status == ActivityStatus.isLockJam)
            activity.alarm = true;
        if (activity_status == ActivityStatus.isUnlockJam)
            activity.alarm = true;

        // Posted before the request is sent, so subscribers are told whether or not the upload
        // later succeeds.
        EventBus.getDefault().post(LinkaMerchantActivity.LINKA_ACTIVITY_ON_CHANGE);


        // Both callbacks are empty, so the outcome of the upload is not passed back to the caller.
        LinkaMerchantAPIServiceImpl.merchant_activities(activity, new Callback<LinkaMerchantlockAPIServiceResponse>() {
            @Override
            public void onResponse(retrofit2.Call<LinkaMerchantlockAPIServiceResponse> call, Response<LinkaMerchantlockAPIServiceResponse> response) {

            }

            @Override
            public void onFailure(retrofit2.Call<LinkaMerchantlockAPIServiceResponse> call, Throwable t) {


            }
        });
        return true;
    }

    /**
     * The location is written onto the Linka itself as well as into the report. A null last known
     * location leaves both coordinates at 0.0, so both are stored as "".
     */
    public static boolean saveLinkaMerchantActivity(Linka linka, ActivityStatus activity_status) {
        Location loc = LinkaAPIServiceConfig.getLastKnownLocation();
        double latitude = 0.0;
        double longitude = 0.0;
        if (loc != null) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }


        if (latitude == 0.0 && longitude == 0.0) {
            linka.latitude = "";
            linka.longitude = "";
        } else {
            linka.latitude = latitude + "";
            linka.longitude = longitude + "";
        }

        return postLinkaActivity(linka, activity_status, latitude, longitude);
    }

    /**
     * Uses the same location step as saveLinkaMerchantActivity. It then builds a MerchantErrors
     * report whose latitude and longitude are read back from the Linka strings just set, and sends
     * it without acting on the reply.
     */
    public static void saveLinkaMerchantError(Linka linka, int error) {
        Location loc = LinkaAPIServiceConfig.getLastKnownLocation();
        double latitude = 0.0;
        double longitude = 0.0;
        if (loc != null) {
            latitude = loc.getLatitude();
            longitude = loc.getLongitude();
        }

        if (latitude == 0.0 && longitude == 0.0) {
            linka.latitude = "";
            linka.longitude = "";
        } else {
            linka.latitude = latitude + "";
            linka.longitude = longitude + "";
        }


        LinkaMerchantAPIServiceImpl.MerchantErrors merchantErrors = new LinkaMerchantAPIServiceImpl.MerchantErrors();
        merchantErrors.access_token = LinkaMerchantAPIServiceImpl.getAccessToken();
        merchantErrors.lock_serial_no = linka.lock_mac_address;
        merchantErrors.platform = "Android";
        merchantErrors.phone = LinkaMerchantActivity.getDeviceName();
        merchantErrors.app_name = LinkaMerchantActivity.getApplicationName(LinkaAPIServiceConfig.getApplicationContext());
        merchantErrors.app_version = LinkaMerchantActivity.getAppVersion();
        merchantErrors.latitude = linka.latitude;
        merchantErrors.longitude = linka.longitude;
        merchantErrors.uuid = LinkaAPIServiceConfig.getSecureAndroidId();
        merchantErrors.os_version = Build.VERSION.RELEASE;
        merchantErrors.fw_version = linka.fw_version;
        merchantErrors.api_version = "3.1.0";
        merchantErrors.code = error;
        // A battery value of -1 is sent as ""; any other value is sent as its decimal text, so 42
        // becomes "42".
        merchantErrors.battery_percent = linka.batteryPercent == -1 ? "" : Integer.toString(linka.batteryPercent);


        LinkaMerchantAPIServiceImpl.merchant_errors(merchantErrors, new Callback<LinkaMerchantlockAPIServiceResponse>() {
            @Override
            public void onResponse(retrofit2.Call<LinkaMerchantlockAPIServiceResponse> call, Response<LinkaMerchantlockAPIServiceResponse> response) {

            }

            @Override
            public void onFailure(retrofit2.Call<LinkaMerchantlockAPIServiceResponse> call, Throwable t) {

            }
        });


    }

}
