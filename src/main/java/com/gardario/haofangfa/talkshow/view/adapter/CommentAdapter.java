/*
 * Binds comments into RecyclerView rows. Each row has a pin icon, a delete link shown only on the
 * signed-in user's own comments, a reply line with a coloured name prefix, comment images from a
 * semicolon-separated string, a like counter and an avatar. Delete taps and long presses go to the
 * CommentActionListener with the comment id as text and the bind-time position. Image taps open an
 * image browser at the tapped index. A like tap sends a request through submitLike and flips the
 * like state and count locally at once. setComments, appendComments, removeComment and updateReply
 * change the list and call notifyDataSetChanged so every row rebinds.
 */
package com.gardario.haofangfa.talkshow.view.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.ComentReplayBean;
import com.gardario.haofangfa.talkshow.bean.CommentBean;
import com.gardario.haofangfa.talkshow.bean.SimpleBean;
import com.gardario.haofangfa.talkshow.config.Navigator;
import com.gardario.haofangfa.talkshow.http.HttpClient;
import com.gardario.haofangfa.talkshow.http.retrofitInterface.TalkShowApi;
import com.gardario.haofangfa.talkshow.listener.BaseResponseCallback;
import com.gardario.haofangfa.talkshow.store.UserStore;
import com.gardario.haofangfa.talkshow.utils.ImageLoader2;
import com.gardario.haofangfa.talkshow.utils.KeyboardUtils;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.view.holder.CommentHolder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Activity activity;
    private List<CommentBean.PageBean.ListBean> comments;
    private CommentActionListener listener;
    /**
     * Read once in the constructor; each row's delete link is decided against this value.
     */
    private String userId;

    /**
     * itemOnclick receives delete taps and itemLongOnclick receives long presses, both with the
     * comment id as a string.
     */
    public interface CommentActionListener {
        void itemOnclick(Object obj, int position);

        void itemLongOnclick(Object obj, int position);
    }

    public CommentAdapter(Activity activity, CommentActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        userId = UserStore.getInstance().getUserId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.comment_item, parent, false);
        CommentHolder vh = new CommentHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        //这里加final是为了让匿名内部类的方法也能访问，否则访问不到
        final CommentHolder commentViewHolder = (CommentHolder) holder;
        // With recycling off, a holder that scrolls out is dropped rather than reused, so each
        // bound row starts from a freshly inflated layout, and views this method leaves untouched
        // keep their layout defaults.
        commentViewHolder.setIsRecyclable(false);
        final CommentBean.PageBean.ListBean bean = comments.get(position);
        // The null check comes first because == 1 unboxes the value, which would throw on null.
        if (bean.getIstop() != null && bean.getIstop() == 1) {
            commentViewHolder.getIcon().setVisibility(View.VISIBLE);
        } else {
            commentViewHolder.getIcon().setVisibility(View.INVISIBLE);
        }
        // The numeric user id is turned into text to compare with the stored one, e.g. 42 becomes
        // "42".
        if (userId.equals(""+bean.getUserid())) {
            commentViewHolder.getDeletedText().setVisibility(View.VISIBLE);
        } else {
            commentViewHolder.getDeletedText().setVisibility(View.GONE);
        }
        if (bean.getReply() != null && !bean.getReply().isEmpty()) {
            commentViewHolder.getReplyText().setVisibility(View.VISIBLE);
            String name = bean.getReplyUserName() + "：" + bean.getReply();
            SpannableStringBuilder spannableString = new SpannableStringBuilder(name);
            ForegroundColorSpan simpleSpan = new ForegroundColorSpan(activity.getResources().getColor(R.color.login_btn));
            // The colour span covers the name plus the one-character full-width colon, e.g. name
            // "abc" gives a span over indices 0 to 4, "abc：".
            spannableString.setSpan(simpleSpan, 0, bean.getReplyUserName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            commentViewHolder.getReplyText().setText(spannableString);
        } else {
            commentViewHolder.getReplyText().setVisibility(View.GONE);
        }
        if (bean.getReplyImage() != null && !bean.getReplyImage().isEmpty()) {
            commentViewHolder.getReplyCommentImage().setVisibility(View.VISIBLE);
            ImageLoader2.loadImageIntoTarget(activity, bean.getReplyImage(), commentViewHolder.getReplyCommentImage());
        } else {
            commentViewHolder.getReplyCommentImage().setVisibility(View.GONE);
        }
        if (bean.getCommentImages() != null && !bean.getCommentImages().isEmpty()) {
            // Only splits into two or three parts show images here. split drops trailing empty
            // parts, so "a.jpg;" yields one part and this branch sets no visibility. A value
            // without ';' is shown as a single image.
            if (bean.getCommentImages().contains(";")) {
                String imgs[] = bean.getCommentImages().split(";");
                if (imgs.length == 2) {
                    commentViewHolder.getCommentImage().setVisibility(View.VISIBLE);
                    ImageLoader2.loadImageIntoTarget(activity, imgs[0], commentViewHolder.getCommentImage());
                    commentViewHolder.getCommentImage2().setVisibility(View.VISIBLE);
                    ImageLoader2.loadImageIntoTarget(activity, imgs[1], commentViewHolder.getCommentImage2());
                } else if (imgs.length == 3) {
                    commentViewHolder.getCommentImage().setVisibility(View.VISIBLE);
                    ImageLoader2.loadImageIntoTarget(activity, imgs[0], commentViewHolder.getCommentImage());
                    commentViewHolder.getCommentImage2().setVisibility(View.VISIBLE);
                    ImageLoader2.loadImageIntoTarget(activity, imgs[1], commentViewHolder.getCommentImage2());
                    commentViewHolder.getCommentImage3().setVisibility(View.VISIBLE);
                    ImageLoader2.loadImageIntoTarget(activity, imgs[2], commentViewHolder.getCommentImage3());
                }
            } else {
                commentViewHolder.getCommentImage().setVisibility(View.VISIBLE);
                ImageLoader2.loadImageIntoTarget(activity, bean.getCommentImages(), commentViewHolder.getCommentImage());
            }
        } else {
            // All three image views are hidden only when the field is null or empty.
            commentViewHolder.getCommentImage().setVisibility(View.GONE);
            commentViewHolder.getCommentImage2().setVisibility(View.GONE);
            commentViewHolder.getCommentImage3().setVisibility(View.GONE);
        }

        commentViewHolder.getUserName().setText(bean.getNickname());
        commentViewHolder.getUserTime().setText(bean.getCommenttime());
        if (TextUtils.isEmpty(bean.getCommentcontent())) {
            commentViewHolder.getUserComment().setVisibility(View.GONE);
        } else {
            commentViewHolder.getUserComment().setVisibility(View.VISIBLE);
            commentViewHolder.getUserComment().setText(bean.getCommentcontent());
        }
        commentViewHolder.getLoveNum().setText(bean.getGreatNum() + "");
        // A positive greatId marks the comment as liked and switches the icon and the count
        // colour.
        if (bean.getGreatId() > 0) {
            commentViewHolder.getLoveIcon().setBackgroundResource(R.mipmap.love_yes);
            commentViewHolder.getLoveNum().setTextColor(activity.getResources().getColor(R.color.color_FE4F5A));
        } else {
            commentViewHolder.getLoveIcon().setBackgroundResource(R.mipmap.love_no);
            commentViewHolder.getLoveNum().setTextColor(activity.getResources().getColor(R.color.color_999999));
        }
        if (KeyboardUtils.isActive(activity)) {
            commentViewHolder.getCrownIcon().setVisibility(View.VISIBLE);
        } else {
            commentViewHolder.getCrownIcon().setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(bean.getHeaddressImage())) {
            commentViewHolder.getHeadBadge().setVisibility(View.GONE);
        } else {
            commentViewHolder.getHeadBadge().setVisibility(View.VISIBLE);
            ImageLoader2.loadImageIntoTarget(activity, bean.getHeaddressImage(), commentViewHolder.getHeadBadge());
        }
        //头像加载
        String imgUrl = ImageLoader2.resolveUrl(activity, bean.getHeadimage()+"");
        LogUtils2.log("headimg==22===" + imgUrl);
        // Glide loads the avatar as a bitmap with a placeholder and DiskCacheStrategy.ALL, and
        // setResource writes the bitmap straight into the user icon.
        com.bumptech.glide.Glide.with(activity).load(imgUrl).asBitmap()
                .placeholder(R.mipmap.default_user_logo)  //设置占位图
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(commentViewHolder.getUserIcon()) {
                    @Override
                    protected void setResource(Bitmap bitmap) {
                        commentViewHolder.getUserIcon().setImageBitmap(bitmap);
                    }
                });
        commentViewHolder.getDeletedText().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.itemOnclick(bean.getId() + "", position);
            }
        });
        // Each image listener re-splits the stored string and opens the browser at its own index
        // only when that many parts exist, so the second image needs at least two parts.
        commentViewHolder.getCommentImage().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getCommentImages())) {
                    String[] imgs = bean.getCommentImages().split(";");
                    ArrayList<String> photos = new ArrayList<>(Arrays.asList(imgs));
                    if (imgs.length > 0) {
                        Navigator.openImageBrowserWithType(activity, 0, photos, bean.getId(), 1);
                    }
                }
            }
        });
        commentViewHolder.getCommentImage2().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getCommentImages())) {
                    String[] imgs = bean.getCommentImages().split(";");
                    ArrayList<String> photos = new ArrayList<>(Arrays.asList(imgs));
                    if (imgs.length > 1) {
                        Navigator.openImageBrowserWithType(activity, 1, photos, bean.getId(), 1);
                    }
                }
            }
        });
        commentViewHolder.getCommentImage3().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(bean.getCommentImages())) {
                    String[] imgs = bean.getCommentImages().split(";");
                    ArrayList<String> photos = new ArrayList<>(Arrays.asList(imgs));
                    if (imgs.length > 2) {
                        Navigator.openImageBrowserWithType(activity, 2, photos, bean.getId(), 1);
                    }
                }
            }
        });
        commentViewHolder.getLoveIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The request goes out before the local flip and nothing waits for a reply:
                // greatId 0 with count 5 becomes greatId 1 with count 6, and a second tap turns it
                // back to 0 and 5.
                submitLike(bean.getId() + "");
                if (bean.getGreatId() > 0) {
                    bean.setGreatId(0);
                    bean.setGreatNum(bean.getGreatNum() - 1);
                } else {
                    bean.setGreatId(1);
                    bean.setGreatNum(bean.getGreatNum() + 1);
                }
                // A full refresh rebinds every row so the new count and icon show.
                notifyDataSetChanged();
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                listener.itemLongOnclick(bean.getId() + "", position);
                return true;
            }
        });

    }

    /**
     * 点赞接口
     *
     * @param id
     */
    private void submitLike(final String id) {
        // Observable.create wraps the callback-style Retrofit call. subscribeOn(io) runs
        // subscribe, which enqueues the request, on an IO thread, and the body passed to onSuccess
        // is emitted and observed on the main thread. The consumer and onError are empty, so the
        // request's result never changes the row.
        io.reactivex.Observable
                .create(new io.reactivex.ObservableOnSubscribe<SimpleBean>() {  //subscribe()里面写emitter.onNext()相当于new Ovserver的onNext方法
                    @Override
                    public void subscribe(final io.reactivex.ObservableEmitter<SimpleBean> e) throws Exception {
                        HttpClient
                                .getInstance()
                                .create(TalkShowApi.CommentGreat.class)
                                .greatComment(id)
                                .enqueue(new BaseResponseCallback<SimpleBean>() {
                                    @Override
                                    public void onSuccess(retrofit2.Call<SimpleBean> call, retrofit2.Response<SimpleBean> response) {
                                        SimpleBean simpleBean = response.body();
                                        e.onNext(simpleBean);
                                    }

                                    @Override
                                    public void onError(String message) {

                                    }
                                });
                    }
                })
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())  //所在的线程,这里写的是被观察者所在的线程
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())  //在哪个线程接受
                .subscribe(new io.reactivex.functions.Consumer<SimpleBean>() {  //这里写的是订阅者,也就是接受到被观察者数据后的反应
                    @Override
                    public void accept(SimpleBean simpleBean) throws Exception {
                        //这里是主线程
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Returns 0 before any list is set.
        if (comments == null) {
            return 0;
        }
        if (comments.size() == 0) {
            return 0;
        }
        return comments.size();
    }

    public void setComments(List<CommentBean.PageBean.ListBean> comments) {
        // The old list is cleared before the reference is replaced, so passing in the very list
        // already held empties it first and the adapter shows no rows.
        if (this.comments != null) {
            this.comments.clear();
        }
        this.comments = comments;
        notifyDataSetChanged();
    }

    /**
     * position must be within the list or List.remove throws IndexOutOfBoundsException; later rows
     * shift down and are rebound.
     */
    public void removeComment(int position) {
        this.comments.remove(position);
        notifyDataSetChanged();
    }

    /**
     * Only the reply name and text are copied; the row's reply image stays as it was.
     */
    public void updateReply(int position, ComentReplayBean.CommentBean commentBean) {
        this.comments.get(position).setReplyUserName(commentBean.getReplyUserName());
        this.comments.get(position).setReply(commentBean.getReply());
        notifyDataSetChanged();
    }

    public void appendComments(List<CommentBean.PageBean.ListBean> list) {
        // The first list passed becomes the adapter's storage, so later appends add to that same
        // list object.
        if (comments == null) {
            comments = list;
        } else {

            comments.addAll(list);
        }
        notifyDataSetChanged();
    }
}
