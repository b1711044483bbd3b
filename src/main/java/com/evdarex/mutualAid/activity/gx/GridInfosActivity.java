/*
 * Shows the details of one box entry: the author's round portrait, nickname, text and a
 * three-column grid of its pictures. onCreate styles the toolbar. Only when the intent carries a
 * serialized GetBoxBean.BoxListBean under "GetBoxBeanBoxListBean" does it request the details by
 * that entry's boxId. The response fills selectList with one LocalMedia per picture URL before
 * initPicRv builds the grid, so the grid and its preview taps read the same list. Tapping a
 * picture opens the PictureSelector preview that matches its media type.
 */
package com.evdarex.mutualAid.activity.gx;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evdarex.mutualAid.AppApplication;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.GridImageLookAdapter;
import com.evdarex.mutualAid.entity.JavaBean.BoxDetailsBean;
import com.evdarex.mutualAid.entity.JavaBean.GetBoxBean;
import com.evdarex.mutualAid.entity.api.BoxDetailsApi;
import com.evdarex.mutualAid.exception.ApiException;
import com.evdarex.mutualAid.http.HttpManager;
import com.evdarex.mutualAid.listener.HttpOnNextListener;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.LightStatusBarUtils;
import com.evdarex.mutualAid.utils.UIUtils;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;
import com.evdarex.mutualAid.views.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class GridInfosActivity extends ToolBarActivity {

    @BindView(R.id.iv_red_infos)
    ImageView mIvRedInfos;
    @BindView(R.id.nick_name)
    TextView mNickName;
    @BindView(R.id.content)
    TextView mContent;
    @BindView(R.id.recycler)
    RecyclerView recyclerView;
    /**
     * Holds the pictures from the details response in server order; the grid adapter and the
     * preview both index it by grid position.
     */
    private List<LocalMedia>      selectList   = new ArrayList<>();
    private int themeId = R.style.picture_Sina_style;
    private GetBoxBean.BoxListBean bean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_grid_infos);
        ButterKnife.bind(this);
        initTitle();
        // Without this extra nothing is requested and the detail views stay empty.
        if (getIntent().hasExtra("GetBoxBeanBoxListBean")){
            bean = (GetBoxBean.BoxListBean) getIntent().getSerializableExtra("GetBoxBeanBoxListBean");
            getInfos(bean.boxId);
        }
    }

    private void getInfos(String boxId) {
        BoxDetailsApi api = new BoxDetailsApi(this);
        api.setToken(AppApplication.getInfo().token);
        api.setBoxId(boxId);
        HttpManager.getInstance().doHttpDeal(api, new HttpOnNextListener() {
            @Override
            public void onNext(Object object) {
                // This local variable shadows the bean field, so the code below reads the details
                // response, not the list item.
                BoxDetailsBean bean = (BoxDetailsBean) object;
                // Only the path is set on each LocalMedia, taken straight from the server's URL
                // list.
                for (int i = 0; i < bean.boxInfo.pics.size(); i++) {
                    LocalMedia media = new LocalMedia();
                    String path = bean.boxInfo.pics.get(i);
                    media.setPath(path);
                    selectList.add(media);
                }
                // The grid is built only after selectList is filled, so the adapter starts with
                // the full list.
                initPicRv();
                initView(bean);
            }

            @Override
            public void onError(ApiException e) {
                // Failures are only logged; the screen keeps its empty views.
                LogUtils.a(e.getMessage());
            }
        });
    }

    private void initView(BoxDetailsBean bean) {
        mNickName.setText(bean.boxInfo.nickName);
        mContent.setText(bean.boxInfo.content);
        // The portrait URL is wrapped in MyGlideUrl and cropped to a circle with a zero-width
        // white border. It falls back to the default portrait on error and is cached on disk as
        // the transformed result.
        Glide.with(this)
             .load(new MyGlideUrl(bean.boxInfo.portrait))
             .apply(new RequestOptions().centerCrop()
                                        .error(R.mipmap.icon_default_portrait)
                                        .transform(new GlideCircleBorderTransform(this, 0, getResources().getColor(R.color.white)))
                                        .diskCacheStrategy(DiskCacheStrategy.RESOURCE))
             .into(mIvRedInfos);
    }

    private void initTitle() {
        setTitle(getString(R.string.GridInfos));
        // The status bar takes the primary color and the light status bar style, matching the
        // toolbar colored below.
        BarUtils.setColorNoTranslucent(this, UIUtils.getColor(R.color.colorPrimary));
        LightStatusBarUtils.setLightStatusBar(this, true);
        mToolbar.setNavigationIcon(R.drawable.icon_redinfos_fanhui);
        mToolbar.setTitleTextColor(UIUtils.getColor(R.color.title_red_infos));
        mToolbar.setBackgroundColor(UIUtils.getColor(R.color.colorPrimary));
        // setElevation exists only from API 21, so older devices keep the default toolbar shadow.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mToolbar.setElevation(0);
        }
    }

    private void initPicRv() {
        // A vertical grid of three columns; nested scrolling is turned off below so the grid
        // scrolls with its parent.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);

        // A new adapter is made on each call, with the add-picture listener below and a limit of
        // 9.
        adapter = new GridImageLookAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        adapter.setSelectMax(9);
        recyclerView.setAdapter(adapter);
        recyclerView.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new GridImageLookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // The size check keeps an empty list from being read; mediaType values other than
                // 1, 2 or 3 do nothing.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(GridInfosActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(GridInfosActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(GridInfosActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    private GridImageLookAdapter adapter;
    /**
     * Opens the gallery for 1 to 9 images with the camera and compression turned on; the choice
     * comes back to onActivityResult with request code PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageLookAdapter.onAddPicClickListener onAddPicClickListener = new GridImageLookAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            PictureSelector.create(GridInfosActivity.this)
                           .openGallery(PictureMimeType.ofImage())
                           .theme(themeId)//主题样式
                           .maxSelectNum(9)// 最大图片选择数量
                           .minSelectNum(1)// 最小选择数量
                           .imageSpanCount(4)// 每行显示个数
                           .selectionMode(PictureConfig.MULTIPLE)// 多选
                           .previewImage(true)// 是否可预览图片
                           .previewVideo(false)// 是否可预览视频
                           .enablePreviewAudio(false) // 是否可播放音频
                           .isCamera(true)// 是否显示拍照按钮
                           .isZoomAnim(true)// 图片列表点击 缩放效果
                           .enableCrop(false)// 是否裁剪
                           .compress(true)// 是否压缩
                           .synOrAsy(true)//同步true或异步false 压缩
                           .glideOverride(160, 160)// glide 加载宽高
                           .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                           .minimumCompressSize(100)// 小于100kb的图片不压缩
                           .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
}
