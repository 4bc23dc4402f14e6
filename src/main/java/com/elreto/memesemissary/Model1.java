package com.elreto.memesemissary;

/**
 * One listing row as the cards show it. The getters keep the names of the card views they fill.
 */
public class Model1 {
    private final String commentscount, img, title, category, videoCon, likes, pagenumber, postid, desc;

    public Model1(String commentscount, String img, String title, String category, String videoCon,
                  String likes, String pagenumber, String postid, String desc) {
        this.commentscount = commentscount;
        this.img = img;
        this.title = title;
        this.category = category;
        this.videoCon = videoCon;
        this.likes = likes;
        this.pagenumber = pagenumber;
        this.postid = postid;
        this.desc = desc;
    }

    public String getDuration() {
        return commentscount;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getText_details() {
        return category;
    }

    public String getVideoCon() {
        return videoCon;
    }

    public String getTvlike1() {
        return likes;
    }

    public String getText_views() {
        return pagenumber;
    }

    public String getTvdislike1() {
        return postid;
    }

    public String getTvdesc1() {
        return desc;
    }
}
