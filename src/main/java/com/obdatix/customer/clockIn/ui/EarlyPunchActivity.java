/*
 * Runs the early-rise check-in challenge screen. Setup binds the views, wires the click handlers
 * and asks the presenter for the leaderboard and the user's challenge detail, which come back
 * through setRankData and setDetailInfo. setDetailInfo turns the server's punch status into the
 * local punchState field. That field sets the main button's text and background and decides what
 * handlePunchClick does: open a bet dialog, open a reminder dialog or submit the punch. While the
 * user waits for the punch window, a PunchCountdown drives the button text and re-requests detail
 * when it ends. Bet and punch results show dialogs that request detail again, so the screen is
 * rebuilt from fresh server data rather than changed locally.
 */
package com.obdatix.customer.clockIn.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.obdatix.common.component.banner.BannerView;
import com.obdatix.common.share.ShareHelper;
import com.obdatix.common.timer.PunchCountdown;
import com.obdatix.common.tools.ShareUtil;
import com.obdatix.common.tools.ToastUtil;
import com.obdatix.common.tools.UserUtil;
import com.obdatix.common.util.SPUtil;
import com.obdatix.customer.clockIn.R;
import com.obdatix.customer.clockIn.component.TextLabel;
import com.obdatix.customer.clockIn.contract.ClockInContract;
import com.obdatix.customer.clockIn.entity.ClockInCardsEntity;
import com.obdatix.customer.clockIn.entity.ClockInEntity;
import com.obdatix.customer.clockIn.entity.PunchRank;
import com.obdatix.customer.clockIn.presenter.ClockInPresenter;
import com.obdatix.customer.clockIn.widget.BetConfirmDialog;
import com.obdatix.customer.clockIn.widget.PunchDialog;
import com.obdatix.customer.clockIn.widget.PunchRuleDialog;
import com.obdatix.customer.clockIn.widget.ShareImageCreator;
import com.obdatix.lib.base.mvp.AbsBackActivity;
import com.obdatix.router.base.core.helper.RouterHelper;
import com.obdatix.share.entity.ShareType;
import app.core.sharelib.image.ShareImage;
import com.umeng.socialize.UMShareAPI;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;
import app.support.image.ImageLoader;

import io.reactivex.functions.Action;

import java.util.Calendar;

/**
 * 早起打卡挑战
 */
@Route(path = "/clockin/getup_punch")
public class EarlyPunchActivity extends AbsBackActivity<ClockInContract.ClockInPresenterApi> implements ClockInContract.ClockInView {

    public TextView clockInButton;
    public BannerView banner;
    public TextView allocationCountText;
    public TextView applyCountText;
    public LinearLayout leaderboardLayout;

    public ImageView avatar1;
    public ImageView avatar2;
    public ImageView avatar3;

    public TextView rankName1;
    public TextView rankName2;
    public TextView rankName3;
    public TextView rankDesc1;
    public TextView rankDesc2;
    public TextView rankDesc3;
    public ImageView emptyView;

    public RelativeLayout inviteFriendLayout;
    public RelativeLayout myRecordLayout;
    public LinearLayout notificationLayout;

    public TextView accruedClockinText;
    public TextLabel punchLabel;
    public TextView offlineTip;
    public LinearLayout rootLayout;

    /**
     * The invite-friend click uses these three as the share title, image and target URL. Because
     * they are static, every instance of this screen shares them.
     */
    public static String shareTitle = "我正在参与早起打卡挑战，快来和我一起瓜分青豆吧";
    public static String shareImageUrl = "https://cdn.example/1536067755497_735.png";
    public static String shareUrl = "punch/earlyPlaycard/home/index?urlKey=punch/earlyPlaycard/home/index&isShare=1";

    /**
     * These three values are compared against currentSlot, which initTimeSlot sets from the device
     * clock.
     */
    public int slotEarlyMorning = 0;//0点-5点
    public int slotMorning = 1; //5点-9点整
    public int slotLate = 2; //9点-24点
    /**
     * 3 matches none of the three slot values, so it stands for "not yet computed" until
     * initTimeSlot runs.
     */
    public int currentSlot = 3;
    /**
     * The login navigations pass this code, and onActivityResult matches it to refresh detail
     * after a successful login.
     */
    public int loginRequestCode = 101;
    /**
     * onActivityResult passes every result on to this, so the share SDK can finish its callbacks.
     */
    public UMShareAPI shareApi;

    public Calendar calendar;//日历
    public int currentHour;//当前时间：几点
    public int currentMinute;//当前时间：几分
    public Context context;

