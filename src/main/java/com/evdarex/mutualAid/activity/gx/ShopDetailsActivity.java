/*
 * Read-only view of a store passed in the "BEAN" extra: its text fields, its logo as a circle and
 * its photos in a three-column grid. initView fills the views and then calls initPicRv, which
 * wraps each photo path in a LocalMedia so GridImageLookAdapter and PictureSelector's preview can
 * use it. Tapping a photo opens the external preview at that position. Without the extra nothing
 * is filled and the grid gets no adapter.
 */
package com.evdarex.mutualAid.activity.gx;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.evdarex.mutualAid.R;
import com.evdarex.mutualAid.activity.ToolBarActivity;
import com.evdarex.mutualAid.activity.adapter.GridImageLookAdapter;
import com.evdarex.mutualAid.entity.JavaBean.MyStoreBean;
import com.evdarex.mutualAid.utils.GlideCircleBorderTransform;
import com.evdarex.mutualAid.utils.glide.MyGlideUrl;
import com.evdarex.mutualAid.views.FullyGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

public class ShopDetailsActivity extends ToolBarActivity {
    @BindView(R.id.iv_head)
    ImageView mIvHead;
    @BindView(R.id.storeName)
    TextView mStoreName;
    @BindView(R.id.addr)
    TextView mAddr;
    @BindView(R.id.tel)
    TextView mTel;
    @BindView(R.id.linkName)
    TextView mLinkName;
    @BindView(R.id.linkTel)
    TextView mLinkTel;
    @BindView(R.id.tv_fanwei)
    TextView mTvFanwei;
    @BindView(R.id.rv_pic)
    RecyclerView mRvPic;
    /**
     * Store being shown; set only from the intent extra.
     */
    private MyStoreBean bean;
    private GridImageLookAdapter adapter;
    /**
     * Photos as LocalMedia, built from bean.photo and shared with the adapter and the preview, so
     * a tapped position indexes the same item in both.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private int themeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_details);
        ButterKnife.bind(this);
        setTitle(R.string.ShopDetails);
        // Theme for the external photo preview.
        themeId = R.style.picture_Sina_style;
        if (getIntent().hasExtra("BEAN")) {
            bean = (MyStoreBean)getIntent().getSerializableExtra("BEAN");
            initView();
        }
    }

    private void initView() {
        mStoreName.setText(bean.storeName);
        mAddr.setText(bean.addr);
        mTel.setText(bean.tel);
        mLinkName.setText(bean.linkName);
        mLinkTel.setText(bean.linkTel);
        mTvFanwei.setText(bean.scope);

        // The logo is cropped to the centre and drawn as a circle with a white border of width 0;
        // RESOURCE keeps only the transformed image in the disk cache, and a failed load shows the
        // default portrait.
        Glide.with(this).load(new MyGlideUrl(bean.logo)).apply(new RequestOptions().centerCrop().error(R.mipmap.icon_default_portrait)
                .transform(new GlideCircleBorderTransform(this, 0, getResources().getColor(R.color.white))).
                        diskCacheStrategy(DiskCacheStrategy.RESOURCE)).into(mIvHead);
        initPicRv();
    }

    private void initPicRv() {
        // bean.photo must be non-null here; each entry becomes one LocalMedia carrying only its
        // path.
        for (int i = 0; i < bean.photo.size(); i++) {
            LocalMedia media = new LocalMedia();
            String path = bean.photo.get(i);
            media.setPath(path);
            selectList.add(media);
        }
        // 创建一个GridLayoutManager对象，指定每行显示3列
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        mRvPic.setLayoutManager(manager);
        // 创建一个GridImageLookAdapter对象
        adapter = new GridImageLookAdapter(this, onAddPicClickListener);
        adapter.setList(selectList);
        // 9 matches the gallery limit set in onAddPicClickListener.
        adapter.setSelectMax(9);
        // 将GridImageLookAdapter对象绑定到RecyclerView
        mRvPic.setAdapter(adapter);
        // Nested scrolling is off so the grid scrolls with its parent rather than on its own.
        mRvPic.setNestedScrollingEnabled(false);
        adapter.setOnItemClickListener(new GridImageLookAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v) {
                // Guards against a tap while the list is empty; position indexes selectList
                // directly.
                if (selectList.size() > 0) {
                    LocalMedia media = selectList.get(position);
                    String pictureType = media.getPictureType();
                    // The case comments below show the mapping used: 1 image, 2 video, 3 audio;
                    // any other value falls through and nothing opens.
                    int mediaType = PictureMimeType.pictureToVideo(pictureType);
                    switch (mediaType) {
                        case 1:
                            // 预览图片
                            PictureSelector.create(ShopDetailsActivity.this).themeStyle(themeId).openExternalPreview(position, selectList);
                            break;
                        case 2:
                            // 预览视频
                            PictureSelector.create(ShopDetailsActivity.this).externalPictureVideo(media.getPath());
                            break;
                        case 3:
                            // 预览音频
                            PictureSelector.create(ShopDetailsActivity.this).externalPictureAudio(media.getPath());
                            break;
                    }
                }
            }
        });
    }

    /**
     * The field initializer runs before onCreate, but themeId is read only when the callback
     * fires, so it sees the value set in onCreate.
     */
    private GridImageLookAdapter.onAddPicClickListener onAddPicClickListener = new GridImageLookAdapter.onAddPicClickListener() {
        @Override
        public void onAddPicClick() {
            // Opens the gallery for up to 9 images, with compression on and cropping off,
            // returning with PictureConfig.CHOOSE_REQUEST.
            PictureSelector.create(ShopDetailsActivity.this)
                    .openGallery(PictureMimeType.ofImage())
                    .theme(themeId)//风格主题
                    .maxSelectNum(9)// 最大图片选择数量
                    .minSelectNum(1)// 最小选择数量
                    .imageSpanCount(4)// 每行显示个数 int
                    .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 int
                    .previewImage(true)// 是否可预览图片
                    .previewVideo(false)// 是否可预览视频 ofAll模式下无效
                    .enablePreviewAudio(false) // 是否可播放音频
                    .isCamera(true)// 是否显示拍照按钮
                    .isZoomAnim(true)// 图片列表点击 缩放效果
                    .enableCrop(false)// 是否裁剪
                    .compress(true)//是否压缩
                    .synOrAsy(true)//同步true或异步false 压缩
                    .glideOverride(160, 160)// glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                    .freeStyleCropEnabled(true)//裁剪可拖动
                    .minimumCompressSize(100)// 小于100kb的图片不压缩
                    .forResult(PictureConfig.CHOOSE_REQUEST);
        }
    };
}
