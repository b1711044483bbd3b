package com.evdarex.mutualAid.entity.db;

import org.litepal.crud.LitePalSupport;

/**
 * One saved query of the help search (SearchHelpActivity), stored by LitePal in its own table.
 */
public class SearchHistory extends LitePalSupport {

    /**
     * The query text. SearchHelpActivity looks rows up by it ("text=?"), so it keeps the name.
     */
    private String text;
    /**
     * When the query was first made, in milliseconds since the epoch.
     */
    private long searchTime;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getSearchTime() {
        return searchTime;
    }

    public void setSearchTime(long searchTime) {
        this.searchTime = searchTime;
    }
}
