/*
 * Gives ViewPager pages a load-on-first-selection lifecycle and runtime permission prompts. A page
 * subclass overrides initLoad, which runs when onPageSelected(true) arrives while isInit is still
 * false. ViewPagerFragmentUtils makes those calls. On its Handler it polls the adapter every 100
 * ms until the fragment at the wanted index exists and is visible. It then moves the pager there,
 * gives the previously selected page onPageSelected(false), and 200 ms later gives the new page
 * onPageSelected(true) with the arguments handed in. PageChangeListener feeds the pager's
 * selection events into one ViewPagerFragmentUtils.
 */
package com.evdarex.mutualAid.activity.fragment;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.BaseActivity;
import com.evdarex.mutualAid.activity.adapter.FragmentPagerAdapter;
import com.evdarex.mutualAid.views.viewpagerindicator.PageIndicator;

public abstract class ViewPagerFragment extends Fragment{
	/**
	 * 写SD卡权限请求码
	 */
	protected static final int REQUEST_STORAGE_WRITE_ACCESS_PERMISSION = 102;
    /**
     * 请求读SD卡权限请求码
     */
	protected static final int REQUEST_STORAGE_READ_ACCESS_PERMISSION = 101;
	private AlertDialog mAlertDialog;
	
	/**
	 * Set only by the base initLoad here; while it stays false, every selection runs initLoad
	 * again.
	 */
	protected boolean isInit = false;	
	/**
	 * Holds the last value passed to onPageSelected; false until ViewPagerFragmentUtils first
	 * selects this page.
	 */
	private boolean isSelected = false;
	/**
	 * Filled by ViewPagerFragmentUtils just before each onPageSelected call; null when the caller
	 * passed no Bundle.
	 */
	protected Bundle customArguments = null;
	public boolean isInit() {
		return isInit;
	}

