package com.elreto.memesemissary;

/**
 * One reply to a comment; comment is the text replied to.
 */
public class ReplyData {
    private final String name, reply, image, comment;

    public ReplyData(String name, String reply, String image, String comment) {
        this.name = name;
        this.reply = reply;
        this.image = image;
        this.comment = comment;
    }

    public String getName() {
        return name;
    }

    public String getReply() {
        return reply;
    }

    public String getImage() {
        return image;
    }
}
