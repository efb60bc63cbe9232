/*
 * Feeds a RecyclerView from an array of drawable resource ids, building each row in code instead
 * of inflating a layout. The holder keeps no fields because the bound view is the item view
 * itself, cast back to ImageView when bound.
 */
package com.dalvania.picefect.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * One square image of size px per drawable.
 */
public class cls_adapter_rec extends RecyclerView.Adapter<cls_adapter_rec.ViewHolder> {
    private Context context;
    private int[] drawables;
    private int size;

    public cls_adapter_rec(Context context, int[] drawables, int size) {
        this.context = context;
        this.drawables = drawables;
        this.size = size;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(context);
        // RecyclerView.LayoutParams is used because the view is a direct child of the
        // RecyclerView, and size is taken as raw pixels for both sides.
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        // FIT_CENTER keeps the whole drawable visible inside the square, leaving empty bands when
        // its aspect ratio differs.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return new ViewHolder(imageView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ((ImageView) holder.itemView).setImageResource(drawables[position]);
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so an empty array gives an empty list.
        return drawables.length;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
