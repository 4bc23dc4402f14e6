/*
 * Binds each CommentData in a list to a comment_card view in a RecyclerView. onCreateViewHolder
 * inflates the card and MyViewHolder looks up its views once, then onBindViewHolder fills in the
 * name, text, like count, id and avatar and turns the reply count into a label. The adapter keeps
 * the caller's list itself rather than a copy, so getItemCount reports that list's current size.
 */
package com.elreto.memesemissary;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.MyViewHolder>
{
    private List<CommentData> dataSet;
    private Context mCtx;
    public static class MyViewHolder extends RecyclerView.ViewHolder
    {

        int count;

        TextView comment;
        TextView name;
        ImageView image;
        TextView likeCount;
        TextView postId;
        TextView reply,viewReply;
        CardView card;

        public MyViewHolder(View itemView)
        {
            super(itemView);

            this.card = itemView.findViewById(R.id.cardView);
            this.name = itemView.findViewById(R.id.name);
            this.comment = itemView.findViewById(R.id.comment);
            this.image = itemView.findViewById(R.id.imageView);
            this.likeCount=itemView.findViewById(R.id.likeCount);
            this.postId=itemView.findViewById(R.id.resid);
            this.viewReply=itemView.findViewById(R.id.viewReply);
            this.reply=itemView.findViewById(R.id.reply);
        }
    }

    public CommentAdapter(Context mCtx, List<CommentData> data)
    {
        this.mCtx = mCtx;
        this.dataSet = data;
    }

    @Override
    public CommentAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_card, parent, false);

        CommentAdapter.MyViewHolder myViewHolder = new CommentAdapter.MyViewHolder(view);
        return myViewHolder;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int listPosition)
    {

        holder.name.setText(dataSet.get(listPosition).getName());
        holder.comment.setText(dataSet.get(listPosition).getComment());
        String url = dataSet.get(listPosition).getImage();
        // Set on every bind, so recycled cards keep the blue color too.
        holder.reply.setTextColor(Color.BLUE);
        // The reply count must be a decimal integer string: it is written into the view and parsed
        // back, and a null or non-numeric value makes parseInt throw. For example "0" clears the
        // label, "1" gives "View 1 Reply" and "3" gives "View 3 Replies".
        holder.viewReply.setText(dataSet.get(listPosition).getReplyCount());
        int replycnt=Integer.parseInt(holder.viewReply.getText().toString());
        if(replycnt==0)
        {
            holder.viewReply.setText("");
        }
        else if(replycnt==1)
        {
            holder.viewReply.setText("View "+replycnt+" Reply");
        }
        else
        {
            holder.viewReply.setText("View "+replycnt+" Replies");
        }
        // Picasso loads the avatar from the row's URL in the background and applies
        // CircleTransform to it before placing it in the image view.
        Picasso.get().load(url).transform(new CircleTransform()).into(holder.image);
        holder.likeCount.setText(dataSet.get(listPosition).getLikeCount());
        holder.postId.setText(dataSet.get(listPosition).getPostId());



    }
    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
