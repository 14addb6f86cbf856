/*
 * Shows one shop item whose id comes from the intent, and lets a logged-in user choose a spec and
 * open the confirm-order route. initView finds the views, creates the presenter and attaches the
 * click listeners. Each onResume asks the presenter for details, and setViewByData fills in the
 * title, banner, detail images, specs and the price and countdown block according to the activity
 * type. When logged in, setViewByData also requests the user's score, and changeViewByScore uses
 * it to enable or disable the buy button. The salePrice and saleScore chosen in setViewByData are
 * what goToConfirmOrder later sends on.
 */
package com.obdatix.customer.greenbeanshop.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdatix.common.component.loopviewpager.LoopViewPager;
import com.obdatix.common.component.scrollview.ScrollViewWithListener;
import com.obdatix.customer.greenbeanshop.R;
import com.obdatix.customer.greenbeanshop.adapter.VpBannerAdapter;
import com.obdatix.customer.greenbeanshop.entity.GoodDetailEntity;
import com.obdatix.customer.greenbeanshop.entity.ScoreEntity;
import com.obdatix.customer.greenbeanshop.entity.SpecEntity;
import com.obdatix.lib.base.mvp.AbsBackActivity;

import com.app.common.util.PriceUtils;
import com.obdatix.common.util.CollectionUtils;
import com.obdatix.common.util.LogoutChecker;
import com.obdatix.common.util.ScreenUtils;
import app.core.common.util.StatisticsUtil;
import com.obdatix.common.util.ToastUtils;
import com.app.common.countdown.CountDownHelper;
import com.app.shop.detail.contract.GoodDetailContract;
import com.app.shop.detail.presenter.GoodDetailPresenter;
import com.app.shop.detail.widget.DetailDialog;
import com.app.shop.detail.widget.SpecDialog;
import com.obdatix.click.ClickProxy;
import com.support.imageloader.ImageLoadCallback;
import app.support.image.ImageLoader;
import com.obdatix.router.base.core.helper.RouterHelper;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;
import lib.aspect.runtime.reflect.ClickInvocation;

import io.reactivex.functions.Action;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

@Route(path = "/greenbeanshop/goodDetail_v2")
public class GoodDetailV2Activity extends AbsBackActivity<GoodDetailContract.Presenter> implements GoodDetailContract.View, ViewPager.OnPageChangeListener {
    public ScrollViewWithListener scrollView;
    public LinearLayout buyLayout;
    public LinearLayout notHaveLayout;
    public LinearLayout rightCountDownLayout;
    public TextView toHomeView;
    public TextView endDateView;
    public TextView countdownView;
    public TextView limitOfferPriceView;

    public TextView toolbarTitle;
    public TextView buyNowButton;
    public FrameLayout timeLimitLayout;
    public RelativeLayout standardLayout;
    public RelativeLayout instructionsLayout;
    public TextView chooseItemView;
    public LinearLayout imagesLayout;
    /** 商品id */
    public int goodsId;
    public Context context;
    public CountDownHelper countDownHelper;
    /**
     * Starts as an empty entity rather than null, so getters called before the first setViewByData
     * have an object to read. It is replaced as a whole on each non-null load.
     */
    public GoodDetailEntity goodDetail = new GoodDetailEntity();
    public Toolbar toolbar;
    public TextView goodTitleView;
    public TextView tuantuanSayView;

    public LoopViewPager bannerViewPager;
    public LinearLayout dotLayout;

    /**
     * Built only by initDots, which runs only when the banner has two or more images;
     * onPageSelected reads it.
     */
    public List<ImageView> dotViews;
    public SpecDialog specDialog;
    public DetailDialog detailDialog;
    /**
     * Parsed from the item's JSON spec string, with option-less entries removed. An empty list
     * hides the spec row and makes showSpecDialog return at once.
     */
    public List<SpecEntity> specs = new ArrayList<>();
    /** 当前选中的商品属性 */
    public String selectedSpec;
    /** 该活动价格 */
    public Number salePrice, currentPrice;
    /** 该活动需要的积分 */
    public int saleScore, currentScore;
    /**
     * Written only by updateBuyButton's score comparison. While it is true, a buy click records
     * the event and then does nothing.
     */
    public boolean scoreInsufficient = false;
    /**
     * Image picked in the spec dialog. While empty, the dialog falls back to the first banner URL.
     */
    public String goodImage = "";

