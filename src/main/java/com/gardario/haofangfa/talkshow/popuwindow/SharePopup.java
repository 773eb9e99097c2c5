/*
 * Builds a share poster for one of seven report pages and hands a snapshot of it to the listener
 * with a platform code. The constructor stores the type and data, then calls setupByType, which
 * sets the background and title in the views that findViews assigned. Each share button captures
 * posterLayout into a new bitmap, passes it with code 1, 2 or 4, and dismisses. The close icon
 * only dismisses.
 */
package com.gardario.haofangfa.talkshow.popuwindow;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gardario.haofangfa.talkshow.R;
import com.gardario.haofangfa.talkshow.bean.YearReportBean;
import com.gardario.haofangfa.talkshow.utils.LogUtils2;
import com.gardario.haofangfa.talkshow.utils.TextSplitUtils;

public class SharePopup extends BasePopupWindow{


    private ShareChoiceListener listener;
    private Context context;
    /**
     * Values 1 to 7 select a background and the counter that fills the title. Any other value
     * leaves the layout defaults.
     */
    private int reportType;
    private ImageView closeIcon;
    private LinearLayout weixinLayout;
    private LinearLayout weixinFriendLayout;
    private LinearLayout posterShareLayout;

    private LinearLayout sevenLayout;
    private RelativeLayout posterLayout;
    private TextView titleText;
    /**
     * May be null. In that case types 1 to 6 set only the background.
     */
    private YearReportBean.DataBean reportData;

