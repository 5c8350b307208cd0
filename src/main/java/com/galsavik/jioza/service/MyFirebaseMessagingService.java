/*
 * Receives Firebase Cloud Messaging callbacks and writes a debug log line for each: message
 * deletion, an incoming message, a new registration token and a sent message. Each override calls
 * the superclass first. The private buildPayload helper turns a message's string data map into a
 * PushPayload bean.
 */
package com.galsavik.jioza.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.galsavik.jioza.data.bean.PushPayload;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
        Log.d("MyFirebase", "Refreshed token: ");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.d("MyFirebase", "Refreshed token: ");
    }


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);

        Log.d("MyFirebase", "Refreshed token: " +token);
    }



    @Override
    public void onMessageSent(String msgId) {
        super.onMessageSent(msgId);

        Log.d("MyFirebase", "Refreshed token: " +msgId);
    }



    /**
     * Wraps the data map in a JSONObject and copies each known key that is present into a new
     * PushPayload; keys that are absent leave the matching field unset.
     */
    private PushPayload buildPayload(Map<String, String> map) {
        PushPayload pushPayload = null;
        // A JSONException from a read, such as getInt on a "type" value like "abc", ends the
        // copying, but the payload already exists by then, so fields set before that read are kept
        // and it is still returned.
        try {
            JSONObject jsonObject = new JSONObject(map);
            pushPayload = new PushPayload();
            if (jsonObject.has("flag")) {
                pushPayload.setFlag(jsonObject.getString("flag"));
            }
            if (jsonObject.has("pid")) {
                pushPayload.setPid(jsonObject.getString("pid"));
            }
            if (jsonObject.has("sid")) {
                pushPayload.setSid(jsonObject.getString("sid"));
            }
            if (jsonObject.has("songname")) {
                pushPayload.setSongname(jsonObject.getString("songname"));
            }
            if (jsonObject.has("type")) {
                pushPayload.setType(jsonObject.getInt("type"));
            }
        } catch (JSONException e) {
        }
        return pushPayload;
    }



}
