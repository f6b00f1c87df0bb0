/*
 * Shows a bottom sheet that lists the saved payment cards from a server response, preselects the
 * first card, and hands the chosen card's type, last four digits and token, plus a free-ride flag,
 * to a HomeMapFragment callback. The constructor only stores the response; onCreate inflates and
 * binds the views, then setupCheckBoxes wires the checkboxes and runs loadPaymentOptions, which
 * either closes the sheet or fills the RecyclerView. The inner SelectCardAdapter writes each tap
 * straight into the dialog's selectedCard fields, which the Next button reads. The Next button
 * checks the list, the selection and Bluetooth before calling back.
 */
package com.priratix.booking.bottomsheet;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.rental.ui.HomeMapFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.priratix.R;
import com.priratix.booking.activity.BookingCardListActivity;

import app.lock.AppHelper;
import app.lock.AppUtils;

import model.CardItem;
import model.CardListResponse;

import java.util.ArrayList;

@SuppressWarnings("ALL")
public class PaymentOptionsBottomListDialog extends BottomSheetDialog {

    /**
     * Host activity, used for toasts, string and color resources, and for launching the card list
     * screen.
     */
    private Activity activity;
    /**
     * Receives the final startPassCardPayment call and any promo code dialog requests.
     */
    private HomeMapFragment callback;

    @BindView(R.id.llChooseOther)
    LinearLayout llChooseOther;
    @BindView(R.id.btnNext)
    AppCompatButton btnNext;
    @BindView(R.id.rcvCreditCardList)
    RecyclerView rcvCardList;
    @BindView(R.id.tvRideLeft)
    TextView tvRideLeft;
    @BindView(R.id.llRideLeftBar)
    LinearLayout llRideLeftBar;
    @BindView(R.id.llSelectPaymentOption)
    LinearLayout llSelectPaymentOption;
    @BindView(R.id.chkTakeFreeRidePromo)
    MaterialCheckBox chkTakeFreeRidePromo;
    @BindView(R.id.chkTakeFreeRide)
    MaterialCheckBox chkTakeFreeRide;
    @BindView(R.id.llPromoBar)
    LinearLayout llPromoBar;

    /**
     * Current selection; loadPaymentOptions writes the first card here and
     * SelectCardAdapter.selectCard overwrites it on tap. An empty selectedCardType blocks the Next
     * button.
     */
    private String selectedCardId = "";
    private String selectedCardType = "";
    private String selectedCardLastFour = "";
    private String rideLeftCount = "0";
    /**
     * Holds "1" while chkTakeFreeRide is checked and "0" otherwise; it is sent as the last
     * startPassCardPayment argument.
     */
    private String freeRideFlag = "0";

    /**
     * Starts empty and non-null; loadPaymentOptions replaces it with the server list, which the
     * adapter also holds.
     */
    private ArrayList<CardItem> cardList = new ArrayList<>();
    private CardListResponse paymentOptions;

    /**
     * Views are not inflated yet, so only references are stored here; everything view-related
     * waits for onCreate.
     */
    public PaymentOptionsBottomListDialog(Activity activity, CardListResponse options, HomeMapFragment callback) {
        super(activity, R.style.BottomSheetDialogTheme);
        setCancelable(true);
        this.activity = activity;
        this.paymentOptions = options;
        selectedCardId = "";
        selectedCardType = "";
        selectedCardLastFour = "";
        this.callback = callback;
    }

    /**
     * Ends the flow with no card. The callback gets an empty string for every argument, including
     * the flag, not "0". The dismissal is posted: this runs from onCreate inside show(), before the
     * sheet is showing, when dismiss() does nothing.
     */
    private void closeWithoutPayment() {
        getWindow().getDecorView().post(this::dismiss);
        cancel();
        callback.startPassCardPayment("", "", "", "");
    }

