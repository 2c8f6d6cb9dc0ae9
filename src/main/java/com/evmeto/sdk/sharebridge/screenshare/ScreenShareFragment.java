/*
 * Shows a full-screen dialog that previews a screenshot bitmap passed in the fragment arguments,
 * along with the title and description from a ScreenShareInfo, and writes that bitmap to a JPEG
 * file when the arguments load. onCreateView inflates the layout into rootView. initView then
 * finds the child views from it and calls loadArguments, which fills those views in, so the views
 * must be looked up first. Tapping the share button renders the content layout into a bitmap and
 * hands it to ScreenShotShareDialog, whose success hook dismisses this fragment. onDismiss
 * recycles the bitmaps held in fields. Each method first lets PatchProxy handle the call and
 * returns early when it reports isSupport.
 */
package com.evmeto.sdk.sharebridge.screenshare;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.evmeto.lib.huskar.base.PatchRedirect;
import com.evmeto.lib.huskar.core.PatchProxy;
import com.evmeto.lib.huskar.core.PatchProxyResult;
import com.evmeto.lib.utils.DYDateUtils;
import com.evmeto.lib.utils.DYFileUtils;
import com.evmeto.lib.utils.DYWindowUtils;
import com.evmeto.module.base.SoraDialogFragment;
import com.evmeto.sdk.libsharebridge.R;
import com.evmeto.sdk.share.model.DYShareType;

import java.io.FileOutputStream;
import java.io.IOException;

public class ScreenShareFragment extends SoraDialogFragment implements View.OnClickListener {
    public static PatchRedirect patchRedirect;

    /**
     * Argument key under which the screenshot Bitmap itself is stored as a Parcelable.
     */
    public static String screenShotPathKey = "SCREEN_SHOT_PATH";

    /**
     * Argument key for the Serializable ScreenShareInfo.
     */
    public static String extraFmBeanKey = "EXTRA_FM_BEAN";

    public ImageView screenShotView;

    public Bitmap screenShot;

    public ScreenShareInfo shareInfo;

    public TextView titleView;
    public TextView contentView;

    public RelativeLayout mainTopLayout;
    public View shareInfoLayout;
    public View contentLayout;

    public ImageView qrView;

    public Bitmap cachedBitmap;

    /**
     * Rendering of contentLayout made on the first share tap and reused on later taps.
     */
    public Bitmap snapshotBitmap;

    public String shareLink = "";


    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 74, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // Every lookup here goes through the rootView that onCreateView assigned, so this must run
        // after onCreateView.
        screenShotView = rootView.findViewById(R.id.iv_screen_shot);
        qrView = rootView.findViewById(R.id.QR);
        titleView = rootView.findViewById(R.id.title_text);
        contentView = rootView.findViewById(R.id.content_text);
        mainTopLayout = rootView.findViewById(R.id.rl_main_top);
        // the root view is replaced by the inner root; later lookups start from it
        shareInfoLayout = (rootView = rootView.findViewById(R.id.rl_main_root)).findViewById(R.id.vertical_share_info);
        contentLayout = rootView.findViewById(R.id.rl_main_content);

        View closeView =rootView.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        View gotoShareView = rootView.findViewById(R.id.gotoShatre);
        gotoShareView.setOnClickListener(this);

        // Runs last because it writes into screenShotView, mainTopLayout, titleView and
        // contentView found above.
        loadArguments();

    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, patchRedirect, false, 71, new Class[]{Bundle.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Style 0 is DialogFragment.STYLE_NORMAL, and setStyle only takes effect when called
        // before the dialog is created, which is why it sits in onCreate.
        setStyle(0,R.style.Theme_Douyu_Dialog);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, patchRedirect, false, 73,
                new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupport) {
            return (View) result.result;
        }

        int id = R.layout.fragment_h5_screen_share;

