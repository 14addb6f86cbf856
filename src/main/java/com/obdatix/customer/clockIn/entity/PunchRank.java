/*
 * Today's ranking as the server sends it, each row holding a user's icon, nickname and type text.
 */
package com.obdatix.customer.clockIn.entity;

import java.util.ArrayList;
import java.util.List;

/** Today's earliest risers, first to last. */
public class PunchRank {
    public List<RankVO> rankVOList;

    public List<RankVO> getRankVOList() {
        // Never returns null: a missing list gives a new empty one, so adding to that result
        // doesn't change the entity.
        return rankVOList != null ? rankVOList : new ArrayList<>();
    }

    public static class RankVO {
        public String userIcon;
        public String userNick;
        public String typeDesc;

        public String getUserIcon() {
            return userIcon;
        }

        public String getUserNick() {
            return userNick;
        }

        public String getTypeDesc() {
            return typeDesc;
        }
    }
}
