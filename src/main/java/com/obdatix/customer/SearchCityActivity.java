/*
 * Lets the user search for a city and hands the chosen one back to the activity that started it
 * for a result. onCreate builds the views, then wires the listeners and the result adapter. Typing
 * is debounced through a Handler: each edit cancels the pending search message and posts a new
 * one, so only the last one within 200 ms reaches the city search service. The server's list is
 * stored in cities and shown by displayCityList, which picks between the list and the empty-state
 * text from the current keyword.
 */
package com.obdatix.customer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obdatix.adapter.SearchCityReusltAdapter;
import com.obdatix.disciplehttp.response.BaseResponse;
import com.obdatix.entity.CityClass;
import com.obdatix.entity.LikeHashMap;

import com.obdatix.common.transformer.RequestTransformer;
import lib.base.http.HttpServiceFactory;
import com.obdatix.network.observer.BaseObserver;
import lib.base.api.CityService;
import lib.analytics.sdk.auto.view.click.ViewClickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchCityActivity extends FragmentActivity implements View.OnClickListener, Handler.Callback {
    /**
     * 搜索Activity回传给选择Activity的resultCode
     */
    public static final int RESULT_SELECT_CITY = 1002;
    /**
     * 来自选择Activity 的标识，用于标识需要显示的数据
     */
    public static final String KEY_LIKE_HASH_MAP = "LIKE_HASH_MAP";
    /**
     * 回传给选择城市的参数
     */
    public static final String KEY_SELECT_CITY = "SELECT_CITY";
    /**
     * 搜索接口延迟
     */
    public static final int MSG_SEARCH_CITY = 0x2710; //10000
    /**
     * 弹出键盘延迟
     */
    public static final int MSG_FOCUS_INPUT = 0x2711; //10001
    /**
     * 清空文本的按钮
     */
    public ImageView clearButton;
    /**
     * 确定的按钮
     */
    public TextView confirmButton;
    /**
     * 输入框
     */
    public EditText searchEditText;
    /**
     * 结果列表
     */
    public RecyclerView resultList;
    /**
     * Message view shown in place of resultList when a non-empty keyword yields no cities.
     */
    public TextView noDataView;
    /**
     * Last city list returned by a successful server search; null until the first success.
     */
    public List<CityClass> cities;
    /**
     * 搜索的关键字
     */
    public String keyword;
    /**
     * 结果列表的适配器
     */
    public SearchCityReusltAdapter resultAdapter;
    /**
     * 缓存数据
     */
    public LikeHashMap<String, CityClass> cityCache;
    /**
     * 搜索和弹出键盘使用的Handler
     */
    public Handler handler;
    /**
     * Root background layout; a tap on it is routed to the confirm button, which closes the page.
     */
    public LinearLayout backgroundLayout;

    /**
     * 从选择城市页面启动搜索城市页面
     */
    public static void start(SelectCityActivity context, int requestCode, LikeHashMap<String, CityClass> likeHashMap) {
        // The map travels as a Serializable extra under KEY_LIKE_HASH_MAP; initData reads it back
        // as a HashMap and copies it into cityCache. The caller gets the picked city back through
        // onActivityResult with the given requestCode.
        Intent intent = new Intent();
        intent.putExtra(KEY_LIKE_HASH_MAP, likeHashMap);
        intent.setClass(context, SearchCityActivity.class);
        context.startActivityForResult(intent, requestCode);
    }

    /** Opens the search from the newer city picker, which has no cities to hand over: the server searches. */
    public static void startV2(Activity context, int requestCode) {
        context.startActivityForResult(new Intent(context, SearchCityActivity.class), requestCode);
    }

    /**
     * The fade animation is set after super.finish, so it replaces the exit transition whether the
     * page closes through confirm, the background or a picked result.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
    }

    /**
     * Reads the current theme's window attributes through the platform's internal styleable array
     * and passes them to ActivityInfo.isTranslucentOrFloating, both by reflection. Any reflection
     * failure is logged and yields false, and the TypedArray is recycled in the finally block
     * whether or not the call succeeds.
     */
    private boolean isWindowTranslucent() {
        boolean result = false;
        TypedArray typedArray = null;
        try {
            Class<?> styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] windowStyleable = (int[]) windowField.get(null);
            typedArray = obtainStyledAttributes(windowStyleable);
            Method isTranslucentOrFloatingMethod = ActivityInfo.class.getMethod("isTranslucentOrFloating", TypedArray.class);
            isTranslucentOrFloatingMethod.setAccessible(true);
            result = (boolean) isTranslucentOrFloatingMethod.invoke(null, typedArray);
            isTranslucentOrFloatingMethod.setAccessible(false);
        }  catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (typedArray != null) {
                typedArray.recycle();
            }
        }
        return result;
    }

    /**
     * Sets screenOrientation on this activity's own ActivityInfo, read from Activity's private
     * mActivityInfo field, to -1, the unspecified orientation. Returns false after logging when
     * the field cannot be read or written; onCreate ignores the result.
     */
    private boolean clearFixedOrientation() {
        try {
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo o = (ActivityInfo) field.get(this);
            o.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * On API 26 with a translucent or floating theme, orientation requests are dropped silently;
     * on other versions and themes they reach the base class unchanged.
     */
    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Under the same API 26 translucent condition, the declared orientation is cleared before
     * super.onCreate. The handler must exist before initData posts to it, and initView must set
     * the content view before initData wires the views it found.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.O && isWindowTranslucent()) {
            clearFixedOrientation();
        }
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        initView();
        initData();
    }

    /**
     * 弹出或者隐藏键盘
     */
    public void toggleKeyboard(boolean show) {
        // With no focused view the keyboard is forced open through toggleSoftInput; otherwise it
        // is shown for the focused view. Hiding uses searchEditText's window token, so it relies
        // on initView having run.
        if (show) {
            InputMethodManager systemService = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (getCurrentFocus() == null) {
                systemService.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            } else {
                systemService.showSoftInput(getCurrentFocus(), 0);
            }
        } else {
            InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(searchEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * Runs the delayed focus and debounced search messages on the main thread. The keyword check
     * skips a search message still queued after the text was cleared, because clearing does not
     * remove it. Returning false lets the plain Handler's own handleMessage run too, which does
     * nothing.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case MSG_FOCUS_INPUT:
                if (searchEditText != null) {
                    searchEditText.requestFocus();
                    toggleKeyboard(true);
                }
                break;
            case MSG_SEARCH_CITY:
                if (!TextUtils.isEmpty(keyword)) {
                    searchCityFromServer();
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Clearing the text goes through the text watcher, which empties the keyword, resets the list
     * and hides the clear button. A background tap reuses the confirm path, so it also hides the
     * keyboard before finishing.
     */
    @Override
    public void onClick(View view) {
        ViewClickAgent.onClick(view);
        switch (view.getId()) {
            case R.id.search_confirm_tv:
                toggleKeyboard(false);
                finish();
                break;
            case R.id.iv_clear:
                if (searchEditText != null) {
                    searchEditText.setText("");
                }
                break;
            case R.id.ll_bg:
                confirmButton.performClick();
                break;
            default:
                break;
        }
    }

    /**
     * 请求网络搜索城市
     */
    private void searchCityFromServer() {
        // The keyword is sent as the "key" parameter. A null response shows the generic retry
        // toast and a failed one shows the server's error text; only a success replaces cities.
        // displayCityList then checks the keyword current at reply time, so a reply arriving after
        // the text was cleared leaves the list empty.
        Map<String, String> params = new HashMap<>();
        params.put("key", keyword);
        HttpServiceFactory.create(CityService.class)
                .searchCity(params)
                .compose(new RequestTransformer<>(this))
                .subscribe(new BaseObserver<BaseResponse<List<CityClass>>>(this){
                    @Override
                    public void onNext(BaseResponse<List<CityClass>> resultResponse) {
                        if (resultResponse == null) {
                            Toast.makeText(SearchCityActivity.this,getString(R.string.connect_server_fail_retry),Toast.LENGTH_LONG).show();
                        } else {
                            if (resultResponse.getSuccess()) {
                                cities = resultResponse.getData();
                                displayCityList(cities);
                            } else {
                                Toast.makeText(SearchCityActivity.this, resultResponse.getErrMsg(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    @Override
                    public void onComplete() {}
                });
    }

    /**
     * The city map is optional: without the extra, as when started through startV2, cityCache
     * stays null. Selecting a row sets RESULT_SELECT_CITY with the city under KEY_SELECT_CITY and
     * finishes. The focus message is posted 200 ms after setup to open the keyboard.
     */
    private void initData() {
        if (getIntent() != null && getIntent().hasExtra(KEY_LIKE_HASH_MAP)) {
            HashMap<String, CityClass> hashMap = (HashMap<String, CityClass>) getIntent().getSerializableExtra(KEY_LIKE_HASH_MAP);
            if (hashMap != null) {
                cityCache = new LikeHashMap<>(hashMap);
            }
        }
        clearButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        searchEditText.addTextChangedListener(new CityTextWatcher());
        searchEditText.setHint("城市名/拼音首字母");
        resultList.setLayoutManager(new LinearLayoutManager(this));

        resultAdapter = new SearchCityReusltAdapter(this);
        resultAdapter.setListener(new SearchCityReusltAdapter.CityItemClickListener() {
            @Override
            public void onItemClick(CityClass cityClass) {
                Intent intent = new Intent();
                intent.putExtra(KEY_SELECT_CITY, cityClass);
                setResult(RESULT_SELECT_CITY, intent);
                finish();
            }
        });
        resultList.setAdapter(resultAdapter);
        handler.sendEmptyMessageDelayed(MSG_FOCUS_INPUT, 200);
        backgroundLayout.setOnClickListener(this);
    }

    /**
     * Only looks up views; listeners and the adapter are attached later in initData.
     */
    private void initView() {
        setContentView(R.layout.activity_search_city);
        clearButton = findViewById(R.id.iv_clear);
        confirmButton = findViewById(R.id.search_confirm_tv);
        searchEditText = findViewById(R.id.search_text);
        noDataView = findViewById(R.id.tv_no_data);
        resultList = findViewById(R.id.rl_search_result);
        backgroundLayout = findViewById(R.id.ll_bg);
    }

    /**
     * 过滤城市
     */
    private void filterCities(String keyWord) {
        if (!TextUtils.isEmpty(keyWord) && cityCache != null) {
            List<CityClass> mCityClasses = cityCache.getValues(keyWord);
            if (mCityClasses != null && mCityClasses.size() > 0) {
                noDataView.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                resultAdapter.updateData(mCityClasses);
            } else {
                resultList.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText("未搜索到匹配的城市");
            }
        } else {
            noDataView.setVisibility(View.VISIBLE);
            noDataView.setText("请输入汉字或者拼音首字母搜索城市");
            resultList.setVisibility(View.GONE);
        }
    }

    /**
     * 把显示的城市的接口单独封装为一个方法
     */
    private void displayCityList(List<CityClass> cityClass) {
        // Picks one of three states from the current keyword. Example: keyword "bei" with two
        // cities shows both; "bei" with an empty or null list clears the adapter and shows the
        // no-match text; an empty keyword hides the message and shows an empty list whatever
        // cityClass holds.
        if (!TextUtils.isEmpty(keyword)) {
            //数据填充显示
            if (cityClass != null && cityClass.size() > 0) {
                noDataView.setVisibility(View.GONE);
                resultList.setVisibility(View.VISIBLE);
                resultAdapter.updateData(cityClass);
            } else {
                resultAdapter.updateData(new ArrayList<CityClass>());
                resultList.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                noDataView.setText("未搜索到匹配的城市");
            }
        } else {
            noDataView.setVisibility(View.GONE);
            noDataView.setText("");
            resultAdapter.updateData(new ArrayList<CityClass>());
            resultList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 监听输入的文本变化，延迟触发城市搜索
     */
    public class CityTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        /**
         * Each non-empty edit stores the keyword, shows the clear button and restarts the 200 ms
         * delay, so typing "s", "sh", "sha" within 200 ms of each other sends one request for
         * "sha". Empty text sets keyword to "", so displayCityList always takes its empty-keyword
         * branch and clears the shown list.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s != null && !TextUtils.isEmpty(s.toString())) {
                keyword = s.toString();
                clearButton.setVisibility(View.VISIBLE);
                //移除延迟
                handler.removeMessages(MSG_SEARCH_CITY);
                handler.sendEmptyMessageDelayed(MSG_SEARCH_CITY, 200);
            } else {
                keyword = "";
                displayCityList(cities);
                clearButton.setVisibility(View.GONE);
            }
        }
    }
}
