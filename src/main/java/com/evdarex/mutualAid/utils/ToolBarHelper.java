/*
 * Builds one screen root by inflating a toolbar layout into a FrameLayout and then adding a
 * caller-supplied layout to that same FrameLayout, pushed down by the action bar height. The
 * constructor creates the toolbar views first and the user view second, because the second step
 * adds into the container made by the first. Five pairs of text views act as two-segment toggles:
 * a tap restyles both members of its pair and posts an integer code with an empty payload through
 * EventManager, so other screens react to the choice. Getters hand out the inner views so callers
 * can show, hide or wire them.
 */
package com.evdarex.mutualAid.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.utils.eventbus.EventManager;
import com.evdarex.mutualAid.views.MyToolbar;
import com.evdarex.mutualAid.views.TitleAutoVerticalScrollTextView;

public class ToolBarHelper {

	private LayoutInflater mInflater;
	private View mUserView;
	/**
	 * Kept only to read the toolbar height from resources when the user view is placed.
	 */
	private Context mContext;

	private static int[] ATTRS = { R.attr.windowActionBarOverlay, R.attr.actionBarSize };
	private TextView tv_bar_invite, tv_online_recharge, tv_offline_recharge, tv_private_message, tv_honor;
	private MyToolbar mToolBar;
	// 自动滚动的公告
	private TitleAutoVerticalScrollTextView mAutoVerticalScrollTextView;
	// toolbar
	private FrameLayout mContentView;
	private LinearLayout lin_lower_open, lin_bar_recharge, lin_playtypes_more, lin_bar_msg, lin_bar_update,lin_bar_chasing_record;
	//投注记录和追号记录
	private TextView tv_my_betting, tv_my_chasing;
	private TextView tv_userinfo, tv_announcement, tv_title;

	private TextView tv_ssc_title_playtype, tv_bar_lower;
	private ImageView iv_error, iv_arrow;

