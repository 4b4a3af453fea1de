package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

import javax.imageio.ImageIO;

/** A user's page (userInfo) with the level the credit reaches, the level and avatar images, the intro page. */
public class UserApi {
    /** The highest credit of each level but the last. */
    static final int[] LEVEL_TOPS = {50, 200, 450, 800, 1250, 1800, 2450, 3200, 4050, 5000, 6050, 7200, 8450, 9800,
            11250, 14250, 19250};
    static final String[] LEVEL_NAMES = {"音乐爱好者", "小小练习生", "业余歌手", "流浪艺人", "酒吧歌手", "歌坛新秀", "偶像歌手",
            "创作歌手", "人气歌手", "知名歌手", "实力唱将", "当红歌星", "著名歌星", "天王天后", "乐坛神话", "白银大艺术家", "黄金大艺术家",
            "钻石大艺术家"};

    static void install(final BackendServer server) {
        server.users.byUid(1).credit = 320;
        server.users.byUid(2).credit = 30;
        server.pages.put("intro", "<html><head><meta charset=\"UTF-8\"><title>咪咕想说的话</title></head><body>"
                + "<h1>咪咕想说的话</h1><p>谢谢你来唱歌。有话想对我们说，请到“联系我们”找到我们。</p></body></html>");
        for (int i = 1; i <= LEVEL_NAMES.length; i++) {
            server.files.put("level/" + i + ".png", png(Color.HSBtoRGB(i / 18f, 0.8f, 0.9f)));
        }
        server.apis.put("userInfo", req -> {
            Users.Account a = server.users.byUid(req.getInt("uid"));
            if (a == null) {
                return BackendServer.fail(404, "用户不存在");
            }
            int level = 0;
            while (level < LEVEL_TOPS.length && a.credit > LEVEL_TOPS[level]) {
                level++;
            }
            a.levelName = LEVEL_NAMES[level];
            a.levelIcon = "http://" + req.host + "/level/" + (level + 1) + ".png";
            a.avatar = avatar(server, req.host, a);
            return BackendServer.ok().put("user", a);
        });
    }

    /** The user's avatar at the host the client reached; its image is made on first use. */
    static String avatar(BackendServer server, String host, Users.Account a) {
        server.files.computeIfAbsent("avatar/" + a.uid + ".png", k -> png(Color.HSBtoRGB(a.uid * 0.37f, 0.5f, 0.8f)));
        return "http://" + host + "/avatar/" + a.uid + ".png";
    }

    /** A small square of one colour. */
    static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 48; x++) {
            for (int y = 0; y < 48; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }
}
