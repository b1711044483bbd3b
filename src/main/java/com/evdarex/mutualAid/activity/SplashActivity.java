/*
 * Runs the launch screen: a full-screen layout fades in, then permissions are checked and one of
 * two paths is chosen. On Android 6.0 and newer, if any listed permission is missing,
 * PermissionsActivity opens for a result; the first-run check then happens in onActivityResult. An
 * empty "isFirst" preference shows a four-page guide, whose last page stores the flag and opens
 * the login screen. Otherwise a background thread waits 1.5 seconds and opens MainActivity or
 * LoginActivity depending on whether a token is stored. The "isFirst" preference is the only state
 * shared between launches.
 */
package com.evdarex.mutualAid.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SPUtils;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.adapter.VPAdapter;
import com.evdarex.mutualAid.utils.PermissionsChecker;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends BaseActivity {

    //页面等待时间，单位毫秒
    private static final int sleepTime = 1500;
    @BindView(R.id.vp) ViewPager mVp;
    @BindView(R.id.yindao_iv) ImageView mYindaoIv;
    @BindView(R.id.indicator01) TextView mIndicator01;
    @BindView(R.id.indicator02) TextView mIndicator02;
    @BindView(R.id.indicator03) TextView mIndicator03;
    @BindView(R.id.indicator04) TextView mIndicator04;
    @BindView(R.id.indicator05) TextView mIndicator05;
    @BindView(R.id.indicator06) TextView mIndicator06;
    @BindView(R.id.indicator07) TextView mIndicator07;
    @BindView(R.id.lin_indic) LinearLayout mLinIndic;
    /**
     * Four guide pages, shown in this order. The click handler that ends the guide is tied to
     * index 3, the last of them.
     */
    int pics[] = new int[]{R.mipmap.splash1, R.mipmap.splash2, R.mipmap.splash3, R.mipmap.splash4};
    List<TextView> arrayIndicator;

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Matched in onActivityResult to recognise the permission screen's reply.
     */
    private static final int REQUEST_CODE = 999; // 系统权限管理页面的参数

    /**
     * Checked as a group: PermissionsActivity opens if even one of these is missing.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION, // 定位权限
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE // 拨打电话权限
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //强制全屏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);// 设置全屏
        setContentView(R.layout.activity_splash);
        ButterKnife.bind(this);
        RelativeLayout rootLayout = (RelativeLayout) findViewById(R.id.splash_root);
        // Fades the whole splash layout from 30 percent to full opacity over 500 ms.
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1.0f);
        alphaAnimation.setDuration(500);
        rootLayout.startAnimation(alphaAnimation);

        // 检测权限
        mPermissionsChecker = new PermissionsChecker(SplashActivity.this);
        // LOLLIPOP_MR1 is API 22, so the runtime check runs only on API 23 and above. Older
        // versions grant permissions at install time and go straight to the first-run check.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) { // 如果缺少任何一个权限
                PermissionsActivity.startActivityForResult(SplashActivity.this, REQUEST_CODE, PERMISSIONS);
            } else {
                // An empty "isFirst" value means the guide was never finished, so the pager is
                // shown and nothing navigates until its last page is tapped. Any stored value
                // skips the guide and starts the timed jump.
                if (EmptyUtils.isEmpty(SPUtils.getInstance().getString("isFirst", ""))) {
                    initViewPager();
                } else {
                    mYindaoIv.setVisibility(View.VISIBLE);
                    goToNextActivity();
                }
            }
        } else { // 低于 6.0 版本
            if (EmptyUtils.isEmpty(SPUtils.getInstance().getString("isFirst", ""))) {
                initViewPager();
            } else {
                mYindaoIv.setVisibility(View.VISIBLE);
                goToNextActivity();
            }
        }
    }


    /**
     * These three lifecycle overrides add nothing beyond the base class behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void goToNextActivity() {
        // The wait runs on a plain background thread, so the UI thread keeps drawing the splash.
        // startActivity and finish are then called from that thread.
        new Thread(new Runnable() {
            public void run() {

                // A non-empty token from the application's stored info leads to MainActivity; an
                // empty or null token leads to LoginActivity.
                String token = AppApplication.getInfo().token;
                LogUtils.a(token);
                if (EmptyUtils.isNotEmpty(token)) {
                    try {
                        // An interrupt only cuts the wait short; navigation still follows.
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                    // 进入主页面
                    try {
                        Intent mainFrontIntent = new Intent(SplashActivity.this, MainActivity.class);
                        mainFrontIntent.putExtra("isSplashIn", true);
                        startActivity(mainFrontIntent);
                        finish();
                    } catch (Exception e) {
                        // If starting MainActivity throws, LoginActivity opens instead, without
                        // the "isSplashIn" extra.
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }

                } else {
                    try {
                        Thread.sleep(sleepTime);
                    } catch (InterruptedException e) {
                    }
                    //转向用户登陆页面
                    Intent intent = new Intent(SplashActivity.this, LoginActivity.class);
                    intent.putExtra("isSplashIn",true);
                    startActivity(intent);
                    finish();
                }

            }
        }).start();
    }

    private void initViewPager() {
        mVp.setVisibility(View.VISIBLE);
        List<ImageView> mList = new ArrayList<>();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < pics.length; i++) {
            ImageView iv = new ImageView(this);
            iv.setLayoutParams(params);
            iv.setImageResource(pics[i]);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            // Only the last page gets a click handler. Tapping it stores a non-empty "isFirst", so
            // later launches skip the guide.
            if (i == 3) {
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SPUtils.getInstance().put("isFirst", "Not First");
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                        finish();
                    }
                });
            }
            mList.add(iv);
        }
        VPAdapter vpAdapter = new VPAdapter(mList);
        mVp.setAdapter(vpAdapter);
        mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void changeBg(int position) {
        for (int i = 0; i < arrayIndicator.size(); i++) {
            arrayIndicator.get(i).setBackgroundResource(R.drawable.circle_most_white_shap);
        }
        arrayIndicator.get(position).setBackgroundResource(R.drawable.circle_most_red_shap);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 拒绝时, 关闭页面, 缺少主要权限, 无法运行
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
            return;
        }else {
            if (EmptyUtils.isEmpty(SPUtils.getInstance().getString("isFirst", ""))) {
                initViewPager();
            } else {
                mYindaoIv.setVisibility(View.VISIBLE);
                goToNextActivity();
            }
        }
    }
}
