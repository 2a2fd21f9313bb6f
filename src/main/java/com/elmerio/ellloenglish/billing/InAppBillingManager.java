/*
 * Manages a single in-app product that removes ads, through one process-wide BillingClient tied to
 * a lifecycle. On ON_CREATE the client connects, and once setup succeeds it fetches product
 * details into skusWithSkuDetails and checks owned purchases. purchase() can only launch the flow
 * after those details have arrived. Purchase results from the query and from onPurchasesUpdated's
 * OK case go through processPurchases, which writes the ad-removal preference and notifies the
 * optional callback.
 */
package com.elmerio.ellloenglish.billing;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.elmerio.ellloenglish.listener.CallbackListener;
import com.app.module.preferences.Pref;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class InAppBillingManager implements LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener, SkuDetailsResponseListener, AcknowledgePurchaseResponseListener {
    private static final String TAG = "BillingLifecycle";
    /**
     * Being volatile, together with the double-checked lock in getInstance, lets other threads see
     * a fully built instance. The Application from the first call is the one kept, and later
     * arguments are ignored.
     */
    private static volatile InAppBillingManager INSTANCE = null;
    private CallbackListener.BillingCallbackListener callbackListener;
    /**
     * Filled by onSkuDetailsResponse with details keyed by product id. It stays null until the
     * first OK response, which purchase() treats as "details not found".
     */
    public MutableLiveData<Map<String, SkuDetails>> skusWithSkuDetails = new MutableLiveData();
    private BillingClient billingClient;
    private Application app;

    private InAppBillingManager(final Application app) {
        this.app = app;
    }

    public static InAppBillingManager getInstance(final Application app) {
        if (INSTANCE == null) {
            synchronized (InAppBillingManager.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InAppBillingManager(app);
                }
            }
        }
        return INSTANCE;
    }

    /**
     * The client is only built here, so this must run before any other method that uses
     * billingClient.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void create() {
        billingClient = BillingClient.newBuilder(app)
                .setListener(this)
                .enablePendingPurchases()
                .build();
        if (!billingClient.isReady())
            billingClient.startConnection(this);
    }

    /**
     * The connection is ended only if the client reports ready.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void destroy() {
        if (billingClient.isReady()) {
            billingClient.endConnection();
        }
    }

    @Override
    public void onBillingServiceDisconnected() {

    }

    /**
     * Product and purchase queries start only after an OK setup result; any other code queries
     * nothing.
     */
    @Override
    public void onBillingSetupFinished(@NonNull BillingResult billingResult) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            querySkuDetails();
            queryPurchases();
        }
    }

    // Query Google Play Billing for existing SKU details.
    private void querySkuDetails() {
        // The single id here is the same id that purchase() looks up in the posted map.
        List<String> skuList = new ArrayList<>();
        skuList.add("com.elmerio.ellloenglish");
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skuList).setType(BillingClient.SkuType.INAPP).build();

        billingClient.querySkuDetailsAsync(params, this);
    }

    public void purchase(Activity activity) {
        String SKU_PREMIUM_UPGRADE = "com.elmerio.ellloenglish";
        // This readiness check only logs and does not return; the details lookup below decides
        // whether the flow launches.
        if (billingClient == null || !billingClient.isReady()) {
            Log.e(TAG, "launchBillingFlow: BillingClient is not ready");
        }
        SkuDetails skuDetails = null;
        if (skusWithSkuDetails.getValue() != null) {
            skuDetails = skusWithSkuDetails.getValue().get(SKU_PREMIUM_UPGRADE);
        }
        if (skuDetails == null) {
            Log.e(TAG, "Could not find SkuDetails to make purchase.");
            return;
        }
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setSkuDetails(skuDetails)
                .build();
        billingClient.launchBillingFlow(activity, billingFlowParams);
    }

    /**
     * Query Google Play Billing for existing purchases.
     * <p>
     * New purchases will be provided to the PurchasesUpdatedListener.
     */
    private void queryPurchases() {
        // This check only logs; the asynchronous query is issued regardless.
        if (!billingClient.isReady()) {
            Log.e(TAG, "queryPurchases: BillingClient is not ready");
        }
        // The callback's result code is not checked, and whatever list arrives goes to
        // processPurchases, where a null or empty list counts as not purchased.
        billingClient.queryPurchasesAsync(BillingClient.SkuType.INAPP, (billingResult, list) -> {
            processPurchases(list);
        });
    }

    /**
     * Only the first purchase in the list is examined. A PURCHASED state sets the preference true,
     * calls onSuccess, and acknowledges the purchase if it is not yet acknowledged, with the
     * result going to onAcknowledgePurchaseResponse. Any other state, such as pending, or a null
     * or empty list, sets the preference false and calls onError.
     */
    private void processPurchases(List<Purchase> list) {
        if (list != null && !list.isEmpty()) {
            Purchase purchase = list.get(0);
            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                Pref.INSTANCE.setRemoveAd(app.getApplicationContext(), true);
                if (callbackListener != null) callbackListener.onSuccess();
                if (!purchase.isAcknowledged()) {
                    /**
                     * Acknowledge the purchase if it hasn't already been acknowledged.
                     */
                    AcknowledgePurchaseParams acknowledgePurchaseParams =
                            AcknowledgePurchaseParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    billingClient.acknowledgePurchase(acknowledgePurchaseParams, this);
                }
            } else {
                Pref.INSTANCE.setRemoveAd(app.getApplicationContext(), false);
                if (callbackListener != null) callbackListener.onError();
            }
        } else {
            Pref.INSTANCE.setRemoveAd(app.getApplicationContext(), false);
            if (callbackListener != null) callbackListener.onError();
        }
    }

    /**
     * A listener function that receives purchase information, cancellation notice, and error messages.
     */
    @Override
    public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult == null) {
            return;
        }
        // OK results are processed, and a null list ends in the not-purchased branch.
        // ITEM_ALREADY_OWNED re-queries purchases so the owned item reaches processPurchases.
        // Cancellation and other codes leave the preference and the callback untouched.
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                if (purchases == null) processPurchases(null);
                else {
                    processPurchases(purchases);
                }
                break;
            case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                queryPurchases();
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                break;
            default:
                break;
        }
    }

    /**
     * Receives the result from {@link #querySkuDetails()}.
     * <p>
     * Store the SkuDetails and post them in the {@link #skusWithSkuDetails}. This will allow other
     * parts of the app to use the {@link SkuDetails} to show SKU information and make purchases.
     */
    @Override
    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, @Nullable List<SkuDetails> skuDetailsList) {
        if (billingResult == null) {
            return;
        }
        int response = billingResult.getResponseCode();
        String debugMessage = billingResult.getDebugMessage();
        switch (response) {
            case BillingClient.BillingResponseCode.OK:
                if (skuDetailsList == null) {
                    // A null list posts an empty map, so observers still get a value and
                    // purchase() reports that no details exist.
                    skusWithSkuDetails.postValue(Collections.emptyMap());
                } else {
                    Map<String, SkuDetails> newSkusDetailList = new HashMap<>();
                    for (SkuDetails skuDetails : skuDetailsList) {
                        // Keying by getSku() lets purchase() find the premium item by its product
                        // id; if an id appears twice, the later entry wins.
                        newSkusDetailList.put(skuDetails.getSku(), skuDetails);
                    }
                    skusWithSkuDetails.postValue(newSkusDetailList);
                }
                break;
            default:
                // Non-OK responses are only logged, and any map posted earlier stays in place.
                Log.wtf(TAG, "onSkuDetailsResponse: " + response + " " + debugMessage);
        }
    }

    @Override
    public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {

    }

    /**
     * Setting this is optional; when it is unset, purchase results still update the preference but
     * nothing is notified.
     */
    public void setCallbackListener(CallbackListener.BillingCallbackListener callbackListener) {
        this.callbackListener = callbackListener;
    }
}
