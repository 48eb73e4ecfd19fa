/*
 * Screen that shows the connected Wi-Fi network name and takes a group name typed by the user. The
 * confirm button stores the text in the static Configs.GROUPNAME and closes. The back button
 * closes without storing anything. Tapping the input row flips a flag and, 100 ms later, shows or
 * hides the soft keyboard through InputMethodManager.
 */
package com.sybelix.act;

import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmeza.R;
import com.sybelix.configs.Configs;

public class CreateGroup extends BaseAct {
	private LinearLayout mimalinear;
	TextView wifi_text;
	Button common_btn_left,common_btn_right;
	private EditText wifi_edittext;
	/**
	 * Holds the keyboard state asked for by the last tap on the row; it starts false, so the first
	 * tap asks to show the keyboard.
	 */
	private Boolean isboolean = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.groupbase);
		WifiManager wifi_service = (WifiManager) getSystemService(WIFI_SERVICE); 
		WifiInfo wifiinfo = wifi_service.getConnectionInfo(); 
		mimalinear = (LinearLayout) findViewById(R.id.mimalinear);
		mimalinear.setOnClickListener(this);
		wifi_text = (TextView) findViewById(R.id.wifi_text);
		String wifi = wifiinfo.getSSID();
		// getSSID wraps a readable network name in double quotes, so "\"Home\"" is shown as "Wi-Fi
		// : Home".
		wifi_text.setText("Wi-Fi : " + wifi.replaceAll("\"", ""));
		wifi_edittext = (EditText) findViewById(R.id.wifi_edittext);
		common_btn_left = (Button) findViewById(R.id.common_btn_left);
		common_btn_left.setVisibility(Button.VISIBLE);
		common_btn_left.setBackgroundResource(R.drawable.backbuttonbg);
		common_btn_left.setOnClickListener(this);
		common_btn_right = (Button) findViewById(R.id.common_btn_right);
		common_btn_right.setVisibility(Button.VISIBLE);
		common_btn_right.setBackgroundResource(R.drawable.mimasure);
		common_btn_right.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == common_btn_left) {
			finish();
		} else if (v == common_btn_right) {
			// The typed text is stored as is, including an empty string; FileListview compares
			// this value with the group name in each incoming message.
			Configs.GROUPNAME = wifi_edittext.getText().toString();
			finish();
		} else if (v == mimalinear) {
			// Flips the flag and passes the new value: true shows the keyboard and false hides it.
			if (isboolean) {
				isboolean = false;
				this.onFocusChange(isboolean);
			} else {
				isboolean = true;
				this.onFocusChange(isboolean);
			}
		}
	}
	private void onFocusChange(final boolean hasFocus) {
        // new Handler() binds to this activity's main looper, so the Runnable runs on the UI
        // thread after the 100 ms delay.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager)
                                         getSystemService(INPUT_METHOD_SERVICE);
                if (hasFocus) {
                    // toggleSoftInput flips the current keyboard state, so it shows the keyboard
                    // only if it is hidden at that moment.
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                } else {
                    // Hiding needs the edit text's window token to reach the keyboard attached to
                    // this window.
                    imm.hideSoftInputFromWindow(wifi_edittext.getWindowToken(), 0);
                }
            }

        }, 100L);
    }
}
