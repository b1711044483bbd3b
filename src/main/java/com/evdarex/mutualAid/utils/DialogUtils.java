/*
 * Builds and shows the app's modal dialogs on top of AlertDialog: confirm prompts, bet summaries,
 * closed-period notices, text-entry prompts, notices, payment sheets, a share sheet, a red-packet
 * card and a tag picker. Each method inflates a layout, creates and shows an AlertDialog with
 * Builder.show(), then swaps the window's content for the inflated view and resizes the window
 * with dp values turned into pixels. Button handlers mostly report to the caller's listener first
 * and dismiss afterwards. The static fields dialog and basketDialog hold reusable dialogs tied to
 * one context. The payment sheets share one flow: a one-slot int array keeps the chosen method,
 * submit sends a request through HttpManager, and the returned PayBean decides which panel becomes
 * visible, which in turn decides what the next submit tap does.
 */
package com.evdarex.mutualAid.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.EmptyUtils;
import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.trello.rxlifecycle.components.support.RxAppCompatActivity;
import com.tsy.sdk.pay.alipay.Alipay;
import com.tsy.sdk.pay.weixin.WXPay;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.adapter.FilterAdapter;
import com.evdarex.mutualAid.activity.gx.CouponActivity;
import com.evdarex.mutualAid.common.Constants;
import com.evdarex.mutualAid.entity.JavaBean.BuyBoxInfosBean;
import com.evdarex.mutualAid.entity.JavaBean.GetStoreTypeBean;
import com.evdarex.mutualAid.entity.JavaBean.LotteryOpenBean;
import com.evdarex.mutualAid.entity.JavaBean.LotteryTypesBean;
import com.evdarex.mutualAid.entity.JavaBean.MarkTagBean;
import com.evdarex.mutualAid.entity.JavaBean.PayBean;
import com.evdarex.mutualAid.entity.JavaBean.PublishRedBean;
import com.evdarex.mutualAid.entity.api.BuyBoxApi;
import com.evdarex.mutualAid.entity.api.BuyCouponApi;
import com.evdarex.mutualAid.entity.api.BuyVIPApi;
import com.evdarex.mutualAid.entity.api.SendBagApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.listener.OnMultiClickListener;
import com.evdarex.mutualAid.listener.RedClickListener;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;
import com.evdarex.mutualAid.window.SharePopWindow;

import java.util.List;

/**
 * Holds only static members, so no instance is ever created. Each show method returns the dialog
 * it has already put on screen, so a caller can keep the reference and dismiss it later. Dialogs
 * built with the NoticesDialog style also get a window animation from a style resource; the rest
 * use the default AlertDialog theme and animation.
 */
