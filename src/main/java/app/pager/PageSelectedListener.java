/*
 * Callback receiving the position of the page the pager just selected.
 */
package app.pager;

public interface PageSelectedListener {
  void onPageSelected(int position);
}
