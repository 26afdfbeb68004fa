/*
 * Stand-in for the banner library's click listener (com.youth.banner, not available): told which
 * page was clicked.
 */
package unnamed;

public interface OnBannerClickListener {
    void OnBannerClick(int position);
}