    /**
     * Created on the first toolbar back click. If onClickProxy returns true, the click is consumed
     * and onBackPressed is skipped.
     */
    public ClickProxy clickProxyHelper;

    /**
     * Must run before bindClickListeners and before any data arrives, since later methods read
     * these fields. The toolbar's own title is blanked so only toolbarTitle shows the fixed
     * heading.
     */
    private void bindView() {
        toolbar = findViewById(R.id.toolbar);
        toolbarTitle = findViewById(R.id.toolbarTitle);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            toolbar.setNavigationIcon(R.drawable.back);
            toolbar.setTitle("");
            toolbarTitle.setText("商品详情");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick (View view){
                    if (clickProxyHelper == null) clickProxyHelper = new ClickProxy();
                    ClickInvocation invocation = ClickInvocation.newInstance("com/qts/customer/greenbeanshop/ui/GoodDetailV2Activity", "lambda$bindView$0", new Object[]{view});
                    if (clickProxyHelper.onClickProxy(invocation)) {
                        return;
                    }
                    onBackPressed();
                }
            });
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("");
        }
        buyLayout = findViewById(R.id.ll_buy);
        notHaveLayout = findViewById(R.id.ll_not_have);
        toHomeView = findViewById(R.id.tv_to_home);
        buyNowButton = findViewById(R.id.btn_buy_now);
        timeLimitLayout = findViewById(R.id.fl_time_limit_style);
        countdownView = findViewById(R.id.countdown);
        standardLayout = findViewById(R.id.rl_standard);
        instructionsLayout = findViewById(R.id.rl_instructions);
        goodTitleView = findViewById(R.id.tv_good_title);
        tuantuanSayView = findViewById(R.id.tv_tuantuan_say);
        imagesLayout = findViewById(R.id.ll_images);

        rightCountDownLayout = findViewById(R.id.ll_right_count_down);
        bannerViewPager = findViewById(R.id.banner_view);
        dotLayout = findViewById(R.id.layDot);
        limitOfferPriceView = findViewById(R.id.tv_limit_offer_price);
        endDateView = findViewById(R.id.end_date);
        chooseItemView = findViewById(R.id.tv_choose_item);
        scrollView = findViewById(R.id.sl_detail);
    }

    /**
     * Runs on every load before the type switches. It shows the time-limit block and hides the
     * spec row until the type switch and the final empty-spec check decide again.
     */
    private void showTimeLimitStyle() {
        timeLimitLayout.setVisibility(View.VISIBLE);
        standardLayout.setVisibility(View.GONE);
    }

    /**
     * Drops entries through the iterator's remove, so items can be deleted while walking the list
     * without a ConcurrentModificationException. For example, specs [color with 2 options, size
     * with 0 options] becomes [color].
     */
    private void removeEmptySpecs(){
        if (!CollectionUtils.isEmpty(specs)){
            Iterator<SpecEntity> it = specs.iterator();
            while (it.hasNext()) {
                if (CollectionUtils.isEmpty(it.next().getOptions())) {
                    it.remove();
                }
            }
        }
    }

    /**
     * Accepts the id either as an int extra or as a numeric string extra; the string is read only
     * when the int lookup gives 0. With neither extra, goodsId stays 0. A non-numeric string makes
     * Integer.parseInt throw NumberFormatException.
     */
    private void parseGoodsId() {
        goodsId = getIntent().getIntExtra("goodsId", 0);
        if (goodsId == 0 && !TextUtils.isEmpty(getIntent().getStringExtra("goodsId"))) {
            goodsId = Integer.parseInt(getIntent().getStringExtra("goodsId"));
        }
    }

    /**
     * Freight is the entity's freight price only when isFreight is 1 and the price is non-null. A
     * null entity or any other isFreight value yields "0".
     */
    private String getFreightText(GoodDetailEntity goodDetailEntity) {
        return (goodDetailEntity != null && goodDetailEntity.getIsFreight() == 1 && goodDetailEntity.getFreightPrice() != null) ? goodDetailEntity.getFreightPrice().toString() : "0";
    }

    /**
     * Builds one ImageView per comma-separated URL; an empty string leaves the pager as it was.
     * With two or more images, the dots are rebuilt and this activity is registered as page
     * listener, removed first so repeated loads do not add it twice. A single image turns off
     * swiping and hides the dots.
     */
    private void setBannerImages(String bannerImgs) {
        List<View> bannerImgViewList = new ArrayList<>();
        if (!TextUtils.isEmpty(bannerImgs)) {
            final String[] bannerImgsArray = bannerImgs.split(",");
            if (bannerImgsArray.length > 1) {
                initDots(bannerImgsArray.length);
                dotLayout.setVisibility(View.VISIBLE);
                bannerViewPager.removeOnPageChangeListener(this);
                bannerViewPager.addOnPageChangeListener(this);
            } else {
                bannerViewPager.setScrollable(false);
                dotLayout.setVisibility(View.GONE);
            }
            bannerViewPager.setLooperPic(false);
            bannerViewPager.setBoundaryLooping(false);
            for (final String s : bannerImgsArray) {
                ImageView imageView = new ImageView(this);
                //为imageView设置图片资源
                imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                ImageLoader.getLoader().displayImage(imageView, s);
                bannerImgViewList.add(imageView);
            }
            VpBannerAdapter vpBannerAdapter = new VpBannerAdapter(bannerImgViewList);
            bannerViewPager.setAdapter(vpBannerAdapter);
        }
    }

    /**
     * Adds detail images only while the container is empty, so the refetch on each onResume does
     * not append a second copy. Each view is resized when its bitmap arrives: full content width,
     * with height kept to the bitmap's aspect ratio.
     */
    private void setDetailImages(String detailImgs) {
        if (!TextUtils.isEmpty(detailImgs) && imagesLayout.getChildCount() <= 0) {
            final String[] detailImgArray = detailImgs.split(",");
            for (final String s : detailImgArray) {
                final ImageView imageView = new ImageView(this);
                ImageLoader.getLoader().displayImage(imageView, s, new ImageLoadCallback() {
                    @Override
                    public void onResourceReady(Bitmap resource) {
                        // For example, a 750x1500 bitmap gives ratio 0.5; on a 1080px screen where
                        // 16dp is 48px, width is 1032 and height is 1032 / 0.5 = 2064.
                        double ratio = (double) resource.getWidth() / (double) resource.getHeight();
                        int width = ScreenUtils.getScreenWidth(context) - ScreenUtils.dp2px(context, 16);
                        int height = (int) (width / ratio);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, height);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        imageView.setLayoutParams(layoutParams);
                        imageView.setImageBitmap(resource);
                    }
                });
                imagesLayout.addView(imageView);
            }
        }
    }

    /**
     * Reached only with two or more images, so dotViews.get(0) exists here. It replaces both the
     * list and the layout's children, then enables the first dot to match page 0.
     */
    private void initDots(int size) {
        dotViews = new ArrayList<>();
        ImageView dotView;
        dotLayout.removeAllViews();
        for (int i = 0; i < size; i++) {
            dotView = (ImageView) getLayoutInflater().inflate(R.layout.beanshop_indicatitor, dotLayout, false);
            dotViews.add(dotView);
            dotLayout.addView(dotView);
        }
        dotLayout.requestLayout();
        dotViews.get(0).setEnabled(true);
    }

    /**
     * Each listener lazily creates its own ClickProxy and returns early when onClickProxy reports
     * the click as handled. Otherwise ViewClickAgent records the click before the real action
     * runs.
     */
    private void bindClickListeners() {
        standardLayout.setOnClickListener(new View.OnClickListener() {
            public ClickProxy clickProxy;

            @Override
            public void onClick(View view) {
                if (null == clickProxy) clickProxy = new ClickProxy();
                ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/customer/greenbeanshop/ui/GoodDetailV2Activity$1", "onClick", new Object[]{view});
                if (clickProxy.onClickProxy(invocation)) return;
                ViewClickAgent.onClick(view);
                showSpecDialog();
            }
        });

        instructionsLayout.setOnClickListener(new View.OnClickListener() {
            public ClickProxy clickProxy;

            @Override
            public void onClick(View view) {
                if (null == clickProxy) clickProxy = new ClickProxy();
                ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/customer/greenbeanshop/ui/GoodDetailV2Activity$2", "onClick", new Object[]{view});
                if (clickProxy.onClickProxy(invocation)) return;
                ViewClickAgent.onClick(view);
                showDetailDialog();
            }
        });

        //region 立即购买
        // 统计点击立即购买事件
        // 跳转到确认订单页
        buyNowButton.setOnClickListener(new View.OnClickListener() {
            public ClickProxy clickProxy;

            @Override
            public void onClick(View view) {
                if (null == clickProxy) clickProxy = new ClickProxy();
                ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/customer/greenbeanshop/ui/GoodDetailV2Activity$3", "onClick", new Object[]{view});
                if (clickProxy.onClickProxy(invocation)) return;
                ViewClickAgent.onClick(view);
                // Logged-out users get a toast and the login route instead. The click statistic is
                // recorded only after this check passes.
                if (LogoutChecker.isLogout(context)) {
                    ToastUtils.showLongStr(R.string.should_login);
                    RouterHelper.newInstance("/login/login")
                            .navigation(context);
                    return;
                }
                statisticClickEvent(1001,1001);
                if (!scoreInsufficient) {
                    // Opens the spec dialog instead of the order page while the choice label still
                    // shows the placeholder "请选择" and the spec row is visible. Once a spec is
                    // picked, the label text changes and the order page opens.
                    if (chooseItemView.getText().equals("请选择") && standardLayout.getVisibility() != View.GONE) {
                        showSpecDialog();
                    } else {
                        goToConfirmOrder();
                    }
                }
            }
        });
        //endregion
        toHomeView.setOnClickListener(new View.OnClickListener() {
            public ClickProxy clickProxy;

            @Override
            public void onClick(View view) {
                if (null == clickProxy) clickProxy = new ClickProxy();
                ClickInvocation invocation = ClickInvocation.newInstance("com/obdatix/customer/greenbeanshop/ui/GoodDetailV2Activity$4", "onClick", new Object[]{view});
                if (clickProxy.onClickProxy(invocation)) return;
                ViewClickAgent.onClick(view);
                finish();
            }
        });
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * Maps the page position onto a dot with modulo. For example, position 5 with 3 dots enables
     * dot 2 and disables the others.
     */
    @Override
    public void onPageSelected(int position) {
        for (int i = 0; i < dotViews.size(); i++) {
            if (i == (position % dotViews.size())) {
                dotViews.get(i).setEnabled(true);
            } else {
                dotViews.get(i).setEnabled(false);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    /**
     * 禁用结算按钮
     */
    private void disableBuyButton(String text) {
        buyNowButton.setEnabled(false);
        buyNowButton.setText(text);
    }

    /**
     * The event key joins 1401, activityId and actionId as text, so (1001, 1001) becomes
     * "140110011001". statisticViewEvent builds the same key and differs only by passing 1 where
     * this passes 2.
     */
    private void statisticClickEvent(long activityId, long actionId) {
        StatisticsUtil.statisticNewEventAction(goodsId, 11, String.valueOf(1401) + activityId + String.valueOf(actionId), 2 ,"");
    }

    private void statisticViewEvent(long activityId, long actionId){
        StatisticsUtil.statisticNewEventAction(goodsId, 11, String.valueOf(1401) + activityId + String.valueOf(actionId), 1 ,"");
    }

    @Override
    public int getLayoutId() {
        return R.layout.beanshop_good_detail_v2;
    }

    @Override
    public void initView() {
        // context is set first because listeners and image callbacks read it. parseGoodsId runs
        // before onResume uses goodsId, and bindView runs before bindClickListeners, which
        // attaches to the views it found.
        context = this;
        countDownHelper = new CountDownHelper();
        parseGoodsId();
        bindView();
        new GoodDetailPresenter(this);
        bindClickListeners();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hands teardown to countDownHelper, whose finish actions call the presenter to reload the
        // item.
        countDownHelper.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Details are refetched on every resume, so returning from the login or order page
        // refreshes stock and price. The view event is recorded only for a positive id.
        presenter.getDetailInfo(goodsId);
        if (goodsId > 0) {
            statisticViewEvent(1001,1001);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setViewByData(GoodDetailEntity data) {
        // A null result shows the empty state and hides both the buy bar and the content; nothing
        // else on the page is updated.
        if (data == null) {
            notHaveLayout.setVisibility(View.VISIBLE);
            buyLayout.setVisibility(View.GONE);
            scrollView.setVisibility(View.GONE);
            return;
        } else {
            notHaveLayout.setVisibility(View.GONE);
            buyLayout.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.VISIBLE);
        }
        goodDetail = data;
        // The score is requested only when logged in. When logged out, changeViewByScore is not
        // triggered from here, and the buy click sends the user to login.
        if (!LogoutChecker.isLogout(context)) {
            presenter.getScore();
        }
        goodTitleView.setText(data.getTitle());
        tuantuanSayView.setText(data.getVisitDesc());
        setBannerImages(data.getBannerImgs());
        setDetailImages(data.getDetailImgs());
        Gson gson = new Gson();
        Type type = new TypeToken<List<SpecEntity>>() {
        }.getType();
        // The TypeToken keeps the generic List<SpecEntity> type so Gson can build SpecEntity
        // objects from the JSON string.
        specs = gson.fromJson(data.getSpec(), type);

        removeEmptySpecs();
        showTimeLimitStyle();


        // Type 0 shows the spec row, but the empty-spec check at the end still overrides it.
        switch (data.getType()) {
            case 0:
                standardLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                handleSpecialType(data);
                break;
            default:
                break;
        }
        // The activity type picks the price pair later sent to the order page: 1 and 3 use the
        // base price and score, while 2, 4 and 5 use the sale values. Types 3 and 4 also fill the
        // price label and start a countdown, labelled time until start for 3 and time until end
        // for 4, whose finish refetches the details. Any other value leaves salePrice and
        // saleScore from the previous load.
        switch (data.getActivityType()) {
            case 1:
                salePrice = data.getPrice();
                saleScore = data.getScore();
                break;
            case 3:
                salePrice = data.getPrice();
                saleScore = data.getScore();
                applyPriceInfo(data, false);
                endDateView.setText("距离开始还剩");
                rightCountDownLayout.setBackgroundResource(R.drawable.countdown_bg);
                timeLimitLayout.setVisibility(View.VISIBLE);
                countDownHelper.setUpTime(data.getLeftTime(), countdownView, new Action() {
                    @Override
                    public void run() throws Exception {
                        presenter.getDetailInfo(goodsId);
                    }
                });
                break;
            case 2:
                applySaleActivity(data);
                break;
            case 4:
                applySaleActivity(data);
                applyPriceInfo(data, true);
                endDateView.setText("距离结束还剩");
                rightCountDownLayout.setBackgroundResource(R.drawable.icon_time_limit_bg);
                timeLimitLayout.setVisibility(View.VISIBLE);
                countDownHelper.setUpTime(data.getLeftTime(), countdownView, new Action() {
                    @Override
                    public void run() throws Exception {
                        presenter.getDetailInfo(goodsId);
                    }
                });
                break;
            case 5:
                applySaleActivity(data);
                break;
        }
        // Runs last, so an empty spec list hides the row whatever the type switch set.
        if (CollectionUtils.isEmpty(specs)) {
            standardLayout.setVisibility(View.GONE);
        }

    }

    private void handleSpecialType(GoodDetailEntity data) {
    }

    private void applySaleActivity(GoodDetailEntity data) {
        salePrice = data.getSalePrice();
        saleScore = data.getSaleScore();
    }

    /**
     * Sends salePrice and saleScore as set by setViewByData, not currentPrice; a null price is
     * sent as "0". The image is the first comma-separated banner URL, and the validity period is
     * always "0".
     */
    private void goToConfirmOrder() {
        String price = salePrice == null ? "0" : salePrice.toString();
        int score = saleScore;
        RouterHelper.newInstance("/shop/confirm_order").withInt("goodsId", goodsId)
                .withString("goods_spec", selectedSpec)
                .withString("goods_spec_for_show", chooseItemView.getText().toString())
                .withString("goods_title", goodTitleView.getText().toString())
                .withString("goods_img", goodDetail.getBannerImgs().split(",")[0])
                .withString("goods_price", price)
                .withInt("goods_score", score)
                .withInt("goods_type", goodDetail.getType())
                .withInt("goods_ticket_count", goodDetail.getTicketCount())
                .withString("goods_freight", getFreightText(goodDetail))
                .withString("goods_validity_period", "0")
                .withBoolean("showUserAgreement", goodDetail.isShowUserAgreement())
                .navigation(this);
    }

    private void enableBuyButton() {
        buyNowButton.setEnabled(true);
        buyNowButton.setText("立即购买");
    }

    /**
     * Checks run in order: zero stock shows "已售罄", a non-exchangeable item shows "已兑换", and only
     * then is the user's score compared with the required one. For example, 500 against 300
     * enables "立即购买", while 200 against 300 disables it as "青豆不足". The first two branches leave
     * scoreInsufficient unchanged.
     */
    private void updateBuyButton(int score, int price) {
        if (goodDetail.getStock() == 0) {
            disableBuyButton("已售罄");
        } else if (!goodDetail.isExchangeable()) {
            disableBuyButton("已兑换");
        } else if (score >= price) {
            scoreInsufficient = false;
            enableBuyButton();
        } else {
            scoreInsufficient = true;
            buyNowButton.setEnabled(false);
            buyNowButton.setText("青豆不足");
        }
    }

    private void showSpecDialog() {
        // Does nothing when there are no specs. The listener saves the choice as JSON in
        // selectedSpec for the order page and shows its text in the choice label. It also keeps
        // the image for the next opening.
        if (CollectionUtils.isEmpty(specs)) return;
        specDialog = new SpecDialog(this, specs, chooseItemView.getText().toString(), new SpecDialog.Listener() {
            @Override
            public void build(List<Map<String, String>> specs, String spec, String image) {
                chooseItemView.setText(spec);
                Gson gson = new Gson();
                selectedSpec = gson.toJson(specs);
                goodImage = image;
            }
        });
        if (TextUtils.isEmpty(goodImage)) {
            specDialog.setGoodImage(goodDetail.getBannerImgs().split(",")[0]);
        } else {
            specDialog.setGoodImage(goodImage);
        }
        specDialog.setGoodTitle(goodTitleView.getText().toString());
        // The dialog is anchored to the ll_root view, at the bottom and centred horizontally.
        specDialog.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void showDetailDialog() {
        // Shows whatever entity goodDetail holds at click time, which is the empty placeholder
        // before the first load.
        detailDialog = new DetailDialog(this, goodDetail);
        detailDialog.showAtLocation((View) findViewById(R.id.ll_root), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    /**
     * havSalePrice decides whether the label and currentPrice/currentScore come from the sale
     * values (type 4) or the base values (type 3).
     */
    private void applyPriceInfo(GoodDetailEntity data, boolean havSalePrice) {
        if (havSalePrice) {
            currentPrice = data.getSalePrice();
            currentScore = data.getSaleScore();
            limitOfferPriceView.setText(PriceUtils.getAllPrice(data.getSaleScore(), data.getSalePrice()));
        } else {
            currentPrice = data.getPrice();
            currentScore = data.getScore();
            limitOfferPriceView.setText(PriceUtils.getAllPrice(data.getScore(), data.getPrice()));
        }
    }

    @Override
    public void changeViewByScore(ScoreEntity data) {
        // Maps the activity type to the score the item requires: 1 and 3 compare the user's score
        // with the base score, while 2, 4 and 5 use the sale score. Other types leave the button
        // as it was.
        switch (goodDetail.getActivityType()) {
            case 1:
                updateBuyButton(data.getScore(), goodDetail.getScore());
                break;
            case 2:
                updateBuyButton(data.getScore(), goodDetail.getSaleScore());
                break;
            case 3:
                updateBuyButton(data.getScore(), goodDetail.getScore());
                break;
            case 4:
                updateBuyButton(data.getScore(), goodDetail.getSaleScore());
                break;
            case 5:
                updateBuyButton(data.getScore(), goodDetail.getSaleScore());
                break;
            default:
                break;
        }
    }
}
