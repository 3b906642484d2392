/*
 * A ViewPager page transformer that shrinks side pages to 85% and optionally fades them, growing
 * them back to full size and opacity as they reach the centre.
 */
package chat.valronex.base.widget.banner;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomPageTransformer implements ViewPager.PageTransformer {

  private static final float MIN_SCALE = 0.85f;
  private static final float MAX_SCALE = 1f;
  /**
   * Alpha at the edges; the default 1 means pages never fade.
   */
  private float MIN_ALPHA = 1f;

  public ZoomPageTransformer() {

  }
  public ZoomPageTransformer(float minAlpha){
    this.MIN_ALPHA = minAlpha;
  }
  @Override
  public void transformPage(View page, float position) {
    if (position < -1) {
      page.setScaleX(MIN_SCALE);
      page.setScaleY(MIN_SCALE);
      page.setAlpha(MIN_ALPHA);
    } else if (position < 1) {
      // Scale and fade linearly with distance from the centre page
      float scaleFactor = (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;
      // Pages right of centre shift left by scaleFactor pixels and pages on the left shift right.
      // At position 0.5 the scale is 0.5 * 0.15 + 0.85 = 0.925, and with minAlpha 0.5 the alpha is
      // 0.75.
      if (position > 0) {
        page.setTranslationX(- scaleFactor);
      } else if (position < 0) {
        page.setTranslationX(scaleFactor);
      }
      page.setScaleY(scaleFactor);
      page.setScaleX(scaleFactor);
      page.setAlpha(MIN_ALPHA + (1 - MIN_ALPHA) * (1 - Math.abs(position)));
    } else {
      page.setScaleX(MIN_SCALE);
      page.setScaleY(MIN_SCALE);
      page.setAlpha(MIN_ALPHA);

    }
  }

}