    public SharePopup(Context context,int type,YearReportBean.DataBean data, ShareChoiceListener listener) {
        super(context);
        this.listener = listener;
        this.context = context;
        this.reportType = type;
        this.reportData = data;
        setupByType();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.year_report_sharel_pop_layout;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void setListeners() {
        closeIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        weixinLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    // The capture runs before dismiss, while posterLayout still has its laid-out
                    // size, because drawViewToBitmap sizes the bitmap from the view's width and
                    // height.
                    listener.onShare(1,captureBitmap());
                }
                dismiss();
            }
        });

        weixinFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShare(2,captureBitmap());
                }
                dismiss();
            }
        });

        posterShareLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (listener != null) {
                    listener.onShare(4,captureBitmap());
                }
                dismiss();
            }
        });
    }

    /**
     * For types 1 to 6, splits the copywriting with TextSplitUtils and puts one counter between
     * the first two parts. If split returned "You studied " and " courses" with a count of 12, the
     * title would read "You studied 12 courses". Parts after the second are dropped. A null result
     * or fewer than two parts leaves the title unchanged. An exception from split or the getters
     * falls back to the raw copywriting text.
     */
    private void setupByType() {
        LogUtils2.log("mtype = "+reportType);
        if (reportType == 1) {
            posterLayout.setBackground(context.getResources().getDrawable(R.mipmap.year_report_share_one));
            if (reportData!=null){
                YearReportBean.DataBean.OneBean bean = reportData.getOne();
                try {
                    String []fs= TextSplitUtils.split(bean.getSmallCopywriting());
                    if (fs!=null&&fs.length>1) {
                        // Type 1 uses the year study course count. Types 2 to 6 below use study
                        // days, challenge question count, study minutes, continuous study days and
                        // the name, in that order.
                        String text = fs[0] + bean.getYearStudyCourseCount() +fs[1];
                        titleText.setText(text);
                    }
                } catch (Exception e) {
                    titleText.setText(bean.getSmallCopywriting());
                    e.printStackTrace();
                }
            }

        } else if (reportType == 2) {
            posterLayout.setBackground(context.getResources().getDrawable(R.mipmap.year_report_share_two));
            if (reportData!=null){
                YearReportBean.DataBean.TwoBean bean = reportData.getTwo();
                try {
                    String []fs= TextSplitUtils.split(bean.getSmallCopywriting());
                    if (fs!=null&&fs.length>1) {
                        String text = fs[0] + bean.getYearStudyDays() +fs[1];
                        titleText.setText(text);
                    }
                } catch (Exception e) {
                    titleText.setText(bean.getSmallCopywriting());
                    e.printStackTrace();
                }
            }

        } else if (reportType == 3) {
            posterLayout.setBackground(context.getResources().getDrawable(R.mipmap.year_report_share_three));
            if (reportData!=null){
                YearReportBean.DataBean.ThreeBean bean = reportData.getThree();
                try {
                    String []fs= TextSplitUtils.split(bean.getSmallCopywriting());
                    if (fs!=null&&fs.length>1) {
                        String text = fs[0] + bean.getYearChallengeQuestionCount() +fs[1];
                        titleText.setText(text);
                    }
                } catch (Exception e) {
                    titleText.setText(bean.getSmallCopywriting());
                    e.printStackTrace();
                }
            }
        } else if (reportType == 4) {
            posterLayout.setBackground(context.getResources().getDrawable(R.mipmap.year_report_share_four));
            if (reportData!=null){
                YearReportBean.DataBean.FourBean bean = reportData.getFour();
                try {
                    String []fs= TextSplitUtils.split(bean.getSmallCopywriting());
                    if (fs!=null&&fs.length>1) {
                        String text = fs[0] + bean.getYearStudyMinutes() +fs[1];
                        titleText.setText(text);
                    }
                } catch (Exception e) {
                    titleText.setText(bean.getSmallCopywriting());
                    e.printStackTrace();
                }
            }
        } else if (reportType == 5) {
            posterLayout.setBackground(context.getResources().getDrawable(R.mipmap.year_report_share_five));
            if (reportData!=null){
                YearReportBean.DataBean.FiveBean bean = reportData.getFive();
                try {
                    String []fs= TextSplitUtils.split(bean.getSmallCopywriting());
                    if (fs!=null&&fs.length>1) {
                        String text = fs[0] + bean.getContinuousStudyDays() +fs[1];
                        titleText.setText(text);
                    }
                } catch (Exception e) {
                    titleText.setText(bean.getSmallCopywriting());
                    e.printStackTrace();
                }
            }
        } else if (reportType == 6) {
            posterLayout.setBackground(context.getResources().getDrawable(R.mipmap.year_report_share_six));
            if (reportData!=null){
                YearReportBean.DataBean.SixBean bean = reportData.getSix();
                try {
                    String []fs= TextSplitUtils.split(bean.getSmallCopywriting());
                    if (fs!=null&&fs.length>1) {
                        String text = fs[0] + bean.getName() +fs[1];
                        titleText.setText(text);
                    }
                } catch (Exception e) {
                    titleText.setText(bean.getSmallCopywriting());
                    e.printStackTrace();
                }
            }
        }else if (reportType == 7) {
            // Type 7 only shows sevenLayout and sets the background; it reads nothing from
            // reportData.
            sevenLayout.setVisibility(View.VISIBLE);
            posterLayout.setBackground(context.getResources().getDrawable(R.mipmap.year_report_share_seven));
        }


    }

    @Override
    protected void findViews(View contentView) {
        posterLayout = (RelativeLayout) contentView.findViewById(R.id.rl_year_share_bg);
        titleText = (TextView) contentView.findViewById(R.id.tv_title);
        closeIcon = (ImageView) contentView.findViewById(R.id.iv_close);
        weixinLayout = (LinearLayout) contentView.findViewById(R.id.ll_weixin);
        weixinFriendLayout = (LinearLayout) contentView.findViewById(R.id.ll_weixin_friend);
        posterShareLayout = (LinearLayout) contentView.findViewById(R.id.ll_poster);
        sevenLayout = (LinearLayout) contentView.findViewById(R.id.ll_sevsen);
    }




    public interface ShareChoiceListener{
        /**
         * The share buttons here pass codes 1, 2 and 4.
         */
        void onShare(int platform,Bitmap bitmap);
    }

    /** * 获取指定View的截图 */
    public Bitmap captureBitmap() {
        // Each call allocates a new bitmap the size of posterLayout, which the caller receives and
        // owns.
        Bitmap bitmap = drawViewToBitmap(posterLayout);
        posterLayout.destroyDrawingCache();
        return  bitmap;
    }
    /** * 将View转换成Bitmap显示 */
    private  Bitmap drawViewToBitmap(View view){
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1920 poster needs about 8.3 MB.
        // Bitmap.createBitmap throws if the width or height is 0, so the view must already be laid
        // out.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth() , view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Filling with white first means transparent areas of the poster come out white in the
        // shared image rather than transparent.
        canvas.drawColor(Color.WHITE);
        view.draw(canvas);
        return bitmap;
    }
}