public class DialogUtils {
    /**
     * Shared by getInstance and showYesColorDialog. Both reuse the instance stored here while the
     * caller's context is the one it was made for.
     */
    public static AlertDialog dialog;
    /**
     * Reusable instance used only by showYesColorBasketDialog. It is kept apart from dialog so
     * that the basket notice and the other closed-period notice never replace each other's window,
     * even when both come from the same context.
     */
    public static AlertDialog basketDialog;
    /**
     * Creates the shared dialog on first use, bound to the caller's context. Later calls with the
     * same context return that same instance; a call from another context replaces it with one of
     * its own. The method is synchronized so two first calls cannot each create one.
     */
    public static synchronized AlertDialog getInstance(Context context) {
        if (!madeFor(dialog, context)) {
            // Builder.show() creates the dialog and displays it in one step, so a newly made
            // instance comes back already on screen. A reused instance is returned as it is,
            // whether it is currently showing or has been dismissed.
            dialog = new AlertDialog.Builder(context).setCancelable(true).show();
        }
        return dialog;
    }
    /** Whether that shared dialog exists and was made for this context. */
    private static boolean madeFor(AlertDialog shared, Context context) {
        // AlertDialog.Builder wraps the caller's context in a theme wrapper, so unwrapping one
        // level gives back the context that was passed to the Builder. The comparison is by
        // identity (==): a second Activity instance of the same class counts as a different
        // context and gets a new dialog.
        return shared != null && ((ContextWrapper) shared.getContext()).getBaseContext() == context;
    }
    /**
     * 对话框（是）
     */
    public static AlertDialog showYesNoDialog(final Context context, String text, String yes, String no, final DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_yes_no, null);
        TextView dialogTv = view.findViewById(R.id.dialogTv);
        dialogTv.setText(text);
        // The dialog is shown before its content is set, and the window's whole content is then
        // replaced, so none of the builder's default title or button area remains. The buttons
        // seen on screen come from view_dialog_yes_no.
        final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(true).show();
        Window win = dialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // ConvertUtils.dp2px scales by screen density, so 280 dp becomes 840 px on a 3.0-density
        // screen. The changed attributes take effect only once they are written back with
        // setAttributes.
        params.width = ConvertUtils.dp2px(280);
        params.height = ConvertUtils.dp2px(160);
        dialog.getWindow().setAttributes(params);
        Button btnYes = view.findViewById(R.id.yesBtn);
        btnYes.setText(yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener runs before dismiss and receives this dialog. If the listener
                // throws, dismiss is never reached and the dialog stays open.
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        Button btnNo = view.findViewById(R.id.noBtn);
        btnNo.setText(no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The negative path mirrors the positive one. Either way the caller tells the two
                // buttons apart only by the which argument.
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                dialog.dismiss();
            }
        });
        return dialog;
    }



    /**
     * 对话框（是）
     */
    public static AlertDialog showYesNoDialog(final Context context, String text, String yes, String no, int width, int height, final DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_yes_no, null);
        TextView dialogTv = view.findViewById(R.id.dialogTv);
        // Only this exact text, compared with equals, gets its leading phrase shown in red through
        // Html.fromHtml. Any other text, including one that differs by a single character, is set
        // as plain text, so HTML tags inside it would appear literally.
        if ("投注成功，点击右上角向左箭头可查看投注记录".equals(text)){
            dialogTv.setText(Html.fromHtml("<font color='#FF0000'>投注成功</font>，点击右上角向左箭头可查看投注记录"));
        }else{
            dialogTv.setText(text);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(true).show();
        Window win = dialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // There is no WRAP_CONTENT check for the width, unlike the height below. A caller must
        // pass a real dp value here.
        params.width = ConvertUtils.dp2px(width);
        // Passing WRAP_CONTENT (-2) makes the height follow the content instead of being
        // converted from dp, which would give a negative pixel size. Any other value is taken as
        // dp.
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT){
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            params.height = ConvertUtils.dp2px(height);
        }
        dialog.getWindow().setAttributes(params);
        Button btnYes = view.findViewById(R.id.yesBtn);
        btnYes.setText(yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        Button btnNo = view.findViewById(R.id.noBtn);
        btnNo.setText(no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                dialog.dismiss();
            }
        });
        return dialog;
    }
    /**
     * 投注信息
     */
    public static AlertDialog showBetDialog(final Context context, String issue, String lotteriesName, String moneyTotal, String list, int continuity, final DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_bet, null);
        TextView dialogTv = view.findViewById(R.id.dialogTv);
        try {
            // current is used only for display and becomes "--" when there is no issue. Its length
            // also sets the width that next is padded to below.
            String current = issue != null ? issue : "--";
            // The last period of a run of bets is the first issue plus continuity minus one. With
            // issue "0098" and continuity 3 this is 98 + 2 = 100. A null issue counts from 0. A
            // non-numeric issue, or one beyond long range, throws and is caught below.
            long j = Long.valueOf(issue != null ? issue : "0") + (continuity - 1);
            // The lengths compare the issue as displayed with the computed last period. With a
            // null issue the displayed form is "--" (length 2), so the padding target is 2 digits.
            int lengthBefore = String.valueOf(current).length();
            int lengthAfter = String.valueOf(j).length();
            String next = String.valueOf(j);
            // Left-pads next with zeros so it keeps the issue's width. Issue "0098" with
            // continuity 3 gives j = 100 and lengths 4 and 3, so one zero is added and next is
            // "0100". With a null issue and continuity 3, j = 2 is padded to "02". When j is
            // longer than the issue, as with "99" plus 1 giving 100, zeroCount is negative, the
            // loop does not run, and next stays "100".
            if (lengthAfter != lengthBefore) {
                int zeroCount = lengthBefore - lengthAfter;
                for (int i = 0; i < zeroCount; i++) {
                    next = "0" + next;
                }
            }
            // SpanUtils applies setForegroundColor to the text appended just before it, so only
            // the amount with its unit is colored, not the label in front of it. The period range
            // is appended as an empty string when continuity is 1.
            dialogTv.setText(new SpanUtils()
                    .append(lotteriesName + "：")
                    .append("第" + current + "期")
                    .append(continuity == 1 ? "" : "至第" + next + "期,共" + continuity + "期")
                    .append("\n投注金额：")
                    .append(moneyTotal + "元").setForegroundColor(UIUtils.getColor(R.color.withdraw_color))
                    .append("\n投注内容：\n")
                    .append(list)
                    .create());
        } catch (Exception e) {
            // The failure is shown as a short toast and the dialog is still built and shown below.
            // dialogTv then keeps whatever the layout gave it, because setText was never reached.
            Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(true).show();
        Window win = dialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px(300);
        // The height follows the content because the bet list can run to any number of lines. The
        // width is fixed at 300 dp.
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        Button btnYes = view.findViewById(R.id.yesBtn);
        btnYes.setText("确定");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // As in the other prompts, the listener receives the local dialog and which button
                // was pressed, and only then is the dialog dismissed.
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        Button btnNo = view.findViewById(R.id.noBtn);
        btnNo.setText("取消");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 投注信息
     */
    public static AlertDialog showSquareBetDialog(final Context context, LotteryOpenBean response, String lotteriesName, String moneyTotal, String list, final DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_bet, null);
        TextView dialogTv = view.findViewById(R.id.dialogTv);
        dialogTv.setText(new SpanUtils()
                .append(lotteriesName + "：")
                .append("第" + (response.current.number != null ? response.current.number : "--") + "期")
                .append("\n投注金额：")
                .append(moneyTotal + "元").setForegroundColor(UIUtils.getColor(R.color.withdraw_color))
                .append("\n投注内容：\n")
                .append(list)
                .create());
        final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(true).show();
        Window win = dialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px(300);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        Button btnYes = view.findViewById(R.id.yesBtn);
        btnYes.setText("确定");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        Button btnNo = view.findViewById(R.id.noBtn);
        btnNo.setText("取消");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * 快三投注信息提示
     */
    public static AlertDialog showKuai3BetDialog(final Context context, LotteryOpenBean response, String lotteriesName, String moneyTotal, String list, final DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_bet, null);
        TextView dialogTv = view.findViewById(R.id.dialogTv);
        dialogTv.setText(new SpanUtils()
                .append(lotteriesName + "：")
                .append("第" + (response.current.number != null ? response.current.number : "--") + "期")
                .append("\n投注金额：")
                .append(moneyTotal + "元").setForegroundColor(UIUtils.getColor(R.color.withdraw_color))
                .append("\n投注内容：")
                .append(list)
                .create());
        final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(true).show();
        Window win = dialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px(300);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        Button btnYes = view.findViewById(R.id.yesBtn);
        btnYes.setText("确定");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        Button btnNo = view.findViewById(R.id.noBtn);
        btnNo.setText("取消");
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                dialog.dismiss();
            }
        });
        return dialog;
    }
    /**
     * 对话框（是）
     */
    public static AlertDialog showYesDialog(final Context context, String title, String text, String yes, int width, int height, final DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_yes_no, null);
        TextView dialogTv = view.findViewById(R.id.dialogTv);
        TextView titleTV = view.findViewById(R.id.titleTV);
        dialogTv.setText(text);
        titleTV.setText(title);
        final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(true).show();
        Window win = dialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px(width);
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT){
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            params.height = ConvertUtils.dp2px(height);
        }
        dialog.getWindow().setAttributes(params);
        Button btnYes = view.findViewById(R.id.yesBtn);
        btnYes.setText(yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        Button btnNo = view.findViewById(R.id.noBtn);
        // The no button and the view with id view_dialog are set to GONE rather than INVISIBLE, so
        // they also give up their space. This leaves the yes button alone in the row.
        btnNo.setVisibility(View.GONE);
        View view_dialog =  view.findViewById(R.id.view_dialog);
        view_dialog.setVisibility(View.GONE);
        return dialog;
    }

    /**
     * 对话框（是）
     */
    public static AlertDialog showYesColorDialog(final Context context, String title, LotteryOpenBean response, final DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_yes_no, null);
        TextView dialogTv = view.findViewById(R.id.dialogTv);
        TextView titleTV = view.findViewById(R.id.titleTV);
        // Html.fromHtml turns <br> into line breaks and the font tag into red text. A null current
        // or next number is shown as "--". The numbers are inserted into the markup unescaped, so
        // any markup inside them would be interpreted.
        String str = (response.current.number != null ? response.current.number : "--") + "期已截止<br>当前期号<font color='#FF0000'>" + (response.next.number != null ? response.next.number : "--") + "</font><br>投注时请注意期号";
        dialogTv.setText(Html.fromHtml(str));
        titleTV.setText(title);
        // Reuses the shared static dialog. The first call, or a call from another context, creates
        // it; later calls from the same context show it again and replace its content view, so
        // only one such notice is on screen at a time. It is the same instance getInstance returns.
        if (!madeFor(dialog, context)){
            dialog = new AlertDialog.Builder(context).setCancelable(true).show();
        }else{
            // Calling show() again redisplays an instance that was dismissed and has no effect on
            // one already showing. The window content set next is always a freshly inflated view,
            // so the text and listener come from this call.
            dialog.show();
        }
        // The window is read from the static field, which now holds either the new or the reused
        // instance.
        Window win = dialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px(280);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        Button btnYes = view.findViewById(R.id.yesBtn);
        btnYes.setText("确定");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler reads the static field at click time rather than a captured local.
                // It therefore reports and dismisses whichever instance the field holds when the
                // button is tapped.
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        Button btnNo = view.findViewById(R.id.noBtn);
        btnNo.setVisibility(View.GONE);
        View view_dialog =  view.findViewById(R.id.view_dialog);
        view_dialog.setVisibility(View.GONE);
        return dialog;
    }

    /**
     * 对话框（是）
     */
    public static AlertDialog showYesColorBasketDialog(final Context context, String title, String current, String next, final DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_yes_no, null);
        TextView dialogTv = view.findViewById(R.id.dialogTv);
        TextView titleTV = view.findViewById(R.id.titleTV);
        String str = (current == null ? "--" : current) + "期已截止<br>当前期号<font color='#FF0000'>" + (next == null ? "--" : next) + "</font><br>投注时请注意期号";
        dialogTv.setText(Html.fromHtml(str));
        titleTV.setText(title);
        // Uses the same context check as the shared dialog, but against basketDialog, so the two
        // fields are created and reused independently.
        if (!madeFor(basketDialog, context)){
            basketDialog = new AlertDialog.Builder(context).setCancelable(true).show();
        }else{
            basketDialog.show();
        }
        Window win = basketDialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams params = basketDialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px(280);
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        basketDialog.getWindow().setAttributes(params);
        Button btnYes = view.findViewById(R.id.yesBtn);
        btnYes.setText("确定");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the other reused notice, this handler reads basketDialog when tapped, not
                // when it is created.
                listener.onClick(basketDialog, DialogInterface.BUTTON_POSITIVE);
                basketDialog.dismiss();
            }
        });
        Button btnNo = view.findViewById(R.id.noBtn);
        btnNo.setVisibility(View.GONE);
        View view_dialog =  view.findViewById(R.id.view_dialog);
        view_dialog.setVisibility(View.GONE);
        return basketDialog;
    }

    /**
     * 对话框（是）
     */
    public static AlertDialog showDoubleRewardDialog(final Context context, List<LotteryTypesBean.BetRangesBean.GroupsBean.PlayTypesBean.RewardBean> rewards, int width, int height, final DialogInterface.OnClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_double_reward, null);
        LinearLayout item_reward_content = view.findViewById(R.id.item_reward_content);
        for (int i = 0; i < rewards.size(); i++) {
            // The row is inflated through the Activity's own inflater, so context must be an
            // Activity or the cast throws. Because the row is inflated with a null parent, the
            // layout_ attributes on its root are ignored, and addView gives it the container's
            // default layout parameters.
            LinearLayout lin = (LinearLayout) ((Activity) context).getLayoutInflater().inflate(R.layout.item_dialog_rewards, null);
            ((TextView) lin.getChildAt(0)).setText(rewards.get(i).name);
            ((TextView) lin.getChildAt(1)).setText(rewards.get(i).value + "元");
            // The rows are added in list order, so the first reward appears at the top.
            item_reward_content.addView(lin);
        }
        final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(true).show();
        Window win = dialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px(width);
        if (height == ViewGroup.LayoutParams.WRAP_CONTENT){
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }else{
            params.height = ConvertUtils.dp2px(height);
        }
        dialog.getWindow().setAttributes(params);
        Button btnYes = view.findViewById(R.id.yesBtn);
        btnYes.setText("确定");
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                dialog.dismiss();
            }
        });
        Button btnNo = view.findViewById(R.id.noBtn);
        btnNo.setVisibility(View.GONE);
        View view_dialog =  view.findViewById(R.id.view_dialog);
        view_dialog.setVisibility(View.GONE);
        return dialog;
    }
    /**
     * 自定义编辑框dialog
     */
    public static AlertDialog showSetNickDialog(final Context context, String text, String yes, String no, final NewClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_edit, null);
        final EditText nickname = view.findViewById(R.id.et_nickname);
        nickname.setText(text);
        // Puts the cursor after the last character, so typing continues the existing text rather
        // than inserting before it.
        nickname.setSelection(text.length());
        final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(true).show();
        // An AlertDialog that has no text-input view when it is first shown marks its window as
        // not needing the soft keyboard. The edit box is added afterwards through setContentView,
        // so these flags are cleared to let the keyboard appear for it.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // Asks for the soft keyboard to be shown when the window takes focus, so the user can type
        // straight away.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Window win = dialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px(300);
        params.height = ConvertUtils.dp2px(190);
        dialog.getWindow().setAttributes(params);
        Button btnYes = view.findViewById(R.id.yesBtn);
        btnYes.setText(yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm goes ahead only when the trimmed input is non-empty. "  Tom " is passed
                // as "Tom", while "   " only shows a toast and leaves the dialog open for another
                // try.
                if (EmptyUtils.isNotEmpty(nickname.getText().toString().trim())) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE,nickname.getText().toString().trim());
                    dialog.dismiss();
                }else{
                    ToastUtils.showShort("请设置昵称");
                }
            }
        });
        Button btnNo = view.findViewById(R.id.noBtn);
        btnNo.setText(no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel also passes the trimmed input, which may be empty. It closes without any
                // check, so a listener that handles BUTTON_NEGATIVE should not expect valid text.
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE,nickname.getText().toString().trim());
                dialog.dismiss();
            }
        });
        return dialog;
    }
    /**
     * 自定义编辑框dialog
     */
    public static AlertDialog showSetSignDialog(final Context context, String text, String yes, String no, final NewClickListener listener) {
        View view = LayoutInflater.from(context).inflate(R.layout.view_dialog_sign_edit, null);
        final EditText nickname = view.findViewById(R.id.et_nickname);
        nickname.setText(text);
        nickname.setSelection(text.length());
        final AlertDialog dialog = new AlertDialog.Builder(context).setCancelable(true).show();
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        Window win = dialog.getWindow();
        win.setContentView(view);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px(300);
        params.height = ConvertUtils.dp2px(190);
        dialog.getWindow().setAttributes(params);
        Button btnYes = view.findViewById(R.id.yesBtn);
        btnYes.setText(yes);
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EmptyUtils.isNotEmpty(nickname.getText().toString().trim())) {
                    listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE,nickname.getText().toString().trim());
                    dialog.dismiss();
                }else{
                    // An empty or whitespace-only entry leaves the dialog open and shows a toast
                    // instead of calling the listener.
                    ToastUtils.showShort("请设置签名...");
                }
            }
        });
        Button btnNo = view.findViewById(R.id.noBtn);
        btnNo.setText(no);
        btnNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE,nickname.getText().toString().trim());
                dialog.dismiss();
            }
        });
        return dialog;
    }

    /**
     * Callback for the two edit dialogs. which is BUTTON_POSITIVE or BUTTON_NEGATIVE, and text is
     * the trimmed content of the edit box at the moment of the tap.
     */
    public interface NewClickListener {
        void onClick(DialogInterface dialog, int which, String text);
    }
    /**
     * 显示公告信息
     */
    public static AlertDialog showNoticesInfo( Context context, String notices ) {
        View view = LayoutInflater.from( context ).inflate( R.layout.view_dialog_shownotices, null );
        TextView tv_notice_pop = view.findViewById( R.id.tv_notice_pop );
        TextView btn_i_know = view.findViewById( R.id.btn_i_know );
        tv_notice_pop.setText( notices );
        // The two-argument Builder constructor applies the NoticesDialog theme to this dialog
        // only. The other dialogs in this class use the default theme.
        final AlertDialog dialog = new AlertDialog.Builder( context, R.style.NoticesDialog ).setCancelable( true ).show();
        Window win = dialog.getWindow();
        win.setContentView( view );
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px( 320 );
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations( R.style.popwindow_anim_style );
        dialog.getWindow().setAttributes( params );
        btn_i_know.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
        return dialog;
    }


    /**
     * 购买优惠券
     */
    public static AlertDialog showBuyInfo( Context context, String couponId, String content, boolean isCoupon ) {
        // Held in a one-slot array so the anonymous listeners below can change it. A plain local
        // variable would have to be effectively final.
        final int[] type = {0};//0余额1支付宝2微信
        View view = LayoutInflater.from( context ).inflate( R.layout.view_dialog_showbuy, null );
        Button submit = view.findViewById( R.id.submit );
        LinearLayout lin_buy_wx = view.findViewById( R.id.lin_buy_wx );
        LinearLayout lin_buy_zfb = view.findViewById( R.id.lin_buy_zfb );
        LinearLayout lin_buy_yue = view.findViewById( R.id.lin_buy_yue );
        LinearLayout tv_notice_pop = view.findViewById( R.id.tv_notice_pop );
        LinearLayout lin_zfcg = view.findViewById( R.id.lin_zfcg );
        ImageView iv_buy_wx = view.findViewById( R.id.iv_buy_wx );
        ImageView iv_buy_zfb = view.findViewById( R.id.iv_buy_zfb );
        ImageView iv_buy_yue = view.findViewById( R.id.iv_buy_yue );
        ImageView iv_close = view.findViewById( R.id.iv_close );
        TextView tv_buy_content = view.findViewById( R.id.tv_buy_content );
        TextView tv_buy_title = view.findViewById( R.id.tv_buy_title );
        TextView tv_dialog_yue = view.findViewById( R.id.tv_dialog_yue );
        // The balance is read once, when the dialog is built, so it is not updated after a payment
        // made through this dialog.
        tv_dialog_yue.setText( "余额（" + AppApplication.getInfo().balance + ")" );
        // A non-empty content opens the sheet in description mode with the title changed. With no
        // payment panel visible, a submit tap in this mode falls to the final else below and only
        // closes the dialog. Without content the sheet opens in picker mode.
        if (EmptyUtils.isNotEmpty( content )){
            lin_zfcg.setVisibility( View.INVISIBLE );
            tv_notice_pop.setVisibility( View.INVISIBLE );
            tv_buy_content.setVisibility( View.VISIBLE );
            tv_buy_title.setText( "优惠券说明" );
            tv_buy_content.setText( content );
        }else {
            lin_zfcg.setVisibility( View.INVISIBLE );
            tv_notice_pop.setVisibility( View.VISIBLE );
            tv_buy_content.setVisibility( View.INVISIBLE );
        }

        // Each payment option marks its own icon as selected, clears the other two and stores its
        // code, so the last option tapped wins. The stored code is what the request sends as its
        // pay method.
        lin_buy_wx.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                iv_buy_wx.setImageResource( R.mipmap.icon_buy_xuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                type[0] = 2;
            }
        } );
        lin_buy_zfb.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                iv_buy_wx.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_xuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                type[0] = 1;
            }
        } );
        lin_buy_yue.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                iv_buy_wx.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_xuanzhong );
                type[0] = 0;
            }
        } );
        final AlertDialog dialog = new AlertDialog.Builder( context, R.style.NoticesDialog ).setCancelable( true ).show();
        Window win = dialog.getWindow();
        win.setContentView( view );
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px( 320 );
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations( R.style.popwindow_anim_style );
        dialog.getWindow().setAttributes( params );
        submit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // Picker mode: each submit tap while the picker is visible builds and sends a new
                // purchase request with the token, coupon id and chosen method.
                if (tv_notice_pop.getVisibility() == View.VISIBLE) {
                    // The request is created from the context cast to RxAppCompatActivity, so this
                    // dialog has to be opened from such an Activity. Any other context throws
                    // ClassCastException when submit is tapped.
                    BuyCouponApi api = new BuyCouponApi( (RxAppCompatActivity) context );
                    api.setToken( AppApplication.getInfo().token );
                    api.setCouponId( couponId );
                    api.setPayMethod( type[0] );
                    HttpManager.getInstance().doHttpDeal( api, new HttpOnNextListener() {
                        @Override
                        public void onNext( Object object ) {
                            // The reply is cast to PayBean, so the request must deliver that type.
                            // The payment then continues in the pay helper of this listener.
                            PayBean bean = (PayBean) object;
                            pay( bean );
                        }

                        // A failed request leaves the sheet unchanged, still in picker mode, so
                        // the user can tap submit again.
                        @Override
                        public void onError( ApiException e ) {
                        }
                    } );
                } else if (lin_zfcg.getVisibility() == View.VISIBLE) {
                    lin_zfcg.setVisibility( View.INVISIBLE );
                    tv_notice_pop.setVisibility( View.INVISIBLE );
                    tv_buy_content.setVisibility( View.VISIBLE );
                    if (isCoupon){
                        context.startActivity( new Intent( context, CouponActivity.class ) );
                        dialog.dismiss();
                    }else{
                        dialog.dismiss();
                    }

                } else {
                    dialog.dismiss();
                }
            }

            // Helper inside the submit listener that finishes the payment with the method stored
            // in the array. With isCoupon, the submit label is changed before any branch runs, so
            // it already reads "view coupons" while an Alipay or WXPay payment is still open.
            private void pay( PayBean bean ) {
                if (isCoupon){
                    submit.setText("查看优惠券");
                    LogUtils.e( "--------查看优惠券" );
                }
                // For balance payments the server reply alone is treated as success and the
                // success panel is shown at once. No further payment call is made.
                if (type[0] == 0) {
                    tv_buy_title.setText( "支付成功" );
                    lin_zfcg.setVisibility( View.VISIBLE );
                    tv_notice_pop.setVisibility( View.INVISIBLE );
                    tv_buy_content.setVisibility( View.INVISIBLE );
                } else if (type[0] == 1) {
                    // Alipay is handed the order data in bean.ali and reports back through
                    // callbacks. Only onSuccess changes the panels; the other callbacks just show
                    // a toast and leave the picker visible for a retry.
                    Alipay alipay = new Alipay( context, bean.ali, new Alipay.AlipayResultCallBack() {
                        // 支付成功回调
                        @Override
                        public void onSuccess() {
                            tv_buy_title.setText( "支付成功" );
                            lin_zfcg.setVisibility( View.VISIBLE );
                            tv_notice_pop.setVisibility( View.INVISIBLE );
                            tv_buy_content.setVisibility( View.INVISIBLE );
                        }

                        // 支付结果确认中回调
                        @Override
                        public void onDealing() {
                            Toast.makeText( context, "支付处理中...", Toast.LENGTH_SHORT ).show();
                        }

                        // 支付失败回调
                        @Override
                        public void onError( int error_code ) {
                            // Codes 1, 2 and 3 each get their own message and any other code gets
                            // a generic one. For example, an error code of 3 shows the
                            // network-error text.
                            switch (error_code) {
                                case 1:
                                    Toast.makeText( context, "支付失败:支付结果解析错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 2:
                                    Toast.makeText( context, "支付错误:支付码支付失败", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 3:
                                    Toast.makeText( context, "支付失败:网络连接错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                default:
                                    Toast.makeText( context, "支付错误", Toast.LENGTH_SHORT ).show();
                                    break;
                            }
                        }

                        // 支付取消回调
                        @Override
                        public void onCancel() {
                            Toast.makeText( context, "支付取消", Toast.LENGTH_SHORT ).show();
                        }
                    } );
                    alipay.doPay();
                } else if (type[0] == 2) {
                    String wx_appid = "YOUR_WX_APP_ID";
                    // WXPay is initialised with the app id just before each payment, then handed
                    // the order data in bean.wx.
                    WXPay.init( context, wx_appid );
                    WXPay.getInstance().doPay( bean.wx, new WXPay.WXPayResultCallBack() {
                        @Override
                        public void onSuccess() {
                            tv_buy_title.setText( "支付成功" );
                            lin_zfcg.setVisibility( View.VISIBLE );
                            tv_notice_pop.setVisibility( View.INVISIBLE );
                            tv_buy_content.setVisibility( View.INVISIBLE );
                        }

                        @Override
                        public void onError( int error_code ) {
                            // Only codes 1, 2 and 3 show a toast; any other code falls to default
                            // and nothing is shown.
                            switch (error_code) {
                                case 1:
                                    Toast.makeText( context, "未安装微信或微信版本过低", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 2:
                                    Toast.makeText( context, "参数错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 3:
                                    Toast.makeText( context, "支付失败", Toast.LENGTH_SHORT ).show();
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText( context, "支付取消", Toast.LENGTH_SHORT ).show();
                        }
                    } );
                }
            }
        } );
        // The close icon only dismisses. A payment that is still running keeps its callbacks,
        // which then update views of a dialog that is no longer visible.
        iv_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
        return dialog;
    }

    /**
     * 购买优惠券
     */
    public static AlertDialog showBuyInfo( Context context, String couponId, String content  ) {
        final int[] type = {0};//0余额1支付宝2微信
        View view = LayoutInflater.from( context ).inflate( R.layout.view_dialog_showbuy, null );
        Button submit = view.findViewById( R.id.submit );
        LinearLayout lin_buy_wx = view.findViewById( R.id.lin_buy_wx );
        LinearLayout lin_buy_zfb = view.findViewById( R.id.lin_buy_zfb );
        LinearLayout lin_buy_yue = view.findViewById( R.id.lin_buy_yue );
        LinearLayout tv_notice_pop = view.findViewById( R.id.tv_notice_pop );
        LinearLayout lin_zfcg = view.findViewById( R.id.lin_zfcg );
        ImageView iv_buy_wx = view.findViewById( R.id.iv_buy_wx );
        ImageView iv_buy_zfb = view.findViewById( R.id.iv_buy_zfb );
        ImageView iv_buy_yue = view.findViewById( R.id.iv_buy_yue );
        ImageView iv_close = view.findViewById( R.id.iv_close );
        TextView tv_buy_content = view.findViewById( R.id.tv_buy_content );
        TextView tv_buy_title = view.findViewById( R.id.tv_buy_title );
        TextView tv_dialog_yue = view.findViewById( R.id.tv_dialog_yue );
        tv_dialog_yue.setText( "余额（" + AppApplication.getInfo().balance + ")" );
        // The mode rules match the isCoupon overload: non-empty content gives description mode, in
        // which submit just closes; otherwise the sheet opens in picker mode.
        if (EmptyUtils.isNotEmpty( content )){
            lin_zfcg.setVisibility( View.INVISIBLE );
            tv_notice_pop.setVisibility( View.INVISIBLE );
            tv_buy_content.setVisibility( View.VISIBLE );
            tv_buy_title.setText( "优惠券说明" );
            tv_buy_content.setText( content );
        }else {
            lin_zfcg.setVisibility( View.INVISIBLE );
            tv_notice_pop.setVisibility( View.VISIBLE );
            tv_buy_content.setVisibility( View.INVISIBLE );
        }

        lin_buy_wx.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                iv_buy_wx.setImageResource( R.mipmap.icon_buy_xuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                type[0] = 2;
            }
        } );
        lin_buy_zfb.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                iv_buy_wx.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_xuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                type[0] = 1;
            }
        } );
        lin_buy_yue.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                iv_buy_wx.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_xuanzhong );
                type[0] = 0;
            }
        } );
        final AlertDialog dialog = new AlertDialog.Builder( context, R.style.NoticesDialog ).setCancelable( true ).show();
        Window win = dialog.getWindow();
        win.setContentView( view );
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px( 320 );
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations( R.style.popwindow_anim_style );
        dialog.getWindow().setAttributes( params );
        submit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (tv_notice_pop.getVisibility() == View.VISIBLE) {
                    BuyCouponApi api = new BuyCouponApi( (RxAppCompatActivity) context );
                    api.setToken( AppApplication.getInfo().token );
                    api.setCouponId( couponId );
                    api.setPayMethod( type[0] );
                    HttpManager.getInstance().doHttpDeal( api, new HttpOnNextListener() {
                        @Override
                        public void onNext( Object object ) {
                            PayBean bean = (PayBean) object;
                            pay( bean );
                        }

                        @Override
                        public void onError( ApiException e ) {
                        }
                    } );
                } else if (lin_zfcg.getVisibility() == View.VISIBLE) {
                    // The panels are reset before dismiss, so the view ends in description layout.
                    // A caller holding the returned dialog and showing it again would see that
                    // layout rather than the success panel.
                    lin_zfcg.setVisibility( View.INVISIBLE );
                    tv_notice_pop.setVisibility( View.INVISIBLE );
                    tv_buy_content.setVisibility( View.VISIBLE );
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }

            // Same payment dispatch as the isCoupon overload, without the label change: balance
            // succeeds at once, code 1 goes through Alipay and code 2 through WXPay.
            private void pay( PayBean bean ) {
                if (type[0] == 0) {
                    tv_buy_title.setText( "支付成功" );
                    lin_zfcg.setVisibility( View.VISIBLE );
                    tv_notice_pop.setVisibility( View.INVISIBLE );
                    tv_buy_content.setVisibility( View.INVISIBLE );
                } else if (type[0] == 1) {
                    Alipay alipay = new Alipay( context, bean.ali, new Alipay.AlipayResultCallBack() {
                        // 支付成功回调
                        @Override
                        public void onSuccess() {
                            tv_buy_title.setText( "支付成功" );
                            lin_zfcg.setVisibility( View.VISIBLE );
                            tv_notice_pop.setVisibility( View.INVISIBLE );
                            tv_buy_content.setVisibility( View.INVISIBLE );
                        }

                        // 支付结果确认中回调
                        @Override
                        public void onDealing() {
                            Toast.makeText( context, "支付处理中...", Toast.LENGTH_SHORT ).show();
                        }

                        // 支付失败回调
                        @Override
                        public void onError( int error_code ) {
                            switch (error_code) {
                                case 1:
                                    Toast.makeText( context, "支付失败:支付结果解析错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 2:
                                    Toast.makeText( context, "支付错误:支付码支付失败", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 3:
                                    Toast.makeText( context, "支付失败:网络连接错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                default:
                                    Toast.makeText( context, "支付错误", Toast.LENGTH_SHORT ).show();
                                    break;
                            }
                        }

                        // 支付取消回调
                        @Override
                        public void onCancel() {
                            Toast.makeText( context, "支付取消", Toast.LENGTH_SHORT ).show();
                        }
                    } );
                    alipay.doPay();
                } else if (type[0] == 2) {
                    String wx_appid = "YOUR_WX_APP_ID";
                    WXPay.init( context, wx_appid );
                    WXPay.getInstance().doPay( bean.wx, new WXPay.WXPayResultCallBack() {
                        @Override
                        public void onSuccess() {
                            tv_buy_title.setText( "支付成功" );
                            lin_zfcg.setVisibility( View.VISIBLE );
                            tv_notice_pop.setVisibility( View.INVISIBLE );
                            tv_buy_content.setVisibility( View.INVISIBLE );
                        }

                        @Override
                        public void onError( int error_code ) {
                            switch (error_code) {
                                case 1:
                                    Toast.makeText( context, "未安装微信或微信版本过低", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 2:
                                    Toast.makeText( context, "参数错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 3:
                                    Toast.makeText( context, "支付失败", Toast.LENGTH_SHORT ).show();
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText( context, "支付取消", Toast.LENGTH_SHORT ).show();
                        }
                    } );
                }
            }
        } );
        iv_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
        return dialog;
    }
    /**
     * 购买VIP
     */
    public static AlertDialog showBuyVipInfo( Context context, String settingId, String content  ) {
        final int[] typeVip = {0};//0余额1支付宝2微信
        View view = LayoutInflater.from( context ).inflate( R.layout.view_dialog_showbuy, null );
        Button submit = view.findViewById( R.id.submit );
        LinearLayout lin_buy_wx = view.findViewById( R.id.lin_buy_wx );
        LinearLayout lin_buy_zfb = view.findViewById( R.id.lin_buy_zfb );
        LinearLayout lin_buy_yue = view.findViewById( R.id.lin_buy_yue );
        LinearLayout tv_notice_pop = view.findViewById( R.id.tv_notice_pop );
        LinearLayout lin_zfcg = view.findViewById( R.id.lin_zfcg );
        ImageView iv_buy_wx = view.findViewById( R.id.iv_buy_wx );
        ImageView iv_buy_zfb = view.findViewById( R.id.iv_buy_zfb );
        ImageView iv_buy_yue = view.findViewById( R.id.iv_buy_yue );
        ImageView iv_close = view.findViewById( R.id.iv_close );
        TextView tv_buy_content = view.findViewById( R.id.tv_buy_content );
        TextView tv_buy_title = view.findViewById( R.id.tv_buy_title );
        TextView tv_dialog_yue = view.findViewById( R.id.tv_dialog_yue );
        tv_dialog_yue.setText( "余额（" + AppApplication.getInfo().balance + ")" );
        if (EmptyUtils.isNotEmpty( content )){
            lin_zfcg.setVisibility( View.INVISIBLE );
            tv_notice_pop.setVisibility( View.INVISIBLE );
            tv_buy_content.setVisibility( View.VISIBLE );
            tv_buy_title.setText( "优惠券说明" );
            tv_buy_content.setText( content );
        }else {
            lin_zfcg.setVisibility( View.INVISIBLE );
            tv_notice_pop.setVisibility( View.VISIBLE );
            tv_buy_content.setVisibility( View.INVISIBLE );
        }

        lin_buy_wx.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                iv_buy_wx.setImageResource( R.mipmap.icon_buy_xuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                typeVip[0] = 2;
            }
        } );
        lin_buy_zfb.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                iv_buy_wx.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_xuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                typeVip[0] = 1;
            }
        } );
        lin_buy_yue.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                iv_buy_wx.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_xuanzhong );
                typeVip[0] = 0;
            }
        } );
        final AlertDialog dialog = new AlertDialog.Builder( context, R.style.NoticesDialog ).setCancelable( true ).show();
        Window win = dialog.getWindow();
        win.setContentView( view );
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px( 320 );
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations( R.style.popwindow_anim_style );
        dialog.getWindow().setAttributes( params );
        submit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (tv_notice_pop.getVisibility() == View.VISIBLE) {
                    // As with the other sheets, context must be an RxAppCompatActivity for this
                    // request to be built.
                    BuyVIPApi api = new BuyVIPApi( (RxAppCompatActivity) context );
                    api.setToken( AppApplication.getInfo().token );
                    api.setSettingId(settingId);
                    api.setPayMethod( typeVip[0] );
                    HttpManager.getInstance().doHttpDeal( api, new HttpOnNextListener() {
                        @Override
                        public void onNext( Object object ) {
                            PayBean bean = (PayBean) object;
                            pay( bean );
                        }

                        @Override
                        public void onError( ApiException e ) {
                        }
                    } );
                } else if (lin_zfcg.getVisibility() == View.VISIBLE) {
                    lin_zfcg.setVisibility( View.INVISIBLE );
                    tv_notice_pop.setVisibility( View.INVISIBLE );
                    tv_buy_content.setVisibility( View.VISIBLE );
                    // The event with code 1031 and an empty payload is posted before dismiss, on
                    // the submit tap that follows a successful payment. Closing with the close
                    // icon or back skips the post.
                    EventManager.post( 1031, "" );
                    dialog.dismiss();
                } else {
                    dialog.dismiss();
                }
            }

            private void pay( PayBean bean ) {
                if (typeVip[0] == 0) {
                    tv_buy_title.setText( "支付成功" );
                    lin_zfcg.setVisibility( View.VISIBLE );
                    tv_notice_pop.setVisibility( View.INVISIBLE );
                    tv_buy_content.setVisibility( View.INVISIBLE );
                } else if (typeVip[0] == 1) {
                    Alipay alipay = new Alipay( context, bean.ali, new Alipay.AlipayResultCallBack() {
                        // 支付成功回调
                        @Override
                        public void onSuccess() {
                            tv_buy_title.setText( "支付成功" );
                            lin_zfcg.setVisibility( View.VISIBLE );
                            tv_notice_pop.setVisibility( View.INVISIBLE );
                            tv_buy_content.setVisibility( View.INVISIBLE );
                        }

                        // 支付结果确认中回调
                        @Override
                        public void onDealing() {
                            Toast.makeText( context, "支付处理中...", Toast.LENGTH_SHORT ).show();
                        }

                        // 支付失败回调
                        @Override
                        public void onError( int error_code ) {
                            switch (error_code) {
                                case 1:
                                    Toast.makeText( context, "支付失败:支付结果解析错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 2:
                                    Toast.makeText( context, "支付错误:支付码支付失败", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 3:
                                    Toast.makeText( context, "支付失败:网络连接错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                default:
                                    Toast.makeText( context, "支付错误", Toast.LENGTH_SHORT ).show();
                                    break;
                            }
                        }

                        // 支付取消回调
                        @Override
                        public void onCancel() {
                            Toast.makeText( context, "支付取消", Toast.LENGTH_SHORT ).show();
                        }
                    } );
                    alipay.doPay();
                } else if (typeVip[0] == 2) {
                    String wx_appid = "YOUR_WX_APP_ID";
                    WXPay.init( context, wx_appid );
                    WXPay.getInstance().doPay( bean.wx, new WXPay.WXPayResultCallBack() {
                        @Override
                        public void onSuccess() {
                            tv_buy_title.setText( "支付成功" );
                            lin_zfcg.setVisibility( View.VISIBLE );
                            tv_notice_pop.setVisibility( View.INVISIBLE );
                            tv_buy_content.setVisibility( View.INVISIBLE );
                        }

                        @Override
                        public void onError( int error_code ) {
                            switch (error_code) {
                                case 1:
                                    Toast.makeText( context, "未安装微信或微信版本过低", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 2:
                                    Toast.makeText( context, "参数错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 3:
                                    Toast.makeText( context, "支付失败", Toast.LENGTH_SHORT ).show();
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText( context, "支付取消", Toast.LENGTH_SHORT ).show();
                        }
                    } );
                }
            }
        } );
        iv_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
        return dialog;
    }
    /**
     * Share sheet with two targets, SHARE_MEDIA.WEIXIN and SHARE_MEDIA.WEIXIN_CIRCLE, plus a close
     * icon. Both targets share the same web link built from Constants.DOWNLOADURL and the user's
     * invite code. context must be an Activity, because ShareAction is created from it.
     */
    public static AlertDialog showInvitationInfo( Context context) {
        View view = LayoutInflater.from( context ).inflate( R.layout.view_dialog_show_invitation, null );
        LinearLayout lin_wx = view.findViewById( R.id.lin_wx );
        LinearLayout lin_pyq = view.findViewById( R.id.lin_pyq );
        ImageView iv_close = view.findViewById( R.id.iv_close );
        final AlertDialog dialog = new AlertDialog.Builder( context, R.style.NoticesDialog ).setCancelable( true ).show();
        Window win = dialog.getWindow();
        win.setContentView( view );
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px( 320 );
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations( R.style.popwindow_anim_style );
        dialog.getWindow().setAttributes( params );

        lin_wx.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading indicator is started before the share begins. Whatever happens to it
                // afterwards is left to SharePopWindow and its share listener, which is passed as
                // the callback below.
                SharePopWindow.showLoading(context);
                UMImage image = new UMImage(context, R.mipmap.share_logo);
                // The invite code is appended to the base URL with no separator added here, so the
                // URL constant must already end where the code belongs.
                UMWeb web = new UMWeb(Constants.DOWNLOADURL+ AppApplication.getInfo().inviteCode);
                web.setTitle("共帮共享");//标题
                web.setThumb(image);  //缩略图
                web.setDescription("【海量红包抢不停，共帮共享遍全城】");//描述
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN).withMedia(web)
                        .setCallback(SharePopWindow.mUMShareListener).share();
                // The dialog closes right after the share is started, without waiting for the
                // share result; results arrive only through SharePopWindow.mUMShareListener.
                dialog.dismiss();
            }
        } );
        lin_pyq.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharePopWindow.showLoading(context);
                UMImage image = new UMImage(context, R.mipmap.share_logo);
                UMWeb web = new UMWeb(Constants.DOWNLOADURL+ AppApplication.getInfo().inviteCode);
                web.setTitle("共帮共享");//标题
                web.setThumb(image);  //缩略图
                web.setDescription("【海量红包抢不停，共帮共享遍全城】");//描述
                new ShareAction((Activity) context).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).withMedia(web)
                        .setCallback(SharePopWindow.mUMShareListener).share();
                dialog.dismiss();
            }
        } );

        iv_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
        return dialog;
    }

    /**
     * 购买箱子
     */
    public static AlertDialog showBuyBoxInfo( Context context, BuyBoxInfosBean bean, String content  ) {
        final int[] typeBox = {0};//0余额1支付宝2微信
        View view = LayoutInflater.from( context ).inflate( R.layout.view_dialog_showbuy, null );
        Button submit = view.findViewById( R.id.submit );
        LinearLayout lin_buy_wx = view.findViewById( R.id.lin_buy_wx );
        LinearLayout lin_buy_zfb = view.findViewById( R.id.lin_buy_zfb );
        LinearLayout lin_buy_yue = view.findViewById( R.id.lin_buy_yue );
        LinearLayout tv_notice_pop = view.findViewById( R.id.tv_notice_pop );
        LinearLayout lin_zfcg = view.findViewById( R.id.lin_zfcg );
        ImageView iv_buy_wx = view.findViewById( R.id.iv_buy_wx );
        ImageView iv_buy_zfb = view.findViewById( R.id.iv_buy_zfb );
        ImageView iv_buy_yue = view.findViewById( R.id.iv_buy_yue );
        ImageView iv_close = view.findViewById( R.id.iv_close );
        TextView tv_buy_content = view.findViewById( R.id.tv_buy_content );
        TextView tv_buy_title = view.findViewById( R.id.tv_buy_title );
        TextView tv_dialog_yue = view.findViewById( R.id.tv_dialog_yue );
        tv_dialog_yue.setText( "余额（" + AppApplication.getInfo().balance + ")" );
        if (EmptyUtils.isNotEmpty( content )){
            lin_zfcg.setVisibility( View.INVISIBLE );
            tv_notice_pop.setVisibility( View.INVISIBLE );
            tv_buy_content.setVisibility( View.VISIBLE );
            tv_buy_title.setText( "优惠券说明" );
            tv_buy_content.setText( content );
        }else {
            lin_zfcg.setVisibility( View.INVISIBLE );
            tv_notice_pop.setVisibility( View.VISIBLE );
            tv_buy_content.setVisibility( View.INVISIBLE );
        }

        lin_buy_wx.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                iv_buy_wx.setImageResource( R.mipmap.icon_buy_xuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                typeBox[0] = 2;
            }
        } );
        lin_buy_zfb.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                iv_buy_wx.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_xuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                typeBox[0] = 1;
            }
        } );
        lin_buy_yue.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                iv_buy_wx.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_xuanzhong );
                typeBox[0] = 0;
            }
        } );
        final AlertDialog dialog = new AlertDialog.Builder( context, R.style.NoticesDialog ).setCancelable( true ).show();
        Window win = dialog.getWindow();
        win.setContentView( view );
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px( 320 );
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations( R.style.popwindow_anim_style );
        dialog.getWindow().setAttributes( params );
        submit.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                if (tv_notice_pop.getVisibility() == View.VISIBLE) {
                    // Inside onNext further down, the name bean refers to the PayBean reply and
                    // hides this BuyBoxInfosBean parameter. Box fields must therefore be read
                    // here, before the request is sent.
                    BuyBoxApi api = new BuyBoxApi( (RxAppCompatActivity) context );
                    api.setToken( AppApplication.getInfo().token );
                    api.setRemark(bean.remark);
                    api.setPic(bean.pic);
                    api.setDayNum(bean.dayNum);
                    // The price goes through a double and back to text, so "12" is sent as "12.0"
                    // and "12.50" as "12.5". A null or non-numeric price throws on the submit tap,
                    // before any request is sent.
                    double price= Double.parseDouble(bean.price);
                    api.setPrice(String.valueOf(price));
                    api.setCoverPic(bean.coverPic);
                    api.setBoxNo(bean.boxNo);
                    api.setProvince(bean.province);
                    api.setCity(bean.city);
                    api.setDistrict(bean.district);
                    api.setPayMethod( typeBox[0] );
                    HttpManager.getInstance().doHttpDeal( api, new HttpOnNextListener() {
                        @Override
                        public void onNext( Object object ) {
                            PayBean bean = (PayBean) object;
                            pay( bean, context );
                        }

                        @Override
                        public void onError( ApiException e ) {
                        }
                    } );
                } else if (lin_zfcg.getVisibility() == View.VISIBLE) {
                    lin_zfcg.setVisibility( View.INVISIBLE );
                    tv_notice_pop.setVisibility( View.INVISIBLE );
                    tv_buy_content.setVisibility( View.VISIBLE );
                    // Here dismiss comes before the event post, the reverse of the VIP sheet. Both
                    // happen in the same tap, so listeners of 1018 run after the dialog has
                    // closed.
                    dialog.dismiss();
                    EventManager.post( 1018,"" );
                } else {
                    dialog.dismiss();
                }
            }

            // The Context argument is not read here; the payment calls use the enclosing context
            // instead. Otherwise this follows the same method dispatch as the other sheets.
            private void pay( PayBean bean, Context content ) {
                if (typeBox[0] == 0) {
                    tv_buy_title.setText( "支付成功" );
                    lin_zfcg.setVisibility( View.VISIBLE );
                    tv_notice_pop.setVisibility( View.INVISIBLE );
                    tv_buy_content.setVisibility( View.INVISIBLE );
                } else if (typeBox[0] == 1) {
                    Alipay alipay = new Alipay( context, bean.ali, new Alipay.AlipayResultCallBack() {
                        // 支付成功回调
                        @Override
                        public void onSuccess() {
                            tv_buy_title.setText( "支付成功" );
                            lin_zfcg.setVisibility( View.VISIBLE );
                            tv_notice_pop.setVisibility( View.INVISIBLE );
                            tv_buy_content.setVisibility( View.INVISIBLE );
                        }

                        // 支付结果确认中回调
                        @Override
                        public void onDealing() {
                            Toast.makeText( context, "支付处理中...", Toast.LENGTH_SHORT ).show();
                        }

                        // 支付失败回调
                        @Override
                        public void onError( int error_code ) {
                            switch (error_code) {
                                case 1:
                                    Toast.makeText( context, "支付失败:支付结果解析错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 2:
                                    Toast.makeText( context, "支付错误:支付码支付失败", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 3:
                                    Toast.makeText( context, "支付失败:网络连接错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                default:
                                    Toast.makeText( context, "支付错误", Toast.LENGTH_SHORT ).show();
                                    break;
                            }
                        }

                        // 支付取消回调
                        @Override
                        public void onCancel() {
                            Toast.makeText( context, "支付取消", Toast.LENGTH_SHORT ).show();
                        }
                    } );
                    alipay.doPay();
                } else if (typeBox[0] == 2) {
                    String wx_appid = "YOUR_WX_APP_ID";
                    WXPay.init( context, wx_appid );
                    WXPay.getInstance().doPay( bean.wx, new WXPay.WXPayResultCallBack() {
                        @Override
                        public void onSuccess() {
                            tv_buy_title.setText( "支付成功" );
                            lin_zfcg.setVisibility( View.VISIBLE );
                            tv_notice_pop.setVisibility( View.INVISIBLE );
                            tv_buy_content.setVisibility( View.INVISIBLE );
                        }

                        @Override
                        public void onError( int error_code ) {
                            switch (error_code) {
                                case 1:
                                    Toast.makeText( context, "未安装微信或微信版本过低", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 2:
                                    Toast.makeText( context, "参数错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 3:
                                    Toast.makeText( context, "支付失败", Toast.LENGTH_SHORT ).show();
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText( context, "支付取消", Toast.LENGTH_SHORT ).show();
                        }
                    } );
                }
            }
        } );
        iv_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
        return dialog;
    }

    /**
     * 发布红包
     */
    public static AlertDialog showPulishRedInfo( Context context, PublishRedBean bean ) {
        final int[] typeRed = {0};//0余额1支付宝2微信
        View view = LayoutInflater.from( context ).inflate( R.layout.view_dialog_showbuy, null );
        Button submit = view.findViewById( R.id.submit );
        LinearLayout lin_buy_wx = view.findViewById( R.id.lin_buy_wx );
        LinearLayout lin_buy_zfb = view.findViewById( R.id.lin_buy_zfb );
        LinearLayout lin_buy_yue = view.findViewById( R.id.lin_buy_yue );
        LinearLayout tv_notice_pop = view.findViewById( R.id.tv_notice_pop );
        LinearLayout lin_zfcg = view.findViewById( R.id.lin_zfcg );
        ImageView iv_buy_wx = view.findViewById( R.id.iv_buy_wx );
        ImageView iv_buy_zfb = view.findViewById( R.id.iv_buy_zfb );
        ImageView iv_buy_yue = view.findViewById( R.id.iv_buy_yue );
        ImageView iv_close = view.findViewById( R.id.iv_close );
        TextView tv_buy_content = view.findViewById( R.id.tv_buy_content );
        TextView tv_buy_title = view.findViewById( R.id.tv_buy_title );
        TextView tv_dialog_yue = view.findViewById( R.id.tv_dialog_yue );
        tv_dialog_yue.setText( "余额（" + AppApplication.getInfo().balance + ")" );
        // The panels are set directly instead of depending on a content argument, so the first
        // submit tap always sends the request.
        lin_zfcg.setVisibility( View.INVISIBLE );
        tv_notice_pop.setVisibility( View.VISIBLE );
        tv_buy_content.setVisibility( View.INVISIBLE );
        lin_buy_wx.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                iv_buy_wx.setImageResource( R.mipmap.icon_buy_xuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                typeRed[0] = 2;
            }
        } );
        lin_buy_zfb.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                iv_buy_wx.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_xuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                typeRed[0] = 1;
            }
        } );
        lin_buy_yue.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {

                iv_buy_wx.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_zfb.setImageResource( R.mipmap.icon_buy_weixuanzhong );
                iv_buy_yue.setImageResource( R.mipmap.icon_buy_xuanzhong );
                typeRed[0] = 0;
            }
        } );
        final AlertDialog dialog = new AlertDialog.Builder( context, R.style.NoticesDialog ).setCancelable( true ).show();
        Window win = dialog.getWindow();
        win.setContentView( view );
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px( 320 );
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations( R.style.popwindow_anim_style );
        dialog.getWindow().setAttributes( params );
        // Submit goes through OnMultiClickListener's onMultiClick rather than a plain click
        // listener, unlike the other payment sheets.
        submit.setOnClickListener( new OnMultiClickListener() {
            @Override
            public void onMultiClick( View v ) {
                if (tv_notice_pop.getVisibility() == View.VISIBLE) {
                    SendBagApi api = new SendBagApi((RxAppCompatActivity) context );
                    // The request fields are assigned directly rather than through setters. The
                    // inner onNext below declares its own bean, so PublishRedBean fields must be
                    // copied here, where bean still refers to the parameter.
                    api.token = AppApplication.getInfo().token;
                    api.type = bean.type;
                    api.remark = bean.remark;
                    api.pics = bean.pics;
                    api.num = bean.num;
                    api.price = bean.price;
                    // The coordinates are sent as text made with String.valueOf, so a number such
                    // as 113.5 becomes "113.5".
                    api.lng = String.valueOf(bean.lng);
                    api.lat = String.valueOf(bean.lat);
                    api.province = bean.province;
                    api.city = bean.city;
                    api.district = bean.district;
                    api.userProvince = bean.userProvince;
                    api.userCity = bean.userCity;
                    api.userDistrict = bean.userDistrict;
                    api.couponPrice = bean.couponPrice;
                    api.couponStartTime = bean.couponStartTime;
                    api.couponEndTime = bean.couponEndTime;
                    api.couponRemark = bean.couponRemark;
                    api.scope = bean.scope;
                    api.subId = bean.subId;
                    api.linkTel = bean.linkTel;
                    api.linkTitle = bean.linkTitle;
                    api.linkAddr = bean.linkAddr;
                    api.payMethod = typeRed[0];
                    HttpManager.getInstance().doHttpDeal( api, new HttpOnNextListener() {
                        @Override
                        public void onNext( Object object ) {
                            // This bean is the PayBean reply and hides the PublishRedBean
                            // parameter for the rest of onNext.
                            PayBean bean = (PayBean) object;
                            pay( bean );
                        }

                        @Override
                        public void onError( ApiException e ) {
                        }
                    } );
                } else if (lin_zfcg.getVisibility() == View.VISIBLE) {
                    lin_zfcg.setVisibility( View.INVISIBLE );
                    tv_notice_pop.setVisibility( View.INVISIBLE );
                    tv_buy_content.setVisibility( View.VISIBLE );
                    // Dismissing before finish() closes the dialog while its window is still
                    // attached to a live Activity. Then context, which must be an Activity, is
                    // finished, and events 1026 and 1027 are posted in that order.
                    dialog.dismiss();
                    ((Activity)context).finish();
                    EventManager.post( 1026 ,"");
                    EventManager.post(1027, "");
                } else {
                    dialog.dismiss();
                }
            }

            private void pay( PayBean bean ) {
                if (typeRed[0] == 0) {
                    tv_buy_title.setText( "支付成功" );
                    lin_zfcg.setVisibility( View.VISIBLE );
                    tv_notice_pop.setVisibility( View.INVISIBLE );
                    tv_buy_content.setVisibility( View.INVISIBLE );
                } else if (typeRed[0] == 1) {
                    Alipay alipay = new Alipay( context, bean.ali, new Alipay.AlipayResultCallBack() {
                        // 支付成功回调
                        @Override
                        public void onSuccess() {
                            tv_buy_title.setText( "支付成功" );
                            lin_zfcg.setVisibility( View.VISIBLE );
                            tv_notice_pop.setVisibility( View.INVISIBLE );
                            tv_buy_content.setVisibility( View.INVISIBLE );
                        }

                        // 支付结果确认中回调
                        @Override
                        public void onDealing() {
                            Toast.makeText( context, "支付处理中...", Toast.LENGTH_SHORT ).show();
                        }

                        // 支付失败回调
                        @Override
                        public void onError( int error_code ) {
                            switch (error_code) {
                                case 1:
                                    Toast.makeText( context, "支付失败:支付结果解析错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 2:
                                    Toast.makeText( context, "支付错误:支付码支付失败", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 3:
                                    Toast.makeText( context, "支付失败:网络连接错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                default:
                                    Toast.makeText( context, "支付错误", Toast.LENGTH_SHORT ).show();
                                    break;
                            }
                        }

                        // 支付取消回调
                        @Override
                        public void onCancel() {
                            Toast.makeText( context, "支付取消", Toast.LENGTH_SHORT ).show();
                        }
                    } );
                    alipay.doPay();
                } else if (typeRed[0] == 2) {
                    String wx_appid = "YOUR_WX_APP_ID";
                    WXPay.init( context, wx_appid );
                    WXPay.getInstance().doPay( bean.wx, new WXPay.WXPayResultCallBack() {
                        @Override
                        public void onSuccess() {
                            tv_buy_title.setText( "支付成功" );
                            lin_zfcg.setVisibility( View.VISIBLE );
                            tv_notice_pop.setVisibility( View.INVISIBLE );
                            tv_buy_content.setVisibility( View.INVISIBLE );
                        }

                        @Override
                        public void onError( int error_code ) {
                            switch (error_code) {
                                case 1:
                                    Toast.makeText( context, "未安装微信或微信版本过低", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 2:
                                    Toast.makeText( context, "参数错误", Toast.LENGTH_SHORT ).show();
                                    break;
                                case 3:
                                    Toast.makeText( context, "支付失败", Toast.LENGTH_SHORT ).show();
                                    break;
                                default:
                                    break;
                            }
                        }

                        @Override
                        public void onCancel() {
                            Toast.makeText( context, "支付取消", Toast.LENGTH_SHORT ).show();
                        }
                    } );
                }
            }
        } );
        iv_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
        return dialog;
    }
    /**
     * 显示推送说明
     */
    public static AlertDialog showPushInfo( Context context , View.OnClickListener listener) {
        View view = LayoutInflater.from( context ).inflate( R.layout.view_dialog_showpush, null );
        TextView tv_notice_pop = view.findViewById( R.id.tv_notice_pop );
        TextView btn_i_know = view.findViewById( R.id.btn_i_know );
        ImageView iv_close = view.findViewById( R.id.iv_close );
        // Each setForegroundColor colors only the segment appended just before it: the two
        // category paths and the 10-day period. The plain sentences in between keep the default
        // color.
        tv_notice_pop.setText( new SpanUtils()
                .append("此功能开启后，您可收到相对应类别红包信息的推送提醒，")
                .append(" 如您发布过")
                .append("共享--招聘--水电工")
                .setForegroundColor(UIUtils.getColor(R.color.colorPrimary))
                .append("类红包信息，则在此后的")
                .append("10天内")
                .setForegroundColor(UIUtils.getColor(R.color.colorPrimary))
                .append("您所在区域中的用户如发布了一条")
                .append("共帮--求职--水电工")
                .setForegroundColor(UIUtils.getColor(R.color.colorPrimary))
                .append("类的红包信息，则您会收到此消息推送。")
                .create()
        );
        final AlertDialog dialog = new AlertDialog.Builder( context, R.style.NoticesDialog ).setCancelable( true ).show();
        Window win = dialog.getWindow();
        win.setContentView( view );
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px( 320 );
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations( R.style.popwindow_anim_style );
        dialog.getWindow().setAttributes( params );
        btn_i_know.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                // The listener receives the tapped button view rather than the dialog. It must be
                // non-null, because it is called without a check.
                listener.onClick(v);
                dialog.dismiss();
            }
        } );
        iv_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );
        return dialog;
    }

    /**
     * 显示红包信息
     */
    public static AlertDialog showRedInfos( Context context, MarkTagBean markTagBean , String type , RedClickListener listener) {
        View view = LayoutInflater.from( context ).inflate( R.layout.view_dialog_show_redinfos, null );
        LinearLayout lin_red_bg = view.findViewById( R.id.lin_red_bg );
        ImageView iv_red_head = view.findViewById( R.id.iv_red_head );
        TextView tv_type = view.findViewById( R.id.tv_type );
        TextView tv_nickname = view.findViewById( R.id.tv_nickname );
        tv_nickname.setText( markTagBean.nickName );
        // The match is case-sensitive: "USER", "SHOP" and "system" are the only values handled.
        // Any other type leaves the image, title and background as the layout defines them.
        switch (type){
            case "USER":
                Glide.with( context ).load( new MyGlideUrl(markTagBean.portrait) )
                        .apply( new RequestOptions().error( R.mipmap.icon_default_portrait )
                                .placeholder( R.mipmap.icon_default_portrait ) ).into( iv_red_head );
                String nickName = markTagBean.nickName;
                // Names of 6 characters or more are cut to their first 5 followed by "...". For
                // example, "abcdefg" becomes "abcde...", while "abcde" is kept whole. A null
                // nickName throws here.
                if (nickName.length() >= 6) {
                    nickName = nickName.substring( 0, 5 ) + "..." ;
                }
                tv_type.setText( nickName + "的红包" );
                lin_red_bg.setBackgroundResource(R.drawable.gerenhongbao);
                break;
            // Shop names are shown in full, without the length cut applied to user names.
            case "SHOP":
                Glide.with( context ).load( new MyGlideUrl(markTagBean.portrait) )
                        .apply( new RequestOptions().error( R.mipmap.icon_default_portrait )
                                .placeholder( R.mipmap.icon_default_portrait ) ).into( iv_red_head );
                tv_type.setText( markTagBean.nickName + "的红包" );
                lin_red_bg.setBackgroundResource(R.drawable.shangjiahongbao);
                break;
            // The system case falls back to the app logo, not the default portrait, for both the
            // placeholder and a failed image load, and it uses a fixed title instead of the
            // nickname.
            case "system":
                Glide.with( context ).load( new MyGlideUrl(markTagBean.portrait) )
                        .apply( new RequestOptions().error( R.drawable.logo )
                                .placeholder( R.drawable.logo ) ).into( iv_red_head );
                tv_type.setText( "共帮共享的红包" );
                lin_red_bg.setBackgroundResource(R.drawable.pingtaihongbao);
                break;
        }
        FrameLayout frameLayout = view.findViewById( R.id.fal_open_red );
        final AlertDialog dialog = new AlertDialog.Builder( context, R.style.NoticesDialog ).setCancelable( true ).show();
        Window win = dialog.getWindow();
        win.setContentView( view );
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The card has a fixed 260 by 360 dp size, so its content must fit in that area. It uses
        // its own red-packet window animation rather than the shared popwindow one.
        params.width = ConvertUtils.dp2px( 260 );
        params.height = ConvertUtils.dp2px( 360 );
        win.setWindowAnimations( R.style.popwindow_redinfos_anim_style );
        frameLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets both the view and the dialog, so it can close the card itself,
                // for example once it has handled the open action.
                listener.onClick( v , dialog);
            }
        });
        dialog.getWindow().setAttributes( params );
        return dialog;
    }

    /**
     * 显示 标签
     */
    public static AlertDialog showFilterInfo( Context context, GetStoreTypeBean bean, TagClickListener listener) {
        View view = LayoutInflater.from( context ).inflate( R.layout.view_dialog_showfilter, null );
        ImageView iv_close = view.findViewById( R.id.iv_close );
        RecyclerView mRv = view.findViewById( R.id.rv_type );
        mRv.setHasFixedSize( true );
        // A vertical staggered grid with 3 columns, so tags fill rows of three and each column
        // sizes itself to its own content. setHasFixedSize tells the RecyclerView that adapter
        // changes won't change its size.
        mRv.setLayoutManager( new StaggeredGridLayoutManager( 3, StaggeredGridLayoutManager.VERTICAL ) );
        List<GetStoreTypeBean.ClassificationsBean> list = bean.classifications;
        // The adapter is given bean.classifications directly, with help_types_content_item as the
        // item layout. The click handler later reads the items back from the adapter by position.
        FilterAdapter adapter = new FilterAdapter( R.layout.help_types_content_item, list );
        mRv.setAdapter( adapter );
        final AlertDialog dialog = new AlertDialog.Builder( context, R.style.NoticesDialog ).setCancelable( true ).show();
        Window win = dialog.getWindow();
        win.setContentView( view );
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ConvertUtils.dp2px( 320 );
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        win.setWindowAnimations( R.style.popwindow_anim_style );
        dialog.getWindow().setAttributes( params );
        iv_close.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick( View v ) {
                dialog.dismiss();
            }
        } );

        // Only taps on the child view with id tv_help_types_content are handled; clicks on other
        // child views match no case and do nothing.
        adapter.setOnItemChildClickListener( new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()){
                    case R.id.tv_help_types_content:
                        // The item is taken from the adapter's data at the tapped position and
                        // cast to ClassificationsBean, then passed on before any visual change is
                        // made.
                        listener.onClick(dialog, (GetStoreTypeBean.ClassificationsBean)adapter.getData().get( position));
                        // The tapped cell gets the red background and white text just before the
                        // dialog closes, so the highlight is seen only briefly.
                        adapter.getViewByPosition( mRv, position, R.id.tv_help_types_content).setBackground(UIUtils.getDrawable(R.drawable.circle_most_type_conent_red_shap));
                        ((TextView) adapter.getViewByPosition( mRv, position, R.id.tv_help_types_content) ).setTextColor(UIUtils.getColor( R.color.white));
                        dialog.dismiss();
                        break;
                }
            }
        } );
        return dialog;
    }
    /**
     * Callback for showFilterInfo. It receives the dialog and the classification whose tag was
     * tapped, and it is called before the dialog closes.
     */
    public interface TagClickListener {
        void onClick(DialogInterface dialog, GetStoreTypeBean.ClassificationsBean bean);
    }
}
