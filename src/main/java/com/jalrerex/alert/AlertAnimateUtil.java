/*
 * Maps a dialog gravity to its enter or exit animation resource: fade for CENTER, slide for
 * BOTTOM, and -1 for any other gravity value.
 */
package com.jalrerex.alert;

import android.view.Gravity;

import com.cylebex.R;

public class AlertAnimateUtil {
	
	private static final int INVALID = -1;

	static int getAnimationResource(int gravity, boolean isInAnimation) {
		switch (gravity) {

		case Gravity.CENTER:
			return isInAnimation ? R.anim.alert_fade_in_center
					: R.anim.alert_fade_out_center;

		case Gravity.BOTTOM:
			return isInAnimation ? R.anim.alert_slide_in_bottom
					: R.anim.alert_slide_out_bottom;
		}

		return INVALID;
	}
}
