/*
 * Single-method callback, onResult, taking no arguments and returning nothing.
 */
package com.sybelix.interfaces;

public interface ResultActivity {
	public void onResult();
}
