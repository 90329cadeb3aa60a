/*
 * Minimal id and name pair; id is a boxed Integer, so it is null until set.
 */
package com.sellaza.diamond.Model.Giftpoint;

public class Item {
    public Integer id;
    public String name;

}
