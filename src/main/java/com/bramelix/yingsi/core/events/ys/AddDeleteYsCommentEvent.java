/*
 * Immutable message describing comments added to or removed from an item, with a change count.
 * Both shorter constructors delegate to the nine-argument one, so every field is assigned in one
 * place.
 */
package com.bramelix.yingsi.core.events.ys;

import java.util.ArrayList;
import java.util.List;

public class AddDeleteYsCommentEvent {

    public static final int PAGE_1 = 1;
    public static final int PAGE_2 = 2;
    public final int page;
    public final int type;
    public final int changeCount;
    public final List<Long> cmtIdListDelete;
    public final long cId;
    public final long cmId;
    public final long cmtId;
    public final String content;
    public final long firstTime;

    

    /**
     * Add-style form: passes a fresh empty list as cmtIdListDelete, so that field is never null
     * from this path.
     */
    public AddDeleteYsCommentEvent(int page,int type, int changeCount, long cId, long cmId,
                                   long cmtId, String content, long firstTime) {
        this(page,type,changeCount, new ArrayList<Long>(), cId, cmId, cmtId, content, firstTime);
    }

    /**
     * Delete-style form: content is set to null and firstTime to -1.
     */
    public AddDeleteYsCommentEvent(int page,int type, int changeCount, List<Long> cmtIdListDelete, long cId,
                                   long cmId, long cmtId) {
        this(page, type, changeCount, cmtIdListDelete, cId, cmId, cmtId, null, -1);
    }

    public AddDeleteYsCommentEvent(int page, int type, int changeCount, List<Long> cmtIdListDelete,
                                   long cId, long cmId, long cmtId, String content, long firstTime) {
        this.page = page;
        this.type = type;
        this.changeCount = changeCount;
        // The caller's list is stored by reference, so later changes the caller makes to it show
        // through this field.
        this.cmtIdListDelete = cmtIdListDelete;
        this.cId = cId;
        this.cmId = cmId;
        this.cmtId = cmtId;
        this.content = content;
        this.firstTime = firstTime;
    }
}
