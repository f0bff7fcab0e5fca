/*
 * Runs when its broadcast arrives. If the device reports a network connection, it sends a GET to
 * the address held in the app_theme string resource. It then copies each returned item whose name
 * is not yet stored into the local banner table. The received context is kept in a field so that
 * DataCallback can open the database and preferences with it. The callback parses the body with
 * Gson, sets the is_dataadded preference, then looks up and inserts the items one at a time.
 */
package com.brivatia.hotvideolocker.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;

import com.brivatia.hotvideolocker.R;
import com.google.gson.Gson;

import unnamed.DatabaseHelper;
import unnamed.HttpClient;
import unnamed.HttpHeader;
import unnamed.NetworkChecker;
import unnamed.PrefUtils;
import unnamed.RequestParams;
import unnamed.ResponseHandler;
import unnamed.VideoResponse;

public class AddBackgroundData extends BroadcastReceiver {
    VideoResponse bannerData;
    Context context;
    NetworkChecker networkChecker;
    int[] backgroundImages = new int[]{
            R.drawable.background1,
            R.drawable.background2,
            R.drawable.background3,
            R.drawable.background4,
            R.drawable.background1,
            R.drawable.background2,
    };
    Intent launchIntent = null;

    @Override
    public void onReceive(Context context, Intent intent) {

        this.context = context;

        networkChecker = new NetworkChecker(AddBackgroundData.this.context);
        hasNetwork = networkChecker.isNetworkConnected();


        // With no connection nothing is requested or stored, and no later attempt is scheduled
        // here.
        if (hasNetwork) {
            Log.e("service", "Started");
            fetchBannerData();
        }

    }

    Boolean hasNetwork = false;

    private void fetchBannerData() {
        RequestParams params = new RequestParams();
        HttpClient client = new HttpClient();
        // 1000 * 60 gives 60,000 as the client timeout.
        client.setTimeout(1000 * 60);

        client.get(context.getString(R.string.app_theme), params, new DataCallback());
    }

    class DataCallback extends ResponseHandler {
        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFinish() {

            super.onFinish();
        }

        @Override
        public void onSuccess(int statusCode, HttpHeader[] headers, byte[] responseBody) {

            String response = new String(responseBody);
            // Any exception from parsing, the item list or the database ends the work here and is
            // dropped silently. Rows inserted before it stay in the table.
            try {

                Gson gson = new Gson();
                bannerData = gson.fromJson(response, VideoResponse.class);

                DatabaseHelper db = new DatabaseHelper(context);

                // This is written before the loop, so it is set even if an insert later throws.
                PrefUtils.putString(context, "is_dataadded", "1");

                for (int i = 0; i < bannerData.items.size(); i++) {

                    db.open();

                    // The name is the only key checked. An item whose name is already present is
                    // skipped even if its url or description changed.
                    Cursor cursor = db.queryBanner(bannerData.items.get(i).name);

                    if (cursor.getCount() > 0) {
                        cursor.close();
                    } else {

                        Log.e("Banner data", "" + bannerData.items.get(i).url);
                        // Apostrophes in the description are stored as carets, so "it's" becomes
                        // "it^s".
                        db.insertBanner(bannerData.items.get(i).name, bannerData.items.get(i).url, bannerData.items.get(i).type, bannerData.items.get(i).description.replace("'", "^"));
                        cursor.close();
                    }
                }
                db.close();
            } catch (Exception ex) {


            }


        }

        @Override
        public void onFailure(int statusCode, HttpHeader[] headers, byte[] responseBody, Throwable error) {
        }
    }


}
