/*
 * Runs the screen where a user picks a saved payment card and buys a membership plan. onCreate
 * binds the views, reads the plan extras and prepares the Braintree Drop-in client. It then makes
 * sure a customer id is stored, creating one on the server if it is empty, and loads the saved
 * card list. Every server reply comes back through onAuthSuccess and is routed by its request tag.
 * Adding a card opens Drop-in, sends the returned nonce to the create-card endpoint and reloads
 * the list. The buy button posts the plan id with the card token held in defaultCardToken, which
 * loading, tapping and deleting a card all rewrite.
 */
package com.priratix.membership.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.priratix.R;
import com.priratix.authentication.home.view.HomeActivity;
import com.priratix.authentication.login.view.activity.SignInActivity;
import com.priratix.custome.swiperecycleview.SwipeRevealLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.api.ApiUrls;
import app.api.AuthListener;
import app.api.WebServiceClient;
import app.base.BaseLoadingActivity;

import model.CardResponse;

import model.CardItem;
import model.CardListResponse;

import json.JsonParser;

import prefs.PrefsHelper;

import model.ApiResponse;

import swipe.ViewBinderHelper;

import app.lock.AppHelper;
import app.lock.AppUtils;
import app.lock.SessionManager;

/**
 * Acts as the listener for both WebServiceClient replies (AuthListener) and Drop-in results
 * (DropInListener), so all asynchronous results return to this one object.
 */
public class BuyNowSelectCardToBuyActivity extends BaseLoadingActivity implements AuthListener, DropInListener {

    /*******************************************
     * Variables
     ******************************************/
    @BindView(R.id.tvNoCards)
    TextView tvNoCards;
    @BindView(R.id.rcvCardList)
    RecyclerView rcvCardList;
    @BindView(R.id.tvAddCard)
    TextView tvAddCard;
    @BindView(R.id.rlPaymentNotAdd)
    RelativeLayout rlPaymentNotAdd;
    @BindView(R.id.tvAddCardIfNotAdd)
    AppCompatButton tvAddCardIfNotAdd;
    @BindView(R.id.btnStartRide)
    AppCompatButton btnStartRide;
    @BindView(R.id.txtBack)
    TextView txtBack;
    private final int defaultMode = 1;
    /**
     * The tag strings are passed with each request and compared with equals in onAuthSuccess to
     * pick the reply handler, so each must stay distinct. planName and the other extras come from
     * the launching Intent in init.
     */
    private String purchasePlanTag = "TAG_PURCHASE_PLAN", createCardTag = "CREATE_CARD_TAG", deleteCardTag = "DELETE_CARD_TAG", creditCardIdTag = "CREDIT_CARD_ID", clientToken = "", planName = "", location = "", partnerId = "";
    private DropInClient dropInClient;
    private DropInRequest dropInRequest;
    private PaymentMethodNonce paymentNonce;
    private CardAdapter cardAdapter;
    private String userId = "";
    /**
     * After setupCardList this is the same list object the adapter holds, so removing from one
     * removes from the other. A successful card-list reply replaces it with a new list.
     */
    private ArrayList<CardItem> cards = new ArrayList<>();
    /**
     * Row index recorded when a delete icon is tapped; handleDeleteCardResponse removes the card
     * at this index once the server confirms.
     */
    private int selectedIndex = 0;
    private String brainTreeTokenTag = "TAG_TOKEN_BRAIN_TREE";
    private String nonce = "";
    /**
     * Token of the card picked for deletion, sent by deleteCard; the dialog's cancel button clears
     * it.
     */
    private String selectedCardToken = "";
    /**
     * Token sent as card_token when buying. It is set to the first card on list load and after a
     * delete, and to the tapped card when a row is tapped.
     */
    private String defaultCardToken = "";
    private String planId = "";
    /**
     * btnRideStart refuses to buy while this is empty, so a card whose type comes back empty
     * cannot be used for the purchase.
     */
    private String selectedCardType = "";
    private String selectedCardLabel = "";
    /**
     * Row whose radio button is shown checked, read by BaseCardAdapter.onBindViewHolder; the row
     * click listener writes it.
     */
    public int selectedPosition = 0;
    private String customerId = "";
    private SessionManager sessionManager;
    @BindView(R.id.llCards)
    LinearLayout llCards;

    private String createCustomerTag = "CREATE_CUSTOMER_ID_TAG";

