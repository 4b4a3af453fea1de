package com.iflytek.media.mime;

import com.iflytek.stream.StreamHandlerBase;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the vendor's MIME registry: maps a content type to the stream handler that reads
 * bodies of that type. init() creates one handler per registered type.
 */
public class MimeTypeRegistry {
    private final Map<String, Class<? extends StreamHandlerBase>> types = new HashMap<String, Class<? extends StreamHandlerBase>>();
    private final Map<String, StreamHandlerBase> handlers = new HashMap<String, StreamHandlerBase>();

    public void register(String mime, Class<? extends StreamHandlerBase> handler) {
        types.put(mime, handler);
    }

    public void init() {
        for (Map.Entry<String, Class<? extends StreamHandlerBase>> e : types.entrySet()) {
            try {
                handlers.put(e.getKey(), e.getValue().newInstance());
            } catch (Exception ex) {
                throw new IllegalStateException(ex);
            }
        }
    }

    public StreamHandlerBase getHandler(String mime) {
        return handlers.get(mime);
    }
}
