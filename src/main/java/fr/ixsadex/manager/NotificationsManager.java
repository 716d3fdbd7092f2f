/*
 * Turns a notification on/off request into calls to the remote notification service. It chooses
 * between a PNS path, which can only unsubscribe, and an Azure path, which can subscribe or
 * unsubscribe for vigilance alerts. getDatas reads the request from its varargs and dispatches to
 * one private method. Each of those builds a request model from the device's ANDROID_ID and values
 * kept by NotificationHelper, then sends it asynchronously through the service returned by
 * mRestClient. Azure replies carry a registration id that is written back through
 * NotificationHelper, so a later unsubscribe sends the id a previous subscribe stored. Only the
 * Azure paths report to the caller's IDatabaseResponse; the PNS calls only log.
 */
package fr.ixsadex.manager;

import android.content.Context;
import android.provider.Settings;

import fr.ixsadex.db.DatabaseHelper;
import fr.ixsadex.rest.RestClient;
import fr.ixsadex.rest.model.NotificationAzureRedVigilanceResponse;
import fr.ixsadex.rest.model.NotificationsAzureSubscriptionResponse;
import fr.ixsadex.rest.model.NotificationsUnsubscriptionResponse;
import fr.ixsadex.rest.model.PNSUnsubscription;
import fr.ixsadex.rest.model.RedVigilancePostContent;
import fr.ixsadex.rest.model.VigilanceNotificationsSubscription;
import fr.ixsadex.rest.model.VigilanceNotificationsUnsubscription;
import fr.ixsadex.util.NotificationHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import timber.log.Timber;

public class NotificationsManager extends AManager {

    /**
     * Tag used for every Timber log line in this class, so its subscription messages can be
     * filtered together.
     */
    public static final String TAG = "NotificationsManager";


    public NotificationsManager(RestClient restClient) {
        super(restClient);
    }

    /**
     * Expects params as (String type, boolean activated), or for a red vigilance subscription as
     * (type, activated, List of departments, List of ids); databaseHelper is not used here. For
     * example, ("AZURE", true, depts, ids) subscribes to red vigilance, ("AZURE", true) subscribes
     * the single saved vigilance department, and ("AZURE", false) unsubscribes.
     */
    @Override
    public void getDatas(final Context context, DatabaseHelper databaseHelper, final IDatabaseResponse callback, Object... params) {
        String notificationType = (String) params[0];
        boolean isActivated = (boolean) params[1];
        List<String> listDepts = null;
        List<String> listIds = null;

        // The two lists are read only when exactly four params are given. With three or five
        // params they stay null, and an activated Azure request falls back to the
        // single-department subscription.
        if (params.length == 4) {
            listDepts = (List<String>) params[2];
            listIds = (List<String>) params[3];
        }

        if (notificationType.equals("PNS")) {
            // For PNS only deactivation does anything. An activated PNS request sends nothing and
            // never calls the callback, and the same holds for any type other than "PNS" or
            // "AZURE".
            if (!isActivated) {
                // Both PNS unsubscriptions are started back to back without waiting for each
                // other, and neither one reports to callback.
                unsubscribeFromPNSEnablerMeteo(context);
                unsubscribeFromPNSEnablerVigilance(context);
            }
        } else if (notificationType.equals("AZURE")) {
            if (isActivated) {
                // A null department list is what selects the single-department subscription, so an
                // ids list alone cannot trigger the red vigilance path.
                if (listDepts != null) {
                    subscribeToAzureRedVigilance(context, callback, listDepts, listIds);
                } else {
                    subscribeToAzureVigilancePushNotifications(context, callback);
                }
            } else {
                unsubscribeFromVigilanceAzurePush(context, callback);
            }
        }
    }

