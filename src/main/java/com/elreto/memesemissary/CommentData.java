package com.elreto.memesemissary;

/**
 * One comment on a post, as GetCommentDetails.ashx lists it.
 */
public class CommentData {
    private final String name, comment, image, replyCount, likeCount, postId, respId;

    public CommentData(String name, String comment, String image, String replyCount, String likeCount,
                       String postId, String respId) {
        this.name = name;
        this.comment = comment;
        this.image = image;
        this.replyCount = replyCount;
        this.likeCount = likeCount;
        this.postId = postId;
        this.respId = respId;
    }

    public String getName() {
        return name;
    }

    public String getComment() {
        return comment;
    }

    public String getImage() {
        return image;
    }

    public String getReplyCount() {
        return replyCount;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getPostId() {
        return postId;
    }

    public String getRespId() {
        return respId;
    }
}
