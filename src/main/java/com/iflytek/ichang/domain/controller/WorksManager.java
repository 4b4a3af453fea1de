package com.iflytek.ichang.domain.controller;

import com.iflytek.ichang.domain.studio.Works;
import com.iflytek.ichang.utils.DbCenter;
import com.iflytek.ichang.utils.FileUtils;

import java.util.Collections;
import java.util.List;

/** The local works, stored as rows; deleting one with its files removes its folder. */
public class WorksManager {
    private static final WorksManager instance = new WorksManager();

    public static WorksManager getInstance() {
        return instance;
    }

    /** A new works; false when its id is taken or it can't be stored. Every caller stores (true). */
    public boolean addWork(Works works, boolean save) {
        return DbCenter.LocalListStore.save(works);
    }

    /** Stores the works in place of the row with its id. */
    public synchronized void addLocalRecord(Works works, boolean save) {
        DbCenter.LocalListStore.delete(works);
        DbCenter.LocalListStore.save(works);
    }

    public void deleteWorkById(String id, boolean deleteFiles) {
        Works works = getWorkById(id);
        if (works != null) {
            DbCenter.LocalListStore.delete(works);
            if (deleteFiles) {
                FileUtils.deleteDirectory(works.localPath);
            }
        }
    }

    public Works getWorkById(String id) {
        List<?> list = DbCenter.LocalListStore.query(Works.class, "workId = ?", new String[] { id });
        return list.isEmpty() ? null : (Works) list.get(0);
    }

    /** Newest first. */
    @SuppressWarnings("unchecked")
    public List<Works> getWorks() {
        List<Works> list = DbCenter.LocalListStore.query(Works.class, null, null);
        Collections.sort(list, (a, b) -> Long.compare(b.date, a.date));
        return list;
    }
}
