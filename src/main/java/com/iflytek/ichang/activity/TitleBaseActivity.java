/*
 * Wraps every subclass layout in a shared title bar. setContentView inflates the title frame,
 * places the subclass layout inside its content area, and wires the back button to finish(). The
 * title text follows later setTitle calls through onTitleChanged. Touches that start outside all
 * registered views hide the soft keyboard, and thin wrappers expose the progress dialog of
 * BaseFragmentActivity.
 */
package com.iflytek.ichang.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.akg.chang.R;

import java.util.ArrayList;
import java.util.List;

/** A screen under the app's own title bar, whose back button closes it. */
public abstract class TitleBaseActivity extends BaseFragmentActivity {
    protected Context context = this;
    private TextView titleView;
    private final List<View> keyboardViews = new ArrayList<View>();

    @Override
    public void setContentView(int layoutResID) {
        // Inflated without a parent; the frame becomes the real content view only at the end of
        // this method.
        View root = getLayoutInflater().inflate(R.layout.title_base, null);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) root.findViewById(R.id.title_content));
        titleView = (TextView) root.findViewById(R.id.title_text);
        // Shows the activity title as it stands when the layout is set, by default the manifest
        // label; later setTitle calls update it through onTitleChanged.
        titleView.setText(getTitle());
        root.findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        super.setContentView(root);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        // titleView is null until setContentView has run, so an earlier title change only reaches
        // the platform.
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public <T extends View> T findChildView(int id) {
        return findView(id);
    }

    public void showProgressDialog(String msg, boolean cancelable, DialogInterface.OnCancelListener listener) {
        showProgress(msg, cancelable, listener);
    }

    public void showLoading(boolean cancelable) {
        showProgress(null, cancelable, null);
    }

    /** A tap outside all registered views hides the soft keyboard. */
    protected void registerView(View view) {
        keyboardViews.add(view);
    }

    protected void registerEditText(EditText editText) {
        registerView(editText);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN && !keyboardViews.isEmpty()) {
            Rect rect = new Rect();
            boolean inside = false;
            for (View view : keyboardViews) {
                // Each registered view is checked against raw screen coordinates; a view with no
                // visible part returns false from getGlobalVisibleRect and counts as outside.
                inside |= view.getGlobalVisibleRect(rect) && rect.contains((int) ev.getRawX(), (int) ev.getRawY());
            }
            // Only ACTION_DOWN is checked, and with no registered views the keyboard is never
            // hidden here.
            if (!inside) {
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
            }
        }
        // The event is always passed on, so the tap still reaches its target after the keyboard is
        // hidden.
        return super.dispatchTouchEvent(ev);
    }
}
