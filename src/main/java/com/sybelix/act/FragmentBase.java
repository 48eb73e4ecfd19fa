/*
 * Empty FragmentActivity subclass that adds no behavior of its own.
 */
package com.sybelix.act;

import android.support.v4.app.FragmentActivity;

public class FragmentBase extends FragmentActivity {
	
}
