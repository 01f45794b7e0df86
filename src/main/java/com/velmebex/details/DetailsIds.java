/*
 * Copies the view ids of the place list item and the photo page from R.id into int constants.
 * Callers then read each id through one named field.
 */
package com.velmebex.details;

/**
 * Resource ids of the views that the place item and the photo page hold.
 */
public final class DetailsIds {
  /**
   * R resolves to the class in this same package, because no import names another one.
   */
  public static final int place_name = R.id.place_name;

  public static final int place_description = R.id.place_description;

  public static final int place_image = R.id.place_image;

  public static final int place_rating = R.id.place_rating;

  public static final int place_rating_bar = R.id.place_rating_bar;

  public static final int place_category = R.id.place_category;

  public static final int place_visit_time = R.id.place_visit_time;

  public static final int place_progress = R.id.place_progress;

  public static final int photo_view = R.id.photo_view;

  public static final int photo_progress = R.id.photo_progress;
}
