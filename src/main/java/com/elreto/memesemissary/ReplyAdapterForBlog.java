package com.elreto.memesemissary;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Binds ReplyData rows to reply_card views, avatars made round.
 */
public class ReplyAdapterForBlog extends RecyclerView.Adapter<ReplyAdapterForBlog.MyViewHolder> {
    private ArrayList<ReplyData> dataSet;
    private Context mCtx;

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, reply;
        ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.name = itemView.findViewById(R.id.name);
            this.reply = itemView.findViewById(R.id.reply);
            this.image = itemView.findViewById(R.id.imageView);
        }
    }

    public ReplyAdapterForBlog(Context mCtx, ArrayList<ReplyData> data) {
        this.mCtx = mCtx;
        this.dataSet = data;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.reply_card, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int listPosition) {
        ReplyData data = dataSet.get(listPosition);
        holder.name.setText(data.getName());
        holder.reply.setText(data.getReply());
        Picasso.get().load(data.getImage()).transform(new CircleTransform()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }
}
