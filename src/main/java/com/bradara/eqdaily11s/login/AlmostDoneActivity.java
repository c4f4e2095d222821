/*
 * Shows a translated "almost done" screen that leads the user on to login or lets them leave.
 * onCreate colours the status bar on Lollipop and later, reads an optional integer "game" extra,
 * binds the views and fonts, and then fills the texts from the shared translation map. initialise
 * must run before setstaticTrans, and the map must be loaded before it too, or the text calls hit
 * unbound fields. The login button passes the same game value on to LoginActivity and closes this
 * screen, so going back from login does not return here.
 */
package com.bradara.eqdaily11s.login;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.TranslationsParser;

import java.util.HashMap;

public class AlmostDoneActivity extends AppCompatActivity {

    TextView tv_headertxt, tv_almostDone_title, tv_loginRegister_title, tv_loginRegister_btn;
    RelativeLayout rel_backBtn;
    ImageView img_back;
    HashMap<String, String> transMap;
    /**
     * Stays 0 when the intent has no extras or no "game" entry.
     */
    int game = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature has to be requested before any content is set, which is why this comes
        // ahead of super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_almost_done_layout);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // change the status bar color
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }


        if (getIntent().getExtras() != null) {
            game = getIntent().getIntExtra("game", 0);
        }

        initialise();
        transMap = TranslationsParser.getSingelton(AlmostDoneActivity.this).getTranslations();
        setstaticTrans();
        tv_loginRegister_btn.setOnClickListener(buttonClick);
        rel_backBtn.setOnClickListener(buttonClick);

    }

    /**
     * One listener serves both the login button and the back area, telling them apart by view id.
     */
    private View.OnClickListener buttonClick = new View.OnClickListener() {

        public void onClick(View v) {
            switch (v.getId()) {

                case R.id.tv_loginRegister_btn:
                    Intent homePageIntent = new Intent(AlmostDoneActivity.this, LoginActivity.class);
                    homePageIntent.putExtra("game", game);
                    startActivity(homePageIntent);
                    finish();
                    break;

                case R.id.rel_backBtn:
                    finish();
                    break;

            }

        }
    };

    private void setstaticTrans() {

        tv_headertxt.setText(transMap.get("transAlmostDone"));
        // Only this text is guarded against a missing key; the other labels are set straight from
        // the map.
        if (transMap.get("almostdonetitle") != null) {

            String styletext = transMap.get("almostdonetitle");
            // "{{BR}}" markers become HTML line breaks before Html.fromHtml renders them, so
            // "Almost{{BR}}done" shows on two lines.
            styletext = styletext.equalsIgnoreCase("") ? "" : styletext.replace("{{BR}}", "<br>");

            tv_almostDone_title.setText(Html.fromHtml(styletext));
        }
        tv_loginRegister_title.setText(transMap.get("txtaboveLoginbtnAlmostDone"));
        tv_loginRegister_btn.setText(transMap.get("transloginregister"));

    }

    private void initialise() {

        tv_headertxt = (TextView) findViewById(R.id.tv_headertxt);
        tv_almostDone_title = (TextView) findViewById(R.id.tv_almostDone_title);
        tv_loginRegister_title = (TextView) findViewById(R.id.tv_loginRegister_title);
        tv_loginRegister_btn = (TextView) findViewById(R.id.tv_loginRegister_btn);
        rel_backBtn = (RelativeLayout) findViewById(R.id.rel_backBtn);
        img_back = (ImageView) findViewById(R.id.img_back);

        FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(AlmostDoneActivity.this);

        // The header, title and button use the medium face and the text above the button uses the
        // regular one.
        tv_headertxt.setTypeface(fontTypeSingleton.getMedium());
        tv_almostDone_title.setTypeface(fontTypeSingleton.getMedium());
        tv_loginRegister_title.setTypeface(fontTypeSingleton.getRegularTypeface());
        tv_loginRegister_btn.setTypeface(fontTypeSingleton.getMedium());
    }

    @Override
    public void onBackPressed() {

        finish();

    }
}
