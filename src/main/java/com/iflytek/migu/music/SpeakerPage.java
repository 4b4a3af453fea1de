package com.iflytek.migu.music;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.akg.chang.R;
import com.iflytek.external.common.ExternalActivity;

/**
 * The plain speaker page the MIII, Singer and scan launchers open: it shows the chosen (or else
 * the connected) device; the MIII page's text box sends through the browser that opened it.
 */
public class SpeakerPage extends CappellaActivityHandler implements View.OnClickListener {
    private static BluetoothBrowserActivity browser;
    private EditText text;

    /** Opens the page from the browser hosted by context; console adds the text box. */
    static void open(Context context, int titleId, boolean console) {
        browser = (BluetoothBrowserActivity) ((ExternalActivity) context).getPage();
        BluetoothDevice device = browser.selectedIndex >= 0
                ? browser.deviceList.get(browser.selectedIndex).device : browser.bluetoothManager.g();
        Bundle extras = new Bundle();
        extras.putInt("title", titleId);
        extras.putString("device", device.getName());
        extras.putBoolean("console", console);
        ExternalActivity.start(context, SpeakerPage.class, extras);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.speaker_page;
    }

    @Override
    protected void initView() {
        Intent intent = activity.getIntent();
        ((TextView) findView(R.id.speaker_title)).setText(intent.getIntExtra("title", 0));
        ((TextView) findView(R.id.speaker_device)).setText(intent.getStringExtra("device"));
        text = (EditText) findView(R.id.speaker_text);
        View send = findView(R.id.speaker_send);
        send.setOnClickListener(this);
        if (!intent.getBooleanExtra("console", false)) {
            text.setVisibility(View.GONE);
            send.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        browser.sendText(text.getText().toString());
    }
}
