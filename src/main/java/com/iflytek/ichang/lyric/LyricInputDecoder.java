package com.iflytek.ichang.lyric;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Finds a lyric file's text encoding (a UTF-8 or UTF-16 byte-order mark, else UTF-8 when the bytes are valid UTF-8,
 * else GBK) and hands the text on in the platform charset, which the caller's reader uses.
 */
public class LyricInputDecoder {
    public static InputStream decode(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream input = in) {
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        byte[] bytes = out.toByteArray();
        Charset charset = StandardCharsets.UTF_8;
        int skip = 0;
        int first = bytes.length > 1 ? (bytes[0] & 0xff) << 8 | bytes[1] & 0xff : 0;
        if (first == 0xfeff || first == 0xfffe) {
            charset = StandardCharsets.UTF_16;
        } else if (first == 0xefbb && bytes.length > 2 && (bytes[2] & 0xff) == 0xbf) {
            skip = 3;
        } else {
            try {
                StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(bytes));
            } catch (CharacterCodingException e) {
                charset = Charset.forName("GBK");
            }
        }
        String text = new String(bytes, skip, bytes.length - skip, charset);
        return new ByteArrayInputStream(text.getBytes(Charset.defaultCharset()));
    }
}
