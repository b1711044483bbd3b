// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelector). The library's own gallery and camera are not
// here: openGallery(..).forResult(code) starts the system image picker, obtainMultipleResult(Intent) reads the picked
// files back from its result (content URIs are copied into the app's cache), and openExternalPreview shows pictures
// full screen in a dialog.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class PictureSelector {

    /** The last gallery request: obtainMultipleResult applies its mode, maximum, preselection and compress. */
    static PictureSelectionModel pending;
    private static Context appContext;

    private final Activity activity;

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        appContext = activity.getApplicationContext();
        return new PictureSelector(activity);
    }

    /** mimeType is PictureMimeType.ofImage(): the system picker is asked for images. */
    public PictureSelectionModel openGallery(int mimeType) {
        return new PictureSelectionModel(activity);
    }

    /** The preview here is a plain full-screen pager; the style does not apply to it. */
    public PictureSelector themeStyle(int styleRes) {
        return this;
    }

    /** Shows the pictures full screen, starting at position; swipe to page, tap to close. */
    public void openExternalPreview(int position, final List<LocalMedia> medias) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ViewPager pager = new ViewPager(activity);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return medias.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int i) {
                ImageView image = new ImageView(activity);
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                LocalMedia m = medias.get(i);
                Glide.with(activity).load(m.getCompressPath() != null ? m.getCompressPath() : m.getPath()).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int i, Object object) {
                container.removeView((View) object);
            }
        });
        pager.setCurrentItem(position);
        dialog.setContentView(pager);
        dialog.show();
    }

    /** Hands a video to whatever player the device has. */
    public void externalPictureVideo(String path) {
        view(path, "video/*");
    }

    /** Hands an audio file to whatever player the device has. */
    public void externalPictureAudio(String path) {
        view(path, "audio/*");
    }

    private void view(String path, String type) {
        Uri uri = path.contains("://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type)
                    .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
        } catch (RuntimeException e) {
            // no player here (ActivityNotFoundException), or a file URI may not leave the app
            // (FileUriExposedException): nothing to show
        }
    }

    /**
     * The pictures chosen in the system picker's result: each URI of getClipData() (or getData()) as a LocalMedia whose
     * path is a local file (file URIs as they are, other URIs copied into the cache dir) and whose pictureType is the
     * type the resolver reports, or image/jpeg. In multiple mode the last request's preselected pictures come first;
     * the list is cut to its maximum count.
     */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        PictureSelectionModel request = pending;
        List<LocalMedia> result = new ArrayList<>();
        if (request != null && request.selectionMode != PictureConfig.SINGLE) {
            result.addAll(request.preselected);
        }
        List<Uri> uris = new ArrayList<>();
        if (data != null) {
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    if (clip.getItemAt(i).getUri() != null) {
                        uris.add(clip.getItemAt(i).getUri());
                    }
                }
            } else if (data.getData() != null) {
                uris.add(data.getData());
            }
        }
        int max = request == null ? Integer.MAX_VALUE
                : request.selectionMode == PictureConfig.SINGLE ? 1 : Math.max(1, request.maxSelectNum);
        boolean compress = request == null || request.compress;
        for (Uri uri : uris) {
            if (result.size() >= max) {
                break;
            }
            LocalMedia media = read(uri, result.size(), compress);
            if (media != null) {
                result.add(media);
            }
        }
        return result;
    }

    private static LocalMedia read(Uri uri, int index, boolean compress) {
        String scheme = uri.getScheme();
        String type = null;
        String path;
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            path = uri.getPath();
        } else {
            if (appContext == null) {
                return null;
            }
            ContentResolver resolver = appContext.getContentResolver();
            try {
                type = resolver.getType(uri);
            } catch (RuntimeException e) {
                type = null; // a provider that cannot tell: judged from the name below, else image/jpeg
            }
            String ext = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            File dir = new File(appContext.getCacheDir(), "picture_selector");
            if (!dir.isDirectory() && !dir.mkdirs()) {
                return null;
            }
            File file = new File(dir, "pick_" + System.currentTimeMillis() + "_" + index + "." + (ext == null ? "jpg" : ext));
            try (InputStream in = resolver.openInputStream(uri); OutputStream out = new FileOutputStream(file)) {
                if (in == null) {
                    return null;
                }
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            } catch (IOException | SecurityException e) {
                return null;
            }
            path = file.getAbsolutePath();
        }
        if (type == null) {
            String ext = MimeTypeMap.getFileExtensionFromUrl(path);
            type = ext == null ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext.toLowerCase());
        }
        return new LocalMedia(path, compress ? path : null, type == null ? "image/jpeg" : type);
    }
}