    /**
     * Created in initView and released in onDestroy; startCountdown reuses this one instance for
     * each countdown.
     */
    public PunchCountdown countdown;//定时器
    /**
     * Holds the last non-null detail from the presenter. It is null until the first setDetailInfo,
     * which is why handlePunchClick and updateCountdownText test it first.
     */
    public ClockInCardsEntity cardsEntity;

    //状态 0:投注打卡参赛 ;1:提醒我打卡  ;2:已设置提醒  ;   3 :打卡
    public int punchState;

    @Override
    public int getLayoutId() {
        return R.layout.clockin_early_getup_activity;
    }

    @Override
    public void initView() {
        context = this;
        // The constructed presenter is not kept in a local variable; the later calls go through
        // the inherited presenter field.
        new ClockInPresenter(this);
        countdown = new PunchCountdown();
        shareApi = UMShareAPI.get(context);
        setTitle("早起打卡");

        // Views must be bound before the listeners are attached and before the presenter requests
        // are made, because both use these fields.
        bindViews();
        initListener();
        banner.setDotToRightBottom(40);

        presenter.getRank();
        presenter.getDetailInfo();
        initTimeSlot();
    }

    private void initTimeSlot() {
        calendar = Calendar.getInstance();//获取当前日期
        currentHour = calendar.get(Calendar.HOUR_OF_DAY);
        currentMinute = calendar.get(Calendar.MINUTE);

        //按当前时间划分时段：5点前；5点-9点整；9点以后
        if (currentHour < 5) {
            currentSlot = slotEarlyMorning;
        }
        else {
            // Exactly 9:00 still counts as morning, while 9:01 or 10:00 counts as late. For hour 9
            // and minute 0 the negated test is false, so slotMorning is chosen.
            if (currentHour >= 9 && !(currentHour == 9 && currentMinute == 0)) {
                currentSlot = slotLate;

            }else {
                currentSlot =  slotMorning;
            }

        }
    }

    /**
     * 倒计时
     */
    private void startCountdown(long waitingStamp,String keyword) {

        // The countdown writes its own text, with the keyword, into the button. Each tick
        // refreshes the tip line, and the finish action requests detail again so the server can
        // report the next status once the waiting time is over.
        countdown.setUpTime(waitingStamp, clockInButton, keyword,  new PunchCountdown.CountdownTickListener() {
            @Override
            public void eachTime(long waitingStamp) {
               updateCountdownText(waitingStamp);
            }
        }, new Action(){

            @Override
            public void run() throws Exception {
                presenter.getDetailInfo();
            }
        });
    }

