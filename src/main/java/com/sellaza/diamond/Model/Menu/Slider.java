package com.sellaza.diamond.Model.Menu;

/**
 * Holds a slider entry's id and the url of its image.
 */
public class Slider {
    public String id;
    public String url;

}
