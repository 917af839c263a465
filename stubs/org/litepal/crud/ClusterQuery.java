// Stand-in for LitePal 1.x (org.litepal.crud.ClusterQuery): a query built from where(...) / order(...) and run by find / findLast.
package org.litepal.crud;

import java.util.List;

/** A query on one model table; made by {@link DataSupport#where} or {@link DataSupport#order}. */
public class ClusterQuery {

    /**
     * Unlike LitePal's ClusterQuery, no chaining methods such as order, limit or offset exist on
     * it here.
     */
    String[] conditions;
    String orderBy;

    ClusterQuery() {
    }

    /** The matching rows, in the given order (or by id when none was given). */
    public <T> List<T> find(Class<T> modelClass) {
        return DataSupport.query(modelClass, conditions,
                orderBy != null ? orderBy : ModelTable.quote(ModelTable.ID) + " asc", null);
    }

    /** The last matching row (the newest by id when no order was given), or null when none match. */
    public <T> T findLast(Class<T> modelClass) {
        if (orderBy == null) {
            List<T> rows = DataSupport.query(modelClass, conditions, ModelTable.quote(ModelTable.ID) + " desc", "1");
            return rows.isEmpty() ? null : rows.get(0);
        }
        List<T> rows = DataSupport.query(modelClass, conditions, orderBy, null);
        return rows.isEmpty() ? null : rows.get(rows.size() - 1);
    }
}
