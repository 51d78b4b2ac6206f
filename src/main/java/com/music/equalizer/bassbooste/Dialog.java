package com.music.equalizer.bassbooste;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Tells the user that an audio effect is not supported, in a small view centred over the main
 * layout; its OK button takes the view away again.
 */
public class Dialog {

    private RelativeLayout layout;
    private View view;

    public Dialog(Context context, RelativeLayout layout) {
        this.layout = layout;
        // Passing the layout gives the view RelativeLayout params, and false keeps it detached
        // until showDialog adds it.
        view = LayoutInflater.from(context).inflate(R.layout.dialog, layout, false);
        view.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removing the view clears its parent, so a later showDialog can add it again.
                Dialog.this.layout.removeView(view);
            }
        });
    }

    public void showDialog() {
        // One message at a time, however often the effect fails.
        if (view.getParent() != null)
            return;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.addView(view, params);
    }
}
