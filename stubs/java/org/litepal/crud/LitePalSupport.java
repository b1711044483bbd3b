// Stand-in for LitePal 2's LitePalSupport (org.litepal.crud.LitePalSupport): the base of stored models; save() inserts
// or updates the object's row, delete() removes it. The storing is done by org.litepal.LitePal.
package org.litepal.crud;

import org.litepal.LitePal;

public class LitePalSupport {

    /** The row id once saved or read, 0 otherwise (kept by org.litepal.LitePal). */
    private long baseObjId;

    public boolean save() {
        return LitePal.store(this);
    }

    public int delete() {
        return LitePal.remove(this);
    }
}
