package com.iflytek.external.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.iflytek.migu.music.CappellaActivityHandler;

/**
 * Stands in for iflytek's host of external pages: an Activity that creates the page class named
 * in its intent by reflection, hands itself to it and forwards its lifecycle.
 */
public class ExternalActivity extends Activity {
    private static final String PAGE = "page";
    private CappellaActivityHandler page;

    public static void start(Context context, Class<?> page) {
        start(context, page, new Bundle());
    }

    /** Opens the page with the extras in the host's intent. */
    public static void start(Context context, Class<?> page, Bundle extras) {
        Intent intent = new Intent(context, ExternalActivity.class).putExtras(extras).putExtra(PAGE, page.getName());
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public CappellaActivityHandler getPage() {
        return page;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            page = (CappellaActivityHandler) Class.forName(getIntent().getStringExtra(PAGE))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        page.onCreate(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        page.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        page.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        page.onActivityResult(requestCode, resultCode, data);
    }
}
