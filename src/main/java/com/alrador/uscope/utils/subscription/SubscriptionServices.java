package com.alrador.uscope.utils.subscription;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.InstanceCreator;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.Storage.DataBase;
import com.alrador.uscope.models.FeatureSyncObject;
import com.alrador.uscope.realm.RealmDbOps;
import com.alrador.uscope.services.Service;
import com.alrador.uscope.services.VolleyCallback;
import com.alrador.uscope.utils.Dummy;

import java.lang.reflect.Type;

/**
 * Client of the subscription server (R.string.endpoint_dev). The server decides what a user has;
 * nothing here grants a plan or a trial by itself.
 */
public class SubscriptionServices {

    public static SubscriptionServices shared = new SubscriptionServices();

    /**
     * Creates the account, writes the new profile under profiles/<uid> and asks the server to
     * start the user's free trial. The server's answer is only logged: the plan is always read
     * back through get().
     */
    public void registerTrial(final String email, String password, final String fullName, final String industry, final Context context) {
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, password)
                .addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
                        if (!task.isSuccessful() || user == null) {
                            Dummy.toast(context, task.getException() != null ? task.getException().getMessage() : "Unable to create the account.");
                            return;
                        }

                        DataBase.createProfile(user);
                        // createProfile reads these from the login form only while it is alive.
                        AppController.getInstance().getReference().child("profiles").child(user.getUid()).child("fullName").setValue(fullName);
                        AppController.getInstance().getReference().child("profiles").child(user.getUid()).child("industryType").setValue(industry);

                        String url = context.getString(R.string.endpoint_dev) + "registerTrial?profileId=" + user.getUid() + "&email=" + Uri.encode(email);
                        new Service().getResponse(context, url, new VolleyCallback() {
                            @Override
                            public int onSuccessResponse(String result) {
                                Log.d("SubscriptionServices", "registerTrial: " + result);
                                return 0;
                            }

                            @Override
                            public void onErrorResponse(String result) {
                                Log.d("SubscriptionServices", "registerTrial failed: " + result);
                            }
                        });
                    }
                });
    }

    /**
     * Fetches the signed-in user's subscription. The handler gets the model only when the server
     * answers with success and data; any other answer or a failed request gives null, which the
     * callers treat as "no subscription". A model with data is also cached in Realm for the
     * offline checks.
     */
    public void get(Context context, final MiSubscriptionHandler handler) {
        final String uid = FirebaseAuth.getInstance().getUid();
        if (uid == null) {
            handler.handle(null);
            return;
        }

        String url = context.getString(R.string.endpoint_dev) + "getSubscription?profileId=" + uid;
        new Service().getResponse(context, url, new VolleyCallback() {
            @Override
            public int onSuccessResponse(String result) {
                MISubscriptionModel model = null;
                try {
                    model = gson().fromJson(result, MISubscriptionModel.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (model == null || !Boolean.TRUE.equals(model.success) || model.data == null || model.data.features == null) {
                    handler.handle(null);
                } else {
                    RealmDbOps.addFeatureSyncObject(new FeatureSyncObject(uid, model.data));
                    handler.handle(model);
                }
                return 0;
            }

            @Override
            public void onErrorResponse(String result) {
                handler.handle(null);
            }
        });
    }

    /**
     * The data classes are inner classes; building them through these creators runs their field
     * initialisers, so flags missing from the reply stay false instead of null.
     */
    private static Gson gson() {
        return new GsonBuilder()
                .registerTypeAdapter(MISubscriptionModel.DataClass.class, new InstanceCreator<MISubscriptionModel.DataClass>() {
                    @Override
                    public MISubscriptionModel.DataClass createInstance(Type type) {
                        return new MISubscriptionModel().new DataClass();
                    }
                })
                .registerTypeAdapter(MISubscriptionModel.DataClass.Features.class, new InstanceCreator<MISubscriptionModel.DataClass.Features>() {
                    @Override
                    public MISubscriptionModel.DataClass.Features createInstance(Type type) {
                        return new MISubscriptionModel().new DataClass().new Features();
                    }
                })
                .create();
    }
}