        rootView = createView(inflater, container, null, id);
        return rootView;
    }


    @Override
    public void onStart() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 72, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Matching the parent in both directions makes the dialog window cover the screen,
                // and outside touches do not close it, so the close or share buttons end it.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                window.setBackgroundDrawableResource(R.drawable.bg_shotfragment);
                dialog.setCanceledOnTouchOutside(false);
            }
        }
    }

    private void loadArguments() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 75, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        Bundle arg = getArguments();
        if (arg != null) {
            // The key holds the bitmap itself, not a path, and it stays in the arguments after
            // this read.
            screenShot = arg.getParcelable(screenShotPathKey);
            shareInfo = (ScreenShareInfo) arg.getSerializable((extraFmBeanKey));
            // A missing info becomes a default whose fields are all empty strings, so the setText
            // calls and getShareContent later never see a null info.
            if (shareInfo == null) {
                shareInfo = new ScreenShareInfo();
            }


            // The cast requires mainTopLayout's parent to be a RelativeLayout. On a 1080x1920
            // screen the block is sized 864x1536, with (int) truncating any fraction.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mainTopLayout.getLayoutParams();
            layoutParams.width = (int) (DYWindowUtils.getScreenWidth() * 0.8);
            layoutParams.height = (int) (DYWindowUtils.getScreenHeight() * 0.8);
            mainTopLayout.setLayoutParams(layoutParams);

            screenShotView.setImageBitmap(screenShot);
            loadShareLogo();
            titleView.setText(shareInfo.title);
            contentView.setText(shareInfo.description);
            // Runs on every argument load, so each time the dialog is built it writes a new file.
            saveScreenshot();

        }
    }

    private void saveScreenshot() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 76, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        FileOutputStream fOut = null;
        try {
            String screenShotPicPrefix = DYFileUtils.getSaveDirPath() + "/screenshot_";
            // The name is screenshot_ plus the current time as yyyy-MM-dd-HH-mm-ss-SSS plus .jpg.
            // The millisecond field keeps saves made in different milliseconds from overwriting
            // each other.
            fOut = new FileOutputStream(screenShotPicPrefix + DYDateUtils.formatTimestamp("" + System.currentTimeMillis(), "yyyy-MM-dd-HH-mm-ss-SSS") + ".jpg");
            // Quality 100 is the highest JPEG setting, and JPEG stores no alpha channel.
            screenShot.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fOut != null) {
                try {
                    fOut.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void loadShareLogo() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 77, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        if (shareInfo == null) {
            return;
        }
        // Stores the link in shareLink, and an empty or null link ends the method here.
        shareLink = shareInfo.link;

        if (TextUtils.isEmpty(shareLink)) {
            return;
        }
        BitmapFactory.decodeResource(getResources(), R.drawable.shotlogo);
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, patchRedirect, false, 82, new Class[]{View.class}, Void.TYPE).isSupport) {
            return;
        }
        // Only the two views registered in initView route here, and any other id does nothing.
        int i = v.getId();
        if (i == R.id.iv_close) {
            dismissDialog();

        } else if (i == R.id.gotoShatre) {
            shareScreenshot();

        }
    }

    private void shareScreenshot() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 80, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        // After this, screenShot points to the same bitmap as snapshotBitmap, so the share uses
        // the rendered content layout rather than the raw screenshot. If captureView returns null,
        // the screenshot from the arguments is shared instead.
        if (snapshotBitmap == null) {
            snapshotBitmap = captureView(contentLayout);
        }
        if (snapshotBitmap != null) {
            screenShot = snapshotBitmap;
        }
        // The anonymous subclass overrides the empty onShareComplete hook so that a successful
        // share closes this fragment.
        new ScreenShotShareDialog(getActivity(), screenShot, shareInfo) {
            public static PatchRedirect patchRedirect;

            @Override
            public void onShareComplete(DYShareType dyShareType) {
                if (PatchProxy.proxy(new Object[]{dyShareType}, this, patchRedirect, false, 8, new Class[]{DYShareType.class}, Void.TYPE).isSupport) {
                    return;
                }
                super.onShareComplete(dyShareType);
                closeFragment(ScreenShareFragment.this);
            }
        }.show();
    }

    /**
     * Static helper that the anonymous share dialog calls to dismiss the given fragment.
     */
    public static void closeFragment(ScreenShareFragment fragment) {
        if (PatchProxy.proxy(new Object[]{fragment}, null, patchRedirect, true, 83, new Class[]{ScreenShareFragment.class}, Void.TYPE).isSupport) {
            return;
        }
        fragment.dismissDialog();
    }

    private void dismissDialog() {
        if (PatchProxy.proxy(new Object[0], this, patchRedirect, false, 79, new Class[0], Void.TYPE).isSupport) {
            return;
        }
        dismiss();
    }

    /**
     * Draws the view at its current laid-out width and height into a new ARGB_8888 bitmap. The
     * background is painted first, or white if the view has none, and then the view draws on top.
     * A null view yields null.
     */
    public static Bitmap captureView(View view) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{view}, null, patchRedirect, true, 78, new Class[]{View.class}, Bitmap.class);
        if (result.isSupport) {
            return (Bitmap) result.result;
        }
        if (view == null) {
            return null;
        }
        Bitmap bitmap =
                Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (view.getBackground() != null) {
            view.getBackground().draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, patchRedirect, false, 81, new Class[]{DialogInterface.class}, Void.TYPE).isSupport) {
            return;
        }
        super.onDismiss(dialog);
        // Frees every bitmap when the dialog goes away and drops the references. Each check skips
        // a bitmap that is already recycled, including one shared with another field.
        // The bitmap held by the fragment arguments is not recycled, since a recreated fragment
        // reads it again.
        Bundle arg = getArguments();
        // The argument bitmap is compared by reference, so only that exact object is skipped.
        Object argShot = arg != null ? arg.getParcelable(screenShotPathKey) : null;
        // After a share, screenShot and snapshotBitmap are the same object, so this first check
        // recycles it. The snapshot check then sees isRecycled and skips recycling, leaving that
        // field set.
        if (screenShot != null && !screenShot.isRecycled() && screenShot != argShot) {
            screenShot.recycle();
            screenShot = null;
        }
        if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
            cachedBitmap.recycle();
            cachedBitmap = null;
        }
        if (snapshotBitmap != null && !snapshotBitmap.isRecycled()) {
            snapshotBitmap.recycle();
            snapshotBitmap = null;
        }

    }
}
