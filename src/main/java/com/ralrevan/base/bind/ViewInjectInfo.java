/*
 * Pairs an injection value with a parent id; equals and hashCode cover both fields, so equal pairs
 * act as one hash key, and a null value equals only null.
 */
package com.ralrevan.base.bind;

public class ViewInjectInfo {
    public Object value;
    public int parentId;
    @Override
    public boolean equals(Object o) {
        return o == this || (o instanceof ViewInjectInfo &&
                (parentId == ((ViewInjectInfo)o).parentId) &&
                (value == null ? ((ViewInjectInfo)o).value == null : value.equals(((ViewInjectInfo)o).value)));
    }
    @Override
    public int hashCode() {
        return (value == null ? 0 : value.hashCode()) * 31 + parentId;
    }
}
