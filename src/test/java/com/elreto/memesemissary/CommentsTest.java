/*
 * Tests the comment screens under Robolectric by chaining activities. A PagerActivity opened on an
 * image starts BlogComment, whose rows, reply labels and round avatars are checked, and a reply
 * label then starts BlogReply, whose rows and back navigation are checked. Each step builds the
 * next activity from the Intent the previous one recorded, so the extras carried across each hop
 * are asserted before they are used. The other two tests cover posts or comments with no answers,
 * and the two back routes (VideoView and AdminView) that each carry their own extras back to the
 * comments.
 */
package com.elreto.memesemissary;

import static com.elreto.memesemissary.TestBackend.idleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.PicassoProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;

/** Comments from the image pager, their replies and the way back. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommentsTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test and ahead of any activity build, so every activity in these tests
        // is created after it.
        TestBackend.start();
        // Robolectric does not install content providers by itself, so Picasso's provider is
        // registered here to let code calling Picasso obtain its instance with a context.
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /**
     * Indexes attached child views rather than adapter positions; the two agree only while every
     * item is laid out, which is why callers pass lists through loaded first.
     */
    private static String text(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * The condition holds once an adapter is set and the attached child count equals the item
     * count, so every row is bound before text() reads it; an empty adapter with no children also
     * satisfies it.
     */
    private static RecyclerView loaded(final RecyclerView list) throws Exception {
        idleUntil(() -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
        return list;
    }

    @Test
    public void pagerCommentsOpenRepliesAndComeBack() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PagerActivity.class)
                .putExtra("Pagenumber", "1").putExtra("MyImageUrl", "101.jpg");
        final PagerActivity pager = Robolectric.buildActivity(PagerActivity.class, open).setup().get();
        // The comments button is clicked only after the pager has an adapter, so the click acts on
        // a loaded page.
        idleUntil(() -> pager.viewPager.getAdapter() != null);
        pager.findViewById(R.id.comments).performClick();
        // Robolectric records started activities instead of launching them; this recorded Intent
        // becomes the input of the next activity.
        Intent toComments = shadowOf(pager).getNextStartedActivity();
        // The id is the image name "101.jpg" without its extension.
        assertEquals("101", toComments.getStringExtra("clicked_id"));
        assertEquals("AdminView", toComments.getStringExtra("back_intent"));

        BlogComment comments = Robolectric.buildActivity(BlogComment.class, toComments).setup().get();
        RecyclerView list = loaded(comments.findViewById(R.id.my_recycler_view));
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Asha Rao", text(list, 0, R.id.name));
        assertEquals("This one made my day", text(list, 0, R.id.comment));
        assertEquals("4", text(list, 0, R.id.likeCount));
        // The reply-count label: 1, 0 and 3 replies.
        assertEquals("View 1 Reply", text(list, 0, R.id.viewReply));
        // A comment with zero replies gets an empty label rather than "View 0 Replies".
        assertEquals("", text(list, 1, R.id.viewReply));
        assertEquals("View 3 Replies", text(list, 2, R.id.viewReply));
        // Avatars are made round: a corner stays transparent.
        final ImageView avatar = list.getChildAt(0).findViewById(R.id.imageView);
        // The cast below needs a BitmapDrawable, so the bitmap is read only after one has been
        // set.
        idleUntil(() -> avatar.getDrawable() instanceof BitmapDrawable);
        Bitmap round = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
        // The unsigned shift by 24 leaves the alpha byte of the ARGB pixel: 0 at the corner
        // (transparent) and 255 at the centre (opaque); a signed shift would turn 0xFF000000 into
        // -1.
        assertEquals(0, round.getPixel(0, 0) >>> 24);
        assertEquals(255, round.getPixel(round.getWidth() / 2, round.getHeight() / 2) >>> 24);

        // Clicking the third row's label records an Intent carrying the post id, a responseid of
        // "3", that comment's text and the back_intent, which BlogReply receives next.
        list.getChildAt(2).findViewById(R.id.viewReply).performClick();
        Intent toReplies = shadowOf(comments).getNextStartedActivity();
        assertEquals(BlogReply.class.getName(), toReplies.getComponent().getClassName());
        assertEquals("101", toReplies.getStringExtra("postid"));
        assertEquals("3", toReplies.getStringExtra("responseid"));
        assertEquals("So true!", toReplies.getStringExtra("comment"));
        assertEquals("AdminView", toReplies.getStringExtra("back_intent"));

        BlogReply replies = Robolectric.buildActivity(BlogReply.class, toReplies).setup().get();
        RecyclerView replyList = loaded(replies.findViewById(R.id.my_recycler_view));
        assertEquals(3, replyList.getAdapter().getItemCount());
        assertEquals("Eli Novak", text(replyList, 0, R.id.name));
        assertEquals("Ha, très vrai", text(replyList, 1, R.id.reply));

        // Up starts BlogComment again with the same post id rather than just finishing.
        replies.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        Intent back = shadowOf(replies).getNextStartedActivity();
        assertEquals(BlogComment.class.getName(), back.getComponent().getClassName());
        assertEquals("101", back.getStringExtra("clicked_id"));
        // Pressing back here leaves the reply screen finishing.
        replies.onBackPressed();
        assertTrue(replies.isFinishing());
    }

    @Test
    public void emptyAnswersShowTheEmptyViews() throws Exception {
        // Post "103" has no comments and the Intent carries no back_intent.
        Intent none = new Intent(RuntimeEnvironment.getApplication(), BlogComment.class).putExtra("clicked_id", "103");
        final BlogComment comments = Robolectric.buildActivity(BlogComment.class, none).setup().get();
        idleUntil(() -> comments.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);

        Intent noReplies = new Intent(RuntimeEnvironment.getApplication(), BlogReply.class)
                .putExtra("postid", "101").putExtra("responseid", "2");
        final BlogReply replies = Robolectric.buildActivity(BlogReply.class, noReplies).setup().get();
        idleUntil(() -> replies.findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        // With no replies, the floating button is hidden as well as the empty view shown.
        assertEquals(View.GONE, replies.findViewById(R.id.fab).getVisibility());
    }

    @Test
    public void bothBackBranchesReopenTheSamePostsComments() throws Exception {
        // A reply screen opened from a video carries Video, Title and CommentCount, and back must
        // copy these together with the post id.
        Intent fromVideo = new Intent(RuntimeEnvironment.getApplication(), BlogReply.class)
                .putExtra("postid", "501").putExtra("responseid", "1").putExtra("back_intent", "VideoView")
                .putExtra("Video", "https://api.example/media/501.mp4").putExtra("Title", "Clip 1")
                .putExtra("CommentCount", "1").putExtra("Category", "Trending/");
        BlogReply video = Robolectric.buildActivity(BlogReply.class, fromVideo).setup().get();
        video.onBackPressed();
        Intent back = shadowOf(video).getNextStartedActivity();
        assertEquals("501", back.getStringExtra("clicked_id"));
        assertEquals("VideoView", back.getStringExtra("back_intent"));
        assertEquals("https://api.example/media/501.mp4", back.getStringExtra("Video"));
        assertEquals("Clip 1", back.getStringExtra("Title"));
        assertEquals("1", back.getStringExtra("CommentCount"));

        // A reply screen opened from the image pager carries VideoUrl, an int Position and
        // Category instead of the video extras.
        Intent fromPager = new Intent(RuntimeEnvironment.getApplication(), BlogReply.class)
                .putExtra("postid", "101").putExtra("responseid", "1").putExtra("back_intent", "AdminView")
                .putExtra("VideoUrl", "https://api.example/media/101.jpg").putExtra("Position", 4)
                .putExtra("Category", "Trending");
        BlogReply image = Robolectric.buildActivity(BlogReply.class, fromPager).setup().get();
        image.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        back = shadowOf(image).getNextStartedActivity();
        assertEquals("101", back.getStringExtra("clicked_id"));
        assertEquals("AdminView", back.getStringExtra("back_intent"));
        assertEquals("https://api.example/media/101.jpg", back.getStringExtra("VideoUrl"));
        // Position is read as an int with default 0, so a missing or String extra would fail the
        // check against 4.
        assertEquals(4, back.getIntExtra("Position", 0));
        assertEquals("Trending", back.getStringExtra("Category"));
    }
}
