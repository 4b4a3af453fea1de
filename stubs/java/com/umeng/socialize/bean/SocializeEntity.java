package com.umeng.socialize.bean;

import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the umeng social SDK's share entity: here one post to a platform. No platform is
 * reached; a post is kept in posts and answered on the main thread, 200 when it names a platform.
 */
public class SocializeEntity {
    /** Every post, oldest first. */
    public static final List<SocializeEntity> posts = new CopyOnWriteArrayList<SocializeEntity>();
    /** The platforms the user is signed in to; nothing signs in here, so all of them. */
    public static final Set<SHARE_MEDIA> authorized = EnumSet.allOf(SHARE_MEDIA.class);

    public final SHARE_MEDIA platform;
    public final String title, text, url;
    /** A url or a Bitmap. */
    public final Object image;

    public SocializeEntity(SHARE_MEDIA platform, String title, String text, String url, Object image) {
        this.platform = platform;
        this.title = title;
        this.text = text;
        this.url = url;
        this.image = image;
    }

    public void post(final Collection<SnsPostListener> listeners) {
        if (platform != null) {
            posts.add(this);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                for (SnsPostListener l : listeners) {
                    l.onStart();
                    l.onComplete(platform, platform == null ? 40000 : 200, SocializeEntity.this);
                }
            }
        });
    }
}
