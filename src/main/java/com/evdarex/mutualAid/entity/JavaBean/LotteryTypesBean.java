/*
 * Bet options for one lottery category, nested from bet ranges to groups to play types. Each play
 * type has columns of selectable options plus a list of rewards.
 */
package com.evdarex.mutualAid.entity.JavaBean;

import java.io.Serializable;
import java.util.List;

public class LotteryTypesBean implements Serializable {

    public String categoryType;
    public List<BetRangesBean> betRanges;

    public static class BetRangesBean implements Serializable {
        public String name;
        public List<GroupsBean> groups;

        public static class GroupsBean implements Serializable{
            public String name;
            public List<PlayTypesBean> playTypes;

            public static class PlayTypesBean implements Serializable{

                public String title; //二级标题
                public String name;
                public String desc;
                public int number;
                /**
                 * cannotDouble and mustDouble are separate flags as received, and nothing here
                 * stops both from being true.
                 */
                public boolean cannotDouble;
                public boolean mustDouble;
                public boolean limitOrder;
                /**
                 * notesMethod is an int code.
                 */
                public int notesMethod; //注法代码

                public List<ColumnsBean> columns;
                /**
                 * totalSelected is a separate field and isn't computed from the columns here.
                 */
                public int totalSelected; //总选择个数

                public List<RewardBean> rewards;

                public static class ColumnsBean implements Serializable{

                    public String name;
                    public boolean multiSelect;
                    /**
                     * minSelected and maxSelected bound how many options may be picked in a
                     * column. Nothing here checks them against multiSelect.
                     */
                    public int minSelected;
                    public int maxSelected;
                    public List<OptionsBean> options;

                    public static class OptionsBean implements Serializable{

                        public String name;
                        /**
                         * odds is a String, so it needs parsing before any calculation.
                         */
                        public String odds;
                        /**
                         * groupIds is a list of Integer values.
                         */
                        public List<Integer> groupIds;
                        public int notes; //注数

                        /**
                         * toString prints all four fields of the option.
                         */
                        @Override
                        public String toString() {
                            return "OptionsBean{" +
                                    "name='" + name + '\'' +
                                    ", odds='" + odds + '\'' +
                                    ", groupIds=" + groupIds +
                                    ", notes=" + notes +
                                    '}';
                        }
                    }
                }

                public static class RewardBean implements Serializable{

                    /**
                     * A reward is a name paired with a String value.
                     */
                    public String name;
                    public String value;
                }
            }
        }
    }
}
