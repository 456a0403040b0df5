/*
 * A result dialog that shows a title and a score. Its window has no title bar and a transparent
 * background, and it cannot be cancelled. Its done button closes it and then calls the supplied
 * DoneResult.
 */
package com.dravorio.blackping.kpop.dia;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.dravorio.blackping.kpop.R;

public class BestDialog extends Dialog {
    private DoneResult doneResult;
    private String title, score;

    /**
     * The text is kept until onCreate because the views exist only after setContentView.
     * doneResult must be non-null, since the done click calls it.
     */
    public BestDialog(Context context, String title, String score, DoneResult doneResult) {
        super(context);
        this.doneResult = doneResult;
        this.title = title;
        this.score = score;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        }
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_best);

        TextView tv_title, tv_score;
        tv_title = findViewById(R.id.tv_title);
        tv_score = findViewById(R.id.tv_score);

        tv_title.setText(title);
        tv_score.setText(score);

        findViewById(R.id.tv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancel();
                doneResult.done();
            }
        });
    }

    public interface DoneResult {
        void done();
    }
}