    /**
     * Checks a non-empty list, then a selected card type, then Bluetooth; the first check that
     * fails shows its toast and stops. A null list does nothing.
     */
    private void validateAndStartRide() {
        if (cardList != null) {
            if (cardList.size() > 0) {
                if (selectedCardType.length() > 0) {
                    if (isBluetoothOn()) {
                        startRide();
                    } else {
                        AppUtils.showFailureToast(activity, activity.getResources().getString(R.string.turn_on_bluetooth));
                    }
                } else {
                    AppUtils.showFailureToast(activity, activity.getResources().getString(R.string.select_card));
                }
            } else {
                AppUtils.showFailureToast(activity, activity.getResources().getString(R.string.please_add_new_card));
            }
        }
    }

    /**
     * A null default adapter means the device has no Bluetooth, which is treated the same as
     * switched off.
     */
    private boolean isBluetoothOn() {
        try {
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                return false;
            } else if (!mBluetoothAdapter.isEnabled()) {
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // A failed check counts as enabled
            return true;
        }
        return true;
    }

    private void startRide() {
        // Cancels the sheet, then passes the selection in the order type, last four, token,
        // free-ride flag.
        cancel();
        callback.startPassCardPayment(selectedCardType, selectedCardLastFour, selectedCardId, freeRideFlag);
    }

