package com.alrador.uscope.services;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.alrador.uscope.AppController;
import com.alrador.uscope.firebase.ImageFBAdapted;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Volley GET helpers. Every request goes through the application's queue with the
 * "json_obj_req" tag, and replies arrive on the main thread.
 */
public class Service {

    /**
     * GET of a JSON object. The reply reaches the callback as the object's string form, so
     * callers can search it ("\"status\":\"OK\"") or parse it with Gson. A failed request or a
     * body that is not a JSON object goes to onErrorResponse.
     */
    public void getResponse(Context context, String url, final VolleyCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccessResponse(response.toString());
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(errorMessage(error));
            }
        });

        AppController.getInstance().addToRequestQueue(request, "json_obj_req");
    }

    /**
     * GET that accepts any body, JSON or not, and hands it over unchanged.
     */
    public void getSimpleResponse(Context context, String url, final VolleyCallback callback) {
        StringRequest request = new StringRequest(Request.Method.GET, url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        callback.onSuccessResponse(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse(errorMessage(error));
            }
        });

        AppController.getInstance().addToRequestQueue(request, "json_obj_req");
    }

    /**
     * GET of the images the server is missing for a profile. The reply has the same shape as
     * getMissingAWSImages, {"missingImages": [...]}, but each entry is an image object
     * (imageId, url, assignmentId). A missing key gives an empty list; a failed request or an
     * unreadable body calls onErrorResponse.
     */
    public void getSyncResponse(Context context, String url, final SyncVolleyCallback callback) {
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        ArrayList<ImageFBAdapted> images;
                        try {
                            JsonObject body = JsonParser.parseString(response.toString()).getAsJsonObject();
                            JsonArray missing = body.has("missingImages") ? body.getAsJsonArray("missingImages") : new JsonArray();
                            images = new Gson().fromJson(missing, new TypeToken<ArrayList<ImageFBAdapted>>() {}.getType());
                        } catch (Exception e) {
                            e.printStackTrace();
                            callback.onErrorResponse();
                            return;
                        }
                        callback.onSuccessResponse(images);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callback.onErrorResponse();
            }
        });

        AppController.getInstance().addToRequestQueue(request, "json_obj_req");
    }

    private static String errorMessage(VolleyError error) {
        return error.getMessage() != null ? error.getMessage() : error.toString();
    }
}
