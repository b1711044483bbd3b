/*
 * Shows the image file named by the "path" extra in a crop view and returns a cropped copy. The
 * single action-bar item clips the view, saves the bitmap through ImageUtils, and returns the
 * saved file's absolute path in the "data" extra with RESULT_OK.
 */
package com.evdarex.mutualAid.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.utils.ImageUtils;
import com.evdarex.mutualAid.views.ClipImageLayout;

import java.io.File;
import java.lang.ref.WeakReference;

public class CopperActivity extends ToolBarActivity implements MenuItem.OnMenuItemClickListener
{
	@BindView(R.id.myCropView)
	ClipImageLayout myCropView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_copper);
		// Binding must follow setContentView so that myCropView exists before the image is set on
		// it.
		ButterKnife.bind(this);
		myCropView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu)
	{
		menu.add("完成").setOnMenuItemClickListener(this).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onPrepareOptionsMenu(menu);
	}

	@Override
	public boolean onMenuItemClick(MenuItem item)
	{
		// The caller receives only the saved file's path, not the bitmap.
		Bitmap bitmap=myCropView.clip();
		File file= ImageUtils.savaBitmapAsFile(CopperActivity.this,new WeakReference<Bitmap>(bitmap));
		setResult(RESULT_OK,new Intent().putExtra("data",file.getAbsolutePath()));
		finish();
		return true;
	}
}
