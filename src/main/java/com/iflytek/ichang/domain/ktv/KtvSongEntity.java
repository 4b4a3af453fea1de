package com.iflytek.ichang.domain.ktv;

import com.iflytek.ichang.domain.User;

/** A song ordered on the TV, with the user who ordered it. */
public class KtvSongEntity {
    private final String id;
    private final String name;
    private final String singer;
    private final String url;
    private Integer uid;
    private String nickname;

    public KtvSongEntity(KtvSongResourceEntity res) {
        id = res.id;
        name = res.name;
        singer = res.singer;
        url = res.url;
    }

    public void fillUserInfo(User user) {
        uid = user.uid;
        nickname = user.nickname;
    }
}
