/*
 * Builds pager pages from a list of layout ids, each holding an iv_qr image that is filled with a
 * QR code for the same content string. instantiateItem inflates the layout for a position, adds it
 * to the container and starts QR generation; destroyItem removes the view again. The QR bitmap is
 * rendered at 430 by 430 pixels on an RxJava io thread and set on the image view on the main
 * thread.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.gardario.haofangfa.talkshow.ECApplication;
import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.PhoneLoginBean;
import com.gardario.haofangfa.talkshow.utils.QrCodeUtils;
import com.gardario.haofangfa.talkshow.utils.SettingsUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

public class QrPagerAdapter extends PagerAdapter {

    private Activity activity;
    /**
     * One page per entry; both the page count and each page's layout come from this list.
     */
    private List<Integer> layoutIds;
    private String qrContent;
    private final PhoneLoginBean loginBean;
    private final int screenWidth;

    public QrPagerAdapter(Activity activity, List<Integer> layoutIds, String qrContent) {
        this.activity = activity;
        this.layoutIds = layoutIds;
        this.qrContent = qrContent;
        this.loginBean = ECApplication.getInstance().getLoginBean();
        screenWidth = SettingsUtils.getScreenWidth(activity);
    }

    @Override
    public int getCount() {
        return layoutIds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself, so an identity check matches the page to
        // its key.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Integer integer = layoutIds.get(position);
        // Inflated without a parent; it is added to the container a few lines below.
        View view = View.inflate(activity, integer, null);
        ImageView imageView = view.findViewById(R.id.iv_qr);
        loadQrCode(imageView);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void loadQrCode(final ImageView iv_qr) {
        // The logo bitmap is loaded but not used; load failures are ignored
        try {
            Bitmap logoBitmap = Glide.with(activity)
                    .load(R.mipmap.app_icon)
                    .asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(70, 70).get();
        } catch (Exception e) {
        }
        // Every page that is created encodes its own bitmap, so three pages run three encodings of
        // the same content.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> emitter) throws Exception {
                Bitmap qrBitmap = QrCodeUtils.createQrCode(qrContent, 430, 430);
                emitter.onNext(qrBitmap);
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        // observeOn moves this to the main thread, where the view may be changed.
                        iv_qr.setImageBitmap(bitmap);
                    }
                });
    }
}
