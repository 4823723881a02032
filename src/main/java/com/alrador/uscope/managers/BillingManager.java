/*
 * Wraps the Play Billing client for one activity. It connects asynchronously, and each request is
 * packed in a Runnable that executeServiceRequest runs at once when connected, or after a fresh
 * connection succeeds. When the first connection is up, the listener's
 * onBillingClientSetupFinished fires and in-app purchases are queried. Results of a billing flow
 * arrive in onPurchasesUpdated, which collects completed purchases in mPurchases and hands that
 * list to the BillingUpdatesListener. initiatePurchaseFlow reads the user's stored purchase token
 * from Firebase to choose between a new purchase and a subscription replacement, and destroy ends
 * the connection and clears the client.
 */
package com.alrador.uscope.managers;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.alrador.uscope.AppController;
import com.alrador.uscope.activities.Subscriptions;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class BillingManager implements PurchasesUpdatedListener {

    /** A reference to BillingClient **/
    private BillingClient mBillingClient;

    /**
     * True if billing service is connected now.
     */
    private boolean mIsServiceConnected;

    /**
     * Receives setup completion and purchase-list updates; it is called without a null check, so
     * the constructor needs a non-null listener.
     */
    private final BillingUpdatesListener mBillingUpdatesListener;

    private final Activity mActivity;

    private Set<String> mTokensToBeConsumed;

    /**
     * Purchases in PURCHASED state gathered by handlePurchase; it grows across onPurchasesUpdated
     * calls and is emptied only by a successful purchase query in onQueryPurchasesFinished, so the
     * listener can see purchases from earlier flows as well.
     */
    private final List<Purchase> mPurchases = new ArrayList<>();

    private final Random rand = new Random();

    private static final String TAG = "BillingManager";


    /**
     * Listener to the updates that happen when purchases list was updated or consumption of the
     * item was finished
     */
    public interface BillingUpdatesListener {
        void onBillingClientSetupFinished();
        void onConsumeFinished(String token, int result);
        void onPurchasesUpdated(@NonNull List<Purchase> purchases);
    }

    public BillingManager(Activity activity, final BillingUpdatesListener updatesListener) {
        Log.d(TAG, "Creating Billing client.");
        mActivity = activity;
        mBillingUpdatesListener = updatesListener;
        // startServiceConnection builds and stores its own client right after this, replacing this
        // instance; both register this object as the purchases listener.
        mBillingClient = BillingClient.newBuilder(mActivity).setListener(this).enablePendingPurchases().build();

        // Start setup. This is asynchronous and the specified listener will be called
        // once setup completes.
        // It also starts to report all the new purchases through onPurchasesUpdated() callback.
        startServiceConnection(new Runnable() {
            @Override
            public void run() {
                // Notifying the listener that billing client is ready
                mBillingUpdatesListener.onBillingClientSetupFinished();
                // IAB is fully set up. Now, let's get an inventory of stuff we own.
                Log.d(TAG, "Setup successful. Querying inventory.");
                // Reached only after an OK setup result, so the purchase query starts on a
                // connected client.
                queryPurchases();
            }
        });
    }

    /**
     * Check if subscriptions are supported for current client
     * <p>Note: This method does not automatically retry for RESULT_SERVICE_DISCONNECTED.
     * </p>
     */
    public boolean areSubscriptionsSupported() {
        // "subscriptions" is the billing library's feature string for subscription support; any
        // non-OK code, including one from a disconnected service, makes this return false.
        int responseCode = mBillingClient.isFeatureSupported("subscriptions").getResponseCode();
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "areSubscriptionsSupported() got an error response: " + responseCode);
        }
        return responseCode == BillingClient.BillingResponseCode.OK;
    }

    /**
     * Query purchases across various use cases and deliver the result in a formalized way through
     * a listener
     */
    public void queryPurchases() {
        final long time = System.currentTimeMillis();
        // If the service is down this reconnects first; if that setup does not return OK, the
        // query never runs and no callback follows.
        executeServiceRequest(new Runnable() {
            @Override
            public void run() {
                if (mBillingClient != null){
                    // Only in-app products are queried here; the result is routed to
                    // handleQueryPurchase.
                    QueryPurchasesParams queryPurchasesParams =
                            QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build();

                    mBillingClient.queryPurchasesAsync(
                            queryPurchasesParams,
                            new PurchasesResponseListener() {
                                public void onQueryPurchasesResponse(
                                        BillingResult billingResult,
                                        List<Purchase> purchaseList) {
                                    handleQueryPurchase(billingResult, purchaseList);
                                }
                            }
                    );
                }

            }
        });
    }

    /**
     * Logs according to subscription support and the response code, then always hands off to
     * onQueryPurchasesFinished, whose OK check decides whether the cache is cleared. The returned
     * purchase list is only logged, never stored.
     */
    private void handleQueryPurchase(BillingResult billingResult, List<Purchase> purchaseList) {
        if (areSubscriptionsSupported()) {
            Log.i(TAG, "Querying purchases and subscriptions elapsed time: " + (System.currentTimeMillis())
                    + "ms");

            // The try keeps a null purchaseList from stopping the method before
            // onQueryPurchasesFinished runs.
            try {
                Log.i(TAG, "Querying subscriptions result code: " + billingResult.getResponseCode() + " res: " + purchaseList.size());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                Log.e(TAG, "Got an error response trying to query subscription purchases");
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            Log.i(TAG, "Skipped subscription purchases query since they are not supported");
        } else {
            Log.w(TAG, "queryPurchases() got an error response code: " + billingResult.getResponseCode());
        }

        onQueryPurchasesFinished(billingResult);
    }

    /**
     * Start a connection to the billing client and run a special runnable as soon as the connection
     * was successful
     * @param executeOnSuccess The runnable to be run if the connection was successfully
     */
    private void startServiceConnection(final Runnable executeOnSuccess){
        // Each call builds and stores a fresh client, so requests issued afterwards use the
        // instance whose setup is in progress.
        mBillingClient = BillingClient.newBuilder(mActivity)
                .setListener(this)
                .enablePendingPurchases()
                .build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                int responseCode = billingResult.getResponseCode();
                // A non-OK setup result leaves mIsServiceConnected unchanged and drops
                // executeOnSuccess, so the pending request is never run.
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    mIsServiceConnected = true;
                    executeOnSuccess.run();
                }
            }
            @Override
            public void onBillingServiceDisconnected() {
                // Clearing the flag makes the next executeServiceRequest build a new client and
                // reconnect before running its request.
                mIsServiceConnected = false;
            }

        });

    }

    /**
     * Executing a special runnable if the service is connected. Otherwise connect the client and
     * run the runnable on success.
     * @param runnable The runnable to be run
     */
    private void executeServiceRequest(Runnable runnable){
        // The flag is set only by the setup and disconnect callbacks, so a request made while a
        // first connection is still pending starts another connection.
        if (mIsServiceConnected) {
            runnable.run();
        } else {
            // If billing service was disconnected, we try to reconnect 1 time.
            startServiceConnection(runnable);
        }
    }

    /**
     * Called by the billing client when a purchase flow ends. On OK with a list, each purchase
     * goes through handlePurchase, and the listener then gets all of mPurchases rather than this
     * batch: two earlier completed purchases plus one new one give a list of three.
     */
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && list != null) {

            for (Purchase purchase : list) {
                handlePurchase(purchase);
            }
            mBillingUpdatesListener.onPurchasesUpdated(mPurchases);
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            Log.i(TAG, "onPurchasesUpdated() - user cancelled the purchase flow - skipping");
            // The Subscriptions screen may not exist at this point, so its loading mask is hidden
            // only when an instance is present.
            if(Subscriptions.getInstance() != null) {
                Subscriptions.getInstance().hideLoadingMask();
            }
        } else {
            Log.w(TAG, "onPurchasesUpdated() got unknown resultCode: " + billingResult.getResponseCode());
            if(Subscriptions.getInstance() != null) {
                Subscriptions.getInstance().hideLoadingMask();
            }
        }
    }

    /**
     * Query the SKU details asynchronously
     */
    public void querySkuDetailsAsync(@BillingClient.SkuType final String itemType, final List<String> skuList,
                                       final SkuDetailsResponseListener listener) {
        // Creating a runnable from the request to use it inside our connection retry policy below
        Runnable queryRequest = new Runnable() {
            @Override
            public void run() {
                // Query the purchase async
                SkuDetailsParams.Builder skuDetailsParams = SkuDetailsParams.newBuilder();
                skuDetailsParams.setSkusList(skuList).setType(itemType);
                // After destroy has cleared the client, nothing is queried and the caller's
                // listener is never called.
                if (mBillingClient != null){
                    mBillingClient.querySkuDetailsAsync(skuDetailsParams.build(),
                            new SkuDetailsResponseListener() {
                                @Override
                                public void onSkuDetailsResponse(BillingResult result, List<SkuDetails> skuDetailsList) {
                                    // Response code and list go to the caller's listener
                                    // unchanged, including error codes and a possibly null list.
                                    listener.onSkuDetailsResponse(result, skuDetailsList);
                                }
                            });
                }
            }
        };

        executeServiceRequest(queryRequest);
    }

    /**
     * PENDING and any other non-PURCHASED state are logged and not added, so they do not appear in
     * the list sent to the listener.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
            Log.i(TAG, "Purchase not completed yet, state: " + purchase.getPurchaseState());
            return;
        }
        Log.d(TAG, "Got a verified purchase: " + purchase);
        // Adding the purchase does not acknowledge it; that is left to acknowledgePurchase.
        mPurchases.add(purchase);

    }

    public void acknowledgePurchase(Purchase purchase,
                                    AcknowledgePurchaseResponseListener listener) {
        // Already acknowledged or non-PURCHASED purchases are skipped, and then the listener is
        // never invoked. Unlike the query methods, this uses mBillingClient directly without
        // executeServiceRequest, so it needs a connected, non-null client.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                && !purchase.isAcknowledged()) {
            AcknowledgePurchaseParams acknowledgePurchaseParams =
                    AcknowledgePurchaseParams.newBuilder()
                            .setPurchaseToken(purchase.getPurchaseToken())
                            .build();
            mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, listener);
        }
    }

    private void onQueryPurchasesFinished(BillingResult result) {
        // Have we been disposed of in the meantime? If so, or bad result code, then quit
        if (mBillingClient == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK) {
            Log.w(TAG, "Billing client was null or result code (" + result.getResponseCode()
                    + ") was bad - quitting");
            return;
        }

        Log.d(TAG, "Query inventory was successful.");

        // Clear the cached purchases
        mPurchases.clear();
    }

    /**
     * Starting a purchase flow
     */
    public void initiatePurchaseFlow(final SkuDetails skuDetails, final String oldSku) {
        Runnable purchaseFlowRequest = new Runnable() {

            @Override
            public void run() {
                // Reads subscriptions/users/<current uid>/purchaseToken once from the app's
                // database; a stored token names the subscription to be replaced.
                AppController.getInstance().getReference().child("subscriptions").child("users").child(FirebaseAuth.getInstance().getUid()).child("purchaseToken").addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        BillingFlowParams purchaseParams;
                        // oldSku must not be null. An empty oldSku or a missing token gives a
                        // plain purchase of skuDetails; otherwise the stored token's subscription
                        // is replaced with IMMEDIATE_WITHOUT_PRORATION. For example, oldSku ""
                        // always buys fresh, while a non-empty oldSku with a stored token swaps
                        // that subscription for skuDetails.
                        if (oldSku.equals("") || !snapshot.exists()){
                            purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).build();
                        } else{
                            String purchaseToken = (String) snapshot.getValue();
                            BillingFlowParams.SubscriptionUpdateParams updateParams = BillingFlowParams.SubscriptionUpdateParams.newBuilder()
                                    .setOldSkuPurchaseToken(purchaseToken)
                                    .setReplaceSkusProrationMode(BillingFlowParams.ProrationMode.IMMEDIATE_WITHOUT_PRORATION)
                                    .build();
                            purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setSubscriptionUpdateParams(updateParams).build();
                        }
                        // Launches on the constructor's activity; the outcome comes back through
                        // onPurchasesUpdated.
                        mBillingClient.launchBillingFlow(mActivity, purchaseParams);

                    }

                    // A database error is ignored, so no billing flow is launched and no callback
                    // reports the failure.
                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
            }
        };

        executeServiceRequest(purchaseFlowRequest);
    }

    /**
     * Return the activity context
     */
    public Context getContext() {
        return mActivity;
    }

    public void destroy() {
        Log.d(TAG, "Destroying the manager.");

        // The client is ended and cleared only when it is ready; a client that never finished
        // connecting is left in place.
        if (mBillingClient != null && mBillingClient.isReady()) {
            mBillingClient.endConnection();
            mBillingClient = null;
        }
    }

}
