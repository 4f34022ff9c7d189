/*
 * Runs three kinds of requests on the thread that owns this Handler's looper: exiting or rating
 * through the MyActivity it holds, and playing the SoundAsset carried in message.obj.
 */
package com.norvero.Commen;

import android.os.Handler;
import android.os.Message;

import com.norvero.DieWays2.Main.MyActivity;
import com.norvero.Resource.SoundAsset;

public class ActivityHandler extends Handler{

	public static final int exit = 1;
	public static final int playSound = 2;
	public static final int rate = 3;
    private MyActivity activity;

    public ActivityHandler(MyActivity activity) {
        this.activity = activity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case exit:
        	// Drops any other queued exit messages, so several pending exit requests lead to only
        	// one exit call.
        	this.removeMessages(exit);
        	activity.exit();
            break;
        case playSound:
        	// A playSound message must carry a SoundAsset in obj, or this cast throws.
        	SoundAsset s = (SoundAsset)message.obj;
        	s.play();
            break;
        case rate:
        	activity.onRate();
            break;
        }
    }
}
