package com.iflytek.stream;

/** Stand-in for the vendor's common base of the stream handlers that MimeTypeRegistry maps. */
public abstract class StreamHandlerBase {
}
