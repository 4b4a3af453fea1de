package com.iflytek.share;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners.SnsPostListener;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Shares through the umeng social SDK: a title, a text, a link and an image (a url or a Bitmap)
 * to one platform. The given listener and the registered ones hear the answer.
 */
public class ShareHelper {
    private final Set<SnsPostListener> listeners = new LinkedHashSet<SnsPostListener>();

    public ShareHelper(Context context) {
    }

    public static boolean isAuthorized(Context context, SHARE_MEDIA media) {
        return SocializeEntity.authorized.contains(media);
    }

    public void registerPostListener(SnsPostListener listener) {
        listeners.add(listener);
    }

    public void share(SHARE_MEDIA media, String title, String text, Object image, String url, SnsPostListener listener) {
        Set<SnsPostListener> to = new LinkedHashSet<SnsPostListener>(listeners);
        if (listener != null) {
            to.add(listener);
        }
        new SocializeEntity(media, title, text, url, image).post(to);
    }

    /** The media (e.g. the works' audio) is carried by the linked page, so only the link is posted. */
    public void share(SHARE_MEDIA media, String mediaUrl, String url, Object image, String title, String text,
            SnsPostListener listener) {
        share(media, title, text, image, url, listener);
    }

    /** The SDK keeps no content under a share id, so the given one is posted. */
    public void shareWithCustomInfo(SHARE_MEDIA media, String shareId, String url, Object image, String title,
            String text, SnsPostListener listener) {
        share(media, title, text, image, url, listener);
    }

    public void shareWithDefaultInfo(SHARE_MEDIA media, String shareId, String url, Object image, String title,
            String text, SnsPostListener listener) {
        share(media, title, text, image, url, listener);
    }
}
