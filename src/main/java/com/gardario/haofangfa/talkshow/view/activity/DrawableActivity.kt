/*
 * Shows one image, loaded from the "imageUrl" intent extra, under the header title "证照信息".
 */
package com.gardario.haofangfa.talkshow.view.activity

import android.os.Bundle
import android.widget.ImageView
import com.gardario.haofangfa.talkshow.R
import com.gardario.haofangfa.talkshow.base.BaseActivity
import com.gardario.haofangfa.talkshow.utils.ImageLoader2
import com.gardario.haofangfa.talkshow.viewModel.APPViewModel

class DrawableActivity : BaseActivity<APPViewModel>(){


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_drawable)
        initHeader()
        setHeadTitle("证照信息")
        // getStringExtra returns null when the extra is absent, and that value goes to
        // ImageLoader2 unchanged.
        val stringExtra = intent.getStringExtra("imageUrl")
        val imageView = findViewById<ImageView>(R.id.iv_image)
        ImageLoader2.loadImage(this, stringExtra, imageView)
    }

}