    private void initListener() {

        clockInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickAgent.onClick(v);

                // Login and state checks are all done in handlePunchClick, so this handler only
                // records the click and hands off.
                handlePunchClick();
            }
        });

        inviteFriendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickAgent.onClick(v);


                // Builds a mixed image share. The mini-program path gets its suffix from
                // ShareUtil, and ShareImageCreator produces the composed share image; build starts
                // the share with this context.
                ShareHelper.getInstance()
                        .withTargetUrl(shareUrl)
                        .withTitle(shareTitle)
                        .withPath(ShareUtil.getMiniWithSuffix(context,"punch/earlyPlaycard/home/index?cardPunchId=14"))
                        .withQmImage(new ShareImage(shareImageUrl))
                        .withType(ShareType.MIXIMAGE)
                        .withAddLink(false)
                        .withImageCreator(new ShareImageCreator(context))
                        .build(context);
            }
        });

        myRecordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickAgent.onClick(v);

                // Logged-out users are sent to login with loginRequestCode, so a successful login
                // triggers a detail refresh in onActivityResult.
                if (UserUtil.isLogout(context)){
                    ToastUtil.showShortStr("请先登录");
                    RouterHelper.newInstance("/login/login").navigation(EarlyPunchActivity.this, loginRequestCode);
                    return;
                }

                RouterHelper.newInstance("/clockin/getup_punch_record").navigation();

            }
        });

        // Records the click with the analytics agent only; no other action follows.
        allocationCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickAgent.onClick(v);

            }
        });

        // Like the count above, this click is only recorded for analytics.
        applyCountText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewClickAgent.onClick(v);

            }
        });
    }

    private void bindViews() {
        // Each cast must match the view type in clockin_early_getup_activity; a mismatch throws
        // ClassCastException when the screen starts.
        notificationLayout = (LinearLayout) findViewById(R.id.ll_notification);
        banner = (BannerView) findViewById(R.id.banner);
        allocationCountText = (TextView) findViewById(R.id.tv_allocation_count);
        applyCountText = (TextView) findViewById(R.id.tv_apply_count);
        clockInButton = (TextView) findViewById(R.id.btn_clockin_now);
        inviteFriendLayout = (RelativeLayout) findViewById(R.id.rl_invite_friend);
        myRecordLayout = (RelativeLayout) findViewById(R.id.rl_my_record);
        accruedClockinText = (TextView) findViewById(R.id.tv_accrued_clockin);
        punchLabel = (TextLabel) findViewById(R.id.tl_punch_label);
        leaderboardLayout = (LinearLayout) findViewById(R.id.ll_leaderboard);
        avatar1 = (ImageView) findViewById(R.id.iv_avatar_1);
        avatar2 = (ImageView) findViewById(R.id.iv_avatar_2);
        avatar3 = (ImageView) findViewById(R.id.iv_avatar_3);
        rankName1 = (TextView)findViewById( R.id.tv_user_name1);
        rankName2 = (TextView)findViewById( R.id.tv_user_name2);
        rankName3 = (TextView)findViewById( R.id.tv_user_name3);
        rankDesc1 = (TextView)findViewById( R.id.tv_user_desc1);
        rankDesc2 = (TextView)findViewById( R.id.tv_user_desc2);
        rankDesc3 = (TextView)findViewById( R.id.tv_user_desc3);

        emptyView = (ImageView)findViewById( R.id.iv_empty);

        offlineTip = (TextView)findViewById( R.id.offline_tip);
        rootLayout = (LinearLayout)findViewById( R.id.lay_root);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Refreshing after login lets the button switch from the login prompt to the user's real
        // challenge state.
        if (requestCode == loginRequestCode && resultCode == RESULT_OK) {// 回调使用
            presenter.getDetailInfo();

        }


        // This is a separate check, not an else branch: the share SDK gets every result, including
        // the login one.
        if (shareApi != null) {
            shareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after the base class teardown and releases the countdown created in initView.
        countdown.onDestroy();
    }


    @Override
    public void setDetailInfo(ClockInCardsEntity cardsEntity) {
        // A null detail is ignored, so the previous entity and button state stay on screen.
        if (cardsEntity == null) return;
        this.cardsEntity = cardsEntity;

        // Must come after cardsEntity is stored, because the rule text reads the pay score from
        // it.
        showRuleDialogIfFirst();

        allocationCountText.setText(String.valueOf(cardsEntity.getAllPaidGreenBeansCount()));
        applyCountText.setText("当前参与人数" + cardsEntity.getCurrentPaidManNum() + "人" );
        accruedClockinText.setText("累计早起" + cardsEntity.getMyPunchTimes() + "天");
        //投注信息
        int punchStatus = cardsEntity.getPunchStatus();
        // For any status other than 2, 4 or 5, punchState keeps its previous value, which is 0
        // (the bet state) before the first detail, and the button text is left as it was.
        switch (punchStatus) {
            case 2:  // 未投注，显示投注按钮
                punchState = 0;
                clockInButton.setText("投注" + cardsEntity.getPayScore() +"青豆参与挑战");
                clockInButton.setBackgroundResource(R.drawable.clockin_btn_now_bg);
                offlineTip.setText("明早打卡最高可获666青豆");
                break;
            case 4: // 等待打卡时间，显示倒计时
                //如果 punchStatus=4 是否设置了打卡提醒
                if (cardsEntity.isSettingsNotice()) {  //设置了
                    punchState = 2;
                    // In states 1 and 2 the countdown supplies the button text, so no setText is
                    // done here; only the background is changed after the branch.
                    startCountdown(cardsEntity.getWaitingStamp(),"已设置打卡提醒  ");

                }  else {// 点击设置打卡提醒
                    punchState = 1;
                    //倒计时
                    startCountdown(cardsEntity.getWaitingStamp(),"提醒我打卡  ");
                }
                clockInButton.setBackgroundResource(R.drawable.icon_remind_punch_bg);

                break;

            case 5 :   //达到打卡时间，点击立即打卡
                punchState = 3;
                clockInButton.setText("立即打卡");
                clockInButton.setBackgroundResource(R.drawable.clockin_btn_now_bg);
                offlineTip.setText("今日打卡最高可获666青豆");

                break;
        }

        // The weekend text replaces whatever tip the switch set. For example, with getBestTomorrow
        // returning 1000 the tip reads the weekend line with 1000, even in state 0.
        if (cardsEntity.isTwiceTomorrow()){  //周末双倍
            offlineTip.setText("周末打卡最高可获" + cardsEntity.getBestTomorrow() + "青豆");
        }

        // This check runs after the status switch and only applies while a bet is still needed, so
        // it overrides the bet button text only. Logged-out users are never disabled here, so they can still click
        // and be sent to login.
        if (punchState == 0 && cardsEntity.getPersonGreenBeanCount() < cardsEntity.getPayScore() && !UserUtil.isLogout(context)){   //青豆不足时禁用按钮
            clockInButton.setText("青豆不足");
            clockInButton.setEnabled(false);

        }else {
            // Re-enabling in every other case lets a button disabled by an earlier detail recover
            // once the user has enough beans or leaves the bet state.
            clockInButton.setEnabled(true);
        }
    }

    @Override
    public void setRankData(PunchRank punchRank) {
        // The leaderboard needs exactly the top three entries. With fewer, such as two, the empty
        // image and the "coming soon" label are shown; entries after the third are never read.
        if (punchRank == null || punchRank.getRankVOList().size() < 3) {
            leaderboardLayout.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            punchLabel.setText("每日9点公布当日榜单 敬请期待");
        }else {
            leaderboardLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);

            //头像
            ImageLoader.getLoader().displayCircleImage(avatar1, punchRank.getRankVOList().get(0).getUserIcon());
            rankName1.setText(punchRank.getRankVOList().get(0).getUserNick());
            rankDesc1.setText(punchRank.getRankVOList().get(0).getTypeDesc());

            ImageLoader.getLoader().displayCircleImage(avatar2, punchRank.getRankVOList().get(1).getUserIcon());
            rankName2.setText(punchRank.getRankVOList().get(1).getUserNick());
            rankDesc2.setText(punchRank.getRankVOList().get(1).getTypeDesc());

            ImageLoader.getLoader().displayCircleImage(avatar3, punchRank.getRankVOList().get(2).getUserIcon());
            rankName3.setText(punchRank.getRankVOList().get(2).getUserNick());
            rankDesc3.setText(punchRank.getRankVOList().get(2).getTypeDesc());

            punchLabel.setText("今日排行榜");
        }
    }

    private void showRuleDialogIfFirst() {
        // The stored flag defaults to true, so the dialog shows on the first detail that arrives.
        // Writing false straight after show keeps later setDetailInfo calls, and later visits,
        // from showing it again.
        if (SPUtil.getFirstGetUpPunch(context,true)){  //首次进入
            PunchRuleDialog punchRuleDialog = new PunchRuleDialog(context);

            // The rule text keeps a placeholder in the string resource, and it is filled in here
            // with the current bet amount.
            punchRuleDialog.setContentStr(getResources().getString(R.string.clockin_early_getup_rule).
                    replace("{$beanNum}", String.valueOf(cardsEntity.getPayScore())));

            punchRuleDialog.setBtnDouble(false);
            punchRuleDialog.setTitle("早起打卡挑战规则");
            punchRuleDialog.setConfirm("知道了", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickAgent.onClick(v);

                    punchRuleDialog.dismiss();
                }
            });
            punchRuleDialog.show();
            SPUtil.setFirstGetUpPunch(context, false);
        }
    }

    private void updateCountdownText(long date) {
        // The value is treated as seconds and divided with truncation: 18000 gives 5 and the
        // "tomorrow morning" tip, while 17999 gives 4 and the "today" tip.
        long hourSecond = date / 3600;
        // The weekend tip takes priority on every tick, matching the override done in
        // setDetailInfo.
        if (cardsEntity != null && cardsEntity.isTwiceTomorrow()) {  //周末
            offlineTip.setText("周末打卡最高可获" + cardsEntity.getBestTomorrow() + "青豆");
        } else {
            if (hourSecond >= 5) {  //大于5小时明日打卡最高
                offlineTip.setText("明早打卡最高可获666青豆");
            } else {//少5小时今日打卡最高
                offlineTip.setText("今日打卡最高可获666青豆");
            }
        }
    }

    //投注成功
    @Override
    public void BettinSuccess() {
        // This relies on cardsEntity being set. The bet dialog that leads here is only opened when
        // it is non-null.
        if (cardsEntity.isTwiceTomorrow()) {
            PunchDialog dialog = new PunchDialog(context);
            dialog.setContentDrawable(R.drawable.icon_punch_success);
            dialog.setContentString(String.valueOf(cardsEntity.getBestTomorrow()), "早起投注新增周末奖励机制，明日打卡最高可获得" + cardsEntity.getBestTomorrow() + "青豆哦！");
            dialog.setTitle("投注成功");
            dialog.setContentColor(Color.parseColor("#3C3C3C"));
            dialog.setBtnDouble(false);
            dialog.setConfirm("我知道啦", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickAgent.onClick(v);

                    //请求列表接口 刷新当前状态
                    presenter.getDetailInfo();
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            ToastUtil.showShortStr("投注成功");
            // Without the weekend dialog, a toast is shown and the refresh is immediate.
            presenter.getDetailInfo();  //请求列表接口
        }

    }

    @Override
    public void PunchSuccess(ClockInEntity entity) {
        if (entity == null) return;

        // Only result numbers 1 (on time) and 3 (too late) show a dialog. Any other number shows
        // nothing and does not trigger a refresh.
        if (entity.getNo() == 1) {  //早起打卡成功
            PunchDialog dialog = new PunchDialog(context);
            dialog.setContentDrawable(R.drawable.icon_punch_success);
            dialog.setContentString(entity.getAwardDesc(), "恭喜您,打卡成功\n获得 " +entity.getAwardDesc() + " 青豆");
            dialog.setTitle("打卡成功");
            dialog.setContentColor(Color.parseColor("#3C3C3C"));
            dialog.setBtnDouble(false);
            dialog.setConfirm("确定", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickAgent.onClick(v);

                    //请求接口刷新
                    presenter.getDetailInfo();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        if (entity.getNo() == 3) {  //来晚了
            PunchDialog dialog = new PunchDialog(context);
            // This dialog has no content drawable and uses the dialog's default content colour,
            // unlike the success dialog.
            dialog.setContentString(entity.getAwardDesc(), "啊哦,懒虫你来晚了\n" +"早起的人一共瓜分了 " + entity.getAwardDesc() + "个青豆\n" + "不要灰心 明天继续");
            dialog.setTitle("你来晚了");
            dialog.setBtnDouble(false);
            dialog.setConfirm("我要早起", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ViewClickAgent.onClick(v);

                    //请求列表接口
                    presenter.getDetailInfo();
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
    }

    private void handlePunchClick() {
        // The login check comes before the state switch, so a logged-out user is sent to login
        // whatever punchState is.
        if (UserUtil.isLogout(context)){ //未登录
            ToastUtil.showShortStr("请先登录");
            RouterHelper.newInstance("/login/login").navigation(EarlyPunchActivity.this, loginRequestCode);


            return;
        }

        // State 2 (reminder already set) has no case, so clicks during that countdown do nothing
        // beyond analytics.
        switch(punchState){
            case 0: // 投注打卡参赛
                // If no detail has arrived yet, the click re-requests it instead of opening a
                // dialog with no values.
                if (cardsEntity != null) {
                    final BetConfirmDialog dialog = new BetConfirmDialog(context);
                    dialog.setBtnDouble(false);
                    dialog.setUserBeanNum(cardsEntity.getPersonGreenBeanCount() + "");
                    dialog.setNeedCount(cardsEntity.getPayScore() + "");
                    dialog.setTvRules(cardsEntity.getPayScore() + "");
                    dialog.setTitle("确认投注");
                    dialog.setConfirm("确定", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewClickAgent.onClick(v);

                            // The result returns through BettinSuccess, which refreshes the detail
                            // and so updates punchState.
                            presenter.commitBetting();

                            dialog.dismiss();
                        }
                    });
                    dialog.show();
                } else {
                    presenter.getDetailInfo();
                }
                break;
            case 1: // 提醒我打卡
                PunchDialog dialog = new PunchDialog(context);
                dialog.setContentDrawable(R.drawable.icon_remind);
                dialog.setContentString("开启打卡提醒，系统将会在次日7点30分提醒您");
                dialog.setTitle("打卡提醒");
                dialog.setContentColor(Color.parseColor("#3C3C3C"));
                dialog.setBtnDouble(false);
                dialog.setConfirm("我要早起", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ViewClickAgent.onClick(v);

                        //提交设置打卡提醒的接口
                        presenter.setRemide();
                        dialog.dismiss();
                    }
                });
                dialog.show();
                break;
            case 3: // 立即打卡
                // The outcome comes back through PunchSuccess, which picks the dialog to show.
                presenter.commitPunch();  //请求打卡接口
                break;
        }
    }

}
