/*
 * Dialog that shows a BagModel: its QR code image, its title, its price, and the titles of its
 * groups in a list. The constructor only sets the layout and stores the bag. Views are found,
 * filled and given listeners in onCreate, in that order. Tapping the close area dismisses the
 * dialog. Tapping the QR code downloads its origin image into the cache images directory and then
 * toasts the outcome through a handler.
 */
package com.renvito.design.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvito.design.R;
import com.renvito.design.common.config.Paths;
import com.renvito.design.common.model.PictureModel;
import com.renvito.design.common.utils.ImageDownloader;
import com.renvito.design.features.camp.model.BagModel;
import com.renvito.design.features.camp.model.GroupModel;
import com.garvinex.suite.utils.storage.CacheDirHelper;
import com.garvinex.suite.utils.toast.ToastUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class PayResultDialog extends Dialog {
    private SimpleDraweeView qrcodeView;
    private TextView titleView;
    private TextView priceView;
    private RelativeLayout closeLayout;
    private ListView courseList;
    private BagModel bag;
    /**
     * Built at field init with the no-looper Handler constructor, so posted toasts run on the
     * looper of the thread that builds the dialog.
     */
    ResultHandler resultHandler = new ResultHandler(getOwnerActivity());

    /**
     * Setting the content view here lets findViewById work once onCreate runs; the view fields
     * stay null until then.
     */
    public PayResultDialog(Context context, BagModel bag) {
        super(context, R.style.ImgPreviewDialogTheme);
        setContentView(R.layout.pay_result_dialog);
        this.bag = bag;
    }

    private void bindViews() {
        qrcodeView = (SimpleDraweeView) findViewById(R.id.pay_result_qrcode_sv);
        titleView = (TextView) findViewById(R.id.pay_camp_title_tv);
        priceView = (TextView) findViewById(R.id.pay_camp_price_tv);
        closeLayout = (RelativeLayout) findViewById(R.id.pay_result_close_rl);
        courseList = (ListView) findViewById(R.id.pay_course_lv);
    }

    /**
     * Uses the same layout as the image preview save, <cache dir>/Paths.imagesDir/<name>.jpg, and
     * creates the directories if they are missing.
     */
    private void saveQrcode(PictureModel picture) {
        String imagesDirPath = CacheDirHelper.getCacheDir(getContext()) + File.separator + Paths.imagesDir;
        File imagesDir = new File(imagesDirPath);
        if (!imagesDir.exists()) {
            imagesDir.mkdirs();
        }
        final String savePath = imagesDirPath + File.separator + picture.getName() + ".jpg";

        // Downloads the origin picture URI, which is the same URI the QR view displays.
        ImageDownloader.downloadImageWithCallback(getContext(), picture.getOriginPictureUri().toString(), savePath, new ImageDownloader.Callback2() {
            @Override
            public void onFailure() {
                resultHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), R.string.save_error);
                    }
                });

            }

            @Override
            public void onSuccess(String filename) {
                // Scanning the saved file makes it show up in gallery apps; the success toast uses
                // a QR-code-specific string.
                getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(filename))));
                resultHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.show(getContext(), R.string.save_qrcode_succ);
                    }
                });
            }
        });
    }

    /**
     * The group titles come from the bag field, while the image and texts use the parameter;
     * onCreate passes the same bag, so the two agree. An empty group list leaves the list view
     * empty.
     */
    private void showBag(BagModel bag) {
        List<String> groupModels = new ArrayList<>();
        for (int i = 0; i < this.bag.getGroupModelList().size(); i++) {
            groupModels.add(this.bag.getGroupModelList().get(i).getTitle());
        }
        qrcodeView.setImageURI(bag.getQrcodeImage().getOriginPictureUri());
        titleView.setText(bag.getTitle());
        // The price gets the ￥ prefix by string concatenation; for example, a real price of 99
        // shows as ￥99.
        priceView.setText("￥" + bag.getRealPrice());
        // Because no text view id is given, ArrayAdapter needs the root of the row layout to be a
        // TextView.
        ArrayAdapter adapter = new ArrayAdapter(getContext(), R.layout.pay_result_group_title, groupModels);
        courseList.setAdapter(adapter);
    }

    private void bindListeners() {
        closeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        qrcodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveQrcode(bag.getQrcodeImage());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order matters: showBag and bindListeners read the view fields that bindViews
        // assigns.
        bindViews();
        showBag(bag);
        bindListeners();
    }

    /**
     * It only receives post calls and holds the activity through a weak reference.
     */
    private static class ResultHandler extends Handler {
        WeakReference<Activity> activityRef;

        ResultHandler(Activity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }
}
