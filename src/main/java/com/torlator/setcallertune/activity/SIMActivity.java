/*
 * Lists one operator name per active SIM and opens InfoActivity on any tap. Names are read only
 * when READ_PHONE_STATE is already granted. This screen never asks for it, so without it the list
 * is empty. Each subscription gets its own TelephonyManager, so every name comes from that SIM
 * rather than the default one.
 */
package com.torlator.setcallertune.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.torlator.setcallertune.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the operator of each SIM in the phone; a tap opens the caller-tune info.
 */
public class SIMActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sim);
        List<String> operators = new ArrayList<>();
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            TelephonyManager telephonyManager = getSystemService(TelephonyManager.class);
            // getActiveSubscriptionInfoList can return null, for example with no active SIM, hence
            // the check; an empty list simply adds no rows.
            List<SubscriptionInfo> sims = getSystemService(SubscriptionManager.class).getActiveSubscriptionInfoList();
            if (sims != null) {
                for (SubscriptionInfo sim : sims) {
                    // createForSubscriptionId gives a manager scoped to that SIM, so two active
                    // SIMs give two rows in the order of the returned list.
                    operators.add(telephonyManager.createForSubscriptionId(sim.getSubscriptionId()).getSimOperatorName());
                }
            }
        }
        ListView simList = findViewById(R.id.sim_list);
        simList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, operators));
        simList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is not passed on, so every row opens the same info screen.
                startActivity(new Intent(SIMActivity.this, InfoActivity.class));
            }
        });
    }
}