	/**
	 * initToolBar must run before initUserView, which adds into the FrameLayout that initToolBar
	 * creates.
	 */
	public ToolBarHelper(Context context, int userViewLayoutId) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		initToolBar();
		initUserView(userViewLayoutId);

	}

	/**
	 * 初始化toolbar，并初始化里面的控件
	 */
	private void initToolBar() {
		// Inflated with a null root, so the view is not attached anywhere and the root's own
		// layout attributes are not applied; the caller attaches it through getContentView.
		mContentView = (FrameLayout) mInflater.inflate(R.layout.toolbar, null);
		mAutoVerticalScrollTextView = (TitleAutoVerticalScrollTextView) mContentView.findViewById(R.id.toolbar_auto_roll); // 喇叭
		lin_lower_open = (LinearLayout) mContentView.findViewById(R.id.lin_lower_open); // 下拉耳朵,存起来加父布局的点击事件
		lin_bar_recharge = (LinearLayout) mContentView.findViewById(R.id.lin_bar_recharge);
		lin_playtypes_more = (LinearLayout) mContentView.findViewById(R.id.lin_playtypes_more); // 玩法类型pk10的显示隐藏父布局
		lin_bar_msg = (LinearLayout) mContentView.findViewById(R.id.lin_bar_msg);
		lin_bar_update = (LinearLayout) mContentView.findViewById(R.id.lin_bar_update);
		lin_bar_chasing_record = (LinearLayout) mContentView.findViewById(R.id.lin_bar_chasing_record);

		tv_bar_lower = (TextView) mContentView.findViewById(R.id.tv_bar_lower);
		tv_bar_invite = (TextView) mContentView.findViewById(R.id.tv_bar_invite);
		tv_online_recharge = (TextView) mContentView.findViewById(R.id.tv_online_recharge);
		tv_offline_recharge = (TextView) mContentView.findViewById(R.id.tv_offline_recharge);
		tv_ssc_title_playtype = (TextView) mContentView.findViewById(R.id.tv_ssc_title_playtype); // 玩法类型,也就是ssc后面的五星，六星，等
		tv_my_betting = (TextView) mContentView.findViewById(R.id.tv_my_betting);
		tv_my_chasing = (TextView) mContentView.findViewById(R.id.tv_my_chasing);
		tv_announcement = (TextView) mContentView.findViewById(R.id.tv_announcement);
		tv_userinfo = (TextView) mContentView.findViewById(R.id.tv_userinfo);
		tv_private_message = (TextView) mContentView.findViewById(R.id.tv_private_message);
		tv_honor = (TextView) mContentView.findViewById(R.id.tv_honor);

		tv_title = (TextView) mContentView.findViewById(R.id.tv_title);
		iv_error = (ImageView) mContentView.findViewById(R.id.iv_error);
		iv_arrow = (ImageView) mContentView.findViewById(R.id.iv_arrow);
		mToolBar = (MyToolbar) mContentView.findViewById(R.id.id_tool_bar);
		
		// Padding set to zero so the toolbar's content starts at its edges.
		mToolBar.setTitleTextColor(UIUtils.getColor(R.color.toolbar_title_color));
		mToolBar.setPadding(0, 0, 0, 0);
		//<!--我要下线-->
		tv_bar_lower.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_bar_lower.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
				tv_bar_lower.setBackground(UIUtils.getDrawable(R.drawable.circle_left_white_title_corner));
				tv_bar_invite.setTextColor(UIUtils.getColor(R.color.toolbar_title_color));
				tv_bar_invite.setBackground(UIUtils.getDrawable(R.drawable.circle_right_red_corner));
				// 请求我的下线
				EventManager.post(1002, "");
			}
		});
		//<!--邀请二维码-->
		tv_bar_invite.setOnClickListener(new View.OnClickListener() {
			// Mirror of the handler above: the right segment becomes chosen, the left one goes
			// grey, then code 1003 is posted.
			@Override
			public void onClick(View v) {
				tv_bar_lower.setTextColor(UIUtils.getColor(R.color.toolbar_title_color));
				tv_bar_lower.setBackground(UIUtils.getDrawable(R.drawable.circle_left_grey_corner2));
				tv_bar_invite.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
				tv_bar_invite.setBackground(UIUtils.getDrawable(R.drawable.circle_right_white_title_corner));
				//请求二维码
				EventManager.post(1003, "");

			}
		});
		
		//<!--在线充值-->
		tv_online_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) { // 做颜色的改变
				tv_online_recharge.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
				tv_online_recharge.setBackground(UIUtils.getDrawable(R.drawable.circle_left_white_title_corner));
				tv_offline_recharge.setTextColor(UIUtils.getColor(R.color.black));
				tv_offline_recharge.setBackground(UIUtils.getDrawable(R.drawable.circle_right_red_corner));
				// 在线充值
				EventManager.post(1005, "");

			}
		});
		//点击离线充值
		tv_offline_recharge.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_online_recharge.setTextColor(UIUtils.getColor(R.color.black));
				tv_online_recharge.setBackground(UIUtils.getDrawable(R.drawable.circle_left_grey_corner2));
				tv_offline_recharge.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
				tv_offline_recharge.setBackground(UIUtils.getDrawable(R.drawable.circle_right_white_title_corner));
				//离线充值
				EventManager.post(1006, "");
			}
		});

		// Betting/chasing toggle: the left segment is chosen and code 1008 is posted.
		tv_my_betting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_my_betting.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
				tv_my_betting.setBackground(UIUtils.getDrawable(R.drawable.circle_left_white_title_corner));
				tv_my_chasing.setTextColor(UIUtils.getColor(R.color.black));
				tv_my_chasing.setBackground(UIUtils.getDrawable(R.drawable.circle_right_red_corner));
				// 我的投注
				EventManager.post(1008, "");
			}
		});

		// Chasing becomes chosen and code 1009 is posted; setType repeats exactly these steps from
		// code.
		tv_my_chasing.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_my_betting.setTextColor(UIUtils.getColor(R.color.black));
				tv_my_betting.setBackground(UIUtils.getDrawable(R.drawable.circle_left_grey_corner2));
				tv_my_chasing.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
				tv_my_chasing.setBackground(UIUtils.getDrawable(R.drawable.circle_right_white_title_corner));
				// 我的追号
				EventManager.post(1009, "");
			}
		});

		// Announcement/private-message toggle; the left segment is chosen and code 1010 is posted.
		tv_announcement.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_announcement.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
				tv_announcement.setBackground(UIUtils.getDrawable(R.drawable.circle_left_white_title_corner));
				tv_private_message.setTextColor(UIUtils.getColor(R.color.toolbar_title_color));
				tv_private_message.setBackground(UIUtils.getDrawable(R.drawable.circle_right_red_corner));
				// 消息中心-公告
				EventManager.post(1010, "");
			}
		});

		// Private message becomes chosen and code 1011 is posted.
		tv_private_message.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_announcement.setTextColor(UIUtils.getColor(R.color.toolbar_title_color));
				tv_announcement.setBackground(UIUtils.getDrawable(R.drawable.circle_left_grey_corner2));
				tv_private_message.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
				tv_private_message.setBackground(UIUtils.getDrawable(R.drawable.circle_right_white_title_corner));
				// 消息中心-私信
				EventManager.post(1011, "");
			}
		});

		// User-info/honor toggle; user info becomes chosen and code 1007 is posted.
		tv_userinfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_userinfo.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
				tv_userinfo.setBackground(UIUtils.getDrawable(R.drawable.circle_left_white_title_corner));
				tv_honor.setTextColor(UIUtils.getColor(R.color.toolbar_title_color));
				tv_honor.setBackground(UIUtils.getDrawable(R.drawable.circle_right_red_corner));
				// 个人资金的 - 用户信息
				EventManager.post(1007, "");
			}
		});

		// Honor becomes chosen and code 1012 is posted.
		tv_honor.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				tv_userinfo.setTextColor(UIUtils.getColor(R.color.toolbar_title_color));
				tv_userinfo.setBackground(UIUtils.getDrawable(R.drawable.circle_left_grey_corner2));
				tv_honor.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
				tv_honor.setBackground(UIUtils.getDrawable(R.drawable.circle_right_white_title_corner));
				// 个人资金的 - 虚拟币
				EventManager.post(1012, "");
			}
		});

	}

	/**
	 * Gives the invite segment the same look a tap on it would, but posts no event, so only the
	 * visuals change.
	 */
	public void setToCode() {
		tv_bar_lower.setTextColor(UIUtils.getColor(R.color.toolbar_title_color));
		tv_bar_lower.setBackground(UIUtils.getDrawable(R.drawable.circle_left_grey_corner2));
		tv_bar_invite.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
		tv_bar_invite.setBackground(UIUtils.getDrawable(R.drawable.circle_right_white_title_corner));

	}

	/**
	 * FrameLayout stacks children from its top-left corner, so without the top margin the user
	 * layout would sit under the toolbar. getDimension returns pixels as a float; the cast drops
	 * the fraction.
	 */
	private void initUserView(int layoutId) {
		mUserView = mInflater.inflate(layoutId, null);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// toolbar的高度
		params.topMargin = (int) mContext.getResources().getDimension(R.dimen.abc_action_bar_default_height_material);
		// Added after the toolbar views, so it is the last child of the container.
		mContentView.addView(mUserView, params);
	}

	public FrameLayout getContentView() {
		return mContentView;
	}

	public MyToolbar getToolBar() {
		return mToolBar;
	}

	public TitleAutoVerticalScrollTextView getAutoVerticalScrollTextView() {
		return mAutoVerticalScrollTextView;
	}

	/**
	 * Only swaps the stored reference; the view inside the inflated tree stays where it is.
	 */
	public void setTitleAutoVerticalScrollTextView(TitleAutoVerticalScrollTextView mAutoVerticalScrollTextView) {
		this.mAutoVerticalScrollTextView = mAutoVerticalScrollTextView;
	}

	public LinearLayout getLin_lower_open() {
		return lin_lower_open;
	}

	public LinearLayout getLin_bar_recharge() {
		return lin_bar_recharge;
	}

	public LinearLayout getLin_playtypes_more() {
		return lin_playtypes_more;
	}

	public LinearLayout getLin_bar_msg() {
		return lin_bar_msg;
	}

	public LinearLayout getLin_bar_update() {
		return lin_bar_update;
	}

	public LinearLayout getLin_chasing_record() {
		return lin_bar_chasing_record;
	}

	public TextView getTv_ssc_title_playtype() {
		return tv_ssc_title_playtype;
	}

	public ImageView getIv_error() {
		return iv_error;
	}

	public ImageView getIv_arrow() {
		return iv_arrow;
	}

	public TextView getTv_title() {
		return tv_title;
	}

	/**
	 * Same effect as tapping tv_my_chasing: both segments are restyled and code 1009 is posted.
	 */
	public void setType() {
		tv_my_betting.setTextColor(UIUtils.getColor(R.color.black));
		tv_my_betting.setBackground(UIUtils.getDrawable(R.drawable.circle_left_grey_corner2));
		tv_my_chasing.setTextColor(UIUtils.getColor(R.color.textview_toolbar_choice));
		tv_my_chasing.setBackground(UIUtils.getDrawable(R.drawable.circle_right_white_title_corner));
		EventManager.post(1009, "");
	}

	/**
	 * Replaces the stored reference only; the layout's own title view is left in the tree.
	 */
	public void setTv_title(TextView tv_title) {
		this.tv_title = tv_title;
	}

	public void setLin_lower_open(LinearLayout lin_lower_open) {
		this.lin_lower_open = lin_lower_open;
	}

	/**
	 * Converts dp to pixels with the screen density; adding 0.5 before the cast rounds to the
	 * nearest pixel, e.g. 11dp at density 1.5 gives 16.5 + 0.5 = 17.0, so 17.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}
