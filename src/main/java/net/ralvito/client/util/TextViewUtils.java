/*
 * Static helpers for text views and input. They color or decorate a whole text with a span and
 * show or hide the soft keyboard for an EditText. They also set a four-color swipe-refresh spinner
 * and scroll a ScrollView to the bottom when the keyboard appears. Each span covers the full text,
 * from index 0 to its length.
 */
package net.ralvito.client.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import net.ralvito.client.R;

public class TextViewUtils {

    public static CharSequence colorTextDefault(Context context, CharSequence txtToColor) {
        // Uses the theme's cyan color resource.
        return colorText(context, txtToColor, context.getResources().getColor(R.color.theme_txt_cyan));
    }

    public static CharSequence colorText(Context context, CharSequence txtToColor,
                                         int color) {
        // Null or empty input gives "" instead of an empty span.
        if (TextUtils.isEmpty(txtToColor))
            return "";

        int size = txtToColor.length();
        SpannableString spannable = SpannableString.valueOf(txtToColor);
        // Exclusive at both ends, so text later inserted at either edge is not colored.
        spannable.setSpan(new ForegroundColorSpan(color), 0, size,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    public static void hideKeyboard(Activity activity, EditText editText) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService
                (Context.INPUT_METHOD_SERVICE);

        // Flag 0 hides the keyboard without conditions; the window token ties the request to the
        // EditText's window.
        imm.hideSoftInputFromWindow(editText.getWindowToken(),
                0);
    }

    public static void setRefreshColors(SwipeRefreshLayout swipeRefreshLayout) {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
    }

    public static void showKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText
                .getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Flag 0 requests the keyboard without forcing it.
        imm.showSoftInput(editText, 0);
    }



    /**
     * Scroll to bottom when keyboard shows up
     */
    public static void scrollToBottomOnKeyboard(final ScrollView scrollView) {
        // Registers a KeyboardScrollListener, which checks the height gap after every global
        // layout.
        ViewTreeObserver.OnGlobalLayoutListener callback = new KeyboardScrollListener(scrollView);
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(callback);
    }

    public static void strikeThrough(TextView textView) {
        // Converting to a plain String drops any spans already on the text.
        final String text = textView.getText().toString();
        SpannableString spanStr = new SpannableString(text);
        // Flag 0 gives the default span behavior.
        spanStr.setSpan(new StrikethroughSpan(), 0, text.length(), 0);
        textView.setText(spanStr);
    }

    /**
     * Underlines the given text in full, not the view's current text.
     */
    public static void underlineText(TextView textView, String text) {
        final SpannableString sp = new SpannableString(text);
        sp.setSpan(new UnderlineSpan(),
                0, text.length(), 0);
        textView.setText(sp);
    }
}
