/*
 * A clickable link span: a click posts a task to the main thread that calls the stored callback
 * with the link's text, and link styling is drawn only when underlining was requested.
 */
package fr.pcsoft.wdjava.ui.markup;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import fr.pcsoft.wdjava.core.WDCallback;
import fr.pcsoft.wdjava.core.types.WDChaine;
import fr.pcsoft.wdjava.thread.ThreadUtils;

final class LinkSpan extends ClickableSpan {
    private final WDCallback callback;
    private final String text;
    private boolean underlined;

    public LinkSpan(WDCallback callback, String text, boolean isUnderlined) {
        this.callback = callback;
        this.text = text;
        this.underlined= isUnderlined;
    }

    @Override
    public void onClick(View widget) {
        // Posting runs the callback later, on the main thread, rather than inside the click
        // dispatch.
        ThreadUtils.getMainHandler().post(new LinkClickTask(this));
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        // Skipping the superclass leaves the paint unchanged, so the text gets neither link colour
        // nor underline.
        if (underlined) {
            super.updateDrawState(ds);
        }
    }

    /**
     * Calls the link's procedure back with the link's text.
     */
    static final class LinkClickTask implements Runnable {
        private final LinkSpan span;

        LinkClickTask(LinkSpan span) {
            this.span = span;
        }

        @Override
        public void run() {
            span.callback.executer(new WDChaine(span.text));
        }
    }
}
