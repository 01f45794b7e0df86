/*
 * Callback receiving the pager's current position and fractional scroll offset.
 */
package app.pager;

public interface PageScrollListener {
  void onPageScrolled(int position, float positionOffset);
}
