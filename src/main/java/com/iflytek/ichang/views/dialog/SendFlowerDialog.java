package com.iflytek.ichang.views.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.ichang.domain.User;
import com.iflytek.ichang.domain.controller.UserManager;

/** Shows the user's flower balance and sends the count picked to the listener. */
public class SendFlowerDialog extends Dialog implements View.OnClickListener {
    private static final int[] COUNTS = {1, 5, 10};
    private final TextView balanceView;
    private DynamicActionListener listener;

    public SendFlowerDialog(Activity activity) {
        super(activity);
        setTitle("送花");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        balanceView = new TextView(activity);
        root.addView(balanceView);
        for (int count : COUNTS) {
            Button button = new Button(activity);
            button.setText("送" + count + "朵");
            button.setTag(count);
            button.setOnClickListener(this);
            root.addView(button);
        }
        setContentView(root);
    }

    public void setListener(DynamicActionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onStart() {
        super.onStart();
        User me = UserManager.getMyUserInfo();
        balanceView.setText(me == null ? "登录后才能送花" : "你有" + me.flower + "朵鲜花");
    }

    @Override
    public void onClick(View v) {
        dismiss();
        listener.callSend((Integer) v.getTag());
    }
}
