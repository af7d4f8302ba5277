/*
 * Keeps a row's message TextView; MessageAdapter stores it as the row's tag.
 */
package alvodor.googlemail.com.watten.helper;

import android.widget.TextView;

class ViewHolder {
	public TextView body;
}