    private void setupCheckBoxes() {
        llSelectPaymentOption.setVisibility(View.VISIBLE);
        // Listeners are attached before the list loads, so freeRideFlag changes only when the user
        // toggles the box.
        chkTakeFreeRide.setOnCheckedChangeListener((buttonView, isChecked) -> onFreeRideToggled(buttonView, isChecked));
        chkTakeFreeRidePromo.setOnCheckedChangeListener((buttonView, isChecked) -> onPromoToggled(buttonView, isChecked));
        // An exception here, such as a null card list reaching cards.size(), is printed and
        // swallowed, leaving the sheet open with whatever state was already set.
        try {
            loadPaymentOptions();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onFreeRideToggled(CompoundButton compoundButton, boolean isSelected) {
        if (isSelected) {
            freeRideFlag = "1";
        } else {
            freeRideFlag = "0";
        }
    }

    private void onPromoToggled(CompoundButton compoundButton, boolean isSelected) {
        // Checking opens the promo dialog through the callback and switches the label; unchecking
        // only restores the original label.
        if (isSelected) {
            callback.showPromoCodeDialog("");
            chkTakeFreeRidePromo.setText(activity.getString(R.string.i_have_a_promo_code_apply));
        } else {
            chkTakeFreeRidePromo.setText("");
            chkTakeFreeRidePromo.setText(activity.getString(R.string.i_have_a_promo_code));
        }
    }

    /**
     * Touches bound views, so it must run after ButterKnife.bind in onCreate. Both isSuccess and
     * isActive must hold, otherwise the server message is shown and no list is built.
     */
    public void loadPaymentOptions() {
        if (paymentOptions.isSuccess()) {
            if (paymentOptions.isActive()) {
                // Statuses "1" and "2" close the sheet without a card selection
                if (paymentOptions.getStatus().equalsIgnoreCase("1")) {
                    closeWithoutPayment();
                } else if (paymentOptions.getStatus().equalsIgnoreCase("2")) {
                    closeWithoutPayment();
                } else {
                    ArrayList<CardItem> cards = paymentOptions.getCards();

                    // Preselecting card 0 lets Next work without a tap and matches
                    // SelectCardAdapter.selectedPosition starting at 0, so the highlighted row
                    // agrees with the stored selection.
                    if (cards.size() > 0) {
                        this.selectedCardId = cards.get(0).getCardToken();
                        this.selectedCardType = cards.get(0).getCardType();
                        this.selectedCardLastFour = cards.get(0).getLastFour();
                    } else {
                        // The empty list still gets an adapter below; Next then shows the
                        // select_card toast because selectedCardType stays empty.
                        AppUtils.showFailureToast(activity, activity.getResources().getString(R.string.please_add_new_card));
                    }

                    String rideLeft;
                    if (paymentOptions.getRideLeft() != null) {
                        rideLeft = paymentOptions.getRideLeft();
                    } else {
                        rideLeft = "0";

                    }

                    cardList = cards;
                    // A null rideLeft becomes "0" and hides the bar; a value of "3" shows it with
                    // "Free Rental (3 Ride left)".
                    if (rideLeft.equals("0")) {
                        llRideLeftBar.setVisibility(View.GONE);
                    } else {
                        llRideLeftBar.setVisibility(View.VISIBLE);
                        tvRideLeft.setText("Free Rental (" + rideLeft + " Ride left)");
                    }
                    rcvCardList.setHasFixedSize(false);
                    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                    rcvCardList.setLayoutManager(layoutManager);
                    // The adapter gets the same list object as cardList, so both see the same
                    // cards.
                    SelectCardAdapter adapter = new SelectCardAdapter(activity, cards);
                    rcvCardList.setAdapter(adapter);
                }

            } else {
                AppHelper.showShortFailureToast(activity, paymentOptions.getMessage());
            }
        } else {
            AppHelper.showShortFailureToast(activity, paymentOptions.getMessage());
        }
    }

    @OnClick(R.id.llChooseOther)
    public void chooseAnotherCard() {
        dismiss();
        cancel();
        Intent intent = new Intent(activity, BookingCardListActivity.class);
        activity.startActivity(intent);
    }

    @OnClick(R.id.btnNext)
    public void nextToStartRide() {
        // Rejects an empty card type before the fuller checks; a card whose type is an empty
        // string therefore cannot be used.
        if (this.selectedCardType.length() > 0) {
            validateAndStartRide();
        } else {
            AppUtils.showFailureToast(activity, activity.getResources().getString(R.string.select_card));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must precede ButterKnife.bind, which looks views up in the content, and
        // setupCheckBoxes must follow bind because it touches the bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bottom_sheet_select_payment_option);
        ButterKnife.bind(this);
        setupCheckBoxes();
    }

    @OnClick(R.id.llPromoBar)
    public void onPromoCodeClick() {
        // Tapping the bar asks for the promo dialog but leaves the checkbox and its label
        // unchanged.
        callback.showPromoCodeDialog("");
    }

    /**
     * Inflates rows and counts cards; binding the row contents is left to the subclass. It is a
     * non-static inner class, so the holder's click listener can call notifyItemRangeChanged on
     * its adapter.
     */
    public abstract class PaymentInfoAdapter<T> extends RecyclerView.Adapter<PaymentInfoAdapter.PaymentInfoViewHolder> {

        private Context context;
        public ArrayList<CardItem> cards;

        public PaymentInfoAdapter(Context context, ArrayList<CardItem> items) {
            this.context = context;
            this.cards = items;
        }

        @Override
        public PaymentInfoAdapter.PaymentInfoViewHolder onCreateViewHolder
                (ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.inflator_payment_info, parent, false);
            return new PaymentInfoViewHolder(view);
        }

        @Override
        public void onBindViewHolder(PaymentInfoAdapter.PaymentInfoViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Throws if the list passed to the constructor was null.
            return cards.size();
        }

        class PaymentInfoViewHolder extends RecyclerView.ViewHolder {
            public TextView cardLastFourText;
            public TextView textX1;
            public TextView textX2;
            public TextView textX3;
            public ImageView cardTypeIcon;
            public LinearLayout mainLayout;

            public PaymentInfoViewHolder(View v) {
                super(v);
                cardLastFourText = v.findViewById(R.id.tvCardLastFourNuber);
                textX1 = v.findViewById(R.id.tvx1);
                textX2 = v.findViewById(R.id.tvx2);
                textX3 = v.findViewById(R.id.tvx3);
                cardTypeIcon = v.findViewById(R.id.imgCardType);
                mainLayout = v.findViewById(R.id.llMain);

                // A tap on a row rebinds every row; on mainLayout this listener is replaced in
                // SelectCardAdapter.onBindViewHolder, so it still applies only to taps on the row
                // view itself.
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        notifyItemRangeChanged(0, cards.size());
                    }
                };

                v.setOnClickListener(clickListener);
                mainLayout.setOnClickListener(clickListener);
            }
        }

    }

