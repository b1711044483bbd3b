/*
 * Demo screen for several custom views and text helpers. A Handler loop swaps the vertical
 * scroller's text every three seconds. A drag view opens the customer-service page in H5Activity,
 * and a countdown view is given 10. A TextView shows a SpanUtils-built string with alignment,
 * clickable text, a link, blur and coloured spaces.
 */
package com.evdarex.mutualAid.activity;

import android.content.Intent;
import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;
import android.text.Layout;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.SpanUtils;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.views.AutoVerticalScrollTextView;
import com.evdarex.mutualAid.views.DragView;
import com.evdarex.mutualAid.views.countdownTime.CountdownView;

import java.util.Arrays;
import java.util.List;

public class TestActivity extends AppCompatActivity {

    @BindView(R.id.tv) TextView mTv;

    /**
     * Grows by one per tick and is reduced modulo the list size before use, so the list index
     * stays in range.
     */
    private int number = 0; // 滚动计数
    List<String> list;//滚动字符数据源
    @BindView(R.id.iv_erweima) ImageView mIvErweima;
    @BindView(R.id.auto_roll) AutoVerticalScrollTextView mAutoRoll;
    @BindView(R.id.iv_lottery_his_1) ImageView iv_lottery_his_1;
    String tv = "";
    @BindView(R.id.tvsp) TextView mTvSp;
    @BindView(R.id.btn_kf) DragView mBtnKf;

    /**
     * Self-rescheduling loop: each message advances the scroller and posts the next one 3000 ms
     * later. Item 0 is set in onCreate, then ticks 1, 2 and 3 show items 1, 2 and 0 (number % 3).
     * With a null or empty list no new message is posted, and the loop stops.
     */
    private Handler handlerVertaticl = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            number++;
            if(list!=null&&list.size()>0){
                mAutoRoll.next();
                mAutoRoll.setText(list.get(number % list.size()));
                handlerVertaticl.sendEmptyMessageDelayed(0, 3000);
            }
        }
    };

    CountdownView timeCountDown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
        ButterKnife.bind(this);

        // Looked up by hand rather than through a bound field like the views above.
        timeCountDown = (CountdownView) findViewById(R.id.timeCountDown);
        timeCountDown.setCountdownTime(10);

        list = Arrays.asList("测试滚动1", "测试滚动2", "测试滚动3");
        mAutoRoll.setText(list.get(0));
        // Starts the loop; the first swap happens three seconds after creation.
        handlerVertaticl.sendEmptyMessageDelayed(0, 3000);

        mBtnKf.setOnDragViewClickListener(new DragView.onDragViewClickListener() {
            @Override
            public void onDragViewClick() {
                // Opens H5Activity with the customer-service URL constant under "url" and the
                // label 客服 under "kefu".
                startActivity(new Intent(TestActivity.this,H5Activity.class).putExtra("url", Constants.CUSTOM).putExtra("kefu", "客服"));
            }
        });


        /*url、可点击文字样式测试*/
        ClickableSpan clickableSpan = new ClickableSpan() { // 直接点击事件
            @Override
            public void updateDrawState(TextPaint ds) {
                // Only defers to the default link drawing, so the clickable text keeps the
                // standard link look.
                super.updateDrawState(ds);
            }

            @Override
            public void onClick(View v) {
                Toast.makeText(TestActivity.this, "123", Toast.LENGTH_SHORT).show();
            }
        };

        // LinkMovementMethod is what makes the clickable span and the URL span respond to taps.
        mTvSp.setMovementMethod(LinkMovementMethod.getInstance());
        // In SpanUtils each set call styles the text appended just before it, so alignment, click,
        // link and blur apply line by line. appendSpace adds blank widths: every one is coloured
        // except the 100-wide space.
        mTvSp.setText(
                new SpanUtils()
                        .appendLine("相反对齐").setAlign(Layout.Alignment.ALIGN_OPPOSITE)
                        .appendLine("居中对齐").setAlign(Layout.Alignment.ALIGN_CENTER)
                        .appendLine("正常对齐").setAlign(Layout.Alignment.ALIGN_NORMAL)
                        .append("测试").appendLine("点击事件").setClickSpan(clickableSpan)
                        .append("测试").appendLine("Url")
                        .setUrl("https://github.com/Blankj/AndroidUtilCode")
                        .append("测试").appendLine("模糊")
                        .setBlur(3,BlurMaskFilter.Blur.NORMAL)
                        .append("测试空格")
                        .appendSpace(30, Color.LTGRAY)
                        .appendSpace(50, Color.GREEN)
                        .appendSpace(100)
                        .appendSpace(30, Color.LTGRAY)
                        .appendSpace(50, Color.GREEN)
                        .create()
        );
    }
}
