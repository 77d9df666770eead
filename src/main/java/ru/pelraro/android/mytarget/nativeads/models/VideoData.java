/*
 * Media data model holding a video's URL as its String value.
 */
package ru.pelraro.android.mytarget.nativeads.models;

/**
 * Video data model.
 */
public class VideoData extends AbstractMediaData<String> {

  public VideoData(String url) {
    this.url = url;
  }
}
