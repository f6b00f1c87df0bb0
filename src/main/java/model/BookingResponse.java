/*
 * A Gson model of the tracking reply: BaseResponse's common fields plus a bookings array whose
 * elements map to Booking. Ids, figures and dates all stay strings, so no number or date is parsed
 * in this class.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The reply to a tracked position: the rider's running bookings with their figures so far.
 */
public class BookingResponse extends BaseResponse {

    /**
     * This field has no starting value, so it stays null when the reply has no bookings key.
     */
    @SerializedName("bookings")
    private List<Booking> bookings;

    public List<Booking> getBookings() {
        return bookings;
    }

    public static class Booking {
        /**
         * The JSON id key lands in bookingId, and object_id lands in objectId.
         */
        @SerializedName("id") private String bookingId;
        @SerializedName("object_id") private String objectId;
        @SerializedName("total_distance") private String totalDistance;
        @SerializedName("calories") private String calories;
        @SerializedName("total_price") private String totalPrice;
        @SerializedName("total_time") private String totalTime;
        @SerializedName("start_date") private String startDate;
        @SerializedName("end_date") private String endDate;
        @SerializedName("bike_no") private String bikeNo;

        public String getBookingId() { return bookingId; }
        public String getObjectId() { return objectId; }
        public String getTotalDistance() { return totalDistance; }
        public String getCalories() { return calories; }
        public String getTotalPrice() { return totalPrice; }
        public String getTotalTime() { return totalTime; }
        public String getStartDate() { return startDate; }
        public String getEndDate() { return endDate; }
        public String getBikeNo() { return bikeNo; }
    }
}
