package backend;

import com.iflytek.ichang.audio.record.CappellaRecorder;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UncheckedIOException;
import java.math.BigInteger;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Works: uploads (multipart; the audio is kept and served at works/{uuid}.mp3, a works dynamic is
 * added to the feed), each works' page works/{uuid}, a works' details and the shares reported. Each
 * seeded works is served a tone of its own, made at start.
 */
public class WorksApi {
    /** Shares reported, "works platform uid". */
    public static final List<String> shares = new CopyOnWriteArrayList<String>();
    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");

    static void install(final BackendServer server) {
        int hz = 330;
        for (FeedApi.Dynamic d : FeedApi.dynamics) {
            page(server, d);
            if (d.infoData != null) {
                server.files.put(d.infoData.url, tone(hz += 110));
            }
        }
        server.apis.put("uploadWorks", req -> {
            Map<String, byte[]> parts = parts(req);
            Users.Account a = server.users.byUid(Integer.parseInt(text(parts, "uid")));
            byte[] file = parts.get("file");
            if (a == null) {
                return BackendServer.fail(401, "请先登录");
            }
            if (file == null || !md5(file).equals(text(parts, "hashCode"))) {
                return BackendServer.fail(400, "作品文件不完整");
            }
            FeedApi.Dynamic d = FeedApi.add(a, null, text(parts, "workName"));
            d.infoData.coverType = text(parts, "opusType");
            d.domain = "http://" + req.host + "/";
            server.files.put(d.infoData.url, file);
            page(server, d);
            BackendServer.log("works " + d.infoData.uuid + " uploaded by " + a.uid + ", " + file.length + " bytes");
            return BackendServer.ok().put("tipBox", Map.of("txt", "作品《" + d.infoData.name + "》发布成功", "btn", "去看看",
                    "uuid", d.infoData.uuid)).put("dynamic", d);
        });
        server.apis.put("worksInfo", req -> {
            for (FeedApi.Dynamic d : FeedApi.dynamics) {
                if (d.infoData != null && d.infoData.uuid.equals(req.get("uuid"))) {
                    d.domain = "http://" + req.host + "/";
                    return BackendServer.ok().put("dynamic", d);
                }
            }
            return BackendServer.fail(404, "作品不存在");
        });
        server.apis.put("incMvShare", req -> {
            shares.add(req.get("mid") + " " + req.get("platform") + " " + req.get("from"));
            BackendServer.log("share " + shares.get(shares.size() - 1));
            return BackendServer.ok();
        });
    }

    static void page(BackendServer server, FeedApi.Dynamic d) {
        if (d.infoData != null) {
            server.pages.put("works/" + d.infoData.uuid, "<html><head><meta charset=\"UTF-8\"><title>" + d.infoData.name
                    + "</title></head><body><h1>" + d.infoData.name + "</h1><p>" + d.nickname + "</p><audio controls src=\"/"
                    + d.infoData.url + "\"></audio></body></html>");
        }
    }

    /** A second of a sine tone, encoded to mp3 by jump3r as the app encodes its takes. */
    static byte[] tone(int hz) {
        try {
            File wav = File.createTempFile("tone", ".wav"), mp3 = new File(wav.getPath() + ".mp3");
            try (RandomAccessFile out = new RandomAccessFile(wav, "rw")) {
                ByteBuffer pcm = ByteBuffer.allocate(44100).order(ByteOrder.LITTLE_ENDIAN);
                for (int i = 0; pcm.hasRemaining(); i++) {
                    pcm.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 22050)));
                }
                CappellaRecorder.writeHeader(out, 22050, pcm.capacity());
                out.write(pcm.array());
            }
            if (new de.sciss.jump3r.Main().run(new String[]{wav.getPath(), mp3.getPath()}) != 0) {
                throw new IllegalStateException("mp3 encoding failed");
            }
            byte[] data = Files.readAllBytes(mp3.toPath());
            wav.delete();
            mp3.delete();
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The parts of a multipart body by name: headers, a blank line, the content, CRLF. */
    static Map<String, byte[]> parts(BackendServer.Req req) {
        String boundary = "--" + req.contentType.substring(req.contentType.indexOf("boundary=") + 9);
        Map<String, byte[]> parts = new HashMap<String, byte[]>();
        for (String part : new String(req.body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher m = NAME.matcher(part);
            if (head > 0 && m.find() && m.start() < head) {
                parts.put(m.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    static String text(Map<String, byte[]> parts, String name) {
        return parts.containsKey(name) ? new String(parts.get(name), StandardCharsets.UTF_8) : null;
    }

    static String md5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
