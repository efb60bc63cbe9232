/*
 * A dialog, closed only through its buttons, that asks a yes/no question and passes the answer to
 * a result callback. onCreateView inflates the layout and caches the two image buttons;
 * setUiBeforShow then attaches listeners, relying on that lookup having run first. setResult must
 * be called before a button is tapped, since clicks call res.yesRes directly. The window is typed
 * as a system alert inside a try block whose failures are ignored.
 */
package com.dalvania.picefect.model;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalvania.picefect.R;
import com.flyco.dialog.widget.base.BaseDialog;

public class CustomBaseDialog_network extends BaseDialog {

    private ImageView img_yes, img_no;
    private Context ac;
    private result res;

    public CustomBaseDialog_network(Context context) {
        super(context);
        res = null;
        img_yes = null;
        img_no = null;
        try {
            ac = context;
            // The later setCancelable(false) takes effect, so Back does not close the dialog, and
            // outside touches are ignored as well.
            this.setCancelable(true);
            this.setCanceledOnTouchOutside(false);
            this.setCancelable(false);
            getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        } catch (Exception ignored) {

        }

    }

    public void setResult(result _res) {
        res = _res;
    }

    private void cast(View v) {
        img_yes = v.findViewById(R.id.img_yes);
        img_no = v.findViewById(R.id.img_no);
    }


    @Override
    public View onCreateView() {
        this.widthScale(0.85f);
        View inflate = View.inflate(ac, R.layout.dialog_warning_network, null);
        cast(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

        img_no.setOnClickListener(new onclick());
        img_yes.setOnClickListener(new onclick());
    }

    /**
     * Class listener
     */
    private class onclick implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Either choice reports to res first, then dismisses.
            if (v.getId() == R.id.img_yes) {
                res.yesRes(true);
                dismiss();
            } else if (v.getId() == R.id.img_no) {
                res.yesRes(false);
                dismiss();
            }
        }
    }


    public interface result {

         void yesRes(boolean bool);

    }


}
