/*
 * Shows a translated header, description and create-team button. Tapping the button starts squad
 * creation and closes this screen, while the back area only closes it. Views are looked up and
 * given typefaces before the translations are applied, because setTrans writes straight into those
 * fields and would hit null if run earlier.
 */
package com.bradara.eqdaily11s.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradara.eqdaily11s.R;
import com.bradara.eqdaily11s.Utility.FontTypeSingleton;
import com.bradara.eqdaily11s.common.TranslationsParser;
import com.bradara.eqdaily11s.squadcreation.SquadCreationActivity;

import java.util.HashMap;

/**
 * Classic team creation entry without the sliding menu, opened from the classic home's create-team
 * button. Its button leads into squad creation; Back just closes it.
 */
public class NoMenuActivity extends Activity {

    TextView txt_headerText, txt_create_and_manage, txt_create_team;
    RelativeLayout rly_back;
    HashMap<String, String> transMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // A window feature must be requested before any content is added, so this comes ahead of
        // super.onCreate and setContentView; requesting it afterwards throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_no_menu);

        // setStatusBarColor exists only from API 21 (Lollipop); older devices keep the theme's
        // status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.addPlayer_notification_bar));
        }

        txt_headerText = (TextView) findViewById(R.id.txt_headerText);
        txt_create_and_manage = (TextView) findViewById(R.id.txt_create_and_manage);
        txt_create_team = (TextView) findViewById(R.id.txt_create_team);
        rly_back = (RelativeLayout) findViewById(R.id.rly_back);

        FontTypeSingleton fontTypeSingleton = FontTypeSingleton.getInstance(NoMenuActivity.this);
        txt_headerText.setTypeface(fontTypeSingleton.getRegularTypeface());
        txt_create_and_manage.setTypeface(fontTypeSingleton.getRegularTypeface());
        txt_create_team.setTypeface(fontTypeSingleton.getMedium());

        // The map comes from the shared TranslationsParser; if it is null, setTrans leaves every
        // text as the layout sets it.
        transMap = TranslationsParser.getSingelton(NoMenuActivity.this).getTranslations();
        setTrans(txt_headerText, "classicTitle");
        setTrans(txt_create_and_manage, "createCardDes");
        setTrans(txt_create_team, "transCreateteam");

        txt_create_team.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent squadCreationIntent = new Intent(NoMenuActivity.this, SquadCreationActivity.class);
                startActivity(squadCreationIntent);
                // Finishing right after startActivity drops this screen from the back stack, so
                // Back from squad creation does not land here again.
                finish();
            }
        });

        rly_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * A key missing from the translations keeps the layout's own word.
     */
    private void setTrans(TextView textView, String key) {
        String text = transMap == null ? null : transMap.get(key);
        if (text != null) {
            textView.setText(text);
        }
    }
}