    public class SelectCardAdapter extends PaymentInfoAdapter<CardItem> {
        Context context;

        /**
         * Starts at 0 so the first row is highlighted, matching the card preselected in
         * loadPaymentOptions.
         */
        int selectedPosition = 0;

        public SelectCardAdapter(Context context, ArrayList<CardItem> itemsFinal) {
            super(context, itemsFinal);

            this.context = context;

        }

        @Override
        public void onBindViewHolder(PaymentInfoAdapter.PaymentInfoViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            holder.cardLastFourText.setText(cards.get(position).getLastFour());

            holder.cardTypeIcon.setVisibility(View.VISIBLE);
            // Matching ignores case, so "visa" gets the Visa icon; an empty type hides the icon
            // and any other text, such as "JCB", gets the generic card icon.
            if (cards.get(position).getCardType().equalsIgnoreCase("Visa")) {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_visa);
            } else if (cards.get(position).getCardType().equalsIgnoreCase("MasterCard")) {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_master_card_small);
            } else if (cards.get(position).getCardType().equalsIgnoreCase("American Express")) {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_american_express);
            } else if (cards.get(position).getCardType().equalsIgnoreCase("Maestro")) {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_maestro);
            } else if (cards.get(position).getCardType().equalsIgnoreCase("Discover")) {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_discover);
            } else if (cards.get(position).getCardType().equalsIgnoreCase("")) {
                holder.cardTypeIcon.setVisibility(View.GONE);
            } else {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_other_card);
            }


            // Every row is restyled on each bind because recycled holders keep the colors from
            // their previous row.
            if (selectedPosition > -1) {
                if (selectedPosition == position) {
                    holder.mainLayout.setBackgroundResource(R.color.login_app_gredient_color_two);
                    holder.textX1.setTextColor(activity.getResources().getColor(R.color.color_white));
                    holder.textX2.setTextColor(activity.getResources().getColor(R.color.color_white));
                    holder.textX3.setTextColor(activity.getResources().getColor(R.color.color_white));
                    holder.cardLastFourText.setTextColor(activity.getResources().getColor(R.color.color_white));
                } else {
                    holder.mainLayout.setBackgroundResource(R.color.color_white);
                    holder.textX1.setTextColor(activity.getResources().getColor(R.color.color_select_payment_text));
                    holder.textX2.setTextColor(activity.getResources().getColor(R.color.color_select_payment_text));
                    holder.textX3.setTextColor(activity.getResources().getColor(R.color.color_select_payment_text));
                    holder.cardLastFourText.setTextColor(activity.getResources().getColor(R.color.color_select_payment_text));
                }

            } else {
                holder.mainLayout.setBackgroundResource(R.color.color_white);
                holder.textX1.setTextColor(activity.getResources().getColor(R.color.color_select_payment_text));
                holder.textX2.setTextColor(activity.getResources().getColor(R.color.color_select_payment_text));
                holder.textX3.setTextColor(activity.getResources().getColor(R.color.color_select_payment_text));
                holder.cardLastFourText.setTextColor(activity.getResources().getColor(R.color.color_select_payment_text));
            }

            // Set on each bind so the lambda captures this row's current position, replacing any
            // earlier listener on the reused holder.
            holder.mainLayout.setOnClickListener(view -> selectCard(position, view));
        }

        /**
         * Tapping row 2 sets selectedPosition to 2, copies that card's token, type and last four
         * into the dialog, and rebinds all rows so row 2 is highlighted and the previous row turns
         * white.
         */
        private void selectCard(int position, View v) {
            this.selectedPosition = position;
            selectedCardId = cards.get(position).getCardToken();
            selectedCardType = cards.get(position).getCardType();
            selectedCardLastFour = cards.get(position).getLastFour();
            notifyDataSetChanged();
        }
    }
}
