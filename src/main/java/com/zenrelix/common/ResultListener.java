/*
 * Callback that receives a selection result: an int cycle value, a result code with its text, and
 * a positive flag.
 */
package com.zenrelix.common;

public interface ResultListener {

	void onSelected(int cycle, int resultCode, String resultText, boolean isPositive);

}
