/*
 * Reply carrying the identifier of a newly created collect record.
 */
package com.evdarex.mutualAid.entity.JavaBean;

public class AddCollectBean {
    /**
     * 收藏表标识符
     */
    public  String collectId ;
}
