/*
 * Lets a rider list, add and delete saved payment cards, using server calls and a Braintree
 * Drop-in screen. Startup binds views, reads intent extras to choose the skip or back layout, then
 * makes sure a customer id is stored in preferences before loading the card list. Each request
 * goes through WebServiceClient with a tag, and onAuthSuccess routes the reply by that tag to a
 * handler that parses it with Gson and updates the list, preferences or session. A Drop-in result
 * yields a nonce that is posted to create a card; afterwards the list reloads or, with an
 * incomplete profile, the screen leaves for home. The card adapters are inner classes that write
 * the highlighted row's card into the activity's selection fields.
 */
package com.priratix.profile.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.google.gson.Gson;
import com.priratix.R;
import com.priratix.authentication.home.view.HomeActivity;
import com.priratix.authentication.login.view.activity.SignInActivity;
import com.priratix.custome.swiperecycleview.SwipeRevealLayout;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.BaseLoadingActivity;

import model.CardItem;
import model.CardListResponse;

import model.CardResponse;

import swipe.ViewBinderHelper;

import app.lock.AppHelper;
import app.lock.AppUtils;
import app.lock.SessionManager;

import model.ApiResponse;

import prefs.PrefsHelper;

import app.api.ApiUrls;
import app.api.AuthListener;
import app.api.WebServiceClient;

/**
 * this class is used for manage payment information like as add credit card or manage credit card of rider

 note 1- If profileCompleted false we need to show skip button
          and as soon as click on skip button navigate to home screen

 note 2 - If profileCompleted true we need to show back button

 */
public class PaymentInformationActivity extends BaseLoadingActivity implements AuthListener, DropInListener {

    /**
     * Request tags; onAuthSuccess compares the tag passed back with these to choose the response
     * handler.
     */
    private String cardListTag = "CREDIT_CARD_ID";
    private String deleteCardTag = "DELETE_CARD_TAG";
    private String createCardTag = "CREATE_CARD_TAG";
    private String createCustomerTag = "CREATE_CUSTOMER_ID_TAG";
    private String userId = "";
    /**
     * Created in init and used by logoutToSignIn to end the session.
     */
    private SessionManager sessionManager;
    /**
     * The list shown on screen. handleCardListResponse replaces it with the server list, and
     * setupCardRecyclerView hands this same object to a new adapter, so a removal made here is
     * seen by the adapter too.
     */
    private ArrayList<CardItem> cards = new ArrayList<>();
    private final int dropInRequestCode = 100;
    /**
     * Text form of the Drop-in nonce, sent by submitPaymentNonce.
     */
    private String nonce = "";
    private String clientToken = "";
    private String brainTreeTokenTag = "TAG_TOKEN_BRAIN_TREE";
    /**
     * Kept across recreation: onSaveInstanceState writes it under the key "nonce" and onCreate
     * reads it back.
     */
    private PaymentMethodNonce paymentMethodNonce;
    private String customerId = "";

    /**
     * The type, number and id fields are filled when the adapter binds the row at
     * highlightedPosition; selectedCardId is what btnRideStart hands back.
     */
    private String selectedCardType = "";
    private String selectedCardNumber = "";
    private String selectedCardId = "";
    /**
     * Set by a row's delete button and sent by deleteCard; cancelling the delete dialog clears it.
     */
    private String selectedCardToken = "";
    /**
     * Row position captured when the delete button was bound; handleCardDeletedResponse removes
     * the card at this index.
     */
    private int selectedCardIndex = 0;
    private CardListAdapter cardAdapter;
    /**
     * Row whose card is copied into the selection fields when bound; a row click moves it, and a
     * delete resets it to 0.
     */
    private int highlightedPosition = 0;
    private DropInClient dropInClient;
    private DropInRequest dropInRequest;
    /**
     * Defaults to true, so a missing profile_completed extra behaves like a completed profile with
     * a back button.
     */
    private boolean profileCompleted = true;

