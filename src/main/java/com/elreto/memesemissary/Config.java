package com.elreto.memesemissary;

/**
 * The texts of the last push message, shared between the messaging service and its notification.
 */
public class Config {
    public static String title;
    public static String content;
    public static String imageUrl;
}
