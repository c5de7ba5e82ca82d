// Plain stand-in for the Facebook Audience Network "ad choices" badge view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

/**
 * The badge shown on an ad; callers only hold it in a field.
 */
public class AdChoicesView extends View {

	public AdChoicesView(Context context) {
		super(context);
	}
}