    /**
     * Sends the chosen departments and ids together with the push id and any registration id
     * stored by an earlier red vigilance subscription. It then stores the registration id the
     * server returns, so the next call sends that one.
     */
    private void subscribeToAzureRedVigilance(final Context context,
                                              final IDatabaseResponse callback,
                                              List<String> listDepts,
                                              List<String> listIds) {
        RedVigilancePostContent redVigilancePostContent = new RedVigilancePostContent();
        NotificationHelper notificationHelper = new NotificationHelper(context);

        redVigilancePostContent.setListDepts(listDepts);
        redVigilancePostContent.setListIds(listIds);

        String pushId = notificationHelper.getPushId();
        redVigilancePostContent.setPushId(pushId);

        // The red vigilance id is kept apart from the one stored under
        // AzureRegistration.Vigilance; unsubscribeFromVigilanceAzurePush reads only that other id.
        String registrationId = notificationHelper.getAzureRegistrationId(NotificationHelper.AzureRegistration.RedVigilance);
        redVigilancePostContent.setRegistrationId(registrationId);

        redVigilancePostContent.setType("gcm");

        // With no push id or an empty department list the request is not sent: only an error is
        // logged and the callback is never called. The registration id is logged but does not
        // block the request.
        if (pushId.isEmpty() || listDepts.isEmpty()) {
            Timber.tag(TAG).e("pushId " + pushId + "\nregistrationId " + registrationId + "\ndepts size " + listDepts.size());
        } else {
            mRestClient.getMeteoFranceMedPfService().subscribeToRedVigilance(redVigilancePostContent, new Callback<NotificationAzureRedVigilanceResponse>() {
                @Override
                public void success(NotificationAzureRedVigilanceResponse notificationAzureRedVigilanceResponse, Response response) {
                    // A success with a null body is reported to the caller as a failure, and
                    // nothing is stored.
                    if (notificationAzureRedVigilanceResponse != null) {
                        Timber.tag(TAG).i("Subscription To Azure Red Vigilance was successful");
                        Timber.tag(TAG).i("Azure registration Id : " + notificationAzureRedVigilanceResponse.getRegistrationId());
                        NotificationHelper notificationHelper = new NotificationHelper(context);
                        // Overwrites the stored red vigilance id with the one the server just
                        // returned.
                        notificationHelper.storeAzureRegistrationId(NotificationHelper.AzureRegistration.RedVigilance,
                                notificationAzureRedVigilanceResponse.getRegistrationId());
                        callback.onSuccess(null);
                    } else {
                        callback.onFailure(null);
                    }
                }

                @Override
                public void failure(RetrofitError retrofitError) {
                    // Network and HTTP errors end here; the callback receives null rather than the
                    // RetrofitError.
                    Timber.tag(TAG).e("Subscription To Azure Red Vigilance failed");
                    if (callback != null) {
                        callback.onFailure(null);
                    }
                }
            });
        }
    }

    /**
     * Subscribes the one department saved through NotificationHelper for vigilance pushes,
     * identifying the device by its ANDROID_ID and push id.
     */
    private void subscribeToAzureVigilancePushNotifications(final Context context, final IDatabaseResponse callback) {
        VigilanceNotificationsSubscription vigilanceNotificationsSubscription = new VigilanceNotificationsSubscription();

        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        vigilanceNotificationsSubscription.setDeviceId(deviceId);

        NotificationHelper notificationHelper = new NotificationHelper(context);
        String numDept = notificationHelper.getVigilanceDeptId();
        vigilanceNotificationsSubscription.setNumDept(numDept);

        String pushId = notificationHelper.getPushId();
        vigilanceNotificationsSubscription.setPushId(pushId);

        vigilanceNotificationsSubscription.setType("gcm");

        // Both the push id and the saved department must be non-empty. Otherwise the method
        // returns without a request, a log line or a callback.
        if (!pushId.isEmpty() && !numDept.isEmpty()) {
            mRestClient.getMeteoFranceMedPfService().subscribeToAzureVigilancePushNotifications(vigilanceNotificationsSubscription,
                    new Callback<NotificationsAzureSubscriptionResponse>() {
                        @Override
                        public void success(NotificationsAzureSubscriptionResponse notificationsAzureSubscriptionResponse,
                                            Response response) {
                            if (notificationsAzureSubscriptionResponse != null) {
                                Timber.tag(TAG).i("Subscription To Azure Vigilance Notifications was successful");
                                Timber.tag(TAG).i("Azure registration Id : " + notificationsAzureSubscriptionResponse.getAzureRegistrationId());
                                NotificationHelper notificationHelper = new NotificationHelper(context);
                                // The activated flag is set only after the server answers with a
                                // body, so a failed subscription leaves the stored state
                                // unchanged.
                                notificationHelper.setVigilanceDeptActivated(true);
                                // unsubscribeFromVigilanceAzurePush later sends this id, so it
                                // must be stored here for an unsubscribe to reach this
                                // registration.
                                notificationHelper.storeAzureRegistrationId(NotificationHelper.AzureRegistration.Vigilance,
                                        notificationsAzureSubscriptionResponse.getAzureRegistrationId());
                                callback.onSuccess(null);
                            } else {
                                callback.onFailure(null);
                            }
                        }

                        @Override
                        public void failure(RetrofitError retrofitError) {
                            Timber.tag(TAG).e("Subscription To Azure Vigilance Notifications failed");
                            if (callback != null) {
                                callback.onFailure(null);
                            }
                        }
                    });
        }
    }

