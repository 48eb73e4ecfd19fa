/*
 * Constructing an instance runs indexBroadcast, which builds an IntentFilter for the
 * Configs.INDEX_BROAD action.
 */
package com.sybelix.broadcast;

import android.content.IntentFilter;

import com.sybelix.configs.Configs;

public class RegisterBroadcastReceiver {

	public RegisterBroadcastReceiver() {
		indexBroadcast();
	}

	private void indexBroadcast() {
		IntentFilter filter = new IntentFilter(Configs.INDEX_BROAD);

	}
}
