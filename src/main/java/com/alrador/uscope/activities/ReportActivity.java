/*
 * Screen that only inflates activity_report in onCreate and exposes getResponse for fetching JSON.
 * getResponse queues a Volley GET through AppController under the tag "json_obj_req" and hands
 * each successful response to the callback as a string. The error listener is empty, so on a
 * failed request the callback is never called.
 */
package com.alrador.uscope.activities;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.alrador.uscope.AppController;
import com.alrador.uscope.R;
import com.alrador.uscope.requests.VolleyCallback;

import org.json.JSONObject;

public class ReportActivity extends BaseActivity {

    private BaseDownloadTask task;
    private TextView progress;
    private Context mContext;
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        mContext = this;

    }

    /**
     * Runs asynchronously: it returns at once, and the callback fires later with the JSON object's
     * toString form.
     */
    public void getResponse(Context context, String url,final VolleyCallback callback){
        // prepare the Request
        JsonObjectRequest obj = new JsonObjectRequest(Request.Method.GET, url, null,
                new Response.Listener<JSONObject>()
                {
                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onSuccessResponse(response.toString());
                    }
                }, new Response.ErrorListener()
        {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        });

// add it to the RequestQueue
        AppController.getInstance().addToRequestQueue(obj, "json_obj_req");
    }


}
