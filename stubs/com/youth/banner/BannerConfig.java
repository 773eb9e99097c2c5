/*
 * Stand-in for youth banner 1.4 (com.youth.banner), written from the app's calls:
 * the indicator style and place that Banner takes.
 */
package com.youth.banner;

public class BannerConfig {
    /** setBannerStyle: a row of dots, one per image (0 is no indicator). */
    public static final int CIRCLE_INDICATOR = 1;
    /** setIndicatorGravity: the dots in the middle (5 is left, 7 right). */
    public static final int CENTER = 6;
}
