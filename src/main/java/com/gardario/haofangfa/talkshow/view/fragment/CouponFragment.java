/*
 * Shows a list of coupons for one status and out pair, requests it once through the view model
 * when the page is both created and visible, and moves the status layout between loading, success,
 * empty and error. Results come back through loadSuccess and loadFailure under action id 36, and
 * the empty and error retry clicks send the same request again. Tapping a coupon opens a share
 * popup that builds a link and a text and sends a web-page request through the splash activity's
 * API, using a 150x150 thumbnail that onCreate starts loading in the background. An Integer click
 * of 2 posts a keyed event and closes the activity.
 */
package com.gardario.haofangfa.talkshow.view.fragment;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.base.BaseFragment;
import com.gardario.haofangfa.talkshow.bean.CouponBean;
import com.gardario.haofangfa.talkshow.constant.ApiUrls;
import com.gardario.haofangfa.talkshow.event.KeyedEvent;
import com.gardario.haofangfa.talkshow.factory.ViewModelFactories;
import com.gardario.haofangfa.talkshow.listener.ItemClickListener;
import com.gardario.haofangfa.talkshow.listener.SimpleLoadListener;
import com.gardario.haofangfa.talkshow.popuwindow.CouponPopup2;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ToastUtils;
import com.gardario.haofangfa.talkshow.view.activity.SplashActivity;
import com.gardario.haofangfa.talkshow.view.adapter.CouponAdapter;
import com.gardario.haofangfa.talkshow.viewModel.MyViewModel;
import com.gardario.haofangfa.talkshow.utils.StatusLayoutHelper;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutListener;
import com.gardario.haofangfa.talkshow.widget.statuslayoutmanager.StatusLayoutManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class CouponFragment extends BaseFragment<MyViewModel> implements ItemClickListener, SimpleLoadListener, StatusLayoutListener {

    /**
     * status and out stay -1 unless the two-argument constructor sets them, in the arguments too.
     * They are sent as strings, so status 2 and out 1 become "2" and "1".
     */
    private int status = -1;
    private int out = -1;
    /**
     * isCreateView and isLoad together gate the first request: the view must exist, and the
     * request must not have been sent yet.
     */
    private boolean isCreateView = false;
    private boolean isLoad = false;
    private View view;
    private CouponAdapter adapter;
    private RecyclerView recyclerView;
    private StatusLayoutManager statusLayoutManager;
    /**
     * Base host of every share link; the coupon path and its query are appended to it in the popup
     * callbacks.
     */
    private String commonShareUrl = ApiUrls.h5HostUrl;
    /**
     * Written on the main thread when the observable built in createdBitmap emits; it stays null
     * until then.
     */
    private Bitmap shareBitmap;

    public CouponFragment() {

    }

    /**
     * The values go both into the fields and into the arguments, so onCreate can restore them when
     * the system recreates the page.
     */
    public CouponFragment(int status, int out) {
        super();
        this.status = status;
        this.out = out;
        Bundle args = new Bundle();
        args.putInt("status", status);
        args.putInt("out", out);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_coupon, container, false);
        isCreateView = true;
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page that the system recreates gets its status and out back from its arguments.
        if (getArguments() != null) {
            status = getArguments().getInt("status");
            out = getArguments().getInt("out");
        }

        String shortUrl = "https://cdn.example/url_image/giveCoupon.png";
        // The share thumbnail starts loading as soon as the fragment is created, before any view
        // exists.
        createdBitmap(shortUrl);

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        recyclerView = (RecyclerView) view.findViewById(R.id.coupon_fragment_recyclerview);

        statusLayoutManager = StatusLayoutHelper.create(recyclerView, getActivity(), this);

        mViewModel.setUiListener(this);
        statusLayoutManager = StatusLayoutHelper.create(recyclerView, getActivity(), this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new CouponAdapter(getActivity(), this);
        recyclerView.setAdapter(adapter);

        // Whichever of onActivityCreated and setUserVisibleHint first sees a visible, created, not
        // yet loaded page sends the request, and isLoad stops the other one from sending it again.
        // The ints go as strings, so status 1 and out -1 are sent as "1" and "-1".
        if (getUserVisibleHint() && isCreateView && !isLoad) {

            // 加载过程 对话框显示
            statusLayoutManager.showLoadingLayout();
            mViewModel.getCouponData(status + "", out + "");
            isLoad = true;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Covers a page that becomes visible after its view was created, which onActivityCreated
        // alone would not load.
        if (getUserVisibleHint() && isCreateView && !isLoad) {

            // 加载过程 对话框显示
            statusLayoutManager.showLoadingLayout();
            mViewModel.getCouponData(status + "", out + "");
            isLoad = true;
        }
    }

    @Override
    public MyViewModel getViewModel() {
        return ViewModelFactories.getFactory().getMyViewModel();
    }

    @Override
    public void loadSuccess(int actionId, Object result) {
        // Only action 36 is handled; a result for any other action id is ignored.
        if (actionId == 36) {

            CouponBean couponBean = (CouponBean) result;
            // An errCode of 0 with a non-empty list shows success, an errCode of 0 with a null or
            // empty list shows the empty layout, and any other errCode shows the error layout.
            if (couponBean.getErrCode() == 0) {
                if (couponBean.getResultList() != null && couponBean.getResultList().size() > 0) {
                    // The pair picks the adapter mode: (1, -1) gives 1, (2, 2) gives 2 and (2, 1)
                    // gives 3. Any other pair leaves the adapter as it was but still shows the
                    // success layout.
                    if (status == 1 && out == -1) {
                        adapter.updateCoupons(couponBean, 1);
                    } else if (status == 2 && out == 2) {
                        adapter.updateCoupons(couponBean, 2);
                    } else if (status == 2 && out == 1) {
                        adapter.updateCoupons(couponBean, 3);
                    }
                    statusLayoutManager.showSuccessLayout();
                } else {
                    statusLayoutManager.showEmptyLayout();
                }
            } else {
                statusLayoutManager.showErrorLayout();
            }
        }

    }

    @Override
    public void loadFailure(int actionId, String errMsg) {

        // On failure the message is shown as a toast and the error layout appears, whose retry
        // click calls onErrorChildClick.
        if (actionId == 36) {
            ToastUtils.show(errMsg);
            statusLayoutManager.showErrorLayout();
        }

    }

    @Override
    public void onEmptyChildClick(View view) {
        // 加载过程 对话框显示
        statusLayoutManager.showLoadingLayout();
        // Retries send the request directly, without checking or changing isLoad.
        mViewModel.getCouponData(status + "", out + "");
    }

    @Override
    public void onErrorChildClick(View view) {
        // 加载过程 对话框显示
        statusLayoutManager.showLoadingLayout();
        mViewModel.getCouponData(status + "", out + "");
    }

    @Override
    public void itemOnclick(Object t) {
        if (t instanceof CouponBean.ResultListBean) {

            final CouponBean.ResultListBean coupon = (CouponBean.ResultListBean) t;
            // The two callbacks build the same link and text; they differ only in the first
            // argument they pass to sendWeixin.
            new CouponPopup2(getActivity(), coupon, new CouponPopup2.OnCouponShareListener() {

                private String shareText;

                @Override
                public void onShareToFriend(String id) {
                    // With id 7 and user id 42 the link is the host followed by
                    // "/#/getFriendCoupon?id=7&inviteId=42".
                    String title = commonShareUrl + "/#/getFriendCoupon?id=" + id + "&inviteId=" + UserStore.getInstance().getUserId();

                    // An Ftype above zero picks the first label and zero or less picks the second,
                    // so cost 10 and title "A" give "10元满减券(A)".
                    if (coupon.getFtype() > 0) {
                        shareText = coupon.getCost() + "元满减券(" + coupon.getTitle() + ")";
                    } else {
                        shareText = coupon.getCost() + "元抵扣券(" + coupon.getTitle() + ")";
                    }
                    sendWeixin(1, title, shareText);
                }

                @Override
                public void onShareToCircle(String id) {
                    String title = commonShareUrl + "/#/getFriendCoupon?id=" + id + "&inviteId=" + UserStore.getInstance().getUserId();
                    if (coupon.getFtype() > 0) {
                        shareText = coupon.getCost() + "元满减券(" + coupon.getTitle() + ")";
                    } else {
                        shareText = coupon.getCost() + "元抵扣券(" + coupon.getTitle() + ")";
                    }
                    sendWeixin(2, title, shareText);
                }
            }).show(R.layout.fragment_coupon);

        } else if (t instanceof Integer) {
            int type = (Integer) t;
            // Only 2 triggers the event and finish; any other Integer is ignored.
            if (type == 2) {
                EventBus.getDefault().post(new KeyedEvent(2, null));

                getActivity().finish();
            }
        }
    }

    /**
     * url becomes the web page link and couponTitle the share text built by the popup callbacks.
     */
    private void sendWeixin(int actionId, String url, String couponTitle) {

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        // Action 1 uses a fixed title with the text as description and is sent to the session
        // scene; any other action puts the text after a fixed prefix as the title, sets no
        // description, and is sent to the timeline scene.
        if (actionId == 1) {

            msg.title = "送你一张知识脱口秀优惠券";
            msg.description = couponTitle;
        } else {
            msg.title = "【知识脱口秀】" + couponTitle;
        }
        msg.setThumbImage(shareBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction is "webpage" followed by the current time in milliseconds, which gives
        // each request its own tag.
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        if (actionId == 1) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        SplashActivity.getInstance().getWxApi().sendReq(req);

    }

    private String buildTransaction(final String type) {
        // A null type yields the millisecond digits alone.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void createdBitmap(final String url) {

        // Glide's get() blocks until the image is ready, so the work runs on the io scheduler, and
        // the result is observed on the main thread where shareBitmap is assigned.
        Observable.create(new ObservableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(ObservableEmitter<Bitmap> e) throws Exception {
                Bitmap bitmap = null;
                try {
                    bitmap = Glide.with(getActivity()).load(url).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).into(150, 150).get();
                } catch (Exception e2) {
                    e2.printStackTrace();

                    // Any load error falls back to the default_icon resource, scaled to the same
                    // 150x150 size.
                    bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getActivity().getResources(), R.mipmap.default_icon), 150, 150, true);
                }

                // A single bitmap is emitted and the stream never completes; the subscriber only
                // needs that one value.
                e.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io()).cache().observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bitmap>() {

            @Override
            public void accept(Bitmap t) throws Exception {
                shareBitmap = t;
            }
        });
    }

    @Override
    public void onCustomerChildClick(View view) {

    }
}
