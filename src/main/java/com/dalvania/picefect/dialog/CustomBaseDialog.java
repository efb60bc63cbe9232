/*
 * A dialog at 85% of screen width with rate, channel and exit buttons plus four image tiles, each
 * tile passing a fixed package name to Const.goToProgram. onCreateView inflates the layout, looks
 * up every clickable view and registers this dialog as their one click listener. onClick then
 * dispatches on the view id. The rate and channel cases dismiss the dialog after acting, while the
 * tile cases leave it showing.
 */
package com.dalvania.picefect.dialog;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalvania.picefect.R;
import com.dalvania.picefect.model.Const;
import com.flyco.dialog.widget.base.BaseDialog;

public class CustomBaseDialog  extends BaseDialog<CustomBaseDialog> implements View.OnClickListener {


    private LinearLayout lin_btn_rate;
    private LinearLayout lin_btn_telegram;
    private LinearLayout lin_btn_exit;

    private ImageView img_loseBellyFat;
    private ImageView img_increaseHeight;
    private ImageView img_buttocksWorkout;
    private ImageView img_six_pack;
    /**
     * Kept as an Activity, apart from the base dialog's context, because startActivity for the
     * channel link and Const.Rate are both given it.
     */
    private Activity ac;
    public CustomBaseDialog(Activity activity) {
        super(activity);
        ac = activity;
    }

    @Override
    public View onCreateView() {
        // Sets the dialog width to 85% of the screen width.
        widthScale(0.85f);
        View inflate = View.inflate(mContext, R.layout.dialog_custom_base, null);
        lin_btn_rate = inflate.findViewById(R.id.lin_btn_rate);
        lin_btn_exit = inflate.findViewById(R.id.lin_btn_exit);
        lin_btn_telegram = inflate.findViewById(R.id.lin_btn_telegram);

        img_loseBellyFat = inflate.findViewById(R.id.img_loseBellyFat);
        img_buttocksWorkout = inflate.findViewById(R.id.img_buttocksWorkout);
        img_increaseHeight = inflate.findViewById(R.id.img_increaseHeight);
        img_six_pack = inflate.findViewById(R.id.img_six_pack);

        // One listener serves all seven views, so every view wired here needs a matching case in
        // onClick, or its clicks fall to default and do nothing.
        img_loseBellyFat.setOnClickListener(this);
        img_buttocksWorkout.setOnClickListener(this);
        img_increaseHeight.setOnClickListener(this);
        img_six_pack.setOnClickListener(this);
        lin_btn_rate.setOnClickListener(this);
        lin_btn_exit.setOnClickListener(this);
        lin_btn_telegram.setOnClickListener(this);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lin_btn_exit:

                System.exit(0);

            dismiss();
            break;

            case R.id.lin_btn_telegram:

                // If no installed app handles the tg scheme, startActivity throws
                // ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=example_channel"));
                ac.startActivity(intent);
                dismiss();
                break;

            case R.id.lin_btn_rate:


                Const.Rate(ac);


                dismiss();
                break;

            // The four tile cases pass a package name and do not dismiss, so the dialog stays
            // open.
            case R.id.img_loseBellyFat:
                Const.goToProgram(getContext(),"com.dalvania.losebellyfat_pro");
                break;

            case R.id.img_increaseHeight:
                Const.goToProgram(getContext(),"com.dalvania.increas_height");
                break;

            case R.id.img_buttocksWorkout:
                Const.goToProgram(getContext(),"com.dalvania.buttocksWorkout");
                break;

            case R.id.img_six_pack:
                Const.goToProgram(getContext(),"com.dalvania.picefect");
                break;

            default:
                break;

        }
    }
}
