package com.sellaza.diamond.library;

/**
 * Both values are compile-time constants.
 */
public class Config {

    // YouTube developer key
    public static final String DEVELOPER_KEY = "YOUR_YOUTUBE_DEVELOPER_KEY";

    // YouTube video id
    public static final String YOUTUBE_VIDEO_CODE = "_oEA18Y8gM0";
}
