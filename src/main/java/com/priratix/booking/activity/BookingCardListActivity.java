/*
 * Lets the user pick one of their stored payment cards before starting a ride or booking, and add
 * or delete cards along the way. On create it makes sure a payment customer id is stored, creating
 * one through the server when the prefs hold an empty value, then loads the card list. Every
 * server call goes through WebServiceClient with a string tag and answers in onAuthSuccess, which
 * routes by tag to one response handler. Adding a card opens the Braintree Drop-in UI; the
 * returned nonce is posted to create a card, and the list is then reloaded. The chosen card's
 * token, type, number and status sit in activity fields that the start button checks and forwards
 * to AssetScannerActivity once runtime permissions are granted. A list status of "1" or "2" skips
 * card choice and opens the scanner with empty card extras.
 */
package com.priratix.booking.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.braintreepayments.api.DropInClient;
import com.braintreepayments.api.DropInListener;
import com.braintreepayments.api.DropInRequest;
import com.braintreepayments.api.DropInResult;
import com.braintreepayments.api.PaymentMethodNonce;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.priratix.R;
import com.priratix.authentication.login.view.activity.SignInActivity;
import com.priratix.custome.swiperecycleview.SwipeRevealLayout;

import app.api.ApiUrls;
import app.api.AuthListener;
import app.api.WebServiceClient;
import app.base.BaseLoadingActivity;
import com.gun0912.tedpermission.PermissionListener;
import model.CardItem;
import model.CardListResponse;
import model.ApiResponse;
import app.lock.AppHelper;
import app.lock.AppUtils;
import app.lock.SessionManager;
import json.JsonParser;
import com.gun0912.tedpermission.normal.TedPermission;
import prefs.PrefsHelper;
import model.CardResponse;
import swipe.ViewBinderHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BookingCardListActivity extends BaseLoadingActivity implements DropInListener, AuthListener {
    private final int requestCode = 100;
    @BindView(R.id.llRideLeftBar)
    LinearLayout llRideLeftBar;
    @BindView(R.id.txtBack)
    TextView txtBack;
    @BindView(R.id.rcvCardList)
    RecyclerView rcvCardList;
    /**
     * Replaced with a fresh adapter each time setupCardList runs, so a reference held from before
     * a reload points at the old adapter.
     */
    CreditCardAdapter cardAdapter;
    @BindView(R.id.tvAddCard)
    TextView tvAddCard;

    @BindView(R.id.btnStartRide)
    AppCompatButton btnStartRide;

    @BindView(R.id.rlPaymentNotAdd)
    RelativeLayout rlPaymentNotAdd;

    @BindView(R.id.chkTakeFreeRide)
    MaterialCheckBox chkTakeFreeRide;
    @BindView(R.id.llCards)
    LinearLayout llCards;

    private DropInClient dropInClient;
    private DropInRequest dropInRequest;
    private PaymentMethodNonce paymentNonce;
    /**
     * onAuthSuccess compares each response tag against these values, so each tag value must stay
     * distinct from the others and from createCustomerTag.
     */
    private String createCardTag = "CREATE_CARD_TAG", deleteCardTag = "DELETE_CARD_TAG", cardListTag = "CREDIT_CARD_ID";
    private String userId = "";

    private ArrayList<CardItem> cardList = new ArrayList<>();
    /**
     * passBookingCardTokenId holds the token of the card that will be sent to the scanner; it is
     * filled from the first card after a load or a delete, and from a tapped card in
     * CreditCardAdapter.
     */
    String passBookingObjectId = "", passBookingCardTokenId = "", bookingObjectType = "";
    @BindView(R.id.tvRideLeft)
    TextView tvRideLeft;
    @BindView(R.id.tvNoCards)
    TextView tvNoCards;
    private SessionManager sessionManager;

    boolean cardAddPending = false;
    /**
     * Index of the card the delete dialog acts on, written when a row's delete area is tapped; it
     * is separate from CreditCardAdapter's field of the same name, which drives the row highlight.
     */
    int selectedPosition = 0;
    private String nonce = "";
    private RadioButton selectedRadio = null;
    /**
     * Set by a delete tap, cleared when the dialog is cancelled, and posted as card_token by
     * deleteCard.
     */
    private String selectedCardToken = "";
    private String customerId = "";
    String createCustomerTag = "CREATE_CUSTOMER_ID_TAG";
    /**
     * cardStatus starts at "0", and btnRideStart only goes ahead while it is "0"; any other status
     * gives the inactive-card toast.
     */
    String cardType = "", cardNumber = "", cardStatus = "0";
    /**
     * Row whose radio button BaseCardAdapter shows as checked; it is reset to 0 after a delete so
     * the check moves back to the first row.
     */
    public int selectedCardIndex = 0;
    /**
     * Mirrors chkTakeFreeRide as "1" or "0" and is forwarded to the scanner in both scanner launch
     * paths.
     */
    private String takeFreeRide = "0";
    /**
     * Read from the "passAssetID" extra in init and forwarded unchanged to the scanner.
     */
    private String assetId = "";

    //region CreateCustomer

    private void createCustomer() {
        // The reply arrives tagged createCustomerTag and is handled by
        // handleCreateCustomerResponse, which stores the id and then loads the cards.
        showLoadingDialog(this);
        //Creating user hasmap for sending parameters
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", "" + PrefsHelper.get("userId", ""));
        WebServiceClient.postRequest(this, ApiUrls.createCustomerUrl, map, createCustomerTag, this);
    }

    //endregion

    //region Delete Credit Card Code
    private void deleteCard() {
        showLoadingDialog(this);
        //Creating user hasmap for sending parameters
        HashMap<String, String> map = new HashMap<>();
        // userId is read from the same "userId" pref in init, and selectedCardToken comes from the
        // delete tap that opened the dialog.
        map.put("user_id", "" + userId);
        map.put("card_token", "" + selectedCardToken);
        WebServiceClient.postRequest(this, ApiUrls.creditCardDeleteUrl, map, deleteCardTag, this);
    }

    //endregion

    /**
     * Checking whether Bluetooth is On Or OFF
     * Return true, if bluetooth is On
     * Return false, if bluetooth is OFF
     */
    private boolean isBluetoothEnabled() {
        try {
            // Returns false when the device has no adapter or the adapter is switched off, and
            // true when it is switched on.
            BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (mBluetoothAdapter == null) {
                return false;
            } else {
                if (!mBluetoothAdapter.isEnabled()) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
        return true;
    }

    private void logoutAndGoToSignIn() {
        sessionManager.logout();
        // The three flags clear the existing task so the sign-in screen becomes its only activity,
        // and finish removes this one as well.
        startActivity(new Intent(this, SignInActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    @Override
    public void onDropInFailure(Exception error) {
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The nonce is written only after Drop-in has returned one; before that the bundle gets no
        // "nonce" entry.
        if (paymentNonce != null) {
            outState.putParcelable("nonce", paymentNonce);
        }
    }

    /**
     * Called from onDropInSuccess; deviceData is accepted but not sent anywhere in this method.
     */
    private void onPaymentNonce(PaymentMethodNonce paymentMethodNonce, String deviceData) {
        paymentNonce = paymentMethodNonce;
        // createCard reads the nonce field rather than taking an argument, so it has to be set
        // before the call below.
        nonce = paymentMethodNonce.getString();
        if (AppHelper.isNetworkAvailable(this)) {
            createCard();
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet));
        }
    }

    private void onSetupComplete() {
    }


    /**
     * Entry point from the start button: asks for the permissions the scanner needs, then opens it
     * with the chosen card's type, number and token.
     */
    private void checkPermissionsAndScan() {
        PermissionListener permissionCallback = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // The extra keys must match what AssetScannerActivity reads; the same keys are
                // also used in openScannerWithPermissions.
                Intent intent = new Intent(BookingCardListActivity.this, AssetScannerActivity.class);
                intent.putExtra("cardType", "" + cardType);
                intent.putExtra("cardNumber", "" + cardNumber);
                intent.putExtra("passBookingCardTokenId", "" + passBookingCardTokenId);
                intent.putExtra("takeFreeRide", takeFreeRide);
                intent.putExtra("passAssetID", assetId);
                startActivity(intent);
                // finish drops this screen, so going back from the scanner does not return to the
                // card list.
                finish();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                AppUtils.showFailureToast(BookingCardListActivity.this, getString(R.string.permission_warning_message));
            }
        };
        // API 33 and up asks for camera, media images and the three Bluetooth permissions; API 31
        // and 32 swap media images for external storage read and write; API 30 and below asks only
        // for camera and storage.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            TedPermission.create()
                    .setPermissionListener(permissionCallback)
                    .setRationaleMessage(getString(R.string.permission_warning_message))
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
                    .check();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            TedPermission.create()
                    .setPermissionListener(permissionCallback)
                    .setRationaleMessage(getString(R.string.permission_warning_message))
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
                    .check();
        } else {
            TedPermission.create()
                    .setPermissionListener(permissionCallback)
                    .setRationaleMessage(getString(R.string.permission_warning_message))
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
        }
    }

    /**
     * Handles the reply to createCard: on success it caches the new card's details in prefs and
     * reloads the list so the card appears.
     */
    private void handleCreateCardResponse(String response) {
        //Parse service response string and store into model
        CardResponse cardResponse = new JsonParser().fromJson(response, CardResponse.class);

        // When forceUpdateIfRequired returns 1 the handler does nothing further; the same check
        // guards every response handler here.
        if (AppHelper.forceUpdateIfRequired(this, cardResponse.getForceToUpdate()) == 1) {

        } else {
            // An inactive account shows the server message and logs the user out, which ends this
            // screen.
            if (cardResponse.isActive()) {
                if (cardResponse.isSuccess()) {
                    //Storing card details
                    PrefsHelper.put("card_number", cardResponse.getCard().getCardNumber());
                    PrefsHelper.put("card_exipry", cardResponse.getCard().getExpiry());
                    PrefsHelper.put("card_exipry_month", cardResponse.getCard().getExpiryMonth());
                    PrefsHelper.put("card_exipry_year", cardResponse.getCard().getExpiryYear());
                    PrefsHelper.put("card_id", cardResponse.getCard().getTokenId());
                    PrefsHelper.put("card_name", cardResponse.getCard().getName());
                    PrefsHelper.put("cardType", cardResponse.getCard().getCardType());

                    //Reloading card list
                    if (AppHelper.isNetworkAvailable(this)) {
                        // Reloading rather than appending keeps the list in the server's order and
                        // sets the first card as the ride card again.
                        fetchCardList();
                    } else {
                        AppUtils.showFailureToast(this, getString(R.string.please_check_internet));
                    }

                } else {
                    AppHelper.showShortFailureToast(this, cardResponse.getMessage());
                }
            } else {
                AppHelper.showShortFailureToast(this, cardResponse.getMessage());
                logoutAndGoToSignIn();
            }
        }
    }

    private void handleCreateCustomerResponse(String response) {
        //Parse service response string and store into model
        ApiResponse customerIdResponse = new JsonParser().fromJson(response, ApiResponse.class);

        if (AppHelper.forceUpdateIfRequired(this, customerIdResponse.getForceToUpdate()) == 1) {

        } else {
            if (customerIdResponse.isActive()) {
                if (customerIdResponse.isSuccess()) {
                    // The id must be in prefs before fetchCardList, which reads it back from
                    // "customer_id" and sends it as bt_customer.
                    PrefsHelper.put("customer_id", "" + customerIdResponse.getCustomerId());
                    fetchCardList();
                } else {
                    AppHelper.showShortFailureToast(this, customerIdResponse.getMessage());
                }
            } else {
                AppHelper.showShortFailureToast(this, customerIdResponse.getMessage());
                logoutAndGoToSignIn();
            }
        }
    }

    private void handleCardListResponse(String response) {
        // Clearing first means a parse failure or a scanner redirect leaves no stale cards in the
        // field.
        cardList.clear();
        //Parse service response string and store into model
        CardListResponse cardListResponse = new JsonParser().fromJson(response, CardListResponse.class);
        if (AppHelper.forceUpdateIfRequired(this, cardListResponse.getForceToUpdate()) == 1) {

        } else {
            if (cardListResponse.isActive()) {

                if (cardListResponse.isSuccess()) {
                    //Check registered status
                    if (cardListResponse.getStatus().equalsIgnoreCase("1")) {
                        //Registered for ride
                        openScannerWithPermissions();
                        return;
                    }
                    //Registered voucher
                    else if (cardListResponse.getStatus().equalsIgnoreCase("2")) {
                        openScannerWithPermissions();
                        return;
                    }

                    //Loading Card list
                    cardList = cardListResponse.getCards();

                    //Checking card list size to show add card button or not.
                    if (cardList.size() > 0) {
                        rlPaymentNotAdd.setVisibility(View.GONE);
                        tvAddCard.setVisibility(View.VISIBLE);
                        btnStartRide.setVisibility(View.VISIBLE);
                        passBookingCardTokenId = cardList.get(0).getCardToken();
                        cardType = cardList.get(0).getCardType();
                        cardNumber = cardList.get(0).getCardNumber();
                        cardStatus = cardList.get(0).getDefaultStatus();
                    } else {
                        //show add card button
                        rlPaymentNotAdd.setVisibility(View.VISIBLE);
                        btnStartRide.setVisibility(View.GONE);
                        tvAddCard.setVisibility(View.GONE);

                        AppHelper.showShortFailureToast(this, getResources().getString(R.string.please_add_new_card));
                    }
                    if (cardListResponse.getExtra() != null) {
                        cardListResponse.getExtra();
                    }

                    // Runs for both empty and non-empty lists, so the RecyclerView visibility
                    // always follows the new list size.
                    setupCardList();


                } else {
                    // The skeleton is hidden explicitly only on this failure path; the success
                    // path replaces the adapter through setupCardList.
                    hideSkeleton();
                    AppHelper.showShortFailureToast(this, cardListResponse.getMessage());
                }


            } else {
                AppHelper.showShortFailureToast(this, cardListResponse.getMessage());
                logoutAndGoToSignIn();
            }

        }
    }

    /**
     * Handles the reply to deleteCard: drops the card from the list and adapter, then picks a new
     * ride card or shows the empty state.
     */
    private void handleDeleteCardResponse(String response) {
        //Parse service response string and store into model
        CardResponse cardResponse = new JsonParser().fromJson(response, CardResponse.class);

        if (AppHelper.forceUpdateIfRequired(this, cardResponse.getForceToUpdate()) == 1) {

        } else {
            if (cardResponse.isActive()) {
                if (cardResponse.isSuccess()) {

                    AppHelper.showShortFailureToast(this, cardResponse.getMessage());


                    // selectedPosition here is the activity field set by the delete tap, and the
                    // card must be read before the remove call shifts later rows down.
                    CardItem deletingCard = cardList.get(selectedPosition);
                    selectedCardIndex = 0;
                    cardList.remove(selectedPosition);
                    cardAdapter.removeCard(deletingCard);
                    cardAdapter.notifyDataSetChanged();
                    if (cardList.size() > 0) {
                        // The card for the ride goes back to the first one, with the highlight,
                        // so a deleted card is never sent to the scanner.
                        cardAdapter.selectedPosition = 0;
                        passBookingCardTokenId = cardList.get(0).getCardToken();
                        cardType = cardList.get(0).getCardType();
                        cardNumber = cardList.get(0).getCardNumber();
                        cardStatus = cardList.get(0).getDefaultStatus();
                        rlPaymentNotAdd.setVisibility(View.GONE);
                        tvAddCard.setVisibility(View.VISIBLE);
                        btnStartRide.setVisibility(View.VISIBLE);
                    } else {
                        rlPaymentNotAdd.setVisibility(View.VISIBLE);
                        tvAddCard.setVisibility(View.GONE);
                        btnStartRide.setVisibility(View.GONE);
                    }


                } else {
                    AppHelper.showShortFailureToast(this, cardResponse.getMessage());
                }
            } else {
                AppHelper.showShortFailureToast(this, cardResponse.getMessage());
                logoutAndGoToSignIn();
            }
        }
    }

    /**
     * Used when the list reply says the user is already registered; it asks for the same
     * permission sets as checkPermissionsAndScan but sends empty card type, number and token.
     */
    private void openScannerWithPermissions() {

        PermissionListener permissionCallback = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(BookingCardListActivity.this, AssetScannerActivity.class);
                intent.putExtra("cardType", "");
                intent.putExtra("cardNumber", "");
                intent.putExtra("passBookingCardTokenId", "");
                intent.putExtra("takeFreeRide", takeFreeRide);
                intent.putExtra("passAssetID", assetId);
                startActivity(intent);
                finish();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                AppUtils.showFailureToast(BookingCardListActivity.this, getString(R.string.permission_warning_message));
            }
        };
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            TedPermission.create()
                    .setPermissionListener(permissionCallback)
                    .setRationaleMessage(getString(R.string.permission_warning_message))
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
                    .check();
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            TedPermission.create()
                    .setPermissionListener(permissionCallback)
                    .setRationaleMessage(getString(R.string.permission_warning_message))
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_ADVERTISE, Manifest.permission.BLUETOOTH_CONNECT)
                    .check();
        } else {
            TedPermission.create()
                    .setPermissionListener(permissionCallback)
                    .setRationaleMessage(getString(R.string.permission_warning_message))
                    .setPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
        }
    }

    /**
     * Builds a new vertical layout manager and adapter on every call, then shows the list only
     * when it has cards.
     */
    private void setupCardList() {
        rcvCardList.setHasFixedSize(false);

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rcvCardList.setLayoutManager(lm);
        // The adapter stores the same ArrayList object as cardList, so both see the same items.
        cardAdapter = new CreditCardAdapter(this, cardList);
        rcvCardList.setAdapter(cardAdapter);

        if (cardList.size() > 0) {
            rcvCardList.setVisibility(View.VISIBLE);
        } else {
            rcvCardList.setVisibility(View.GONE);

        }
    }

    //region Delete Card Dialog
    private void showDeleteCardDialog() {
        Log.e("click_event_", "onclick1");
        // The view with id txt_logout is the button that confirms the deletion in this dialog.
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_delete_card);
        TextView txtCancel = dialog.findViewById(R.id.txt_cancel);
        TextView txtLogout = dialog.findViewById(R.id.txt_logout);
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling clears the token so a stale value is not carried into a later action.
                selectedCardToken = "";
                dialog.dismiss();
            }
        });
        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The dialog is closed before the request; deleteCard shows its own loading
                // dialog.
                deleteCard();
            }
        });
        dialog.show();
    }
    //endregion

    public class CreditCardAdapter extends BaseCardAdapter<CardItem> {

        /**
         * Row drawn with the selected radio drawable; it starts at 0 to match the first card
         * chosen after a load, and a value of -1 would leave the drawables unchanged.
         */
        int selectedPosition = 0;
        Context context;

        public CreditCardAdapter(Context context, ArrayList<CardItem> items) {
            super(context, items);
            this.context = context;
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, final int position) {

            super.onBindViewHolder(holder, position);

            //Loading item into the card layout
            holder.cardNumberText.setText(items.get(position).getCardNumber());
            holder.cardTypeText.setText(items.get(position).getCardType());
            holder.cardHolderName.setText(items.get(position).getCardHolderName());
            holder.cardExpiryDate.setText(items.get(position).getExpiryDate());
            holder.cardLastFour.setText(items.get(position).getCardNumber());
            holder.cardTypeImage.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);

            // Background follows the row index and not the card type, cycling every three rows;
            // for example position 4 gives 4 % 3 = 1, so the second background is used.
            int mode = position % 3;
            if (mode == 0) {
                holder.mainLayout.setBackgroundResource(R.mipmap.ic_visa_card_chip);
            } else if (mode == 1) {
                holder.mainLayout.setBackgroundResource(R.mipmap.ic_master_card_chip);
            } else if (mode == 2) {
                holder.mainLayout.setBackgroundResource(R.mipmap.ic_a_exp_chip);
            }


            // Type names are matched ignoring case; an empty type hides the icon, the radio button
            // and both delete views, so that row cannot be chosen or deleted from here.
            if (items.get(position).getCardType().equalsIgnoreCase("Visa")) {
                //Adding visa icon
                holder.cardTypeImage.setImageResource(R.mipmap.ic_visa);
            } else if (items.get(position).getCardType().equalsIgnoreCase("MasterCard")) {
                //Adding master card icon
                holder.cardTypeImage.setImageResource(R.mipmap.ic_master_card_small);
            } else if (items.get(position).getCardType().equalsIgnoreCase("American Express")) {
                //Adding amercan express card icon
                holder.cardTypeImage.setImageResource(R.mipmap.ic_american_express);
            } else if (items.get(position).getCardType().equalsIgnoreCase("Maestro")) {
                //Adding maestro card icon
                holder.cardTypeImage.setImageResource(R.mipmap.ic_maestro);
            } else if (items.get(position).getCardType().equalsIgnoreCase("Discover")) {
                //Adding discover card icon
                holder.cardTypeImage.setImageResource(R.mipmap.ic_discover);
            } else if (items.get(position).getCardType().equalsIgnoreCase("")) {
                holder.cardTypeImage.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.GONE);
                holder.deleteCardLayout.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.GONE);
            } else {
                //Any type other than above will add "Other Credit card" icon
                holder.cardTypeImage.setImageResource(R.mipmap.ic_other_card);
            }

            // Status "0" shows the delete views and "1" hides them; any other value leaves them as
            // they were set above, which may come from a recycled row.
            if (items.get(position).getDefaultStatus().equalsIgnoreCase("0")) {
                holder.deleteCardLayout.setVisibility(View.VISIBLE);
                holder.deleteLayout.setVisibility(View.VISIBLE);
            } else if (items.get(position).getDefaultStatus().equalsIgnoreCase("1")) {
                holder.deleteLayout.setVisibility(View.GONE);
                holder.deleteCardLayout.setVisibility(View.GONE);
            }
            // The listener captures the position given at bind time, so it stays correct only
            // until rows shift and are bound again.
            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedCardToken = "" + items.get(position).getCardToken();
                    BookingCardListActivity.this.selectedPosition = position;
                    showDeleteCardDialog();
                }

            });

            // The whole check is skipped when selectedPosition is negative, leaving the drawable
            // from the previous bind.
            if (selectedPosition > -1) {
                if (selectedPosition == position) {
                    holder.radioButton.setButtonDrawable(R.mipmap.ic_radio_selected);
                } else {

                    holder.radioButton.setButtonDrawable(R.mipmap.ic_radio_unselect);
                }
            }
            // This replaces the listener the view holder set on mainLayout, so a tap on the card
            // body updates the ride card fields and highlight but not selectedCardIndex.
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //based on position choose credit card
                    passBookingCardTokenId = items.get(position).getCardToken();
                    cardType = items.get(position).getCardType();
                    cardNumber = items.get(position).getCardNumber();
                    cardStatus = items.get(position).getDefaultStatus();

                    selectedPosition = position;

                    // Every row is rebound so the previous row loses its selected drawable and the
                    // tapped row gains it.
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Does nothing when the item is absent; indexOf finds the first equal item, so only that
         * one is removed.
         */
        void removeCard(CardItem item) {
            if (items.contains(item)) {
                int position = items.indexOf(item);
                items.remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();
            }
        }

    }

    /**
     * Declared as an inner class so its view holders can write the activity's selectedCardIndex;
     * it renders rows and keeps the radio check in step with that index.
     */
    public abstract class BaseCardAdapter<T> extends RecyclerView.Adapter<BaseCardAdapter<T>.CardViewHolder> {
        public ArrayList<CardItem> items;
        private Context context;

        class CardViewHolder extends RecyclerView.ViewHolder {

            public RadioButton radioButton;
            public TextView cardTypeText, cardNumberText;
            public ImageView cardTypeImage;
            private SwipeRevealLayout swipeLayout;
            private View frontLayout;
            private View deleteLayout;
            public RelativeLayout mainLayout;
            public LinearLayout radioLayout;
            private LinearLayout deleteCardLayout;

            public TextView cardHolderName, cardExpiryDate, cardLastFour;

            /**
             * Finds the row views once per holder; the listeners set here stay for the holder's
             * life, except on mainLayout, where CreditCardAdapter replaces them.
             */
            public CardViewHolder(View itemView) {
                super(itemView);

                swipeLayout = itemView.findViewById(R.id.swipe_layout);
                frontLayout = itemView.findViewById(R.id.front_layout);
                deleteLayout = itemView.findViewById(R.id.delete_layout);
                deleteCardLayout = itemView.findViewById(R.id.llDeleteCard);
                cardHolderName = itemView.findViewById(R.id.tvCardHolderName);
                cardExpiryDate = itemView.findViewById(R.id.tvCardExpiryDate);
                cardLastFour = itemView.findViewById(R.id.tvCardLastFourNuber);
                radioButton = itemView.findViewById(R.id.radioButton1);

                //Text setup for card design
                cardTypeText = itemView.findViewById(R.id.tvbookingCardType);
                cardNumberText = itemView.findViewById(R.id.tvbookingCardNumber);

                //Card type icon view
                cardTypeImage = itemView.findViewById(R.id.imgCardType);
                mainLayout = itemView.findViewById(R.id.llMain);
                radioLayout = itemView.findViewById(R.id.llRadio);
                radioLayout.setVisibility(View.VISIBLE);

                //On click on a card
                View.OnClickListener clickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedCardIndex = getAdapterPosition();
                        notifyItemRangeChanged(0, items.size());
                    }
                };
                itemView.setOnClickListener(clickListener);
                radioButton.setOnClickListener(clickListener);
                radioLayout.setOnClickListener(clickListener);
                mainLayout.setOnClickListener(clickListener);

            }

        }

        /**
         * Shared by all rows so it can keep each swipe layout's open or closed state between
         * binds.
         */
        private final ViewBinderHelper viewBinder = new ViewBinderHelper();

        public BaseCardAdapter(Context context, ArrayList<CardItem> items) {
            this.context = context;
            this.items = items;
        }

        //Card XML file code
        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.inflator_item_credit_card_list_new, parent, false);
            return new CardViewHolder(view);
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            // Swipe state is keyed by card number, so rows showing the same number share one
            // state; setOpenOnlyOne makes opening a row close any other open one.
            viewBinder.bind(holder.swipeLayout, items.get(position).getCardNumber());
            viewBinder.setOpenOnlyOne(true);

            // Rebinding every row after a tap is what clears the check from the previously checked
            // row.
            holder.radioButton.setChecked(position == selectedCardIndex);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

    }

    /**
     * Sets up Drop-in, reads the stored ids and intent extras, then starts the customer or
     * card-list request; it runs after ButterKnife.bind because it touches bound views.
     */
    private void init() {
        try {
            // Any exception while building the Drop-in objects is printed, and init carries on
            // with the rest of the setup.
            dropInRequest = new DropInRequest();
            dropInRequest.E(true);
            dropInRequest.I(true);
            dropInRequest.setCardholderNameStatus(2);
            dropInClient = new DropInClient(this, PrefsHelper.get("LOGIN_USER_PAYMENT_TOKEN", ""));
            dropInClient.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        cardList = new ArrayList<CardItem>();
        cardList.clear();
        userId = PrefsHelper.get("userId", "");

        sessionManager = new SessionManager(this);
        Intent intent = getIntent();
        // The button text is set only when the intent has "obj_id"; it then depends on whether
        // "passBookingObjectType" equals "bike", ignoring case.
        if (intent.hasExtra("obj_id")) {
            bookingObjectType = "" + intent.getStringExtra("passBookingObjectType");
            if (bookingObjectType.equalsIgnoreCase("bike")) {
                btnStartRide.setText("Start your ride");
            } else {
                btnStartRide.setText("Start your booking");
            }
        }
        if (intent.hasExtra("passAssetID")) {
            assetId = intent.getStringExtra("passAssetID");
        }
        onSetupComplete();

        customerId = PrefsHelper.get("customer_id", "");
        // An empty or null customer id leads to createCustomer, which ends in fetchCardList;
        // otherwise the list is fetched at once. Offline, neither request is made.
        if (AppHelper.isNetworkAvailable(this)) {
            if (customerId != null) {
                if (customerId.equals("")) {
                    createCustomer();
                } else {
                    fetchCardList();
                }
            } else {
                createCustomer();
            }
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet));
        }

        // Only changes the flag; it is read when a scanner launch builds its intent.
        chkTakeFreeRide.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    takeFreeRide = "1";
                } else {
                    takeFreeRide = "0";
                }
            }
        });
    }

    /**
     * Hides the add-card views and shows a skeleton while waiting; handleCardListResponse restores
     * the views from the result.
     */
    private void fetchCardList() {
        rlPaymentNotAdd.setVisibility(View.GONE);
        tvAddCard.setVisibility(View.GONE);
        showRecyclerSkeleton(this, rcvCardList, 1);
        HashMap<String, String> map = new HashMap<>();
        // Both values come from prefs at call time, so a customer id stored just before this call
        // is included.
        map.put("bt_customer", "" + PrefsHelper.get("customer_id", ""));
        map.put("user_id", "" + PrefsHelper.get("userId", ""));

        WebServiceClient.postRequest(this, ApiUrls.creditCardListUrl, map, cardListTag, this);
    }

    /**
     * Posts the Drop-in nonce with the stored customer id and a fixed country of "US"; the reply
     * goes to handleCreateCardResponse.
     */
    private void createCard() {
        showLoadingDialog(this);
        //Creating user hasmap for sending parameters
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", "" + userId);
        map.put("customerId", "" + PrefsHelper.get("customer_id", ""));
        map.put("nounce", "" + nonce);
        map.put("countryName", "US");

        WebServiceClient.postRequest(this, ApiUrls.createCardUrl, map, createCardTag, this);
    }

    /**
     * The result comes back through onDropInSuccess or onDropInFailure, since init registered this
     * activity as the listener.
     */
    public void showDropInUi() {
        dropInClient.launchDropIn(dropInRequest);
    }

    @Override
    public void onDropInSuccess(DropInResult result) {
        // Passes the nonce and device data on to onPaymentNonce, which starts the card creation
        // request.
        onPaymentNonce(result.getPaymentMethodNonce(), result.getDeviceData());
    }

    //Code for adding new card button
    @OnClick
    public void addNewCreditCard() {
        // The zoom animation runs even when offline and no Drop-in screen follows.
        animateTextZoomOut(this, tvAddCard);

        if (AppHelper.isNetworkAvailable(this)) {
            cardAddPending = true;
            showDropInUi();
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet));
        }
    }

    //click on start your ride
    @OnClick
    void btnRideStart() {
        if (cardList != null) {
            if (cardList.size() > 0) {
                if (cardType.length() > 0) {
                    if (cardStatus.equals("0")) {
                        if (isBluetoothEnabled()) {
                            cardAddPending = false;
                            checkPermissionsAndScan();
                        } else {
                            AppHelper.showShortFailureToast(this, getResources().getString(R.string.turn_on_bluetooth));
                        }
                    } else {
                        AppHelper.showShortFailureToast(this, getResources().getString(R.string.card_inactive));
                    }
                } else {
                    AppHelper.showShortFailureToast(this, getResources().getString(R.string.select_card));
                }
            } else {
                AppHelper.showShortFailureToast(this, getResources().getString(R.string.please_add_new_card));
            }
        }

    }

    @Override
    public void onAuthSuccess(String response, String tag) {
        // The loading dialog is dismissed before each handler runs, and any exception a handler
        // throws is printed, so a bad reply leaves the screen as it is.
        if (tag.equals(cardListTag)) {
            try {
                //Hide Progress
                dismissLoadingDialogForActivity(this);
                handleCardListResponse(response);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (tag.equals(createCardTag)) {
            try {
                //Hide Progress
                dismissLoadingDialogForActivity(this);
                handleCreateCardResponse(response);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (tag.equals(deleteCardTag)) {
            try {
                //Hide Progress
                dismissLoadingDialogForActivity(this);
                handleDeleteCardResponse(response);
            } catch (Exception e) {
                e.printStackTrace();

            }
        } else if (tag.equals(createCustomerTag)) {
            try {
                //Hide Progress
                dismissLoadingDialogForActivity(this);
                handleCreateCustomerResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onAuthFailure(String error, String tag) {
        try {
            hideSkeleton();
            dismissLoadingDialogForActivity(this);
            AppHelper.showShortFailureToast(this, error);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    @OnClick
    void onBackClick() {
        onBackPressed();
    }


    @Override
    public void onBackPressed() {
        // finish after the default handling makes sure the activity is closed.
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife.bind must come before init, because init and the requests it starts use the
        // bound views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_cardlist);
        ButterKnife.bind(this);
        cardAddPending = true;
        init();
        requestLocationPermission();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case 1:
                // grantResults[0] is read directly, so this relies on the result array for code 1
                // holding at least one entry.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d("AppSplashActivity", "coarse location permission granted");
                } else {
                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setTitle("Functionality Limited");
                    builder.setMessage("Not granting location permission will render the app not able to scan for any lock.");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                        }
                    });
                    builder.show();
                }
                return;
        }
    }

    /**
     * Showing dialog popup if not having location permission
     */

    void requestLocationPermission() {
        // Only on API 23 and above, and only when coarse location is not granted, an explanation
        // dialog is shown first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                try {
                    final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
                    builder.setTitle("Location Access Required");
                    builder.setMessage("We'll use your location to help you find your LINKA lock and bike.");
                    builder.setPositiveButton(android.R.string.ok, null);
                    builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @TargetApi(Build.VERSION_CODES.M)
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            // The system request is made when the dialog is dismissed, so the user
                            // sees the explanation before the prompt.
                            requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
                        }
                    });
                    builder.show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
