// Stand-in for the welcome screen library's activity, under the renamed name the app calls. It shows
// the configured pages in order, one page view updated in place, with Next and then Done.
package c.d.a;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public abstract class s extends Activity {

    public abstract u C();

    u.c_2 config;
    int page;
    LinearLayout root;
    ImageView image;
    TextView title;
    TextView description;
    Button next;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        config = C().builder;

        int padding = b.u.v.a(this, 24.0f);
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(padding, padding, padding, padding);

        image = new ImageView(this);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));

        title = new TextView(this);
        title.setTextSize(24.0f);
        title.setTextColor(Color.WHITE);
        title.setGravity(Gravity.CENTER);
        if (config.k != null) {
            title.setTypeface(Typeface.createFromAsset(getAssets(), config.k));
        }
        root.addView(title);

        description = new TextView(this);
        description.setTextSize(16.0f);
        description.setTextColor(Color.WHITE);
        description.setGravity(Gravity.CENTER);
        if (config.l_2 != null) {
            description.setTypeface(Typeface.createFromAsset(getAssets(), config.l_2));
        }
        root.addView(description);

        next = new Button(this);
        next.setOnClickListener(view -> {
            if (page < config.pages.size() - 1) {
                showPage(page + 1);
            } else {
                done();
            }
        });
        root.addView(next);

        setContentView(root);
        showPage(0);
    }

    void showPage(int index) {
        page = index;
        List<x> pages = config.pages;
        x current = pages.get(index);
        image.setImageResource(current.image);
        title.setText(current.title);
        description.setText(current.description);
        if (current.c_4 != null) {
            root.setBackgroundColor(current.c_4.colour);
        } else if (current.b_4 != 0) {
            root.setBackgroundColor(getColor(current.b_4));
        } else if (config.e != null) {
            root.setBackgroundColor(config.e.colour);
        }
        next.setText(index == pages.size() - 1 ? "Done" : "Next");
    }

    void done() {
        b.u.v.a(this).edit().putBoolean(b.u.v.e(a0.a(getClass())), true).commit();
        setResult(RESULT_OK);
        finish();
    }
}
