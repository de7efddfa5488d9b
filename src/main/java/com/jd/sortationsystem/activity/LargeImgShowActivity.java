/*
 * Shows the image from the "url" extra on a full-screen view loaded by Glide. A tap on either the
 * image or the background closes the screen.
 */
package com.jd.sortationsystem.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.jd.appbase.app.BaseActivity2;
import com.jd.sortationsystem.R;

public class LargeImgShowActivity extends BaseActivity2 implements View.OnClickListener {

  View rootView;
  ImageView photoView;
  String ingUrl;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_largeimg_show);
    ingUrl = getIntent().getStringExtra("url");
    rootView = findViewById(R.id.rootView);
    photoView = findViewById(R.id.photoView);
    photoView.setOnClickListener(this);
    rootView.setOnClickListener(this);
    init();
  }

  private void init() {
    // A placeholder shows until the image loads, the change is not animated, and
    // DiskCacheStrategy.ALL caches both the source and the resized image.
    Glide.with(this)
        .load(ingUrl)
        .placeholder(R.mipmap.ic_default_goods_img)
        .dontAnimate()
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(photoView);

  }

  @Override
  public void onClick(View view) {
    // Both views share this listener, so any tap closes the screen.
    finish();
  }
}
