/*
 * Requests the next page whenever the caller reports fewer buffered items than minBuffer.
 * Subclasses implement loadPage and must call onLoadingComplete when a load finishes, or onDataEnd
 * to stop further requests.
 */
package com.pk.util;

public abstract class Paginator {
    private int minBuffer = 0;
    private boolean dataEnded = false;
    private boolean loading;
    private int page = 1;

    public Paginator(int minBuffer) {
        this.minBuffer = minBuffer;
    }

    public void notifyCurrentBuffer(int buffer) {
        // Example: with minBuffer 5, buffer 3 and page 1, this calls loadPage(2). The loading flag
        // blocks repeat requests until onLoadingComplete is called.
        if (!dataEnded && !loading && buffer < minBuffer) {
            loading = true;
            loadPage(++page);
        }
    }

    public void onLoadingComplete() {
        loading = false;
    }

    public void onDataEnd() {
        dataEnded = true;
    }

    public void reset() {
        page = 1;
    }

    public abstract void loadPage(int pageNumber);

    public static class Dummy extends Paginator {
        /**
         * With minBuffer 0, any non-negative buffer fails the buffer < minBuffer test, so no page
         * is ever requested.
         */
        public Dummy() {
            super(0);
        }

        @Override
        public void loadPage(int pageNumber) {
            onDataEnd();
        }
    }
}
