// Stand-in for Unity's UnityPlayer: logs and keeps each message sent to the game's scripts.
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
    private static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    /**
     * Only logged here; Unity calls that method on the GameObject.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.i("UnityPlayer", gameObject + "/" + method + ": " + message);
        messages.add(message);
    }

    public static List<String> getMessages() {
        return messages;
    }
}
