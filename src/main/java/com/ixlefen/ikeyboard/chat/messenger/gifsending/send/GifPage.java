package com.ixlefen.ikeyboard.chat.messenger.gifsending.send;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root view of gif_sending_gif_page: the tab strip, the GIF pager and the progress layout.
 */
public class GifPage extends RelativeLayout {

    public GifPage(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
