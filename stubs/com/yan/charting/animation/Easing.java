// Stand-in for the charting fork's (com.yan.charting) easing options, written from the app's calls.
package com.yan.charting.animation;

public class Easing {

    public enum EasingOption {
        EaseInOutQuad
    }
}
