/*
 * Contract for composing items by index and for mapping between indices, keys and content types.
 */
package app.lazylist;

import app.runtime.Composer;

public interface ItemSource {

    public void composeItem(int index, Object key, Composer composer, int arg);

    public int getItemCount();

    public int getIndexOfKey(Object key);

    public Object getKey(int index);

    public Object getContentTypeAt(int index);

}
