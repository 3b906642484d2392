/*
 * Shows four complaint-category items and, when one is tapped, opens the upload screen with that
 * category, the complaint type and the target id, then closes itself. The type and id come from
 * this screen's own launch extras, read in initData. The click listeners read those fields only at
 * tap time.
 */
package chat.valronex.base.activity;

import android.content.Intent;
import android.view.View;

import chat.valronex.base.R;

import com.valronex.common.base.activity.BaseActivity;

public class ComplaintActivity extends BaseActivity {

    private int type;
    private String id_2;

    private View item_1, item_2, item_3, item_4;

    @Override
    protected void initView() {
        setContentView(R.layout.base_activity_complaint);
        item_1 = findViewById(R.id.item_1);
        item_2 = findViewById(R.id.item_2);
        item_3 = findViewById(R.id.item_3);
        item_4 = findViewById(R.id.item_4);
        View[] views = {item_1, item_2, item_3, item_4};
        for (int i = 0; i < views.length; i++) {
            // Tags 1 to 4 identify the category; the tag is unboxed back to an int and sent as the
            // "data" extra.
            views[i].setTag(i + 1);
            views[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ComplaintActivity.this, ComplaintUploadActivity.class);
                    intent.putExtra("data", (int) v.getTag());
                    intent.putExtra("type", type);
                    intent.putExtra("id", id_2);
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    @Override
    protected void initData() {
        super.initData();
        Intent intent = getIntent();
        id_2 = intent.getStringExtra("id");
        type = intent.getIntExtra("type", 1);
    }
}
