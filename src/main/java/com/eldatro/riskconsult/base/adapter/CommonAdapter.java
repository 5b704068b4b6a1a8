/*
 * The RecyclerView asks for a holder for each view type, which is inflated directly as a layout,
 * and then hands each bind to bindData. getItemCount follows dataList.
 */
package com.eldatro.riskconsult.base.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * Base list adapter. The view type of a row is its layout resource id (subclasses return it from
 * getItemViewType), so rows of several layouts need no extra mapping. The context and the list
 * are both a field and a getter, so subclasses may read {@code dataList} or {@code getDataList()}.
 * A null context is taken from the RecyclerView, a null list starts empty.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    protected Context context;
    protected List<T> dataList;

    public CommonAdapter() {
        this(null, null);
    }

    public CommonAdapter(@Nullable Context context, @Nullable List<T> dataList) {
        this.context = context;
        // The given list is kept, not copied, so changes the caller makes appear after a notify
        // call. A null list becomes a fresh empty list, so the constructor never leaves dataList
        // null.
        this.dataList = dataList != null ? dataList : new ArrayList<T>();
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDataList() {
        return dataList;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The first inflate fixes context to the parent's context; later holders reuse it.
        if (context == null) context = parent.getContext();
        // The parent gives the row's root view its layout params, while attachToRoot false leaves
        // adding the view to the RecyclerView.
        View itemView = LayoutInflater.from(context).inflate(viewType, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        bindData(holder, position);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /** Fills the row at position; its views are found through the holder. */
    public abstract void bindData(@NonNull ViewHolder holder, int position);
}
