package com.cyletec.notificationsounds.ui.renderers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * One list row for one content. A prototype, built without content, makes the rows through create,
 * and render fills the row's views from its content.
 */
public abstract class Renderer<T> {
    protected View rootView;
    private T content;

    public Renderer() {
    }

    public Renderer(T content) {
        this.content = content;
    }

    public T getContent() {
        return content;
    }

    public abstract View render(Context ctx);

    /**
     * The row for a content: made by this prototype's create and filled by the new renderer.
     */
    public View getView(T content, LayoutInflater inflater, ViewGroup parent, Context ctx) {
        return create(content, inflater, parent).render(ctx);
    }

    protected abstract <T> Renderer create(T content, LayoutInflater inflater, ViewGroup parent);
}
