/*
 * Carries UI work from any thread to the thread that created it: showToast and showWifiHint post
 * codes here, and it shows the matching toast on the launcher.
 */
package smash.world.jungle.adventure.one;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import smash.world.jungle.adventure.one.resource.StringResource;

final class MessageHandler extends Handler {
	static final int MESSAGE_SHOWTOAST = 12;
	static final int MESSAGE_WIFI_HINT = 13;
	private final AndroidLauncher handle;

	MessageHandler(AndroidLauncher handle) {
		this.handle = handle;
	}

	/**
	 * The toast code reads the text from the "msg" bundle entry; unknown codes are ignored.
	 */
	public final void handleMessage(Message msg) {
		String message; 
		String mess= StringResource.wifi_hint;
		switch (msg.what) {
		case MESSAGE_SHOWTOAST:
			message = msg.getData().getString("msg");
			
			Toast.makeText(this.handle, message, Toast.LENGTH_SHORT).show();
		
			break;
		case MESSAGE_WIFI_HINT:
			Toast.makeText(this.handle, mess, Toast.LENGTH_SHORT).show();
		
			break;
		}
	}
}
