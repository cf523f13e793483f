/*
 * Keeps its own list of elements and builds each row by handing the element to the prototype
 * Renderer's getView. Each add or remove calls notifyDataSetChanged so that the list view redraws.
 */
package com.cyletec.notificationsounds.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.cyletec.notificationsounds.ui.renderers.Renderer;

import java.util.ArrayList;
import java.util.Collection;

/**
 * List adapter whose rows are made by the prototype renderer's create and filled by the new
 * renderer's render.
 */
public class RendererAdapter<T> extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Renderer<T> prototype;
    private final Context context;
    private final ArrayList<T> elements = new ArrayList<>();

    public RendererAdapter(LayoutInflater inflater, Renderer<T> prototype, Context context) {
        this.inflater = inflater;
        this.prototype = prototype;
        this.context = context;
    }

    public void addElements(Collection<T> newElements) {
        elements.addAll(newElements);
        notifyDataSetChanged();
    }

    public void addElement(T element) {
        elements.add(element);
        notifyDataSetChanged();
    }

    public void removeElement(T element) {
        // Removes the first element that equals the given one; when none matches, the list stays
        // as it was, but the views are still told to refresh.
        elements.remove(element);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return elements.size();
    }

    @Override
    public T getItem(int position) {
        return elements.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so removing an element changes the ids of every element after it.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is ignored: each call builds a new row through the prototype, so rows are
        // never reused.
        return prototype.getView(getItem(position), inflater, parent, context);
    }
}
