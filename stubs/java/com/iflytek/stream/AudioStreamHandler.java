package com.iflytek.stream;

/** Stand-in for the vendor's stream handler of its MIME type. */
public class AudioStreamHandler extends StreamHandlerBase {
}
