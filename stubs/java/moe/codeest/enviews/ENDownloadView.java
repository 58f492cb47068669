/*
 * Only fills its area with translucent white, unlike the library view, which draws an animated
 * download indicator.
 */
package moe.codeest.enviews;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the loading indicator view: a plain translucent square shown while preparing.
 */
public class ENDownloadView extends View {

    public ENDownloadView(Context context) {
        this(context, null);
    }

    public ENDownloadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(0x80FFFFFF);
    }
}
