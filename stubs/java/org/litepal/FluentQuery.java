// Stand-in for LitePal 2's FluentQuery (org.litepal.FluentQuery): the query that LitePal.where(...) starts.
package org.litepal;

import java.util.List;

public class FluentQuery {

    private final String[] conditions;

    FluentQuery(String[] conditions) {
        this.conditions = conditions;
    }

    /** The rows of the model's table that match the conditions, in insertion order. */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePal.query(modelClass, conditions);
    }
}
