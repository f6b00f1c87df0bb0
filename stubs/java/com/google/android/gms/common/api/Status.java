/*
 * Stand-in for Google Play services' Status (a host that cannot run here): a code, a message and
 * the intent that can resolve it, carried in broadcasts as the real one is.
 */
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class Status implements Parcelable {

    final int statusCode;
    final String statusMessage;
    final PendingIntent resolution;

    public Status(int statusCode) {
        this(statusCode, null, null);
    }

    public Status(int statusCode, String statusMessage, PendingIntent pendingIntent) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = pendingIntent;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(statusCode);
        dest.writeString(statusMessage);
        PendingIntent.writePendingIntentOrNullToParcel(resolution, dest);
    }

    public static final Creator<Status> CREATOR = new Creator<Status>() {
        @Override
        public Status createFromParcel(Parcel source) {
            return new Status(source.readInt(), source.readString(), PendingIntent.readPendingIntentOrNullFromParcel(source));
        }

        @Override
        public Status[] newArray(int size) {
            return new Status[size];
        }
    };
}
