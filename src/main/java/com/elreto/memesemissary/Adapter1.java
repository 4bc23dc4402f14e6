package com.elreto.memesemissary;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Binds Home's Model1 items like Adapter4; tapping a thumbnail opens the image pager at that image.
 */
public class Adapter1 extends Adapter4 {

    public Adapter1(Context context, List<Object> recyclerViewItems) {
        super(context, recyclerViewItems);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        super.onBindViewHolder(holder, position);
        final Model1 product = (Model1) recyclerViewItems.get(position);
        ((ProductViewHolder) holder).itemImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String img = product.getImg();
                Intent intent = new Intent(context, PagerActivity.class);
                intent.putExtra("MypostId", product.getTvdislike1());
                intent.putExtra("MyImageUrl", img.substring(img.lastIndexOf("/") + 1));
                intent.putExtra("Pagenumber", product.getText_views());
                context.startActivity(intent);
            }
        });
    }
}