	protected BaseActivity mActivity = null;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException unless the host extends BaseActivity; until this runs
		// mActivity is null, so showAlertDialog and subclass loads need the fragment attached.
		mActivity = (BaseActivity) activity;
	}
	
	/**
	 * Receives true once this page has settled on screen and false when another page takes over;
	 * loading happens on the first true only.
	 */
	protected void onPageSelected(boolean isSelected) {
		this.isSelected = isSelected;
		if(isSelected && !isInit){
			initLoad();
		}
	}
	

	public void setCustomArguments(Bundle customArguments) {
		this.customArguments = customArguments;
	}
	public Bundle getCustomArguments() {
		return customArguments;
	}
	public boolean isSelected() {
		return isSelected;
	}

	/**
     * 初始化
     */
    protected void initLoad(){
    	// An overriding initLoad must call super or set isInit itself, or each later selection
    	// loads again.
    	isInit = true;
    }
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}
	/**
	 * 请求权限
	 * @param permission 权限
	 * @param rationale 申请权限时的描述信息
	 * @param requestCode 请求码
	 */
	protected void requestPermission(final String permission, String rationale, final int requestCode){
		// The platform answers true after an earlier denial without "don't ask again"; the request
		// then waits for OK, and Cancel, having no listener, only closes the dialog.
		if (shouldShowRequestPermissionRationale(permission)) {
			showAlertDialog(getString(R.string.permission_title_rationale), rationale,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							requestPermissions(new String[]{permission}, requestCode);
						}
					}, getString(R.string.label_ok), null, getString(R.string.label_cancel));
		} else {
			// The outcome reaches this fragment's onRequestPermissionsResult with the same
			// requestCode.
			requestPermissions(new String[]{permission}, requestCode);
		}
	}
	
	/**
	 * 显示对话框
	 * @param title 标题
	 * @param message 消息文字
	 * @param onPositiveButtonClickListener 确认按钮点击事件
	 * @param positiveText 确认按钮显示文字
	 * @param onNegativeButtonClickListener 取消按钮点击事件
	 * @param negativeText 取消按钮显示文字
	 */
	protected void showAlertDialog(@Nullable String title, @Nullable String message, @Nullable DialogInterface.OnClickListener onPositiveButtonClickListener,
								@NonNull String positiveText, @Nullable DialogInterface.OnClickListener onNegativeButtonClickListener, @NonNull String negativeText) {
		// Built on mActivity, so this only works after onAttach.
		AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton(positiveText, onPositiveButtonClickListener);
		builder.setNegativeButton(negativeText, onNegativeButtonClickListener);
		mAlertDialog = builder.show();
	}
	
	/**
	 * Tracks which pager page is selected and calls onPageSelected on ViewPagerFragment pages only
	 * once a page is on screen.
	 */
	public static class ViewPagerFragmentUtils{
		/**
		 * A no-argument Handler binds to the Looper of the constructing thread, so this class must
		 * be built on a thread that has one, normally the main thread.
		 */
		protected Handler mHandler = new Handler();
		private int index;		
		private ViewPagerFragment selectViewPagerFragment;
		private ViewPager viewPager;
		private FragmentPagerAdapter fragmentPagerAdapter;
		private PageIndicator pageIndicator;		
		/**
		 * Kept so that a newer selection can cancel this page's pending select before it fires.
		 */
		private Runnable selectRunnable = null;		
		private DelayedRunnable delayedRunnable = new DelayedRunnable();	
		/**
		 * When true, each selection also passes the arguments and onPageSelected(false) to every
		 * other page.
		 */
		private boolean notSelectHasData = false;

		public ViewPagerFragmentUtils(int index, FragmentPagerAdapter fragmentPagerAdapter, PageIndicator pageIndicator) {
			this(index,fragmentPagerAdapter,pageIndicator,null);
		}
		
		public ViewPagerFragmentUtils(int index, FragmentPagerAdapter fragmentPagerAdapter, PageIndicator pageIndicator, Bundle customArguments) {
			this.fragmentPagerAdapter = fragmentPagerAdapter;
			this.pageIndicator = pageIndicator;
			this.index = index;
			// pageIndicator must not be null here, since the pager is read from it.
			this.viewPager = pageIndicator.getViewPager();			
			// Starts polling at once for the initial index, handing on customArguments.
			delayedRunnable.customArguments = customArguments;
			delayedRunnable.run();
		}
		
		public ViewPagerFragmentUtils(int index, FragmentPagerAdapter fragmentPagerAdapter, ViewPager viewPager) {
			this(index,fragmentPagerAdapter,viewPager,null);
		}
		public ViewPagerFragmentUtils(int index, FragmentPagerAdapter fragmentPagerAdapter, ViewPager viewPager, Bundle customArguments) {
			this.fragmentPagerAdapter = fragmentPagerAdapter;
			this.index = index;
			this.viewPager = viewPager;
			delayedRunnable.customArguments = customArguments;
			delayedRunnable.run();
		}
		
		public void setOnNotSelectHasData(boolean notSelectHasData){
			this.notSelectHasData = notSelectHasData;
		}

		public void onPageSelected(int position) {			
			onPageSelected(position,null);
		}		
		public void onPageSelected(int position, Bundle customArguments) {
			index = position;			
			delayedRunnable.customArguments = customArguments;
			// Dropping a pending poll keeps a single poll loop; a fast swipe from page 1 to page 3
			// stops waiting on page 1 and polls for page 3 at once.
			mHandler.removeCallbacks(delayedRunnable);
			delayedRunnable.run();
		}
		private class DelayedRunnable implements Runnable{
			Bundle customArguments;		
			@Override
			public void run() {
				// Cancels an earlier page's select that has not fired yet, so only the latest page
				// receives onPageSelected(true).
				mHandler.removeCallbacks(selectRunnable);
				final ViewPagerFragment viewPagerFragment = (ViewPagerFragment) fragmentPagerAdapter.getFragment(viewPager, index);
				// The adapter may not hold the fragment yet, or it may not be shown; retry every
				// 100 ms until it is.
				if(viewPagerFragment == null || !viewPagerFragment.isVisible()){
					mHandler.postDelayed(this, 100);
				}else{
					setCurrentItem(index);
					selectRunnable = new SelectRunnable(viewPagerFragment,customArguments);
					// Reselecting the same fragment skips the false call, so it sees two trues in
					// a row.
					if(selectViewPagerFragment != viewPagerFragment){
						if(selectViewPagerFragment != null){
							selectViewPagerFragment.onPageSelected(false);
						}
						selectViewPagerFragment = viewPagerFragment;						
					}
					if(notSelectHasData){
						final int length = fragmentPagerAdapter.getCount();
						// With 3 pages and index 1, pages 0 and 2 get the arguments and a false
						// call; positions with no fragment yet are skipped.
						for(int i = 0;i < length;i++){
							if(i != index){
								ViewPagerFragment notSelectFragment = (ViewPagerFragment) fragmentPagerAdapter.getFragment(viewPager, i);
								if(notSelectFragment != null){
									notSelectFragment.setCustomArguments(customArguments);
									notSelectFragment.onPageSelected(false);
								}
							}
						}
					}
					// The delay lets the pager settle; SelectRunnable checks visibility again
					// before delivering.
					mHandler.postDelayed(selectRunnable, 200);
				}
			}			
		}
		private class SelectRunnable implements Runnable{
			ViewPagerFragment viewPagerFragment;
			Bundle customArguments;
			public SelectRunnable(ViewPagerFragment viewPagerFragment,Bundle customArguments) {
				this.viewPagerFragment = viewPagerFragment;
				this.customArguments = customArguments;
			}
			@Override
			public void run() {
				// The page may have been hidden during the 200 ms; then no arguments or selection
				// are delivered.
				if(viewPagerFragment != null && viewPagerFragment.isVisible()){
					viewPagerFragment.setCustomArguments(customArguments);
					viewPagerFragment.onPageSelected(true);
				}
			}
		}

		private void setCurrentItem(int index) {
			this.index = index;
			// The indicator is preferred when one was given; with neither set, only the index
			// field changes.
			if (pageIndicator != null) {
				pageIndicator.setCurrentItem(index);
			} else if(viewPager != null){
				viewPager.setCurrentItem(index);
			}
		}
	}

	/**
	 * Only selection events are forwarded, and scroll callbacks are ignored; constructing one
	 * starts polling for the initial index at once.
	 */
	public static class PageChangeListener implements ViewPager.OnPageChangeListener{
		private ViewPagerFragmentUtils viewPagerFragmentUtils;

		public PageChangeListener(int index, FragmentPagerAdapter fragmentPagerAdapter, PageIndicator pageIndicator) {
			viewPagerFragmentUtils = new ViewPagerFragmentUtils(index, fragmentPagerAdapter, pageIndicator, null);
		}
		public PageChangeListener(int index, FragmentPagerAdapter fragmentPagerAdapter, PageIndicator pageIndicator, Bundle customArguments) {
			viewPagerFragmentUtils = new ViewPagerFragmentUtils(index, fragmentPagerAdapter, pageIndicator, customArguments);
		}
		
		public PageChangeListener(int index, FragmentPagerAdapter fragmentPagerAdapter, ViewPager viewPager) {
			viewPagerFragmentUtils = new ViewPagerFragmentUtils(index, fragmentPagerAdapter, viewPager, null);
		}
		public PageChangeListener(int index, FragmentPagerAdapter fragmentPagerAdapter, ViewPager viewPager, Bundle customArguments) {
			viewPagerFragmentUtils = new ViewPagerFragmentUtils(index, fragmentPagerAdapter, viewPager, customArguments);
		}
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

		@Override
		public void onPageSelected(int position) {
			viewPagerFragmentUtils.onPageSelected(position);
		}

		@Override
		public void onPageScrollStateChanged(int state) {}
	}
}
