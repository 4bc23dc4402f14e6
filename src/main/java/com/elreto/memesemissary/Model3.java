package com.elreto.memesemissary;

/**
 * A video row: the same fields as Model1, with the clip's URL in videoCon and its picture in img.
 */
public class Model3 extends Model1 {

    public Model3(String commentscount, String img, String title, String category, String videoCon,
                  String likes, String pagenumber, String postid, String desc) {
        super(commentscount, img, title, category, videoCon, likes, pagenumber, postid, desc);
    }
}
