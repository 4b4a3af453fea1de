/*
 * Text field whose right compound drawable is a clear icon, shown only while the field has focus
 * and holds text. setupClearButton wires the text and focus listeners and must run before the icon
 * ever appears; enableClear does the same.
 */
package com.iflytek.ichang.views;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.iflytek.akg.chang.R;

/** An EditText that, once set up, shows a clear icon while focused and not empty; tapping it clears the text. */
public class ClearEditText extends EditText implements TextWatcher, View.OnFocusChangeListener {
    private Drawable clearIcon;

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupClearButton() {
        clearIcon = getResources().getDrawable(R.drawable.icon_clear);
        // setCompoundDrawables uses these bounds as given, so without them the icon would have no
        // size.
        clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
        addTextChangedListener(this);
        setOnFocusChangeListener(this);
        updateClearIcon();
    }

    public void enableClear() {
        setupClearButton();
    }

    private void updateClearIcon() {
        Drawable[] d = getCompoundDrawables();
        // Keeps the left, top and bottom drawables; only slot 2, the right one, changes.
        setCompoundDrawables(d[0], d[1], hasFocus() && length() > 0 ? clearIcon : null, d[3]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A release inside the right padding, which includes the icon's width, counts as a tap on
        // the icon while it is shown.
        if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null
                && event.getX() >= getWidth() - getTotalPaddingRight()) {
            // Clearing the text calls afterTextChanged, which hides the icon again.
            setText("");
            return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        updateClearIcon();
    }

    @Override
    public void afterTextChanged(Editable s) {
        updateClearIcon();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
