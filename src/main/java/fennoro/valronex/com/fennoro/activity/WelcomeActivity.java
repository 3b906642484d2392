/*
 * Splash and consent screen. It shows an agreement text with two tappable spans that open the user
 * agreement and the privacy policy. It also fetches a config that sets Config.REDPACKET_FUNCTION.
 * If agreement was saved before, it initializes the app SDKs and opens the main screen after two
 * seconds. Otherwise it shows the agreement panel: agree saves consent, initializes and opens the
 * main screen, while exit only finishes. onDestroy drops any pending delayed start.
 */
package fennoro.valronex.com.fennoro.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import chat.valronex.base.activity.SecretAgreementActivity;
import chat.valronex.base.activity.UserAgreementActivity;

import fennoro.valronex.com.fennoro.R;
import fennoro.valronex.com.fennoro.TheApp;

import com.gyf.immersionbar.ImmersionBar;
import com.valronex.chat.bean.RedpacketBean;
import com.valronex.common.base.activity.BaseActivity;
import com.valronex.common.http.bean.Urls;
import com.valronex.common.http.callback.JsonCallback;
import com.valronex.common.http.callback.response.CommonResponse;
import com.valronex.common.utils.AppManager;
import com.valronex.common.utils.AppShareUtils;
import com.valronex.common.utils.Config;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class WelcomeActivity extends BaseActivity implements View.OnClickListener {
    private TextView tv_agreement;
    private View tv_exit, tv_agree;
    /**
     * 总协议
     */
    private View view_agreetment;

    /**
     * Created with the activity, so its delayed start of the main screen runs on the main thread
     * until onDestroy cancels it.
     */
    private Handler handler = new Handler();

    @Override
    protected void initView() {
        ImmersionBar.with(this).init();
        setContentView(R.layout.main_activity_welcome);
        view_agreetment = findViewById(R.id.view_agreetment);
        tv_agreement = findViewById(R.id.tv_agreement);
        tv_exit = findViewById(R.id.tv_exit);
        tv_agree = findViewById(R.id.tv_agree);
    }


    @Override
    protected void initData() {
        super.initData();
        // The span offsets 21 to 26 and 28 to 33 are character positions in this literal, with the
        // end excluded; changing the text without updating them moves the links onto other
        // characters.
        SpannableStringBuilder builder = new SpannableStringBuilder("在您接受我们服务之前,请充分阅读并理解快信《用户协议》和《隐私政策》，特向您着重说明如下：");
        //用户协议
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 用户协议
                Intent intent = new Intent(WelcomeActivity.this, UserAgreementActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                // Sets the link colour after the default styling, which keeps the underline that
                // the base method applies.
                ds.setColor(getResources().getColor(R.color.common_main_blue));
            }
        }, 21, 26, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //隐私政策
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                // 隐私政策
                //初始化sdk
                if (AppShareUtils.getGuideAgreement()) {
                    TheApp.getContext().init();
                }
                Intent intent = new Intent(WelcomeActivity.this, SecretAgreementActivity.class);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.common_main_blue));
            }
        }, 28, 33, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        tv_agreement.setText(builder);
        // Without LinkMovementMethod the ClickableSpans would not receive taps.
        tv_agreement.setMovementMethod(LinkMovementMethod.getInstance());

        // Nothing waits for this request, so the main screen may open before it returns; a null
        // body or null data leaves Config.REDPACKET_FUNCTION unchanged.
        OkGo.<CommonResponse<RedpacketBean>>get(Urls.SELCONFIG)
                .execute(new JsonCallback<CommonResponse<RedpacketBean>>() {

                    @Override
                    public void onSuccess(Response<CommonResponse<RedpacketBean>> response) {
                        CommonResponse<RedpacketBean> body = response.body();
                        if (body != null) {
                            RedpacketBean bean = body.getData();
                            if (bean != null) {
                                Config.REDPACKET_FUNCTION = bean.getPayState();
                            }
                        }
                    }
                });

        // With agreement saved, init runs now and the main screen starts 2000 ms later; otherwise
        // the agreement panel stays until tv_agree or tv_exit is tapped.
        if (AppShareUtils.getGuideAgreement()) {
            //初始化
            TheApp.getContext().init();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AppManager.getInstance().startMain();
                    WelcomeActivity.this.finish(); //结束当前页面
                }
            }, 2000);
        } else {
            view_agreetment.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_agree.setOnClickListener(WelcomeActivity.this);
        tv_exit.setOnClickListener(WelcomeActivity.this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_agree) {
            // Agreement is stored before init, so later launches take the automatic path in
            // initData.
            AppShareUtils.setGuideAgreement(true);
            TheApp.getContext().init();
            AppManager.getInstance().startMain();
            finish();
        } else if (id == R.id.tv_exit) {
            // Exit finishes this screen without saving agreement, so the panel appears again on
            // the next launch.
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // A null token removes every pending callback, so the two-second start cannot open the
        // main screen after this activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