    /**
     * Asks the PNS meteo endpoint to drop this device, identified only by ANDROID_ID; the outcome
     * is only logged.
     */
    private void unsubscribeFromPNSEnablerMeteo(final Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        PNSUnsubscription pnsUnsubscription = new PNSUnsubscription();
        pnsUnsubscription.setDeviceId(deviceId);

        mRestClient.getMeteoFranceMedPfService().unsubscribeFromPNSEnablerMeteo(pnsUnsubscription,
                new Callback<NotificationsUnsubscriptionResponse>() {
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Timber.tag(TAG).e("Unsubscription from PNS Enabler Meteo Notifications failed");
                    }

                    @Override
                    public void success(NotificationsUnsubscriptionResponse notificationsUnsubscriptionResponse, Response response) {
                        Timber.tag(TAG).i("Unsubscription from PNS Enabler Meteo Notifications was successful");
                    }
                });
    }

    /**
     * Sends the same ANDROID_ID request as unsubscribeFromPNSEnablerMeteo, but to the PNS
     * vigilance endpoint, and likewise only logs the result.
     */
    private void unsubscribeFromPNSEnablerVigilance(final Context context) {
        String deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        PNSUnsubscription pnsUnsubscription = new PNSUnsubscription();
        pnsUnsubscription.setDeviceId(deviceId);

        mRestClient.getMeteoFranceMedPfService().unsubscribeFromPNSEnablerVigilance(pnsUnsubscription,
                new Callback<NotificationsUnsubscriptionResponse>() {
                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Timber.tag(TAG).e("Unsubscription from PNS Enabler Vigilance Notifications failed");
                    }

                    @Override
                    public void success(NotificationsUnsubscriptionResponse notificationsUnsubscriptionResponse, Response response) {
                        Timber.tag(TAG).i("Unsubscription from PNS Enabler Vigilance Notifications was successful");
                    }
                });
    }

    /**
     * Sends the registration id stored by the last successful vigilance subscription, as
     * NotificationHelper returns it.
     */
    private void unsubscribeFromVigilanceAzurePush(final Context context, final IDatabaseResponse callback) {
        NotificationHelper notificationHelper = new NotificationHelper(context);
        String registrationId = notificationHelper.getAzureRegistrationId(NotificationHelper.AzureRegistration.Vigilance);
        VigilanceNotificationsUnsubscription vigilanceNotificationsUnsubscription = new VigilanceNotificationsUnsubscription();
        vigilanceNotificationsUnsubscription.setRegistrationId(registrationId);

        mRestClient.getMeteoFranceMedPfService().unsubscribeFromVigilanceAzurePush(vigilanceNotificationsUnsubscription,
                new Callback<NotificationsAzureSubscriptionResponse>() {
                    @Override
                    public void success(NotificationsAzureSubscriptionResponse notificationsAzureSubscriptionResponse,
                                        Response response) {
                        Timber.tag(TAG).i("Unsubscription from Azure Vigilance Notifications was successful");
                        NotificationHelper notificationHelper = new NotificationHelper(context);
                        // Any successful response clears the activated flag before the callback
                        // runs, even one with a null body.
                        notificationHelper.setVigilanceDeptActivated(false);
                        // The stored id is replaced only when the response has a body, so a
                        // bodiless success keeps the old id.
                        if (notificationsAzureSubscriptionResponse != null) {
                            notificationHelper.storeAzureRegistrationId(NotificationHelper.AzureRegistration.Vigilance,
                                    notificationsAzureSubscriptionResponse.getAzureRegistrationId());
                        }
                        // onSuccess receives null, so the caller learns the outcome from which
                        // callback method runs, not from a payload.
                        callback.onSuccess(null);
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Timber.tag(TAG).e("Unsubscription from Azure Vigilance Notifications failed");
                        if (callback != null) {
                            callback.onFailure(null);
                        }
                    }
                });
    }
}
