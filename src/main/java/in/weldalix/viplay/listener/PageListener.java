/*
 * SaveEntriesTask calls onPageSelected before saving and onPageScrolled after it, with the same
 * position.
 */
package in.weldalix.viplay.listener;

public interface PageListener {
    void onPageSelected(int position);

    void onPageScrolled(int position);
}
