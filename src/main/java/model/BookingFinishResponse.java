/*
 * A Gson model of the end-of-rental reply that adds its own keys to BaseResponse's common ones.
 * The booking info and the ride summary are nested JSON objects with classes of their own, and
 * every figure stays the string the server sent.
 */
package model;

import com.google.gson.annotations.SerializedName;

/**
 * The reply to ending a rental: how many rentals still run, the kind of the one ended and its
 * summary.
 */
public class BookingFinishResponse extends BaseResponse {

    /**
     * The count is kept as a string, so no number is parsed here.
     */
    @SerializedName("count")
    private String count;

    @SerializedName("booking_info")
    private BookingInfo bookingInfo;

    @SerializedName("ride_summary")
    private RideSummary rideSummary;

    public String getCount() {
        return count;
    }

    public BookingInfo getBookingInfo() {
        return bookingInfo;
    }

    public RideSummary getRideSummary() {
        return rideSummary;
    }

    /**
     * Only the type key of the booking_info object is read.
     */
    public static class BookingInfo {
        @SerializedName("type") private String type;

        public String getType() { return type; }
    }

    public static class RideSummary {
        @SerializedName("total_amount") private String totalAmount;
        @SerializedName("total_calories") private String totalCalories;
        @SerializedName("total_time") private String totalTime;
        @SerializedName("total_distance") private String totalDistance;

        public String getTotalAmount() { return totalAmount; }
        public String getTotalCalories() { return totalCalories; }
        public String getTotalTime() { return totalTime; }
        public String getTotalDistance() { return totalDistance; }
    }
}