    /**
     * The reply comes back under createCustomerTag; handleCustomerResponse stores the new
     * customer_id and then loads the card list.
     */
    private void createBraintreeCustomer() {
        showLoadingDialog(BuyNowSelectCardToBuyActivity.this);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + userId);
        WebServiceClient.postRequest(this, ApiUrls.createCustomerUrl, params, createCustomerTag, this);
    }

    /**
     * Sends the token saved by the delete tap. On success handleDeleteCardResponse removes the row
     * at selectedIndex.
     */
    private void deleteCard() {
        showLoadingDialog(BuyNowSelectCardToBuyActivity.this);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + userId);
        params.put("card_token", "" + selectedCardToken);
        WebServiceClient.postRequest(this, ApiUrls.creditCardDeleteUrl, params, deleteCardTag, this);
    }

    /**
     * GET request with no parameters; handleClientTokenResponse stores the returned token in
     * clientToken.
     */
    private void requestClientToken() {
        showLoadingDialog(BuyNowSelectCardToBuyActivity.this);
        WebServiceClient.getRequest(this, ApiUrls.createClientTokenUrl, brainTreeTokenTag, this);
    }

    private void purchaseIfOnline(String planId) {
        if (AppHelper.isNetworkAvailable(this)) {
            purchasePlan(planId);
        } else {
            AppUtils.showFailureToast(this, getResources().getString(R.string.please_check_internet));
        }
    }

    /**
     * CLEAR_TASK with NEW_TASK clears the back stack, so Back from the sign-in screen cannot
     * return here.
     */
    private void logoutToSignIn() {
        sessionManager.logout();
        startActivity(new Intent(this, SignInActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        finish();
    }

    /**
     * The nonce object is kept so onSaveInstanceState can save it, and its string form is what
     * submitPaymentNonce sends. Offline, the nonce is kept but nothing is sent.
     */
    private void handlePaymentNonce(final PaymentMethodNonce paymentMethodNonce, String deviceData) {
        BuyNowSelectCardToBuyActivity.this.paymentNonce = paymentMethodNonce;
        nonce = paymentMethodNonce.getString();

        if (AppHelper.isNetworkAvailable(this)) submitPaymentNonce();
        else
            AppUtils.showFailureToast(this, this.getString(R.string.please_check_internet));
    }

    private void loadPaymentSetup() {
        requestClientToken();
    }

    /**
     * CLEAR_TOP with finish brings an existing HomeActivity to the front and removes this screen.
     */
    private void goToHomeAfterDismiss(Dialog dialog, View view) {
        dialog.dismiss();
        Intent intent = new Intent(BuyNowSelectCardToBuyActivity.this, HomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * Each branch except the token one closes the loading dialog before calling its handler. A
     * parse or handler exception is caught and printed, so a malformed reply leaves the screen as
     * it was. A tag that matches no branch is ignored.
     */
    @Override
    public void onAuthSuccess(String result, String mTag) {
        if (mTag.equals(creditCardIdTag)) {
            try {
                dismissLoadingDialogForActivity(BuyNowSelectCardToBuyActivity.this);
                handleCardListResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mTag.equals(createCardTag)) {
            try {
                dismissLoadingDialogForActivity(BuyNowSelectCardToBuyActivity.this);
                handleCreateCardResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mTag.equals(deleteCardTag)) {
            try {
                dismissLoadingDialogForActivity(BuyNowSelectCardToBuyActivity.this);
                handleDeleteCardResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mTag.equals(brainTreeTokenTag)) {
            // No dismissal here: handleClientTokenResponse closes the dialog itself on its
            // forced-update, inactive and failure paths.
            try {
                handleClientTokenResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mTag.equals(purchasePlanTag)) {
            try {
                dismissLoadingDialogForActivity(BuyNowSelectCardToBuyActivity.this);
                handlePurchaseResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (mTag.equals(createCustomerTag)) {
            try {
                dismissLoadingDialogForActivity(BuyNowSelectCardToBuyActivity.this);
                handleCustomerResponse(result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shared by every request: it hides the list skeleton shown by loadSavedCards and the loading
     * dialog whatever the tag was, then shows the server error.
     */
    @Override
    public void onAuthFailure(String error, String mTag) {
        try {
            hideSkeleton();
            dismissLoadingDialogForActivity(BuyNowSelectCardToBuyActivity.this);
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same check order as every reply handler here: forced update first, then an inactive
     * account (toast and sign out), then the success flag. Only a reply that passes all three is
     * used.
     */
    private void handleClientTokenResponse(String response) {
        ApiResponse apiResponse = new JsonParser().fromJson(response, ApiResponse.class);
        // A return of 1 means AppHelper took over with a forced update, so the reply is dropped.
        int versionCode = AppHelper.forceUpdateIfRequired(BuyNowSelectCardToBuyActivity.this, apiResponse.getForceToUpdate());
        if (versionCode == 1) {
            dismissLoadingDialogForActivity(BuyNowSelectCardToBuyActivity.this);
            return;
        }
        if (!apiResponse.isActive()) {
            dismissLoadingDialogForActivity(BuyNowSelectCardToBuyActivity.this);
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, apiResponse.getMessage());
            logoutToSignIn();
            return;
        }
        if (!apiResponse.isSuccess()) {
            dismissLoadingDialogForActivity(BuyNowSelectCardToBuyActivity.this);
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, apiResponse.getMessage());
        } else {
            clientToken = apiResponse.getToken();
        }
    }

    /**
     * Copies the new card's details into preferences, then reloads the list from the server
     * instead of adding the card locally, so the list matches what the server holds.
     */
    private void handleCreateCardResponse(String result) {
        CardResponse cardResponse = new JsonParser().fromJson(result, CardResponse.class);
        int versionCode = AppHelper.forceUpdateIfRequired(BuyNowSelectCardToBuyActivity.this, cardResponse.getForceToUpdate());
        if (versionCode == 1) {
            return;
        }
        if (!cardResponse.isActive()) {
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, cardResponse.getMessage());
            logoutToSignIn();
            return;
        }
        if (!cardResponse.isSuccess()) {
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, cardResponse.getMessage());
        } else {
            // The keys, including the "card_exipry" spellings, are stored as written; a reader
            // must use the same spelling to find these values.
            PrefsHelper.putString("card_number", cardResponse.getCard().getCardNumber());
            PrefsHelper.putString("card_exipry", cardResponse.getCard().getExpiry());
            PrefsHelper.putString("card_exipry_month", cardResponse.getCard().getExpiryMonth());
            PrefsHelper.putString("card_exipry_year", cardResponse.getCard().getExpiryYear());
            PrefsHelper.putString("card_id", cardResponse.getCard().getTokenId());
            PrefsHelper.putString("card_name", cardResponse.getCard().getName());
            PrefsHelper.putString("cardType", cardResponse.getCard().getCardType());
            if (AppHelper.isNetworkAvailable(BuyNowSelectCardToBuyActivity.this)) {
                loadSavedCards();
            } else {
                AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, getResources().getString(R.string.please_check_internet));
            }
        }
    }

    /**
     * Stores the new customer id and goes straight on to loading cards, which reads that id back
     * from preferences as bt_customer.
     */
    private void handleCustomerResponse(String result) {
        ApiResponse apiResponse = new JsonParser().fromJson(result, ApiResponse.class);
        int versionCode = AppHelper.forceUpdateIfRequired(BuyNowSelectCardToBuyActivity.this, apiResponse.getForceToUpdate());
        if (versionCode == 1) {
            return;
        }
        if (!apiResponse.isActive()) {
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, apiResponse.getMessage());
            logoutToSignIn();
            return;
        }
        if (!apiResponse.isSuccess()) {
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, apiResponse.getMessage());
        } else {
            // The "" + prefix turns a null id into the text "null", which init would later treat
            // as an existing customer id.
            PrefsHelper.putString("customer_id", "" + apiResponse.getCustomerId());
            loadSavedCards();
        }
    }

    /**
     * The list is cleared before parsing, so on every early return the shared list is left empty.
     */
    private void handleCardListResponse(String result) {
        cards.clear();
        CardListResponse cardListResponse = new JsonParser().fromJson(result, CardListResponse.class);
        int versionCode = AppHelper.forceUpdateIfRequired(BuyNowSelectCardToBuyActivity.this, cardListResponse.getForceToUpdate());
        if (versionCode == 1) {
            return;
        }
        if (!cardListResponse.isActive()) {
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, cardListResponse.getMessage());
            logoutToSignIn();
            return;
        }
        // Even on failure the adapter is rebuilt on the now empty list, so the "no payment added"
        // layout is shown.
        if (!cardListResponse.isSuccess()) {
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, cardListResponse.getMessage());
            setupCardList();
        } else {
            // The first card becomes the purchase target, which matches the new adapter's
            // checkedPosition of 0.
            cards = cardListResponse.getCards();
            if (cards.size() > 0) {
                defaultCardToken = cards.get(0).getCardToken();
                selectedCardType = cards.get(0).getCardType();
                selectedCardLabel = cards.get(0).getCardNumber();
            } else {
                AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, getResources().getString(R.string.please_add_new_card));
            }
            setupCardList();
        }
    }

    /**
     * Reached only after the user confirms in showDeleteCardDialog, which is when selectedIndex
     * and selectedCardToken hold the tapped row.
     */
    private void handleDeleteCardResponse(String result) {
        CardResponse cardResponse = new JsonParser().fromJson(result, CardResponse.class);
        int versionCode = AppHelper.forceUpdateIfRequired(BuyNowSelectCardToBuyActivity.this, cardResponse.getForceToUpdate());
        if (versionCode == 1) {
            return;
        }
        if (!cardResponse.isActive()) {
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, cardResponse.getMessage());
            logoutToSignIn();
            return;
        }
        if (!cardResponse.isSuccess()) {
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, cardResponse.getMessage());
        } else {
            AppUtils.showSuccessToast(BuyNowSelectCardToBuyActivity.this, cardResponse.getMessage());
            // Captured before the list removal that follows, because the index no longer points at
            // this card afterwards.
            CardItem itemToRemove = cards.get(selectedIndex);
            // This moves the radio highlight, and the card that Buy sends, to the first remaining
            // row.
            selectedPosition = 0;
            cardAdapter.checkedPosition = 0;
            cards.remove(selectedIndex);
            cardAdapter.removeCard(itemToRemove);
            cardAdapter.notifyDataSetChanged();
            // The purchase target moves to the new first card. For example, deleting index 2 of
            // three cards leaves two, and card 0 supplies the token, type and label. With no cards
            // left the add-card prompt replaces the list and the buy button.
            if (cards.size() > 0) {
                defaultCardToken = cards.get(0).getCardToken();
                selectedCardType = cards.get(0).getCardType();
                selectedCardLabel = cards.get(0).getCardNumber();
                rlPaymentNotAdd.setVisibility(View.GONE);
                tvAddCard.setVisibility(View.VISIBLE);
                btnStartRide.setVisibility(View.VISIBLE);
            } else {
                rlPaymentNotAdd.setVisibility(View.VISIBLE);
                tvAddCard.setVisibility(View.GONE);
                btnStartRide.setVisibility(View.GONE);
            }
        }
    }

    /**
     * On success the dialog shows planName as it came from the launching Intent.
     */
    private void handlePurchaseResponse(String result) {
        ApiResponse apiResponse = new JsonParser().fromJson(result, ApiResponse.class);
        int versionCode = AppHelper.forceUpdateIfRequired(BuyNowSelectCardToBuyActivity.this, apiResponse.getForceToUpdate());
        if (versionCode == 1) {
            return;
        }
        if (!apiResponse.isActive()) {
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, apiResponse.getMessage());
            logoutToSignIn();
            return;
        }
        if (!apiResponse.isSuccess()) {
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, apiResponse.getMessage());
        } else {
            showPurchaseSuccessDialog(planName);
        }
    }

    /**
     * user_id is read from preferences under the same "userId" key init used for userId.
     * card_token is whichever card was last made the purchase target.
     */
    private void purchasePlan(String planId) {
        showLoadingDialog(BuyNowSelectCardToBuyActivity.this);
        try {
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("user_id", "" + PrefsHelper.getString("userId", ""));
            params.put("plan_id", "" + planId);
            params.put("card_token", "" + defaultCardToken);
            if (getApplicationContext() != null) {
                WebServiceClient.postRequest(this, ApiUrls.perchasePlanUrl, params, purchasePlanTag, this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new adapter is built on every call, so its checkedPosition returns to 0. The activity's
     * selectedPosition is not reset here.
     */
    private void setupCardList() {
        rcvCardList.setHasFixedSize(false);
        rcvCardList.setLayoutManager(new LinearLayoutManager(BuyNowSelectCardToBuyActivity.this, LinearLayoutManager.VERTICAL, false));
        cardAdapter = new CardAdapter(BuyNowSelectCardToBuyActivity.this, cards);
        rcvCardList.setAdapter(cardAdapter);
        if (cards.size() > 0) {
            rcvCardList.setVisibility(View.VISIBLE);
            rlPaymentNotAdd.setVisibility(View.GONE);
            tvAddCard.setVisibility(View.VISIBLE);
            btnStartRide.setVisibility(View.VISIBLE);
        } else {
            rcvCardList.setVisibility(View.GONE);
            rlPaymentNotAdd.setVisibility(View.VISIBLE);
            tvAddCard.setVisibility(View.GONE);
            btnStartRide.setVisibility(View.GONE);
        }
    }

    /**
     * The txt_logout view in this dialog layout is the confirm button: it closes the dialog and
     * sends the delete request.
     */
    private void showDeleteCardDialog() {
        Log.e("click_event_", "onclick1");
        final Dialog dialog = new Dialog(BuyNowSelectCardToBuyActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_delete_card);
        TextView txtCancel = dialog.findViewById(R.id.txt_cancel);
        TextView txtLogout = dialog.findViewById(R.id.txt_logout);

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedCardToken = "";
                dialog.dismiss();
            }
        });

        txtLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                deleteCard();
            }
        });
        dialog.show();
    }

    /**
     * The plan details text comes from a string resource. Fixed character ranges make part of it a
     * link to MyMemberShipActivity, and the submit button goes home.
     */
    private void showPurchaseSuccessDialog(String planTitle) {
        final Dialog dialog = new Dialog(BuyNowSelectCardToBuyActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_mem_pur_success);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        TextView tvPlanTitle = dialog.findViewById(R.id.tvPlanTitle);
        AppCompatButton btnSubmit = dialog.findViewById(R.id.btnSubmit);
        TextView tvPlanDetails = dialog.findViewById(R.id.tvPlanDetails);

        tvPlanTitle.setText(planTitle);
        SpannableString ss = new SpannableString(getResources().getString(R.string.plan_details_text));
        ClickableSpan clickableSpanSignUp = new ClickableSpan() {
            @Override
            public void onClick(View textView) {
                dialog.dismiss();
                Intent intent = new Intent(BuyNowSelectCardToBuyActivity.this, MyMemberShipActivity.class);
                intent.putExtra("fromPlanPurchase", "1");
                startActivity(intent);
                finish();
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        try {
            // The ranges are fixed offsets into plan_details_text. If the resource is reworded or
            // translated they must still fall inside the text, or setSpan throws and the catch
            // below leaves tvPlanDetails without this text.
            ss.setSpan(clickableSpanSignUp, 27, 31, 0);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_login_creditional)), 0, 26, 0);
            ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.login_app_gredient_color_two)), 27, 31, 0);
            ss.setSpan(new UnderlineSpan(), 27, 31, 0);
            // ClickableSpan only gets taps when the TextView uses LinkMovementMethod.
            tvPlanDetails.setMovementMethod(LinkMovementMethod.getInstance());
            tvPlanDetails.setText(ss, TextView.BufferType.SPANNABLE);
            tvPlanDetails.setSelected(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btnSubmit.setOnClickListener(view -> {
            goToHomeAfterDismiss(dialog, view);
        });
        dialog.show();
    }

    /**
     * ButterKnife.bind must run before init, because init can reach loadSavedCards, which changes
     * bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_buy_membership);
        ButterKnife.bind(this);
        init();
        loadPaymentSetup();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Drop-in is set up first and the Intent extras are read next. init then picks the first
     * request: a missing or empty customer id means creating a customer, otherwise the cards are
     * loaded.
     */
    private void init() {
        try {
            dropInRequest = new DropInRequest();
            dropInRequest.E(true);
            dropInRequest.I(true);
            // Configures the Drop-in request before the client is created; setCardholderNameStatus
            // takes the value shown.
            dropInRequest.setCardholderNameStatus(2);
            // The client is built with the token stored in preferences under
            // LOGIN_USER_PAYMENT_TOKEN, not with clientToken fetched by requestClientToken.
            dropInClient = new DropInClient(this, PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN", ""));
            dropInClient.setListener(BuyNowSelectCardToBuyActivity.this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = getIntent();
        if (intent.hasExtra("planId")) {
            planId = intent.getStringExtra("planId");
        }
        if (intent.hasExtra("planName")) {
            planName = intent.getStringExtra("planName");
        }
        if (intent.hasExtra("location")) {
            location = intent.getStringExtra("location");
        }
        if (intent.hasExtra("partnerID")) {
            partnerId = intent.getStringExtra("partnerID");
        }

        // Starts from an empty list so the screen never shows cards before the server reply
        // arrives.
        cards = new ArrayList<>();
        cards.clear();
        userId = PrefsHelper.getString("userId", "");
        sessionManager = new SessionManager(BuyNowSelectCardToBuyActivity.this);
        // Offline, only a toast is shown. onResume does nothing beyond super, so this screen makes
        // no later retry.
        if (AppHelper.isNetworkAvailable(BuyNowSelectCardToBuyActivity.this)) {
            customerId = PrefsHelper.getString("customer_id", "");
            if (customerId != null) {
                if (customerId.equals("")) {
                    createBraintreeCustomer();
                } else {
                    loadSavedCards();
                }
            } else {
                createBraintreeCustomer();
            }
        } else {
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, getResources().getString(R.string.please_check_internet));
        }
    }

    /**
     * Hides the empty-state layout and the add button while the skeleton stands in for the list.
     * The reply arrives under creditCardIdTag, and a failure hides the skeleton in onAuthFailure.
     */
    private void loadSavedCards() {
        rlPaymentNotAdd.setVisibility(View.GONE);
        tvAddCard.setVisibility(View.GONE);
        showRecyclerSkeleton(BuyNowSelectCardToBuyActivity.this, rcvCardList, 1);
        HashMap<String, String> params = new HashMap<>();
        params.put("bt_customer", "" + PrefsHelper.getString("customer_id", ""));
        params.put("user_id", "" + PrefsHelper.getString("userId", ""));
        WebServiceClient.postRequest(this, ApiUrls.creditCardListUrl, params, creditCardIdTag, this);
    }

    /**
     * Same path as addNewCreditCardIfNotAdd: a network check, then Drop-in.
     */
    @OnClick(R.id.tvAddCard)
    public void addNewCreditCard() {
        animateTextZoomOut(BuyNowSelectCardToBuyActivity.this, tvAddCard);
        if (AppHelper.isNetworkAvailable(BuyNowSelectCardToBuyActivity.this))
            launchDropIn();
        else
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, getResources().getString(R.string.please_check_internet));
    }


    /**
     * The add button inside the empty-state layout, shown when there are no cards.
     */
    @OnClick(R.id.tvAddCardIfNotAdd)
    public void addNewCreditCardIfNotAdd() {
        animateTextZoomOut(BuyNowSelectCardToBuyActivity.this, tvAddCardIfNotAdd);
        if (AppHelper.isNetworkAvailable(BuyNowSelectCardToBuyActivity.this))
            launchDropIn();
        else
            AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, getResources().getString(R.string.please_check_internet));
    }

    /**
     * Sends the nonce from handlePaymentNonce with the stored customer id. The parameter key is
     * spelled "nounce" and countryName is always "US".
     */
    private void submitPaymentNonce() {
        showLoadingDialog(BuyNowSelectCardToBuyActivity.this);
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + userId);
        params.put("customerId", "" + PrefsHelper.getString("customer_id", ""));
        params.put("nounce", "" + nonce);
        params.put("countryName", "US");
        WebServiceClient.postRequest(this, ApiUrls.createCardUrl, params, createCardTag, this);
    }

    /**
     * Buys only when the list is non-empty and the chosen card has a type; each failed check shows
     * its own toast.
     */
    @OnClick(R.id.btnStartRide)
    void btnRideStart() {
        if (cards != null) {
            if (cards.size() > 0) {
                if (selectedCardType.length() > 0) {
                    purchaseIfOnline(planId);
                } else {
                    AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, getResources().getString(R.string.buy_empty_card_validation));
                }
            } else {
                AppUtils.showFailureToast(BuyNowSelectCardToBuyActivity.this, getResources().getString(R.string.please_add_new_card));
            }
        }
    }

    /**
     * Closes any open loading dialog before Drop-in takes the screen.
     */
    public void launchDropIn() {
        dismissLoadingDialog();
        dropInClient.launchDropIn(dropInRequest);
    }

    /**
     * Saves the current nonce under the "nonce" key only if one has been received.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (paymentNonce != null) {
            outState.putParcelable("nonce", paymentNonce);
        }
    }

    /**
     * Passes the nonce and device data on to handlePaymentNonce, which sends the card to the
     * server.
     */
    @Override
    public void onDropInSuccess(DropInResult result) {
        handlePaymentNonce(result.getPaymentMethodNonce(), result.getDeviceData());
    }

    @Override
    public void onDropInFailure(Exception error) {

    }

    @OnClick(R.id.txtBack)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * checkedPosition picks the radio drawable and defaults to the first row. Every `cards` inside
     * this class is the list inherited from BaseCardAdapter, not the activity's field.
     */
    public class CardAdapter extends BaseCardAdapter<CardItem> {
        int checkedPosition = 0;
        Context adapterContext;

        public CardAdapter(Context context, ArrayList<CardItem> cards) {
            super(context, cards);
            adapterContext = context;
        }

        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            // The number is set both here and on tvCardLastFour below, so both show the same text.
            holder.tvCardNumber.setText(cards.get(position).getCardNumber());
            holder.tvCardType.setText(cards.get(position).getCardType());
            holder.tvCardHolderName.setText(cards.get(position).getCardHolderName());
            holder.tvCardExpiryDate.setText(cards.get(position).getExpiryDate());
            holder.tvCardLastFour.setText(cards.get(position).getCardNumber());
            holder.imgCardType.setVisibility(View.VISIBLE);
            holder.radioButton.setVisibility(View.VISIBLE);
            // The background cycles by row position, not by card brand. For example, row 4 gives 4
            // % 3 = 1 and gets the master card chip.
            if ((position % 3) == 0) {
                holder.llMain.setBackgroundResource(R.mipmap.ic_visa_card_chip);
            } else if ((position % 3) == 1) {
                holder.llMain.setBackgroundResource(R.mipmap.ic_master_card_chip);
            } else if ((position % 3) == 2) {
                holder.llMain.setBackgroundResource(R.mipmap.ic_a_exp_chip);
            }
            // Brand names are compared ignoring case. An empty type hides the icon, the delete
            // controls and the radio, and any other unknown type gets the generic icon.
            if (cards.get(position).getCardType().equalsIgnoreCase("Visa")) {
                holder.imgCardType.setImageResource(R.mipmap.ic_visa);
            } else if (cards.get(position).getCardType().equalsIgnoreCase("MasterCard")) {
                holder.imgCardType.setImageResource(R.mipmap.ic_master_card_small);
            } else if (cards.get(position).getCardType().equalsIgnoreCase("American Express")) {
                holder.imgCardType.setImageResource(R.mipmap.ic_american_express);
            } else if (cards.get(position).getCardType().equalsIgnoreCase("Maestro")) {
                holder.imgCardType.setImageResource(R.mipmap.ic_maestro);
            } else if (cards.get(position).getCardType().equalsIgnoreCase("Discover")) {
                holder.imgCardType.setImageResource(R.mipmap.ic_discover);
            } else if (cards.get(position).getCardType().equalsIgnoreCase("")) {
                holder.imgCardType.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.GONE);
                holder.llDeleteCard.setVisibility(View.GONE);
                holder.radioButton.setVisibility(View.GONE);
            } else {
                holder.imgCardType.setImageResource(R.mipmap.ic_other_card);
            }
            // checkedPosition here chooses the radio drawable, while selectedPosition in the base
            // adapter chooses the checked state. Tapping llMain moves the first; tapping the row,
            // the radio or llRadio moves the second and taps llMain.
            if (checkedPosition > -1) {
                if (checkedPosition == position) {
                    holder.radioButton.setButtonDrawable(R.mipmap.ic_radio_selected);
                } else {
                    holder.radioButton.setButtonDrawable(R.mipmap.ic_radio_unselect);
                }
            }

            // "0" shows the delete action, "1" hides it
            if (cards.get(position).getDefaultStatus().equalsIgnoreCase("0")) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.llDeleteCard.setVisibility(View.VISIBLE);
            } else if (cards.get(position).getDefaultStatus().equalsIgnoreCase("1")) {
                holder.deleteLayout.setVisibility(View.GONE);
                holder.llDeleteCard.setVisibility(View.GONE);
            }

            // Uses the position from bind time; notifyDataSetChanged runs after each change, so
            // every row is bound again with a current position.
            holder.llDeleteCard.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    selectedCardToken = "" + cards.get(position).getCardToken();
                    selectedIndex = position;
                    showDeleteCardDialog();
                }
            });

            // Makes this row the purchase target and moves the selected drawable here. The full
            // refresh redraws each row's drawable.
            holder.llMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    defaultCardToken = cards.get(position).getCardToken();
                    selectedCardType = cards.get(position).getCardType();
                    selectedCardLabel = cards.get(position).getCardNumber();
                    checkedPosition = position;
                    notifyDataSetChanged();
                }
            });
        }

        /**
         * Looks the card up by equality and removes it only if it is still present, notifying the
         * removal and then refreshing every row.
         */
        void removeCard(CardItem item) {
            if (cards.contains(item)) {
                int pos = cards.indexOf(item);
                cards.remove(pos);
                notifyItemRemoved(pos);
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Holds the card list and swipe state for the rows. A row's checked radio follows the
     * activity's selectedPosition.
     */
    public abstract class BaseCardAdapter<T> extends RecyclerView.Adapter<BaseCardAdapter<T>.CardViewHolder> {
        private final ViewBinderHelper viewBinder = new ViewBinderHelper();
        public ArrayList<CardItem> cards;
        private Context context;

        public BaseCardAdapter(Context context, ArrayList<CardItem> cards) {
            this.context = context;
            this.cards = cards;
        }

        public void onBindViewHolder(CardViewHolder holder, int position) {
            // Swipe open or closed state is keyed by card number, so two rows with the same number
            // share that state.
            viewBinder.bind(holder.swipeLayout, cards.get(position).getCardNumber());
            // With open-only-one set, opening one row's swipe closes any other open row.
            viewBinder.setOpenOnlyOne(true);
            if (position == selectedPosition) {
                holder.radioButton.setChecked(true);
            } else {
                holder.radioButton.setChecked(false);
            }
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.inflator_item_credit_card_list_new, parent, false);
            return new CardViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return cards.size();
        }

        /**
         * Looks up each row's views once; the three click targets set below share one listener.
         */
        class CardViewHolder extends RecyclerView.ViewHolder {
            public LinearLayout llRadio;
            private SwipeRevealLayout swipeLayout;
            private View frontLayout;
            private View deleteLayout;
            private LinearLayout llDeleteCard;
            public TextView tvCardType;
            public ImageView imgCardType;
            public RadioButton radioButton;
            public TextView tvCardNumber;
            public TextView tvCardHolderName;
            public TextView tvCardExpiryDate;
            public TextView tvCardLastFour;
            public RelativeLayout llMain;

            public CardViewHolder(View view) {
                super(view);
                radioButton = view.findViewById(R.id.radioButton1);
                tvCardType = itemView.findViewById(R.id.tvbookingCardType);
                tvCardNumber = itemView.findViewById(R.id.tvbookingCardNumber);
                imgCardType = itemView.findViewById(R.id.imgCardType);
                llMain = itemView.findViewById(R.id.llMain);
                llRadio = itemView.findViewById(R.id.llRadio);
                llRadio.setVisibility(View.VISIBLE);
                swipeLayout = itemView.findViewById(R.id.swipe_layout);
                frontLayout = itemView.findViewById(R.id.front_layout);
                deleteLayout = itemView.findViewById(R.id.delete_layout);
                llDeleteCard = itemView.findViewById(R.id.llDeleteCard);
                tvCardHolderName = itemView.findViewById(R.id.tvCardHolderName);
                tvCardExpiryDate = itemView.findViewById(R.id.tvCardExpiryDate);
                tvCardLastFour = itemView.findViewById(R.id.tvCardLastFourNuber);
                // A tap on the row, the radio or llRadio records the row as checked. It then
                // triggers llMain's listener so the purchase target follows, and redraws every
                // row.
                View.OnClickListener l = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getAdapterPosition can return -1 while the row is being removed, and
                        // then no row is shown checked.
                        selectedPosition = getAdapterPosition();
                        llMain.performClick();
                        notifyItemRangeChanged(0, cards.size());
                    }
                };
                itemView.setOnClickListener(l);
                radioButton.setOnClickListener(l);
                llRadio.setOnClickListener(l);
            }
        }
    }
}
