/*
 * Clickable span drawn in a given color without underline; a click passes the whole text of the
 * host TextView, not only the spanned part, to the listener when one is set.
 */
package com.qx.coach.widget;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

public class LinkSpan extends ClickableSpan {
    String           colorValue;
    private OnTextClickListener listener;

    public LinkSpan(String colorValue) {
        this.colorValue = colorValue;
    }

    public interface OnTextClickListener {
        void onTextClicked(String value);
    }

    public void setListener(OnTextClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onTextClicked(((TextView) view).getText().toString());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Color.parseColor accepts forms such as "#RRGGBB" and throws IllegalArgumentException on
        // anything else, and the string is parsed again on every redraw.
        ds.setColor(Color.parseColor(colorValue));
        ds.setUnderlineText(false);
    }
}
