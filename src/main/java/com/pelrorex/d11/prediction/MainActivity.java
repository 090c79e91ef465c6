/*
 * Shows a tappable list of teams built from two string-array resources and opens the tapped team's
 * page in ImageViewActivity, passing its URL and name as extras. A switch on the same screen reads
 * and writes a "push" flag in the "push" shared preferences. onCreate must find the views before
 * loadTeams and setNotificationSwitch use them. The team list, the preferences and their editor
 * are kept as static fields on Constant, so they outlive this activity.
 */
package com.pelrorex.d11.prediction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Switch;

import java.util.HashMap;

public class MainActivity extends AppCompatActivity {

    Context context = this;
    ListView lvTeams;
    Switch swNotification;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initializeViews();
        loadTeams();
        setNotificationSwitch();
    }

    private void initializeViews() {
        lvTeams = findViewById(R.id.lvTeams);
        swNotification = findViewById(R.id.swNotification);
    }

    private void loadTeams() {
        // The shared list is filled only while it is empty, so a second onCreate in the same
        // process reuses it instead of appending every team again.
        if (Constant.sportTeamList.isEmpty()) {
            String[] names = getResources().getStringArray(R.array.team_names);
            String[] urls = getResources().getStringArray(R.array.team_urls);
            // Pairs names[i] with urls[i]. If team_urls has fewer entries than team_names, this
            // throws ArrayIndexOutOfBoundsException.
            for (int i = 0; i < names.length; i++) {
                HashMap<String, String> team = new HashMap<>();
                team.put("TeamName", names[i]);
                team.put("UrlName", urls[i]);
                Constant.sportTeamList.add(team);
            }
        }
        lvTeams.setAdapter(new SimpleAdapter(context, Constant.sportTeamList, android.R.layout.simple_list_item_1,
                new String[]{"TeamName"}, new int[]{android.R.id.text1}));
        lvTeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is built over this same list, so the clicked position is the list
                // index. For example, position 1 gives the second team.
                HashMap<String, String> team = Constant.sportTeamList.get(position);
                Intent intent = new Intent(context, ImageViewActivity.class);
                intent.putExtra("UrlName", team.get("UrlName"));
                intent.putExtra("TeamName", team.get("TeamName"));
                startActivity(intent);
            }
        });
    }

    private void setNotificationSwitch() {
        Constant.notification_pref = getSharedPreferences("push", MODE_PRIVATE);
        Constant.set_notification_permission = Constant.notification_pref.edit();
        // With no saved value the switch starts on, so notifications are on until the user turns
        // them off.
        swNotification.setChecked(Constant.notification_pref.getBoolean("push", true));
        swNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Constant.set_notification_permission.putBoolean("push", isChecked);
                // apply() writes to disk in the background, but later reads in this process see
                // the new value at once.
                Constant.set_notification_permission.apply();
            }
        });
    }
}