    @BindView(R.id.rcvCardList)
    RecyclerView rcvCardList;
    @BindView(R.id.txtBack)
    TextView txtBack;
    @BindView(R.id.btnStartRide)
    AppCompatButton btnStartRide;
    @BindView(R.id.tvAddCard)
    TextView tvAddCard;
    @BindView(R.id.tvCenterTitle)
    TextView tvCenterTitle;
    @BindView(R.id.rlPaymentNotAdd)
    RelativeLayout rlPaymentNotAdd;
    @BindView(R.id.tvAddCardIfNotAdd)
    AppCompatButton tvAddCardIfNotAdd;

    @BindView(R.id.tvSkipPayment)
    TextView tvSkip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_information);
        ButterKnife.bind(this);
        // The saved nonce is restored before init runs.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("nonce")) {
                paymentMethodNonce = savedInstanceState.getParcelable("nonce");
            }
        }
        // init reads the bound views, so it must run after ButterKnife.bind.
        init();
    }

    private void loadCardsIfConnected() {
        if (AppHelper.isNetworkAvailable(this)) {
            loadCardList();
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet));
        }
    }

    /**
     * Posts the nonce with the stored customer id; the reply comes back under createCardTag. The
     * parameter keys, including "nounce", and the fixed country value are sent exactly as written.
     */
    private void submitPaymentNonce() {
        showLoadingDialog(PaymentInformationActivity.this);
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", "" + userId);
        param.put("customerId", "" + PrefsHelper.getString("customer_id", ""));
        param.put("nounce", "" + nonce);
        param.put("countryName", "US");
        WebServiceClient.postRequest(PaymentInformationActivity.this, ApiUrls.createCardUrl, param, createCardTag, this);
    }

    /**
     * Requests a customer id; on success handleCustomerResponse stores it and then loads the
     * cards.
     */
    private void createCustomer() {
        showLoadingDialog(PaymentInformationActivity.this);
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("user_id", "" + userId);
        WebServiceClient.postRequest(PaymentInformationActivity.this, ApiUrls.createCustomerUrl, param, createCustomerTag, this);
    }

    /**
     * Sends the token the row's delete button stored; on success handleCardDeletedResponse removes
     * the row at selectedCardIndex.
     */
    private void deleteCard() {
        showLoadingDialog(PaymentInformationActivity.this);
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", "" + userId);
        param.put("card_token", "" + selectedCardToken);
        WebServiceClient.postRequest(PaymentInformationActivity.this, ApiUrls.creditCardDeleteUrl, param, deleteCardTag, this);
    }

    /**
     * Called whenever a response reports isActive() false. The CLEAR_TASK and NEW_TASK flags
     * empty the back stack, so back cannot return to this screen after logout.
     */
    private void logoutToSignIn() {
        sessionManager.logout();
        Intent intent = new Intent(this, SignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Only the nonce string is posted; deviceData is not used. Without a network nothing is sent,
     * and the user only sees a toast.
     */
    private void handlePaymentNonce(PaymentMethodNonce paymentNonce, String deviceData) {
        paymentMethodNonce = paymentNonce;
        nonce = paymentMethodNonce.getString();
        if (AppHelper.isNetworkAvailable(this)) {
            submitPaymentNonce();
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet));
        }
    }

    /**
     * Chooses the first request. A null or empty stored customer id creates a customer first, and
     * that reply then loads the cards; a stored id loads the cards directly. With no network,
     * neither request is made.
     */
    private void ensureCustomer() {
        customerId = PrefsHelper.getString("customer_id", "");
        if (AppHelper.isNetworkAvailable(this)) {
            if (customerId != null) {
                if (customerId.equals("")) {
                    createCustomer();
                } else {
                    loadCardsIfConnected();
                }
            } else {
                createCustomer();
            }
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet));
        }
    }

    /**
     * Completed-profile layout: the back arrow shows, while skip and the empty-state panel stay
     * hidden until the list reply decides.
     */
    private void showBackButtonLayout() {
        rlPaymentNotAdd.setVisibility(View.GONE);
        txtBack.setVisibility(View.VISIBLE);
        tvSkip.setVisibility(View.GONE);
    }

    /**
     * Incomplete-profile layout: the empty-state panel and skip show, and the top add button stays
     * hidden until cards arrive.
     */
    private void showSkipLayout() {
        rlPaymentNotAdd.setVisibility(View.VISIBLE);
        tvAddCard.setVisibility(View.GONE);
        txtBack.setVisibility(View.GONE);
        tvSkip.setVisibility(View.VISIBLE);
    }

    /**---------------------------------------HANDLE BRAIN TREE TOKEN RESPONSE-------------------------------------------------**/
    private void handleBrainTreeTokenResponse(String response) {
        // onAuthSuccess does not dismiss the loading dialog for this tag, so this handler
        // dismisses it on each early exit. The same shape runs in every handler: a force-update
        // result of 1 stops handling, isActive false logs out, and isSuccess false only shows the
        // message.
        ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
        int updateStatus = AppHelper.forceUpdateIfRequired(this, apiResponse.getForceToUpdate());
        if (updateStatus == 1) {
            dismissLoadingDialogForActivity(PaymentInformationActivity.this);
            return;
        }
        if (apiResponse.isActive()) {
            if (apiResponse.isSuccess()) {
                clientToken = apiResponse.getToken();
            } else {
                dismissLoadingDialogForActivity(PaymentInformationActivity.this);
                AppHelper.showShortFailureToast(PaymentInformationActivity.this, apiResponse.getMessage());
            }
        } else {
            dismissLoadingDialogForActivity(PaymentInformationActivity.this);
            AppHelper.showShortFailureToast(PaymentInformationActivity.this, apiResponse.getMessage());
            logoutToSignIn();
        }
    }

    /**---------------------------------------HANDLE CREATE CREDIT CARD RESPONSE-------------------------------------------------**/

    private void handleCardCreatedResponse(String response) {
        CardResponse cardResponse = new Gson().fromJson(response, CardResponse.class);
        // onAuthSuccess has already dismissed the loading dialog for this tag, so the early
        // returns here need no cleanup, unlike the token handler.
        int statusCode = AppHelper.forceUpdateIfRequired(this, cardResponse.getForceToUpdate());
        if (statusCode == 1) {
            return;
        }
        if (cardResponse.isActive()) {
            if (cardResponse.isSuccess()) {
                // The new card's details are cached in preferences under these keys, spelled as
                // written.
                PrefsHelper.putString("card_number", cardResponse.getCard().getCardNumber());
                PrefsHelper.putString("card_exipry", cardResponse.getCard().getExpiry());
                PrefsHelper.putString("card_exipry_month", cardResponse.getCard().getExpiryMonth());
                PrefsHelper.putString("card_exipry_year", cardResponse.getCard().getExpiryYear());
                PrefsHelper.putString("card_id", cardResponse.getCard().getTokenId());
                PrefsHelper.putString("card_name", cardResponse.getCard().getName());
                PrefsHelper.putString("cardType", cardResponse.getCard().getCardType());

                // An incomplete profile leaves at once, because onBackPressed sends it to
                // HomeActivity. A completed one reloads the list so the new card appears.
                if (!profileCompleted) {
                    onBackPressed();
                } else {
                    if (AppHelper.isNetworkAvailable(this)) {
                        loadCardList();
                    } else {
                        AppUtils.showFailureToast(this, getString(R.string.please_check_internet));
                    }
                }
            } else {
                AppHelper.showShortFailureToast(PaymentInformationActivity.this, cardResponse.getMessage());
            }
        } else {
            AppHelper.showShortFailureToast(PaymentInformationActivity.this, cardResponse.getMessage());
            logoutToSignIn();
        }
    }
    /**---------------------------------------HANDLE CUSTOMER ID RESPONSE-------------------------------------------------**/
    private void handleCustomerResponse(String response) {
        ApiResponse apiResponse = new Gson().fromJson(response, ApiResponse.class);
        int statusCode = AppHelper.forceUpdateIfRequired(this, apiResponse.getForceToUpdate());
        if(statusCode == 1){
            return;
        }
        if (apiResponse.isActive()) {
            if (apiResponse.isSuccess()) {
                PrefsHelper.putString("customer_id", "" + apiResponse.getCustomerId());
                loadCardsIfConnected();
            } else {
                AppHelper.showShortFailureToast(PaymentInformationActivity.this, apiResponse.getMessage());
            }
        } else {
            AppHelper.showShortFailureToast(PaymentInformationActivity.this, apiResponse.getMessage());
            logoutToSignIn();
        }
    }
    /**---------------------------------------HANDLE CARD LIST RESPONSE-------------------------------------------------**/
    private void handleCardListResponse(String response){
        // The list is emptied before parsing. For example, an active reply with isSuccess false
        // still reaches setupCardRecyclerView, which then shows zero rows.
        cards.clear();
        CardListResponse cardListResponse = new Gson().fromJson(response, CardListResponse.class);
        int statusCode = AppHelper.forceUpdateIfRequired(this, cardListResponse.getForceToUpdate());
        if(statusCode == 1){
            return;
        }

        if (cardListResponse.isActive()) {
            if (cardListResponse.isSuccess()) {
                // The list object is replaced rather than filled, and the adapter built by
                // setupCardRecyclerView below takes this new object.
                cards = cardListResponse.getCards();

                if (cards.size() > 0) {
                    rlPaymentNotAdd.setVisibility(View.GONE);
                    tvAddCard.setVisibility(View.VISIBLE);
                } else {
                    rlPaymentNotAdd.setVisibility(View.VISIBLE);
                    tvAddCard.setVisibility(View.GONE);
                    // The empty-state panel shows in both layouts; the reminder toast shows only
                    // when the profile is complete.
                    if (profileCompleted) {
                        AppHelper.showShortFailureToast(PaymentInformationActivity.this, getResources().getString(R.string.please_add_new_card));
                    }
                }
            } else {
                AppHelper.showShortFailureToast(PaymentInformationActivity.this, cardListResponse.getMessage());
                dismissLoadingDialog();
                hideSkeleton();
            }
            // Runs for both success and non-success active replies, rebuilding the adapter each
            // time.
            setupCardRecyclerView();
        } else {
            AppHelper.showShortFailureToast(PaymentInformationActivity.this, cardListResponse.getMessage());
            logoutToSignIn();
        }
    }

    /**---------------------------------------HANDLE DELETE CARD RESPONSE-------------------------------------------------**/

    private void handleCardDeletedResponse(String response) {
        CardResponse cardResponse = new Gson().fromJson(response, CardResponse.class);
        int statusCode = AppHelper.forceUpdateIfRequired(this, cardResponse.getForceToUpdate());
        if(statusCode == 1){
            return;
        }
        if (cardResponse.isActive()) {
            if (cardResponse.isSuccess()) {
                AppHelper.showShortFailureToast(PaymentInformationActivity.this, cardResponse.getMessage());
                // The card is read before removal because the index then points at the next card.
                // Resetting highlightedPosition to 0 makes the first remaining row the selected
                // card when the rows rebind. cards and the adapter's items are the same list, so
                // the removal is already visible to the adapter.
                CardItem card = cards.get(selectedCardIndex);
                highlightedPosition = 0;
                cards.remove(selectedCardIndex);
                cardAdapter.removeCard(card);
                cardAdapter.notifyDataSetChanged();
                if (cards.size() > 0) {
                    rlPaymentNotAdd.setVisibility(View.GONE);
                    tvAddCard.setVisibility(View.VISIBLE);
                } else {
                    // No row is left to bind, so no deleted card is passed on.
                    selectedCardId = "";
                    rlPaymentNotAdd.setVisibility(View.VISIBLE);
                    tvAddCard.setVisibility(View.GONE);
                    if (profileCompleted) {
                        AppHelper.showShortFailureToast(PaymentInformationActivity.this, getResources().getString(R.string.please_add_new_card));
                    }
                }
            } else {
                AppHelper.showShortFailureToast(PaymentInformationActivity.this, cardResponse.getMessage());
            }
        } else {
            AppHelper.showShortFailureToast(PaymentInformationActivity.this, cardResponse.getMessage());
            logoutToSignIn();
        }
    }


    /**
     * Saves the Drop-in nonce only when one exists.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (paymentMethodNonce != null) {
            outState.putParcelable("nonce", paymentMethodNonce);
        }
    }

    /**
     * Builds a new layout manager and adapter on each call, so each list reply fully replaces the
     * previous rows.
     */
    private void setupCardRecyclerView() {
        rcvCardList.setHasFixedSize(false);
        rcvCardList.setLayoutManager(new LinearLayoutManager(this));
        cardAdapter = new CardListAdapter(this, cards);
        rcvCardList.setAdapter(cardAdapter);
    }

    /**
     * Confirmation dialog. Cancel clears the chosen token; delete closes the dialog and posts
     * deleteCard with the token and index the row set.
     */
    private void showDeleteCardDialog() {
        Log.e("click_event_", "onclick1");
        final Dialog dialog = new Dialog(PaymentInformationActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_confirm_delete_card);
        TextView tvCancel = dialog.findViewById(R.id.txt_cancel);
        TextView tvDelete = dialog.findViewById(R.id.txt_logout);
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedCardToken = "";
                dialog.dismiss();
            }
        });
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                deleteCard();
            }
        });
        dialog.show();
    }
    /**
     * Drop-in setup uses the stored payment token. An exception here is printed, and the rest of
     * init still runs: reading the user id, choosing the visible buttons from the intent extras,
     * and starting the customer check.
     */
    private void init() {
        try {
            dropInRequest = new DropInRequest();
            dropInRequest.E(true);
            dropInRequest.I(true);
            dropInRequest.setCardholderNameStatus(2);
            dropInClient = new DropInClient(PaymentInformationActivity.this, PrefsHelper.getString("LOGIN_USER_PAYMENT_TOKEN", ""));
            dropInClient.setListener(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        userId = PrefsHelper.getString("userId", "");
        sessionManager = new SessionManager(this);
        tvCenterTitle.setText(getResources().getString(R.string.add_payment_title));

        Intent intent = getIntent();
        if (intent.hasExtra("payment_issue")) {
            String value = intent.getStringExtra("payment_issue");
            // Only a payment_issue value equal to "2", ignoring case, shows the start-ride button;
            // any other value, or no extra, hides it.
            if (value.equalsIgnoreCase("2")) {
                btnStartRide.setVisibility(View.VISIBLE);
            } else {
                btnStartRide.setVisibility(View.GONE);
            }
        } else {
            btnStartRide.setVisibility(View.GONE);
        }
        if (intent.hasExtra("profile_completed")) {
            // An incomplete profile sets AppUtils.networkCheckEnabled and uses the skip layout;
            // onSkipPayment sets the same flag again.
            profileCompleted = intent.getBooleanExtra("profile_completed", true);
            if (profileCompleted == false) {
                AppUtils.networkCheckEnabled = true;
                showSkipLayout();
            } else {
                showBackButtonLayout();
            }
        } else {
            showBackButtonLayout();
        }
        ensureCustomer();
    }

    /**
     * Only the completed-profile layout hides both add controls and shows a one-row skeleton while
     * waiting. The ids are read from preferences, so ensureCustomer or handleCustomerResponse must
     * have stored the customer id first.
     */
    private void loadCardList() {
        if (profileCompleted) {
            rlPaymentNotAdd.setVisibility(View.GONE);
            tvAddCard.setVisibility(View.GONE);
            showRecyclerSkeleton(PaymentInformationActivity.this, rcvCardList, 1);
        }

        HashMap<String, String> param = new HashMap<>();
        param.put("bt_customer", "" + PrefsHelper.getString("customer_id", ""));
        param.put("user_id", "" + PrefsHelper.getString("userId", ""));
        WebServiceClient.postRequest(PaymentInformationActivity.this, ApiUrls.creditCardListUrl, param, cardListTag, this);
    }


    /**
     * Clears any loading dialog and opens Drop-in; the result arrives in onDropInSuccess or
     * onDropInFailure.
     */
    public void startAddCard() {
        dismissLoadingDialog();
        dropInClient.launchDropIn(dropInRequest);
    }

    /**
     * Two add buttons share this path: this one shows when cards exist, the other sits in the
     * empty-state panel.
     */
    @OnClick(R.id.tvAddCard)
    public void addNewCreditCard() {
        animateTextZoomOut(PaymentInformationActivity.this, tvAddCard);
        if (AppHelper.isNetworkAvailable(this)) {
            startAddCard();
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet));
        }
    }

    @OnClick(R.id.tvAddCardIfNotAdd)
    public void addNewCreditCardIfNotAdd() {
        animateTextZoomOut(PaymentInformationActivity.this, tvAddCardIfNotAdd);
        if (AppHelper.isNetworkAvailable(this)) {
            startAddCard();
        } else {
            AppUtils.showFailureToast(this, getString(R.string.please_check_internet));
        }
    }

    /**
     * Hands the highlighted card's token back through the static AppHelper.selectedCardToken, then
     * closes. The value is empty if no row was ever bound or the last card was deleted.
     */
    @OnClick(R.id.btnStartRide)
    void btnRideStart() {
        AppHelper.selectedCardToken = "" + selectedCardId;
        finish();
    }


    /**
     * Routes a reply by its tag. The loading dialog is dismissed before each handler except the
     * Braintree token one, which dismisses it itself. Any exception, such as from unparsable JSON,
     * is printed and handling stops.
     */
    @Override
    public void onAuthSuccess(String response, String tag) {
        if (tag.equals(cardListTag)) {
            dismissLoadingDialogForActivity(PaymentInformationActivity.this);
            try {
                handleCardListResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equals(createCardTag)) {
            dismissLoadingDialogForActivity(PaymentInformationActivity.this);
            try {
                handleCardCreatedResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equals(deleteCardTag)) {
            dismissLoadingDialogForActivity(PaymentInformationActivity.this);
            try {
                handleCardDeletedResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equals(createCustomerTag)) {
            dismissLoadingDialogForActivity(PaymentInformationActivity.this);
            try {
                handleCustomerResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag.equals(brainTreeTokenTag)) {
            try {
                handleBrainTreeTokenResponse(response);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A failed request of any tag clears the skeleton and the dialog and shows the error text; no
     * retry is made.
     */
    @Override
    public void onAuthFailure(String error, String tag) {
        try {
            hideSkeleton();
            dismissLoadingDialogForActivity(PaymentInformationActivity.this);
            AppHelper.showShortFailureToast(PaymentInformationActivity.this, error);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drop-in failures are only logged; the screen stays as it was.
     */
    @Override
    public void onDropInFailure(Exception error) {
        Log.e("drop_in_error_", "" + error.getLocalizedMessage() + " : " + error.getLocalizedMessage() + " : " + error.getMessage());
    }

    /**
     * Passes the Drop-in nonce on to be posted as a new card.
     */
    @Override
    public void onDropInSuccess(DropInResult result) {
        handlePaymentNonce(result.getPaymentMethodNonce(), result.getDeviceData());
    }

    @OnClick(R.id.txtBack)
    public void onBackClick() {
        onBackPressed();
    }

    /**
     * Sets the same flag as an incomplete-profile start, then leaves through onBackPressed.
     */
    @OnClick(R.id.tvSkipPayment)
    public void onSkipPayment() {
        AppUtils.networkCheckEnabled = true;
        onBackPressed();
    }

    /**
     * With an incomplete profile, back opens HomeActivity and finishes, so system back, skip and a
     * newly added card all end on the home screen.
     */
    @Override
    public void onBackPressed() {
        if (profileCompleted == false) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * An inner, non-static adapter, so that binding and row clicks can write the activity's
     * selection fields and highlightedPosition.
     */
    public abstract class CardBaseAdapter<T> extends RecyclerView.Adapter<CardBaseAdapter.CardViewHolder> {
        /**
         * One helper per adapter, bound to each row's swipe layout using the card number as the
         * key.
         */
        private final ViewBinderHelper viewBinderHelper = new ViewBinderHelper();
        public ArrayList<CardItem> items;
        private Context context;

        public CardBaseAdapter(Context context, ArrayList<CardItem> mItems) {
            this.context = context;
            this.items = mItems;
        }

        @Override
        public void onBindViewHolder(final CardBaseAdapter.CardViewHolder holder, final int position) {
            viewBinderHelper.bind(holder.swipeLayout, items.get(position).getCardNumber());
            viewBinderHelper.setOpenOnlyOne(true);
            // Binding the highlighted row copies its token, type and number into the activity. For
            // example, after a click on row 2, the full-range refresh rebinds row 2 and
            // selectedCardId becomes that card's token. The copy happens only when that row is
            // actually bound.
            if (position == highlightedPosition) {
                selectedCardId = items.get(position).getCardToken();
                selectedCardType = items.get(position).getCardType();
                selectedCardNumber = items.get(position).getCardNumber();
            }
        }

        @Override
        public CardBaseAdapter.CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.inflator_item_credit_card_list_new, parent, false);
            return new CardViewHolder(itemView);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class CardViewHolder extends RecyclerView.ViewHolder {
            public TextView holderNameView, expiryDateView, lastFourView, cardTypeView, cardNumberView;
            public RelativeLayout mainLayout;
            public ImageView cardTypeIcon;
            private SwipeRevealLayout swipeLayout;
            private View deleteLayout;
            private View frontLayout;
            private LinearLayout llDeleteCard, llRadio;

            public CardViewHolder(View itemView) {
                super(itemView);
                swipeLayout = itemView.findViewById(R.id.swipe_layout);
                frontLayout = itemView.findViewById(R.id.front_layout);
                deleteLayout = itemView.findViewById(R.id.delete_layout);
                llDeleteCard = itemView.findViewById(R.id.llDeleteCard);
                llRadio = itemView.findViewById(R.id.llRadio);
                // The radio area is always hidden in this list.
                llRadio.setVisibility(View.GONE);
                holderNameView = itemView.findViewById(R.id.tvCardHolderName);
                expiryDateView = itemView.findViewById(R.id.tvCardExpiryDate);
                lastFourView = itemView.findViewById(R.id.tvCardLastFourNuber);
                cardTypeView = itemView.findViewById(R.id.tvbookingCardType);
                cardNumberView = itemView.findViewById(R.id.tvbookingCardNumber);
                cardTypeIcon = itemView.findViewById(R.id.imgCardType);
                mainLayout = itemView.findViewById(R.id.llMain);

                View.OnClickListener onItemClickListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Moves the highlight and rebinds every row, so onBindViewHolder copies
                        // the new row's card into the selection fields.
                        highlightedPosition = getAdapterPosition();
                        notifyItemRangeChanged(0, items.size());
                    }
                };
                itemView.setOnClickListener(onItemClickListener);
            }
        }
    }

    /**
     * Fills each row's text, icons and delete controls from its CardItem, on top of the base
     * binding.
     */
    public class CardListAdapter extends CardBaseAdapter<CardItem> {
        Context context;

        public CardListAdapter(Context context, ArrayList<CardItem> items) {
            super(context, items);
            this.context = context;
        }

        @Override
        public void onBindViewHolder(final CardBaseAdapter.CardViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            holder.cardNumberView.setText(items.get(position).getCardNumber());
            holder.cardTypeView.setText(items.get(position).getCardType());
            holder.holderNameView.setText(items.get(position).getCardHolderName());
            holder.expiryDateView.setText(items.get(position).getExpiryDate());
            holder.lastFourView.setText(items.get(position).getCardNumber());
            holder.cardTypeIcon.setVisibility(View.VISIBLE);
            holder.deleteLayout.setVisibility(View.VISIBLE);
            holder.llDeleteCard.setVisibility(View.VISIBLE);

            // Background art cycles through three chip images by position, not by card type:
            // position 4 gives 4 % 3 = 1, so the second image.
            int chipIndex = position % 3;
            if (chipIndex == 0) {
                holder.mainLayout.setBackgroundResource(R.mipmap.ic_visa_card_chip);
            } else if (chipIndex == 1) {
                holder.mainLayout.setBackgroundResource(R.mipmap.ic_master_card_chip);
            } else if (chipIndex == 2) {
                holder.mainLayout.setBackgroundResource(R.mipmap.ic_a_exp_chip);
            }
            // The card type, ignoring case, picks the icon. An empty type hides the icon and
            // delete controls, and any unlisted type gets the generic icon.
            if (items.get(position).getCardType().equalsIgnoreCase("Visa")) {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_visa);
            } else if (items.get(position).getCardType().equalsIgnoreCase("MasterCard")) {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_master_card_small);
            } else if (items.get(position).getCardType().equalsIgnoreCase("American Express")) {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_american_express);
            } else if (items.get(position).getCardType().equalsIgnoreCase("Maestro")) {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_maestro);
            } else if (items.get(position).getCardType().equalsIgnoreCase("Discover")) {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_discover);
            } else if (items.get(position).getCardType().equalsIgnoreCase("")) {
                holder.cardTypeIcon.setVisibility(View.GONE);
                holder.deleteLayout.setVisibility(View.GONE);
                holder.llDeleteCard.setVisibility(View.GONE);
            } else {
                holder.cardTypeIcon.setImageResource(R.mipmap.ic_other_card);
            }

            // Runs after the type check and overrides it: status "0" shows the delete controls
            // even for an empty type, "1" hides them, and any other value keeps the earlier
            // choice.
            if (items.get(position).getDefaultStatus().equalsIgnoreCase("0")) {
                holder.deleteLayout.setVisibility(View.VISIBLE);
                holder.llDeleteCard.setVisibility(View.VISIBLE);
            } else if (items.get(position).getDefaultStatus().equalsIgnoreCase("1")) {
                holder.deleteLayout.setVisibility(View.GONE);
                holder.llDeleteCard.setVisibility(View.GONE);
            }

            holder.deleteLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is fixed when the row is bound; the delete path later uses it as
                    // selectedCardIndex.
                    selectedCardToken = "" + items.get(position).getCardToken();
                    selectedCardIndex = position;
                    showDeleteCardDialog();
                }
            });
            holder.mainLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }

        /**
         * Finds the card by equality, removes the first match and notifies the removal; a card not
         * in items is ignored.
         */
        void removeCard(CardItem card) {
            if (items.contains(card)) {
                final int position = items.indexOf(card);
                items.remove(position);
                notifyItemRemoved(position);
                notifyDataSetChanged();
            }
        }

    }
}
