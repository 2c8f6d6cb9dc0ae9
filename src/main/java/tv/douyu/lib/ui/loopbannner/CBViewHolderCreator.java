package tv.douyu.lib.ui.loopbannner;

/**
 * Makes one page holder of the banner each time a page is created.
 *
 * @param <T> type of the page data
 */
public interface CBViewHolderCreator<T> {
    CBPageAdapter.Holder<T> createHolder();
}
